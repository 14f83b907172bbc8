/*
 * Checks the rename field of VoiceMemoListPopup as the user types. It works only through the
 * popup's shared fields: nameInput, tagText, fileName, renameDialog and the two reusable toasts.
 * Each text change takes one of three paths. When NoteTextUtil.findSeparator reports a position,
 * characters are deleted and an invalid-character toast is shown. Text longer than 20 characters
 * is cut back to 20 and a length hint is shown. Otherwise, while the rename dialog is showing, its
 * positive button is enabled only for a non-blank, changed name that no voice in the service list
 * already uses.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.NoteTextUtil;
import com.samsung.android.snote.control.core.voicememo.VoiceData.FileInfo;

import java.util.ArrayList;

/**
 * @brief 파일명에 대한 특수기호 체크
 */
final class FileNameTextWatcher implements TextWatcher
{
    /**
     * Popup whose fields this watcher reads and writes; nameInput, context and renameDialog are
     * used without null checks, so they must be set before typing starts.
     */
    final VoiceMemoListPopup owner;

    /*default*/FileNameTextWatcher(VoiceMemoListPopup owner)
    {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s)
    {
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Reads the popup's field rather than the s argument, so the deletions below change
        // nameInput's own buffer.
        Editable editable = owner.nameInput.getText(); // 이름변경 Edittext에 입력하는 문자열
        if (editable != null)
        {
            String temp = owner.nameInput.getText().toString();
            int pos = NoteTextUtil.findSeparator(temp);
            // A result of -1 means nothing to remove; any other value is a position in the text.
            if (pos != -1)
            {
                // 글자 삭제
                int startPosition = NoteTextUtil.findFirstBreakStart(temp);
                int endPosition = NoteTextUtil.findFirstBreakEnd(temp);
                // When findFirstBreakStart gives a start, the whole span up to findFirstBreakEnd
                // is removed; otherwise only the single character at pos goes, e.g. pos 3 in a
                // 6-character string leaves 5 characters.
                if (startPosition != -1)
                {
                    editable.delete(startPosition, endPosition);
                }
                else
                {
                    editable.delete(pos, pos + 1);
                }
                // The toast is created once and kept on the popup, so repeated invalid input
                // reuses one Toast object and only updates its text.
                if (owner.warningToast == null)
                {
                    owner.warningToast = Toast.makeText(owner.context, null, Toast.LENGTH_SHORT);
                }
                owner.warningToast.setText((String) owner.context.getText(R.string.string_invalid_character));
                owner.warningToast.show();
            }
            else if (editable.length() > 20)
            { // 파일명이 20자를 넘어가는 경우

                Toast toast;

                // Built once with the limit 20 filled into its message, then reused on later
                // overflows.
                if (owner.hintToast == null)
                {
                    toast = Toast.makeText(owner.context, owner.context.getResources().getString(R.string.string_file_or_folder_name_should_be_no_longer_than_p1ss_characters, 20), Toast.LENGTH_SHORT);
                    owner.hintToast = toast;
                }

                owner.hintToast.show();

                // Within this branch the length is always over 20, so tagText always ends as the
                // first 20 characters; e.g. 21 typed characters leave tagText holding characters 0
                // to 19.
                if (owner.tagText != null)
                {
                    if (owner.tagText.length() < 20)
                    {
                        owner.tagText = editable.toString().substring(0, 20);
                    }
                }
                if (editable.length() > 20)
                {
                    owner.tagText = editable.toString().substring(0, 20);
                }
                owner.nameInput.setText(owner.tagText);
                // Puts the caret at the end of the 20-character text just written back.
                owner.nameInput.setSelection(20);
            }
            else
            {
                // 결과창 파일명이나 디렉토리명이 이미 존재하면 disalbe 시킨다.
                if (owner.renameDialog.isShowing())
                {

                    // A blank or whitespace-only name disables confirmation.
                    if (editable.toString().trim().length() <= 0)
                    {
                        owner.renameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    }
                    else
                    {
                        // tagText keeps the raw, untrimmed text, while the checks below compare
                        // the trimmed text.
                        owner.tagText = editable.toString();

                        boolean isDuplicated = false;
                        ArrayList<FileInfo> itemArray = owner.service.getVoiceList();

                        if (itemArray != null)
                        {
                            int arrayLength = itemArray.size();

                            for (int i = 0; i < arrayLength; i++)
                            {
                                // Matches are exact and case-sensitive against displayName; the
                                // scan continues after a hit, which only sets the flag again.
                                if (itemArray.get(i).displayName.equals(editable.toString().trim()))
                                {
                                    isDuplicated = true;
                                }
                            }
                        }

                        // fileName is the name the rename started from, so only a new name can be
                        // confirmed: with fileName "Memo", typing "Memo " trims to "Memo" and the
                        // button stays disabled.
                        if (!owner.fileName.equals(editable.toString().trim()) && isDuplicated == false)
                        {

                            owner.renameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        }
                        else
                        {

                            owner.renameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                        }
                    }
                }
            }
        }
    }
}
