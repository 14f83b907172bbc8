package com.samsung.android.sdk.pen;

/**
 * Told whether the canvas background shows through (true) or is opaque (false).
 */
public interface SpenSettingViewInterface$SpenBackgroundColorChangeListener {
    void onChanged(boolean disBehind);
}
