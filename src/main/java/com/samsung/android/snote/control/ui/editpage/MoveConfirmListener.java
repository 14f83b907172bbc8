/*
 * Dialog button listener that, for any button, sets MOVE_CREATENOTE mode and passes it to the grid
 * adapter; MoveCancelListener does the same on cancel.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.DialogInterface;

final class MoveConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final PageListFragment editPage;

    MoveConfirmListener(PageListFragment pagelistfragment)
    {
        editPage = pagelistfragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        editPage.editMode = EditMode.MOVE_CREATENOTE;
        editPage.gridAdapter.setEditMode(editPage.editMode);
    }
}
