package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

/**
 * Told when the canvas's pen setting changes.
 */
public interface SpenPenChangeListener {
    void onChanged(SpenSettingPenInfo penInfo);
}
