package com.samsung.android.snote.util;

import android.os.Vibrator;

/**
 * Tells whether a long press can be felt: only where the device has a vibrator.
 */
public final class VibratorChecker {

	private VibratorChecker() {
	}

	public static boolean isHapticEnabled(Vibrator vibrator) {
		return vibrator != null && vibrator.hasVibrator();
	}
}
