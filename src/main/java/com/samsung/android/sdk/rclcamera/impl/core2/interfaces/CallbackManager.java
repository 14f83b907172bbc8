package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

/**
 * Each callback kind is switched on or off on its own; light condition changes go only to
 * registered listeners.
 */
public interface CallbackManager {
    /**
     * Interface to notify the light condition.
     */
    interface LightConditionListener {
        /**
         * Called when the light condition is changed.
         * @param lightCondition The light condition value.
         */
        void onLightConditionChanged(int lightCondition);
    }

    /**
     * Enable the capture callback.
     * @param enable Whether callback is enabled
     */
    void enablePictureCallback(boolean enable);

    /**
     * Enable the light condition callback.
     * @param enable Whether callback is enabled
     */
    void enableLightConditionCallback(boolean enable);

    /**
     * Enable the video snapshot callback.
     * @param enable Whether callback is enabled
     */
    void enableVideoSnapshotCallback(boolean enable);

    /**
     * Enable the recorder state callback.
     * @param enable Whether callback is enabled
     */
    void enableRecordStateCallback(boolean enable);

    /**
     * Register the listener to be notified when the light condition is changed.
     * @param listener A new listener to be called when the light condition is changed.
     */
    void registerLightConditionListener(LightConditionListener listener);

    /**
     * Unregister the listener for the light condition.
     * @param listener A listener to be unregistered.
     */
    void unregisterLightConditionListener(LightConditionListener listener);
}
