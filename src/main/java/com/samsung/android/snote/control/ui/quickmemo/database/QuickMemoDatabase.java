package com.samsung.android.snote.control.ui.quickmemo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The quick memo database, holding the reminder table: one row per memo reminder, with its alarm
 * time, its message, whether its alarm is still pending (isProgress 1) and the memo's thumbnail.
 */
public final class QuickMemoDatabase extends SQLiteOpenHelper {
	private static final String NAME = "quickmemo.db";
	private static final int VERSION = 1;
	private static QuickMemoDatabase helper;

	private QuickMemoDatabase(Context context) {
		super(context, NAME, null, VERSION);
	}

	/** The one writable database of the app, opened on first use. */
	public static synchronized SQLiteDatabase getDatabase(Context context) {
		if (helper == null) {
			helper = new QuickMemoDatabase(context.getApplicationContext());
		}
		return helper.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE reminder (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, "
				+ "message TEXT, isProgress INTEGER DEFAULT 1, thumbpath TEXT, foo TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
