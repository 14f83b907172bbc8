/*
 * Swaps in the list when the view-switch animation starts and removes the outgoing view when it
 * ends. At start, in list mode, a new list adapter is built over the browser's items and attached.
 * In every mode the fragment's adapter then receives the selection flag and the click and
 * selection callbacks, and the list is hidden before the data refresh.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.samsung.android.snote.control.core.common.ViewType;

final class ListAnimationListener implements Animation.AnimationListener {
    final FileManagerFragment fragment;

    ListAnimationListener(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation ani) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation ani) {
        if (this.fragment.viewType == ViewType.VIEW_TYPE_LIST) {
            this.fragment.adapter = new LibraryViewAdapter2(this.fragment.context4, this.fragment.browserState.fileBrowser.items, false, this.fragment.fileManagerMode);
            this.fragment.listView.setAdapter(this.fragment.adapter);
            // The adapter keeps a back-reference to the list; unlike the grid path, no layout step
            // follows.
            this.fragment.adapter.listView = this.fragment.listView;
        }
        // Outside list mode these settings go to whatever adapter the fragment already holds.
        this.fragment.adapter.selectAllowed = this.fragment.canSelect;
        this.fragment.adapter.itemClickCallback = this.fragment.actionModeCallback;
        this.fragment.adapter.selectionListener = this.fragment.mFileListener;
        this.fragment.listView.setVisibility(View.INVISIBLE);
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation ani) {
        ViewGroup parent = (ViewGroup) this.fragment.listView.getParent();
        // Removes the last child of the list's parent, so the outgoing view must be the one most
        // recently added there.
        parent.removeView(parent.getChildAt(parent.getChildCount() - 1));
    }
}
