package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.DialogInterface;

/**
 * Without the storage permission the memo cannot be kept: it closes.
 */
final class PermissionCancelListener implements DialogInterface.OnClickListener {
    final InstantMemo_Service service;

    PermissionCancelListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        service.doClose();
    }
}
