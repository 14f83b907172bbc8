/*
 * Forwards a pen-type button click to the layout's penSelection, passing the clicked view along
 * unchanged.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$23 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$23(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        this.layout.penSelection(v);
    }
}
