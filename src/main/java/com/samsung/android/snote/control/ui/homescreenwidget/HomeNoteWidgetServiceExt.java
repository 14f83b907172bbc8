/*
 * Binds the widget list to HomeNoteRemoteViewsFactoryExt, which reads the widget id from the
 * binding intent's extras.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class HomeNoteWidgetServiceExt extends RemoteViewsService {
    
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HomeNoteRemoteViewsFactoryExt(this.getApplicationContext(), intent);
    }
}
