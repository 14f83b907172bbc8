/*
 * A dialog button listener that sets the fragment's actionEnabled flag to false, whichever button
 * was pressed.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

final class ResetFlagClickListener implements DialogInterface.OnClickListener
{
    final FileManagerFragment fragment;
    
    ResetFlagClickListener(FileManagerFragment fm)
    {
        this.fragment = fm;
    }

    public final void onClick(DialogInterface d, int w)
    {
        this.fragment.actionEnabled = false;
    }
}
