/*
 * On dialog dismissal, clears the note selection and resets the fragment's insertion state:
 * origin, inserted count and pending image URIs.
 */
package com.samsung.android.snote.control.ui.object;

import android.content.DialogInterface;

final class DismissCleanupListener implements DialogInterface.OnDismissListener {
    final InsertObjectFragment owner;

    DismissCleanupListener(InsertObjectFragment outer) {
        owner = outer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.noteControl.clearSelection();
        owner.insertOrigin = null;
        owner.insertedCount = 0;
        owner.insertImageUris = null;
    }
}
