/*
 * Restores the list position by selecting the saved static position in the view that matches the
 * fragment's view type: the grid view for grid mode and the list view otherwise.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.common.ViewType;

final class SelectionScrollTask implements Runnable
{
    final MainHomePasteFragment fragment;

    SelectionScrollTask(MainHomePasteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        if (fragment.viewType == ViewType.VIEW_TYPE_GRID)
            fragment.gridView.setSelection(MainHomePasteFragment.savedPosition);
        else
            fragment.listView.setSelection(MainHomePasteFragment.savedPosition);
    }
}
