/*
 * On each click, resets the advanced beautify values for the current style and updates the
 * seekbars to show them.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$46 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$46(SpenSettingPenLayout2 outer) {
        this.layout = outer;
    }

    @Override
    public void onClick(View v) {
        this.layout.resetBeautifyAdvanceDataAndUpdateSeekBarUi(this.layout.mCurrentBeautifyStyle);
    }
}
