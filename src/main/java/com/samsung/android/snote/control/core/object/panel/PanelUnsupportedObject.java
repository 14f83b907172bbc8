/*
 * Shows a list of objects the app does not otherwise handle, using the list-based panel control.
 * It keeps its own menu and size listeners and forwards menu selections and size changes to them.
 * The superclass's listener handling is not used for these events.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

public class PanelUnsupportedObject extends PanelList {
	/**
	 * This class has its own listener fields because the registration methods below override the
	 * superclass versions and store the listeners here.
	 */
	private PanelListener.OnMenuSelected mMenuSelected;
	private PanelListener.OnControlSizeChanged mControlSizeChanged;

	public PanelUnsupportedObject(Context context, SpenPageDoc pageDoc) {
		super(context, pageDoc);
	}

	@Override
	public void setOnMenuSelected(PanelListener.OnMenuSelected menuSelected) {
		this.mMenuSelected = menuSelected;
	}

	@Override
	protected void onMenuSelected(int itemID) {
		if (this.mMenuSelected != null) {
			this.mMenuSelected.onMenuSelected(itemID);
		}

	}

	@Override
	public void setOnControlSizeChanged(PanelListener.OnControlSizeChanged controlSizeListener) {
		this.mControlSizeChanged = controlSizeListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The superclass runs first, so getRect() already holds the new bounds. The listener
		// receives a copy of that rect.
		super.onSizeChanged(w, h, oldw, oldh);
		if (this.mControlSizeChanged != null) {
			this.mControlSizeChanged.onControlSizeChanged(new RectF(this.getRect()));
		}
	}

	/**
	 * Passes the list through unchanged to the superclass.
	 */
	public void setObject(ArrayList<SpenObjectBase> objectBaseList) {
		super.setObject(objectBaseList);
	}
}
