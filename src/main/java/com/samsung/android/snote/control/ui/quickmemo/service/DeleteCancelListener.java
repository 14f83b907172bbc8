/*
 * The cancel button of the delete question only dismisses the discard dialog, so the memo stays
 * open.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;

/**
 * Cancel of the delete question keeps the memo.
 */
final class DeleteCancelListener implements View.OnClickListener {
    final InstantMemo_Service service;

    DeleteCancelListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // If the dialog was never created, the null is skipped.
        if (service.discardDialog != null) {
            service.discardDialog.dismiss();
        }
    }
}
