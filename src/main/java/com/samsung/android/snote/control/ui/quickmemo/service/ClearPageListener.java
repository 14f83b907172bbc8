/*
 * On click, removes every object of list type 1 from page 0 of the service's note document, then
 * hides the clear-all popup, sets action 2 for tool types 1 to 3, selects the pen button again
 * and redraws the surface.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.Iterator;

final class ClearPageListener implements View.OnClickListener
{
	final QuickMemo_Service service;

	ClearPageListener(QuickMemo_Service paramFloatingQuickMemoService)
	{
		this.service = paramFloatingQuickMemoService;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Objects are removed from the page as the loop walks the list, and the reset steps run
		// only once the iterator is exhausted.
		Iterator localIterator = this.service.noteDoc.getPage(0).getObjectList(1).iterator();
		while (true)
			if (!localIterator.hasNext())
			{
				this.service.showClearAll(false);
				this.service.surfaceView.setToolTypeAction(1, 2);
				this.service.surfaceView.setToolTypeAction(2, 2);
				this.service.surfaceView.setToolTypeAction(3, 2);
				this.service.selectPenButton(this.service.penColorBtn);
				this.service.surfaceView.update();
				return;
			}
			else
				this.service.noteDoc.getPage(0).removeObject((SpenObjectBase)localIterator.next());
	}
}
