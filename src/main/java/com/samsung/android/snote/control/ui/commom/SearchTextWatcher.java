/*
 * Watches the tag search field mTagTextView in AddTagActivity. On each change it turns newlines
 * into spaces and picks which of mCreateTagButton and mAddListButton to show. It also checks
 * non-blank text with isTagAlreadySelected and trims anything past 64 characters, showing a toast.
 */
package com.samsung.android.snote.control.ui.commom;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class SearchTextWatcher implements TextWatcher {
    final AddTagActivity activity;

    SearchTextWatcher(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // previousLength is the net change, count inserted minus before replaced; pasting 2
        // characters over nothing gives 2.
        int previousLength = count - before;
        if (s.toString().contains("\n")) {
            // Setting the text here calls this watcher again with the replaced text. editable is
            // then read fresh from the view.
            this.activity.mTagTextView.setText(s.toString().replaceAll("\n", " "));
        }
        Editable editable = this.activity.mTagTextView.getText();
        if (editable.toString().trim().length() > 0) {
            this.activity.mAddListButton.setEnabled(false);
            this.activity.mCreateTagButton.setVisibility(View.VISIBLE);
            this.activity.mAddListButton.setVisibility(View.GONE);
            AddTagActivity.isTagAlreadySelected(this.activity, editable.toString().trim());
        } else {
            // With blank text, mAddListButton is offered only when mTags already has entries;
            // mCreateTagButton stays disabled either way.
            if (this.activity.mTags.size() > 0) {
                this.activity.mAddListButton.setVisibility(View.VISIBLE);
                this.activity.mCreateTagButton.setVisibility(View.GONE);
                this.activity.mAddListButton.setEnabled(true);
            } else {
                this.activity.mCreateTagButton.setVisibility(View.VISIBLE);
                this.activity.mAddListButton.setVisibility(View.GONE);
            }
            this.activity.mCreateTagButton.setEnabled(false);
        }
        int length = editable.length();
        if (length > 64) {
            if (this.activity.mToast == null) {
                this.activity.mToast = Toast.makeText(this.activity.getApplicationContext(), null, Toast.LENGTH_SHORT);
                this.activity.mToast.setText((String.format((String) this.activity.getApplicationContext().getText(R.string.string_maximum_number_of_characters_hpd_exceeded), 64)));
            } else {
                this.activity.mToast.setText((String.format((String) this.activity.getApplicationContext().getText(R.string.string_maximum_number_of_characters_hpd_exceeded), 64)));
            }
            try {
                // A 2-character insertion that takes the text from 63 to 65 is removed whole at
                // start instead of being cut at 64. Any other overflow keeps the first 64
                // characters, so pasting 70 characters leaves 64.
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
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
