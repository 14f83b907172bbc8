package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;

/**
 * Told when the canvas's remover setting changes.
 */
public interface SpenRemoverChangeListener {
    void onChanged(SpenSettingRemoverInfo removerInfo);
}
