/*
 * Puts a length cap on a NoteDialogManager text field and shows a message toast when an edit gets
 * cut.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.text.InputFilter;
import android.text.Spanned;

final class TitleLengthFilter extends InputFilter.LengthFilter {

    final NoteDialogManager manager;

    final String message;

    TitleLengthFilter(NoteDialogManager manager, int max, String message) {
        super(max);
        this.manager = manager;
        this.message = message;
    }

    @Override // android.text.InputFilter.LengthFilter, android.text.InputFilter
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // LengthFilter gives null when the edit fits unchanged and the kept part otherwise, which
        // may be empty; only that second case shows the toast.
        CharSequence filter = super.filter(source, start, end, dest, dstart, dend);
        if (filter != null) {
            NoteDialogManager.showToast(this.manager, this.message);
        }
        return filter;
    }
}
