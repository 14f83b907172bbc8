/*
 * Popup menu handler that turns the activity's delete mode on, passing false, when the delete item
 * is picked; any other item is ignored.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.samsung.android.snote.R;

final class DeleteMenuListener implements PopupMenu.OnMenuItemClickListener
{
    final BgDownloadedActivity activity;

    DeleteMenuListener(BgDownloadedActivity a)
    {
        activity = a;
    }

    public final boolean onMenuItemClick(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_id_delete:
                activity.activateDeleteMode(false);
                break;
        }
        // Returns false for every item, including delete, so the click is reported as not
        // consumed.
        return false;
    }
}
