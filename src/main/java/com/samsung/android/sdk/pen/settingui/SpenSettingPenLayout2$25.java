package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$25 implements View.OnClickListener {
    final SpenSettingPenLayout2 this$0;

    SpenSettingPenLayout2$25(SpenSettingPenLayout2 layout) {
        this.this$0 = layout;
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons; true means maximize and false means minimize. Nothing
        // happens without a listener.
        if (v == this.this$0.mPopupMaxButton) {
            if (this.this$0.mPopupListener != null) {
                this.this$0.mPopupListener.onPopup(true);
            }
        } else if (v == this.this$0.mPopupMinButton && this.this$0.mPopupListener != null) {
            this.this$0.mPopupListener.onPopup(false);
        }
    }
}
