package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$23 implements View.OnClickListener {
    final SpenSettingPenLayout2 this$0;

    SpenSettingPenLayout2$23(SpenSettingPenLayout2 layout) {
        this.this$0 = layout;
    }

    @Override
    public void onClick(View v) {
        // Pen type buttons all share this one handler.
        this.this$0.penSelection(v);
    }
}
