/*
 * Validates the file name typed into the fragment's name field and enables or disables the save
 * dialog's positive button. On each change it checks, in order, whether a .spd file with that name
 * already exists in the note storage path, whether the text is longer than 50 characters, whether
 * it contains a separator, and whether it is within 10 characters of the limit. It shows a warning
 * for the first of these that applies. afterTextChanged removes line breaks so the name stays on
 * one line.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.NoteTextUtil;

import java.io.File;

final class FileNameTextWatcher implements TextWatcher
{
    final PageListFragment editPage;

    FileNameTextWatcher(PageListFragment pageList)
    {
        this.editPage = pageList;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Only the first newline found is deleted in one call.
        int index = editable.toString().indexOf("\n");
        if (index != -1)
        {
            editable.delete(index, index + 1);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {
        // An empty field disables saving at once and skips all other checks.
        if (this.editPage.docNameEdit.getText().length() != 0)
        {
            boolean val = true;
            Editable docNameText = this.editPage.docNameEdit.getText();
            String docNameTextStr = docNameText.toString().trim();
            // The name is trimmed before the path is built, so leading or trailing spaces do not
            // get around a clash with an existing file.
            String checkPath = this.editPage.noteSession.getStoragePath() + docNameTextStr + ".spd";
            if (new File(checkPath).exists())
            {
                // A name already in use disables saving, and the length and separator checks are
                // not run.
                this.editPage.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                this.editPage.showFileNameWarning((String) this.editPage.context.getText(R.string.string_file_name_already_in_use));
            }
            else
            {
                // In onTextChanged, i is where the change starts, i1 how many characters were
                // replaced and i2 how many were inserted, so alteredLen is the net growth. For
                // example, typing 3 characters over 1 gives 2.
                int alteredLen = i2 - i1;
                int separatorIndex = NoteTextUtil.findSeparator(docNameTextStr);
                if (docNameText.length() > 50)
                {
                    try
                    {
                        // This removes the newly added characters starting at the change position.
                        // For example, a 49-character name with 3 characters pasted at position 10
                        // becomes 52 long; alteredLen is 3, so characters 10 to 12 are removed,
                        // leaving 49.
                        docNameText.delete(i, i + alteredLen);
                    }
                    catch (Exception localException)
                    {
                        // If that range is invalid, the text is cut back to its first 50
                        // characters instead.
                        docNameText.delete(50, docNameText.length());
                    }
                    docNameTextStr = docNameText.toString();
                    this.editPage.showFileNameWarning(String.format((String) this.editPage.context.getText(R.string.string_file_or_folder_name_should_be_no_longer_than_p1ss_characters), new Object[] { Integer.valueOf(50) }));
                }
                else if (separatorIndex != -1)
                {
                    // Only one separator is removed per change.
                    docNameText.delete(separatorIndex, separatorIndex + 1);
                    docNameTextStr = docNameText.toString();
                    this.editPage.showFileNameWarning((String) this.editPage.context.getText(R.string.string_invalid_character));
                }
                else if (docNameText.length() >= 40 && (docNameText.length() >= 40 && docNameText.length() <= 50))
                {
                    // For example, 46 characters leaves 4, giving the plural message with 4; at
                    // exactly 49 the single-character message is used instead.
                    int remainingChars = 50 - docNameText.length();
                    String warningMsg;
                    if (remainingChars == 1)
                    {
                        warningMsg = (String) this.editPage.context.getText(R.string.string_1_character_left);
                    }
                    else
                    {
                        warningMsg = String.format(this.editPage.context.getText(R.string.string_p1ss_characters_left).toString(), new Object[] { Integer.toString(50 - docNameText.length()) });
                    }
                    this.editPage.showFileNameWarning(warningMsg);
                }
                // A name made only of spaces keeps saving disabled; the branches that delete
                // characters refresh docNameTextStr first, so the button follows the edited text.
                if (!docNameTextStr.trim().isEmpty())
                {
                    this.editPage.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(val);
                }
                else
                {
                    this.editPage.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        }
        else
        {
            this.editPage.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }
}
