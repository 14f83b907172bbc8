/*
 * Runs one frame of a height animation on the layout, growing or shrinking the height by 5 per
 * frame until it reaches the target.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout2$56$1 implements Runnable {
    final SpenSettingPenLayout2$56 task;
    private final int fromFinal;
    private final int toFinal;

    SpenSettingPenLayout2$56$1(SpenSettingPenLayout2$56 outer, int from, int to) {
        this.task = outer;
        this.fromFinal = from;
        this.toFinal = to;
    }

    public void run() {
        SpenSettingPenLayout2 layout = this.task.layout;
        // mCount is shared on the layout and grows by 5 each frame. For example, going from 100 to
        // 88 with mCount starting at 0 gives heights 95, 90, then 85.
        layout.mCount = layout.mCount + 5;
        if (this.fromFinal > this.toFinal) {
            int height = this.fromFinal - this.task.layout.mCount;
            this.task.layout.setLayoutHeight(height);
            // A frame that reaches or passes the target first sets the overshooting height, then
            // sets the exact target and cancels and clears mScrollTimer.
            if (height <= this.toFinal) {
                this.task.layout.setLayoutHeight(this.toFinal);
                if (this.task.layout.mScrollTimer != null) {
                    this.task.layout.mScrollTimer.cancel();
                    this.task.layout.mScrollTimer = null;
                }
            }
        } else {
            int height2 = this.fromFinal + this.task.layout.mCount;
            this.task.layout.setLayoutHeight(height2);
            if (height2 >= this.toFinal) {
                this.task.layout.setLayoutHeight(this.toFinal);
                if (this.task.layout.mScrollTimer != null) {
                    this.task.layout.mScrollTimer.cancel();
                    this.task.layout.mScrollTimer = null;
                }
            }
        }
    }
}
