/*
 * Converts rows between Cursor, JSONObject and ContentValues, limited to the column names given to
 * setColumsList. That method must be called first, because every conversion loops over mColumns
 * and throws a NullPointerException while it is still null.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONParser {
	private String[] mColumns = null;

	public JSONParser() {

	}

	public void setColumsList(String[] columnList) {
		mColumns = columnList;
	}

	/**
	 * Each listed column is written under its own name. Blobs become Base64 text and integers
	 * become decimal strings. Strings are copied as they are, and any other type, such as null or
	 * float, is left out.
	 */
	public JSONObject toJSON(Cursor cursor) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		for (String column : mColumns) {
			int columnIndex = cursor.getColumnIndex(column);
			switch (cursor.getType(columnIndex)) {
			case Cursor.FIELD_TYPE_BLOB:
				byte[] image = cursor.getBlob(columnIndex);
				String imageBase64 = Base64.encodeToString(image,
						Base64.DEFAULT);
				jsonObj.put(column, imageBase64);

				break;
			case Cursor.FIELD_TYPE_INTEGER:
				long longVal = cursor.getLong(columnIndex);
				jsonObj.put(column, Long.toString(longVal));
				break;
			case Cursor.FIELD_TYPE_STRING:
				jsonObj.put(column, cursor.getString(columnIndex));

			default:
				break;
			}
		}

		return jsonObj;

	}

	/**
	 * Parses the text and copies the listed columns. The cast throws ClassCastException when the
	 * top-level JSON value is not an object.
	 */
	public ContentValues fromJSONString(String jsonString) throws JSONException {
		ContentValues contentValues = new ContentValues();

		JSONObject jsonObject = (JSONObject) new JSONTokener(jsonString)
				.nextValue();

		for (String column : mColumns) {
			try {
				if (jsonObject.has(column)) {
					String value = jsonObject.getString(column);
					contentValues.put(column, value);
				}
			}

			catch (JSONException e) {

			}
		}

		return contentValues;
	}

	/**
	 * Copies only the listed columns that are present, always as strings, so type information is
	 * lost. A getString failure for one column is ignored, and the rest are still copied.
	 */
	public ContentValues fromJSON(JSONObject jsonObject) throws JSONException {
		ContentValues contentValues = new ContentValues();

		for (String column : mColumns) {
			try {
				if (jsonObject.has(column)) {
					String value = jsonObject.getString(column);
					contentValues.put(column, value);
				}
			}

			catch (JSONException e) {

			}
		}

		return contentValues;
	}

}
