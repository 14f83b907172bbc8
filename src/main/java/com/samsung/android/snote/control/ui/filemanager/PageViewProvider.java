/*
 * Builds the view for an index from the owner's grid adapter while the action memo folder is
 * shown, and from its list adapter otherwise.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

import com.samsung.android.snote.view.filemanager.ChildViewProvider;

/**
 * 미리보기에 사용될 뷰를 반환한다
 */
final class PageViewProvider implements ChildViewProvider
{
	final PickFragment owner;

	PageViewProvider(PickFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final View getViewAt(int index)
	{
		// Stays null when the adapter for the current mode is not set, so the caller gets null
		// back.
		View view = null;
		if (owner.isActionMemoFolder) {
			if (owner.gridAdapter != null) {
				view = owner.gridAdapter.createView(index);
			}
		} else {
			if (owner.listAdapter != null) {
				view = owner.listAdapter.createView(index);
			}
		}

		return view;
	}
}
