package com.samsung.android.snote.control.core.resolver.model;

import android.net.Uri;

/**
 * Plain holder for file fields; locked and visible are boxed Booleans and can be set to null.
 */
public final class TagFileInfo {
	public String title = null;
	public String path = null;
	public Boolean locked = false;
	public Boolean visible = true;
	public String summary = null;
	public String owner = null;
	public Uri uri = null;
	public int count = 0;
	public String mimeType = null;
	public String extra = null;
	// An Evernote note of the content class: its guid, file resource, app data and sync state.
	public String guid = null;
	public String contentHash = null;
	public String usn = null;
	public String linkedNotebookGuid = null;
	public int dirty = 0;
	public String noteInfo = null;
	public Uri contentUri = null;
	/** The editable flag, as NoteMeta.readOnly holds it. */
	public boolean readOnly = true;
}
