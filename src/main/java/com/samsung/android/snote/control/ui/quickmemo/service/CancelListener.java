package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.DialogInterface;

/** Back on the close dialog: like Cancel, the memo stays open and the dialog is dropped. */
final class CancelListener implements DialogInterface.OnCancelListener {
    final QuickMemo_Service service;

    CancelListener(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        service.discardDialog = null;
    }
}
