/*
 * Supplies the large widget's grid with a new WidgetRemoteViewsFactory built on the application
 * context.
 */
package com.samsung.android.snote.control.ui.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetRemoteViewService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new WidgetRemoteViewsFactory(this.getApplicationContext());
	}

}
