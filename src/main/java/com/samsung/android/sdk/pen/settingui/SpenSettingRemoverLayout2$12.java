/*
 * Click handler that passes the clicked view to the layout's eraserTypeSetting, which decides what
 * to do from that view.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingRemoverLayout2$12 implements View.OnClickListener {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$12(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public void onClick(View view) {
        this.outer.eraserTypeSetting(view);
    }
}
