/*
 * Callbacks for a preset added with its pen settings, or deleted or selected by index.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

public interface SpenSettingPenLayout2$PresetListener {
    void onAdded(SpenSettingPenInfo spenSettingPenInfo);

    void onDeleted(int index);

    void onSelected(int index);
}
