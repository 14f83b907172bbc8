/*
 * Handles taps in the select-mode popup list by matching the tapped row's text against the
 * localized select-all and unselect-all strings. On a match, selectedCount is set to every custom
 * item or to zero, and the count display is refreshed. All adapter items are then checked or
 * unchecked, the popup closes, and the options menu is rebuilt.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class SelectModeItemClickListener implements AdapterView.OnItemClickListener {
    final ShapeClipartPickerActivity activity;

    SelectModeItemClickListener(ShapeClipartPickerActivity paramShapeClipartPickerActivity) {
        this.activity = paramShapeClipartPickerActivity;
    }

    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Rows that are not TextViews, or whose text matches neither string, keep b at -1 and fall
        // to the default case, changing nothing.
        if ((paramView instanceof TextView)) {
            String str = ((TextView) paramView).getText().toString();
            byte b = -1;
            if (str.equals(this.activity.getString(R.string.string_select_all))) {
                b = 0;
            } else if (str.equals(this.activity.getString(R.string.string_unselect_all))) {
                b = 1;
            }
            switch (b) {
                default:
                    return;
                case 0:
                    // The count is set before updateSelectionCount so the display shows the new
                    // total.
                    activity.selectedCount = this.activity.customItems.size();
                    this.activity.updateSelectionCount();
                    this.activity.adapter.setAllChecked(true);
                    this.activity.spinnerPopup.dismiss();
                    this.activity.invalidateOptionsMenu();
                    return;
                case 1:
                    this.activity.selectedCount = 0;
                    this.activity.updateSelectionCount();
                    this.activity.adapter.setAllChecked(false);
                    this.activity.spinnerPopup.dismiss();
                    this.activity.invalidateOptionsMenu();
            }
        }
    }
}
