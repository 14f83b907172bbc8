package com.samsung.android.snote.library.analytics;

import android.content.Context;

/**
 * Feature usage logging of the home and widget screens; written by library.usagelog.Analytics.
 */
public final class EventLogger {

	private EventLogger() {
	}

	public static void logEvent(Context context, String feature) {
		com.samsung.android.snote.library.usagelog.Analytics.logAppFeature(context, feature);
	}
}
