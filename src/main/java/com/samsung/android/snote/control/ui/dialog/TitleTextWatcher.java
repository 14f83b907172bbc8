/*
 * Holds the owner's indexEdit to at most 10 characters with no separator or break characters. It
 * keeps titleText showing the title with "(n / 10)" and enables okButton only when the trimmed
 * text is non-empty and owner.modified is true. onTextChanged enforces the limits and deletes the
 * offending text, which re-enters the watcher with the shorter text. afterTextChanged then
 * recomputes the counter and the button from the final content.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.NoteTextUtil;

final class TitleTextWatcher implements TextWatcher {
    final NoteDialogManager owner;

    TitleTextWatcher(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int length = this.owner.indexEdit.length();
        // For 4 characters the label reads the title string followed by "(4 / 10)".
        String titleString = ((Object) this.owner.context.getText(R.string.string_title)) + " (" +
                String.format("%d", new Object[]{length}) + " / " + String.format("%d", new
                Object[]{10}) + ")";

        this.owner.titleText.setText(titleString);

        // Whitespace-only text counts as empty, and the button also stays off while owner.modified
        // is false.
        if (this.owner.indexEdit.getText().toString().trim().isEmpty() || !this.owner.modified) {
            this.owner.okButton.setEnabled(false);
        } else {
            this.owner.okButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int count, int after) {
        Editable editable = this.owner.indexEdit.getText();
        // The parameter named count holds the replaced length and after the inserted length, so
        // difference is the net number of characters added.
        int difference = after - count;
        int invalidCharacterIndex = NoteTextUtil.findSeparator(editable.toString().trim());

        boolean isInputValid = !this.owner.indexEdit.getText().toString().trim().isEmpty();

        // The button is set here before any trimming, and afterTextChanged sets it again from the
        // final text.
        if (isInputValid && this.owner.modified) {
            this.owner.okButton.setEnabled(true);
        } else {
            this.owner.okButton.setEnabled(false);
        }

        if (editable.length() > 10) {
            // A two-character insertion that overflows by one is removed as a whole
            if (editable.length() == (10 + 1) && difference == 2) {
                // For example, 9 characters plus a 2-character insertion at index 9 gives length
                // 11 and difference 2, so 9..11 is deleted and the text returns to 9 characters.
                editable.delete(start, difference + start);
            } else {
                // Any other overflow, such as a longer paste, keeps only the first 10 characters.
                editable.delete(10, editable.length());
            }

            String message = String.format(this.owner.context.getResources().getString(R.string
                    .string_maximum_number_of_characters_hpd_exceeded), 10);
            NoteDialogManager.showToast(this.owner, message);

        } else if (invalidCharacterIndex != -1) {
            // The break positions are found on the trimmed text and shifted by the leading
            // spaces before they are used on the untrimmed editable.
            int leadOffset = editable.toString().indexOf(editable.toString().trim());
            int rtlStart = NoteTextUtil.findFirstBreakStart(editable.toString().trim());
            int rtlEnd = NoteTextUtil.findFirstBreakEnd(editable.toString().trim());

            if (rtlStart != -1) {
                // A break run is removed whole; otherwise only the single character at the
                // separator index.
                editable.delete(rtlStart + leadOffset, rtlEnd + leadOffset);
            } else {
                editable.delete(invalidCharacterIndex + leadOffset,
                        invalidCharacterIndex + leadOffset + 1);
            }

            NoteDialogManager.showToast(this.owner, (String) this.owner.context.getText(R.string
                    .string_invalid_character));
        }

        // Rebuilt after any deletion so the counter shows the final length.
        String titleString = ((Object) this.owner.context.getText(R.string.string_title)) + " (" +
                this.owner.indexEdit.length() + " / 10)";
        this.owner.titleText.setText(titleString);
    }
}
