/*
 * When the activity's dialog is canceled, drops the activity's reference to it and shows the
 * current location, just as the confirm listener does.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final MapViewActivity activity;

    DialogCancelListener(MapViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.dialog = null;
        activity.showCurrentLocation();
    }
}
