/*
 * One entry of a key listing: the record key, its deleted flag, timestamp and size.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.records;

public class RecordKey {
	private final String mKey;
	private final boolean mDeleted;
	private final long mTimeStamp;
	private final long mSize;

	public RecordKey(String key, boolean deleted, long timeStamp, long size) {
		mKey = key;
		mDeleted = deleted;
		mTimeStamp = timeStamp;
		mSize = size;
	}

	public String getKEY() {
		return mKey;
	}

	public boolean isDeleted() {
		return mDeleted;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}

	public long getSize() {
		return mSize;
	}
}
