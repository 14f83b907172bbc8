/*
 * Maps the checked sort-by radio button to SortDialog.sortBy (date 0, name 1, size 2, custom 3)
 * and then refreshes which order buttons are enabled; unknown ids keep the current value.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.os.Build;
import android.widget.RadioGroup;

import com.samsung.android.snote.R;

final class SortByChangeListener implements RadioGroup.OnCheckedChangeListener {
    final SortDialog sortDialog;

    SortByChangeListener(final SortDialog sortDialog) {
        this.sortDialog = sortDialog;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkId) {
        int sortValue = this.sortDialog.sortBy;

        switch (checkId) {
            case R.id.sort_by_date:
                sortValue = 0;
                break;
            case R.id.sort_by_name:
                sortValue = 1;
                break;
            case R.id.sort_by_size:
                sortValue = 2;
                break;
            case R.id.sort_by_custom:
                sortValue = 3;
                break;
            default:
                break;
        }

        if (this.sortDialog.sortBy != sortValue) {
            this.sortDialog.sortBy = sortValue;
        }

        // Called on every change, so choosing size or custom disables the order buttons at once
        // and going back to date re-enables them.
        this.sortDialog.updateOrderOptions(sortValue);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            group.playSoundEffect(0);
        }
    }
}
