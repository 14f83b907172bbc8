/*
 * Dialog button handler that opens the app's settings screen by action name and asks for a result,
 * using request code 1.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

final class StartSettingsActivityListener implements DialogInterface.OnClickListener {
    final ViewByLocationFragment2 owner;
    StartSettingsActivityListener(ViewByLocationFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent varStartEnableLocationActivity = new Intent("com.samsung.android.snote.control.ui.settings.SettingActivity");
        // The activity is launched only when something resolves the action; the catch still covers
        // a launch that fails after that check.
        if(varStartEnableLocationActivity.resolveActivity(this.owner.context.getPackageManager()) != null) {
            try {
                // The result comes back to owner's onActivityResult with request code 1.
                this.owner.startActivityForResult(varStartEnableLocationActivity, 1);
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
            }
        }

    }
}
