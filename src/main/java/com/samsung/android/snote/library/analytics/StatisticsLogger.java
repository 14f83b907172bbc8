/*
 * Forwards pen attach events to library.usagelog.Analytics: insertLog sends a bare feature name to
 * logAppFeature, and insertLogDetail adds one extra key and value through logAppFeatureWithExtra.
 */
package com.samsung.android.snote.library.analytics;

import android.content.Context;

/**
 * Feature usage logging of the pen attach events; written by library.usagelog.Analytics.
 */
public final class StatisticsLogger {

	private StatisticsLogger() {
	}

	public static void insertLog(Context context, String feature) {
		com.samsung.android.snote.library.usagelog.Analytics.logAppFeature(context, feature);
	}

	public static void insertLogDetail(Context context, String feature, String extra, String value) {
		com.samsung.android.snote.library.usagelog.Analytics.logAppFeatureWithExtra(context, feature, extra, value);
	}
}
