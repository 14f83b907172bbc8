package com.samsung.audio;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Stand-in for the device's pen sound player (sound of the pen tip on paper). This machine has no
 * pen sound hardware: isSupport is false, so callers never make one, and a made one plays nothing.
 */
public class SmpsManager {
    public static final boolean isSupport = false;

    private int mActivePen = -1;
    private float mThickness = 0.0f;

    public SmpsManager(Context context) {
    }

    /** No pen sounds are installed: every pen type reads as missing (-1). */
    public int getPenIndex(int penType) {
        return -1;
    }

    public void setActivePen(int index) {
        mActivePen = index;
    }

    public void setThickness(float thickness) {
        mThickness = thickness;
    }

    public void generateSound(MotionEvent event) {
    }

    public void onDestroy() {
        mActivePen = -1;
    }
}
