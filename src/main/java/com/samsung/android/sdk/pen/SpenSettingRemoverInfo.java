package com.samsung.android.sdk.pen;

/**
 * Remover (object eraser) setting: cut by touched stroke or by area, and the area's size.
 */
public class SpenSettingRemoverInfo {
    public static final int CUTTER_TYPE_CUT = 0;
    public static final int CUTTER_TYPE_CUT_ALL = 1;

    public int type = CUTTER_TYPE_CUT;
    public float size = 20.0f;
}
