/*
 * Dismisses the discard dialog, then posts close message 6 with a CloseInfo marking no pen insert,
 * an empty memo and no sleep. The memo therefore closes unsaved.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;

/**
 * Delete closes the memo without saving it.
 */
final class DeleteConfirmListener implements View.OnClickListener {
    final InstantMemo_Service service;

    DeleteConfirmListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        if (service.discardDialog != null) {
            service.discardDialog.dismiss();
        }
        // Any close message already queued is removed first, so only one close runs.
        service.closingHandler.removeMessages(6);
        service.closingHandler.sendMessage(service.closingHandler.obtainMessage(6, new CloseInfo(false, true, false)));
    }
}
