/*
 * When the list reports a group expand, moves the quick-scroll thumb to the list's current scroll
 * offset, through the controller held by the toggle listener.
 */
package com.samsung.android.snote.view.filemanager.timeline;

import com.sec.android.touchwiz.widget.TwExpandableListView;

final class GroupExpandRefresher implements TwExpandableListView.OnGroupExpandListener {
    private final GroupToggleListener toggleListener;

    GroupExpandRefresher(GroupToggleListener groupToggleListener) {
        this.toggleListener = groupToggleListener;
    }
    
    public final void onGroupExpand(int group) {
        toggleListener.controller.syncThumbToList();
    }
}
