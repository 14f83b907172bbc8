/*
 * Dialog button handler for the map screen that cancels the activity's current dialog when one is
 * held.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final MapViewActivity activity;

    CancelDialogClickListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onClick(DialogInterface dialogInterface, int which) {
        // The null check makes a click harmless when no dialog is set.
        if (this.activity.dialog != null) {
            this.activity.dialog.cancel();
        }
    }
}
