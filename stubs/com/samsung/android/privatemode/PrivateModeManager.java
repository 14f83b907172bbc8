/*
 * Stand-in for the maker's private mode service (a separate, locked storage area). This host has no
 * such storage: it is never mounted or ready, and it has no directory. Clients register and are
 * told nothing.
 */
package com.samsung.android.privatemode;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

public class PrivateModeManager {

    private PrivateModeManager() {
    }

    public static PrivateModeManager getInstance(Context context, IPrivateModeClient client) {
        return new PrivateModeManager();
    }

    public static String getPrivateStorageDir(Context context) {
        return null;
    }

    public static boolean isPrivateStorageMounted(Context context) {
        return false;
    }

    public static boolean isReady(Context context) {
        return false;
    }

    public IBinder registerClient(IPrivateModeClient client) {
        return new Binder();
    }

    public boolean unregisterClient(IBinder token, boolean lock) {
        return true;
    }
}
