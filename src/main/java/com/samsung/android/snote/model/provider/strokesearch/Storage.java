/*
 * Wraps the one writable SQLiteDatabase used by the provider. The constructor opens it through
 * StrokeSearchOpenHelper and makes sure the snote table exists. Each other method then runs one insert, update,
 * delete or fixed-column query on that table. Queries differ only in the columns and filter they
 * use; each catches SQLException, logs it and returns null, so callers must handle a null cursor.
 * Deletes run inside a transaction, inserts and updates do not, and all methods need mDb to be
 * non-null, which close() undoes.
 */
package com.samsung.android.snote.model.provider.strokesearch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.library.recognition.search.provider.StrokeSearchOpenHelper;

public class Storage
{
	private final Context		mContext;
	private final int			mVersion;
	private StrokeSearchOpenHelper	mDbHelper;
	private SQLiteDatabase		mDb;

	public Storage(Context context, int version)
	{
		mContext = context;
		mVersion = version;
		mDb = open();

		try
		{
			// Runs after open() so that mDb is set; a failure is only logged, and later statements
			// would then meet a missing table.
			mDb.execSQL(Schema.CREATE_TABLE_SNOTE);
		}
		catch (SQLException e)
		{
			Log.w(this, e.getMessage());
		} 
	}

	/**
	 * Each call replaces both the helper and the database fields and returns the database it
	 * stored.
	 */
	protected SQLiteDatabase open() throws SQLException
	{
		Log.d(this, "db open() " + mContext + ", " + mVersion);

		// The helper gets the version passed to the constructor, which is 1 from the provider.
		mDbHelper = new StrokeSearchOpenHelper(mContext, mVersion);
		mDb = mDbHelper.getWritableDatabase();
		return mDb;
	}

	protected void close()
	{
		mDbHelper.close();
		mDb = null;
	}

	public SQLiteDatabase getSQLiteDatabase()
	{
		return mDb;
	}

	public long insertIndex(ContentValues values)
	{
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return mDb.insert(Schema.TABLE_SNOTE, null, values);
	}

	public int deleteIndex(String whereClause, String[] whereArgs)
	{
		int row = 0;

		try
		{
			// setTransactionSuccessful is reached only if the delete does not throw, so
			// endTransaction in finally commits on success and rolls back otherwise. A null
			// whereClause deletes every row.
			mDb.beginTransaction();

			row = mDb.delete(Schema.TABLE_SNOTE, whereClause, whereArgs);
			mDb.setTransactionSuccessful();
		}
		catch (SQLException e)
		{
			Log.w(this, e.getMessage(), e);
		}
		finally
		{
			mDb.endTransaction();
		}

		return row;
	}

	public int delete(String whereClause, String[] whereArgs)
	{
		int row = 0;

		try
		{
			mDb.beginTransaction();

			// Same transaction handling as deleteIndex; this is the method the provider's delete
			// calls.
			row = mDb.delete(Schema.TABLE_SNOTE, whereClause, whereArgs);
			mDb.setTransactionSuccessful();
		}
		catch (SQLException e)
		{
			Log.w(this, e.getMessage(), e);
		}
		finally
		{
			mDb.endTransaction();
		}

		return row;
	}

	public int update(ContentValues values, String whereClause, String[] whereArgs)
	{
		// Stays -1 only when update throws SQLException; otherwise it holds the number of rows
		// changed.
		int result = -1;
		try
		{
			result = mDb.update(Schema.TABLE_SNOTE, values, whereClause, whereArgs);
		}
		catch (SQLException e)
		{
			Log.w(this, e.getMessage(), e);
		}

		return result;
	}

	public Cursor queryWholeData(String selection, String[] selectionArgs){
		Cursor cursor = null;
		try
		{
			// No ordering is given, so rows come back in whatever order SQLite returns them.
			cursor = mDb.query(Schema.TABLE_SNOTE,									//Table
							new String[]{Schema.FIELD_SNOTE_NOTE_ID,
									Schema.FIELD_SNOTE_PAGE_ID,
									Schema.FIELD_INDEX,
									Schema.FIELD_INDEX_LANGUAGE,
									Schema.FIELD_OPTIMIZER_INFO,
									Schema.FIELD_SYMBOL,
									Schema.FIELD_SYMBOL_INFO,
									Schema.FIELD_STROKE_TEXT,
									Schema.FIELD_STROKE_DATA},
									selection, selectionArgs, null, null, null);
		}
		catch (SQLException e)
		{
			Log.w(this, e.getMessage(), e);
		}
		return cursor;
	}
	
	public Cursor queryIndex(String selection, String[] selectionArgs)
	{
		Cursor cursor = null;
		try
		{
			// Returns page id, path, index, symbol data and text, but not the note id.
			cursor = mDb.query(Schema.TABLE_SNOTE, 									// Table
				new String[] {Schema.FIELD_SNOTE_PAGE_ID,  					// Field
							  Schema.FIELD_FILE_PATH, 									// Field
							  Schema.FIELD_INDEX,										// Field
							  Schema.FIELD_SYMBOL,										// Field
							  Schema.FIELD_SYMBOL_INFO,									// Field
							  Schema.FIELD_STROKE_TEXT},								// Field
							  selection, selectionArgs, null, null, null);
		}
		catch (SQLException e)
		{
			Log.w(this, e.getMessage(), e);
		}
		return cursor;
	}

	public Cursor queryIsNew(String selection, String[] selectionArgs)
	{
		Cursor cursor = null;
		try
		{
			// Returns only _id, so a caller can tell from the row count whether any row matches
			// the selection.
			cursor = mDb.query(Schema.TABLE_SNOTE, 									// Table
				new String[] {Schema.FIELD_ID},  									// Field
							  selection, selectionArgs, null, null, null);
		}
		catch (SQLException e)
		{
			Log.w(this, e.getMessage(), e);
		}
		return cursor;
	}

	public Cursor queryTextResult(String selection, String[] selectionArgs)
	{
		Cursor cursor = null;
		try
		{
			cursor = mDb.query(Schema.TABLE_SNOTE, 									// Table
				new String[] {Schema.FIELD_SNOTE_NOTE_ID,
							  Schema.FIELD_SNOTE_PAGE_ID,  						// Field
							  Schema.FIELD_SYMBOL,									// Field
							  Schema.FIELD_SYMBOL_INFO,								// Field
							  Schema.FIELD_STROKE_TEXT},  							// Field
							  selection, selectionArgs, null, null, null);
		}
		catch (SQLException e)
		{
			Log.w(this, e.getMessage(), e);
		}
		return cursor;
	}

	public Cursor queryWholePaths(){
		Cursor cursor = null;
		try
		{
			// No selection, so every row's path and page id is returned.
			cursor = mDb.query(Schema.TABLE_SNOTE,  								// Table
												new String[] {Schema.FIELD_FILE_PATH,
												Schema.FIELD_SNOTE_PAGE_ID},
												null,  null, null, null, null);
		}
		catch (SQLException e)
		{
			Log.w(this, e.getMessage(), e);
		}
		return cursor;
	}

	public Cursor queryOptimizerInfo(String selection, String[] selectionArgs)
	{
		Cursor cursor = null;
		try
		{
			cursor = mDb.query(Schema.TABLE_SNOTE, 									// Table
				new String[] {Schema.FIELD_OPTIMIZER_INFO}, 						// Field
				selection, selectionArgs, null, null, null);
		}
		catch (SQLException e)
		{
			Log.w(this, e.getMessage(), e);
		}
		return cursor;
	}

	public Cursor queryUnindexed()
	{
		Cursor cursor = null;
		// The marker is bound as an argument rather than placed in the SQL text, and only rows
		// whose stroke_text equals it exactly are returned.
		String selection = Schema.FIELD_STROKE_TEXT + " = ?";
		String[] selectionArgs = new String[]{"##unindexed##"};
		try
		{
			cursor = mDb.query(Schema.TABLE_SNOTE, 									// Table
												new String[] {Schema.FIELD_FILE_PATH, 			// Field
													    	  Schema.FIELD_SNOTE_NOTE_ID,
															  Schema.FIELD_SNOTE_PAGE_ID,
															  Schema.FIELD_INDEX,
															  Schema.FIELD_INDEX_LANGUAGE,
															  Schema.FIELD_STROKE_DATA},
																							 selection, selectionArgs, null, null, null);
		}
		catch (SQLException e)
		{
			Log.w(this, e.getMessage(), e);
		}
		return cursor;
	}
}
