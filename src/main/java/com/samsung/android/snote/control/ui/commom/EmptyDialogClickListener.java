/*
 * A dialog button listener built with an AddTagActivity. Its onClick body is empty, so a button
 * press runs no code of its own here.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final AddTagActivity activity;

    EmptyDialogClickListener(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
