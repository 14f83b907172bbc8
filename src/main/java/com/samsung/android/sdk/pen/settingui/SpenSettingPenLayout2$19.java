package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$19 implements View.OnClickListener {
    final SpenSettingPenLayout2 this$0;

    SpenSettingPenLayout2$19(SpenSettingPenLayout2 layout) {
        this.this$0 = layout;
    }

    @Override
    public void onClick(View v) {
        // Opacity changes are handled by the seekbar's own change listener.
        this.this$0.mPenAlphaSeekbar.incrementProgressBy(1);
    }
}
