/*
 * Runnable that only calls requestLayout on the layout, for posting a relayout to run later.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingRemoverLayout2$17 implements Runnable {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$17(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public void run() {
        this.outer.requestLayout();
    }
}
