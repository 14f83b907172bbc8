package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.DialogInterface;

/** Cancel in the close dialog: the memo stays open as it is. */
final class DiscardCancelListener implements DialogInterface.OnClickListener {
    final QuickMemo_Service service;

    DiscardCancelListener(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
