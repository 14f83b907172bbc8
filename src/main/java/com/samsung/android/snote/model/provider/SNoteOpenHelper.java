/*
 * Creates and migrates the SQLite database behind the provider. initialize keeps one process-wide
 * helper, and instance() returns it. The framework calls onCreate on a new file, which creates all
 * seven tables. It calls onUpgrade when the stored version is below SNoteDbSpec.File.DB_VERSION,
 * which runs upgrade once for each higher version. The version 2 step adds PageInfo.index_color,
 * then opens each eligible note file with SpenNoteDoc and copies each page's colour into its
 * PageInfo row.
 */
package com.samsung.android.snote.model.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;

import java.io.IOException;

public class SNoteOpenHelper extends SQLiteOpenHelper {

	private static final String TAG = "SNoteOpenHelper";

	/**
	 * Set by initialize and never cleared, so instance() returns null until initialize has run.
	 */
	private static SNoteOpenHelper m_instance = null;

	/**
	 * The first caller's Context is kept, and later calls return the same helper. This method and
	 * instance() both synchronize on the class.
	 */
	public static synchronized SNoteOpenHelper initialize(Context context) {
		if (m_instance == null) {
			m_instance = new SNoteOpenHelper(context);
		}
		return m_instance;
	}

	public static synchronized SNoteOpenHelper instance() {
		return m_instance;
	}

	public SNoteOpenHelper(Context context) {
		super(context, SNoteDbSpec.File.DB_NAME, null, SNoteDbSpec.File.DB_VERSION);
	}

	/**
	 * The framework runs this inside a transaction on a database with no tables. If any CREATE
	 * fails, nothing is kept and the version is not recorded.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createSpdTable(db);
		createSpdDetailTable(db);
		createAppInfoTable(db);
		createThumbnailTable(db);
		createTagInfoTable(db);
		createPageInfoTable(db);
		createSyncStateTable(db);
	}

	/**
	 * Moves one version at a time so each step sees the schema left by the one before; going from
	 * 1 to 2 calls upgrade(db, 2) once. The framework wraps this call in a transaction, so all
	 * backfill updates are committed together.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "upgrade oldVersion : " + oldVersion + " newVersion : " + newVersion);
		if (oldVersion < newVersion) {
			while (oldVersion < newVersion) {
				oldVersion++;
				upgrade(db, oldVersion);
			}
		} 
	}

	/**
	 * A version with no case is passed over. In case 2, an SQLException from the ALTER, such as a
	 * duplicate column, is logged and the backfill is skipped.
	 */
	private void upgrade(SQLiteDatabase db, int updateVersion) {
		Log.d(TAG, "upgrade updated version : " + updateVersion);
		switch (updateVersion) {
		case 2:
			try {
				String update = "ALTER TABLE PageInfo ADD COLUMN index_color TEXT";
				db.execSQL(update);
				updatePageIndexColumn(db);
			} catch(SQLException e) {
				Log.d(TAG, e.getMessage());
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads only rows with deleted = 0, IsLocked = 0 and IsFolder = 0. initSpenSDk runs once
	 * before the first document is opened, and only if at least one row was found.
	 */
	private void updatePageIndexColumn(SQLiteDatabase db) {
		String selection = SNoteDbSpec.File.FIELD_DELETED + " = 0 " + 
				" AND " + SNoteDbSpec.File.FIELD_IS_LOCKED + " = 0 " + 
				" AND " + SNoteDbSpec.File.FIELD_IS_FOLDER + " = 0 ";
		Cursor cursor = db.query(SNoteDbSpec.File.TABLE_NAME, new String[] { SNoteDbSpec.File.FIELD_PATH },selection, null,null,null, null);
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			Log.d(TAG, "cursor count " + cursor.getCount());
			SNote.initSpenSDk();
			do {
				String filePath = cursor.getString(cursor.getColumnIndex(SNoteDbSpec.File.FIELD_PATH));
				SpenNoteDoc mSpenNoteDoc = null;
				try {
					// Each file has its own try, so a document that fails to open or parse is
					// logged and the loop continues with the next path.
					mSpenNoteDoc = new SpenNoteDoc(SNote.getInstance().getApplicationContext(), filePath, 100, 0);
					// The page ids come from the document's PAGE_INDEX_PAGEID extra data. A null
					// result adds no updates for that file.
					String[] pageidList = mSpenNoteDoc.getExtraDataStringArray("PAGE_INDEX_PAGEID");
					if (pageidList != null) {
						for(String pageId : pageidList) {
							int pageIndex = mSpenNoteDoc.getPageIndexById(pageId);
							String page_index_color = mSpenNoteDoc.getPage(pageIndex).getExtraDataString("PAGE_INDEX_COLOR");
							try {
								String update = "UPDATE " + SNoteDbSpec.PageInfo.TABLE_NAME
										+ " SET " + SNoteDbSpec.PageInfo.FIELD_INDEX_COLOR + "=?"
										+ " WHERE "	+ SNoteDbSpec.PageInfo.FIELD_PATH + "=?"
										+ " AND " + SNoteDbSpec.PageInfo.FIELD_PAGE_ID + "=?";
										
								// Values are bound as parameters, so quotes in a path need no
								// escaping. A null colour is stored as SQL NULL. A page id with no
								// matching PageInfo row updates nothing.
								db.execSQL(update, new Object[] { page_index_color, filePath, pageId });
							} catch(SQLException e) {
								Log.d(TAG, e.getMessage());
							}
							Log.d(TAG, "filePath : " + filePath + " pageIndex : " + pageIndex + " color : " + page_index_color);
						}
					}
				} catch (SpenUnsupportedVersionException e) {
					e.printStackTrace();
					Log.d(TAG, e.getMessage());
				} catch (IOException e) {
					e.printStackTrace();
					Log.d(TAG, e.getMessage());
				} catch (SpenUnsupportedTypeException e) {
					e.printStackTrace();
					Log.d(TAG, e.getMessage());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					Log.d(TAG, e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(TAG, e.getMessage());
				} finally {
					if (mSpenNoteDoc != null) {
						try {
							mSpenNoteDoc.close();
						} catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}
					}
				}
			} while(cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
	}
	
	/**
	 * Each create method returns silently when db is null. Otherwise it issues CREATE TABLE
	 * without IF NOT EXISTS, so it throws SQLException if the table already exists.
	 */
	public void createSpdTable(SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		// LONG and BOOLEAN are not SQLite storage classes; these columns get numeric affinity and
		// hold integers. dirty, deleted and ChangeOrder default to 0, the value that
		// SNoteDbHelper's selections and sorts compare against.
		String createSpdTable = "CREATE TABLE " + SNoteDbSpec.File.TABLE_NAME + "("
				+ SNoteDbSpec.File.FIELD_PKEY + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ SNoteDbSpec.File.FIELD_PATH + " TEXT,"
				+ SNoteDbSpec.File.FIELD_NAME + " TEXT,"
				+ SNoteDbSpec.File.FIELD_GOOGLE_ID + " TEXT,"
				+ SNoteDbSpec.File.FIELD_EVERNOTE_ID + " TEXT,"
				+ SNoteDbSpec.File.FIELD_MODIFIED_TIME + " LONG,"
				+ SNoteDbSpec.File.FIELD_FILE_SIZE + " LONG,"
				+ SNoteDbSpec.File.FIELD_IS_LOCKED + " BOOLEAN,"
				+ SNoteDbSpec.File.FIELD_HAS_FAVORITES + " BOOLEAN,"
				+ SNoteDbSpec.File.FIELD_HAS_VOICERECORD + " BOOLEAN,"
				+ SNoteDbSpec.File.FIELD_HAS_TAG + " BOOLEAN,"
				+ SNoteDbSpec.File.FIELD_TEMPLATE_TYPE + " LONG,"
				+ SNoteDbSpec.File.FIELD_COVER_TYPE + " INTEGER,"
				+ SNoteDbSpec.File.FIELD_FOLDER_PATH + " TEXT,"
				+ SNoteDbSpec.File.FIELD_IS_FOLDER + " BOOLEAN,"
				+ SNoteDbSpec.File.FIELD_CHILD_FOLDER_COUNT + " INTEGER,"
				+ SNoteDbSpec.File.FIELD_INNER_NOTE_COUNT + " INTEGER,"
				+ SNoteDbSpec.File.FIELD_LAST_EDITED_PAGE_INDEX + " INTEGER,"
				+ SNoteDbSpec.File.FIELD_ACCOUNT_NAME + " TEXT,"
				+ SNoteDbSpec.File.FIELD_ACCOUNT_TYPE + " TEXT,"
				+ SNoteDbSpec.File.FIELD_DIRTY + " INTEGER NOT NULL DEFAULT 0,"
				+ SNoteDbSpec.File.FIELD_DELETED + " INTEGER NOT NULL DEFAULT 0,"
				+ SNoteDbSpec.File.FIELD_SYNC1 + " TEXT,"
				+ SNoteDbSpec.File.FIELD_SYNC2 + " TEXT,"
				+ SNoteDbSpec.File.FIELD_SYNC3 + " TEXT,"
				+ SNoteDbSpec.File.FIELD_SYNC4 + " TEXT,"
				+ SNoteDbSpec.File.FIELD_OLD_NOTE_GUID + " TEXT,"
				+ SNoteDbSpec.File.FIELD_NOTE_GUID + " TEXT,"
				+ SNoteDbSpec.File.FIELD_USN + " INTEGER,"
				+ SNoteDbSpec.File.FIELD_HASH + " TEXT,"
				+ SNoteDbSpec.File.FIELD_EDITIBLE + " BOOLEAN,"
				+ SNoteDbSpec.File.FIELD_LINKED_NOTEBOOK_GUID + " TEXT,"
				+ SNoteDbSpec.File.FIELD_CHANGE_ORDER + " INTEGER NOT NULL DEFAULT 0,"
				+ SNoteDbSpec.File.FIELD_SYNCPATH + " TEXT,"
				+ SNoteDbSpec.File.FIELD_SYNCNAME + " TEXT"
				+ ");";
		db.execSQL(createSpdTable);
	}
	
	public void createSpdDetailTable(SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		String createSpdDetailTable = "CREATE TABLE " + SNoteDbSpec.FileDetail.TABLE_NAME + "("
				+ SNoteDbSpec.FileDetail.FIELD_PKEY + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ SNoteDbSpec.FileDetail.FIELD_RELATION_SPD_PKEY + " INTEGER,"
				+ SNoteDbSpec.FileDetail.FIELD_PATH + " TEXT,"
				+ SNoteDbSpec.FileDetail.FIELD_DIRTY + " INTEGER NOT NULL DEFAULT 0,"
				+ SNoteDbSpec.FileDetail.FIELD_DELETED + " INTEGER NOT NULL DEFAULT 0,"
				+ SNoteDbSpec.FileDetail.FIELD_CHECKSUM + " TEXT"
				+ ");";
		db.execSQL(createSpdDetailTable);
	}
	
	public void createAppInfoTable(SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		String createAppInfoTable = "CREATE TABLE " + SNoteDbSpec.AppInfo.TABLE_NAME + "("
				+ SNoteDbSpec.AppInfo.FIELD_APPNAME + " TEXT"
				+ ");";
		db.execSQL(createAppInfoTable);
	}
	
	public void createThumbnailTable(SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		// filepath is UNIQUE NOT NULL, so inserting a second row for the same note path fails with
		// a constraint error.
		String createThumbnailTable = "CREATE TABLE " + SNoteDbSpec.Thumbnail.TABLE_NAME + " ("
				+ SNoteDbSpec.Thumbnail.FIELD_PKEY + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ SNoteDbSpec.Thumbnail.FIELD_PATH + " TEXT UNIQUE NOT NULL, "
				+ SNoteDbSpec.Thumbnail.FIELD_THUMBNAIL_PATH + " TEXT NOT NULL, "
				+ SNoteDbSpec.Thumbnail.PAGE_COUNT + " INTEGER,"
				+ SNoteDbSpec.Thumbnail.FIELD_LAST_MODIFIED + " INTEGER NOT NULL "
				+ ");";
		db.execSQL(createThumbnailTable);
	}
	
	public void createTagInfoTable(SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		String createTagInfoTable = "CREATE TABLE " + SNoteDbSpec.TagInfo.TABLE_NAME + " ("
				+ SNoteDbSpec.TagInfo.FIELD_PKEY + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ SNoteDbSpec.TagInfo.FIELD_TAG + " TEXT NOT NULL, "
				+ SNoteDbSpec.TagInfo.FIELD_PATH + " TEXT NOT NULL, "
				+ SNoteDbSpec.TagInfo.FIELD_PAGE_INDEX + " INTEGER NOT NULL, "
				+ SNoteDbSpec.TagInfo.FIELD_MODIFIED_TIME + " LONG NOT NULL, "
				+ SNoteDbSpec.TagInfo.FIELD_IS_LOCK + " BOOLEAN NOT NULL "
				+ ");";
		
		db.execSQL(createTagInfoTable);
	}
	
	public void createPageInfoTable(SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		// index_color is already part of the fresh schema, so a database created at version 2
		// never runs the ALTER in upgrade.
		String createPageInfoTable = "CREATE TABLE " + SNoteDbSpec.PageInfo.TABLE_NAME + " ("
				+ SNoteDbSpec.PageInfo.FIELD_PKEY + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ SNoteDbSpec.PageInfo.FIELD_PATH + " TEXT NOT NULL, "
				+ SNoteDbSpec.PageInfo.FIELD_PAGE_INDEX + " INTEGER NOT NULL, "
				+ SNoteDbSpec.PageInfo.FIELD_PAGE_ID + " TEXT NOT NULL,"
				+ SNoteDbSpec.PageInfo.FIELD_LATITUDE + " DOUBLE NOT NULL, "
				+ SNoteDbSpec.PageInfo.FIELD_LONGITUDE + " DOUBLE NOT NULL, "
				+ SNoteDbSpec.PageInfo.FIELD_MODIFIED_TIME + " LONG NOT NULL, "
				+ SNoteDbSpec.PageInfo.FIELD_TEXT + " TEXT, "
				+ SNoteDbSpec.PageInfo.FIELD_GEO_TAG + " TEXT, "
				+ SNoteDbSpec.PageInfo.FIELD_INDEX_COLOR + " TEXT "
				+ ");";
		
		db.execSQL(createPageInfoTable);
	}
	
	public void createSyncStateTable(SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		String createSyncStateTable = "CREATE TABLE " + SNoteDbSpec.SyncState.TABLE_NAME + "("
				+ SNoteDbSpec.SyncState.FIELD_PKEY + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ SNoteDbSpec.SyncState.FIELD_ACCOUNT_NAME + " TEXT,"
				+ SNoteDbSpec.SyncState.FIELD_ACCOUNT_TYPE + " TEXT,"
				+ SNoteDbSpec.SyncState.FIELD_DATA + " TEXT"
				+ ");";
		db.execSQL(createSyncStateTable);
	}
}
