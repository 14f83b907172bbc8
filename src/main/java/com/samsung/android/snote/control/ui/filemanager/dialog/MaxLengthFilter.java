/*
 * Length filter that truncates like the platform LengthFilter and also shows a LockDialog toast
 * when it cuts input.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import com.samsung.android.snote.control.core.init.NoteTextUtil;

final class MaxLengthFilter extends InputFilter.LengthFilter {

    final LockDialog owner;
    final String message;

    MaxLengthFilter(final LockDialog lockDialog, final int max, final String toast) {
        super(max);
        this.owner = lockDialog;
        this.message = toast;
    }

    @Override
    public final CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {

        CharSequence filterResult = super.filter(source, start, end, dest, dstart, dend);

        // super.filter gives null when the insertion fits; otherwise the toast shows unless
        // NoteTextUtil finds a word break in the trimmed result.
        if (filterResult != null && !NoteTextUtil.containsWordBreak(filterResult)) {
            this.owner.showToast(this.message);
        }

        return filterResult;
    }
}
