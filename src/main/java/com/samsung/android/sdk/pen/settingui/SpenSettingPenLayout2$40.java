/*
 * Raises the sustenance seekbar's progress by one step per click; SeekBar clamps it at its
 * maximum.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$40 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$40(SpenSettingPenLayout2 outer) {
        this.layout = outer;
    }

    @Override
    public void onClick(View v) {
        this.layout.mBeautifyAdvanceSustenanceSeekbar.incrementProgressBy(1);
    }
}
