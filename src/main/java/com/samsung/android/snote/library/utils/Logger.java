package com.samsung.android.snote.library.utils;

/**
 * Debug logger of the file manager; writes through library.log.Logger.
 */
public final class Logger {

	private Logger() {
	}

	public static void d(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.d(source, message, args);
	}
}
