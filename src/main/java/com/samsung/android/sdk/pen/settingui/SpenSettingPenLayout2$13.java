package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$13 implements View.OnLongClickListener {
    final SpenSettingPenLayout2 this$0;

    SpenSettingPenLayout2$13(SpenSettingPenLayout2 layout) {
        this.this$0 = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        // Set before posting so the first updater run already sees an opacity increase in
        // progress.
        this.this$0.mPenAlphaAutoIncrement = true;
        this.this$0.mOpacityPlusButton.setSelected(true);
        this.this$0.repeatUpdateHandler.post(new SpenSettingPenLayout2$RptUpdater(this.this$0));
        // Returning true consumes the long press, so no click follows release.
        return true;
    }
}
