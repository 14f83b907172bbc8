/*
 * Dialog click handler tied to an InsertObjectFragment; its onClick body is empty, so a click runs
 * no code of its own.
 */
package com.samsung.android.snote.control.ui.object;

import android.content.DialogInterface;

final class NoopDialogClickListener implements DialogInterface.OnClickListener {
    final InsertObjectFragment owner;

    NoopDialogClickListener(InsertObjectFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
