/*
 * Builds an AccountTextBoxControl from the owning ControlManager's context, page document and
 * control host, ignores the passed menu, and applies style 0.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;

/**
 * Control factory for account text box control
 *
 */
final class ControlFactoryStyle0Triple implements ControlFactory {
	final ControlManager owner;

	ControlFactoryStyle0Triple(ControlManager mgr) {
		owner = mgr;
	}

	@Override
	public final SpenControlBase create(ObjectContextMenu contextMenu) {
		// The owner's fields are read at each call, not when the factory is constructed.
		SpenControlBase control = new AccountTextBoxControl(owner.context, owner.pageDoc, owner.controlHost);
		control.setStyle(0);
		return control;
	}
}
