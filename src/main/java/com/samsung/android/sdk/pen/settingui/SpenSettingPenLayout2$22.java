package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$22 implements View.OnClickListener {
    final SpenSettingPenLayout2 this$0;

    SpenSettingPenLayout2$22(SpenSettingPenLayout2 layout) {
        this.this$0 = layout;
    }

    @Override
    public void onClick(View v) {
        int tableIndex = this.this$0.colorPaletteView.getCurrentTableIndex();
        // Leaving table 2 re-enables the right button; reaching 3 disables the left one.
        if (tableIndex == 2) {
            this.this$0.mPaletteRightButton.setAlpha(1.0f);
            this.this$0.mPaletteRightButton.setEnabled(true);
        }
        this.this$0.colorPaletteView.setBackColorTable(tableIndex);
        this.this$0.mColorPaletteView.setSelectBoxPos(this.this$0.mSettingInfo.color);
        if (this.this$0.colorPaletteView.getCurrentTableIndex() == 3) {
            this.this$0.mPaletteLeftButton.setAlpha(0.2f);
            this.this$0.mPaletteLeftButton.setEnabled(false);
        }
    }
}
