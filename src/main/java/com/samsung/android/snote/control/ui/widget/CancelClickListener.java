package com.samsung.android.snote.control.ui.widget;

import android.content.DialogInterface;

/**
 * 취소버튼이 눌려진것을 확인하기 위한 Listener
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	/** parents activity object */
	final WidgetSpeechToTextNoteActivity activity;


	/**
	 * Constructor
	 * 
	 * @param acti
	 *            WidgetSpeechToTextNoteActivity
	 */
	CancelClickListener(WidgetSpeechToTextNoteActivity acti) {
		this.activity = acti;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A null dialog does nothing; the activity only finishes after its dialog has been
		// dismissed.
		if (dialog != null) {
			dialog.dismiss();
			this.activity.finish();
		}
	}
}
