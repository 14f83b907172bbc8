/*
 * Table panel control whose setObject only forwards to the base class, so the container reference
 * used by setRect is still recorded.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class PanelContainerTable extends PanelContainer {

	public PanelContainerTable(Context context, SpenPageDoc pageDoc) {
		super(context, pageDoc);
	}


	@Override
	public void setObject(SpenObjectContainer obj) {
		super.setObject(obj);
	}
}
