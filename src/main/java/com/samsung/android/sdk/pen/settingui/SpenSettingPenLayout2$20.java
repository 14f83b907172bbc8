/*
 * Lowers the opacity seekbar by one step when the opacity minus button is clicked; the seekbar
 * keeps progress at zero or above.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$20 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$20(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        this.layout.mPenAlphaSeekbar.incrementProgressBy(-1);
    }
}
