/*
 * Starts opacity auto-increment on a long press of the opacity plus button by raising the flag,
 * selecting the button and posting the shared repeat updater.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$13 implements View.OnLongClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$13(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        this.layout.mPenAlphaAutoIncrement = true;
        this.layout.mOpacityPlusButton.setSelected(true);
        this.layout.repeatUpdateHandler.post(new SpenSettingPenLayout2$RptUpdater(this.layout));
        // Returning true consumes the long press, so no click follows release.
        return true;
    }
}
