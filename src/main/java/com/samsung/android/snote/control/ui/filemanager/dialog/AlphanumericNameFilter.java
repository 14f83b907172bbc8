/*
 * Rejects inserted text unless all of it is ASCII letters, digits or whitespace, and shows a toast
 * through the owning LockDialog's shared toast field.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.samsung.android.snote.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AlphanumericNameFilter implements InputFilter {

    final LockDialog owner;

    AlphanumericNameFilter(final LockDialog lockDialog) {
        this.owner = lockDialog;
    }

    @Override
    public final CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {

        String result = null;
        // The whole source is tested, so pasting "ab!" drops all three characters, not only the
        // "!".
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9\\s]+$");
        Matcher matcher = pattern.matcher(source);

        if (!matcher.matches()) {
            if (this.owner.toast != null) {
                this.owner.toast.cancel();
            }
            // A deletion has an empty source, which fails the pattern; end is 0 then, so no toast
            // appears, and returning "" still performs the deletion.
            if (end > 0) {
                this.owner.toast = Toast.makeText(this.owner.context, R.string.string_invalid_character, Toast.LENGTH_SHORT);
                this.owner.toast.show();
            }
            result = "";
        }
        return result;
    }
}
