/*
 * Holds one key and value string pair; parse replaces each field only when the JSON object has it,
 * so absent fields keep their constructor values.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.json;

import org.json.JSONObject;

public final class KeyValue extends JsonParser{
	String key;
	String value;
	
	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public final void parse(Object getObject) {
		JSONObject object = (JSONObject)getObject;
		if (object.has("key")) {
			key = object.optString("key");
		}
		if (object.has("value")) {
			value = object.optString("value");
		}
	}
}
