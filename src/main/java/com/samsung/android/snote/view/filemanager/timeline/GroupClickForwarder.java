/*
 * Forwards group clicks to the listener a caller set through setOnGroupClickListener, because the
 * list view keeps this forwarder installed at the base class. It ignores that listener's result
 * and always returns false, reporting the click as unhandled.
 */
package com.samsung.android.snote.view.filemanager.timeline;

import android.view.View;

import com.sec.android.touchwiz.widget.TwExpandableListView;

final class GroupClickForwarder implements TwExpandableListView.OnGroupClickListener {
    private final TimeLineExpandableListView owner;

    GroupClickForwarder(TimeLineExpandableListView timeLineExpandableListView) {
        this.owner = timeLineExpandableListView;
    }
    
    @Override
    public final boolean onGroupClick(TwExpandableListView listView, View view, int groupPosition, long groupId) {
        if (this.owner.userGroupClickListener != null) {
            this.owner.userGroupClickListener.onGroupClick(listView, view, groupPosition, groupId);
        }
        return false;
    }
}
