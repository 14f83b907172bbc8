package com.samsung.android.sdk.pen;

/**
 * Text setting a new or edited text box takes: font, size, colours, style flags and paragraph
 * layout.
 */
public class SpenSettingTextInfo {
    public static final int STYLE_NONE = 0;
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int STYLE_UNDERLINE = 4;

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_BOTH = 3;

    public static final int LINE_SPACING_PIXEL = 0;
    public static final int LINE_SPACING_PERCENT = 1;

    public String font = "";
    public float size = 20.0f;
    public int color = 0xFF000000;
    public int bgColor = 0;
    public int style = STYLE_NONE;
    public int align = ALIGN_LEFT;
    public int direction = 0;
    public int lineIndent = 0;
    public int lineSpacingType = LINE_SPACING_PERCENT;
    public float lineSpacing = 1.3f;
}
