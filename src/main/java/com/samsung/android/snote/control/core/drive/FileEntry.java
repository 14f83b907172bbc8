/*
 * Pairs a name with a Drive File; both fields are package-private and mutable.
 */
package com.samsung.android.snote.control.core.drive;

import com.google.api.services.drive.model.File;

final class FileEntry {
	String name;
	File file;

	public FileEntry(String name, File file) {
		this.name = name;
		this.file = file;
	}
}
