/*
 * Builds an ImageTemplate from the owning ControlManager's context and page document plus the
 * given menu, and applies style 0 before returning it.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

/**
 * Control factory for image template class
 *
 */
final class ControlFactoryExtended implements ControlFactory {
	final ControlManager owner;

	ControlFactoryExtended(ControlManager mgr) {
		owner = mgr;
	}

	@Override
	public final SpenControlBase create(ObjectContextMenu contextMenu) {
		// The owner's fields are read at each call, not when the factory is constructed.
		SpenControlBase control = new ImageTemplate(owner.context, owner.pageDoc, contextMenu);
		control.setStyle(0);
		return control;
	}
}
