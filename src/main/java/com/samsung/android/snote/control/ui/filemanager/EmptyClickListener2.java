/*
 * Click listener tied to an ActionBarListAdapter whose onClick does nothing, so a view using it
 * reacts to no taps.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

final class EmptyClickListener2 implements View.OnClickListener
{
	final ActionBarListAdapter owner;
	
	EmptyClickListener2(ActionBarListAdapter actionbarlistadapter){
		this.owner = actionbarlistadapter;
	}
	
	public void onClick(View v) {
	}
}
