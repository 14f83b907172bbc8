package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.snote.library.plugin.cover.CoverStateHelper;

/**
 * Forwards cover attach and detach events to CoverStateHelper with the given handler.
 */
final class CoverStateAdapter extends ScoverManager.CoverStateListener {
    final CoverAttachHandler handler;

    CoverStateAdapter(CoverAttachHandler coverAttachHandler) {
        this.handler = coverAttachHandler;
    }

    @Override
    public final void onCoverAttachStateChanged(boolean coverState) {
        // The superclass is called first so its own handling runs before the helper update.
        super.onCoverAttachStateChanged(coverState);
        CoverStateHelper.updateCoverState(this.handler, coverState, null);
    }
}
