package com.samsung.android.snote.library.debuglog;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

/**
 * 로깅 처리 클라스 <br>
 * <br>
 * Logging 관련된 클라스
 * 
 */
public final class Logger {
	
	/**
	 * 마지막으로 표시된 toast
	 */
	private static Toast toast = null;

	/**
	 * Start times in System.nanoTime units keyed by timer id; an entry stays until logElapsedTime
	 * removes it.
	 */
	private static final SparseArray<Long> startTimes = new SparseArray<Long>();

	/**
	 * Object 를 이용한 Tag 생성 <br>
	 * 
	 * @param abbr
	 *            짧은 버전의 log tag 여부
	 * @param source
	 *            수집된 객체
	 * @return Log Tag
	 */
	private static String toTag(boolean abbr, Object source) {
		// A String source is used as the tag as is; any other object gives its class's simple
		// name. A null source throws NullPointerException.
		String tag;
		if (source instanceof String) {
			tag = (String) source;
		} else {
			Class<?> sourceClass = source.getClass();
			tag = sourceClass.getSimpleName();
		}
		return tag;
	}

	/**
	 * 시간경과를 보기 위한 로깅 방법 <br>
	 * 
	 * @param timerId
	 *            timer id
	 * @return timer id
	 */
	public static int startTimer(int timerId) {
		// Outside debug builds no timer is stored and -1 is returned, so the lap and elapsed calls
		// log nothing.
		if (!DebugSettings.isDebugBuild()) {
			return -1;
		}
		// A negative id asks for a generated one: the scan starts at 0 and increments on each
		// matching key.
		if (timerId < 0) {
			timerId = 0;
			int size = startTimes.size();
			for (int i = 0; i < size; i++) {
				if (startTimes.keyAt(i) == timerId) {
					timerId++;
					i = 0;
				}
			}
		}

		// Reusing an id overwrites its earlier start time.
		startTimes.put(timerId, Long.valueOf(System.nanoTime()));
		return timerId;
	}

	/**
	 * 실행시간 체크 <br>
	 * 
	 * @param timerID
	 *            timer ID
	 * @param source
	 *            log tag
	 * @param message
	 *            log message
	 */
	public static void logLapTime(int timerID, String source, String message) {
		if (DebugSettings.isDebugBuild()) {
			// -1 marks an unknown id; the timer is kept so later laps measure from the same start.
			final long startTime = startTimes.get(timerID, Long.valueOf(-1L)).longValue();
			if (startTime != -1L) {
				long elapsedTime = System.nanoTime() - startTime;
				// Nanoseconds to milliseconds: 2,500,000 ns gives 2.5.
				double msec = elapsedTime / 1000000d;
				debugTrace(source, message + " / lap time: " + msec);
			}
		}
	}

	/**
	 * 실행시간 체크 <br>
	 * 
	 * @param timerID
	 *            timer ID
	 * @param source
	 *            log tag
	 * @param message
	 *            log message
	 */
	public static void logElapsedTime(int timerID, String source, String message) {
		// Unlike logLapTime, the timer is removed after logging, so a second call for the same id
		// logs nothing.
		if (DebugSettings.isDebugBuild() && timerID >= 0) {
			final long startTime = startTimes.get(timerID, Long.valueOf(-1L)).longValue();
			if (startTime != -1L) {
				long elapsedTime = System.nanoTime() - startTime;
				double msec = elapsedTime / 1000000d;
				debugTrace(source, message + " / elapsed time: " + msec);
				startTimes.remove(timerID);
			}
		}
	}

	public static void showToast(Context context, String message, Object ... args) {
		
		// The previous toast is cancelled so rapid calls replace it instead of queueing behind it.
		if(Logger.toast != null){
			Logger.toast.cancel();
		}
		
		Logger.toast = Toast.makeText(context, formatMessage(false, message, args), Toast.LENGTH_SHORT);
		Logger.toast.show();
	}

	/**
	 * 디버그 로깅<br>
	 * 
	 * @param source
	 *            log tag (String or object)
	 * @param message
	 *            log message
	 * @param args
	 *            log argument
	 */
	public static void debug(Object source, String message, Object... args) {
		// Gated by isLoggingEnabled, which DebugSettings sets true in every build until
		// applyConfig or setLoggingEnabled changes it.
		if (DebugSettings.isLoggingEnabled()) {
			Log.d(toTag(true, source), formatMessage(true, message, args));
		}
	}

	/**
	 * 로그 상세레벨 로깅<br>
	 * 
	 * @param source
	 *            log tag (String or object)
	 * @param message
	 *            log message
	 * @param args
	 *            log argument
	 */
	public static void verbose(Object source, String message, Object... args) {
		if (DebugSettings.isLoggingEnabled()) {
			Log.v(toTag(true, source), formatMessage(true, message, args));
		}
	}

	/**
	 * 정보레벨 로깅<br>
	 * 
	 * @param source
	 *            log tag (String or object)
	 * @param message
	 *            log message
	 * @param args
	 *            log argument
	 */
	public static void info(Object source, String message, Object... args) {
		if (DebugSettings.isLoggingEnabled()) {
			Log.i(toTag(true, source), formatMessage(true, message, args));
		}
	}

	/**
	 * 오류레벨 로깅<br>
	 * 
	 * @param source
	 *            log tag (String or object)
	 * @param message
	 *            log message
	 * @param args
	 *            log argument
	 */
	public static void error(Object source, String message, Object... args) {
		if (DebugSettings.isLoggingEnabled()) {
			Log.e(toTag(true, source), formatMessage(true, message, args));
		}
	}
	
	/**
	 * 오류레벨 로깅<br>
	 * 
	 * @param source
	 *            log tag (String or object)
	 * @param message
	 *            log message
	 * @param args
	 *            log argument
	 */
	public static void logError(Object source, String message, Object... args) {
		if (DebugSettings.isLoggingEnabled()) {
			Log.e(toTag(true, source), formatMessage(true, message, args));
		}
	}

	/**
	 * 오류레벨 로깅 (항상 로깅처리)<br>
	 * 
	 * @param source
	 *            log tag (String or object)
	 * @param message
	 *            log message
	 * @param args
	 *            log argument
	 */
	public static void errorAlways(Object source, String message, Object... args) {
		// Ignores both isLoggingEnabled and the build type.
		Log.e(toTag(false, source), formatMessage(false, message, args));
	}

	/**
	 * debug 레벨 로깅 (항상 로깅처리)<br>
	 * 
	 * @param source
	 *            log tag (String or object)
	 * @param message
	 *            log message
	 * @param args
	 *            log argument
	 */
	public static void debugAlways(Object source, String message, Object... args) {
		Log.d(toTag(false, source), formatMessage(false, message, args));
	}

	/**
	 * info 레벨 로깅 (항상 로깅처리)<br>
	 * 
	 * @param source
	 *            log tag (String or object)
	 * @param message
	 *            log message
	 * @param args
	 *            log argument
	 */
	public static void infoAlways(Object source, String message, Object... args) {
		Log.i(toTag(false, source), formatMessage(false, message, args));
	}

	/**
	 * warn 레벨 로깅 (항상 로깅처리)<br>
	 * 
	 * @param source
	 *            log tag (String or object)
	 * @param message
	 *            log message
	 * @param args
	 *            log argument
	 */
	public static void warnAlways(Object source, String message, Object... args) {
		Log.w(toTag(false, source), formatMessage(false, message, args));
	}

	/**
	 * debug build 에서만 debug 레벨 로깅
	 * 
	 * @param source
	 *            log tag (String or object)
	 * @param message
	 *            log message
	 * @param args
	 *            log argument
	 */
	public static void debugTrace(Object source, String message, Object... args) {
		// Gated by the build type, not by isLoggingEnabled; only "eng" builds log.
		if (DebugSettings.isDebugBuild()) {
			Log.d(toTag(false, source), formatMessage(false, message, args));
		}
	}

	/**
	 * debug build 에서만 상세레벨 로깅
	 * 
	 * @param source
	 *            log tag (String or object)
	 * @param message
	 *            log message
	 * @param args
	 *            log argument
	 */
	public static void verboseTrace(Object source, String message, Object... args) {
		if (DebugSettings.isDebugBuild()) {
			Log.v(toTag(false, source), formatMessage(false, message, args));
		}
	}

	/**
	 * debug build 에서만 정보레벨 로깅
	 * 
	 * @param source
	 *            log tag (String or object)
	 * @param message
	 *            log message
	 * @param args
	 *            log argument
	 */
	public static void infoTrace(Object source, String message, Object... args) {
		if (DebugSettings.isDebugBuild()) {
			Log.i(toTag(false, source), formatMessage(false, message, args));
		}
	}

	/**
	 * Message formatting.<br>
	 * 
	 * @param fullLine
	 *            unused
	 * @param message
	 *            message or format string
	 * @param args
	 *            format arguments
	 * @return formatted message, or the message itself when there are no arguments
	 */
	private static String formatMessage(boolean fullLine, String message, Object... args) {
		// With no args the message is not formatted, so a '%' in it is printed as is; with args it
		// is a String.format pattern.
		return args.length > 0 ? String.format(message, args) : message;
	}
}
