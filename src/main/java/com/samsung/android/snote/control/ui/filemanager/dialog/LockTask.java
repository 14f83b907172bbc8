/*
 * Runs on the thread started by LockDialog.startLock: asks FileInfoHelper to lock the file with
 * the stored password and handler, and sends message 5 at once when that returns false.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;

final class LockTask implements Runnable
{
    final LockDialog owner;  // dialog that owns this object

    LockTask(LockDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        if (!FileInfoHelper.getInstance().lockFile(owner.context, owner.filePath, owner.password, owner.handler))
            owner.sendMessage(5, -1, 0L, false, null);
    }
}
