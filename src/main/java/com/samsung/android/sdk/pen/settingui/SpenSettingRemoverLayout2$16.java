/*
 * Timer task that, on each tick, posts one height-animation step to mHandler, so the layout change
 * runs on that handler's thread rather than the timer thread.
 */
package com.samsung.android.sdk.pen.settingui;

import java.util.TimerTask;

class SpenSettingRemoverLayout2$16 extends TimerTask {
    final SpenSettingRemoverLayout2 outer;
    private final int fromFinal;
    private final int toFinal;

    SpenSettingRemoverLayout2$16(SpenSettingRemoverLayout2 layout, int i, int i2) {
        this.outer = layout;
        this.fromFinal = i;
        this.toFinal = i2;
    }

    @Override
    public void run() {
        this.outer.mHandler.post(new SpenSettingRemoverLayout2$16$1(this, this.fromFinal, this.toFinal));
    }
}
