/*
 * Text panel control whose deselection hook has an empty body, so deselecting runs nothing here.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class PanelBasicText extends PanelText {

	public PanelBasicText(Context con, SpenPageDoc pageDoc, PanelManager panelManager) {
		super(con,pageDoc);
	}

	@Override
	public void onDeselect() {
	}
	
}
