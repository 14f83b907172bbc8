/*
 * Collects the grid positions touched during a multi-select gesture and applies them when the
 * gesture stops. onTwMultiSelected toggles each position in a pending list. OnTwMultiSelectStop
 * switches the fragment from NORMAL to EDIT mode if needed, flips the checked state of every
 * pending position in the grid, empties the list and refreshes the options menu.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

final class MultiSelectListener implements AdapterView.OnTwMultiSelectedListener
{
    /**
     * Pending positions for the current gesture. A position hit twice is removed again, so only
     * positions touched an odd number of times get flipped.
     */
    private final ArrayList<Integer> selectedPages;
    final PageListFragment editPage;

    MultiSelectListener(PageListFragment pageList)
    {
        this.editPage = pageList;
        this.selectedPages = new ArrayList<Integer>();
    }

    public final void OnTwMultiSelectStart(int i, int i1)
    {
        Logger.log("PageListFragment", "OnTwMultiSelectStart %d %d", i, i1);
    }

    public final void OnTwMultiSelectStop(int i, int i1)
    {
        Logger.log("PageListFragment", "OnTwMultiSelectStop %d %d", i, i1);
        // Only NORMAL is promoted to EDIT; any other mode is kept, and the pending toggles are
        // still applied.
        if (this.editPage.editMode == EditMode.NORMAL)
        {
            this.editPage.editMode = EditMode.EDIT;
            if (this.editPage.gridAdapter != null)
            {
                this.editPage.gridAdapter.setEditMode(this.editPage.editMode);
            }
            this.editPage.updateEditUi();
        }
        Iterator localIterator = this.selectedPages.iterator();
        while (localIterator.hasNext())
        {
            Integer localInteger = (Integer) localIterator.next();
            if (this.editPage.gridView != null)
            {
                AbsListView localAbsListView = this.editPage.gridView;
                int j = localInteger.intValue();
                // Each item is inverted rather than set, so a page that was already checked
                // becomes unchecked.
                boolean bool = !this.editPage.gridView.isItemChecked(localInteger.intValue());
                localAbsListView.setItemChecked(j, bool);
            }
        }
        this.selectedPages.clear();
        if (this.editPage.hostActivity != null)
        {
            this.editPage.hostActivity.invalidateOptionsMenu();
        }
    }

    public final void onTwMultiSelected(AdapterView<?> adapterView, View arg1, int pos, long id, boolean b, boolean b1, boolean b2)
    {
        Logger.log("PageListFragment", "onTwMultiSelected %d", pos);
        // indexOf boxes pos and compares by value, while remove(index) takes the int overload and
        // removes by list index.
        int index = this.selectedPages.indexOf(pos);
        if (index == -1)
        {
            this.selectedPages.add(pos);
        }
        else
        {
            this.selectedPages.remove(index);
        }
    }
}
