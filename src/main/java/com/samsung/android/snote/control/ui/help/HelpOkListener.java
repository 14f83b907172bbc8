/*
 * HelpToolbar.refreshToolbar attaches this to each rebuilt OK button. It runs the same dismissal
 * steps in the same order as HelpCloseListener: persist the off flag, clear the window flag, hide
 * the toolbar, stop sensor updates where supported, then notify the callback and restore the snap
 * button.
 */
package com.samsung.android.snote.control.ui.help;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.samsung.android.snote.library.appinfo.CommonUtils;

final class HelpOkListener implements View.OnClickListener {
    final HelpToolbar owner;

    HelpOkListener(HelpToolbar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.owner.activity);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putBoolean("showHelpToolbarOFF", true);
        prefEditor.commit();
        CommonUtils.setWindowFlag(this.owner.activity, false);
        this.owner.toolbarView.setVisibility(View.GONE);

        if (CommonUtils.isCocktailBarSupported()) {
            // onSensorDisabled is reported before unregistering, while the listener is still
            // attached.
            this.owner.callback.onSensorDisabled();
            this.owner.sensorManager.unregisterListener(this.owner.sensorListener);
        }

        this.owner.callback.onHelpDismissed();
        this.owner.setSnapButtonVisibility(View.VISIBLE);
    }
}
