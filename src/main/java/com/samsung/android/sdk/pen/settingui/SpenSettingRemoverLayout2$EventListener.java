/*
 * Receives onClearAll when the clear-all button is clicked.
 */
package com.samsung.android.sdk.pen.settingui;

public interface SpenSettingRemoverLayout2$EventListener {
    void onClearAll();
}
