/*
 * Hands a click on an eraser type button to the layout's eraserTypeSetting, passing along the
 * clicked view.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingEraserTypeClickListener implements View.OnClickListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserTypeClickListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public void onClick(View v) {
        eraserLayout.eraserTypeSetting(v);
    }
}
