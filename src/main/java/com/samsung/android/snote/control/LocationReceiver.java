/*
 * Broadcast receiver for location provider changes. When the secure location mode reads as off, it
 * writes 0 to the system setting tag_current_location_snote. Null intents or actions are logged
 * and ignored, and other actions only get logged.
 */
package com.samsung.android.snote.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.samsung.android.snote.library.debug.Logger;

final class LocationReceiver extends BroadcastReceiver {

	final SNoteApp app;

	LocationReceiver(SNoteApp app) {
		this.app = app;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.info(this, "onReceive(), ReceiverLocationChanged()");
		if (intent == null) {
			Logger.warn(this, "onReceive(), intent null");
			return;
		}
		String action = intent.getAction();
		if (action == null) {
			Logger.warn(this, "onReceive(), action null");
			return;
		}
		Logger.info(this, "onReceive(), action" + action);

		if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
			Logger.warn(this, "android.location.PROVIDERS_CHANGED Received");
			boolean isEnabledGPS = false;

			// LOCATION_MODE_OFF is also the default, so a missing setting counts as off and clears
			// the flag.
			int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
			isEnabledGPS = (mode != Settings.Secure.LOCATION_MODE_OFF);
			if (!isEnabledGPS) {
				// Only the off case writes, so turning location back on leaves the setting as it
				// was.
				Settings.System.putInt(context.getContentResolver(), "tag_current_location_snote", 0);
			}
		}
	}
}
