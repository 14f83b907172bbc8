/*
 * Click listener that reaches through a DialogShowListener to that listener's owner and calls
 * confirmPassword there, so a button tap starts password confirmation.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    final DialogShowListener owner;

    ConfirmClickListener(final DialogShowListener lockDialog) {
        this.owner = lockDialog;
    }

    @Override
    public final void onClick(View arg0) {
        this.owner.owner.confirmPassword();
    }
}
