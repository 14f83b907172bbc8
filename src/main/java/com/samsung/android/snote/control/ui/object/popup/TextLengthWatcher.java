/*
 * Watcher on the owner's title editor that enforces the rename rules as the user types. Separator
 * or break characters are removed, and after such a removal the text is trimmed. Text is capped at
 * 23 characters. While the rename dialog is showing, its positive button is enabled only for
 * non-empty text. It shares the owner's warningToast and toast fields so repeated warnings reuse
 * or replace one toast.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.NoteTextUtil;

final class TextLengthWatcher implements TextWatcher {
                
		final ObjectPopupMenu owner;
		TextLengthWatcher(ObjectPopupMenu owner) {
			this.owner = owner;
		}
		
        @Override
        public final void afterTextChanged(final Editable s) {
        }
        
        @Override
        public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }
        
        @Override
        public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Net characters added by this change, e.g. typing two characters over an empty
            // selection gives 2.
            final int textCount = count - before;
            final Editable et = this.owner.titleEditor.getText();
            final String etStr = et.toString();
            // findSeparator returns -1 when the text has no separator, which skips the cleanup.
            int tmp = NoteTextUtil.findSeparator(etStr);
            if (et.length() != 0 && tmp != -1) {
                int start2 = NoteTextUtil.findFirstBreakStart(etStr);
                int end = NoteTextUtil.findFirstBreakEnd(etStr);
                // A break range from findFirstBreakStart/End is removed first; otherwise only the
                // single character at the separator index goes.
                if (start2 != -1) {
                    et.delete(start2, end);
                } else {
                    et.delete(tmp, tmp + 1);
                }
                // The previous warning is cancelled so warnings do not queue up on repeated bad
                // input.
                if (this.owner.warningToast != null) {
                    this.owner.warningToast.cancel();
                }
                this.owner.warningToast = Toast.makeText(this.owner.activity.getApplicationContext(), this.owner.activity.getResources().getString(R.string.string_invalid_character), Toast.LENGTH_SHORT);
                this.owner.warningToast.show();
                // After a removal the whole text is replaced by its trimmed form, so leading or
                // trailing spaces left behind are also stripped.
                final String trimmed = et.toString().trim();
                start2 = 0;
                end = et.length();
                et.delete(start2, end);
                et.append(trimmed);
            }
            // 23 is the cap; the toast is created once and shown again on later overflows.
            if (et.length() > 23) {
                if (this.owner.toast == null) {
                    this.owner.toast = Toast.makeText(this.owner.activity, this.owner.activity.getResources().getString(R.string.string_maximum_number_of_characters_hpd_exceeded, new Object[] { 23 }), Toast.LENGTH_SHORT);
                }
                this.owner.toast.show();
                if (et.length() == 11 && textCount == 2) {
                    final int start2 = start;
                    final int end = start2 + textCount;
                    et.delete(start2, end);
                } else {
                    // Overflow is cut back to the first 23 characters, e.g. pasting up to 30 keeps
                    // characters 0 to 22.
                    final int start2 = 23;
                    final int end = et.length();
                    et.delete(start2, end);
                }
            } else if (this.owner.renameDialog.isShowing()) {
                if (et.length() > 0) {
                    this.owner.renameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                } else {
                    this.owner.renameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        }
    }
