package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.filemanager.FileType;

/**
 * Folder navigation callback; it opens the picked folder through the fragment's navigator.
 */
final class FolderNaviSelectionListener
    implements com.samsung.android.snote.control.ui.filemanager.foldernavi.FolderNaviListener
{
    final FileManagerFragment fragment;

    FolderNaviSelectionListener(FileManagerFragment aFragment)
    {
        this.fragment = aFragment;
    }

    @Override
    public final void onFolderChanged(String path)
    {
        // Marks the launch as not coming from a widget before the folder opens.
        this.fragment.launchIntent.putExtra("from_widget", false);
        this.fragment.navigator.onPathSelected(path);
    }

    @Override
    public final FileType getController()
    {
        return this.fragment.fileManagerMode;
    }
}
