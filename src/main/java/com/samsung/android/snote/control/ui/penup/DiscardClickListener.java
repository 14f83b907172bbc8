/*
 * Click handler for the discard question. The dialog is dismissed for any button, and only the
 * positive button also finishes PostActivity.
 */
package com.samsung.android.snote.control.ui.penup;

import android.content.DialogInterface;

/**
 * Discard closes the post screen; Cancel only closes the question.
 */
final class DiscardClickListener implements DialogInterface.OnClickListener {
    final PostActivity activity;

    DiscardClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        }
    }
}
