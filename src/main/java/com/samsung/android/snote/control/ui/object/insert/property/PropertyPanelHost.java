/*
 * Gives a fill panel its fill data and starting color, and receives alpha values and requests to
 * show a palette.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;

public interface PropertyPanelHost {
	ObjectContextMenu getFillData();

	void setColorValue(int alpha);

	void showPalette(PropertiesColorPalette palette);

	int getColor();
}
