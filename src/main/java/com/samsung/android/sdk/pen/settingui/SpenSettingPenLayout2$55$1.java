/*
 * Runs one frame of a stepped horizontal scroll of the second pen type scroll view, on the handler
 * that SpenSettingPenLayout2$55 posts it to.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout2$55$1 implements Runnable {
    final SpenSettingPenLayout2$55 task;
    private final float fromFinal;
    private final float step;
    private final float toFinal;

    SpenSettingPenLayout2$55$1(SpenSettingPenLayout2$55 outer, float from, float to, float step) {
        this.task = outer;
        this.fromFinal = from;
        this.toFinal = to;
        this.step = step;
    }

    public void run() {
        SpenSettingPenLayout2 layout = this.task.layout;
        // The frame counter lives on the layout and is not reset here, so each position is from
        // plus or minus count times step. For example, from 200 to 110 with step 30 gives 170,
        // then 140, then 110.
        layout.mCountForScrollPen = layout.mCountForScrollPen + 1;
        if (this.fromFinal > this.toFinal) {
            float position = this.fromFinal - (((float) this.task.layout.mCountForScrollPen) * this.step);
            // Once the next position reaches or passes the target, the view snaps to the exact
            // target and the shared timer is cancelled and cleared, which ends the animation.
            if (position > this.toFinal) {
                // Casting to int drops the fractional part of each position.
                this.task.layout.mPenTypeHorizontalScrollView2.scrollTo((int) position, 0);
            } else {
                this.task.layout.mPenTypeHorizontalScrollView2.scrollTo((int) this.toFinal, 0);
                if (this.task.layout.mScrollTimerForScrollPen != null) {
                    this.task.layout.mScrollTimerForScrollPen.cancel();
                    this.task.layout.mScrollTimerForScrollPen = null;
                }
            }
        } else {
            float position = this.fromFinal + (((float) this.task.layout.mCountForScrollPen) * this.step);
            if (position < this.toFinal) {
                this.task.layout.mPenTypeHorizontalScrollView2.scrollTo((int) position, 0);
            } else {
                this.task.layout.mPenTypeHorizontalScrollView2.scrollTo((int) this.toFinal, 0);
                if (this.task.layout.mScrollTimerForScrollPen != null) {
                    this.task.layout.mScrollTimerForScrollPen.cancel();
                    this.task.layout.mScrollTimerForScrollPen = null;
                }
            }
        }
    }
}
