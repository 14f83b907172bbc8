/* Stand-in for the device maker's emergency mode (com.samsung.android.emergencymode.SemEmergencyManager), which no registry serves: the platform here has no emergency mode, so it is never on. */
package com.samsung.android.emergencymode;

import android.content.Context;

public final class SemEmergencyManager {
    private SemEmergencyManager() {
    }

    public static boolean isEmergencyMode(Context context) {
        return false;
    }
}
