/*
 * Supplies NoteRemoteViewsFactoryExt instances, built from the application context and the binding
 * intent, so a second collection widget gets its own item views.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * The Service part which controls (regulates) the flow of data in a (collection) widget to its
 * remote view factory
 *
 */
public class NoteWidgetServiceExt extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NoteRemoteViewsFactoryExt(this.getApplicationContext(), intent);
    }

}
