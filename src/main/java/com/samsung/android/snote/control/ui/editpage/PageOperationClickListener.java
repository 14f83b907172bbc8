/*
 * Dialog button handler that starts the chosen copy or move of pages into another note.
 * MOVE_CREATENOTE starts a move directly. An encrypted target note first asks for its password,
 * and CreateNoteCallback continues from there. Otherwise a transfer task is built for the checked
 * pages.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.DialogInterface;

import com.samsung.android.snote.control.ui.dialog.PasswordDialog;

final class PageOperationClickListener implements DialogInterface.OnClickListener
{
    final PageListFragment editPage;

    PageOperationClickListener(PageListFragment pageList)
    {
        this.editPage = pageList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        if (this.editPage.editMode == EditMode.MOVE_CREATENOTE)
        {
            this.editPage.startMove();
            return;
        }
        if (this.editPage.noteListFragment.selectedNote.encrypted)
        {
            PasswordDialog localPasswordDialog = new PasswordDialog(this.editPage.context, this.editPage.noteListFragment.selectedNote.name, this.editPage.noteListFragment.selectedNote.mimeType, 0);
            localPasswordDialog.callback = new CreateNoteCallback(this.editPage);
            localPasswordDialog.show();
            return;
        }
        this.editPage.voiceCallback = new OtherNoteTransferTask(this.editPage, this.editPage.context, this.editPage.editMode, this.editPage.checkedPositions, this.editPage.noteSession, this.editPage.handler, null);
        // The task is kept in voiceCallback and runs here only when promptVoiceCopy returns false.
        if (!this.editPage.promptVoiceCopy(this.editPage.voiceCallback))
        {
            this.editPage.voiceCallback.execute(new String[0]);
        }
    }
}
