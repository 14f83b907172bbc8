/*
 * Declares what FramePanel needs from the object being edited: its object menu, colour, alpha
 * level and range, frame index and selected position, plus scrolling, touch and palette callbacks.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;

public interface FramePanelHost {
    void setAlphaLevel(int alpha);

    ObjectContextMenu getObjectMenu();

    void scrollToBottom();

    void setColor(int color);

    void setFrameIndex(int index);

    void setColorPalette(PropertiesColorPalette propertiesColorPalette);

    int getSelectedPosition();

    int getColorValue();

    void setTouching(boolean touching);

    float getAlphaLevel();

    float getAlphaRange();
}
