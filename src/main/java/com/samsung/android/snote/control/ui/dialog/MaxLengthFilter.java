/*
 * Caps the length of the password field and shows the shared limit toast when an edit is cut
 * short.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import com.samsung.android.snote.control.core.init.NoteTextUtil;

final class MaxLengthFilter extends InputFilter.LengthFilter {

    final PasswordDialog passwordDialog;

    final String message;

    MaxLengthFilter(PasswordDialog passwordDialog, int max, String message) {
        super(max);
        this.passwordDialog = passwordDialog;
        this.message = message;
    }

    @Override // android.text.InputFilter.LengthFilter, android.text.InputFilter
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // LengthFilter gives null when the edit fits and the kept part otherwise. The toast is
        // skipped when NoteTextUtil.containsWordBreak returns true for that kept part.
        CharSequence filter = super.filter(source, start, end, dest, dstart, dend);
        if (filter != null && !NoteTextUtil.containsWordBreak(filter)) {
            PasswordDialog.showMaxLengthToast(this.passwordDialog, this.message);
        }
        return filter;
    }
}
