package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

import android.view.MotionEvent;

/**
 * Tracks the touch AE/AF state and forwards touch-focus events to the registered listeners.
 */
public interface AeAfManager {
    /**
     * The states run from a touch request to focused, or from a lock request to locked;
     * resetAeAfAwb returns them to IDLE.
     */
    enum AeAfUiState {
        IDLE,
        TOUCH_AE_AF_REQUESTED,
        TOUCH_AE_AF_FOCUSED,
        AE_AF_LOCK_REQUESTED,
        AE_AF_LOCKED,
    }

    interface AeAfEventListener {
        /**
         * Receives the touch position in the coordinates the implementation uses for touch AF.
         */
        void onTouchAfPosChanged(int x, int y);
    }

    interface AutoFocusEventListener {
        /**
         * Called once a touch AF request has reached focus.
         */
        void onTouchAfFocused();
    }

    /**
     * Gets the UI state of AE AF as {@link AeAfUiState}
     * @return UI state of AE AF
     */
    AeAfUiState getAeAfUiState();

    /**
     * It should be called when the view key or touch event has occurred.
     * @param motionEvent The motion event received from the activity
     * @return Whether the motion event is handled or not
     */
    boolean onActivityTouchEvent(MotionEvent motionEvent);

    /**
     * It should be called when the state returning to idle that is reset transient states.
     */
    void resetAeAfAwb();

    /**
     * Registers an AE/AF event listener.
     *
     * @param listener The listener which will receive AE/AF events.
     */
    void setAeAfEventListener(AeAfEventListener listener);

    /**
     * Registers an auto focus event listener.
     *
     * @param listener The listener which will receive auto focus events.
     */
    void setAutoFocusEventListener(AutoFocusEventListener listener);
}
