/*
 * Holds constants shared by the property panels: single-bit property flags meant to be combined
 * into one mask, and two parallel arrays describing sketch effects.
 */
package com.samsung.android.snote.control.ui.object.panel.properties;

import com.samsung.android.snote.R;

public class PropertiesCommon {

    /**
     * Each flag is a distinct bit, so flags combine with | and are tested with &; for example,
     * PROPERTY_FILL | PROPERTY_LINE is 0x44.
     */
    public static final int PROPERTY_ARRANGE = 0x00000001;
    public static final int PROPERTY_CROP = 0x00000002;
    public static final int PROPERTY_FILL = 0x00000004;
    public static final int PROPERTY_FRAME = 0x00000010;
    public static final int PROPERTY_SKETCH = 0x00000020;
    public static final int PROPERTY_LINE = 0x00000040;
    public static final int PROPERTY_FONT = 0x00000100;
    public static final int PROPERTY_PARAGRAPH = 0x00000200;
    public static final int PROPERTY_KEEP_RATIO = 0x00001000;
    public static final int PROPERTY_ARRANGE_NO_RESIZE = 0x00002000;

    /**
     * Parallel to SKETCH_EFFECT_STRING: the label at index i belongs to the effect at index i, so
     * both arrays must keep the same length and order.
     */
    public static final int[] SKETCH_EFFECT = { 13, 11, 71, 12, 70, 72 };

    public static final int[] SKETCH_EFFECT_STRING = { R.string.string_vivid, R.string.string_sketch,
            R.string.string_magazine, R.string.string_dodge, R.string.string_negative, R.string.string_x_rays };
}
