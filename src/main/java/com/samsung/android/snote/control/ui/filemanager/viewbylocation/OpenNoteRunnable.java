/*
 * Opens a quick-note page once its scale-back animation ends. It passes ActionMemoLauncher the
 * adapter's context, the page path, and whether FileInfoHelper reports that note as locked.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.Context;

import com.samsung.android.snote.control.ui.filemanager.actionmemo.ActionMemoLauncher;

final class OpenNoteRunnable implements Runnable
{
    final ClickAnimationRunnable parent;
    final com.samsung.android.snote.control.core.filemanager.FileItem item;
    
    OpenNoteRunnable(final ClickAnimationRunnable parent, final com.samsung.android.snote.control.core.filemanager.FileItem item)
    {
        this.parent = parent;
        this.item = item;
    }
    @Override
    public final void run()
    {
        // The context comes through the parent runnable's click listener, so it is the same
        // context the adapter was built with.
        final Context context = this.parent.clickListener.adapter.context;
        final String filePath = this.item.path;
        com.samsung.android.snote.control.core.filemanager.FileInfoHelper.getInstance();
        ActionMemoLauncher.openPath(context, filePath, com.samsung.android.snote.control.core.filemanager.FileInfoHelper.isNoteLocked(this.item.path));
    }
};
