package com.samsung.android.snote.library.pen.config;

import android.content.Context;
import android.os.Build;

import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;

/**
 * Which pens the toolbar offers: the Montblanc pens come with a Montblanc device that also has the
 * Montblanc plug-in set up (the pen settings' own test).
 */
public final class PenSupportChecker {

	private PenSupportChecker() {
	}

	public static boolean isMontblancModel() {
		return Build.MODEL != null && Build.MODEL.toUpperCase().contains("MONTBLANC");
	}

	public static boolean isMontblancEnabled(Context context) {
		return MontblancHelper.isMontblancSupported(context);
	}
}
