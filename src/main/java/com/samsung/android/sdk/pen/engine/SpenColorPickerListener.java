package com.samsung.android.sdk.pen.engine;

/**
 * Told of the colour picked at (x, y).
 */
public interface SpenColorPickerListener {
    void onChanged(int color, int x, int y);
}
