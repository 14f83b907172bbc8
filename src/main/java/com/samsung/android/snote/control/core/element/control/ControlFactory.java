package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

/**
 * Factory interface for creation control for objects
 *
 */
interface ControlFactory {
	/**
	 * This returns a new control for an object. Some implementations ignore the context menu.
	 */
	SpenControlBase create(ObjectContextMenu contextMenu);
}
