/*
 * Drives the note widget's update path: update hands ACTION_APPWIDGET_UPDATE straight to a new
 * provider and reads back the views the widget manager shadow holds for the widget id. The test
 * empties the note database, checks the empty-state text, saves a one-page note and registers it,
 * then checks that the grid replaces the empty text.
 */
package com.samsung.android.snote.control.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;

/** The note widget redraws itself from the notes in the database when an update reaches it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    /**
     * No widget id extras are added; the returned view is whatever the manager shadow last
     * received for id.
     */
    private View update(Context context, ShadowAppWidgetManager widgets, int id) {
        Intent intent = new Intent(context, WidgetProvider.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        new WidgetProvider().onReceive(context, intent);
        return widgets.getViewFor(id);
    }

    @Test
    public void gridShowsOnceANoteIsSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // Notes that earlier tests saved stay in the provider's database, which the test process keeps.
        for (NoteMeta saved : DbManager.queryRecords(context, null, null)) {
            // Each record is deleted by its path, leaving the database empty before the widget is
            // created.
            DbManager.deleteByPath(context, saved.path);
        }
        // A 4x4 widget, whose layout holds both the grid and the empty-state text.
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout_4x4);

        View empty = update(context, widgets, id);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.widget_no_items).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.gridView).getVisibility());

        File note = new File(CommonUtils.snoteDataDir, "Trip.spd");
        note.getParentFile().mkdirs();
        // A 720 by 1280 document; one page is appended before it is saved.
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        doc.appendPage();
        doc.save(note.getAbsolutePath());
        doc.close();
        assertTrue(note.exists());
        // fileCreated registers the saved file in the database that the next update reads, and
        // must report SUCCESS.
        assertEquals(FileDbOperation.SUCCESS, FileDbOperation.fileCreated(context, note.getAbsolutePath(), null));

        View filled = update(context, widgets, id);
        assertEquals(View.GONE, filled.findViewById(R.id.widget_no_items).getVisibility());
        assertEquals(View.VISIBLE, filled.findViewById(R.id.gridView).getVisibility());
    }
}
