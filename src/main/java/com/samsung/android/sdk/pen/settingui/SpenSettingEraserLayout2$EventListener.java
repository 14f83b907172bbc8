/*
 * Receives clear-all requests sent by ClearAllClickListener.
 */
package com.samsung.android.sdk.pen.settingui;

public interface SpenSettingEraserLayout2$EventListener {
    void onClearAll();
}
