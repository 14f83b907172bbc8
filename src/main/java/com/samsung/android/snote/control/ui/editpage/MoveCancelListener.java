/*
 * Dialog cancel listener that sets MOVE_CREATENOTE mode and passes it to the grid adapter, the
 * same state MoveConfirmListener sets on a click.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.DialogInterface;

final class MoveCancelListener
    implements android.content.DialogInterface.OnCancelListener
{
    final PageListFragment editPage;

    MoveCancelListener(PageListFragment pagelistfragment)
    {
        editPage = pagelistfragment;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        editPage.editMode = EditMode.MOVE_CREATENOTE;
        editPage.gridAdapter.setEditMode(editPage.editMode);
    }
}
