/*
 * A long press on the plus button starts auto-increment: it sets mAutoIncrement, shows the button
 * as selected and posts the first RptUpdater, which keeps repeating until the flag is cleared.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingRemoverLayout2$7 implements View.OnLongClickListener {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$7(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        this.outer.mAutoIncrement = true;
        this.outer.mEraserPlusButton.setSelected(true);
        this.outer.repeatUpdateHandler.post(new SpenSettingRemoverLayout2$RptUpdater(this.outer));
        // Returns true so no click follows release.
        return true;
    }
}
