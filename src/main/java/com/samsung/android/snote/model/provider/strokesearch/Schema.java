/*
 * Names the SQLite database, its one table and its columns, and builds the CREATE TABLE statement
 * that Storage runs each time it is constructed. Because of IF NOT EXISTS, running the statement
 * against an existing table leaves it as it is.
 */
package com.samsung.android.snote.model.provider.strokesearch;

public class Schema
{
	// Database
	public static final String	DATABASE_NAME				= "StrokeSearch.db";

	// Table
	public static final String	TABLE_SNOTE							= "snote";

	// Field name
	public static final String	FIELD_INDEX_LANGUAGE					= "language";
	/**
	 * Blob column read by queryIndex, queryWholeData and queryUnindexed.
	 */
	public static final String	FIELD_INDEX							= "index_data";
	/**
	 * Text column returned by queryIndex, queryWholePaths and queryUnindexed.
	 */
	public static final String	FIELD_FILE_PATH						= "file_path";
	/**
	 * Auto-increment primary key; queryIsNew returns only this column.
	 */
	public static final String	FIELD_ID							= "_id";

	public static final String	FIELD_TIMESTAMP						= "timestamp";
	public static final String	FIELD_SNOTE_NOTE_ID						= "note_id";
	public static final String	FIELD_SNOTE_PAGE_ID						= "page_id";
	public static final String	FIELD_STROKE_DATA					= "stroke_data";
	/**
	 * Also holds the text "##unindexed##", which queryUnindexed matches.
	 */
	public static final String	FIELD_STROKE_TEXT					= "stroke_text";
	public static final String FIELD_RESERVED_BLOB = "reserved_blob";
	public static final String FIELD_RESERVED_TEXT = "reserved_text";
	/**
	 * Blob column that queryOptimizerInfo returns alone.
	 */
	public static final String	FIELD_OPTIMIZER_INFO				= "optimizer_info";
	public static final String	FIELD_SYMBOL				= "symbol";
	public static final String	FIELD_SYMBOL_INFO				= "symbol_info";

	/**
	 * note_id and page_id are declared VARCHAR(40) and language VARCHAR(5), but SQLite does not
	 * enforce these lengths. Changing a column here does not alter a table that already exists,
	 * since IF NOT EXISTS skips creation.
	 */
	public static final String	CREATE_TABLE_SNOTE		= "CREATE TABLE IF NOT EXISTS " + TABLE_SNOTE + "("
																	+ FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "

																		+ FIELD_TIMESTAMP + " INTEGER, "
																		+ FIELD_FILE_PATH + " TEXT, "
																		+ FIELD_STROKE_DATA + " BLOB, "
																		+ FIELD_OPTIMIZER_INFO + " BLOB, "
																		+ FIELD_INDEX + " BLOB, "
																		+ FIELD_INDEX_LANGUAGE + " VARCHAR(5),"
																		+ FIELD_SYMBOL + " BLOB,"
																		+ FIELD_SYMBOL_INFO + " BLOB,"
																		+ FIELD_STROKE_TEXT + " TEXT, "
																		+ FIELD_RESERVED_TEXT + " TEXT, "
																		+ FIELD_RESERVED_BLOB + " BLOB,"
																		+ FIELD_SNOTE_NOTE_ID + " VARCHAR(40), "
																		+ FIELD_SNOTE_PAGE_ID + " VARCHAR(40) "
																		+ ")";

}
