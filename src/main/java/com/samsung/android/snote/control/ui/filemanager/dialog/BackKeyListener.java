/*
 * Key listener for a NameInputDialog's dialog: the back key notifies the dialog's cancelListener
 * if one is set, dismisses the dialog and consumes the event, so the caller hears of the
 * cancellation before the dialog closes; every other key is left unconsumed.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

    final NameInputDialog owner;

    BackKeyListener(final NameInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                consumed = true;
                if (this.owner.cancelListener != null) {
                    this.owner.cancelListener.onCompleted();
                }
                dialog.dismiss();
                break;
        }

        return consumed;
    }
}
