/*
 * Reacts to multi-window mode and size changes by sending an empty message to the fragment's
 * refreshHandler, delivered 200 ms later; zone changes are ignored. No message is sent while
 * isScaleWindow() is true. Each event queues its own message, so several quick changes lead to
 * several deliveries.
 */
package com.samsung.android.snote.control.ui.util;

import android.graphics.Rect;
import android.os.Message;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;

final class MultiWindowStateListener implements SMultiWindowActivity.StateChangeListener {

    final TemplateFragment fragment;

    MultiWindowStateListener(TemplateFragment templateFragment) {
        this.fragment = templateFragment;
    }

    @Override
    public final void onZoneChanged(int mode) {
    }

    @Override
    public final void onModeChanged(boolean fullScreenMode) {
        if (!this.fragment.multiWindowActivity.isScaleWindow()) {
            this.fragment.refreshHandler.sendMessageDelayed(new Message(), 200);
        }
    }

    @Override
    public final void onSizeChanged(Rect frame) {
        if (!this.fragment.multiWindowActivity.isScaleWindow()) {
            this.fragment.refreshHandler.sendMessageDelayed(new Message(), 200);
        }
    }
}
