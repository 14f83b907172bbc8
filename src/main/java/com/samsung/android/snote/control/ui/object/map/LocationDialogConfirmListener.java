/*
 * Handles the confirm button of the activity's dialog. If the settings check box is checked, it
 * stores true under the show-again key in the map preferences, then drops the dialog reference and
 * shows the current location.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class LocationDialogConfirmListener implements DialogInterface.OnClickListener {

    final MapViewActivity activity;

    LocationDialogConfirmListener(MapViewActivity activity) {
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
                    // commit writes the preference synchronously on the calling thread.
                    editor.commit();
                }
            }
        }
        activity.dialog = null;
        activity.showCurrentLocation();
    }
}
