/*
 * Shows a blinking blue LED notification when the screen turns off and removes it when the screen
 * turns on. This happens only if the device has the LED pattern file and both LED indicator
 * settings are enabled. onReceive saves the incoming context in a field, and showLedNotification
 * reads it from there, so the helper acts only after a receive has set it.
 */
package com.samsung.android.snote.control.core.init;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;

import com.samsung.android.snote.library.log.Logger;

import java.io.File;

public final class ScreenStateReceiver extends BroadcastReceiver {
	/**
	 * Used by both notify and cancel, so the screen-on broadcast removes the same notification
	 * that screen-off posted.
	 */
	private static final int LED_NOTIFICATION_ID = 19999;

	private Context context;

	public ScreenStateReceiver() {
		this.context = null;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {

		Logger.log("ScreenReceiver", "onReceive() intent:" + intent); //$NON-NLS-1$ //$NON-NLS-2$

		if (intent != null && intent.getAction() != null) {
			Logger.log("ScreenReceiver", "onReceive() action:" + intent.getAction()); //$NON-NLS-1$ //$NON-NLS-2$

			// Saved for showLedNotification. Until a broadcast with an action arrives, the field
			// stays null and the helper does nothing.
			this.context = context;

			if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) { //$NON-NLS-1$
				this.showLedNotification(true);
			} else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) { //$NON-NLS-1$
				this.showLedNotification(false);
			}

		}
	}

	/**
	 * Shows or hides the memo LED notification when the device has an LED and it is enabled in settings.
	 * 
	 * @param show
	 * 
	 */
	private void showLedNotification(final boolean show) {

		Logger.log("ScreenReceiver", "showHideLedNotification() show:" + show); //$NON-NLS-1$ //$NON-NLS-2$

		// LED presence is judged only by whether this sysfs file exists.
		final boolean hasLed = new File("/sys/class/sec/led/led_pattern").exists(); //$NON-NLS-1$
		Logger.log("VRUtils", "hasLED() result:" + hasLed); //$NON-NLS-1$ //$NON-NLS-2$

		if (hasLed && this.context != null) {
			final Context context = this.context;
			boolean ledEnabled = true;
			// Each setting defaults to 1 when unset, so a missing value counts as enabled. If
			// either one is 0, the notification is neither posted nor cancelled.
			if (Settings.System.getInt(context.getContentResolver(), "led_indicator_voice_recording", 1) != 0 //$NON-NLS-1$
					&& Settings.System.getInt(context.getContentResolver(), "led_indicator_missed_event", 1) != 0) { //$NON-NLS-1$
				Logger.log("VRUtils", "isEnabledLED() true"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				Logger.log("VRUtils", "isEnabledLED() false"); //$NON-NLS-1$ //$NON-NLS-2$
				ledEnabled = false;
			}
			if (ledEnabled) {
				Logger.log("VRUtils", "toggleMemoLed() enable:" + show); //$NON-NLS-1$ //$NON-NLS-2$
				final NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				if (show) {
					final Notification notification = new Notification();
					// Opaque blue, lit 500 ms and dark 500 ms, so it blinks once per second.
					notification.ledARGB = Color.argb(255, 0, 0, 255);
					notification.flags |= Notification.FLAG_SHOW_LIGHTS;
					notification.ledOnMS = 500;
					notification.ledOffMS = 500;
					notificationManager.notify(LED_NOTIFICATION_ID, notification);
				} else {
					notificationManager.cancel(LED_NOTIFICATION_ID);
				}
			}
		}
	}
}
