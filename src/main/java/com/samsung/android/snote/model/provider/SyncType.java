/*
 * Sync targets, persisted by ordinal, so declaration order must not change.
 */
package com.samsung.android.snote.model.provider;

public enum SyncType {
	SYNC_TYPE_NONE,
	SYNC_TYPE_SCLOUD,
	SYNC_TYPE_EVERNOTE;
	
	public static SyncType fromOrdinal(int ordinal) {
		return values()[ordinal];
	}
}
