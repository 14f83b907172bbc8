/*
 * Timer task that on each tick posts one scroll frame to mHandlerForScrollPen, so the scroll view
 * is moved on that handler's thread rather than on the timer's thread.
 */
package com.samsung.android.sdk.pen.settingui;

import java.util.TimerTask;

class SpenSettingPenLayout2$55 extends TimerTask {
    final SpenSettingPenLayout2 layout;
    private final float fromFinal;
    private final float step;
    private final float toFinal;

    SpenSettingPenLayout2$55(SpenSettingPenLayout2 outerArg, float from, float to, float step) {
        this.layout = outerArg;
        this.fromFinal = from;
        this.toFinal = to;
        this.step = step;
    }

    public void run() {
        this.layout.mHandlerForScrollPen.post(new SpenSettingPenLayout2$55$1(this, this.fromFinal, this.toFinal, this.step));
    }
}
