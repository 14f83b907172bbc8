/*
 * A dialog button listener that picks between two delete paths, chosen when it is built. It
 * deletes either the one item at a stored position or the whole current selection.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

final class ConditionalActionClickListener implements DialogInterface.OnClickListener
{
    final boolean confirmed;
    final int position;
    final FileManagerFragment fragment;
    
    ConditionalActionClickListener(FileManagerFragment fm, boolean single, int pos)
    {
        this.fragment = fm;
        this.confirmed = single;
        this.position = pos;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // When confirmed is true, only the item at position is handled; otherwise position is
        // ignored and every selected item is deleted.
        if (this.confirmed)
        {
            this.fragment.prepareDeleteItem(this.position);
        } else
        {
            this.fragment.deleteSelectedItems();
        }
    }
}
