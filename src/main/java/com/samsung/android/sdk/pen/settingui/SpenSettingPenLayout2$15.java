package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$15 implements View.OnLongClickListener {
    final SpenSettingPenLayout2 this$0;

    SpenSettingPenLayout2$15(SpenSettingPenLayout2 layout) {
        this.this$0 = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        // The flag must be true before the updater runs, or it does nothing.
        this.this$0.mPenAlphaAutoDecrement = true;
        this.this$0.mOpacityMinusButton.setSelected(true);
        this.this$0.repeatUpdateHandler.post(new SpenSettingPenLayout2$RptUpdater(this.this$0));
        // True consumes the long press, so no click follows release.
        return true;
    }
}
