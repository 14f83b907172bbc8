/*
 * Holds default values for pen, remover, text and selection settings. All fields are final
 * constants except the three remover fields, which can be changed after construction.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.graphics.Color;

final class PenSettingInfo {
    public final boolean useSmoothing = true;
    /**
     * Holds ten sizes, the same count as the ten class names in penClassNames.
     */
    public final float[] penSizes = new float[]{4.0f, 20.0f, 10.1f, 10.0f, 10.0f, 10.0f, 40.0f, 10.0f, 30.0f, 10.0f};
    public int removerType = 0;
    public int removerSize = 0;
    public final String[] penClassNames = new String[]{"com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen", "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen", "com.samsung.android.sdk.pen.pen.preload.FountainPen", "com.samsung.android.sdk.pen.pen.preload.ObliquePen", "com.samsung.android.sdk.pen.pen.preload.InkPen", "com.samsung.android.sdk.pen.pen.preload.Pencil", "com.samsung.android.sdk.pen.pen.preload.Marker", "com.samsung.android.sdk.pen.pen.preload.ChineseBrush", "com.samsung.android.sdk.pen.pen.preload.MagicPen", "com.samsung.android.sdk.pen.pen.preload.Brush"};
    public int removerColor = 2130706432;
    public final String lastText = "";
    public final String fontName = "Roboto-Regular";
    public final int penSize = 10;
    public final int penColor = -16777216;
    /**
     * -16777216 is 0xFF000000, so the OR forces full alpha on top of the argb value.
     */
    public final int textColor = (Color.argb(255, 29, 42, 68) | -16777216);
    public final int textBackColor = -16777216;
    public final int textSizeUnit = 1;
    public final float textSize = 10.0f;
    public final int penType = 0;
    public final int textAlign = 0;
    public final int textStyle = 0;
    public final int fontStyle = 0;
    public final int textOutline = 0;
    public final int textBackground = 0;
    public final float lineSpacing = 1.3f;
    public final int shadowColor = 2130706432;
    public final int selectionType = 1;
    public final float selectionSize = 10.0f;
    /**
     * The OR with 0xFF000000 again forces the alpha byte to full.
     */
    public final int selectionColor = (Color.argb(255, 3, 56, 208) | -16777216);
    public final int selectionColorIndex = 0;

    PenSettingInfo() {
    }
}
