/*
 * Stored on SyncItem.status; ConflictSyncTask treats CANCEL as leaving nothing to do.
 */
package com.samsung.android.snote.control.core.drive;

public enum ConflictResolution {
	CANCEL(),
	RENAMED(),
	REPLACE();
}
