/*
 * Checks the file name typed into the save dialog on each edit and keeps the dialog's positive
 * button in step with it. If a .spd file with that name already exists under savePath, saving is
 * blocked unless the name is the note's current name. Otherwise the watcher cuts text past 50
 * characters, strips a separator or break found by NoteTextUtil, warns how many characters remain
 * from 40 upward, and enables saving only for a non-blank name. afterTextChanged separately
 * removes newlines.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.NoteTextUtil;

import java.io.File;

final class FileNameWatcher implements TextWatcher {

    FileNameWatcher(NoteDialogManager editPage) {
        this.editPage = editPage;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Characters added by this edit. For example, typing 3 characters over a 1-character
        // selection gives count 3 and before 1, so 2.
        int insertedLength = count - before;
        if (this.editPage.saveNameEdit.getText().length() != 0) {
            Editable ed = this.editPage.saveNameEdit.getText();
            String spdName = ed.toString().trim();
            // The existence check uses the trimmed name, so leading or trailing spaces do not hide
            // a clash with an existing file.
            if (new File(this.editPage.savePath + spdName + ".spd").exists()) {
                this.editPage.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                // Keeping the note's own current name is allowed, so only a different existing
                // name shows the in-use toast.
                if (!this.editPage.saveName.equals(spdName)) {
                    String warning = (String) this.editPage.context.getText(R.string.string_file_name_already_in_use);
                    NoteDialogManager.showToast(this.editPage, warning);
                } else {
                    this.editPage.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }
            } else {
                int specialIndex = NoteTextUtil.findSeparator(spdName);
                // Offset of the trimmed name inside the raw text. It maps positions found in the
                // trimmed string back onto the editable.
                int lead = ed.toString().indexOf(spdName);
                if (ed.length() > 50) {
                    // Undo the last insertion; fall back to cutting at the limit
                    try {
                        ed.delete(start, start + insertedLength);
                    } catch (Exception ex) {
                        ed.delete(50, ed.length());
                    }

                    // Here spdName keeps the untrimmed text, so the enable check below trims it
                    // again.
                    spdName = ed.toString();
                    String warning = String.format((String) this.editPage.context
                            .getText(R.string.string_file_or_folder_name_should_be_no_longer_than_p1ss_characters), 50);
                    NoteDialogManager.showToast(this.editPage, warning);
                } else if (specialIndex != -1) {
                    int begin = NoteTextUtil.findFirstBreakStart(spdName);
                    int end = NoteTextUtil.findFirstBreakEnd(spdName);
                    // A break range reported by findFirstBreakStart and findFirstBreakEnd is
                    // removed whole; otherwise only the single character at the separator index is
                    // removed.
                    if (begin != -1) {
                        ed.delete(lead + begin, lead + end);
                    } else {
                        ed.delete(lead + specialIndex, lead + specialIndex + 1);
                    }

                    spdName = ed.toString().trim();
                    String warning = (String) this.editPage.context.getText(R.string.string_invalid_character);
                    NoteDialogManager.showToast(this.editPage, warning);
                } else if (ed.length() >= 40 && ed.length() >= 40 && ed.length() <= 50) {

                    String warning;
                    if (50 - ed.length() == 1) {
                        warning = (String) this.editPage.context.getText(R.string.string_1_character_left);
                    } else {
                        warning = String.format(this.editPage.context.getText(R.string.string_p1ss_characters_left).toString(),
                                Integer.toString(50 - ed.length()));
                    }

                    NoteDialogManager.showToast(this.editPage, warning);
                }
                // Reached after each branch above, so the button reflects the name left after
                // cutting or stripping.
                if (!spdName.trim().isEmpty()) {
                    this.editPage.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                } else {
                    this.editPage.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        } else {
            // An empty field always disables the positive button.
            this.editPage.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Only the first newline is removed per call. The delete raises another text change, which
        // removes the next one.
        int newLine = s.toString().indexOf("\n");
        if (newLine != -1) {
            s.delete(newLine, newLine + 1);
        }
    }

    final NoteDialogManager editPage;
}
