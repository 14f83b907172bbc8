/*
 * Flips the map activity's settings check box between checked and unchecked on every click of
 * whichever view this listener is attached to.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.view.View;

final class CheckToggleListener implements View.OnClickListener {

    final MapViewActivity activity;

    CheckToggleListener(MapViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.settingCheckBox.isChecked()) {
            activity.settingCheckBox.setChecked(false);
        } else {
            activity.settingCheckBox.setChecked(true);
        }
    }
}
