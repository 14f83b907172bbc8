package com.samsung.android.snote.control.ui.note.pageoption;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the background settings screen when the note screen that it belongs to finishes.
 */
final class NoteFinishReceiver extends BroadcastReceiver {
	private final BGSettingActivity activity;

	NoteFinishReceiver(BGSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("snote.intent.action.NOTEACTIVITY_FINISH".equals(intent.getAction())) {
			activity.finish();
		}
	}
}
