/*
 * Forwards any click on the view it is attached to into the fragment's applySelectedTemplate();
 * which view was clicked is ignored.
 */
package com.samsung.android.snote.control.ui.util;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {

    final TemplateFragment fragment;

    ButtonClickListener(TemplateFragment templateFragment) {
        this.fragment = templateFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.applySelectedTemplate();
    }
}
