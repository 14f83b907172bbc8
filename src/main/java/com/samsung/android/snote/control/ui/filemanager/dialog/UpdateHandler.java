/*
 * Dispatches messages for a weakly held LockDialog: what 1 and 4 call startUnlock and startLock, 0
 * and 3 call onUnlockSucceeded and onLockSucceeded, and 2 and 5 call onUnlockFailed and
 * onLockFailed; other values are ignored, as is every message once the dialog has been collected.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.os.Looper;
import android.os.Message;

import com.samsung.android.snote.control.core.filemanager.WeakReferenceHandler;

final class UpdateHandler extends WeakReferenceHandler<LockDialog> {

    public UpdateHandler(final LockDialog lockDialog, final Looper looper) {
        super(lockDialog, looper);
    }

    public UpdateHandler(final LockDialog lockDialog) {
        super(lockDialog);
    }

    @Override
    public final void handleMessage(final Message message) {
        final LockDialog owner = this.reference.get();

        if (owner != null) {
            int message2 = message.what;
            switch (message2) {
                case 0:
                    owner.onUnlockSucceeded();
                    break;
                case 1:
                    owner.startUnlock();
                    break;
                case 2:
                    owner.onUnlockFailed();
                    break;
                case 3:
                    owner.onLockSucceeded();
                    break;
                case 4:
                    owner.startLock();
                    break;
                case 5:
                    owner.onLockFailed();
                    break;
                default:
                    break;
            }
        }

        // WeakReferenceHandler's own handleMessage runs after the dispatch for every message, even
        // when the dialog is gone.
        super.handleMessage(message);

    }
}
