/*
 * On each sensor event, reads the display rotation and compares it with the fragment's
 * lastRotation, and repositions the dialog only on a half-turn. Events that arrive while the
 * fragment has no activity are ignored.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class RotationSensorListener implements SensorEventListener
{
    final VoiceMemoFragment fragment;

    RotationSensorListener(VoiceMemoFragment voiceMemoFragment)
    {
        this.fragment = voiceMemoFragment;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
    	if (this.fragment.getActivity() != null) {
    		int rotation = this.fragment.getActivity().getWindowManager().getDefaultDisplay().getRotation();
    		// a difference of 2 means the display was turned by 180 degrees
        	if (Math.abs(this.fragment.lastRotation - rotation) == 2) {
        		this.fragment.updateDialogPosition();
        	}
        	// Stored even when nothing moved, so each event is compared with the rotation seen on
        	// the previous one.
        	this.fragment.lastRotation = rotation;
    	}
    }
}
