/*
 * Reacts to each text change by reading a LockDialog's newPasswordField and confirmPasswordField:
 * the positive button is enabled only while both are non-empty, and a maximum-length toast is
 * shown when the new password reaches 10 characters.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import com.samsung.android.snote.R;

final class NameTextWatcher implements TextWatcher {

    final LockDialog owner;

    NameTextWatcher(final LockDialog lockDialog) {
        this.owner = lockDialog;
    }

    @Override
    public final void afterTextChanged(final Editable edit) {
        // not used...
    }

    @Override
    public final void beforeTextChanged(final CharSequence seq, final int start, final int count, final int after) {
        // not used...
    }

    @Override
    public final void onTextChanged(final CharSequence seq, final int start, final int before, final int count) {

        Editable enterText = this.owner.newPasswordField.getText();
        Editable confirmText = this.owner.confirmPasswordField.getText();

        // Either field being empty keeps confirmation disabled, whichever field changed.
        if (enterText.length() == 0 || confirmText.length() == 0) {
            this.owner.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        } else {
            this.owner.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }

        int selectionEnd = this.owner.newPasswordField.getSelectionEnd();
        // A selection end of 0, as in a cleared field, suppresses the toast; at 10 or more
        // characters every further edit repeats it, including a deletion from 11 down to 10.
        if (selectionEnd != 0 && enterText.length() >= 10) {
            String message = this.owner.context.getString(R.string.string_maximum_number_of_characters_reached);

            this.owner.showToast(message);
        }
    }
}
