/*
 * Minimal recording strategy: start, stop, cancel, and whether a snapshot can be taken meanwhile.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

public interface RecordingMode {

    void startRecording();

    void stopRecording();

    void cancelRecording();

    boolean isSnapShotAvailable();
}
