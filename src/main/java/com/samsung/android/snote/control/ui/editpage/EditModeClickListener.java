package com.samsung.android.snote.control.ui.editpage;

import android.content.DialogInterface;

/**
 * Puts the page list back into plain edit mode.
 */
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
        this.editPage.editMode = EditMode.EDIT;
        // The adapter keeps its own copy of the mode, so it must be told after every change.
        this.editPage.gridAdapter.setMode(this.editPage.editMode);
    }
}
