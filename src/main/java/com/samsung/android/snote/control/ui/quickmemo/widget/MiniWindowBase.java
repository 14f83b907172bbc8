/*
 * A MiniModeService subclass that passes onCreate, onStartCommand, configuration changes and
 * onClose on to the base service. Each of those hooks also walks the items list without acting on
 * its elements, and nothing in this class adds to that list.
 */
package com.samsung.android.snote.control.ui.quickmemo.widget;

import android.content.Intent;
import android.content.res.Configuration;

import com.sec.android.app.minimode.MiniModeService;

import java.util.ArrayList;
import java.util.Iterator;

public class MiniWindowBase extends MiniModeService
{
	private final ArrayList<Object> items = new ArrayList<Object>();

	@Override
	public void onCreate()
	{
		super.onCreate();
		Iterator<Object> localIterator = this.items.iterator();
		while (localIterator.hasNext())
			localIterator.next();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		int i = 0;
		// A null intent skips the base handling and returns 0.
		if (intent != null)
			i = super.onStartCommand(intent, flags, startId);
		Iterator<Object> localIterator = this.items.iterator();
		while (localIterator.hasNext())
			localIterator.next();
		return i;
	}

	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
	}

	@Override
	protected boolean onClose(int closeType)
	{
		boolean bool = super.onClose(closeType);
		// This walks a copy of the list, not the list itself.
		Iterator<Object> localIterator = new ArrayList<Object>(this.items).iterator();
		while (localIterator.hasNext())
			localIterator.next();
		return bool;
	}
}
