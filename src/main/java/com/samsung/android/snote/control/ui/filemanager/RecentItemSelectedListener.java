/*
 * Selection listener that the preview gallery gets from each RecentFragment.refresh call. It keeps
 * its fragment, but both callbacks are empty, so selection changes have no effect.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.widget.AdapterView;

final class RecentItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final RecentFragment owner;
	
	RecentItemSelectedListener(RecentFragment recentfragment)
	{
		this.owner = recentfragment;
	}
	
	public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
    }

    public final void onNothingSelected(AdapterView<?> paramAdapterView)
    {
    }
}
