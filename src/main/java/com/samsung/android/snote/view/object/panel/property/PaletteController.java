/*
 * Contract for a color palette control: getting and setting the selected color and alpha,
 * setColorRgb, reading progress, setting the touching state, and wrapping a preview between
 * beginPreview and endPreview.
 */
package com.samsung.android.snote.view.object.panel.property;

public interface PaletteController {

    public abstract int getSelectedColor();

    public abstract void setSelectedColor(int intColor);

    public abstract void setColorRgb(int rgb, int red, int blue);

    public abstract void setTouching(boolean touch);

    public abstract int getAlpha();

    public abstract void setAlpha(int value);

    public abstract int getProgress();

    public abstract void beginPreview();

    public abstract void endPreview();
}
