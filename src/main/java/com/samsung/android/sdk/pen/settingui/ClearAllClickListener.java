/*
 * Forwards a click on its view to the layout's eraser listener as a clear-all request. Nothing
 * happens while that listener is null.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class ClearAllClickListener implements View.OnClickListener {
    final SpenSettingEraserLayout2 layout;

    ClearAllClickListener(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.mEraserListener != null) {
            layout.mEraserListener.onClearAll();
        }
    }
}
