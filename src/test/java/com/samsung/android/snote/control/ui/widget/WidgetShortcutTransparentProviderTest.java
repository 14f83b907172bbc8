package com.samsung.android.snote.control.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.snote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The shortcut widget shows the pen last used in the editor; its buttons reach the note widget's handler. */
@RunWith(RobolectricTestRunner.class)
public class WidgetShortcutTransparentProviderTest {

    @Test
    public void showsLastPenAndButtonsStartWhatTheyName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetShortcutTransparentProvider.class, R.layout.widget_shortcut_transparent_layout);

        // The editor saves the pen it closes with; the widgets are then redrawn from a timer.
        WidgetProvider.savePenType("com.samsung.android.sdk.pen.pen.preload.Pencil");
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        View view = widgets.getViewFor(id);
        ImageView pen = view.findViewById(R.id.widget_shortcut_pen_mode_change);
        assertEquals(R.drawable.widget_snote_icon2_brush_pencil, shadowOf(pen.getDrawable()).getCreatedFromResId());

        // Each button sends its action to WidgetProvider; the app button opens the home screen.
        int tag = Resources.getSystem().getIdentifier("pending_intent_tag", "id", "android");
        PendingIntent appButton = (PendingIntent) view.findViewById(R.id.widget_shortcut_snote_app).getTag(tag);
        Intent tap = shadowOf(appButton).getSavedIntent();
        assertEquals(WidgetProvider.class.getName(), tap.getComponent().getClassName());
        assertEquals("com.sec.android.snote.widget.PEN_MODE", shadowOf((PendingIntent) view
                .findViewById(R.id.widget_shortcut_pen_mode).getTag(tag)).getSavedIntent().getAction());
        new WidgetProvider().onReceive(app, tap);
        assertEquals("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
