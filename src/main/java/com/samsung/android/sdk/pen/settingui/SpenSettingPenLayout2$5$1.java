/*
 * Reapplies the layout's current pen alpha to alphaDrawable, posted at the front of the handler
 * queue when opacity tracking stops.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout2$5$1 implements Runnable {
    final SpenSettingPenLayout2$5 listener;

    SpenSettingPenLayout2$5$1(SpenSettingPenLayout2$5 outer) {
        this.listener = outer;
    }

    public void run() {
        this.listener.layout.alphaDrawable.setAlpha(this.listener.layout.mPenAlpha);
    }
}
