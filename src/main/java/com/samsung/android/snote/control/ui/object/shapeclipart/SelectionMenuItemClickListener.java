/*
 * Applies the choice made in ShapeClipartActivity's selection popup by comparing the clicked row's
 * text with the localized select all and unselect all strings.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class SelectionMenuItemClickListener implements AdapterView.OnItemClickListener {

    final ShapeClipartActivity activity;

    SelectionMenuItemClickListener(ShapeClipartActivity activity) {
        this.activity = activity;
    }

    /**
     * Performs the "Select All" or "Unselect All" option chosen in the popup.
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The row view must be a TextView; a row whose text matches neither string maps to 2 and
        // does nothing.
        String name = (String) (((TextView) view).getText());
        int n;
        if (name.equals(activity.getString(R.string.string_select_all))) {
            n = 0;
        } else if (name.equals(activity.getString(R.string.string_unselect_all))) {
            n = 1;
        } else {
            n = 2;
        }
        switch (n) {
            case 0:
                // Select all sets the count to the number of selectable items, so the label shows
                // the full total; then every item is checked, the popup is closed and the menu is
                // refreshed so that delete appears or hides.
                this.activity.mCheckCount = this.activity.mCheckList.size();
                this.activity.onCheckChange();
                this.activity.mAdapter.setAllCheck(true);
                this.activity.mDropdownPopupMenu.dismiss();
                this.activity.invalidateOptionsMenu();
                break;
            case 1:
                // Unselect all sets the count to 0, clears every check mark, closes the popup and
                // refreshes the menu.
                this.activity.mCheckCount = 0;
                this.activity.onCheckChange();
                this.activity.mAdapter.setAllCheck(false);
                this.activity.mDropdownPopupMenu.dismiss();
                this.activity.invalidateOptionsMenu();
                break;
            default:
                break;
        }
    }
}
