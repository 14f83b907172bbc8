/*
 * Handles taps on the select-all popup list. It matches the tapped row's text against the
 * localized select-all and unselect-all strings, checks or clears every page, and dismisses the
 * popup.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class SelectMenuItemClickListener implements AdapterView.OnItemClickListener {
    final FromOtherAppSelectPageActivity activity;

    SelectMenuItemClickListener(FromOtherAppSelectPageActivity fromotherappselectpageactivity) {
        activity = fromotherappselectpageactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The view must be a TextView or the cast throws. Because matching uses the displayed
        // text, row labels must equal these string resources exactly.
        String s = ((TextView) view).getText().toString();
        // 2 is the no-match value: other rows leave the pages and the popup unchanged.
        int j = 2;
        if (s.equals(activity.getString(R.string.string_select_all)))
            j = 0;
        else
        if (s.equals(activity.getString(R.string.string_unselect_all)))
            j = 1;
        switch (j) {
            case 0:
                FromOtherAppSelectPageActivity.setAllChecked(activity, true);
                activity.selectAllPopup.dismiss();
                break;

            case 1:
                FromOtherAppSelectPageActivity.setAllChecked(activity, false);
                activity.selectAllPopup.dismiss();
                break;

            default:
                break;
        }
    }
}
