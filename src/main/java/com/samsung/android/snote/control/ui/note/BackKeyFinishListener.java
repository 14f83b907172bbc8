/*
 * Dialog key handler that dismisses the dialog and finishes the activity when Back is pressed,
 * without touching any file.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyFinishListener implements DialogInterface.OnKeyListener {
    final FromOtherAppNoteActivity activity;

    BackKeyFinishListener(FromOtherAppNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            this.activity.finish();
        }

        // Every key, Back included, is reported as not consumed.
        return false;
    }
}
