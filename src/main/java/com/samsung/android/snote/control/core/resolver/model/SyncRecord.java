/*
 * Plain holder for one keyed value, with its row id, timestamp and status.
 */
package com.samsung.android.snote.control.core.resolver.model;

public final class SyncRecord {

	public long rowId;
	public String key;
	public String value;
	public long timestamp;
	public int status;
}
