/*
 * Handles the clear-all button. When an eraser listener is registered, it is told to clear
 * everything first. Then the eraser settings layout is hidden whether or not a listener was
 * notified.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingEraserClearAllClickListener implements View.OnClickListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserClearAllClickListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public void onClick(View v) {
        if (eraserLayout.mEraserListener != null) {
            eraserLayout.mEraserListener.onClearAll();
        }
        eraserLayout.setVisibility(View.GONE);
    }
}
