/*
 * Password callback that, when flag is true, builds a transfer task for the checked pages using
 * the third string and runs it unless promptVoiceCopy returns true; when flag is false it sets
 * MOVE_CREATENOTE mode on the grid adapter.
 */
package com.samsung.android.snote.control.ui.editpage;

import com.samsung.android.snote.control.ui.dialog.PasswordCallback;

final class CreateNoteCallback
    implements PasswordCallback
{
    final PageListFragment editPage;

    CreateNoteCallback(PageListFragment pagelistfragment)
    {
        editPage = pagelistfragment;
    }

    @Override
    public final void onPasswordEntered(String s, String s1, String s2, int i, boolean flag)
    {
        if(flag)
        {
            // The task stays local and is not stored in voiceCallback, so EditPageHandler's
            // running check cannot see it.
            OtherNoteTransferTask othernotetransfertask = new OtherNoteTransferTask(editPage, editPage.context, editPage.editMode, editPage.checkedPositions, editPage.noteSession, editPage.handler, s2);
            if(!editPage.promptVoiceCopy(othernotetransfertask))
                othernotetransfertask.execute(new String[0]);
        } else
        {
            editPage.editMode = EditMode.MOVE_CREATENOTE;
            editPage.gridAdapter.setEditMode(editPage.editMode);
        }
    }
}
