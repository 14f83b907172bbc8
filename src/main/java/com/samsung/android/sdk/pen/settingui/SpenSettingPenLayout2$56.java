/*
 * Timer task that on each tick posts one height animation frame to mHandler, so the layout change
 * runs on that handler's thread instead of the timer thread.
 */
package com.samsung.android.sdk.pen.settingui;

import java.util.TimerTask;

class SpenSettingPenLayout2$56 extends TimerTask {
    final SpenSettingPenLayout2 layout;
    private final int fromFinal;
    private final int toFinal;

    SpenSettingPenLayout2$56(SpenSettingPenLayout2 outerArg, int from, int to) {
        this.layout = outerArg;
        this.fromFinal = from;
        this.toFinal = to;
    }

    public void run() {
        this.layout.mHandler.post(new SpenSettingPenLayout2$56$1(this, this.fromFinal, this.toFinal));
    }
}
