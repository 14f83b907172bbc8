package com.samsung.hapticfeedback;

import android.content.Context;

/**
 * Stand-in for the device's pen haptic feedback motor driver. This machine has no such motor, so
 * effects play nothing.
 */
public class HapticEffect {
    public HapticEffect(Context context, int screenWidth, int screenHeight) {
    }

    public void playEffectByDistance(float fromX, float fromY, float toX, float toY) {
    }

    public void stopAllEffect() {
    }

    public void closeDevice() {
    }
}
