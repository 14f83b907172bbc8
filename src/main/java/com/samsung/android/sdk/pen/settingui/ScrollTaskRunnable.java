/*
 * Performs one step of a height animation. Each run adds 5 to the layout's shared mCount and sets
 * the height that far from the start. Once the target is reached, it snaps the height to the
 * target and cancels the layout's scroll timer.
 */
package com.samsung.android.sdk.pen.settingui;

class ScrollTaskRunnable implements Runnable {
    private final int fromFinal;
    private final int toFinal;
    final ScrollTimerTask timerTask;

    ScrollTaskRunnable(ScrollTimerTask timerTask, int from, int to) {
        this.timerTask = timerTask;
        this.fromFinal = from;
        this.toFinal = to;
    }

    @Override
    public void run() {
        timerTask.layout.mCount = timerTask.layout.mCount + 5;
        // Shrinking case, from 100 to 88: the heights go 95, then 90, then 85. At that point 15 +
        // 88 >= 100 holds, so the height snaps to 88.
        if (fromFinal > toFinal) {
            timerTask.layout.setLayoutHeight(fromFinal - timerTask.layout.mCount);
            if (timerTask.layout.mCount + toFinal >= fromFinal) {
                timerTask.layout.setLayoutHeight(toFinal);
                if (timerTask.layout.mScrollTimer != null) {
                    timerTask.layout.mScrollTimer.cancel();
                    return;
                }
                return;
            }
            return;
        }
        // The growing case mirrors this, and an overshooting height is replaced by toFinal in the
        // same run.
        timerTask.layout.setLayoutHeight(fromFinal + timerTask.layout.mCount);
        if (timerTask.layout.mCount + fromFinal >= toFinal) {
            timerTask.layout.setLayoutHeight(toFinal);
            if (timerTask.layout.mScrollTimer != null) {
                timerTask.layout.mScrollTimer.cancel();
            }
        }
    }
}
