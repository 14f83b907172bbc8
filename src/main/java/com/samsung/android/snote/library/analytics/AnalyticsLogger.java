package com.samsung.android.snote.library.analytics;

import android.content.Context;

/**
 * Feature usage logging of the widgets; written by library.usagelog.Analytics.
 */
public final class AnalyticsLogger {

	private AnalyticsLogger() {
	}

	public static void logEvent(Context context, String feature) {
		com.samsung.android.snote.library.usagelog.Analytics.logAppFeature(context, feature);
	}
}
