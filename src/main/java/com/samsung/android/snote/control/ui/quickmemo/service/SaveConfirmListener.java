/*
 * The Save button dismisses the discard dialog if present, then starts the closing animation as a
 * normal close. It passes whether the memo is empty and asks for no sleep.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;

/**
 * Save saves the memo and closes it.
 */
final class SaveConfirmListener implements View.OnClickListener {
    final InstantMemo_Service service;

    SaveConfirmListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        if (service.discardDialog != null) {
            service.discardDialog.dismiss();
        }
        service.startClosingAnimation(false, service.isEmptyMemo(), false);
    }
}
