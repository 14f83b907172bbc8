package com.samsung.android.snote.control.ui.penup;

/**
 * The PEN.UP account of this app: the user id that a PEN.UP sign-in gives, and the app id under
 * which uploads are made. Signed in means a user id is known.
 */
public final class PenupHelper {
    public static String userId;
    public static String appId;

    private PenupHelper() {
    }

    public static boolean isSignedIn() {
        return userId != null;
    }

    public static boolean isLoggedIn() {
        return isSignedIn();
    }
}
