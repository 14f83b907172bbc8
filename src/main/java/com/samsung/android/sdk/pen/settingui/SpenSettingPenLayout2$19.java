/*
 * Raises the opacity seekbar by one step when the opacity plus button is clicked; the seekbar
 * keeps progress at or below its maximum.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$19 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$19(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        this.layout.mPenAlphaSeekbar.incrementProgressBy(1);
    }
}
