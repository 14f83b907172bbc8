/*
 * Same as the other entry points: each bound intent gets a new HomePageRemoteViewsFactory.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class HomePageWidgetService_2 extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new HomePageRemoteViewsFactory(getApplicationContext(), intent);
	}

}
