/*
 * Stand-in for the device maker's pen haptic service of the same name. The haptic actuator is a
 * device part this machine lacks; the service keeps the intensity level asked for and plays nothing.
 */
package com.samsung;

import android.content.Context;

public class HapticService {
    private int mIntensityLevel;
    private boolean mOpen = true;

    public HapticService(Context context, int width, int height) {
    }

    public void setIntensityLevel(int level) {
        mIntensityLevel = level;
    }

    public void playEffectByDistance(float startX, float startY, float endX, float endY) {
    }

    public void stopAllEffect() {
    }

    public void closeDevice() {
        mOpen = false;
    }
}
