package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class PlusLongClickListener implements View.OnLongClickListener {
    final SpenSettingEraserLayout2 layout;

    PlusLongClickListener(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        // The flag keeps RptUpdater going until release clears it.
        layout.mAutoIncrement = true;
        layout.mEraserPlusButton.setSelected(true);
        layout.repeatUpdateHandler.post(new SpenSettingEraserLayout2$RptUpdater(layout));
        // Returning true consumes the long press so no click follows on release.
        return true;
    }
}
