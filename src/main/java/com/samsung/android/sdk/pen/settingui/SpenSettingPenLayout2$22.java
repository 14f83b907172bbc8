/*
 * On a left-button click, moves the color palette to the previous color table and puts the select
 * box back on the current color. It also enables or dims the arrow buttons at the ends of the
 * sequence.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$22 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$22(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        int tableIndex = this.layout.colorPaletteView.getCurrentTableIndex();
        // The right button is disabled at table 2 and the left one at table 3, so leaving 2
        // re-enables right, and arriving at 3 dims left to 0.2 alpha and disables it.
        if (tableIndex == 2) {
            this.layout.mPaletteRightButton.setAlpha(1.0f);
            this.layout.mPaletteRightButton.setEnabled(true);
        }
        this.layout.colorPaletteView.setBackColorTable(tableIndex);
        this.layout.mColorPaletteView.setSelectBoxPos(this.layout.mSettingInfo.color);
        if (this.layout.colorPaletteView.getCurrentTableIndex() == 3) {
            this.layout.mPaletteLeftButton.setAlpha(0.2f);
            this.layout.mPaletteLeftButton.setEnabled(false);
        }
    }
}
