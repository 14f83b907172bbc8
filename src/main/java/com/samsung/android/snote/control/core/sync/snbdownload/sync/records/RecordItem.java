/*
 * One record returned by an item request: a key listing entry that also carries the value.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.records;

import org.json.JSONObject;

public class RecordItem extends RecordKey {
	private final String mValue;

	public RecordItem(String key, boolean deleted, long timeStamp, long size, String value) {
		super(key, deleted, timeStamp, size);
		mValue = value;
	}

	static RecordItem fromJSON(JSONObject object) {
		return new RecordItem(object.optString("key"), object.optBoolean("deleted"),
				object.optLong("timestamp"), object.optLong("size"),
				object.has("value") ? object.optString("value") : null);
	}

	public String getValue() {
		return mValue;
	}
}
