/*
 * Swaps the grid to a fresh LibraryViewAdapter2 when a view switch animation starts, and removes
 * the outgoing view when it ends. In view mode 1 the adapter is built from the browser's items
 * filtered by mFolderId; in any other mode it gets the full item list. The grid is left invisible
 * after the swap. GridShowAnimationRunnable is one piece of code that makes it visible again.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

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
        if (this.fragment.mViewMode == 1)
            this.fragment.adapter = new LibraryViewAdapter2(this.fragment.context, this.fragment.browserState.fileBrowser.filterByType(this.fragment.mFolderId), true, this.fragment.fileManagerMode);
        else
            this.fragment.adapter = new LibraryViewAdapter2(this.fragment.context, this.fragment.browserState.fileBrowser.items, true, this.fragment.fileManagerMode);
        this.fragment.gridView.setAdapter(this.fragment.adapter);
        this.fragment.applyGridLayout();
        // The new adapter does not inherit the old one's settings, so the select permission, click
        // callback and selection listener are copied from the fragment on every switch.
        this.fragment.adapter.selectAllowed = this.fragment.isEditable;
        this.fragment.adapter.itemClickCallback = this.fragment.mFolderStatus;
        this.fragment.adapter.selectionListener = this.fragment.mFileListener;
        this.fragment.gridView.setVisibility(View.INVISIBLE);
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        ViewGroup localViewGroup = (ViewGroup)this.fragment.gridView.getParent();
        // Removes whichever child is last in the grid's parent when the animation ends. For a
        // parent with three children, that is index 2.
        localViewGroup.removeView(localViewGroup.getChildAt(-1 + localViewGroup.getChildCount()));
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }
}
