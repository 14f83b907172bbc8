package com.samsung.android.snote.control.ui.widget;

import android.content.DialogInterface;

/**
 * 음성대화 입력에서 중단(cancel)시에 사용한는 Listener
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
	/** parents activity object */
	final WidgetSpeechToTextNoteActivity activity;


	/**
	 * Constructor
	 * 
	 * @param acti
	 *            WidgetSpeechToTextNoteActivity
	 */
	DialogCancelListener(WidgetSpeechToTextNoteActivity acti) {
		this.activity = acti;
	}

	/**
	 * Cancelling the dialog, by back key or outside touch, ends the whole activity rather than
	 * only the dialog.
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
