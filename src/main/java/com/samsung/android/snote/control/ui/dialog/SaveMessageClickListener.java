/*
 * Handles the save-as confirm. It hides the soft keyboard from saveNameEdit's window when the
 * input method is active, then builds the file name from the trimmed text plus ".spd".
 */
package com.samsung.android.snote.control.ui.dialog;

import com.samsung.android.snote.control.core.note.SaveMode;
import android.content.DialogInterface;
import android.os.Message;

/**
 * Sends the name to handler as message 7003 when one is set, otherwise asks the callback to save as that name.
 */
final class SaveMessageClickListener implements DialogInterface.OnClickListener {
    final NoteDialogManager owner;

    SaveMessageClickListener(NoteDialogManager noteDialogManager) {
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
            // Typed " memo " becomes "memo.spd".
            msg.obj = this.owner.saveNameEdit.getText().toString().trim() + ".spd";
            msg.what = 7003;
            this.owner.handler.sendMessage(msg);
        } else {
            // Unlike the handler message, this call also passes savePath, with the SAVE_AS_MODE
            // mode.
            this.owner.callback.saveNote(SaveMode.SAVE_AS_MODE, this.owner.savePath, this.owner.saveNameEdit.getText().toString().trim() + ".spd");
        }
    }
}
