/*
 * Forwards every call to library.log.Logger with its arguments unchanged and holds no state. Some
 * pairs reach the very same method there, verbose with logVerbose and info with logInfo; d, debug
 * and log each reach a DEBUG-level method, and startTrace and endTrace use that logger's shared
 * timers.
 */
package com.samsung.android.snote.library.logging;

/**
 * Logger of the recognition indexer and some note tasks; writes through library.log.Logger.
 */
public final class Logger {

	private Logger() {
	}

	public static void verbose(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.verbose(source, message, args);
	}

	public static void logVerbose(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.verbose(source, message, args);
	}

	public static void d(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.d(source, message, args);
	}

	public static void debug(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.debug(source, message, args);
	}

	/**
	 * Resolves to the DEBUG message overload log(Object, String, Object...), not the timer lap
	 * log(int, String, String).
	 */
	public static void log(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.log(source, message, args);
	}

	public static void info(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.info(source, message, args);
	}

	public static void logInfo(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.info(source, message, args);
	}

	public static void warn(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.warn(source, message, args);
	}

	public static void error(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.error(source, message, args);
	}

	/**
	 * A negative id picks the lowest free id; hand the result to endTrace.
	 */
	public static int startTrace(int id) {
		return com.samsung.android.snote.library.log.Logger.startTrace(id);
	}

	/**
	 * Appends " / elapsed time: " and the milliseconds, then drops the timer; an unknown id logs
	 * the message alone.
	 */
	public static void endTrace(int id, String tag, String message) {
		com.samsung.android.snote.library.log.Logger.endTrace(id, tag, message);
	}
}
