package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$21 implements View.OnClickListener {
    final SpenSettingPenLayout2 this$0;

    SpenSettingPenLayout2$21(SpenSettingPenLayout2 layout) {
        this.this$0 = layout;
    }

    @Override
    public void onClick(View v) {
        // Palette tables run from 3 down to 2 here; leaving 3 re-enables the left button.
        int tableIndex = this.this$0.colorPaletteView.getCurrentTableIndex();
        if (tableIndex == 3) {
            this.this$0.mPaletteLeftButton.setAlpha(1.0f);
            this.this$0.mPaletteLeftButton.setEnabled(true);
        }
        this.this$0.colorPaletteView.setNextColorTable(tableIndex);
        this.this$0.mColorPaletteView.setSelectBoxPos(this.this$0.mSettingInfo.color);
        // Table 2 is the last one going right, so the right button is dimmed to 0.2 alpha and
        // disabled.
        if (this.this$0.colorPaletteView.getCurrentTableIndex() == 2) {
            this.this$0.mPaletteRightButton.setAlpha(0.2f);
            this.this$0.mPaletteRightButton.setEnabled(false);
        }
    }
}
