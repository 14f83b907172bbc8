/*
 * Holds sync progress values privately with no accessors; the no-argument constructor leaves
 * revision and last sync time at -1, token null and dirty false.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.json;

public final class SyncState {
	
	private boolean dirty;
	private long lastSyncTime = -1;
	private long offset;
	private String token;
	private long revision;
	
	public SyncState () {
		this.dirty = false;
		this.token = null;
		this.revision = -1;
	}
	
	public SyncState(long lastSyncTime, boolean dirty, long offset, String token, long revision) {
		this.dirty = dirty;
		this.offset = offset;
		this.token = null;
		this.revision = revision;
	}

}
