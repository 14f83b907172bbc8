/*
 * Applies a sort list choice. The clicked position becomes mFolderId, which also indexes colorIds
 * to pick the sort icon, so the list's positions must stay within colorIds. The popup then closes
 * and the folder contents reload.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.widget.AdapterView;

final class SortItemClickListener
    implements AdapterView.OnItemClickListener
{
    final FileManagerFragment fragment;

    SortItemClickListener(FileManagerFragment aFragment)
    {
        this.fragment = aFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long id)
    {
        this.fragment.mFolderId = position;
        this.fragment.mSortIcon.setImageResource(this.fragment.colorIds[this.fragment.mFolderId]);
        this.fragment.mSpinnerPopup.dismiss();
        this.fragment.loadFolderContents();
    }
}
