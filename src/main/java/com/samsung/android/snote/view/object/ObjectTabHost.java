/*
 * TabHost with a public listener field for callers; hasMultipleTabs returns true only when the tab
 * widget holds two or more tabs.
 */
package com.samsung.android.snote.view.object;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class ObjectTabHost extends TabHost{
	public ObjectTabHostListener listener = null;

	public ObjectTabHost(Context context, AttributeSet arrs){
		super(context, arrs);
	}

	public ObjectTabHost(Context context){
		super(context);
	}

	public final boolean hasMultipleTabs(){
		return getTabWidget().getTabCount() > 1;
	}
}
