/*
 * Keyed list entry carrying a per-item result code; parse reads key and timestamp first, then
 * rcode only if present, keeping the constructor value otherwise.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.json;

import org.json.JSONObject;

public final class RcodeItem extends KeyedItem {
	private int resultCode;
	
	public RcodeItem(String key, Long timestamp, int resultCode) {
		super(key, timestamp);
		this.resultCode = resultCode;
	}
	
	@Override
	public final void parse (Object jsonObject) {
		super.parse(jsonObject);
		JSONObject object = (JSONObject)jsonObject;
		if (object.has("rcode")) {
			resultCode = object.optInt("rcode");
		}
	}
}
