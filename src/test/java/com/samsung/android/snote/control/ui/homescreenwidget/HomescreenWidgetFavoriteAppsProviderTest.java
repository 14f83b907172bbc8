/*
 * Drives the favourite-apps home screen widget under Robolectric. A widget is created from the
 * provider and its main layout, and the editor's page bitmap is handed over through the SNote
 * singleton. The view is read back after the provider's timer redraw. The click PendingIntent on
 * the widget's root is then replayed into the provider's onReceive, and the activity it starts is
 * checked. The thumbnail only shows once the bitmap is set and the timer has fired, so these steps
 * must run in this order.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The widget shows the page the editor has open, cut to the cell's shape, and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomescreenWidgetFavoriteAppsProviderTest {

    @Test
    public void showsOpenedPageAndOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(HomescreenWidgetFavoriteAppsProvider.class, R.layout.homescreenwidget_favoriteapps_main);
        assertEquals(View.INVISIBLE, widgets.getViewFor(id).findViewById(R.id.widget_favoriteapps_thumbnail).getVisibility());

        // The editor hands over its page; the widget is then redrawn from a timer. A tall page keeps its top square.
        SNote.getInstance().setCurOpenedNotePageThumbnail(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        // Sleeping in real time lets the provider's timer fire; idling the main looper then runs
        // the redraw it posted.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        View view = widgets.getViewFor(id);
        ImageView thumbnail = view.findViewById(R.id.widget_favoriteapps_thumbnail);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        // Worked: width 400 and height 800 give a square of side 400, so the shown bitmap is 400
        // high.
        assertEquals(400, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getHeight());

        int tag = Resources.getSystem().getIdentifier("pending_intent_tag", "id", "android");
        PendingIntent tap = (PendingIntent) view.findViewById(R.id.widget_favoriteapps).getTag(tag);
        // The shadow PendingIntent only keeps the intent it wraps, so the tap is replayed by
        // passing that intent to onReceive directly.
        new HomescreenWidgetFavoriteAppsProvider().onReceive(app, shadowOf(tap).getSavedIntent());
        assertEquals("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
