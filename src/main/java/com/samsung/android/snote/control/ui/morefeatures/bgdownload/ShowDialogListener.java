/*
 * Click handler that shows the activity's spinnerPopup, the popup that SelectAllItemListener
 * dismisses after a choice.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.view.View;

final class ShowDialogListener implements View.OnClickListener
{
    final BgDownloadedActivity activity;

    ShowDialogListener(BgDownloadedActivity a)
    {
        activity = a;
    }

    public final void onClick(View v)
    {
        activity.spinnerPopup.show();
    }
}
