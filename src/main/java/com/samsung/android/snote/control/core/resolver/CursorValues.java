/*
 * Reads a named column from the cursor's current row. When the cursor has no such column, it
 * returns a fallback instead: an empty string for text, or -1 for long and int values.
 */
package com.samsung.android.snote.control.core.resolver;

import android.database.Cursor;

public final class CursorValues {

	public static String getStringValue(final Cursor cursor, final String columnName) {
		final int columnIndex = cursor.getColumnIndex(columnName);
		return columnIndex == -1 ? "" : cursor.getString(columnIndex);
	}

	public static Long getLongValue(final Cursor cursor, final String columnName) {
		final int columnIndex = cursor.getColumnIndex(columnName);
		// A stored -1 cannot be told apart from a missing column.
		return columnIndex == -1 ? Long.valueOf(-1L) : Long.valueOf(cursor.getLong(columnIndex));
	}

	public static Integer getIntValue(final Cursor cursor, final String columnName) {
		final int columnIndex = cursor.getColumnIndex(columnName);
		return columnIndex == -1 ? Integer.valueOf(-1) : Integer.valueOf(cursor.getInt(columnIndex));
	}
}
