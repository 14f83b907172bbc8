/*
 * A server record as the download keeps it between the key listing and the item fetch: the local
 * id (-1 while unknown), deleted flag, server timestamp, value and size.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.records;

public class KVSItem {
	private long mId;
	private boolean mDeleted;
	private long mTimeStamp;
	private String mValue;
	private long mSize;

	public KVSItem(long id, boolean deleted, long timeStamp, String value, long size) {
		mId = id;
		mDeleted = deleted;
		mTimeStamp = timeStamp;
		mValue = value;
		mSize = size;
	}

	public long getId() {
		return mId;
	}

	public boolean isDeleted() {
		return mDeleted;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}

	public String getValue() {
		return mValue;
	}

	public long getSize() {
		return mSize;
	}
}
