/*
 * Sends clicks on the dialog's OK button to confirmPassword, reaching the dialog through the show
 * listener that created it.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.View;

final class PasswordConfirmListener implements View.OnClickListener {

    final PasswordShowListener showListener;

    PasswordConfirmListener(PasswordShowListener showListener) {
        this.showListener = showListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.showListener.passwordDialog.confirmPassword();
    }
}
