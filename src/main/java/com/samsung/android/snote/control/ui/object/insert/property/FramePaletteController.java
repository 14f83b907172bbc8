/*
 * Connects the frame panel's colour palette to its host and object menu. Colour and alpha changes
 * go to FramePanelHost, while RGB values and readbacks use the object menu under the panel's three
 * key names, and scrolling requests go to the panel's scroll view. After each colour or alpha
 * change it rereads the host's selected position and re-highlights the preview grid.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import com.samsung.android.snote.view.object.panel.property.PaletteController;

final class FramePaletteController implements PaletteController {
    final FramePanel panel;

    FramePaletteController(FramePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void setSelectedColor(int val) {
        // setTouching(true) is sent right after the colour, then the highlight is recomputed; a
        // non-positive position with a non-positive colour selects item 0.
        panel.host.setColor(val);
        panel.host.setTouching(true);
        panel.selectedIndex = panel.host.getSelectedPosition();
        if (panel.selectedIndex <= 0 && val <= 0) {
            panel.selectedIndex = 0;
        }
        if (panel.previewAdapter != null) {
            panel.previewAdapter.setSelectedPosition(panel.selectedIndex);
        }
    }

    @Override
    public final void setColorRgb(int red, int green, int blue) {
        panel.objectMenu.setPenOrContainerInts(red, green, blue, panel.noFrameName, panel.framexName, panel.frameName);
    }

    @Override
    public final int getSelectedColor() {
        return panel.objectMenu.getExtraInt(panel.noFrameName);
    }

    @Override
    public final int getAlpha() {
        return panel.objectMenu.getFontExtraInt(panel.framexName);
    }

    @Override
    public final int getProgress() {
        return panel.objectMenu.getPhotoExtraInt(panel.frameName);
    }

    @Override
    public final void setAlpha(int val) {
        panel.host.setAlphaLevel(val);
        panel.selectedIndex = panel.host.getSelectedPosition();
        if (panel.selectedIndex <= 0 && panel.host.getAlphaLevel() <= 0.0F) {
            panel.selectedIndex = 0;
        }
        if (panel.previewAdapter != null) {
            panel.previewAdapter.setSelectedPosition(panel.selectedIndex);
        }
    }

    @Override
    public final void setTouching(boolean val) {
        // While the palette is being dragged, the scroll view is told not to intercept touches.
        panel.scrollView.requestDisallowInterceptTouchEvent(val);
    }

    @Override
    public final void beginPreview() {
        // 130 is View.FOCUS_DOWN, so the scroll view jumps to its bottom.
        panel.scrollView.fullScroll(130);
    }

    @Override
    public final void endPreview() {
        panel.host.setColorPalette(panel.colorPalette);
    }
}
