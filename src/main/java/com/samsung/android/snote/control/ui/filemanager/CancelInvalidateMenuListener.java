/*
 * A dialog cancel listener that asks the host activity to rebuild its options menu whenever the
 * dialog is cancelled rather than confirmed.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

final class CancelInvalidateMenuListener implements DialogInterface.OnCancelListener
{
    final FileManagerFragment fragment;
    
    CancelInvalidateMenuListener(FileManagerFragment fm)
    {
        this.fragment = fm;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // invalidateOptionsMenu makes the activity prepare its menu again, so the items reflect
        // the state after the dialog went away.
        this.fragment.hostActivity.invalidateOptionsMenu();
    }
}
