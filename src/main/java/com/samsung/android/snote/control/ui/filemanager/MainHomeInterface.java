/*
 * Methods the home screen host provides: a note-starting flag, handling a share intent, and
 * opening a note described by MainHomeNoteInfo.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Intent;

public interface MainHomeInterface {

	public boolean getNoteStarting();
	public void setNoteStarting(boolean noteStarting);
	
	public void setShareviaIntent(Intent item);
	public void startNoteActivity(MainHomeNoteInfo info);
	
}
