/*
 * Builds an ImageObjectControl from the owning ControlManager's context and page document, ignores
 * the passed menu, and applies style 0 before returning it.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

/**
 * Control factory for image object class
 *
 */
final class ControlFactoryBase2 implements ControlFactory {
	final ControlManager owner;

	ControlFactoryBase2(ControlManager mgr) {
		owner = mgr;
	}

	@Override
	public final SpenControlBase create(ObjectContextMenu contextMenu) {
		// The owner's fields are read on every call, so each control gets the manager's current
		// page document.
		SpenControlBase control = new ImageObjectControl(owner.context, owner.pageDoc);
		control.setStyle(0);
		return control;
	}
}
