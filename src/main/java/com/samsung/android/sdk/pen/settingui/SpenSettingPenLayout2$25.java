/*
 * Click handler shared by the popup max and min buttons: it compares the clicked view with each
 * and reports true for max or false for min to the popup listener, if one is set. Clicks from any
 * other view are ignored.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$25 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$25(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (v == this.layout.mPopupMaxButton) {
            if (this.layout.mPopupListener != null) {
                this.layout.mPopupListener.onPopup(true);
            }
        } else if (v == this.layout.mPopupMinButton && this.layout.mPopupListener != null) {
            this.layout.mPopupListener.onPopup(false);
        }
    }
}
