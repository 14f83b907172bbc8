/*
 * Parses one list response string into its result code, paging key, timestamps and three item
 * lists. Each entry of the list array is sorted by the fields it carries: rcode, value and size
 * each add an item to their own list, so one entry can land in several lists. parse only appends
 * to the lists, so reset has to run between responses or items from earlier pages stay.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListResponse extends JsonParser {

	private String maxTimestamp = null;
	private Long serverTimestamp;
	
	@Override
	public final void reset() {
		maxTimestamp = null;
		nextKey = null;
		resultCode = -1;
		// Zero here differs from the null this field holds before the first reset.
		serverTimestamp = (long) 0;
        rcodeItems.clear();
		valueItems.clear();
		sizedItems.clear();
	}
	
	public String nextKey = null;
	public int resultCode;
	
	private final List<RcodeItem> rcodeItems = new ArrayList<RcodeItem>();
	public final List<ValueItem> valueItems = new ArrayList<ValueItem>();
	public final List<SizedItem> sizedItems = new ArrayList<SizedItem>();

	@Override
	public final void parse(Object object) throws JSONException {

		JSONObject jsonResponse = new JSONObject((String)object);
		// int rcode
		if (jsonResponse.has("rcode")) {
			resultCode = jsonResponse.optInt("rcode");
		}
		// String maxTimestamp
		if (jsonResponse.has("maxTimestamp")) {
			maxTimestamp = jsonResponse.optString("maxTimestamp");
		}
		// String nextKey
		if (jsonResponse.has("nextKey")) {
			nextKey = jsonResponse.optString("nextKey");
		}
		// serverTimestamp
		if (jsonResponse.has("serverTimestamp")) {
			// The server timestamp arrives as a string; a non-numeric value throws
			// NumberFormatException rather than JSONException.
			serverTimestamp = Long.parseLong(jsonResponse.optString("serverTimestamp"));
		}
		// JSONArray list
		if (jsonResponse.has("list")) {
			JSONArray jsonArray = jsonResponse.getJSONArray("list");
		
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
			
				JSONObject object2 = jsonArray.getJSONObject(i);
				// A missing timestamp or key falls back to 0 and an empty string through the opt
				// getters.
				Long timestamp = object2.optLong("timestamp");
				String key = object2.optString("key");
	
				if (object2.has("rcode")) {
					int rcode = object2.optInt("rcode");
					rcodeItems.add(new RcodeItem(key, timestamp, rcode));
				}
				if (object2.has("value")) {
					boolean deleted = object2.optBoolean("deleted");
					String value = object2.optString("value");
					valueItems.add(new ValueItem(key, timestamp, value, deleted));
				}
				if (object2.has("size")) {
					boolean deleted = object2.optBoolean("deleted");
					long size = object2.optLong("size");
					sizedItems.add(new SizedItem(key, timestamp, size, deleted));
				}
			}
		}
	}
}
