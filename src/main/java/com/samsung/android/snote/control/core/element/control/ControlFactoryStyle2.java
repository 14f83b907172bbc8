/*
 * Builds an ImageTextControl from the owning ControlManager's context and page document, ignores
 * the passed menu, and applies style 2 before returning it.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

/**
 * Control factory for image text control
 *
 */
final class ControlFactoryStyle2 implements ControlFactory {
	final ControlManager owner;

	ControlFactoryStyle2(ControlManager mgr) {
		owner = mgr;
	}

	@Override
	public final SpenControlBase create(ObjectContextMenu contextMenu) {
		SpenControlBase control = new ImageTextControl(owner.context, owner.pageDoc);
		// Style 2 here, where most factories in this package use 0.
		control.setStyle(2);
		return control;
	}
}
