/*
 * Service the host binds for the home page collection widget; each intent it binds with gets a new
 * HomePageRemoteViewsFactory built from the application context.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/********************************************************************************************************
 * Description: Homepageremoteviewsfactory
 ********************************************************************************************************/
public class HomePageWidgetService extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new HomePageRemoteViewsFactory(getApplicationContext(), intent);
	}
}
