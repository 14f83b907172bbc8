/*
 * Holds one writable SQLite connection to the "snote" table in StrokeSearch.db. The constructor
 * opens it through StrokeSearchOpenHelper and runs CREATE TABLE IF NOT EXISTS, so the table is
 * ensured on every open rather than in the helper's onCreate. Each query method returns a cursor
 * over a fixed set of columns, or null after logging an SQLException. The caller owns and closes
 * that cursor. The connection field is package-visible, so the provider's insert() writes through
 * it directly.
 */
package com.samsung.android.snote.library.recognition.search.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.samsung.android.snote.library.util.Logger;

public final class StrokeSearchDatabase {
    /**
     * Package-visible so ProviderStrokeSearch.insert() can write to it without going through
     * insertRow.
     */
    SQLiteDatabase database;

    private final Context context;
    private final int version;
    private StrokeSearchOpenHelper openHelper;

    public StrokeSearchDatabase(Context context, int version) {
        this.context = context;
        // the database version is fixed, the argument is not used
        this.version = 2;
        Logger.debug(this, "db open() " + this.context + ", " + this.version);

        this.openHelper = new StrokeSearchOpenHelper(this.context, this.version);
        // Opening here can run the helper's onCreate or onUpgrade, so constructing this object
        // does disk work on the caller's thread.
        this.database = this.openHelper.getWritableDatabase();
        this.database = this.database;
        
        // IF NOT EXISTS makes this harmless on later opens; a failure is only logged, and the
        // object is still built.
        try {
            this.database.execSQL(CREATE_DATABASE_TABLE);
        } catch (SQLException e) {
            Logger.error(this, e.getMessage());
        }
    }

    // DB keys
    private static final String DATABASE_TABLE = "snote";
    /**
     * Column names match the SYMBOL_KEY_* constants below; stroke_text also carries the marker
     * that queryUnindexed selects on.
     */
    private static final String CREATE_DATABASE_TABLE = "CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "timestamp INTEGER, " + "file_path TEXT, " + "stroke_data BLOB, " + "optimizer_info BLOB, " + "index_data BLOB, " + "language VARCHAR(5)," + "symbol BLOB,"
            + "symbol_info BLOB," + "stroke_text TEXT, " + "reserved_text TEXT, " + "reserved_blob BLOB," + "note_id VARCHAR(40), " + "page_id VARCHAR(40) " + ")";
    static final String DATABASE_NAME = "StrokeSearch.db";
    public static final String SYMBOL_KEY_ID = "_id";
    public static final String SYMBOL_KEY_TIMESTAMP = "timestamp";
    public static final String SYMBOL_KEY_FILEPATH = "file_path";
    public static final String SYMBOL_KEY_STROKE_DATA = "stroke_data";
    public static final String SYMBOL_KEY_OPTIMIZER_INFO = "optimizer_info";
    public static final String SYMBOL_KEY_INDEX_DATA = "index_data";
    public static final String SYMBOL_KEY_LANGUAGE = "language";
    public static final String SYMBOL_KEY_SYMBOL = "symbol";
    public static final String SYMBOL_KEY_SYMBOL_INFO = "symbol_info";
    public static final String SYMBOL_KEY_STROKE_TEXT = "stroke_text";
    public static final String SYMBOL_KEY_RESERVED_TEXT = "reserved_text";
    public static final String SYMBOL_KEY_RESERVED_BLOB = "reserved_blob";
    public static final String SYMBOL_KEY_NOTE_ID = "note_id";
    public static final String SYMBOL_KEY_PAGE_ID = "page_id";

    
    /** Adds a row to the stroke table; the row id, or -1 when it fails. */
    public final long insertRow(ContentValues values) {
        return this.database.insert(DATABASE_TABLE, null, values);
    }

    public final int deleteRows(String selection, String[] selectionArgs) {
        // Stays 0 when the delete throws, the same value as when nothing matched.
        int result = 0;

        try {
            // If delete throws, setTransactionSuccessful is skipped and endTransaction in finally
            // rolls the transaction back.
            this.database.beginTransaction();

            result = this.database.delete(DATABASE_TABLE, selection, selectionArgs);

            this.database.setTransactionSuccessful();

        } catch (SQLException e) {
            Logger.error(this, e.getMessage(), e);
        } finally {
            this.database.endTransaction();
        }

        return result;
    }

    public final int updateRows(ContentValues values, String selection, String[] selectionArgs) {
        // -1 marks an SQLException and keeps it apart from a successful update that matched 0
        // rows.
        int result = -1;

        try {
            // Runs without a transaction, unlike deleteRows.
            result = this.database.update(DATABASE_TABLE, values, selection, selectionArgs);
        } catch (SQLException e) {
            Logger.error(this, e.getMessage(), e);
        }

        return result;
    }

    public final Cursor queryStrokeData(String selection, String[] selectionArgs) {
        Cursor cursor = null;

        try {
            // A null selection matches every row; the nine columns are everything queryPageIndex
            // and querySymbols return and more.
            cursor = this.database.query(DATABASE_TABLE,
                    new String[] { SYMBOL_KEY_NOTE_ID, SYMBOL_KEY_PAGE_ID, SYMBOL_KEY_INDEX_DATA, SYMBOL_KEY_LANGUAGE, SYMBOL_KEY_OPTIMIZER_INFO, SYMBOL_KEY_SYMBOL, SYMBOL_KEY_SYMBOL_INFO, SYMBOL_KEY_STROKE_TEXT, SYMBOL_KEY_STROKE_DATA },
                    selection, selectionArgs, null, null, null);
        } catch (SQLException e) {
            Logger.error(this, e.getMessage(), e);
        }
        return cursor;
    }
    
    public final Cursor queryPageIndex(String selection, String[] selectionArgs) {
        Cursor cursor = null;

        try {
            // Used by the provider's index-data query, which also reschedules the indexer.
            cursor = this.database.query(DATABASE_TABLE,
                    new String[] { SYMBOL_KEY_PAGE_ID, SYMBOL_KEY_FILEPATH, SYMBOL_KEY_INDEX_DATA, SYMBOL_KEY_SYMBOL, SYMBOL_KEY_SYMBOL_INFO, SYMBOL_KEY_STROKE_TEXT },
                    selection, selectionArgs, null, null, null);
        } catch (SQLException e) {
            Logger.error(this, e.getMessage(), e);
        }
        return cursor;
    }
    
    public final Cursor queryIds(String selection, String[] selectionArgs) {
        Cursor cursor = null;

        try {
            // Returns only the _id column.
            cursor = this.database.query(DATABASE_TABLE, new String[] { SYMBOL_KEY_ID }, selection, selectionArgs, null, null, null);
        } catch (SQLException e) {
            Logger.error(this, e.getMessage(), e);
        }
        return cursor;
    }

    public final Cursor querySymbols(String selection, String[] selectionArgs) {
        Cursor cursor = null;

        try {
            cursor = this.database.query(DATABASE_TABLE, new String[] { SYMBOL_KEY_NOTE_ID, SYMBOL_KEY_PAGE_ID, SYMBOL_KEY_SYMBOL, SYMBOL_KEY_SYMBOL_INFO, SYMBOL_KEY_STROKE_TEXT }, selection, selectionArgs, null, null, null);
        } catch (SQLException e) {
            Logger.error(this, e.getMessage(), e);
        }
        return cursor;
    }

    public final Cursor queryFilePaths() {
        Cursor cursor = null;
        try {
            // No selection, so every row's file path and page id come back.
            cursor = this.database.query(DATABASE_TABLE, new String[] { SYMBOL_KEY_FILEPATH, SYMBOL_KEY_PAGE_ID }, null, null, null, null, null);
        } catch (SQLException e) {
            Logger.error(this, e.getMessage(), e);
        }
        return cursor;
    }

    public final Cursor queryOptimizerInfo(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Returns only the optimizer_info column of the matching rows.
            cursor = this.database.query(DATABASE_TABLE, new String[] { SYMBOL_KEY_OPTIMIZER_INFO }, selection, selectionArgs, null, null, null);
        } catch (SQLException e) {
            Logger.error(this, e.getMessage(), e);
        }
        return cursor;
    }
    
    public final Cursor queryUnindexed() {
        Cursor cursor = null;
        // Selects rows whose stroke_text equals the marker "##unindexed##"; the caller's selection
        // is not used.
        String selection = "stroke_text = ?";
        String[] where = { "##unindexed##" };

        try {
            // Returns file path, ids, current index data, language and raw stroke data of those
            // rows.
            cursor = this.database.query(DATABASE_TABLE, new String[] { SYMBOL_KEY_FILEPATH, SYMBOL_KEY_NOTE_ID, SYMBOL_KEY_PAGE_ID, SYMBOL_KEY_INDEX_DATA, SYMBOL_KEY_LANGUAGE, SYMBOL_KEY_STROKE_DATA }, selection, where, null, null, null);
        } catch (SQLException e) {
            Logger.error(this, e.getMessage(), e);
        }
        return cursor;
    }
}
