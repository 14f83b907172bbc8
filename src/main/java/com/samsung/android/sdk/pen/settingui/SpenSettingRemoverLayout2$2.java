/*
 * Clear-all click handler: forwards to mEraserListener.onClearAll when a listener is set, and
 * otherwise does nothing.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingRemoverLayout2$2 implements View.OnClickListener {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$2(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public void onClick(View v) {
        if (this.outer.mEraserListener != null) {
            this.outer.mEraserListener.onClearAll();
        }
    }
}
