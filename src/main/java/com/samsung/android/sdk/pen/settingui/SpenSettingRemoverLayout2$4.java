/*
 * Shared click handler for the popup max and min buttons, matched by view identity: max reports
 * onPopup(true) and min reports onPopup(false). Other views, or a missing listener, do nothing.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingRemoverLayout2$4 implements View.OnClickListener {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$4(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public void onClick(View v) {
        if (v == this.outer.mPopupMaxButton) {
            if (this.outer.mPopupListener != null) {
                this.outer.mPopupListener.onPopup(true);
            }
        } else if (v == this.outer.mPopupMinButton && this.outer.mPopupListener != null) {
            this.outer.mPopupListener.onPopup(false);
        }
    }
}
