/*
 * Starts repeated size decrements on a long press. It sets the layout's decrement flag, marks the
 * minus button selected and posts an updater that keeps stepping until the flag is cleared.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class MinusLongClickListener implements View.OnLongClickListener {
    final SpenSettingEraserLayout2 layout;

    MinusLongClickListener(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        layout.mAutoDecrement = true;
        layout.mEraserMinusButton.setSelected(true);
        layout.repeatUpdateHandler.post(new SpenSettingEraserLayout2$RptUpdater(layout));
        // Returning true consumes the long press, so no click follows release.
        return true;
    }
}
