/*
 * When the lock dialog appears, puts a ConfirmClickListener on its OK button, so OK presses bypass
 * AlertDialog's own button handling, which would dismiss the dialog.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.content.DialogInterface;

final class DialogShowListener
        implements DialogInterface.OnShowListener
{
    final LockDialog owner;  // dialog that owns this object

    DialogShowListener(LockDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface)
    {
        owner.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ConfirmClickListener(this));
    }
}
