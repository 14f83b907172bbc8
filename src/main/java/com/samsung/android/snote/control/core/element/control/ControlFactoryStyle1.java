/*
 * Builds a SimpleTemplate from the owning ControlManager's context and page document, ignores the
 * passed menu, and applies style 1 before returning it.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

/**
 * Control factory for simple template control
 *
 */
final class ControlFactoryStyle1 implements ControlFactory {
	final ControlManager owner;

	ControlFactoryStyle1(ControlManager mgr) {
		owner = mgr;
	}

	@Override
	public final SpenControlBase create(ObjectContextMenu contextMenu) {
		SpenControlBase control = new SimpleTemplate(owner.context, owner.pageDoc);
		// Style 1 here, where most factories in this package use 0.
		control.setStyle(1);
		return control;
	}
}
