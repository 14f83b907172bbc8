/*
 * Copies selected JSON fields into ContentValues as strings; columns must be set before
 * toContentValues runs, and only listed names present in the object are copied.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.util;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContentValuesMapper {
	public String columns[] = null;

	public final ContentValues toContentValues(JSONObject jsonObject) {
		final ContentValues cv = new ContentValues ();
		for (String column: columns) {
			// A JSONException from getString is swallowed, so that column is simply left out.
			try {
				if (jsonObject.has(column)) {
					cv.put(column, jsonObject.getString(column));
				}
			} catch (JSONException ex) {}
		}
		return cv;
	}
}
