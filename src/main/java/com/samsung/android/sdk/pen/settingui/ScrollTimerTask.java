/*
 * Runs on the Timer's background thread, so each tick only posts a new ScrollTaskRunnable with the
 * same bounds to the layout's handler, which then makes the height change.
 */
package com.samsung.android.sdk.pen.settingui;

import java.util.TimerTask;

class ScrollTimerTask extends TimerTask {
    final SpenSettingEraserLayout2 layout;
    private final int fromFinal;
    private final int toFinal;

    ScrollTimerTask(SpenSettingEraserLayout2 layout, int from, int to) {
        super();
        this.layout = layout;
        this.fromFinal = from;
        this.toFinal = to;
    }

    @Override
    public void run() {
        layout.mHandler.post(new ScrollTaskRunnable(this, fromFinal, toFinal));
    }
}
