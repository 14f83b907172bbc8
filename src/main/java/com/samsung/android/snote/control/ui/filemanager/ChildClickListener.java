/*
 * Handles taps on child rows of the drawer's expandable list. A row in group 0 is passed by child
 * index to openLibraryItem, and a row in group 1 to openSecondaryItem.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.widget.ExpandableListView;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final MainHomeActivity activity;

    private ChildClickListener(MainHomeActivity activity) {
        this.activity = activity;
    }

    /* synthetic */ ChildClickListener(MainHomeActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        boolean isMoved = false;
        // Taps are ignored while created is false, which DrawerToggle sets while the drawer is
        // settling and restores once it is idle.
        if (this.activity.created) {
            if (groupPosition == 0) {
                MainHomeActivity.openLibraryItem(this.activity, childPosition);
                isMoved = true;
            } else if (groupPosition == 1) {
                MainHomeActivity.openSecondaryItem(this.activity, childPosition);
                isMoved = true;
            }
        }
        // True marks the tap as consumed. Other groups and blocked taps return false, so the list
        // applies its default handling.
        return isMoved;
    }
}
