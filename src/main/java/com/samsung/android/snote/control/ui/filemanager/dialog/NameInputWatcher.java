/*
 * Filters what is typed into NameInputDialog's name field and keeps its positive button in step
 * with the text. onTextChanged strips separators with a warning toast, and trims insertions that
 * push length plus the owner's maxLength past 256, or length past 50. It then enables the button
 * only for non-blank text. afterTextChanged removes newlines.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.NoteTextUtil;

final class NameInputWatcher implements TextWatcher {
    final NameInputDialog owner;

    NameInputWatcher(NameInputDialog aOwner) {
        this.owner = aOwner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String text;
        CharSequence cs;
        int sepIndex;
        int startNext;
        int endNext;
        String str;
        if (this.owner.inputField.getText().length() != 0) {
            Editable text2 = this.owner.inputField.getText();
            text = text2.toString();
            // findSeparator gives -1 when there is no separator; otherwise its index is the
            // fallback deletion point.
            sepIndex = NoteTextUtil.findSeparator(text);
            if (sepIndex != -1) {
                // Remove the invalid character(s) and warn the user
                cs = text;
                startNext = NoteTextUtil.findFirstBreakStart(cs);
                endNext = NoteTextUtil.findFirstBreakEnd(cs);
                // Prefers the first break span NoteTextUtil reports; if none, deletes the single
                // character at the separator index.
                if (startNext != -1) {
                    text2.delete(startNext, endNext);
                } else {
                    text2.delete(sepIndex, sepIndex + 1);
                }
                str = (String) this.owner.context.getText(R.string.string_invalid_character);
                this.owner.showDelayed();
                this.owner.showToast(str);
                // Rewriting the whole trimmed text is itself an edit and can fire this watcher
                // again.
                text = text2.toString().trim();
                text2.delete(0, text2.length());
                text2.append(text);
            } else {
                // sepIndex is reused as the net number of characters this edit inserted.
                sepIndex = count - before;
                int len = text2.length();
                if (len + this.owner.maxLength > 256 && sepIndex > 0) {
                    // Cuts the overflow from the end of the insertion: maxLength 200, 10
                    // characters inserted at 50, length 60 gives overflow 4, so 56 to 60 is
                    // deleted.
                    text2.delete(Math.max(start, (sepIndex - ((len + this.owner.maxLength) - 256)) + start), sepIndex + start);
                    text = text2.toString();
                    str = (String) this.owner.context.getText(R.string.string_maximum_number_of_characters_reached);
                    this.owner.showToast(str);
                } else if (len > 50) {
                    try {
                        // Drops the whole insertion; if that range is invalid, truncates to 50
                        // characters.
                        text2.delete(start, sepIndex + start);
                    } catch (Exception e) {
                        text2.delete(50, len);
                    }
                    text = text2.toString();
                    str = String.format((String) this.owner.context.getText(R.string.string_maximum_number_of_characters_hpd_exceeded), new Object[]{Integer.valueOf(50)});
                    this.owner.showToast(str);
                }
                if (text.trim().isEmpty()) {
                    this.owner.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                } else {
                    this.owner.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }
                // Text equal to originalName, ignoring case, keeps OK disabled unless mode is 0.
                if (this.owner.inputField.getText().toString().equalsIgnoreCase(this.owner.originalName)) {
                    if (this.owner.mode != 0) {
                        this.owner.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            }
        } else {
            this.owner.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Removes one newline per call; the deletion can retrigger the watcher, which then removes
        // the next.
        int lnSel = s.toString().indexOf("\n");
        if (lnSel != -1) {
            s.delete(lnSel, lnSel + 1);
        }
    }
}
