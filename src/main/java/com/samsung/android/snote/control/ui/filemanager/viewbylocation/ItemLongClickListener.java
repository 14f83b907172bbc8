/*
 * Adds a long-pressed grid page to the adapter's selection under its page id, then rebinds the
 * list so the checkboxes show the new state.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.view.View;

import com.samsung.android.snote.control.core.filemanager.FileGroup;
import com.samsung.android.snote.control.core.filemanager.FileItem;

final class ItemLongClickListener implements View.OnLongClickListener
{
    final ViewByResultAdapter adapter;
    
    ItemLongClickListener(final ViewByResultAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    @Override
    public final boolean onLongClick(final View v)
    {
        final ItemViewHolder holder = (ItemViewHolder)v.getTag();
        if (holder != null)
        {
            // ItemClickListener reads and clears this flag, so the click delivered after this
            // press does not also open the page.
            this.adapter.justLongClicked = true;
            final FileGroup group = this.adapter.groups.get(holder.position);
            final FileItem item = group.pages.get(holder.viewType);
            this.adapter.selectedItems.put(item.id, item);
            this.adapter.notifyDataSetChanged();
        }
        // Returning false leaves the long press unconsumed, so the view still goes on to deliver a
        // click, which is why the flag above is needed.
        return false;
    }
};
