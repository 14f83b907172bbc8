/*
 * Stand-in for the vendor's secure log (android.util.secutil.Log), which no package registry
 * serves. It writes to the platform log.
 */
package android.util.secutil;

public final class Log {
    private Log() {
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }
}
