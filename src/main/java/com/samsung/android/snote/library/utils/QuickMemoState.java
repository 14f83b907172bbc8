package com.samsung.android.snote.library.utils;

/**
 * Whether the quick memo service has been started from the home screen's quick menu.
 */
public final class QuickMemoState {
	private static boolean serviceStarted;

	private QuickMemoState() {
	}

	public static void onServiceStarted() {
		serviceStarted = true;
	}
}
