/*
 * Starts opacity auto-decrement on a long press of the opacity minus button by raising the flag,
 * selecting the button and posting the shared repeat updater.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$15 implements View.OnLongClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$15(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        this.layout.mPenAlphaAutoDecrement = true;
        this.layout.mOpacityMinusButton.setSelected(true);
        this.layout.repeatUpdateHandler.post(new SpenSettingPenLayout2$RptUpdater(this.layout));
        // True consumes the long press, so no click follows release.
        return true;
    }
}
