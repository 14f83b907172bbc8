/*
 * Selects a beautify style by matching the clicked view against mBeautifyStyleBtnViews. It marks
 * that button selected and clears the others, records its position in mCurrentBeautifyStyle, then
 * resets the advanced data for that style.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.widget.ImageButton;

class SpenSettingPenLayout2$33 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$33(SpenSettingPenLayout2 outer) {
        this.layout = outer;
    }

    @Override
    public void onClick(View v) {
        if (this.layout.mBeautifyStyleBtnViews != null) {
            int i = 0;
            for (ImageButton btn : this.layout.mBeautifyStyleBtnViews) {
                if (btn.equals(v)) {
                    // Clicking the style that is already current breaks out early and leaves later
                    // buttons untouched, but the reset below still runs.
                    if (i == this.layout.mCurrentBeautifyStyle) {
                        break;
                    }
                    this.layout.mCurrentBeautifyStyle = i;
                    btn.setSelected(true);
                } else {
                    btn.setSelected(false);
                }
                i++;
            }
            this.layout.resetBeautifyAdvanceDataAndUpdateSeekBarUi(this.layout.mCurrentBeautifyStyle);
        }
    }
}
