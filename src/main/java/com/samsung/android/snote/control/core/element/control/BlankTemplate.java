/*
 * Adds nothing of its own to TextBoxControl: clear is overridden to do nothing, and the context
 * and page document go straight to the superclass.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.element.control.base.TextBoxControl;

public final class BlankTemplate extends TextBoxControl {

	public BlankTemplate(final Context context, final SpenPageDoc pageDoc) {
		super(context, pageDoc);
	}

	@Override
	public final void clear() {
	}
}
