/*
 * A click handler with an empty body; setting it on the show-password box still marks the box
 * clickable.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.View;

final class CheckBoxClickListener implements View.OnClickListener {

    final PasswordDialog passwordDialog;

    CheckBoxClickListener(PasswordDialog passwordDialog) {
        this.passwordDialog = passwordDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
