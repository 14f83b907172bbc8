/*
 * Runs one step of the height animation posted by the timer task: it grows mCount by 5 and moves
 * the layout height that far from fromFinal toward toFinal. Once the target is reached it clamps
 * to toFinal and cancels mScrollTimer.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingRemoverLayout2$16$1 implements Runnable {
    final SpenSettingRemoverLayout2$16 task;
    private final int fromFinal;
    private final int toFinal;

    SpenSettingRemoverLayout2$16$1(SpenSettingRemoverLayout2$16 task, int i, int i2) {
        this.task = task;
        this.fromFinal = i;
        this.toFinal = i2;
    }

    @Override
    public void run() {
        int i = 0;
        SpenSettingRemoverLayout2 spenSettingRemoverLayout2 = this.task.outer;
        spenSettingRemoverLayout2.mCount = spenSettingRemoverLayout2.mCount + 5;
        // Shrinking from 100 to 80 with mCount starting at 0 gives heights 95, 90, 85 and 80; the
        // fourth step reaches the target and stops the timer.
        if (this.fromFinal > this.toFinal) {
            i = this.fromFinal - this.task.outer.mCount;
            this.task.outer.setLayoutHeight(i);
            if (i <= this.toFinal) {
                this.task.outer.setLayoutHeight(this.toFinal);
                if (this.task.outer.mScrollTimer != null) {
                    this.task.outer.mScrollTimer.cancel();
                }
            }
        } else {
            i = this.fromFinal + this.task.outer.mCount;
            this.task.outer.setLayoutHeight(i);
            if (i >= this.toFinal) {
                this.task.outer.setLayoutHeight(this.toFinal);
                if (this.task.outer.mScrollTimer != null) {
                    this.task.outer.mScrollTimer.cancel();
                }
            }
        }
    }
}
