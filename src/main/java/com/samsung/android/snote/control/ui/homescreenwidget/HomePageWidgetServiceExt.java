/*
 * Serves HomePageRemoteViewsFactoryExt, so each bound intent, carrying its widget id extra, gets
 * its own page list built from the application context.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/********************************************************************************************************
 * Description: Homepageremoteviewsfactory
 ********************************************************************************************************/
public class HomePageWidgetServiceExt extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new HomePageRemoteViewsFactoryExt(getApplicationContext(), intent);
	}
}
