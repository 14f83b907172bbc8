/*
 * Requests a new layout pass of the settings layout when run as a posted task.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout2$57 implements Runnable {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$57(SpenSettingPenLayout2 outerArg) {
        this.layout = outerArg;
    }

    public void run() {
        this.layout.requestLayout();
    }
}
