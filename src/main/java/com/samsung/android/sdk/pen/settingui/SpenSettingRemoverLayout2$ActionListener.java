/*
 * Callback interface with a single onMoved notification taking no arguments.
 */
package com.samsung.android.sdk.pen.settingui;

public interface SpenSettingRemoverLayout2$ActionListener {
    void onMoved();
}
