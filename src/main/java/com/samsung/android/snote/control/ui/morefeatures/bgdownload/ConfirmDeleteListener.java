/*
 * Dialog confirm handler that deletes two captured lists of background files, one call passing
 * false and one passing true, then clears both grids' checked items, leaves selection mode and
 * goes back through the activity.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.content.DialogInterface;

import java.util.List;

final class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener
{
    final BgDownloadedActivity activity;
    final List unchecked;
    final List checked;

    ConfirmDeleteListener(BgDownloadedActivity a, List b, List c)
    {
        activity = a;
        unchecked = b;
        checked = c;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        activity.deleteBackgroundFiles(unchecked, false);
        activity.deleteBackgroundFiles(checked, true);
        // Uncheck all items in the list
        activity.portraitGrid.clearChoices();
        activity.landscapeGrid.clearChoices();
        activity.setSelectionMode(false);
        activity.onBackPressed();
    }
}
