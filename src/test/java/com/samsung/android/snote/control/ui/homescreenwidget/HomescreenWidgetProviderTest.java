package com.samsung.android.snote.control.ui.homescreenwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;

/** The note widget shows its placeholder until notes exist, then its note views. */
@RunWith(RobolectricTestRunner.class)
public class HomescreenWidgetProviderTest {

    @Test
    public void placeholderGivesWayToNotes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

        int first = widgets.createWidget(HomescreenWidgetProvider.class, R.layout.homescreenwidget_main);
        View empty = widgets.getViewFor(first);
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

        int second = widgets.createWidget(HomescreenWidgetProvider.class, R.layout.homescreenwidget_main);
        View filled = widgets.getViewFor(second);
        assertEquals(View.GONE, filled.findViewById(R.id.dummy_widget).getVisibility());
        assertEquals(View.VISIBLE, filled.findViewById(R.id.widget_viewflipper).getVisibility());
    }
}
