/*
 * Dialog key listener that, when the back key is released, puts the page list back into EDIT mode,
 * passes that mode to the adapter and dismisses the dialog.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.samsung.android.snote.control.ui.editpage.PageListFragment.EditMode;

final class BackKeyDialogListener
    implements android.content.DialogInterface.OnKeyListener
{
    final PageListFragment editPage;

    BackKeyDialogListener(PageListFragment pagelistfragment)
    {
        editPage = pagelistfragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        boolean flag = true;
        // Only ACTION_UP is handled, so the key-down event and every other key return false and
        // get default handling.
        if(i == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_UP)
        {
            editPage.mEditMode = EditMode.EDIT;
            editPage.mAdapter.setEditMode(editPage.mEditMode);
            dialoginterface.dismiss();
        } else
        {
            flag = false;
        }
        return flag;
    }
}
