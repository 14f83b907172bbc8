package com.samsung.android.sdk.pen;

/**
 * Selection setting: how the selection tool picks objects.
 */
public class SpenSettingSelectionInfo {
    public static final int TYPE_LASSO = 0;
    public static final int TYPE_RECTANGLE = 1;

    public int type = TYPE_LASSO;
}
