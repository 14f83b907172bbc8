/*
 * Steers keyboard selection in the drawer menu list past rows 0 and 4 and records the current row
 * in selectionIndex.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TabSelectionListener implements AdapterView.OnItemSelectedListener {
    final MainHomeActivity activity;

    TabSelectionListener(MainHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View selectedItemView, int position, long id) {
        // At row 0, a remembered index of 0 or below (-1 means none) moves selection down to row
        // 1. Otherwise focus leaves the list for the action bar title's container; coming up from
        // row 2, for example, lands on the title.
        if (position == 0) {
            if (this.activity.selectionIndex <= position) {
                this.activity.menuList.setSelection(position + 1);
            } else {
                int resId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
                View abTitleView = this.activity.getActivity().findViewById(resId);
                ((LinearLayout) ((TextView) abTitleView).getParent().getParent()).requestFocus();
                this.activity.menuList.clearFocus();
            }
        } else if (position == 4) {
            if (this.activity.selectionIndex < position) {
                this.activity.menuList.setSelection(position + 1);
                this.activity.selectionIndex = position + 1;
            } else {
                this.activity.menuList.setSelection(position - 1);
                this.activity.selectionIndex = position - 1;
            }
        } else if (this.activity.menuList.isFocused()) {
            this.activity.selectionIndex = position;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
