package com.samsung.android.snote.control.ui.commom;

import android.view.View;

/**
 * Adds the typed text as a new tag and clears the field.
 */
final class AddTagClickListener implements View.OnClickListener {
    final AddTagActivity activity;

    AddTagClickListener(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.createTagEditText.getText().length() == 0) {
            this.activity.createTagImage.setEnabled(false);
        }
        if (this.activity.inputMethodManager.isActive()) {
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.createTagEditText.getWindowToken(), 0);
        }
        // The trimmed name goes into the known tags before the list gets it, so the watcher treats
        // it as a duplicate from now on.
        this.activity.existingTags.add(this.activity.createTagEditText.getText().toString().trim());
        AddTagActivity.addTagToList(this.activity, this.activity.createTagEditText.getText().toString().trim());
        this.activity.createTagEditText.setText("");
        // The keyboard is shown again after a delay so the next tag can be typed.
        this.activity.showKeyboardDelayed();
    }
}
