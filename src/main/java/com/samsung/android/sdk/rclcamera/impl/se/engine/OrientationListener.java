/*
 * Forwards device orientation changes to the provider's rotation check, always passing false, and
 * ignores them while the engine is IDLE.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {

    final CameraEngine engine;

    OrientationListener(CameraEngine engine, Context context) {
        super(context);
        this.engine = engine;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (CameraEngine$CAMERA_STATE.IDLE != engine.getCameraState()) {
            engine.mProvider.checkRotation(false);
        }
    }
}
