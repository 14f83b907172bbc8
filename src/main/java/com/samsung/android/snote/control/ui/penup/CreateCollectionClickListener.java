package com.samsung.android.snote.control.ui.penup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.samsung.android.penup.CollectionApi;

/**
 * OK creates a collection of the typed name, whose answer comes to the activity's
 * onCollectionCreated; Cancel, like an empty name, puts the spinner back on the collection chosen
 * before.
 */
final class CreateCollectionClickListener implements DialogInterface.OnClickListener {
    final PostActivity activity;

    CreateCollectionClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditText nameField = (EditText) ((Dialog) dialog).findViewById(android.R.id.edit);
        String name = nameField == null ? "" : nameField.getText().toString().trim();
        if (which == DialogInterface.BUTTON_POSITIVE && name.length() > 0) {
            activity.showProgress();
            CollectionApi.createCollection(name, activity);
        } else {
            activity.collectionSpinner.setSelection(activity.selectedPosition);
        }
    }
}
