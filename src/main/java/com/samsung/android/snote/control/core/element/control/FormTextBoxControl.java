/*
 * Wraps a container object whose first four children are text boxes. setObject caches those
 * children in order, and fillDate writes one string into each and then reports the change once.
 * setObject must run before fillDate, because fillDate reads the cached boxes.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.element.control.base.ContainerControl;

/**
 * Control for a container object holding four text boxes
 */
public final class FormTextBoxControl extends ContainerControl {
	private SpenObjectContainer objectContainer;
	private SpenObjectTextBox firstTextBox;
	private SpenObjectTextBox secondTextBox;
	private SpenObjectTextBox thirdTextBox;
	private SpenObjectTextBox fourthTextBox;

	public FormTextBoxControl(Context c, SpenPageDoc d) {
		super(c, d);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setObject(SpenObjectContainer objectBase) {
		// The base class receives the container before the children are cached.
		super.setObject(objectBase);
		this.objectContainer = objectBase;
		// Each slot is taken only when that child is a text box. Otherwise the field keeps
		// whatever it held before, for example a box from a previous container.
		if (objectContainer.getObject(0) instanceof SpenObjectTextBox) {
			firstTextBox = (SpenObjectTextBox) objectContainer.getObject(0);
		}
		if (objectContainer.getObject(1) instanceof SpenObjectTextBox) {
			secondTextBox = (SpenObjectTextBox) objectContainer.getObject(1);
		}
		if (objectContainer.getObject(2) instanceof SpenObjectTextBox) {
			thirdTextBox = (SpenObjectTextBox) objectContainer.getObject(2);
		}
		if (objectContainer.getObject(3) instanceof SpenObjectTextBox) {
			fourthTextBox = (SpenObjectTextBox) objectContainer.getObject(3);
		}
	}

	/**
	 * Sets the texts of the four text boxes and notifies about the change
	 */
	@Override
	public final void fillDate(String one, String two, String three, String four, long style) {
		// Depends on setObject having filled all four fields.
		firstTextBox.setText(one);
		secondTextBox.setText(two);
		thirdTextBox.setText(three);
		fourthTextBox.setText(four);
		// Reported once, after all four texts are set, rather than once per box.
		onObjectChanged();
	}
}
