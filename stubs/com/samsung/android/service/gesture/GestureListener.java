/*
 * Stand-in for the device maker's air-gesture listener of the same name.
 */
package com.samsung.android.service.gesture;

public interface GestureListener {
    void onGestureEvent(GestureEvent event);
}
