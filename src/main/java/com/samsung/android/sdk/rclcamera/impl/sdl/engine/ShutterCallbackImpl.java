/*
 * On the camera's shutter event it only starts the provider's shutter animation.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

import com.sec.android.seccamera.SecCamera;

class ShutterCallbackImpl implements SecCamera.ShutterCallback {
    final CameraEngine this$0;

    ShutterCallbackImpl(CameraEngine this$0) {
        this.this$0 = this$0;
    }

    public void onShutter() {
        this.this$0.mProvider.startShutterAnimation();
    }
}
