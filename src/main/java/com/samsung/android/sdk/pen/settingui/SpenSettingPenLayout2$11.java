/*
 * Starts pen-size auto-decrement on a long press of the minus button by raising the flag, marking
 * the button selected and posting the repeat updater to the layout's handler.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$11 implements View.OnLongClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$11(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        this.layout.mPenSizeAutoDecrement = true;
        this.layout.mPenSizeMinusButton.setSelected(true);
        this.layout.repeatUpdateHandler.post(new SpenSettingPenLayout2$RptUpdater(this.layout));
        // Returning true consumes the long press, so no click follows release.
        return true;
    }
}
