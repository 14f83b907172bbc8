/*
 * Response of the key/value store. A key listing gives "rcode", "nextKey" and a "list" of
 * {key, deleted, timestamp, size}; an item request gives a "list" of {key, deleted, timestamp,
 * value}. Every entry stands in both lists; a key listing just has no values.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.records;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KVSResponse extends AbstractJSON {
	private int mResponseCode = -1;
	private String mNextKey = null;
	private final List<RecordKey> mKeyDetailList = new ArrayList<RecordKey>();
	private final List<RecordItem> mItemDetailsList = new ArrayList<RecordItem>();

	@Override
	public void clear() {
		mResponseCode = -1;
		mNextKey = null;
		mKeyDetailList.clear();
		mItemDetailsList.clear();
	}

	@Override
	public void fromJSON(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		mResponseCode = object.optInt("rcode", 0);
		if (object.has("nextKey")) {
			mNextKey = object.optString("nextKey");
		}
		JSONArray list = object.optJSONArray("list");
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.length(); i++) {
			RecordItem entry = RecordItem.fromJSON(list.getJSONObject(i));
			mKeyDetailList.add(entry);
			mItemDetailsList.add(entry);
		}
	}

	public int getResponseCode() {
		return mResponseCode;
	}

	public String getNextKey() {
		return mNextKey;
	}

	public List<RecordKey> getKeyDetailList() {
		return mKeyDetailList;
	}

	public List<RecordItem> getItemDetailsList() {
		return mItemDetailsList;
	}
}
