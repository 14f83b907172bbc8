/*
 * A Runnable that, when run, removes the layout-change listener it captured from the landscape
 * grid of the host's fragment. Removal takes effect only if this is the instance that was
 * registered.
 */
package com.samsung.android.snote.control.ui.util;

import android.view.View;

final class LayoutListenerRemoverB implements Runnable {

    final TemplateLayoutHost host;
    final View.OnLayoutChangeListener listener;

    LayoutListenerRemoverB(TemplateLayoutHost templateLayoutHost, View.OnLayoutChangeListener listener) {
        this.host = templateLayoutHost;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.host.fragment.landscapeGrid.removeOnLayoutChangeListener(this.listener);
    }
}
