package com.samsung.android.camera.core2.util;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Log of the camera core, written to android.util.Log under the "CameraCore2/" prefix. A message
 * with arguments is a String.format pattern; a Throwable as last argument is logged with its
 * stack trace.
 */
public final class CLog {

    private static final String TAG_PREFIX = "CameraCore2/";

    /**
     * Log tag of one class or instance of the camera core.
     */
    public static final class Tag {
        private final String tag;

        public Tag(String tag) {
            this.tag = TAG_PREFIX + tag;
        }

        @Override
        public String toString() {
            return tag;
        }
    }

    private CLog() {
    }

    public static void v(Tag tag, String message, Object... args) {
        write(Log.VERBOSE, tag, message, args);
    }

    public static void d(Tag tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, args);
    }

    public static void i(Tag tag, String message, Object... args) {
        write(Log.INFO, tag, message, args);
    }

    public static void w(Tag tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void e(Tag tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    private static void write(int priority, Tag tag, String message, Object... args) {
        Throwable tr = null;
        int count = args.length;
        if (count > 0 && args[count - 1] instanceof Throwable) {
            tr = (Throwable) args[count - 1];
            count--;
        }
        String text = String.valueOf(message);
        if (count > 0) {
            Object[] formatArgs = new Object[count];
            System.arraycopy(args, 0, formatArgs, 0, count);
            try {
                text = String.format(text, formatArgs);
            } catch (IllegalFormatException e) {
                // the pattern does not fit the arguments: they follow the message as they are
                StringBuilder sb = new StringBuilder(text);
                for (Object arg : formatArgs) {
                    sb.append(' ').append(arg);
                }
                text = sb.toString();
            }
        }
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag == null ? TAG_PREFIX : tag.toString(), text);
    }
}
