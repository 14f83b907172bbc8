package com.samsung.android.snote.view.filemanager;

import android.view.animation.Animation;

/** Drops a category list's dragged row once it has settled on its slot. */
final class DragEndListener implements Animation.AnimationListener {
    private final CategoryListView listView;

    DragEndListener(CategoryListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationStart(Animation a) {
    }

    @Override
    public void onAnimationEnd(Animation a) {
        listView.scheduleDrop();
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }
}
