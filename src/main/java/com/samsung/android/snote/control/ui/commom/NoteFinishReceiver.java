/*
 * Broadcast receiver that closes the tag activity when the note activity's finish action arrives,
 * and ignores every other action.
 */
package com.samsung.android.snote.control.ui.commom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.library.log.Logger;

final class NoteFinishReceiver extends BroadcastReceiver {

	final AddTagActivity activity;


	NoteFinishReceiver(AddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, final Intent intent) {
		if (intent.getAction().equals("com.samsung.android.snote.control.ui.note.NoteActivity.finish")) {
			Logger.d("AddTagActivity", "ACTION_NOTEACTIVITY_FINISH finish()");
			// The result is set before finish() so the caller receives RESULT_CANCELED rather than
			// a tag result.
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}

}
