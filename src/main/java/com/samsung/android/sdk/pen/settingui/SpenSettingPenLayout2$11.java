package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$11 implements View.OnLongClickListener {
    final SpenSettingPenLayout2 this$0;

    SpenSettingPenLayout2$11(SpenSettingPenLayout2 layout) {
        this.this$0 = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        // The flag is what the repeat updater checks, so it must be set before the updater is
        // posted.
        this.this$0.mPenSizeAutoDecrement = true;
        this.this$0.mPenSizeMinusButton.setSelected(true);
        this.this$0.repeatUpdateHandler.post(new SpenSettingPenLayout2$RptUpdater(this.this$0));
        // Returning true consumes the long press, so no click follows release.
        return true;
    }
}
