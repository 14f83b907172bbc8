/*
 * Dialog button handler that backs out of a background change. If the owner still has a pending
 * change, it undoes the last note edit, discarding redo, and clears the flag. In every case the
 * note is refreshed and the owner's dialog is cancelled.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.content.DialogInterface;

final class ChangeBackgroundCancelListener implements DialogInterface.OnClickListener
{
    final ChangeBackgroundDialog owner;

    ChangeBackgroundCancelListener(ChangeBackgroundDialog owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if (this.owner.pendingChange)
        {
            this.owner.noteHelper.undoAndClearRedo();
            this.owner.pendingChange = false;
            this.owner.noteHelper.refreshNote();
        }
        else
        {
            this.owner.noteHelper.refreshNote();
        }

        this.owner.dialog.cancel();
    }
}
