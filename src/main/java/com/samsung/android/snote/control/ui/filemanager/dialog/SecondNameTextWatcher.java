/*
 * Reacts to each text change by reading a LockDialog's newPasswordField and confirmPasswordField:
 * the positive button is enabled only while both are non-empty, and a maximum-length toast is
 * shown when the confirmation text reaches 10 characters.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import com.samsung.android.snote.R;

final class SecondNameTextWatcher implements TextWatcher {

    final LockDialog owner;

    SecondNameTextWatcher(final LockDialog lockDialog) {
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

        int selectionEnd = this.owner.confirmPasswordField.getSelectionEnd();
        // A selection end of 0 in the confirm field, as after clearing it, suppresses the toast;
        // at 10 or more characters every further edit repeats it, deletions included.
        if (selectionEnd != 0 && confirmText.length() >= 10) {
            String message = this.owner.context.getString(R.string.string_maximum_number_of_characters_reached);

            this.owner.showToast(message);
        }
    }
}
