/*
 * Popup menu handler. The select item switches the grid to EDIT mode, rebuilds the menu and edit
 * UI and, in CAB mode, updates the select-all item. The copy-from-other-notes item asks the host
 * to add a page.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.samsung.android.snote.R;

final class EditMenuItemClickListener
    implements PopupMenu.OnMenuItemClickListener
{
    final PageListFragment editPage;

    EditMenuItemClickListener(PageListFragment pagelistfragment)
    {
        editPage = pagelistfragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        switch(menuitem.getItemId())
        {
        case R.id.menu_id_select:
            editPage.editMode = EditMode.EDIT;
            editPage.gridAdapter.setEditMode(editPage.editMode);
            editPage.hostActivity.invalidateOptionsMenu();
            editPage.updateEditUi();
            if(editPage.cabMode)
                editPage.checkSelectAllItem();
            break;

        case R.id.menu_id_copy_pages_from_other_notes:
            ((PageViewActivity)editPage.context).requestAddPage();
            break;

        default:
            break;
        }
        return false;
    }
}
