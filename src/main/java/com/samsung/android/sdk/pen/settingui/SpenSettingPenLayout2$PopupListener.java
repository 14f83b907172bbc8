/*
 * Single callback that receives a boolean show flag.
 */
package com.samsung.android.sdk.pen.settingui;

public interface SpenSettingPenLayout2$PopupListener {
    void onPopup(boolean show);
}
