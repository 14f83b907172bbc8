/*
 * When the watched view gains focus, calls AddTagActivity.showKeyboardDelayed. Losing focus does
 * nothing.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;

final class FocusChangeListener implements View.OnFocusChangeListener {
    final AddTagActivity activity;

    FocusChangeListener(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.showKeyboardDelayed();
        }
    }
}
