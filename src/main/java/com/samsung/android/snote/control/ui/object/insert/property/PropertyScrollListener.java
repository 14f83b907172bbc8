/*
 * Connects the font panel's colour palette to FontPropertyPanel. RGB values and readbacks go
 * through the panel's fontData under its three font keys, and the chosen colour is passed on
 * through setAlpha. It also manages the panel's scroll view while the palette is in use.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import com.samsung.android.snote.view.object.panel.property.PaletteController;

final class PropertyScrollListener implements PaletteController {
    final FontPropertyPanel panel;

    PropertyScrollListener(FontPropertyPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void setSelectedColor(int val) {
    }

    @Override
    public final void setColorRgb(int red, int green, int blue) {
        panel.fontData.setPenOrContainerInts(red, green, blue, panel.fontXKey, panel.fontYKey, panel.fontKey);
    }

    @Override
    public final int getSelectedColor() {
        return panel.fontData.getExtraInt(panel.fontXKey);
    }

    @Override
    public final int getAlpha() {
        return panel.fontData.getFontExtraInt(panel.fontYKey);
    }

    @Override
    public final int getProgress() {
        return panel.fontData.getPhotoExtraInt(panel.fontKey);
    }

    @Override
    public final void setAlpha(int val) {
        // The value goes to the host, is kept as the panel's fontColor and refreshes the preview.
        panel.host.setFontColor(val);
        panel.fontColor = val;
        panel.updatePreview();
    }

    @Override
    public final void setTouching(boolean val) {
        panel.scrollView.requestDisallowInterceptTouchEvent(val);
    }

    @Override
    public final void beginPreview() {
        panel.scrollView.fullScroll(130);
    }

    @Override
    public final void endPreview() {
        panel.host.setColorPalette(panel.colorPalette);
    }
}
