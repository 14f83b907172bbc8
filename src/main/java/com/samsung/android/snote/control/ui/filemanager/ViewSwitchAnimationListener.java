package com.samsung.android.snote.control.ui.filemanager;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Rebuilds the grid adapter when the view-switch animation starts and removes the outgoing view
 * when it ends.
 */
final class ViewSwitchAnimationListener
    implements Animation.AnimationListener
{
    final FileManagerFragment fragment;

    ViewSwitchAnimationListener(FileManagerFragment aFragment)
    {
        this.fragment = aFragment;
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // View mode 1 shows only items of the selected colour; any other mode shows all items.
        if (this.fragment.mViewMode == 1)
            this.fragment.fileListAdapter = new LibraryViewAdapter(this.fragment.context, this.fragment.browserState.fileList.getItemsByColor(this.fragment.mFolderId), true, this.fragment.fileManagerMode);
        else
            this.fragment.fileListAdapter = new LibraryViewAdapter(this.fragment.context, this.fragment.browserState.fileList.allItems, true, this.fragment.fileManagerMode);
        this.fragment.gridView.setAdapter(this.fragment.fileListAdapter);
        this.fragment.applyGridLayout();
        this.fragment.fileListAdapter.showAllItems = this.fragment.isEditable;
        this.fragment.fileListAdapter.selectionListener = this.fragment.mFolderStatus;
        this.fragment.fileListAdapter.clickListener = this.fragment.selectionListener;
        // The grid stays invisible (4) until the show animation makes it visible again.
        this.fragment.gridView.setVisibility(4);
        this.fragment.fileListAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        ViewGroup localViewGroup = (ViewGroup)this.fragment.gridView.getParent();
        // Removes the last child of the grid's parent. This assumes the outgoing view was added
        // last.
        localViewGroup.removeView(localViewGroup.getChildAt(-1 + localViewGroup.getChildCount()));
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }
}
