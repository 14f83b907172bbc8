/*
 * Integer event codes passed to ObjectManager.sendEventMessage, for example EVENT_PANEL_ACTIVE
 * when a selection opens and EVENT_OBJECT_UNKNOWN for untyped objects.
 */
package com.samsung.android.snote.control.core.object;

public class ObjectEventMessage
{
	public static final int EVENT_PANEL_ACTIVE = 1;
	public static final int EVENT_PANEL_DEACTIVE = 2;
	public static final int EVENT_PANEL_PROPERTY_ACTIVE = 4;
	public static final int EVENT_PANEL_PROPERTY_DEACTIVE = 8;
	public static final int EVENT_PANEL_COLOR_PICKER_ACTIVE = 16;
	public static final int EVENT_PANEL_COLOR_PICKER_DEACTIVE = 32;
	/**
	 * 33 and 34 share bits with 1, 2 and 32, so these two can only be told apart by equality, not
	 * as bit flags.
	 */
	public static final int EVENT_STROKEFRAME_CANCEL_TOO_SMALL = 33;
	public static final int EVENT_STROKEFRAME_CANCEL_RECOGNITION_FAIL = 34;
	public static final int EVENT_OBJECT_LIMIT = 256;
	public static final int EVENT_OBJECT_PASTE = 512;
	public static final int EVENT_OBJECT_UNKNOWN = 1024;
	public static final int EVENT_OBJECT_ACCOUNT_INVALID_TEXT = 2048;
	public static final int EVENT_SOR_UNDO_TO_TAG = 4096;
}
