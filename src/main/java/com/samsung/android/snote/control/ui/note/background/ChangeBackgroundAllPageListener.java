/*
 * Dialog button handler that commits a background change. It clears the owner's pending-change
 * flag so a later cancel does not undo the change, and stores the apply-all choice in the note.
 * When that choice is 1 it runs ApplyBackgroundAllPagesTask; otherwise it regenerates only the
 * current page thumbnail and refreshes the note.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.content.DialogInterface;

final class ChangeBackgroundAllPageListener implements DialogInterface.OnClickListener
{
    final ChangeBackgroundDialog owner;

    ChangeBackgroundAllPageListener(ChangeBackgroundDialog owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        this.owner.pendingChange = false;
        this.owner.noteHelper.noteDoc.setExtraDataInt("CHANGE_BACKGROUND_ALL_PAGE", this.owner.applyAllMode);
        if (this.owner.applyAllMode == 1)
        {
            new ApplyBackgroundAllPagesTask(this.owner.context, this.owner.noteHelper, this.owner.selectedPath, this.owner.noteInfo).execute(new Void[0]);
        }
        else
        {
            this.owner.noteHelper.createThumbnailCurrentPage(true);
            this.owner.noteHelper.refreshNote();
        }
    }
}
