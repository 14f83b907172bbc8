package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;

/**
 * Told when the canvas's selection setting changes.
 */
public interface SpenSelectionChangeListener {
    void onChanged(SpenSettingSelectionInfo selectionInfo);
}
