/*
 * Hands any click on an eraser type button to the layout's eraserTypeSetting, passing the clicked
 * view along unchanged.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class EraserTypeClickListener implements View.OnClickListener {
    final SpenSettingEraserLayout2 layout;

    EraserTypeClickListener(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.eraserTypeSetting(v);
    }
}
