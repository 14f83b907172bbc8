/*
 * Cover attach-state listener that PenToolSettings registers when it is built; each attach change
 * is handed to the base listener's own handling.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.cover.ScoverManager;

final class CoverStateHandler extends ScoverManager.CoverStateListener {
    final PenToolSettings toolSettings;

    CoverStateHandler(PenToolSettings settings) {
        this.toolSettings = settings;
    }

    @Override
    public final void onCoverAttachStateChanged(boolean flag) {
        super.onCoverAttachStateChanged(flag);
    }
}
