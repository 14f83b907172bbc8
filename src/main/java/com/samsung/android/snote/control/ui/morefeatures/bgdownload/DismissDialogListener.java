/*
 * Dialog button handler whose click body is empty, so pressing the button has only whatever effect
 * the dialog applies by itself.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener
{
    final BgDownloadedActivity activity;

    DismissDialogListener(BgDownloadedActivity a)
    {
        activity = a;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
