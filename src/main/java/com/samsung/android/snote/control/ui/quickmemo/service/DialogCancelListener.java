/*
 * This cancel button handler dismisses the discard dialog when one exists and does nothing else,
 * so the memo stays open.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;

/**
 * Cancel keeps the memo open.
 */
final class DialogCancelListener implements View.OnClickListener {
    final InstantMemo_Service service;

    DialogCancelListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        if (service.discardDialog != null) {
            service.discardDialog.dismiss();
        }
    }
}
