/*
 * Password dialog callback for copying pages into another note. When flag is true, it stores a new
 * transfer task built with the third string in voiceCallback and runs it, unless promptVoiceCopy
 * returns true. When flag is false, it sets COPY_CREATENOTE mode on the grid adapter.
 */
package com.samsung.android.snote.control.ui.editpage;

import com.samsung.android.snote.control.ui.dialog.PasswordCallback;

final class CopyNoteCallback
    implements PasswordCallback
{
    final EditPageHandler owner;

    CopyNoteCallback(EditPageHandler editpagehandler)
    {
        owner = editpagehandler;
    }

    @Override
    public final void onPasswordEntered(String s, String s1, String s2, int i, boolean flag)
    {
        if(flag)
        {
            // Keeping the task in voiceCallback lets EditPageHandler see that it is running and
            // refuse to start a second copy.
            owner.editPage.voiceCallback = new OtherNoteTransferTask(owner.editPage, owner.editPage.context, owner.editPage.editMode, owner.editPage.checkedPositions, owner.editPage.noteSession, owner.editPage.handler, s2);
            if(!owner.editPage.promptVoiceCopy(owner.editPage.voiceCallback))
                owner.editPage.voiceCallback.execute(new String[0]);
        } else
        {
            owner.editPage.editMode = EditMode.COPY_CREATENOTE;
            owner.editPage.gridAdapter.setEditMode(owner.editPage.editMode);
        }
    }
}
