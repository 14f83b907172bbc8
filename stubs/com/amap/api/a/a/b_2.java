/*
 * Stand-in for the AMap SDK's obfuscated text encoder of com.amap.api.a.a: bytes as Base64 text, the
 * form in which d hands on what it encrypts and compresses.
 */
package com.amap.api.a.a;

import java.util.Base64;

final class b_2 {

    private b_2() {
    }

    static String a(byte[] data) {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }
}
