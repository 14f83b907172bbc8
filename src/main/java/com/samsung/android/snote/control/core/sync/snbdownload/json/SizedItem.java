/*
 * Deletable entry with a size; parse chains through DeletableItem and KeyedItem, so key,
 * timestamp, deleted and size are each updated only when present in the JSON.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.json;

import org.json.JSONObject;

public final class SizedItem extends DeletableItem {
	public long size;

	public SizedItem (String key, Long timestamp, long size, boolean deleted) {
		super(key, timestamp, deleted);
		this.size = size;
	}
	
	@Override
	public final void parse (Object jsonObject) {
		super.parse(jsonObject);
		JSONObject object = (JSONObject)jsonObject;
		if (object.has("size")) {
			size = object.optLong("size");
		}
	}
}
