/*
 * When the list reports a group collapse, moves the quick-scroll thumb to the list's current
 * scroll offset, through the controller held by the toggle listener.
 */
package com.samsung.android.snote.view.filemanager.timeline;

import com.sec.android.touchwiz.widget.TwExpandableListView;

final class GroupCollapseRefresher implements TwExpandableListView.OnGroupCollapseListener {
    private final GroupToggleListener toggleListener;

    GroupCollapseRefresher(GroupToggleListener groupToggleListener) {
        this.toggleListener = groupToggleListener;
    }
    
    public final void onGroupCollapse(int group) {
        toggleListener.controller.syncThumbToList();
    }
}
