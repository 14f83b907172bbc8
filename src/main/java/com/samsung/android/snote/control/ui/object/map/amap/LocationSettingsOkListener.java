/*
 * Positive-button handler that first saves the don't-show-again choice. It then opens a system
 * settings screen chosen from the activity's gpsEnabled and lbsEnabled flags, and finally clears
 * the check box. The settings screen is started for a result with request code 0. Unlike
 * SettingsDialogOkListener, it does not request location updates itself.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

final class LocationSettingsOkListener implements DialogInterface.OnClickListener {
    final AMapMapViewActivity activity;

    LocationSettingsOkListener(AMapMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onClick(DialogInterface dialogInterface, int which) {
        // The preference is written only when the box exists and is checked. commit() writes
        // synchronously, before the settings screen opens.
        if (this.activity.dontShowAgainBox != null && this.activity.dontShowAgainBox.isChecked()) {
            SharedPreferences preferences = this.activity.getSharedPreferences("mapview_activity_preference", Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("mapview_activity_preference_show_again", true);
                editor.commit();
            }
        }
        // With both flags true, the Wi-Fi settings open. If either flag is false, the location
        // source settings open instead.
        if (this.activity.gpsEnabled && this.activity.lbsEnabled) {
            Intent intent;
            try {
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                this.activity.startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                this.activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        AMapMapViewActivity.clearDontShowAgainBox(this.activity, null);
    }
}
