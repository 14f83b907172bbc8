/*
 * Turns the text typed in mCreateTagText into a tag. A click hides the keyboard, records the
 * trimmed text in mTags and passes it to AddTagActivity.addTag, clears the field, then calls
 * showKeyboardDelayed.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;

final class AddTagClickListener implements View.OnClickListener {
    final AddTagActivity activity;

    AddTagClickListener(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    @Override
    public final void onClick(View v) {
        // An empty field disables mBottom; the steps below still run either way.
        if (this.activity.mCreateTagText.getText().length() == 0) {
            this.activity.mBottom.setEnabled(false);
        }
        if (this.activity.mInputMethodManager.isActive()) {
            this.activity.mInputMethodManager.hideSoftInputFromWindow(this.activity.mCreateTagText.getWindowToken(), 0);
        }
        this.activity.mTags.add(this.activity.mCreateTagText.getText().toString().trim());
        AddTagActivity.addTag(this.activity, this.activity.mCreateTagText.getText().toString().trim());
        // Clearing the field before showKeyboardDelayed leaves the input empty for the next tag.
        this.activity.mCreateTagText.setText("");
        this.activity.showKeyboardDelayed();
    }
}
