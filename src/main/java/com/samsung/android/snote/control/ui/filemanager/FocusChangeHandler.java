/*
 * Keeps the remembered drawer menu row visible while the list is unfocused. On focus loss the
 * selected row gets a light background and selectionIndex is selected again; on focus gain that
 * row's background goes back to transparent.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

import com.samsung.android.snote.R;

final class FocusChangeHandler implements View.OnFocusChangeListener {
    final MainHomeActivity activity;

    FocusChangeHandler(MainHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (this.activity.placeholderView != null) {
                this.activity.placeholderView.setBackgroundResource(android.R.color.transparent);
                return;
            }
            return;
        }
        // Nothing happens unless a row is remembered. Index 1 is used once and reset to -1, while
        // other indexes stay and are reapplied on the next focus loss.
        if (this.activity.selectionIndex >= 0) {
            this.activity.placeholderView = this.activity.menuList.getSelectedView();
            if (this.activity.placeholderView != null) {
                this.activity.placeholderView.setBackgroundResource(R.color.colorlist_fafafa);
            }
            this.activity.menuList.setSelection(this.activity.selectionIndex);
            if (this.activity.selectionIndex == 1) {
                this.activity.selectionIndex = -1;
            }
        }
    }
}
