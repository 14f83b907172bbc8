/*
 * Closes every popup and dialog the fragment may have open when the broadcast arrives, then
 * reloads the fragment. Each dismiss is guarded by a null or showing check, so only open windows
 * are touched. The undo popup is dismissed only when undo is supported and its popup has started.
 * In mode 21 it also unregisters quick connect and calls handleBack. After that, refreshOnResume
 * and loadFolderContents run.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.core.filemanager.UndoManager;

final class DialogRefreshReceiver extends BroadcastReceiver
{
    final FileManagerFragment fragment;

    DialogRefreshReceiver(FileManagerFragment aFragment)
    {
        this.fragment = aFragment;
    }

    @Override
    public final void onReceive(Context context, Intent i)
    {
        if ((UndoManager.isSupportsUndo()) && (UndoManager.isUndoPopupStarted()))
            this.fragment.gridAdapter.dismiss();
        if ((this.fragment.mPopupWindow != null) && (this.fragment.mPopupWindow.isShowing()))
            this.fragment.mPopupWindow.dismiss();
        if ((this.fragment.contextMenuHelper.dialog != null) && (this.fragment.contextMenuHelper.isDialogShowing()))
            this.fragment.contextMenuHelper.dismissDialog();
        if ((this.fragment.mDeleteDialog != null) && (this.fragment.mDeleteDialog.isShowing()))
            this.fragment.mDeleteDialog.dismiss();
        if (this.fragment.fileManagerMode.type == 21)
        {
            this.fragment.unregisterQuickConnect();
            this.fragment.handleBack();
        }
        this.fragment.refreshOnResume();
        this.fragment.loadFolderContents();
    }
}
