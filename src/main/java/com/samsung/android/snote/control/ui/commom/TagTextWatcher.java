/*
 * Watches mCreateTagText in AddTagActivity. It trims text past 64 characters with a toast, then
 * enables mBottom only when the trimmed text is non-empty and not already in mTags.
 */
package com.samsung.android.snote.control.ui.commom;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class TagTextWatcher implements TextWatcher {
    final AddTagActivity activity;

    TagTextWatcher(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // previousLength is count minus before, the net growth from this edit.
        int previousLength = count - before;
        Editable editable = this.activity.mCreateTagText.getText();
        int length = editable.length();
        if (length > 64) {
            if (this.activity.mToast == null) {
                this.activity.mToast = Toast.makeText(this.activity.getApplicationContext(), null, Toast.LENGTH_SHORT);
                this.activity.mToast.setText((String.format((String) this.activity.getApplicationContext().getText(R.string.string_maximum_number_of_characters_hpd_exceeded), 64)));
            } else {
                this.activity.mToast.setText((String.format((String) this.activity.getApplicationContext().getText(R.string.string_maximum_number_of_characters_hpd_exceeded), 64)));
            }
            try {
                // An edit that adds 2 characters and reaches 65 is undone whole at start rather
                // than cut at 64. Any other overflow keeps the first 64 characters, so 100 pasted
                // characters leave 64.
                if (length == 65 && previousLength == 2) {
                    editable.delete(start, start + previousLength);
                } else {
                    editable.delete(64, editable.length());
                }
            } catch (Exception e) {
                editable.delete(64, editable.length());
            }
            this.activity.mToast.show();
        }
        // The duplicate check matches the trimmed text exactly, so differing case counts as new.
        // Example: with mTags holding work, typing " work " disables mBottom.
        if (this.activity.mTags.indexOf(this.activity.mCreateTagText.getText().toString().trim()) != -1 || this.activity.mCreateTagText.getText().toString().trim().isEmpty()) {
            this.activity.mBottom.setEnabled(false);
            this.activity.mBottom.setFocusable(false);
            return;
        }
        this.activity.mBottom.setEnabled(true);
        this.activity.mBottom.setFocusable(true);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
