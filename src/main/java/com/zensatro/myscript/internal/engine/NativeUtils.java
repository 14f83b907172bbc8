/*
 * Converts Java strings into zero-terminated UTF-8 Int8 arrays for native code.
 */
package com.zensatro.myscript.internal.engine;

import java.io.UnsupportedEncodingException;

public class NativeUtils {

    private NativeUtils() {
    }

    public static Int8[] toCStr(String string) {
        try {
            byte[] bytes = string.getBytes("UTF-8");
            Int8[] cStr = Int8.newArray(bytes.length + 1);
            for (int i = 0; i < bytes.length; i++) {
                cStr[i].set(bytes[i]);
            }
            // The extra last element holds the terminator, so "ab" yields three elements.
            cStr[bytes.length].set(0);
            return cStr;
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError("Non conforming JVM");
        }
    }

}
