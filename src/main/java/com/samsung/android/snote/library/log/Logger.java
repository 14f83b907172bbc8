package com.samsung.android.snote.library.log;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.samsung.android.snote.library.debuglog.DebugSettings;

import java.util.IllegalFormatException;

/**
 * Logging of the application to android.util.Log.<br>
 * <br>
 * A source is a tag String or an object whose simple class name is the tag. A message with '%'
 * specifiers is formatted with the arguments; without them the arguments are appended after a
 * space. A Throwable as last argument is logged with its stack trace. Every level is gated by
 * DebugSettings.isLoggingEnabled(), the one log switch of the process.
 */
public final class Logger {

	private static final String DEFAULT_TAG = "SNote";

	/**
	 * Last toast shown by showMessage; a new one replaces it.
	 */
	private static Toast toast = null;

	/**
	 * Start times in System.nanoTime units keyed by log id.
	 */
	private static final SparseArray<Long> startTimes = new SparseArray<Long>();

	private Logger() {
	}

	// ---- verbose

	public static void v(Object source, String message, Object... args) {
		write(Log.VERBOSE, source, message, args);
	}

	public static void verbose(Object source, String message, Object... args) {
		write(Log.VERBOSE, source, message, args);
	}

	public static void trace(Object source, CharSequence message, Object... args) {
		write(Log.VERBOSE, source, message == null ? null : message.toString(), args);
	}

	// ---- debug

	public static void d(Object source, String message, Object... args) {
		write(Log.DEBUG, source, message, args);
	}

	public static void debug(Object source, String message, Object... args) {
		write(Log.DEBUG, source, message, args);
	}

	public static void debugFormat(Object source, String format, Object... args) {
		write(Log.DEBUG, source, format, args);
	}

	public static void log(Object source, String message, Object... args) {
		write(Log.DEBUG, source, message, args);
	}

	public static void logf(Object source, String format, Object... args) {
		write(Log.DEBUG, source, format, args);
	}

	public static void print(Object source, String message, Object... args) {
		write(Log.DEBUG, source, message, args);
	}

	// ---- info

	public static void i(Object source, String message, Object... args) {
		write(Log.INFO, source, message, args);
	}

	public static void info(Object source, String message, Object... args) {
		write(Log.INFO, source, message, args);
	}

	public static void notice(Object source, String message, Object... args) {
		write(Log.INFO, source, message, args);
	}

	/**
	 * Logs a name and its value, as "name = value".
	 */
	public static void infoValue(Object source, String name, Object value) {
		write(Log.INFO, source, name + " = " + value);
	}

	// ---- warn

	public static void w(Object source, String message, Object... args) {
		write(Log.WARN, source, message, args);
	}

	public static void warn(Object source, String message, Object... args) {
		write(Log.WARN, source, message, args);
	}

	public static void warning(Object source, String message, Object... args) {
		write(Log.WARN, source, message, args);
	}

	// ---- error

	public static void e(Object source, String message, Object... args) {
		write(Log.ERROR, source, message, args);
	}

	public static void error(Object source, String message, Object... args) {
		write(Log.ERROR, source, message, args);
	}

	public static void logError(Object source, String message, Object... args) {
		write(Log.ERROR, source, message, args);
	}

	/**
	 * Logged at the assert level, whatever the log switch says.
	 */
	public static void fatal(Object source, String message, Object... args) {
		Object[] rest = withoutThrowable(args);
		Throwable tr = lastThrowable(args);
		String text = formatMessage(message, rest);
		if (tr != null) {
			text = text + '\n' + Log.getStackTraceString(tr);
		}
		Log.println(Log.ASSERT, toTag(source), text);
	}

	// ---- timing

	/**
	 * Starts a timer. A negative id asks for a free one.
	 * 
	 * @param logId
	 *            timer id, or -1
	 * @return the timer id to hand to log / end
	 */
	public static int start(int logId) {
		synchronized (startTimes) {
			if (logId < 0) {
				logId = 0;
				while (startTimes.indexOfKey(logId) >= 0) {
					logId++;
				}
			}
			// Reusing an id overwrites its earlier start time.
			startTimes.put(logId, Long.valueOf(System.nanoTime()));
		}
		return logId;
	}

	public static int startTrace(int logId) {
		return start(logId);
	}

	public static int beginTrace(int logId) {
		return start(logId);
	}

	public static int startMeasure(int logId) {
		return start(logId);
	}

	public static int getLogId(int logId) {
		return start(logId);
	}

	/**
	 * Logs the time since start(logId) and keeps the timer, so later laps measure from the same
	 * start. An unknown id logs the message alone.
	 */
	public static void log(int logId, String tag, String message) {
		logTime(logId, tag, message, false);
	}

	/**
	 * Logs the time since start(logId) and drops the timer.
	 */
	public static void end(int logId, String tag, String message) {
		logTime(logId, tag, message, true);
	}

	public static void endTrace(int logId, String tag, String message) {
		logTime(logId, tag, message, true);
	}

	public static void endMeasure(int logId, String tag, String message) {
		logTime(logId, tag, message, true);
	}

	private static void logTime(int logId, String tag, String message, boolean remove) {
		long startTime;
		synchronized (startTimes) {
			Long value = startTimes.get(logId);
			startTime = value == null ? -1L : value.longValue();
			if (remove) {
				startTimes.remove(logId);
			}
		}
		if (startTime < 0) {
			write(Log.DEBUG, tag, message);
		} else {
			// Nanoseconds to milliseconds: 2,500,000 ns gives 2.5.
			double msec = (System.nanoTime() - startTime) / 1000000d;
			write(Log.DEBUG, tag, message + " / elapsed time: " + msec);
		}
	}

	// ---- toast

	public static void showMessage(Context context, String message) {
		// The previous toast is cancelled so rapid calls replace it instead of queueing behind it.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	// ---- common

	public static boolean isEnabled() {
		return DebugSettings.isLoggingEnabled();
	}

	static void write(int priority, Object source, String message, Object... args) {
		if (!DebugSettings.isLoggingEnabled()) {
			return;
		}
		String tag = toTag(source);
		Throwable tr = lastThrowable(args);
		String text = formatMessage(message, withoutThrowable(args));
		if (tr != null) {
			text = text + '\n' + Log.getStackTraceString(tr);
		}
		Log.println(priority, tag, text);
	}

	static String toTag(Object source) {
		if (source == null) {
			return DEFAULT_TAG;
		}
		if (source instanceof String) {
			return (String) source;
		}
		if (source instanceof Class) {
			return ((Class<?>) source).getSimpleName();
		}
		return source.getClass().getSimpleName();
	}

	/**
	 * With no arguments the message is kept as it is, so a '%' in it is printed; with arguments it
	 * is a String.format pattern when it holds one, else the arguments follow it.
	 */
	static String formatMessage(String message, Object... args) {
		if (message == null) {
			message = "null";
		}
		if (args == null || args.length == 0) {
			return message;
		}
		if (message.indexOf('%') >= 0) {
			try {
				return String.format(message, args);
			} catch (IllegalFormatException e) {
				// falls through: the arguments are appended as they are
			}
		}
		StringBuilder sb = new StringBuilder(message);
		for (Object arg : args) {
			sb.append(' ').append(arg);
		}
		return sb.toString();
	}

	private static Throwable lastThrowable(Object[] args) {
		if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
			return (Throwable) args[args.length - 1];
		}
		return null;
	}

	private static Object[] withoutThrowable(Object[] args) {
		if (lastThrowable(args) == null) {
			return args;
		}
		Object[] rest = new Object[args.length - 1];
		System.arraycopy(args, 0, rest, 0, rest.length);
		return rest;
	}
}
