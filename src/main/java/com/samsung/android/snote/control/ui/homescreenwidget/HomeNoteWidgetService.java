/*
 * Binds the home note widget's list to HomeNoteRemoteViewsFactory, built with the application
 * context and the binding intent.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class HomeNoteWidgetService extends RemoteViewsService {
    
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HomeNoteRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
