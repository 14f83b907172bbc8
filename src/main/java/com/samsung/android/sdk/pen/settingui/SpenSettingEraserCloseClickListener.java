/*
 * Hides the eraser settings layout when the close control is clicked. It notifies no listener and
 * leaves every eraser setting unchanged.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingEraserCloseClickListener implements View.OnClickListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserCloseClickListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public void onClick(View v) {
        eraserLayout.setVisibility(View.GONE);
    }
}
