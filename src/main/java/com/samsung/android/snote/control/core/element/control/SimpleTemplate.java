/*
 * Adds nothing to ContainerControl; it only passes the context and page document to the superclass
 * and inherits all behaviour.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.element.control.base.ContainerControl;

public final class SimpleTemplate extends ContainerControl {

	public SimpleTemplate(final Context context, final SpenPageDoc pageDoc) {
		super(context, pageDoc);
	}

}
