/*
 * Stand-in for the maker's secret mode service (a hidden storage area for notes). This host has no
 * such storage: it is never mounted and has no directory.
 */
package com.samsung.android.secretmode;

import android.content.Context;

public class SecretModeManager {

    private SecretModeManager() {
    }

    public static boolean isSecretDirMounted(Context context) {
        return false;
    }

    public static String getSecretDir(Context context) {
        return null;
    }
}
