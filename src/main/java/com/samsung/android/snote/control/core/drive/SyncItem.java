/*
 * Describes one file in a Drive sync conflict, holding either a File model or a file id, plus a
 * resolution and a message that setStatus sets together.
 */
package com.samsung.android.snote.control.core.drive;

import com.google.api.services.drive.model.File;

public final class SyncItem {
	public String name;
	public String message;
	public ConflictResolution status;
	public File file;
	public String fileId;
	
	/**
	 * status stays null until setStatus is called; ConflictSyncTask compares it against CANCEL.
	 */
	public SyncItem(String name, File file) {
		this.name = null;
		this.name = name;
		this.file = null;
		this.fileId = null;
		this.file = file;
		this.message = null;
	}

	public SyncItem(String name, String fileId) {
		this.name = null;
		this.file = null;
		this.fileId = null;
		this.fileId = fileId;
		this.message = null;
	}

	public final void setStatus(ConflictResolution conflictResolution, String message) {
		this.status = conflictResolution;
		this.message = message;
	}
}
