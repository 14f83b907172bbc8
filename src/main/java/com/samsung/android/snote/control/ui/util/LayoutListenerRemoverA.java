/*
 * A Runnable that, when run, removes the layout-change listener it captured from the portrait grid
 * of the host's fragment. Removal takes effect only if this is the instance that was registered.
 */
package com.samsung.android.snote.control.ui.util;

import android.view.View;

final class LayoutListenerRemoverA implements Runnable {

    final PortraitLayoutHost host;
    final View.OnLayoutChangeListener listener;

    LayoutListenerRemoverA(PortraitLayoutHost portraitLayoutHost, View.OnLayoutChangeListener listener) {
        this.host = portraitLayoutHost;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.host.fragment.portraitGrid.removeOnLayoutChangeListener(this.listener);
    }
}
