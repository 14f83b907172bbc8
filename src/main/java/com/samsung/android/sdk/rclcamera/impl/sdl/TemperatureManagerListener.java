/*
 * Callbacks for a SIOP change: a stop-camera request, or flash and recording disable flags.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

public interface TemperatureManagerListener {
    void onTemperatureManagerChanged(boolean isDisableReq_Flash, boolean isDisableReq_Rec);
    void onTemperatureManagerStopCamera();
}
