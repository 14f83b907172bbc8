/*
 * Each method forwards to library.usagelog.Analytics and keeps no state of its own. Most pass only
 * the feature name to logAppFeature; the two four-argument methods add one extra key and value
 * through logAppFeatureWithExtra, and setDefaultTemplate sends a template path and orientation to
 * logTemplateUsage.
 */
package com.samsung.android.snote.library.analytics;

import android.content.Context;

/**
 * Feature usage logging under the names the screens call; the entries are written by
 * library.usagelog.Analytics through the context provider.
 */
public final class Analytics {

	private Analytics() {
	}

	public static void insertLog(Context context, String feature) {
		com.samsung.android.snote.library.usagelog.Analytics.logAppFeature(context, feature);
	}

	public static void logEvent(Context context, String feature) {
		com.samsung.android.snote.library.usagelog.Analytics.logAppFeature(context, feature);
	}

	/**
	 * Same result as logEventWithExtra: both reach logAppFeatureWithExtra with the arguments in
	 * the same order.
	 */
	public static void logEvent(Context context, String feature, String extra, String value) {
		com.samsung.android.snote.library.usagelog.Analytics.logAppFeatureWithExtra(context, feature, extra, value);
	}

	public static void logEventWithExtra(Context context, String feature, String extra, String value) {
		com.samsung.android.snote.library.usagelog.Analytics.logAppFeatureWithExtra(context, feature, extra, value);
	}

	public static void logScreenEvent(Context context, String feature) {
		com.samsung.android.snote.library.usagelog.Analytics.logAppFeature(context, feature);
	}

	public static void sendEvent(Context context, String feature) {
		com.samsung.android.snote.library.usagelog.Analytics.logAppFeature(context, feature);
	}

	public static void sendLog(Context context, String feature) {
		com.samsung.android.snote.library.usagelog.Analytics.logAppFeature(context, feature);
	}

	/**
	 * Only logs the feature name; nothing about a cover is set or stored here.
	 */
	public static void setDefaultCover(Context context, String feature) {
		com.samsung.android.snote.library.usagelog.Analytics.logAppFeature(context, feature);
	}

	/**
	 * Logs the use of a template by its file path.
	 */
	public static void setDefaultTemplate(Context context, String path, boolean isLandscape) {
		// No feature name is logged for this call; the path and landscape flag go unchanged to
		// logTemplateUsage.
		com.samsung.android.snote.library.usagelog.Analytics.logTemplateUsage(context, path, isLandscape);
	}
}
