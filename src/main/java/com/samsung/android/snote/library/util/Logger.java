/*
 * Static logging calls that pass source, message and arguments unchanged to the same-named method
 * of library.log.Logger, except detail and fine, which both go to its verbose method. The class
 * keeps no state, so calls can come from any caller in any order.
 */
package com.samsung.android.snote.library.util;

/**
 * Logger of the stroke search provider and some screens; writes through library.log.Logger.
 */
public final class Logger {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private Logger() {
	}

	public static void verbose(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.verbose(source, message, args);
	}

	/**
	 * Finer than verbose; logged at the verbose level.
	 */
	public static void detail(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.verbose(source, message, args);
	}

	/**
	 * Like detail, fine has no level of its own and is written through verbose.
	 */
	public static void fine(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.verbose(source, message, args);
	}

	/**
	 * The only method taking a CharSequence message; it is passed to trace as is, without turning
	 * it into a String.
	 */
	public static void trace(Object source, CharSequence message, Object... args) {
		com.samsung.android.snote.library.log.Logger.trace(source, message, args);
	}

	/**
	 * d and debug, like i and info, forward to separately named target methods rather than to one
	 * another.
	 */
	public static void d(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.d(source, message, args);
	}

	public static void debug(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.debug(source, message, args);
	}

	public static void log(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.log(source, message, args);
	}

	public static void i(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.i(source, message, args);
	}

	public static void info(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.info(source, message, args);
	}

	public static void error(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.error(source, message, args);
	}
}
