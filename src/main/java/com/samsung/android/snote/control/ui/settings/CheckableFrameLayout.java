/*
 * A FrameLayout that keeps its own checked flag and adds the standard state_checked value to its
 * drawable state, so state-based drawables can show whether it is checked.
 */
package com.samsung.android.snote.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout
	implements Checkable
{
	private boolean checked = false;

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	public CheckableFrameLayout(Context paramContext)
	{
		super(paramContext);
	}

	public CheckableFrameLayout(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	public CheckableFrameLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
	}

	@Override
	protected int[] onCreateDrawableState(int paramInt)
	{
		// Asks for one extra state slot so that mergeDrawableStates has room to add state_checked.
		int[] arrayOfInt = super.onCreateDrawableState(paramInt + 1);
		if (isChecked())
			mergeDrawableStates(arrayOfInt, CHECKED_STATE_SET);
		return arrayOfInt;
	}

	@Override
	public boolean isChecked()
	{
		return this.checked;
	}

	@Override
	public void setChecked(boolean paramBoolean)
	{
		this.checked = paramBoolean;
		// refreshDrawableState makes onCreateDrawableState run again, so the new flag shows up in
		// the drawables.
		refreshDrawableState();
	}

	@Override
	public void toggle()
	{
		setChecked(!this.checked);
	}
}
