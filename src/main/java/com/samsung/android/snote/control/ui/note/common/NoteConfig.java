/*
 * Shared constants for the note screens: activity request codes, preference file and key names,
 * handler message ids, and size and timing values.
 */
package com.samsung.android.snote.control.ui.note.common;

public class NoteConfig {
	public static final String ROOT_NAME = "SnoteData";

	/**
	 * Request codes are all distinct so a result handler can tell which screen returned; a new
	 * code must not reuse 103 to 110 or 113.
	 */
	public static final int REQUEST_SYNC_GOOGLE_DRIVE = 113;
	public static final int REQUEST_CODE_TAG = 110;
	public static final int REQUEST_CODE_SKETCH = 108;
	public static final int REQUEST_CODE_SELECT_PRINT = 107;
	public static final int REQUEST_CODE_EDIT_PAGES = 106;
	public static final int REQUEST_CODE_SELECT_PAGE_EXPORT = 105;
	public static final int REQUEST_CODE_SELECT_PAGE_SHARE_VIA = 104;
	public static final int REQUEST_CODE_SELECT_IMAGE_OBJECT = 103;

	public static final int	NOTE_HOVER_SCROLL_WIDTH = 80;
	public static final int	NOTE_HOVER_SCROLL_HEIGHT = 80;
	
	public static final int SEND_IMAGE_MARGINE = 10;
	
	/**
	 * Recovery key names; the code that stores a value and the code that reads it back must use
	 * the same string.
	 */
	public static final String NOTE_RECOVERY_CANVASMODE = "RecoveryCanvasMode";
	public static final String NOTE_RECOVERY_PAGEINDEX = "RecoveryPageIndex";
	public static final String NOTE_RECOVERY_MODE = "RecoveryMode";
	public static final String NOTE_RECOVERY_CHANGESTATE = "RecoveryChangeState";

	public static final int MULTI_TOUCH_CHECK_TIME = 100;


	public static final int	ACTIONBAR_ANIMATION_DURATION		= 400;

	/**
	 * Search message ids run consecutively from 1012 to 1016 and must not clash with other
	 * messages sent to the same handler.
	 */
	public static final int MSG_SEARCH = 1012;
	public static final int MSG_SEARCH_SHOW = 1013;
	public static final int MSG_SEARCH_HIDE = 1014;
	public static final int MSG_SEARCH_FORWARD = 1015;
	public static final int MSG_SEARCH_BACKWARD = 1016;
	
	public static final String KEY_NOTE_FIRST_START = "note_first_start";
	/**
	 * NoteHelp opens the preference file with this name and keeps the pen-only flag in it under
	 * KEY_PEN_ONLY_MODE.
	 */
	public static final String KEY_NOTE_ACTIVITY_PREFERENCE = "note_activity_preference";
	public static final String KEY_PEN_ONLY_MODE = "pen_only_mode";
	public static final String KEY_NOTE_SNB_DOWNLOAD ="note_snb_download";
	public static final String KEY_TOGGLE_TOOLS_TIP ="toggle_tools_tip";
	
	public static final int PAGE_SNAP_ANIMATION_DURATION = 550;
}
