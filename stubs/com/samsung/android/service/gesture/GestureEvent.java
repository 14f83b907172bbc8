/*
 * Stand-in for the device maker's air-gesture event of the same name: one detected hand motion,
 * given as the gesture code that listeners switch on.
 */
package com.samsung.android.service.gesture;

public class GestureEvent {
    private final int mEvent;

    public GestureEvent(int event) {
        mEvent = event;
    }

    public int getEvent() {
        return mEvent;
    }
}
