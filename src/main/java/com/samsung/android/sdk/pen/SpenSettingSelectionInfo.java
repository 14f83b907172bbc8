package com.samsung.android.sdk.pen;

/**
 * Selection setting: how the selection tool picks objects.
 */
public class SpenSettingSelectionInfo {
    /** 0 for a lasso, 1 for a rectangle. */
    public int type = 0;
}
