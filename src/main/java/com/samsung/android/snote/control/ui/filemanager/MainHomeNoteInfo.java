/*
 * A mutable carrier for the values needed to open a note, passed to startNoteActivity. Fields are
 * public and set directly; -1 marks an unset page index or result, and coverType starts at 10.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

public class MainHomeNoteInfo {
	
	public String path = null; 
	public String name = null;
	public String search_keyword = null; 

	public String received_send_text = null;
	public String received_send_title = null;
	
	public int pageIndex = -1; 
	public int activity_result = -1; 
	public int coverType = 10;

	public boolean receive_send_intent = false;
	public boolean isFirst = false; 
	public boolean isLocked = false; 
	public boolean isNewPage = false; 
	public boolean mIsOpendedWithConvert = false;

	public View view = null;
	public String templateName = null;
}
