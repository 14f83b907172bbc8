/*
 * Collapses or expands EditCoverActivity's preset covers grid on each click, swapping the arrow
 * drawn at the right of presetsTextView: expander_open while the grid is hidden, expander_close
 * while it is shown. The listener reads and writes the activity's view fields directly, so those
 * must be set before a click arrives.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.samsung.android.snote.R;

final class ExpanderClickListener implements View.OnClickListener 
{
	final EditCoverActivity activity;
	
	ExpanderClickListener(EditCoverActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) 
	{
		if (this.activity.presetsGridView.getVisibility() == View.VISIBLE)
		{
			Drawable rightDrawable = this.activity.context.getResources().getDrawable(R.drawable.expander_open);
			// setCompoundDrawables draws with the drawable's existing bounds, so they are set to
			// its intrinsic size first or the icon would have empty bounds.
			rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
			this.activity.presetsTextView.setCompoundDrawables(null, null, rightDrawable, null);
			// GONE rather than INVISIBLE, so the collapsed grid also gives up its layout space.
			this.activity.presetsGridView.setVisibility(View.GONE);
		}
		else
		{
			Drawable rightDrawable = this.activity.context.getResources().getDrawable(R.drawable.expander_close);
			rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
			this.activity.presetsTextView.setCompoundDrawables(null, null, rightDrawable, null);
			this.activity.presetsGridView.setVisibility(View.VISIBLE);
		}
	}
}
