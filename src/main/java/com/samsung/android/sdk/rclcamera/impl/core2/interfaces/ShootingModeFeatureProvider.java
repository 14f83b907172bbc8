/*
 * Adds lifecycle hooks (stop, low memory) and selection of the current shooting mode to
 * ShootingModeFeature.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

public interface ShootingModeFeatureProvider extends ShootingModeFeature {

    void onStop();
    void onLowMemory(int level);
    void setShootingMode(int sceneManagerShootingMode);
}
