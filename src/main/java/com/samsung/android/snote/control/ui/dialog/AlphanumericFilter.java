/*
 * Rejects typed or pasted text unless it is made only of letters, digits and whitespace, and shows
 * an invalid-character toast when it rejects text.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.samsung.android.snote.R;

import java.util.regex.Pattern;

final class AlphanumericFilter implements InputFilter {

    final PasswordDialog passwordDialog;

    AlphanumericFilter(PasswordDialog passwordDialog) {
        this.passwordDialog = passwordDialog;
    }

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The whole source is tested at once, so pasting a1! drops all three characters, not just
        // the !.
        if (!Pattern.compile("^[a-zA-Z0-9\\s]+$").matcher(source).matches()) {
            if (this.passwordDialog.invalidCharToast != null) {
                this.passwordDialog.invalidCharToast.cancel();
            }
            // A deletion arrives as an empty source with end 0. It fails the regex too, but
            // returning empty still lets the deletion happen, and this check keeps the toast from
            // showing.
            if (end > 0) {
                this.passwordDialog.invalidCharToast = Toast.makeText(this.passwordDialog.context, R.string.string_invalid_character, Toast.LENGTH_SHORT);
                this.passwordDialog.invalidCharToast.show();
            }
            // Empty replaces the incoming text with nothing; null keeps it unchanged.
            return "";
        }
        return null;
    }
}
