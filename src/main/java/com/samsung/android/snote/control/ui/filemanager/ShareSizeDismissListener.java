/*
 * OK handler for the alert that says files with an inserted video are too large to share together:
 * it dismisses the alert and resets the owner's selection for supported selection states, since
 * ResultCallback skipped that reset.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

final class ShareSizeDismissListener implements DialogInterface.OnClickListener
{
    final FileActionHandler owner;

    ShareSizeDismissListener(FileActionHandler handler)
    {
        this.owner = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

        // selectionState must be non-null here, since it is not checked as it is in
        // ResultCallback.
        if (owner.selectionState.isSupportedType() == true)
        {
            owner.resetSelection();
        }
    }
}
