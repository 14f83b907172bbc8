/*
 * Contract a line panel uses to read the target object's stroke settings for its palette and to
 * write stroke width, style and palette changes back.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;

public abstract interface LinePropertyHost {

	public abstract void setStrokeWidth(float width);

	/**
	 * Supplies the object that the panel's listener reads and writes by key.
	 */
	public abstract ObjectContextMenu getTarget();

	public abstract float getStrokeWidthValue();

	public abstract int getFillColor();

	public abstract int getStyleValue();

	public abstract float getOpacity();

	public abstract int getStrokeColor();

	public abstract void setPalette(PropertiesColorPalette palette);

	public abstract void setStrokeStyle(int style);

}
