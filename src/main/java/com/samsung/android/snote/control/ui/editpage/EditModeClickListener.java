/*
 * Dialog button handler that puts the page fragment into EDIT mode, whichever button was pressed.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.DialogInterface;

import com.samsung.android.snote.control.ui.editpage.PageListFragment.EditMode;

final class EditModeClickListener implements DialogInterface.OnClickListener
{
    final PageListFragment editPage;

    EditModeClickListener(PageListFragment pageList)
    {
        this.editPage = pageList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        this.editPage.mEditMode = EditMode.EDIT;
        // The adapter keeps its own copy of the mode, so it must be told after each change.
        this.editPage.mAdapter.setEditMode(this.editPage.mEditMode);
    }
}
