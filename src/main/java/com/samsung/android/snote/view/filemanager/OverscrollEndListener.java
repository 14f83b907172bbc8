package com.samsung.android.snote.view.filemanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** When the list has slid back into place after expanding under the sticky header, its hidden rows show again. */
final class OverscrollEndListener extends AnimatorListenerAdapter {
    private final CategoryExpandableListView listView;

    OverscrollEndListener(CategoryExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            listView.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }
}
