package com.samsung.android.sdk.pen;

/**
 * Eraser setting: the width of the eraser pen.
 */
public class SpenSettingEraserInfo {
    public String name = "com.samsung.android.sdk.pen.pen.preload.Eraser";
    public float size = 20.0f;
}
