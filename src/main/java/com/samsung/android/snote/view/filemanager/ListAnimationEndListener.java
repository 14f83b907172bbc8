/*
 * Handles the end of a list animation for LibraryListView. It first calls access$1900 with null.
 * It then either reports the move from dragStartPosition to dropPosition through
 * changeOrderListener or refreshes the layout, and finally calls access$2300 with -1.
 */
package com.samsung.android.snote.view.filemanager;

import android.view.animation.Animation;

final class ListAnimationEndListener implements Animation.AnimationListener {
    final LibraryListView listView;

    ListAnimationEndListener(LibraryListView view) {
        this.listView = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        LibraryListView.access$1900(this.listView, null);
        // A missing listener, a drop position outside 0..getCount()-1 (e.g. -1, or a position
        // equal to getCount()), or change-order mode being off all fall back to a plain relayout.
        if (this.listView.changeOrderListener == null || this.listView.dropPosition < 0 || this.listView.dropPosition >= this.listView.getCount() || !this.listView.getChangeorderMode()) {
            this.listView.refreshLayout();
        } else {
            this.listView.changeOrderListener.onOrderChanged(LibraryListView.dragStartPosition, this.listView.dropPosition);
        }
        LibraryListView.access$2300(-1);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
