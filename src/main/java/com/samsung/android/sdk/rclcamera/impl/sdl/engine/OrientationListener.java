/*
 * Passes each device orientation change to the provider's rotation check; while the engine state
 * is IDLE it does nothing.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
    final CameraEngine this$0;

    OrientationListener(CameraEngine this$0, Context context) {
        super(context);
        this.this$0 = this$0;
    }

    public void onOrientationChanged(int orientation) {
        if (CameraEngine$CAMERA_STATE.IDLE != this.this$0.getCameraState()) {
            this.this$0.mProvider.checkRotation(false);
        }
    }
}
