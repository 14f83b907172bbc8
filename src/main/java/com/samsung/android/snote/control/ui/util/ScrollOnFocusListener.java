/*
 * When the attached view gains focus, smoothly scrolls portraitScrollView to the selected portrait
 * grid item; losing focus does nothing.
 */
package com.samsung.android.snote.control.ui.util;

import android.view.View;

final class ScrollOnFocusListener implements View.OnFocusChangeListener {

    final TemplateFragment fragment;

    ScrollOnFocusListener(TemplateFragment templateFragment) {
        this.fragment = templateFragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            View selectedItem = this.fragment.portraitGrid.getSelectedView();
            // With no selected item there is nothing to scroll to, so focus changes nothing.
            // getY() is truncated to whole pixels, for example 120.7 becomes 120.
            if (selectedItem != null) {
                this.fragment.portraitScrollView.smoothScrollTo(0, (int) selectedItem.getY());
            }
        }
    }
}
