/*
 * Checks each edit to the shortcut-name field. Empty text disables OK. Text containing a
 * separator, as found by NoteTextUtil.findSeparator, is rolled back with a toast. Text over 50
 * characters is cut back to 50, also with a toast, and otherwise OK is enabled only for non-blank
 * text. beforeTextChanged keeps the snapshot used for rollback, and the checking flag keeps the
 * edits made here from being re-checked.
 */
package com.samsung.android.snote.control.ui.shortcut;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.NoteTextUtil;

final class FileNameWatcher implements TextWatcher {
    final FileNameDialog dialog;

    FileNameWatcher(FileNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Skipped during a rollback so the snapshot being restored is not overwritten by
        // intermediate text.
        if (!this.dialog.restoring) {
            this.dialog.previousText = this.dialog.inputField.getText().toString();
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.dialog.checking)
            return;

        // Deleting or appending below fires this watcher again; the flag makes those nested calls
        // return at once.
        this.dialog.checking = true;

        if (this.dialog.inputField.getText().length() == 0) {
            this.dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        } else {
            Editable inputText = this.dialog.inputField.getText();
            String currentText = inputText.toString();

            // Checked before the length limit, so an over-long paste that contains a separator is
            // rolled back rather than truncated.
            if (NoteTextUtil.findSeparator(currentText) != -1) {
                // A multi-character insert such as a paste is undone whole; a single keystroke
                // drops only the character typed.
                if (count > 1) {
                    this.dialog.restoring = true;
                    inputText.delete(0, inputText.length());
                    inputText.append(this.dialog.previousText);
                    this.dialog.restoring = false;
                } else {
                    // Removes the character typed at the edit position.
                    inputText.delete(start, start + count);
                }

                String invalidMsg = (String) this.dialog.context.getText(R.string.string_invalid_file_name);

                // The previous toast is cancelled first so repeated rejections do not queue up
                // messages.
                if (this.dialog.toast != null) {
                    this.dialog.toast.cancel();
                }
                this.dialog.toast = Toast.makeText(this.dialog.context, null, Toast.LENGTH_SHORT);
                this.dialog.toast.setText(invalidMsg);
                this.dialog.toast.show();
            } else {
                // insertedLength is the net growth from this edit. Example: 48 characters with a
                // 5-character paste at start 10 replacing nothing gives insertedLength 5,
                // totalLength 53 and excess 5 - 3 = 2. Characters 12 to 15, the last 3 pasted, are
                // removed and 50 remain.
                int insertedLength = count - before;
                int totalLength = inputText.length();

                if (totalLength > 50) {
                    int excess = insertedLength - (totalLength - 50);
                    int deleteStart = excess + start;
                    int deleteEnd = insertedLength + start;
                    try {
                        inputText.delete(deleteStart, deleteEnd);
                    } catch (Exception e) {
                        // If the computed range is out of bounds, everything past position 50 is
                        // cut instead.
                        inputText.delete(50, totalLength);
                    }

                    String truncateMsg = String.format(
                        (String) this.dialog.context.getText(R.string.string_file_or_folder_name_should_be_no_longer_than_p1ss_characters), 50);

                    if (this.dialog.toast != null) {
                        this.dialog.toast.cancel();
                    }
                    this.dialog.toast = Toast.makeText(this.dialog.context, null, Toast.LENGTH_SHORT);
                    this.dialog.toast.setText(truncateMsg);
                    this.dialog.toast.show();
                }

                // Uses the text after any truncation, so whitespace-only names keep OK
                // disabled.
                if (!inputText.toString().trim().isEmpty()) {
                    this.dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                } else {
                    this.dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        }

        this.dialog.checking = false;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
