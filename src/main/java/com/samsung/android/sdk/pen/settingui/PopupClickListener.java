/*
 * Turns clicks on the layout's popup max and min buttons into onPopup(true) and onPopup(false) on
 * the popup listener. Clicks on other views, and any click while the listener is null, are
 * ignored.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class PopupClickListener implements View.OnClickListener {
    final SpenSettingEraserLayout2 layout;

    PopupClickListener(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (v == layout.mPopupMaxButton) {
            if (layout.mPopupListener != null) {
                layout.mPopupListener.onPopup(true);
            }
        } else if (v == layout.mPopupMinButton && layout.mPopupListener != null) {
            layout.mPopupListener.onPopup(false);
        }
    }
}
