package com.samsung.android.sdk.pen;

/**
 * Text setting a new or edited text box takes: font, size, colours, style flags and paragraph
 * layout.
 */
public class SpenSettingTextInfo {
    public String font = "";
    public float size = 20.0f;
    public int color = 0xFF000000;
    public int bgColor = 0;
    public int style = 0;
    public int align = 0;
    public int direction = 0;
    public int lineIndent = 0;
    public int lineSpacingType = 1;
    public float lineSpacing = 1.3f;
}
