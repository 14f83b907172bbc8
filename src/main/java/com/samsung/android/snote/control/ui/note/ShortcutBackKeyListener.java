/*
 * Dialog key handler that dismisses the dialog and finishes the shortcut activity when Back is
 * pressed.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ShortcutBackKeyListener implements DialogInterface.OnKeyListener {
    final FromOtherAppShortcutActivity activity;

    ShortcutBackKeyListener(FromOtherAppShortcutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean retState = false;
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            this.activity.finish();
            // Back is reported as consumed, so no further handler acts on it; any other key
            // returns false and passes through.
            retState = true;
        }

        return retState;
    }
}
