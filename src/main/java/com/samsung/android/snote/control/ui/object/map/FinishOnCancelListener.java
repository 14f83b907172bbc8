/*
 * Any cancel of the dialog this is attached to, including the cancel() made by
 * CancelDialogClickListener, finishes the map activity.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final MapViewActivity activity;

    FinishOnCancelListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
