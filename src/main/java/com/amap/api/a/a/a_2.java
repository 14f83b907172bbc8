/*
 * Argument checks: return a value unchanged unless it is null, or throw IllegalStateException when
 * a condition is false, using the message's string form.
 */
package com.amap.api.a.a;

public final class a_2 {
    public static <T> T a(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    public static void a(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
