/*
 * Creates and upgrades the Snote.db SQLite schema at version 3 through one shared helper instance.
 * On a fresh install, onCreate builds every table in its current shape, including
 * PageInfo.index_color and Files.app_name, so no upgrade step runs. On an existing database,
 * onUpgrade replays each version step in order, from the stored version up to 3. Both paths share
 * the static table-creation helpers. The version 2 step sends its broadcast through the context
 * that getInstance keeps.
 */
package com.samsung.android.snote.model.provider;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.snote.library.log.Logger;

public final class SNoteDatabaseHelper extends SQLiteOpenHelper {
    private static SNoteDatabaseHelper instance = null;
    private static Context context = null;
    
	/**
	 * Synchronized so that concurrent first calls build only one helper. Later calls ignore their
	 * argument and return the first instance, and the first context is also the one onUpgrade
	 * uses.
	 */
	public static synchronized SNoteDatabaseHelper getInstance(Context c) {
		if (instance == null) {
			instance = new SNoteDatabaseHelper(c);
			context = c;
		}
		
		return instance;
	}
	
	private SNoteDatabaseHelper(Context context) {
		// Version 3 is the schema target. SQLiteOpenHelper calls onCreate or onUpgrade when the
		// database is first opened, not during construction.
		super(context, "Snote.db", null, 3);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		createFilesTable(db);
		createFilesDetailTable(db);
		createThumbnailTable(db);

		if (db != null) {
			db.execSQL("CREATE TABLE " + "TagInfo" + " ("
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "tag" + " TEXT NOT NULL, "
					+ "filepath" + " TEXT NOT NULL, "
					+ "page_index" + " INTEGER NOT NULL, "
					+ "modified_time" + " LONG NOT NULL, "
					+ "is_lock" + " BOOLEAN NOT NULL" + " );");
		}
		
		if (db != null) {
			db.execSQL("CREATE TABLE " + "PageInfo" + " ("
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "filepath" + " TEXT NOT NULL, "
					+ "page_index" + " INTEGER NOT NULL, "
					+ "page_id" + " TEXT NOT NULL,"
					+ "latitude" + " DOUBLE NOT NULL, "
					+ "longitude" + " DOUBLE NOT NULL, "
					+ "modified_time" + " LONG NOT NULL, "
					+ "text" + " TEXT, "
					+ "geo_tag" + " TEXT, "
					+ "index_color" + " TEXT"
					+ " );");
		}

		createSyncStateTable(db);
		
		createSearchHistoryTable(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.log("SNoteOpenHelper", "upgrade oldVersion : " + oldVersion + " newVersion : " + newVersion);

		if (oldVersion < newVersion) {

			// Steps run one version at a time. Upgrading from 1 to 3 runs case 2 and then case 3,
			// while 2 to 3 runs only case 3; a version with no case passes through unchanged.
			for (int i = oldVersion; i < newVersion; i++) {
				int updatedVersion = i+1;
				Logger.log("SNoteOpenHelper", "upgrade updated version : " + updatedVersion);
				switch (updatedVersion) {
					case 2 : {
						// An SQLException, such as the column already existing, is logged and
						// swallowed. Later steps still run and the version still advances.
						try {
							db.execSQL("ALTER TABLE " + "PageInfo" + " ADD COLUMN " + "index_color" +" TEXT");
							// The broadcast goes out only after the ALTER succeeds, telling
							// listeners that the file database changed. It relies on the context
							// saved by getInstance.
							Intent intent = new Intent("com.samsung.android.snote.FILEDBUPDATE");
							context.sendBroadcast(intent);
							Logger.log("SNoteOpenHelper", "send DB update BR");
						} catch (SQLException e) {
							Logger.log("SNoteOpenHelper", e.getMessage());
							e.printStackTrace();
						}
					} break;

					case 3 : {
						try {
							db.execSQL("ALTER TABLE " + "Files" + " ADD COLUMN " + "app_name" +" TEXT");
							// Creating searchHistory here brings a version 2 database up to what
							// onCreate builds. If the ALTER throws, this call is skipped as well.
							createSearchHistoryTable(db);
						} catch (SQLException e) {
							Logger.log("SNoteOpenHelper", e.getMessage());
							e.printStackTrace();
						}
					} break;
				}
			}
		}
	}

    /**
     * Public and null-tolerant, so other code can build the table too. The dirty, deleted and
     * ChangeOrder columns default to 0, so inserts may omit them.
     */
    public static void createFilesTable(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("CREATE TABLE " + "Files" + "("
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "path" + " TEXT,"
					+ "name" + " TEXT,"
					+ "GoogleId" + " TEXT,"
					+ "EvernoteId" + " TEXT,"
					+ "ModifiedTime" + " LONG,"
					+ "FileSize" + " LONG,"
					+ "IsLocked" + " BOOLEAN,"
					+ "HasFavorites" + " BOOLEAN,"
					+ "HasVoiceRecord" + " BOOLEAN,"
					+ "HasTag" + " BOOLEAN,"
					+ "TemplateType" + " LONG,"
					+ "CoverType" + " INTEGER,"
					+ "FolderPath" + " TEXT,"
					+ "IsFolder" + " BOOLEAN,"
					+ "ChildFolderCount" + " INTEGER,"
					+ "InnerNoteCount" + " INTEGER,"
					+ "LastEditedPageIndex" + " INTEGER,"
					+ "account_name" + " TEXT,"
					+ "account_type" + " TEXT,"
					+ "dirty" + " INTEGER NOT NULL DEFAULT 0,"
					+ "deleted" + " INTEGER NOT NULL DEFAULT 0,"
					+ "sync1" + " TEXT,"
					+ "sync2" + " TEXT,"
					+ "sync3" + " TEXT,"
					+ "sync4" + " TEXT,"
					+ "old_note_guid" + " TEXT,"
					+ "note_guid" + " TEXT,"
					+ "usn" + " INTEGER,"
					+ "hash" + " TEXT,"
					+ "editible" + " BOOLEAN,"
					+ "linkednotebookguid" + " TEXT,"
					+ "ChangeOrder" + " INTEGER NOT NULL DEFAULT 0,"
					+ "syncpath" + " TEXT,"
					+ "syncname" + " TEXT,"
					+ "app_name" + " TEXT"
					+ " );");
		}
    }
	
    public static void createFilesDetailTable(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("CREATE TABLE " + "FilesDetail" + "("
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "spd_id" + " INTEGER,"
					+ "path" + " TEXT,"
					+ "dirty" + " INTEGER NOT NULL DEFAULT 0,"
					+ "deleted" + " INTEGER NOT NULL DEFAULT 0,"
					+ "checksum" + " TEXT"
					+ ");");
		}
    }
    
    public static void createThumbnailTable(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("CREATE TABLE " + "thumbnaildb" + " ("
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "filepath" + " TEXT UNIQUE NOT NULL, "
					+ "thumbnailpath" + " TEXT NOT NULL, "
					+ "pagecount" + " INTEGER,"
					+ "lastmodified" + " INTEGER NOT NULL" +
					" );");
		}
    }

    public static void createSyncStateTable(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("CREATE TABLE " + "syncstate" + "("
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "account_name" + " TEXT,"
					+ "account_type" + " TEXT,"
					+ "data" + " TEXT" +
					");");
		}
    }

	/**
	 * Private, and used only by onCreate and the version 3 upgrade step.
	 */
	private static void createSearchHistoryTable(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("CREATE TABLE " + "searchHistory" + "("
					+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "history_keyword" + " TEXT,"
					+ "added_date" + " TIMESTAMP,"
					+ "count" + " INTEGER"
					+ ");");
		}
	}
}
