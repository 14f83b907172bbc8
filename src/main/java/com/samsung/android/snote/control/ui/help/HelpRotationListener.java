/*
 * On each sensor event, compares the display rotation with the one last stored in HelpToolbar. On
 * a half turn it reports onRotationChanged and, if the toolbar is showing, rebuilds the toolbar
 * for the new orientation.
 */
package com.samsung.android.snote.control.ui.help;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

public final class HelpRotationListener implements SensorEventListener {
    final HelpToolbar owner;

    public HelpRotationListener(HelpToolbar owner) {
        this.owner = owner;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        int currentRotation = this.owner.activity.getWindowManager().getDefaultDisplay().getRotation();

        // A difference of 2 means the display flipped by 180 degrees
        if (Math.abs(this.owner.lastRotation - currentRotation) == 2) {
            this.owner.callback.onRotationChanged();
            if (this.owner.toolbarView != null && this.owner.toolbarView.getVisibility() == View.VISIBLE) {
                this.owner.refreshToolbar();
            }
        }

        // Stored on every event, so quarter turns (difference 1 or 3) move the baseline without
        // triggering a rebuild.
        this.owner.lastRotation = currentRotation;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
