/*
 * Writes one text string into every text box directly inside the selected pen container.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class PanelBasicContainer extends PanelContainer {

	public PanelBasicContainer(Context context, SpenPageDoc pageDoc) {
		super(context, pageDoc);
	}

	@Override
	public void setText(String text) {
		SpenObjectContainer container = getObject();
		
		// Only direct children are visited; a container with no text box gets no change
		// notification, and one with several boxes gets one notification per box.
		for (SpenObjectBase object : container.getObjectList()) {
			if (object instanceof SpenObjectTextBox) {
				((SpenObjectTextBox)object).setText(text);
				onObjectChanged();
			}
		}
	}

}
