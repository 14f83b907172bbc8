/*
 * Click handler for the action-bar select-all checkbox. It reads the box's current state, applies
 * the opposite to every page through setAllChecked, then flips the box to match.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.view.View;

final class SelectAllToggleListener implements View.OnClickListener {
    final FromOtherAppSelectPageActivity activity;

    SelectAllToggleListener(FromOtherAppSelectPageActivity fromotherappselectpageactivity) {
        activity = fromotherappselectpageactivity;
    }

    @Override
    public final void onClick(View view) {
        boolean flag = activity.actionBarCheckBox.isChecked();
        FromOtherAppSelectPageActivity.setAllChecked(activity, !flag);
        activity.actionBarCheckBox.setChecked(!flag);
    }
}
