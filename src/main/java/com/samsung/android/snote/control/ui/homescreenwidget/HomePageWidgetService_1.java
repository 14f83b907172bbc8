/*
 * Another service entry point that hands each bound intent to a new HomePageRemoteViewsFactory.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class HomePageWidgetService_1 extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new HomePageRemoteViewsFactory(getApplicationContext(), intent);
	}

}
