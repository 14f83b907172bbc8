/*
 * Stand-in for the device maker's system properties (android.os.SemSystemProperties), which no
 * registry serves. It reads the platform's system properties (the hidden
 * android.os.SystemProperties), as the maker's class does.
 */
package android.os;

import java.lang.reflect.Method;

public class SemSystemProperties {

    private SemSystemProperties() {
    }

    /** The property's value, or "" where it is not set. */
    public static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }

    /** The property as a number, or def where it is not set or not a number. */
    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
