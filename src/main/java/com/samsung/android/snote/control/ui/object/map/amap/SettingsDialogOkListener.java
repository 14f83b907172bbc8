/*
 * Positive-button handler that saves the don't-show-again choice when it is checked, clears the
 * box, and then requests location updates.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class SettingsDialogOkListener implements DialogInterface.OnClickListener {
    final AMapMapViewActivity activity;

    SettingsDialogOkListener(AMapMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onClick(DialogInterface dialogInterface, int which) {
        // Nothing is saved when the box is absent or unchecked, and a null preferences object is
        // skipped. commit() writes before updates are requested.
        if (this.activity.dontShowAgainBox != null && this.activity.dontShowAgainBox.isChecked()) {
            SharedPreferences preferences = this.activity.getSharedPreferences("mapview_activity_preference", Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("mapview_activity_preference_show_again", true);
                editor.commit();
            }
        }
        // The box is cleared on every click, whether it was checked or not.
        AMapMapViewActivity.clearDontShowAgainBox(this.activity, null);
        this.activity.requestLocationUpdates();
    }
}
