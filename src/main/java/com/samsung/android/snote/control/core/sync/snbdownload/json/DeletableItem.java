/*
 * Adds a deleted flag to a keyed item. parse fills key and timestamp through the superclass first,
 * then overwrites deleted only when the JSON carries that field.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.json;

import org.json.JSONObject;

public class DeletableItem extends KeyedItem {
	
	public boolean deleted;

	public DeletableItem(String key, Long timestamp, boolean deleted) {
		super(key, timestamp);
		this.deleted = deleted;
	}
	
	@Override
	public void parse (Object jsonObject) {
		super.parse(jsonObject);
		JSONObject object = (JSONObject)jsonObject;
		if (object.has("deleted")) {
			deleted = object.optBoolean("deleted");
		}
	}
}
