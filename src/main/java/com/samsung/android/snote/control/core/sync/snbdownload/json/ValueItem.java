/*
 * Deletable entry carrying a string value; parse fills key, timestamp and deleted through the
 * superclasses before replacing value, each only when the JSON has that field.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.json;

import org.json.JSONObject;

public final class ValueItem extends DeletableItem {

	public String value;
	
	public ValueItem(String key, Long timestamp, String value, boolean deleted) {
		super(key, timestamp, deleted);
		this.value = value;
	}
	
	@Override
	public final void parse (Object jsonObject) {
		super.parse(jsonObject);
		JSONObject object = (JSONObject)jsonObject;
		if (object.has("value")) {
			value = object.optString("value");
		}
	}
}
