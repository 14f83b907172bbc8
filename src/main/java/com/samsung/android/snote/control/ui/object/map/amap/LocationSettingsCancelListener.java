/*
 * On cancel of the attached dialog, clears the don't-show-again box and requests location updates.
 * These are the same closing steps as SettingsDialogOkListener, but no preference is saved.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import android.content.DialogInterface;

final class LocationSettingsCancelListener implements DialogInterface.OnCancelListener {
    final AMapMapViewActivity activity;

    LocationSettingsCancelListener(AMapMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onCancel(DialogInterface dialogInterface) {
        AMapMapViewActivity.clearDontShowAgainBox(this.activity, null);
        this.activity.requestLocationUpdates();
    }
}
