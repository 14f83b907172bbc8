/*
 * Receives popup toggles: true for maximize, false for minimize.
 */
package com.samsung.android.sdk.pen.settingui;

public interface SpenSettingEraserLayout2$PopupListener {
    void onPopup(boolean maximize);
}
