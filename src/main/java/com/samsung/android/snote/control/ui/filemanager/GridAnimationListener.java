/*
 * Swaps in the grid when the view-switch animation starts and removes the outgoing view when it
 * ends. At start, in grid mode, a new grid adapter is built over the browser's items, attached and
 * laid out. In every mode the fragment's adapter then receives the selection flag and the click
 * and selection callbacks, and the grid is hidden before the data refresh.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.samsung.android.snote.control.core.common.ViewType;

final class GridAnimationListener implements Animation.AnimationListener {
    final FileManagerFragment fragment;

    GridAnimationListener(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation ani) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation ani) {
        if (this.fragment.viewType == ViewType.VIEW_TYPE_GRID) {
            this.fragment.adapter = new LibraryViewAdapter2(this.fragment.context4, this.fragment.browserState.fileBrowser.items, true, this.fragment.fileManagerMode);
            this.fragment.gridView.setAdapter(this.fragment.adapter);
            // The adapter keeps a back-reference to the grid, assigned after setAdapter.
            this.fragment.adapter.gridView = this.fragment.gridView;
            this.fragment.applyGridLayout();
        }
        // Outside grid mode these settings go to whatever adapter the fragment already holds.
        this.fragment.adapter.selectAllowed = this.fragment.canSelect;
        this.fragment.adapter.itemClickCallback = this.fragment.actionModeCallback;
        this.fragment.adapter.selectionListener = this.fragment.mFileListener;
        this.fragment.gridView.setVisibility(View.INVISIBLE);
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation ani) {
        ViewGroup parent = (ViewGroup) this.fragment.gridView.getParent();
        // Removes the last child of the grid's parent, so the outgoing view must be the one most
        // recently added there.
        parent.removeView(parent.getChildAt(parent.getChildCount() - 1));
    }
}
