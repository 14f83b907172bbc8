/*
 * Callback interface with one no-argument notification, onMoved.
 */
package com.samsung.android.sdk.pen.settingui;

public interface SpenSettingEraserLayout2$ActionListener {

    void onMoved();
}
