/*
 * A dialog button listener that picks between two delete paths, chosen when it is built. It
 * deletes either the one item at a stored position or the whole current selection.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

final class ConfirmActionClickListener implements DialogInterface.OnClickListener
{
    final boolean confirmed;
    final int position;
    final FileManagerFragment fragment;
    
    ConfirmActionClickListener(FileManagerFragment fm, boolean single, int pos)
    {
        this.fragment = fm;
        this.confirmed = single;
        this.position = pos;
    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        // Which button was pressed is not checked, so any button that has this listener runs the
        // delete.
        if (this.confirmed)
        {
            this.fragment.prepareDeleteItem(this.position);
        } else
        {
            this.fragment.deleteSelectedItems();
        }
    }
}
