package com.samsung.android.snote.view.filemanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ExpandableListView;

/**
 * When the lower snapshot has uncovered the expanded group, the dividers come back, both
 * snapshots are released, the list takes touches again and scrolls so that the group fits.
 */
final class ExpandEndListener extends AnimatorListenerAdapter {
    private final CategoryExpandableListView listView;
    private final Drawable divider;

    ExpandEndListener(CategoryExpandableListView listView, Drawable divider) {
        this.listView = listView;
        this.divider = divider;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listView.setDivider(divider);
        if (listView.lowerSnapshot != null) {
            CategoryExpandableListView.releaseSnapshot(listView, listView.lowerSnapshot);
        }
        if (listView.upperSnapshot != null) {
            CategoryExpandableListView.releaseSnapshot(listView, listView.upperSnapshot);
        }
        listView.setEnabled(true);
        int position = listView.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(listView.expandedGroup));
        // getExpandScrollDistance needs the group row on screen.
        if (position >= listView.getFirstVisiblePosition() && position <= listView.getLastVisiblePosition()) {
            int distance = CategoryExpandableListView.getExpandScrollDistance(listView, position);
            if (distance != 0) {
                listView.smoothScrollBy(distance, 670);
            }
        }
    }
}
