package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.widget.GridView;

/**
 * The grid of pen presets.
 */
class SpenPresetGridView extends GridView {
    SpenPresetGridView(Context context) {
        super(context);
    }
}
