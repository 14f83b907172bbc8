/*
 * Starts auto-increment on a long press of the plus button. It sets the flag, marks the button
 * selected, and posts the first repeating step, which keeps re-posting itself until the flag is
 * cleared.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingEraserPlusLongClickListener implements View.OnLongClickListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserPlusLongClickListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public boolean onLongClick(View v) {
        eraserLayout.mAutoIncrement = true;
        eraserLayout.mEraserPlusButton.setSelected(true);
        eraserLayout.repeatUpdateHandler.post(new SpenSettingEraserLayout$RptUpdater(eraserLayout));
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }
}
