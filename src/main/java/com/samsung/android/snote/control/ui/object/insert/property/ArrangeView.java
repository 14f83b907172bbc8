/*
 * Declares what a property panel needs from its host: the object menu, flags, font name, size and
 * colour accessors, the default and available font names, and a colour palette hook.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;

import java.util.List;

public interface ArrangeView {
    ObjectContextMenu getObjectMenu();

    void setFontSize(int size);

    void setFlag(int s, boolean z);

    List<String> getFontNames();

    String getFontName();

    void setFontName(String name);

    int getFlags();

    String getDefaultFontName();

    void setFontColor(int alpha);

    void setColorPalette(PropertiesColorPalette propertiesColorPalette);

    int getColor();

    float getFontSize();
}
