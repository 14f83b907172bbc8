/*
 * Builds a LineShapeObject from the owning ControlManager's context, page document and note view,
 * ignores the passed menu, and applies style 0.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

/**
 * Control factory for line shape object
 *
 */
final class ControlFactoryShape implements ControlFactory {
	final ControlManager owner;

	ControlFactoryShape(ControlManager mgr) {
		owner = mgr;
	}

	@Override
	public final SpenControlBase create(ObjectContextMenu contextMenu) {
		// Unlike most factories here, this one passes the note view instead of the menu.
		SpenControlBase control = new LineShapeObject(owner.context, owner.pageDoc, owner.noteView);
		control.setStyle(0);
		return control;
	}
}
