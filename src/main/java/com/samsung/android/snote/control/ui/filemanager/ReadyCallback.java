/*
 * A shortcut-created callback that reloads the fragment's file list, but only when
 * fileManagerMode.type is 21.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.ui.shortcut.ShortcutCreatedListener;

final class ReadyCallback implements ShortcutCreatedListener
{
    final FileManagerFragment fragment;
    
    ReadyCallback(FileManagerFragment fm)
    {
        this.fragment = fm;
    }
    
    @Override
    public final void onShortcutCreated()
    {
        if (this.fragment.fileManagerMode.type == 21)
        {
            this.fragment.refreshFileList();
        }
    }
}
