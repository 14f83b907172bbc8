package com.samsung.android.snote.control.ui.util;

import android.view.View;

/**
 * Attached to the portrait grid after a configuration change: at its next layout the grid height
 * is worked out again for the new column count and kept while the list is expanded; the host then
 * detaches itself, outside that layout pass.
 */
final class PortraitLayoutHost implements View.OnLayoutChangeListener {
    final TemplateFragment fragment;

    PortraitLayoutHost(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        fragment.updateGridHeights();
        if (fragment.portraitExpanded) {
            v.getLayoutParams().height = fragment.portraitGridHeight;
        }
        v.post(new LayoutListenerRemoverA(this, this));
    }
}
