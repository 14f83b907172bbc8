package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The column inside the pen setting's scroll view that holds the pen types, the seek bars and the
 * colour palette.
 */
class SpenPalletView extends LinearLayout {
    SpenPalletView(Context context) {
        super(context);
    }
}
