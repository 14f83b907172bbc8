/*
 * Handles the dialog button that leads to system settings. It saves the show-again preference when
 * the check box is checked. It then opens the location source settings if either the GPS or
 * network flag is off, or the Wi-Fi settings when both are on, and finally drops the dialog
 * reference.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

final class LocationSettingsDialogListener implements DialogInterface.OnClickListener {

    final MapViewActivity activity;

    LocationSettingsDialogListener(MapViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        if (activity.settingCheckBox != null) {
            if (activity.settingCheckBox.isChecked()) {
                SharedPreferences sp = activity.getSharedPreferences("mapview_activity_preference", Context.MODE_PRIVATE);
                if (sp != null) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("mapview_activity_preference_show_again", true);
                    editor.commit();
                }
            }
        }

        // With gpsEnabled true and networkEnabled false, the location settings still open; only
        // both true leads to Wi-Fi settings.
        if (!activity.gpsEnabled || !activity.networkEnabled) {
            try {
                // Uses request code 0. A missing settings screen is only logged, and the dialog
                // reference is still cleared.
                activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
            }
        } else {
            try {
                activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), 0);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        activity.dialog = null;
    }
}
