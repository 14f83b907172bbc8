/*
 * Posted by MultiWindowStateListener after a mode change. When there is no cocktail bar and a
 * toolbar exists, it sets the toolbar's current mode again once the re-layout has run.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.library.appinfo.CommonUtils;

final class ToolBarModeRefreshRunnable implements Runnable {
    final MultiWindowStateListener listener;

    ToolBarModeRefreshRunnable(MultiWindowStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (!CommonUtils.isCocktailBarSupported() && listener.fragment.toolBar != null) {
            listener.fragment.toolBar.setToolBarMode(listener.fragment.toolBar.getCurrentToolBarMode());
        }
    }
}
