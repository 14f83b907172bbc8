/*
 * Runnable that wires LibraryListView's completion handling onto a pending animation: the item
 * view's property animator if an item view was given, otherwise the slide animation. With neither,
 * it reports the order change as finished at once.
 */
package com.samsung.android.snote.view.filemanager;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class ItemAnimationStarter implements Runnable {
    final View itemView;
    final LibraryListView listView;
    final TranslateAnimation slideAnimation;

    ItemAnimationStarter(LibraryListView view, View itemView, TranslateAnimation animation) {
        this.listView = view;
        this.itemView = itemView;
        this.slideAnimation = animation;
    }

    @Override
    public final void run() {
        if (this.itemView != null) {
            this.itemView.animate().setListener(this.listView.new CommonAnimatorListner(this.itemView, 3));
        } else if (this.slideAnimation != null) {
            this.slideAnimation.setAnimationListener(this.listView.new CommonAnimationListener(3));
        } else {
            // Nothing to wait for, so the finish callback fires directly; changeOrderListener is
            // not null-checked here and must be set.
            this.listView.changeOrderListener.onOrderChangeFinished();
        }
    }
}
