package com.samsung.android.snote.library.usage;

import android.content.Context;

/**
 * Feature and template usage logging of the setup wizard; written by
 * library.usagelog.Analytics.
 */
public final class UsageLogger {

	private UsageLogger() {
	}

	public static void insertLog(Context context, String feature) {
		com.samsung.android.snote.library.usagelog.Analytics.logAppFeature(context, feature);
	}

	public static void insertLog(Context context, String path, boolean isLandscape) {
		com.samsung.android.snote.library.usagelog.Analytics.logTemplateUsage(context, path, isLandscape);
	}
}
