/*
 * Dialog button handler for saving. A changed note switches the grid into EDIT mode and is saved
 * in place with SAVE_MODE_NONE, while an unchanged note goes to saveAs with a null argument.
 * Afterwards the note document's open-state extra is set to the default view mode.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.editpage.EditPageHelper;
import com.samsung.android.snote.control.core.note.SaveMode;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class SaveNoteClickListener implements DialogInterface.OnClickListener
{
    final PageListFragment editPage;

    SaveNoteClickListener(PageListFragment pageList)
    {
        this.editPage = pageList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        if (this.editPage.noteSession.note.noteChanged)
        {
            this.editPage.editMode = EditMode.EDIT;
            this.editPage.gridAdapter.setEditMode(this.editPage.editMode);
            this.editPage.noteSession.note.saveNote2(SaveMode.SAVE_MODE_NONE);
        }
        else
        {
            this.editPage.saveAs(null);
        }
        EditPageHelper localEditPageHelper = this.editPage.noteSession;
        if (localEditPageHelper.note != null)
        {
            localEditPageHelper.note.noteDoc.setExtraDataInt("NOTE_OPEN_STATE_CHECK_KEY", CommonUtils.defaultViewMode);
        }
    }
}
