package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingViewInterface$SpenBackgroundColorChangeListener;

/**
 * Listens for background color changes and, when the change reports disabled, calls removePen(5)
 * on the layout. Enabling does nothing here.
 */
class SpenSettingPenLayout2$54 implements SpenSettingViewInterface$SpenBackgroundColorChangeListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$54(SpenSettingPenLayout2 outerArg) {
        this.layout = outerArg;
    }

    public void onChanged(boolean enable) {
        if (!enable) {
            this.layout.removePen(5);
        }
    }
}
