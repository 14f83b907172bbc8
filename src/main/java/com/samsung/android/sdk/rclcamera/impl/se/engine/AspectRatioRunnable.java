/*
 * Sets the engine's texture view aspect ratio from the current preview size and a given
 * orientation, holding mTextureViewLock so the call does not interleave with other code that holds
 * the same lock.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

class AspectRatioRunnable implements Runnable {

    final CameraEngine engine;
    final int orientation;

    AspectRatioRunnable(CameraEngine engine, int orientation) {
        this.engine = engine;
        this.orientation = orientation;
    }

    @Override
    public void run() {
        synchronized (engine.mTextureViewLock) {
            engine.mTextureView.setAspectRatio(engine.mPreviewSize.width(),
                    engine.mPreviewSize.height(), orientation);
        }
    }
}
