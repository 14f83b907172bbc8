/*
 * Long-press handler for the page grid. In EDIT mode with nothing checked, it starts a drag on the
 * pressed item. In NORMAL mode, it starts a drag, checks the item and switches to EDIT mode. It
 * returns true only on these two paths.
 */
package com.samsung.android.snote.control.ui.editpage;

import com.samsung.android.snote.control.core.sound.FeedbackPlayer;

final class EditModeItemLongClickListener
    implements ItemLongClickListener
{
    final PageListFragment editPage;

    EditModeItemLongClickListener(PageListFragment pagelistfragment)
    {
        editPage = pagelistfragment;
    }

    @Override
    public final boolean onItemLongClick(int i)
    {
        boolean flag = true;
        if(editPage.editMode == EditMode.EDIT)
        {
            // The checked list is refreshed first so that the emptiness test sees the current
            // selection.
            editPage.updateCheckedPages();
            // A null list or an existing selection skips the drag and returns false.
            if(editPage.checkedPages != null && editPage.checkedPages.size() <= 0)
            {
                editPage.dragging = true;
                editPage.gridView.setDragging(editPage.dragging);
                editPage.gridView.setItemChecked(i, true);
                FeedbackPlayer.playSelect(editPage.context);
                editPage.hostActivity.invalidateOptionsMenu();
                return flag;
            }
        } else
        if(editPage.editMode == EditMode.NORMAL)
        {
            editPage.dragging = true;
            editPage.gridView.setDragging(editPage.dragging);
            // Without a host activity the drag flag is still set and true is returned, but the
            // item is not checked and the mode stays NORMAL.
            if(editPage.hostActivity != null)
            {
                editPage.gridView.setItemChecked(i, true);
                editPage.refreshAdapter();
                editPage.editMode = EditMode.EDIT;
                editPage.gridAdapter.setEditMode(editPage.editMode);
                editPage.hostActivity.invalidateOptionsMenu();
                editPage.updateEditUi();
                FeedbackPlayer.playSelect(editPage.context);
            }
            return flag;
        }
        return false;
    }
}
