/*
 * Confirms a new note name: it hides the soft keyboard, builds the target .spd path from the
 * storage path and the trimmed name, then creates a transfer task for the checked pages with that
 * path. The task runs here unless promptVoiceCopy returns true.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.DialogInterface;

final class RenameDialogClickListener implements DialogInterface.OnClickListener
{
    final PageListFragment editPage;

    RenameDialogClickListener(PageListFragment pageList)
    {
        this.editPage = pageList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        if (this.editPage.inputMethodManager.isActive())
        {
            this.editPage.inputMethodManager.hideSoftInputFromWindow(this.editPage.docNameEdit.getWindowToken(), 0);
        }
        // For example, an entered name of " Trip " becomes Trip.spd under the storage path.
        String str = this.editPage.noteSession.getStoragePath() + this.editPage.docNameEdit.getText().toString().trim() + ".spd";
        this.editPage.voiceCallback = new OtherNoteTransferTask(this.editPage, this.editPage.context, this.editPage.editMode, this.editPage.checkedPositions, this.editPage.noteSession, this.editPage.handler, str);
        if (!this.editPage.promptVoiceCopy(this.editPage.voiceCallback))
        {
            this.editPage.voiceCallback.execute(new String[0]);
        }
    }
}
