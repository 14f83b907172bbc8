/*
 * Stand-in for Google Play services' GoogleAuthUtil (not served as a jar). Google sign-in is not
 * rebuilt: no account is signed in, so getToken fails with GoogleAuthException unless a test has
 * set a token with setToken.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private static String sToken = null;

    private GoogleAuthUtil() {
    }

    public static void setToken(String token) {
        sToken = token;
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        if (sToken == null) {
            throw new GoogleAuthException("not signed in");
        }
        return sToken;
    }

    public static void clearToken(Context context, String token) {
        if (token != null && token.equals(sToken)) {
            sToken = null;
        }
    }
}
