package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

import com.samsung.android.snote.view.filemanager.ChildViewProvider;

/**
 * Supplies preview views by position. Returns null while the fragment has no adapter.
 */
final class ItemViewProvider
    implements ChildViewProvider
{
    final FileManagerFragment fragment;

    ItemViewProvider(FileManagerFragment aFragment)
    {
        this.fragment = aFragment;
    }

    @Override
    public final View getViewAt(int position)
    {
        View view = null;
        FileManagerFragment localFileManagerFragment = this.fragment;
        if (localFileManagerFragment.adapter != null)
            view = localFileManagerFragment.adapter.createView(position);
        return view;
    }
}
