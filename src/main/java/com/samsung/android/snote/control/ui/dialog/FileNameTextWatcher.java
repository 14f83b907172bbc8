/*
 * Validates a save-as name as it is typed into the owner's saveNameEdit and enables or disables
 * saveAsDialog's positive button to match. It builds savePath plus the trimmed name plus ".spd" to
 * test whether that file exists. If it exists, saving is allowed only under the note's own
 * saveName when the note already has a file. For a new name it cuts input past 50 characters,
 * strips the first separator or break run found by NoteTextUtil, and toasts how many characters
 * remain from 40 upward. afterTextChanged drops a newline so the name stays on one line.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.NoteTextUtil;

import java.io.File;

final class FileNameTextWatcher implements TextWatcher {
    final NoteDialogManager owner;

    FileNameTextWatcher(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int count, int after) {

        // Empty text disables the button and skips every other check.
        if (this.owner.saveNameEdit.getText().length() == 0) {
            this.owner.saveAsDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        } else {
            Editable editable = this.owner.saveNameEdit.getText();
            String fileName = editable.toString().trim();

            // savePath is joined directly, so "/notes/" and " memo " give "/notes/memo.spd".
            String totalName = this.owner.savePath + fileName + ".spd";

            File selectedFile = new File(totalName);

            if (selectedFile.exists()) {
                // An existing file is accepted only when the note already has its own file and the
                // typed name equals saveName, which means re-saving over itself. Otherwise the
                // button is disabled.
                if (this.owner.note.hasNoteFile()) {
                    if (this.owner.saveName.equals(fileName)) {
                        this.owner.saveAsDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setEnabled(true);
                    } else {
                        this.owner.saveAsDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setEnabled(false);
                    }

                } else {
                    this.owner.saveAsDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setEnabled(false);
                }

                // Compares the trimmed name, as the existence check does.
                if (!this.owner.saveName.equals(fileName)) {
                    NoteDialogManager.showToast(this.owner, (String) this.owner.context.getText(R.string
                            .string_file_name_already_in_use));
                }
            } else {
                // The parameter named count holds the replaced length and after holds the inserted
                // length, so changeLength is the net number of characters this change added.
                int changeLength = after - count;
                int invalidCharIndex = NoteTextUtil.findSeparator(fileName);

                // Over 50 characters, the just-inserted span is removed. For example, 3 characters
                // typed at index 49 of a 49-character name give length 52 and delete 49..52. If
                // that range is invalid, the catch keeps the first 50. Each delete re-enters this
                // watcher with the shorter text.
                if (editable.length() > 50) {
                    int end = start + changeLength;
                    try {
                        editable.delete(start, end);
                    } catch (Exception e) {
                        editable.delete(50, editable.length());
                    }

                    // Re-read untrimmed here, so the button check below trims again.
                    fileName = editable.toString();
                    NoteDialogManager.showToast(this.owner, 
                            String.format((String) this.owner.context.getText(R.string
                                            .string_file_or_folder_name_should_be_no_longer_than_p1ss_characters),
                                    50));

                } else if (invalidCharIndex != -1) {
                    // The break positions come from the trimmed name, so they are shifted past the
                    // leading spaces to index the editable.
                    int rtlStart = NoteTextUtil.findFirstBreakStart(fileName);
                    int rtlEnd = NoteTextUtil.findFirstBreakEnd(fileName);
                    // For "  ab" trimmed to "ab", leadOffset is 2, so an invalid character at
                    // trimmed index 1 is deleted at editable index 3.
                    int leadOffset = editable.toString().indexOf(fileName);

                    // A break run is removed whole; otherwise only the single character at the
                    // separator index.
                    if (rtlStart != -1) {
                        editable.delete(leadOffset + rtlStart, leadOffset + rtlEnd);
                    } else {
                        editable.delete(leadOffset + invalidCharIndex,
                                leadOffset + invalidCharIndex + 1);
                    }

                    fileName = editable.toString().trim();

                    NoteDialogManager.showToast(this.owner, (String) this.owner.context.getText(R.string
                            .string_invalid_character));

                } else if (editable.length() >= 40) {
                    if ((editable.length() >= 40) && (editable.length() <= 50)) {
                        String message;
                        int count1 = 50 - editable.length();
                        if (count1 == 1) {
                            message = (String) this.owner.context.getText(R.string
                                    .string_1_character_left);
                        } else {
                            message = String.format(
                                    this.owner.context.getText(R.string
                                            .string_p1ss_characters_left).toString(),
                                    Integer.toString(50 - editable.length()));
                        }

                        NoteDialogManager.showToast(this.owner, message);
                    }
                }

                // The button follows whatever name remains after any deletions and is enabled only
                // when that name is not blank.
                if (!fileName.trim().isEmpty()) {
                    this.owner.saveAsDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled
                            (true);
                } else {
                    this.owner.saveAsDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled
                            (false);
                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only the first newline is removed per call; the delete fires the watcher again, which
        // then removes the next one.
        int index = s.toString().indexOf("\n");

        if (index != -1) {
            s.delete(index, index + 1);
        }
    }
}
