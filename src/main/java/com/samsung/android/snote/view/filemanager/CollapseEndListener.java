package com.samsung.android.snote.view.filemanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

/**
 * When the sticky header has settled after a collapse, the list takes touches again and the
 * overlay views added after the parent's first child are removed, as when no animation runs.
 */
final class CollapseEndListener extends AnimatorListenerAdapter {
    private final CategoryExpandableListView listView;

    CollapseEndListener(CategoryExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listView.collapsing = false;
        listView.setEnabled(true);
        ViewGroup parent = (ViewGroup) listView.getParent();
        if (parent != null) {
            while (parent.getChildCount() > 1) {
                parent.removeViewAt(1);
            }
        }
    }
}
