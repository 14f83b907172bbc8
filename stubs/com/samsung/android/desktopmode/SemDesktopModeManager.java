/* Stand-in for the device maker's desktop mode (com.samsung.android.desktopmode.SemDesktopModeManager), which no registry serves: the platform here has no desktop mode, so it is never on. */
package com.samsung.android.desktopmode;

public final class SemDesktopModeManager {
    private SemDesktopModeManager() {
    }

    public static boolean isDesktopMode() {
        return false;
    }
}
