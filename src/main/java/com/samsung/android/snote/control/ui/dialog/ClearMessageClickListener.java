/*
 * Hides the soft keyboard from saveNameEdit's window when the input method is active. Then, if a
 * handler is set, it sends message 7003 with a null obj, the same what that the save path uses but
 * with no file name; without a handler nothing else happens.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;
import android.os.Message;

final class ClearMessageClickListener implements DialogInterface.OnClickListener {
    final NoteDialogManager owner;

    ClearMessageClickListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.owner.inputMethodManager.isActive()) {
            this.owner.inputMethodManager.hideSoftInputFromWindow(this.owner.saveNameEdit
                    .getWindowToken(), 0);
        }
        if (this.owner.handler != null) {
            Message msg = this.owner.handler.obtainMessage();
            msg.obj = null;
            msg.what = 7003;
            this.owner.handler.sendMessage(msg);
        }
    }
}
