/*
 * Pen install listener. On install or uninstall it rescans pens through updatePenList, which
 * rebuilds and commits the pen settings, then hands the result to the pen listener if one is set.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.pen.SpenPenManager.InstallListener;

final class PenInstallHandler implements InstallListener {
    final PenToolSettings toolSettings;

    PenInstallHandler(PenToolSettings settings) {
        toolSettings = settings;
    }

    @Override
    public final void onUninstalled(String packageName) {
        this.toolSettings.updatePenList();
        if (this.toolSettings.penListener != null) {
            // Reads penSettings only after updatePenList, because that call replaces the list
            // object.
            this.toolSettings.penListener.onPenInfoChanged(this.toolSettings.penSettings);
        }
    }

    @Override
    public final void onInstalled(String packageName) {
        this.toolSettings.updatePenList();
        if (this.toolSettings.penListener != null) {
            this.toolSettings.penListener.onPenInfoChanged(this.toolSettings.penSettings);
        }
    }
}
