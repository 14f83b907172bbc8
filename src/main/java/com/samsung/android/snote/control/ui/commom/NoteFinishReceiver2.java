/*
 * Broadcast receiver that closes the tag activity with a cancelled result when the note screen's
 * finish action arrives.
 */
package com.samsung.android.snote.control.ui.commom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.library.util.Logger;

final class NoteFinishReceiver2 extends BroadcastReceiver {
	
	NoteFinishReceiver2(AMapAddTagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.samsung.android.snote.control.ui.note.NoteActivity.finish")) {
			Logger.d("AMapAddTagActivity", "ACTION_NOTEACTIVITY_FINISH finish()");
			// The result is set before finish so the caller receives RESULT_CANCELED; broadcasts
			// with any other action are ignored.
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}

	private final AMapAddTagActivity activity;
}
