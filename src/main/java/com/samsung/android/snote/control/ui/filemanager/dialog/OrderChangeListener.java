/*
 * Copies the checked ascending or descending radio button into SortDialog.order as 0 or 1, which
 * onClick later packs into the combined sort value; unknown ids leave order unchanged.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.os.Build;
import android.widget.RadioGroup;

import com.samsung.android.snote.R;

final class OrderChangeListener implements RadioGroup.OnCheckedChangeListener {
    final SortDialog sortDialog;

    OrderChangeListener(final SortDialog sortDialog) {
        this.sortDialog = sortDialog;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkId) {
        int orderValue = this.sortDialog.order;

        switch (checkId) {
            case R.id.sort_by_ascending:
                orderValue = 0;
                break;
            case R.id.sort_by_descending:
                orderValue = 1;
                break;
            default:
                break;
        }

        if (this.sortDialog.order != orderValue) {
            this.sortDialog.order = orderValue;
        }

        // The click sound is played by hand only up to API 21 (Lollipop); later versions skip it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            group.playSoundEffect(0);
        }
    }
}
