/*
 * Consumes every group header tap in the drawer list by returning true, so groups never collapse
 * or expand on tap.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final MainHomeActivity activity;

    GroupClickBlocker(MainHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
