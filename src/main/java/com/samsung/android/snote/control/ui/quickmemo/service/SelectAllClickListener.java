/*
 * On click, hides the selection menu, selects every object of list type 1 on the service's page
 * document, and redraws the surface so the selection shows.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;

final class SelectAllClickListener implements View.OnClickListener
{
	final QuickMemo_Service service;

	SelectAllClickListener(QuickMemo_Service paramFloatingQuickMemoService)
	{
		this.service = paramFloatingQuickMemoService;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.service.closeSelectGuide(false);
		this.service.pageDoc.selectObject(this.service.pageDoc.getObjectList(1));
		this.service.surfaceView.update();
	}
}
