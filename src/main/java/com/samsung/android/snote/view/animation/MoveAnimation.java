/*
 * A view Animation that moves between two points and can also scale around a pivot and fade. Each
 * part is interpolated linearly in the animation's progress. The constructor fixes the positions,
 * a 300 ms duration and fill-after. setScale2, setPivot and setAlpha supply the optional parts;
 * they are read on every frame, and their defaults leave those parts off. applyTransformation
 * composes translate, then scale, then alpha into the frame's Transformation, and reverse swaps
 * the endpoints while the animation runs.
 */
package com.samsung.android.snote.view.animation;

import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.samsung.android.snote.library.log.Logger;

public final class MoveAnimation extends Animation {
    private float fromX = 0;
    private float toX = 0;
    private float fromY = 0;
    private float toY = 0;

    /**
     * scaling values
     */
    private float fromScaleX = 1;
    private float toScaleX = 1;
    private float fromScaleY = 1;
    private float toScaleY = 1;

    /**
     * scaling pivot values
     */
    private float pivotX = 0;
    private float pivotY = 0;

    /**
     * alpha values
     */
    private float fromAlpha = 1;
    private float toAlpha = 1;

    /**
     * The field initializer runs before the constructor body, so the constructor passes this 300
     * back through setDuration.
     */
    private long duration = 300;

    public MoveAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        setDuration(duration);
        setFillAfter(true);
        // Both object and parent are given a 10 by 10 size; applyTransformation reads neither
        // size.
        initialize(10, 10, 10, 10);

        // These deltas are only logged.
        float movedXRight = this.toX - this.fromX; // > 0 means Right side. < 0 means left side
        float movedYBelow = this.toY - this.fromY; // > 0 means below. < 0 means above

        Logger.log("MoveAnimation", " moveXdelta : " + movedXRight + " moveYdelta : " + movedYBelow
                + " fromXDelta : " + fromX + " toXDelta : " + toX + " fromYDelta : " + fromY +
                " toYDelta : " + toY);
    }

    @Override
    public void setFillAfter(boolean fillAfter) {
        super.setFillAfter(fillAfter);
    }

    public void setScale2(float fromScaleX, float toScaleX, float fromScaleY, float toScaleY) {
        this.fromScaleX = fromScaleX;
        this.toScaleX = toScaleX;
        this.fromScaleY = fromScaleY;
        this.toScaleY = toScaleY;
    }

    public void setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public void setAlpha(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    public void setDuration(long durationMillis) {
        duration = durationMillis;
        super.setDuration(durationMillis);
    }

    /**
     * Applies the translation, scale and alpha for the current animation progress.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        float newX = fromX;
        float newY = fromY;
        // t may still hold the previous frame's state, so it is cleared and rebuilt by composing
        // each part in turn.
        t.clear();

        // A scratch Transformation is cleared after each compose, so the next part starts from
        // identity.
        Transformation transformation = new Transformation();

        // Example: fromX 0 and toX 100 at interpolatedTime 0.25 give newX 25.
        if (fromX != toX) {
            newX = fromX + ((toX - fromX) * interpolatedTime);
        }

        if (fromY != toY) {
            newY = fromY + ((toY - fromY) * interpolatedTime);
        }

        // Translation is skipped only when the current position is the origin.
        if (newX != 0 || newY != 0) {
            // Because t was cleared, skipping leaves identity, which equals a translation by
            // (0,0).
            transformation.getMatrix().setTranslate(newX, newY);
            t.compose(transformation);
            transformation.clear();
        }

        float scaleX = 1;
        float scaleY = 1;

        // Scaling is off only when both ends equal 1. From 1 to 2 at time 0.5 gives 1.5.
        if (fromScaleX != 1 || toScaleX != 1) {
            scaleX = fromScaleX + ((toScaleX - fromScaleX) * interpolatedTime);

        }

        if (fromScaleY != 1 || toScaleY != 1) {
            scaleY = fromScaleY + ((toScaleY - fromScaleY) * interpolatedTime);
        }

        if (scaleX != 1 || scaleY != 1) {
            float[] mValues = new float[9];
            // Index 2 is the x translation and index 5 the y translation of the 3x3 matrix that
            // was just composed.
            t.getMatrix().getValues(mValues);
            // The pivot passed to setScale is the current translation plus the pivot offset:
            // translation 25 and pivotX 50 give a pivot x of 75. With no pivot set, the scale is
            // about (0,0).
            if (pivotX != 0 || pivotY != 0) {
                transformation.getMatrix()
                .setScale(scaleX, scaleY, mValues[2] + pivotX, mValues[5] + pivotY);
            } else {
                transformation.getMatrix().setScale(scaleX, scaleY, 0, 0);
            }
            t.compose(transformation);
            transformation.clear();
        }

        // compose multiplies alpha into t, whose alpha clear reset to 1, so t ends with exactly
        // the interpolated value.
        if (fromAlpha != 1 || toAlpha != 1) {
            float alpha = fromAlpha + ((toAlpha - fromAlpha) * interpolatedTime);
            transformation.setAlpha(alpha);
            t.compose(transformation);
        }
    }

    /**
     * Swaps the start and end positions so the animation runs back toward its start.
     */
    public void reverse() {
        long currentTime = SystemClock.uptimeMillis();
        // This is the time still left in the run. Example: duration 300, started 100 ms ago,
        // leaves 200. Restarting at now minus 200 puts the swapped run 200 ms in. With an
        // interpolator symmetric about its midpoint, that resumes at the same place on the path.
        long timePassed = getDuration() - (currentTime - getStartTime());
        // Only positions are swapped; scale and alpha keep their direction.
        float temp = fromX;
        fromX = toX;
        toX = temp;
        temp = fromY;
        fromY = toY;
        toY = temp;
        if (!hasEnded()) {
            setStartTime(currentTime - timePassed);
        } else {
            // An ended animation gets start time -1, which Animation treats as starting on its
            // next frame.
            setStartTime(-1);
        }
    }
}
