/*
 * Adds stop and low-memory hooks, an activation query, mode selection by int, and string names for
 * the current or any given mode to ShootingMode.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

public interface ShootingModeProvider extends ShootingMode {

    void onStop();
    void onLowMemory(int level);
    boolean isActivated();
    void setShootingMode(int shootingMode);
    String getCurrentShootingModeString();
    String getShootingModeString(int shootingMode);
}
