/*
 * Response of the file store: the result code of the last file request.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.records;

import org.json.JSONException;
import org.json.JSONObject;

public class ORSResponse extends AbstractJSON {
	private int mResponseCode = -1;

	@Override
	public void clear() {
		mResponseCode = -1;
	}

	@Override
	public void fromJSON(String json) throws JSONException {
		mResponseCode = new JSONObject(json).optInt("rcode", 0);
	}

	public int getResponseCode() {
		return mResponseCode;
	}
}
