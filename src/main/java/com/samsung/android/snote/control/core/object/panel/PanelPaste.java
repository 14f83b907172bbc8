/*
 * Stroke control used as the paste panel. It passes menu item selections to an optional
 * OnMenuSelected listener and ignores them when none is set.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlStroke;

public class PanelPaste extends SpenControlStroke
{
	private PanelListener.OnMenuSelected mMenuSelected;

	public void setOnMenuSelected(PanelListener.OnMenuSelected menuSelectedListener)
	{
		mMenuSelected=menuSelectedListener;
	}
	
	public PanelPaste(Context context, SpenPageDoc pageDoc)
	{
		super(context, pageDoc);
		// mPageDoc is not declared in this class, so this assigns the field inherited from
		// SpenControlStroke.
		mPageDoc = pageDoc;
	}
	
	protected void onMenuSelected(int itemId)
	{
		if(mMenuSelected != null)
		{
			mMenuSelected.onMenuSelected(itemId);
		}
	}
}
