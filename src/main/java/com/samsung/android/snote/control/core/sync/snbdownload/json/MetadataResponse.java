/*
 * Parses a metadata response string into its result code and a single key and value pair.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MetadataResponse extends JsonParser {
	private int resultCode;
	private KeyValue metadata;
	
	@Override
	public final void reset () {
		resultCode = 0;
		metadata = null;
	}
	
	@Override
	public final void parse(Object jsonResponse) throws JSONException {
		JSONObject object = new JSONObject((String)jsonResponse);
		// int rcode
		if(object.has("rcode")) {
			resultCode = object.optInt("rcode");
		}
		if(object.has("metadata")) {
			JSONArray jsonArray = object.getJSONArray("metadata");
			int len = jsonArray.length();
			for(int i = 0; i < len; i++) {
				JSONObject object2 = jsonArray.getJSONObject(i);
				String key = object2.optString("key");
				String value = object2.optString("value");
	
				// Each pass replaces metadata, so with several array entries only the last one is
				// kept, and an empty array leaves it null after reset.
				metadata = new KeyValue(key, value);
			}
		}
	}
}
