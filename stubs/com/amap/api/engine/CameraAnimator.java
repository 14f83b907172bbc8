/*
 * Stand-in for the AMap SDK's camera animation state (engine internals): where an animation starts and
 * ends (position in map units, zoom, tilt, bearing), how long it runs, and where it stands now; the
 * map core's handler steps it. Type 1 moves along the ease table within bounds, type 2 eases all
 * values together.
 */
package com.amap.api.engine;

import android.view.animation.Interpolator;

final class CameraAnimator {

    /** Ease-out curve sampled at 101 points from 0 to 1. */
    static final float[] easeTable = new float[101];

    static {
        for (int i = 0; i <= 100; i++) {
            easeTable[i] = ease(i / 100F);
        }
    }

    /** Decelerating ease: 0 at 0, 1 at 1. */
    static float ease(float t) {
        float u = 1.0F - t;
        return 1.0F - u * u;
    }

    int animationType;
    boolean finished;
    long startTime;
    int duration;
    float invDuration;
    Interpolator interpolator;
    float speed;
    float totalDistance;
    int startX;
    int startY;
    int deltaX;
    int deltaY;
    int targetX;
    int targetY;
    int currentX;
    int currentY;
    int minX = Integer.MIN_VALUE;
    int maxX = Integer.MAX_VALUE;
    int minY = Integer.MIN_VALUE;
    int maxY = Integer.MAX_VALUE;
    float startZoom;
    float deltaZoom;
    float targetZoom;
    float currentZoom;
    float startTilt;
    float deltaTilt;
    float targetTilt;
    float currentTilt;
    float startBearing;
    float deltaBearing;
    float targetBearing;
    float currentBearing;
}
