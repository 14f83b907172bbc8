/*
 * Lowers the cursive seekbar's progress by one step per click; SeekBar clamps it at its minimum.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$39 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$39(SpenSettingPenLayout2 outer) {
        this.layout = outer;
    }

    @Override
    public void onClick(View v) {
        this.layout.mBeautifyAdvanceCursiveSeekbar.incrementProgressBy(-1);
    }
}
