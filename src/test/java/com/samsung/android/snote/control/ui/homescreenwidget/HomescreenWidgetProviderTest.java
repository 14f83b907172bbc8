package com.samsung.android.snote.control.ui.homescreenwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;

/** The note widget shows its placeholder until notes exist, then its note views, which its service fills. */
@RunWith(RobolectricTestRunner.class)
public class HomescreenWidgetProviderTest {

    /** Places the widget and sizes it as the launcher does, through its options. */
    private static int place(Context context, ShadowAppWidgetManager widgets) {
        int id = widgets.createWidget(HomescreenWidgetProvider.class, R.layout.homescreenwidget_main);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 250);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 400);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 400);
        AppWidgetManager.getInstance(context).updateAppWidgetOptions(id, options);
        return id;
    }

    @Test
    public void placeholderGivesWayToNotes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // Notes that earlier tests saved stay in the provider's database, which the test process keeps.
        for (NoteMeta saved : DbManager.queryRecords(context, null, null)) {
            DbManager.deleteByPath(context, saved.path);
        }

        View empty = widgets.getViewFor(place(context, widgets));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.dummy_widget).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.widget_viewflipper).getVisibility());

        // After the first-run setup a saved note is listed.
        context.getSharedPreferences("setupWizard", 0).edit().putBoolean("isEnabled", true).commit();
        File note = new File(Common.PATH_FULL_ROOT_NAME, "Trip.spd");
        note.getParentFile().mkdirs();
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        doc.appendPage();
        doc.save(note.getAbsolutePath());
        doc.close();
        assertEquals(FileDbOperation.SUCCESS, FileDbOperation.fileCreated(context, note.getAbsolutePath(), null));

        int id = place(context, widgets);
        View filled = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, filled.findViewById(R.id.widget_viewflipper).getVisibility());
        assertEquals(View.GONE, filled.findViewById(R.id.widget_viewflipper_ext).getVisibility());

        // The note grid's service lists the note under its name.
        RemoteViewsService service = Robolectric.buildService(HomeNoteWidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        factory.onCreate();
        factory.onDataSetChanged();
        assertEquals(1, factory.getCount());
        View cell = factory.getViewAt(0).apply(context, new FrameLayout(context));
        assertEquals("Trip", ((TextView) cell.findViewById(R.id.widget_home_note_title)).getText().toString());
    }
}
