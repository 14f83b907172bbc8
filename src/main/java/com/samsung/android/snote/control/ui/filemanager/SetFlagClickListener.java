/*
 * A dialog button listener that sets the fragment's actionEnabled flag to true, whichever button
 * was pressed.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

final class SetFlagClickListener implements DialogInterface.OnClickListener
{
    final FileManagerFragment fragment;
    
    SetFlagClickListener(FileManagerFragment fm)
    {
        this.fragment = fm;
    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        this.fragment.actionEnabled = true;
    }
}
