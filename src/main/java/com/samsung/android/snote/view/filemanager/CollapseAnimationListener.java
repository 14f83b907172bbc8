package com.samsung.android.snote.view.filemanager;

import android.view.View;
import android.view.animation.Animation;

import com.samsung.android.snote.R;

/** Once the collapsed group's indicator has turned back, its animation is cleared from it. */
final class CollapseAnimationListener implements Animation.AnimationListener {
    private final CategoryExpandableListView listView;
    /** List position of the collapsed group's row. */
    private final int position;

    CollapseAnimationListener(CategoryExpandableListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View indicator = row != null ? row.findViewById(R.id.categories_view_group_indicator) : null;
        if (indicator != null) {
            indicator.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
