/*
 * Flips the activity's don't-show-again check box each time the view this listens on is clicked.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import android.view.View;

final class CheckBoxToggleListener implements View.OnClickListener {
    final AMapMapViewActivity activity;

    CheckBoxToggleListener(AMapMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onClick(View view) {
        // Reads the current state and sets the opposite, so the box must be non-null when a click
        // arrives.
        if (this.activity.dontShowAgainBox.isChecked()) {
            this.activity.dontShowAgainBox.setChecked(false);
        } else {
            this.activity.dontShowAgainBox.setChecked(true);
        }
    }
}
