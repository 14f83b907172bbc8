/*
 * Callback interface with two no-argument notifications, onMoved and onResized.
 */
package com.samsung.android.sdk.pen.settingui;

public interface SpenSettingPenLayout2$ActionListener {
    void onMoved();

    void onResized();
}
