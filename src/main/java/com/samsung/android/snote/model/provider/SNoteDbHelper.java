/*
 * Builds the SQL fragments that callers use against the Files table. buildQuery turns a GET_* code
 * and string arguments into a WHERE clause. buildSortQuery turns a SORT_* code and paging values
 * into an ORDER BY clause, with an optional LIMIT and offset. Both methods are stateless, take
 * their column names from SNoteDbSpec.File, and return an empty string for a code they do not
 * handle.
 */
package com.samsung.android.snote.model.provider;

import android.database.DatabaseUtils;

public class SNoteDbHelper {

	public static final String ROOT_FILE_MANAGER_PATH = "/storage/sdcard0/SnoteData/";
	
	public static final int GET_NOTE = 1;
	public static final int GET_FOLDER = 2;
	public static final int GET_SYNC_NOTE = 3;
	public static final int GET_SYNC_FOLDER = 4;
	public static final int GET_SYNC_CHILD_ALL = 5;
	public static final int GET_SYNCPATH_NOTE = 6;
	public static final int GET_PRIVATEKEY = 7;
	
	public static final int SORT_RECENT = 1;
	public static final int SORT_OLD = 2;
	public static final int SORT_FAVORITE = 3;
	public static final int SORT_NAME = 4;
	public static final int SORT_TAG = 5;
	public static final int SORT_RECENT_ALL = 6;
	public static final int SORT_PATH = 7;
	public static final int SORT_ORDER = 8;

	/**
	 * value must have at least one element, and two for GET_SYNCPATH_NOTE, or the array access
	 * throws. DatabaseUtils.sqlEscapeString wraps each argument in single quotes and doubles any
	 * quotes inside it.
	 */
	public static String buildQuery(int type, String... value) {
		String query = "";
		
		switch (type) {
		case GET_NOTE:
			query = SNoteDbSpec.File.FIELD_PATH + " = " + DatabaseUtils.sqlEscapeString(value[0]) + " AND " + SNoteDbSpec.File.FIELD_DELETED + " = 0";
			break;
		case GET_FOLDER:
			query = SNoteDbSpec.File.FIELD_PATH + " = " + DatabaseUtils.sqlEscapeString(value[0]) + " AND " + SNoteDbSpec.File.FIELD_IS_FOLDER + " = 1 AND " + SNoteDbSpec.File.FIELD_DELETED + " = 0";
			break;
		case GET_SYNC_NOTE:
			// A row with this exact path matches when deleted = 0, or when it is deleted but dirty
			// is not 1 and sync1 is non-empty. For example, deleted = 1, dirty = 0, sync1 = 'abc'
			// matches, but the same row with dirty = 1 does not.
			query = SNoteDbSpec.File.FIELD_PATH + " = " + DatabaseUtils.sqlEscapeString(value[0]) +
					" AND "
					+ " ( "
					+ SNoteDbSpec.File.FIELD_DELETED + " = 0"
					+ " OR ( "
					+ SNoteDbSpec.File.FIELD_DIRTY + " != " + 1
					+ " AND " + SNoteDbSpec.File.FIELD_DELETED + " = 1"
					+ " AND " + SNoteDbSpec.File.FIELD_SYNC1 + " != \"\""
					+ " )"
					+ " )";
			break;
		case GET_SYNC_FOLDER:
			// value[0] is used as given and not escaped, so the caller passes a complete
			// condition. For example, "path = 'x'" becomes "path = 'x' AND IsFolder = 1 AND
			// deleted = 0".
			query = value[0] + " AND " + SNoteDbSpec.File.FIELD_IS_FOLDER + " = 1 AND " + SNoteDbSpec.File.FIELD_DELETED + " = 0";
			break;
		case GET_SYNC_CHILD_ALL:
			// Appending % makes a LIKE prefix match, so "/a" matches "/a/n.spd" and also "/ab".
			// Any % or _ already in value[0] also act as wildcards.
			query = SNoteDbSpec.File.FIELD_PATH + " like " + DatabaseUtils.sqlEscapeString(value[0] + "%") +
					" AND "
					+ " ( "
					+ SNoteDbSpec.File.FIELD_DELETED + " = 0"
					+ " OR ( "
					+ SNoteDbSpec.File.FIELD_DIRTY + " != " + 1
					+ " AND " + SNoteDbSpec.File.FIELD_DELETED + " = 1"
					+ " AND " + SNoteDbSpec.File.FIELD_SYNC1 + " != \"\""
					+ " )"
					+ " )";
			break;
		case GET_SYNCPATH_NOTE:
			// Matches notes (IsFolder = 0) whose syncpath equals value[0] and whose sync1 differs
			// from value[1], under the same deleted, dirty and sync1 condition as GET_SYNC_NOTE.
			query = SNoteDbSpec.File.FIELD_SYNCPATH + " = " + DatabaseUtils.sqlEscapeString(value[0]) + " AND " + SNoteDbSpec.File.FIELD_SYNC1 + " <> " + DatabaseUtils.sqlEscapeString(value[1]) + " AND " + SNoteDbSpec.File.FIELD_IS_FOLDER + " = 0"
						+ " AND "
						+ " ( "
						+ SNoteDbSpec.File.FIELD_DELETED + " = 0"
						+ " OR ( "
						+ SNoteDbSpec.File.FIELD_DIRTY + " != " + 1
						+ " AND " + SNoteDbSpec.File.FIELD_DELETED + " = 1"
						+ " AND " + SNoteDbSpec.File.FIELD_SYNC1 + " != \"\""
						+ " )"
						+ " )";
			break;
		case GET_PRIVATEKEY:
			query = SNoteDbSpec.File.FIELD_SYNC1 + " = " + DatabaseUtils.sqlEscapeString(value[0]);
			break;
		default:
			break;
		}
		
		return query;
	}
	
	/**
	 * Every order except SORT_RECENT_ALL, SORT_PATH and SORT_ORDER starts with IsFolder DESC, so
	 * folders (stored as 1) come before notes.
	 */
	public static String buildSortQuery(int type, int limit, int offset) {
		String sort = "";
		
		switch (type) {
		case SORT_RECENT:
			sort = SNoteDbSpec.File.FIELD_IS_FOLDER + " DESC, " + SNoteDbSpec.File.FIELD_MODIFIED_TIME + " DESC, " + SNoteDbSpec.File.FIELD_NAME + " ASC ";
			break;
		case SORT_OLD:
			sort = SNoteDbSpec.File.FIELD_IS_FOLDER + " DESC, " + SNoteDbSpec.File.FIELD_MODIFIED_TIME + " ASC, " + SNoteDbSpec.File.FIELD_NAME + " ASC ";
			break;
		case SORT_FAVORITE:
			sort = SNoteDbSpec.File.FIELD_IS_FOLDER + " DESC, " + SNoteDbSpec.File.FIELD_HAS_FAVORITES + " DESC, " + SNoteDbSpec.File.FIELD_NAME + " ASC ";
			break;
		case SORT_NAME:
			sort = SNoteDbSpec.File.FIELD_IS_FOLDER + " DESC, " + SNoteDbSpec.File.FIELD_NAME + " ASC ";
			break;
		case SORT_TAG:
			sort = SNoteDbSpec.File.FIELD_IS_FOLDER + " DESC, " + SNoteDbSpec.File.FIELD_HAS_TAG + " DESC, " + SNoteDbSpec.File.FIELD_NAME + " ASC ";
			break;
		case SORT_RECENT_ALL:
			sort = SNoteDbSpec.File.FIELD_MODIFIED_TIME + " DESC ";
			break;
		case SORT_PATH:
			sort = SNoteDbSpec.File.FIELD_PATH + " ASC";
			break;
		case SORT_ORDER:
			sort = SNoteDbSpec.File.FIELD_CHANGE_ORDER + " ASC";
			break;
		default:
			break;
		}
		
		// offset is added only after a LIMIT, because SQLite accepts OFFSET only there. A limit of
		// 0 means no limit. For example, (SORT_NAME, 20, 40) gives "IsFolder DESC, name ASC  LIMIT
		// 20 offset 40".
		if (limit != 0) {
			sort = sort + " LIMIT " + limit;
			if (offset != 0) {
				sort = sort + " offset " + offset;
			}
		}
		
		return sort;
	}
}
