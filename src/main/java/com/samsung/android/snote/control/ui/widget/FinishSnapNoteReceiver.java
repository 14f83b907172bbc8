package com.samsung.android.snote.control.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the snap note activity when the app broadcasts that the snap note started from the
 * widget is done ("snote.intent.action.WIDGET_FINISH_SNAPNOTE").
 */
final class FinishSnapNoteReceiver extends BroadcastReceiver {
	private final WidgetActivity activity;

	FinishSnapNoteReceiver(WidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("snote.intent.action.WIDGET_FINISH_SNAPNOTE".equals(intent.getAction())) {
			this.activity.finish();
		}
	}
}
