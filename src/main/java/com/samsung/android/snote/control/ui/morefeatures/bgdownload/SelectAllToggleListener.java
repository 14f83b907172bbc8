/*
 * Click handler that flips the select-all checkbox: it reads the current state, applies the
 * opposite to every item, then sets the checkbox to match.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.view.View;

final class SelectAllToggleListener implements View.OnClickListener
{
    final BgDownloadedActivity activity;

    SelectAllToggleListener(BgDownloadedActivity a)
    {
        activity = a;
    }

    public final void onClick(View paramView)
    {
        boolean bool = activity.selectAllCheckBox.isChecked();
        activity.selectAll(!bool);
        activity.selectAllCheckBox.setChecked(!bool);
    }
}
