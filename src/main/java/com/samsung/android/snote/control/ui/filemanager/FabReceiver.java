package com.samsung.android.snote.control.ui.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the quick menu when the app asks it to finish.
 */
final class FabReceiver extends BroadcastReceiver {
	final MainHomeFabOpenActivity activity;

	FabReceiver(MainHomeFabOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("snote.intent.action.MAIN_MAINHOMEFABOPENACTIVITY_FINISH".equals(intent.getAction())) {
			this.activity.finish();
		}
	}
}
