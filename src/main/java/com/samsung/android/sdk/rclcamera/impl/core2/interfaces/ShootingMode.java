/*
 * Contract for a shooting mode that an engine activates and inactivates. It receives shutter,
 * record-key, key and touch input, reporting each as a boolean. It also receives forwarded engine
 * callbacks: picture saved, preview and connection preparation, and single capture progress as one
 * CaptureEvent value. onActivate hands the mode the Engine it works against.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface ShootingMode {

    /**
     * Same four steps as Engine.SingleCaptureEventListener, folded into one onSingleCaptureEvent
     * call.
     */
    enum CaptureEvent {
        CAPTURE_REQUESTED,
        CAPTURE_REQUEST_CANCELLED,
        CAPTURE_STARTED,
        CAPTURE_COMPLETED,
    }

    void onActivate(Engine engine);

    void onInactivate();

    boolean onShutterKeyPressed();

    boolean onShutterKeyReleased(CameraContext.CaptureMethod captureMethod);

    boolean onShutterKeyCanceled();

    boolean onShutterKeyLongPressed();

    boolean onRecordKeyPressed();

    boolean onRecordKeyReleased();

    boolean onRecordKeyCanceled();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean isZoomDisabled();

    boolean onActivityTouchEvent(MotionEvent event);

    void onPictureSaved();

    void onStartPreviewPrepared(Engine.MakerSettings builder, Capability capability);

    void onConnectMakerPrepared(Engine.ConnectionInfo requestInfo);

    void onSingleCaptureEvent(CaptureEvent captureEvent);
}
