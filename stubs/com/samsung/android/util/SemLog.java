/* Stand-in for the device maker's log (com.samsung.android.util.SemLog), which no registry serves: its secure-log lines go to the platform log. */
package com.samsung.android.util;

import android.util.Log;

public final class SemLog {
    private SemLog() {
    }

    public static int secE(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int secV(String tag, String msg) {
        return Log.v(tag, msg);
    }
}
