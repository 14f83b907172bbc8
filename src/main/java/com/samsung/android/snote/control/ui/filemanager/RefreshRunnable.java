/*
 * When run, sends a refresh message for the fragment with the fixed arguments 1, -1, 0L and false,
 * together with the delete source captured at construction.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.common.DeleteSource;

final class RefreshRunnable
    implements Runnable
{
    final DeleteSource source;
    final FileManagerFragment fragment;

    RefreshRunnable(FileManagerFragment aFragment, DeleteSource deleteSource)
    {
        this.fragment = aFragment;
        this.source = deleteSource;
    }

    @Override
    public final void run()
    {
        FileManagerFragment.sendRefreshMessage(this.fragment, 1, -1, 0L, false, source);
    }
}
