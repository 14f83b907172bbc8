package com.samsung.android.snote.control.ui.homescreenwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViewsService;

import com.samsung.android.snote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;


/** A magazine home screen reports the widget's new span; the widget is redrawn for it and lists the note's pages. */
@RunWith(RobolectricTestRunner.class)
public class MagazineWidgetRotationProviderTest {

    @Test
    public void newSpanRedrawsWidgetAndPagesAreListed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature("com.sec.feature.magazine.home", true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        HomescreenWidgetProviderTest.clearNotes(context);
        HomescreenWidgetProviderTest.saveNote(context, 2);

        // The widget updates that the app's start queued are delivered; then the home screen binds the widget
        // and reports its span through the provider.
        ShadowLooper.idleMainLooper();
        int id = 7;
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, HomescreenWidgetProvider.class);
        widgets.putWidgetInfo(id, info);
        Bundle span = new Bundle();
        span.putInt("extra_widget_id", id);
        span.putInt("extra_span_x", 4);
        span.putInt("extra_span_y", 2);
        context.getContentResolver().call(Uri.parse("content://com.samsung.android.snote.magazinewidgetrotation"),
                "magazineWidgetRotation()", null, span);
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();

        // A single note in a 4x2 span takes the one-note grid.
        View view = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, view.findViewById(R.id.magazine_main_home_layout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.widget_gridview_home_note_1).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.widget_gridview_home_note).getVisibility());

        // The note grid's service picks the note; the page grid's service then lists its two pages and an add tile.
        HomescreenWidgetProviderTest.fill(HomeNoteWidgetService.class, id);
        RemoteViewsService.RemoteViewsFactory pages = HomescreenWidgetProviderTest.fill(HomePageWidgetService.class, id);
        assertEquals(3, pages.getCount());
        assertEquals("2", HomescreenWidgetProviderTest.text(context, pages, 1, R.id.widget_home_page_index_2));
    }
}
