/*
 * Calls fullScroll with direction 130 on the ScrollView holding mCurrentTagsLayout. The layout's
 * parent must be a ScrollView, or the cast fails.
 */
package com.samsung.android.snote.control.ui.commom;

import android.widget.ScrollView;

final class ScrollToBottomRunnable implements Runnable {
    final AddTagActivity activity;

    ScrollToBottomRunnable(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    @Override
    public final void run() {
        ((ScrollView) this.activity.mCurrentTagsLayout.getParent()).fullScroll(130);
    }
}
