/*
 * Wraps android.util.Log so that every log call is dropped unless LogConfigManager.isEnabledLog()
 * is true, and adds timing and toast helpers. A tag is either the String passed as obj or the
 * simple class name of obj, and a message goes through String.format only when arguments are
 * given. beginTime and endTime share the static sBeginTime slots. showToast keeps the last Toast
 * in sToast so that a new one replaces it.
 */
package com.samsung.android.snote.control.core.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Application log wrapper class.
 */
public class Log {

    /**
     * Number of timing slots; valid indexes run from 0 to 3.
     */
    public static final int MAX_CHECK_TIME = 4;
    private static Toast sToast;
    private static long[] sBeginTime = new long[MAX_CHECK_TIME];

    private static final String getTag(Object obj) {
        // obj must not be null: a null fails the instanceof test and then obj.getClass() throws
        // NullPointerException.
        return (obj instanceof String) ? (String) obj : obj.getClass().getSimpleName();
    }

    /**
     * beginTime
     * @param idx int
     */
    public static void beginTime(int idx) {
        if (!LogConfigManager.isEnabledLog()) return;

        // idx must be from 0 to 3; an index of 4 or more is ignored.
        if (idx < MAX_CHECK_TIME) {
            sBeginTime[idx] = System.currentTimeMillis();
        }
    }

    /**
     * endTime.
     * @param idx int
     * @param tag String
     * @param msg String
     */
    public static void endTime(int idx, String tag, String msg) {
        if (!LogConfigManager.isEnabledLog()) return;

        if (idx < MAX_CHECK_TIME) {
            // If beginTime never stored a time for idx, for example because logging was off at
            // that point, the slot is still 0 and the logged value is the current epoch time in
            // milliseconds rather than a duration.
            long elapsedTime = System.currentTimeMillis() - sBeginTime[idx];
            android.util.Log.i(tag, msg + " / elapsed time " + elapsedTime);
        }
    }

    /**
     * showToast.
     * @param context Context
     * @param msg String
     * @param args Object...
     */
    public static void showToast(Context context, String msg, Object... args) {
        // Unlike the log methods, this is not gated by the log setting. Without args the message
        // is shown as it is, so a '%' in it is not read as a format specifier.
        final String newMSG = (args.length > 0) ? String.format(msg, args) : msg;

        // Cancelling the previous toast makes rapid calls replace the message rather than queue
        // behind it.
        if (sToast != null) {
            sToast.cancel();
        }

        sToast = Toast.makeText(context, newMSG, Toast.LENGTH_SHORT);
        sToast.show();
    }

    /**
     * d
     * @param obj Object
     * @param msg String
     * @param args Object...
     */
    public static void d(Object obj, String msg, Object... args) {

        if (!LogConfigManager.isEnabledLog()) return;

        // Formatting is skipped when no args are given, so a message containing '%' logs
        // unchanged; with args, a format string that does not match them makes String.format
        // throw.
        if (args.length == 0) {
            android.util.Log.d(getTag(obj), msg);
        } else {
            android.util.Log.d(getTag(obj), String.format(msg, args));
        }
    }

    /**
     * v
     * @param obj Object
     * @param msg String
     * @param args Object...
     */
    public static void v(Object obj, String msg, Object... args) {

        // Checked first so that the tag lookup and formatting are skipped entirely when logging is
        // off.
        if (!LogConfigManager.isEnabledLog()) return;

        if (args.length == 0) {
            android.util.Log.v(getTag(obj), msg);
        } else {
            android.util.Log.v(getTag(obj), String.format(msg, args));
        }
    }

    /**
     * i.
     * @param obj Object
     * @param msg String
     * @param args Object
     */
    public static void i(Object obj, String msg, Object... args) {

        if (!LogConfigManager.isEnabledLog()) return;

        if (args.length == 0) {
            android.util.Log.i(getTag(obj), msg);
        } else {
            android.util.Log.i(getTag(obj), String.format(msg, args));
        }
    }

    /**
     * e.
     * @param obj Object
     * @param msg String
     * @param args Object...
     */
    public static void e(Object obj, String msg, Object... args) {

        // Errors are dropped like every other level when the flag is off.
        if (!LogConfigManager.isEnabledLog()) return;

        if (args.length == 0) {
            android.util.Log.e(getTag(obj), msg);
        } else {
            android.util.Log.e(getTag(obj), String.format(msg, args));
        }
    }

    /**
     * w.
     * @param obj Object
     * @param msg String
     * @param args Object...
     */
    public static void w(Object obj, String msg, Object... args) {

        if (!LogConfigManager.isEnabledLog()) return;

        if (args.length == 0) {
            android.util.Log.w(getTag(obj), msg);
        } else {
            android.util.Log.w(getTag(obj), String.format(msg, args));
        }
    }

    /**
     * Log.wtf.
     * @param obj Object
     * @param msg String
     * @param args Object...
     */
    public static void wtf(Object obj, String msg, Object... args) {

        if (!LogConfigManager.isEnabledLog()) return;

        if (args.length == 0) {
            android.util.Log.wtf(getTag(obj), msg);
        } else {
            android.util.Log.wtf(getTag(obj), String.format(msg, args));
        }
    }
}
