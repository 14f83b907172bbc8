/*
 * Popup menu handler whose copy and move items start a copy or a move of the selected pages; other
 * items are ignored.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.samsung.android.snote.R;

final class CopyMoveMenuItemClickListener
    implements PopupMenu.OnMenuItemClickListener
{
    final PageListFragment editPage;

    CopyMoveMenuItemClickListener(PageListFragment pagelistfragment)
    {
        editPage = pagelistfragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        switch(menuitem.getItemId())
        {
        default:
            break;

        case R.id.menu_id_copy:
            if(editPage.startCopy())
                ;
            break;

        case R.id.menu_id_move:
            if(editPage.startMove())
                ;
            break;
        }
        // Every item returns false, including the two that are acted on, so the click is never
        // reported as consumed.
        return false;
    }
}
