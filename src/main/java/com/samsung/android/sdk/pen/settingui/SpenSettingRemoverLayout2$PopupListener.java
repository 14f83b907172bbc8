/*
 * Receives onPopup(true) from the max button and onPopup(false) from the min button.
 */
package com.samsung.android.sdk.pen.settingui;

public interface SpenSettingRemoverLayout2$PopupListener {
    void onPopup(boolean z);
}
