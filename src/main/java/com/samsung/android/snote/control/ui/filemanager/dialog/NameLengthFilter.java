/*
 * Length filter for NameInputDialog that truncates like the platform LengthFilter and shows the
 * given message through the dialog's showToast whenever an insertion is cut or refused.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limit the length of String
 *
 */
final class NameLengthFilter extends InputFilter.LengthFilter {

    final NameInputDialog owner;
    final String message;

    NameLengthFilter(final NameInputDialog owner, final int max, final String message) {
        super(max);
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {

        CharSequence result = super.filter(source, start, end, dest, dstart, dend);

        // Null from super means the text fit unchanged, so no toast is shown.
        if (result != null) {
            this.owner.showToast(this.message);
        }

        return result;
    }
}
