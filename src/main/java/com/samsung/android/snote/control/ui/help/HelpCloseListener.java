/*
 * Dismisses the help toolbar on click. It stores "showHelpToolbarOFF" as true, clears the window
 * flag through CommonUtils and hides the toolbar view. Where CommonUtils.isCocktailBarSupported()
 * holds, it then reports onSensorDisabled and unregisters the rotation sensor listener. Last, it
 * calls onHelpDismissed and shows the snap button again.
 */
package com.samsung.android.snote.control.ui.help;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.samsung.android.snote.library.appinfo.CommonUtils;

public final class HelpCloseListener implements View.OnClickListener {
    final HelpToolbar owner;

    public HelpCloseListener(HelpToolbar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.owner.activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showHelpToolbarOFF", true);
        // commit writes synchronously, so the flag is stored before any of the callbacks below
        // run.
        editor.commit();

        CommonUtils.setWindowFlag(this.owner.activity, false);
        this.owner.toolbarView.setVisibility(View.GONE);

        if (CommonUtils.isCocktailBarSupported()) {
            this.owner.callback.onSensorDisabled();
            this.owner.sensorManager.unregisterListener(this.owner.sensorListener);
        }

        this.owner.callback.onHelpDismissed();
        this.owner.setSnapButtonVisibility(View.VISIBLE);
    }
}
