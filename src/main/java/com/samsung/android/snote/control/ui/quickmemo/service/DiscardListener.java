/*
 * Dismisses the discard dialog, then posts close message 6 with a CloseInfo marking no pen insert,
 * an empty memo and no sleep. The memo therefore closes without saving.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;

/**
 * Discard closes the memo without saving it.
 */
final class DiscardListener implements View.OnClickListener {
    final InstantMemo_Service service;

    DiscardListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        if (service.discardDialog != null) {
            service.discardDialog.dismiss();
        }
        // A queued close message is removed first, so two closes never run back to back.
        service.closingHandler.removeMessages(6);
        service.closingHandler.sendMessage(service.closingHandler.obtainMessage(6, new CloseInfo(false, true, false)));
    }
}
