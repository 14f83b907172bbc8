/*
 * Handles clicks in the select-all spinner popup by matching the clicked row's text against the
 * select-all and unselect-all strings, then closing the popup and selecting or clearing every
 * item.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class SelectAllItemListener implements AdapterView.OnItemClickListener
{
    final BgDownloadedActivity activity;

    SelectAllItemListener(BgDownloadedActivity a)
    {
        activity = a;
    }

    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // The row must be a TextView, and matching is by exact text against the two localized
        // strings.
        TextView tView = (TextView) paramView;
        byte bool = -1;

        if (tView.getText().toString().equals(activity.context.getString(R.string.string_select_all)))
            bool = 0;
        else if (tView.getText().toString().equals(activity.context.getString(R.string.string_unselect_all)))
            bool = 1;

        // With -1 no case runs, so the popup stays open and nothing changes.
        switch (bool)
        {
            case 0:
                activity.spinnerPopup.dismiss();
                activity.selectAll(true);
                break;

            case 1:
                activity.spinnerPopup.dismiss();
                activity.selectAll(false);
                break;

            case 2:
                break;
        }
    }
}
