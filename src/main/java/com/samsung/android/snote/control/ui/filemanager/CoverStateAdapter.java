/*
 * Listens for cover attach and detach changes and relays each new state to MontblancHelper
 * together with the owning file manager activity.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;

/**
 * Forwards cover attach and detach events to MontblancHelper with the given activity.
 */
final class CoverStateAdapter extends ScoverManager.CoverStateListener {
    final BaseFileManagerActivity handler;

    CoverStateAdapter(BaseFileManagerActivity coverAttachHandler) {
        this.handler = coverAttachHandler;
    }

    @Override
    public final void onCoverAttachStateChanged(boolean coverState) {
        // The superclass handler runs first; the helper then gets the activity, the new state and
        // a null third argument.
        super.onCoverAttachStateChanged(coverState);
        MontblancHelper.updateMontblancState(this.handler, coverState, null);
    }
}
