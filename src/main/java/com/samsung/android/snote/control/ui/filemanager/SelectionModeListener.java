/*
 * Reacts to progress state changes for one path. onEnabledChanged and onVisibilityChanged both
 * reload the fragment's file list and pass killApp through. They differ only in which of the first
 * two flags is true. onRunningChanged instead releases the private-mode client: it unregisters
 * mPrivateClientToken if one is set, nulls it, and clears privateClientToken.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.ui.filemanager.dialog.ProgressStateCallback;

final class SelectionModeListener
    implements ProgressStateCallback
{
    final String path;
    final FileManagerFragment fragment;

    SelectionModeListener(FileManagerFragment aFragment, String path)
    {
        this.fragment = aFragment;
        this.path = path;
    }

    @Override
    public final void onEnabledChanged(boolean killApp)
    {
        this.fragment.reloadFileList(true, false, false, this.path, killApp);
    }

    @Override
    public final void onVisibilityChanged(boolean killApp)
    {
        this.fragment.reloadFileList(false, true, false, this.path, killApp);
    }

    @Override
    public final void onRunningChanged(boolean killApp)
    {
        if (this.fragment.mPrivateClientToken != null)
        {
            this.fragment.privateModeManager.unregisterClient(this.fragment.mPrivateClientToken, true);
            this.fragment.mPrivateClientToken = null;
        }
        this.fragment.privateClientToken = null;
    }
}
