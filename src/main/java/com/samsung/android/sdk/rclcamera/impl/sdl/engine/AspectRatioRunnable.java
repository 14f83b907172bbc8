/*
 * Applies the engine's current preview width and height, plus the orientation fixed at
 * construction, to the engine's texture view while holding mTextureViewLock.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

class AspectRatioRunnable implements Runnable {
    final int orientation;
    final CameraEngine this$0;

    AspectRatioRunnable(CameraEngine this$0, int i) {
        this.this$0 = this$0;
        this.orientation = i;
    }

    public void run() {
        synchronized (this.this$0.mTextureViewLock) {
            this.this$0.mTextureView.setAspectRatio(this.this$0.mPreviewSize.width(), this.this$0.mPreviewSize.height(), this.orientation);
        }
    }
}
