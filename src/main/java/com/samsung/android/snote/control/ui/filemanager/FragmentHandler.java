/*
 * Dispatches messages to a FileManagerFragment held through the WeakReferenceHandler base, so
 * queued messages do not keep the fragment reachable. Code 0 refreshes after a change, code 2
 * finishes progress with arg1, code 1 shows the delete confirmation for a DeleteSource, and code
 * 301 switches to mode 17 and moves the selected items. When the fragment is gone, only the base
 * handling runs.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.os.Looper;
import android.os.Message;

import com.samsung.android.snote.control.core.common.DeleteSource;
import com.samsung.android.snote.control.core.filemanager.WeakReferenceHandler;
import com.samsung.android.snote.library.log.Logger;

public final class FragmentHandler extends WeakReferenceHandler<FileManagerFragment> {

    public FragmentHandler(FileManagerFragment fragment) {
        super(fragment);
    }

    public FragmentHandler(FileManagerFragment fragment, Looper looper) {
        super(fragment, looper);
    }

    @Override
    public final void handleMessage(Message msg) {

        // The fragment may already have been collected, so it is checked for null before any code
        // is handled.
        FileManagerFragment fragment = reference.get();

        if (fragment != null) {
            switch (msg.what) {
                case 0:
                    FileManagerFragment.refreshAfterChange(fragment);
                    break;
                case 2:
                    FileManagerFragment.finishProgress(fragment, msg.arg1);
                    break;
                case 1:
                    // show the delete dialog for the given delete source
                    if (msg.obj != null) {
                        FileManagerFragment.showDeleteConfirm(fragment, fragment, (DeleteSource) msg.obj);
                    } else {
                        Logger.d("MainHomeLibraryFragment", "Inner Handler : HANDLER_MSG_DISPLAY_DELETE_DLG : msg.obj is Null!!");
                    }
                    break;
                case 301:
                    fragment.fileManagerMode.type = 17;
                    fragment.moveSelectedItems();
                    break;
                default:
                    break;
            }
        }

        // The base class handling runs for every message, including unknown codes and a cleared
        // reference.
        super.handleMessage(msg);
    }
}
