/*
 * Hands the widget host a NoteRemoteViewsFactory, built from the application context and the
 * binding intent, which supplies the item views of the collection widget.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * The Service part which controls (regulates) the flow of data in a (collection) widget to its
 * remote view factory
 *
 */
public class NoteWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NoteRemoteViewsFactory(this.getApplicationContext(), intent);
    }

}
