/*
 * OK handler for the alert that says the selected pages have no text: it dismisses the alert and
 * resets the owner's selection, doing the reset that ResultCallback skipped when handleResult
 * returned false.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

final class PageNoTextDismissListener implements DialogInterface.OnClickListener
{
    final FileActionHandler owner;

    PageNoTextDismissListener(FileActionHandler handler)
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
