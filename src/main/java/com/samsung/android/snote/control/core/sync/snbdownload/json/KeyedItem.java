/*
 * Base for list entries identified by a key and timestamp. Subclasses call this parse first and
 * then read their own fields, and any field absent from the JSON keeps the value given at
 * construction.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.json;

import org.json.JSONObject;

public class KeyedItem extends JsonParser {

	protected String key;
	protected Long timestamp;
	
	public final String getKey () {
		return key;
	}
	public final Long getTimestamp () {
		return timestamp;
	}
	
	public KeyedItem (String key, Long timestamp) {
		this.key = key;
		this.timestamp = timestamp;
	}

	@Override
	public void parse(Object jsonObject) {
		JSONObject object = (JSONObject)jsonObject;
		if (object.has("key")) {
			key = object.optString("key");
		}
		if (object.has("timestamp")) {
			timestamp = object.optLong("timestamp");
		}
	}
}
