/*
 * On a right-button click, moves the color palette to the next color table and puts the select box
 * back on the current color. It also enables or dims the arrow buttons at the ends of the
 * sequence.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$21 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$21(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        int tableIndex = this.layout.colorPaletteView.getCurrentTableIndex();
        // The left button is disabled at table 3 and the right one at table 2, so leaving 3
        // re-enables left, and arriving at 2 dims right to 0.2 alpha and disables it.
        if (tableIndex == 3) {
            this.layout.mPaletteLeftButton.setAlpha(1.0f);
            this.layout.mPaletteLeftButton.setEnabled(true);
        }
        this.layout.colorPaletteView.setNextColorTable(tableIndex);
        this.layout.mColorPaletteView.setSelectBoxPos(this.layout.mSettingInfo.color);
        if (this.layout.colorPaletteView.getCurrentTableIndex() == 2) {
            this.layout.mPaletteRightButton.setAlpha(0.2f);
            this.layout.mPaletteRightButton.setEnabled(false);
        }
    }
}
