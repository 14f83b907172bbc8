/*
 * Posted by MultiWindowStateListener after a size change. Without a cocktail bar and with a
 * toolbar present, it reapplies the toolbar's current mode after the layout updates.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.library.appinfo.CommonUtils;

final class ToolBarModeRefreshRunnable2 implements Runnable {
    final MultiWindowStateListener listener;

    ToolBarModeRefreshRunnable2(MultiWindowStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (!CommonUtils.isCocktailBarSupported() && listener.fragment.toolBar != null) {
            listener.fragment.toolBar.setToolBarMode(listener.fragment.toolBar.getCurrentToolBarMode());
        }
    }
}
