package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the memo window asks whether to save the memo, or closes an empty one.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
    final InstantMemo_Service service;

    BackKeyListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        service.lastKeyEvent = event;
        if (event.getAction() == KeyEvent.ACTION_UP && !service.closingInProgress) {
            service.handleClose(false);
        }
        return true;
    }
}
