/*
 * Keeps the adapter's shared selection map in step with the grid checkboxes. Each checkbox carries
 * its FileItem as its tag: a check adds the item under its id, and an uncheck removes it. Changes
 * made while the adapter has suppressCheckEvents set are ignored, and every other change refreshes
 * the options menu, which needs the adapter's context to be an Activity.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.app.Activity;
import android.widget.CompoundButton;

import com.samsung.android.snote.control.core.filemanager.FileItem;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final ViewByResultAdapter adapter;
    
    CheckChangeListener(final ViewByResultAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        // Binding code sets this flag around its own setChecked calls, so restoring a recycled
        // checkbox does not edit the selection or redraw the menu.
        if (!this.adapter.suppressCheckEvents)
        {
            final FileItem item = (FileItem)buttonView.getTag();
            if (item != null)
            {
                if(isChecked)
                {
                    if(this.adapter.selectedItems.get(item.id) == null)
                    {
                        this.adapter.selectedItems.put(item.id, item);
                    }
                }
                else
                {
                    if(this.adapter.selectedItems.get(item.id) != null)
                    {
                        this.adapter.selectedItems.remove(item.id);
                    }
                }
            }
            ((Activity)this.adapter.context).invalidateOptionsMenu();
        }
    }
};
