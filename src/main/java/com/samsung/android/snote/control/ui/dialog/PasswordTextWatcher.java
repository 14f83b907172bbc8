/*
 * Keeps the OK button enabled only while the password field has text, and shows the limit toast
 * once the field reaches 10 characters.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import com.samsung.android.snote.R;

final class PasswordTextWatcher implements TextWatcher {

    final PasswordDialog passwordDialog;

    PasswordTextWatcher(PasswordDialog passwordDialog) {
        this.passwordDialog = passwordDialog;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Reads the field itself rather than charSequence; for example, deleting the last
        // character gives length 0 and disables OK.
        Editable text = this.passwordDialog.passwordEdit.getText();
        if (text.length() != 0) {
            this.passwordDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        } else {
            this.passwordDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
        // Length 10 is the filter's cap, so typing the tenth character already shows the toast;
        // the cursor test skips it while the cursor sits at position 0.
        if (this.passwordDialog.passwordEdit.getSelectionEnd() != 0 && text.length() >= 10) {
            String message = this.passwordDialog.context.getString(R.string.string_maximum_number_of_characters_reached);
            PasswordDialog.showMaxLengthToast(this.passwordDialog, message);
        }
    }
}
