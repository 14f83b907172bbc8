package com.samsung.android.snote.view.filemanager;

import android.view.animation.Animation;

/** While the covers slide to their new places the list takes no touches. */
final class ItemAnimationListener implements Animation.AnimationListener {
    private final CategoryExpandableListView listView;

    ItemAnimationListener(CategoryExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        listView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listView.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
