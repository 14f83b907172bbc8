package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.DialogInterface;

/** Discard in the close dialog: the memo is dropped and the window closed through message 1004. */
final class DiscardConfirmListener implements DialogInterface.OnClickListener {
    final QuickMemo_Service service;

    DiscardConfirmListener(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        service.uiHandler.sendEmptyMessage(1004);
    }
}
