/*
 * Plain holder for one Evernote note's sync fields, filled by findNote and SyncUtil and read
 * during import.
 */
package com.samsung.android.snote.control.core.sync.evernote;

import android.net.Uri;

public class Note {
	String guid = null;
	String title = null;
	Boolean isLinked = false;
	Boolean isEditable = true;
	String hash = null;
	String usn = null;
	Uri resourceUri = null;
	int isDirty = 0;
	String noteAppData = null;
	String linkednotebookguid = null;
}
