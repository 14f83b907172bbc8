/*
 * Collapses or expands EditCoverActivity's all-covers grid on each click, swapping the arrow drawn
 * at the right of allTextView: expander_open while the grid is hidden, expander_close while it is
 * shown. It works directly on the activity's view fields, which must be set before a click
 * arrives.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.samsung.android.snote.R;

final class ExpanderToggleListener implements View.OnClickListener 
{
	final EditCoverActivity activity;

	ExpanderToggleListener(EditCoverActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public final void onClick(View v) 
	{
		if (this.activity.allCoverGridView.getVisibility() == View.VISIBLE)
		{
			Drawable rightDrawable = this.activity.context.getResources().getDrawable(R.drawable.expander_open);
			// Bounds are set explicitly because setCompoundDrawables does not size the drawable
			// itself.
			rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
			this.activity.allTextView.setCompoundDrawables(null, null, rightDrawable, null);
			// GONE removes the grid from layout, so the sections below move up.
			this.activity.allCoverGridView.setVisibility(View.GONE);
		}
		else
		{
			Drawable rightDrawable = this.activity.context.getResources().getDrawable(R.drawable.expander_close);
			rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
			this.activity.allTextView.setCompoundDrawables(null, null, rightDrawable, null);
			this.activity.allCoverGridView.setVisibility(View.VISIBLE);
		}
	}
}
