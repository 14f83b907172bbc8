package com.samsung.android.snote.view.note.actionbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Reopens the setting popup of the side toolbar's current tool at the place that the last layout
 * refresh worked out, once the refreshes have settled.
 */
final class PopupReloadHandler extends Handler {
	/** The message that NoteToolbar posts after a layout refresh. */
	private static final int RELOAD_POPUP_SETTINGS = 100;

	private final NoteToolbar toolbar;

	PopupReloadHandler(NoteToolbar toolbar) {
		super(Looper.getMainLooper());
		this.toolbar = toolbar;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what != RELOAD_POPUP_SETTINGS || toolbar.toolbarListener == null) {
			return;
		}
		toolbar.toolbarListener.hideSettingPopups();
		switch (toolbar.currentTool) {
		case DRAW:
			toolbar.toolbarListener.showSettingPopup(PenToolMode.DRAW, toolbar.penOffset, toolbar.penGravity);
			break;
		case TEXT:
			toolbar.toolbarListener.showSettingPopup(PenToolMode.TEXT, toolbar.textOffset, toolbar.textGravity);
			break;
		case ERASE:
			toolbar.toolbarListener.showSettingPopup(PenToolMode.ERASE, toolbar.eraserOffset, toolbar.eraserGravity);
			break;
		case SELECT:
			toolbar.toolbarListener.showSettingPopup(PenToolMode.SELECT, toolbar.selectionOffset, toolbar.selectionGravity);
			break;
		default:
			break;
		}
	}
}
