package com.samsung.android.snote.control.ui.widget;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Download button of the "voice recorder missing" dialog: opens the store page of the voice
 * recorder, then closes the dialog and the activity.
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {
	final WidgetSpeechToTextNoteActivity activity;

	DownloadClickListener(WidgetSpeechToTextNoteActivity acti) {
		this.activity = acti;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sec.android.app.voicenote"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			this.activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		this.activity.finish();
	}
}
