package com.samsung.android.sdk.pen;

/**
 * Pen setting the canvas draws new strokes with: pen class name, colour, size and the pen's own
 * advanced setting string.
 */
public class SpenSettingPenInfo {
    public static final int SETTING_UI_MODE_WITHOUT_PRESET = 0;
    public static final int SETTING_UI_MODE_EXTENDED_PRESET = 1;

    public String name = "com.samsung.android.sdk.pen.pen.preload.InkPen";
    public int color = 0xFF000000;
    public float size = 10.0f;
    public String advancedSetting = "";
    public boolean isCurvable = true;
    public int[] extraSettingInfo = new int[10];

    public SpenSettingPenInfo() {
    }
}
