package com.samsung.android.snote.view.object.panel.property;

/**
 * How a PropertySeekBar draws its track: MODE_FILL lays it over the alpha pattern background.
 */
public enum PropertySeekBarMode {
    MODE_FILL
}
