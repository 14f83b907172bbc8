/*
 * Starts repeated pen-size increases on a long press. It sets the layout's auto-increment flag,
 * marks the plus button selected and posts an updater to the layout's handler.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$7 implements View.OnLongClickListener {
    final SpenSettingPenLayout2 penLayout;

    SpenSettingPenLayout2$7(SpenSettingPenLayout2 layout) {
        this.penLayout = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        this.penLayout.mPenSizeAutoIncrement = true;
        this.penLayout.mPenSizePlusButton.setSelected(true);
        // The updater posts a fresh copy of itself every 20 ms for as long as one of its step
        // flags stays set.
        this.penLayout.repeatUpdateHandler.post(new SpenSettingPenLayout2$RptUpdater(this.penLayout));
        // Returning true consumes the long click, so no click follows release.
        return true;
    }
}
