/*
 * Completion callback from the animation package that relays the end of an animation to
 * LibraryListView by calling its refreshLayout.
 */
package com.samsung.android.snote.view.filemanager;

import com.samsung.android.snote.view.animation.CompleteCallback;

final class ListRefreshCallback implements CompleteCallback {
    final LibraryListView listView;

    ListRefreshCallback(LibraryListView view) {
        this.listView = view;
    }

    @Override
    public final void onComplete() {
        this.listView.refreshLayout();
    }
}
