/*
 * Stand-in for the dictation SDK's logger (the SDK's core): writes to the Android log under the class name
 * of the object that logs.
 */
package com.ixnotec.recognizer;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    private static String tag(Object source) {
        return source == null ? "Recognizer" : source.getClass().getSimpleName();
    }

    public static void debug(Object source, String message) {
        Log.d(tag(source), message);
    }

    public static void debug(Object source, String message, Throwable error) {
        Log.d(tag(source), message, error);
    }

    public static void error(Object source, String message) {
        Log.e(tag(source), message);
    }
}
