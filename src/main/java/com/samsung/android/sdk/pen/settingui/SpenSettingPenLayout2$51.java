/*
 * Sets alphaDrawable's alpha to the layout's current mPenAlpha when run as a posted task.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout2$51 implements Runnable {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$51(SpenSettingPenLayout2 outerArg) {
        this.layout = outerArg;
    }

    public void run() {
        this.layout.alphaDrawable.setAlpha(this.layout.mPenAlpha);
    }
}
