/*
 * A long press on the minus button sets mAutoDecrement, marks the button selected and starts the
 * RptUpdater loop. It also consumes the long press.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingRemoverLayout2$9 implements View.OnLongClickListener {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$9(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        this.outer.mAutoDecrement = true;
        this.outer.mEraserMinusButton.setSelected(true);
        this.outer.repeatUpdateHandler.post(new SpenSettingRemoverLayout2$RptUpdater(this.outer));
        return true;
    }
}
