/*
 * Delegates each call unchanged to library.log.Logger, which picks the tag, formats the message
 * and checks the shared log switch; startTiming and endTiming map onto that logger's start and
 * end.
 */
package com.samsung.android.snote.library.debug;

/**
 * Logger of the Application, the provider and the image loader; writes through
 * library.log.Logger.
 */
public final class Logger {

	private Logger() {
	}

	/**
	 * Verbose through error print nothing while the shared log switch is off.
	 */
	public static void verbose(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.verbose(source, message, args);
	}

	public static void debug(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.debug(source, message, args);
	}

	public static void info(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.info(source, message, args);
	}

	public static void warn(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.warn(source, message, args);
	}

	public static void error(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.error(source, message, args);
	}

	/**
	 * Always logged, at the assert level.
	 */
	public static void fatal(Object source, String message, Object... args) {
		com.samsung.android.snote.library.log.Logger.fatal(source, message, args);
	}

	/**
	 * A negative id makes the lowest free id be chosen; pass the returned id to endTiming, which
	 * logs the elapsed milliseconds and drops the timer.
	 */
	public static int startTiming(int id) {
		return com.samsung.android.snote.library.log.Logger.start(id);
	}

	public static void endTiming(int id, String tag, String message) {
		com.samsung.android.snote.library.log.Logger.end(id, tag, message);
	}
}
