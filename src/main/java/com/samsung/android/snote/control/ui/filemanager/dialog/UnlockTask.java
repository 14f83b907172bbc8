/*
 * Runs on the thread started by LockDialog.startUnlock: asks FileInfoHelper to unlock the file
 * with the stored password and handler, sending message 2 at once on failure, otherwise a refresh
 * broadcast for the path.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;

final class UnlockTask implements Runnable
{
    final LockDialog owner;  // dialog that owns this object

    UnlockTask(LockDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        if (!FileInfoHelper.getInstance().unlockFile(owner.context, owner.filePath, owner.password, owner.handler))
            owner.sendMessage(2, -1, 0L, false, null);
        else
            LockDialog.sendRefreshBroadcast(owner.context, owner.filePath);
    }
}
