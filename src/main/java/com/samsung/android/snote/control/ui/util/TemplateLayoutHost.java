package com.samsung.android.snote.control.ui.util;

import android.view.View;

/**
 * Landscape counterpart of PortraitLayoutHost: keeps the landscape grid's height in step with the
 * new column count after a configuration change, then detaches itself.
 */
final class TemplateLayoutHost implements View.OnLayoutChangeListener {
    final TemplateFragment fragment;

    TemplateLayoutHost(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        fragment.updateGridHeights();
        if (fragment.landscapeExpanded) {
            v.getLayoutParams().height = fragment.landscapeGridHeight;
        }
        v.post(new LayoutListenerRemoverB(this, this));
    }
}
