/*
 * Handles group clicks once quick scroll is on. It flips the controller's expanded flag for the
 * clicked group, then recomputes item counts and the scrollbar layout from the new flags. It also
 * installs a refresher that resyncs the thumb when the list reports the expand or collapse.
 * Returning true marks the click as handled here.
 */
package com.samsung.android.snote.view.filemanager.timeline;

import android.view.View;

import com.sec.android.touchwiz.widget.TwExpandableListView;

final class GroupToggleListener implements TwExpandableListView.OnGroupClickListener {
    final QuickScrollController controller;

    GroupToggleListener(QuickScrollController controller) {
        this.controller = controller;
    }
    
    @Override
    public final boolean onGroupClick(TwExpandableListView listView, View view, int groupPosition, long groupId) {
        controller.listView.setExpandableListAnimationEnabled(true);
        if (controller.expandedFlags[groupPosition]) {
            controller.expandedFlags[groupPosition] = false;
        } else {
            controller.expandedFlags[groupPosition] = true;
        }
        // Counts must be refreshed before layoutScrollbar, which sizes groupOffsets from itemCount
        // and walks childCounts.
        controller.recalculateGroups();
        controller.layoutScrollbar(listView.getMeasuredWidth(), listView.getMeasuredHeight());

        if (controller.expandedFlags[groupPosition]) {
            controller.listView.setOnGroupCollapseListener(new GroupCollapseRefresher(this));
        } else {
            controller.listView.setOnGroupExpandListener(new GroupExpandRefresher(this));
        }

        return true;
    }
}
