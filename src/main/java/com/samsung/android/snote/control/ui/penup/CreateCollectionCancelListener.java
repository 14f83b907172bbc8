package com.samsung.android.snote.control.ui.penup;

import android.content.DialogInterface;

/**
 * Leaving the create-collection dialog puts the spinner back on the collection chosen before.
 */
final class CreateCollectionCancelListener implements DialogInterface.OnCancelListener {
    final PostActivity activity;

    CreateCollectionCancelListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.collectionSpinner.setSelection(activity.selectedPosition);
    }
}
