/*
 * Handler that sends messages to a file manager fragment held through a weak reference and skips
 * them once that reference is cleared. It handles a refresh, a delete confirmation, progress
 * completion and a move request, and passes every message to the base handler afterwards.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.os.Looper;
import android.os.Message;

import com.samsung.android.snote.control.core.common.DeleteSource;
import com.samsung.android.snote.control.core.filemanager.WeakReferenceHandler;
import com.samsung.android.snote.library.log.Logger;

public final class MainHandler extends WeakReferenceHandler<FileManagerFragment> {
    public MainHandler(FileManagerFragment owner) {
        super(owner);
    }

    public MainHandler(FileManagerFragment instance, Looper looper) {
        super(instance, looper);
    }

    @Override // com.samsung.android.snote.control.core.filemanager.WeakReferenceHandler
    public final void handleMessage(Message msg) {
        // A cleared reference gives null; the message then only reaches super.handleMessage.
        FileManagerFragment fragment = this.reference.get();
        if (fragment != null) {
            switch (msg.what) {
                case 0:
                    FileManagerFragment.refreshAfterChange(fragment);
                    break;
                case 1:
                    // Message 1 needs a DeleteSource in obj; without one it is only logged.
                    if (msg.obj != null) {
                        FileManagerFragment.showDeleteConfirm(fragment, fragment, (DeleteSource) msg.obj);
                        break;
                    } else {
                        Logger.d("MainActionMemoFragment", "Inner Handler : HANDLER_MSG_DISPLAY_DELETE_DLG : msg.obj is Null!!");
                        break;
                    }
                case 2:
                    // arg1 is passed on to the fragment's progress completion.
                    FileManagerFragment.finishProgress(fragment, msg.arg1);
                    break;
                case 301:
                    // Message 301 sets mode type 17 before moving the selected items, so the move
                    // runs under that mode; unknown codes fall through to the base handler.
                    fragment.fileManagerMode.type = 17;
                    fragment.moveSelectedItems();
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
