/*
 * Saves one note, registers it in the emptied database, then asks the widget's view service for
 * its factory and reads the last cell's title. The factory is called in the order a widget host
 * uses: onCreate, then onDataSetChanged to load the rows, then getCount and getViewAt.
 */
package com.samsung.android.snote.control.ui.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The widget's grid lists each saved note under its title. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRemoteViewServiceTest {

    @Test
    public void gridListsSavedNotes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Notes that earlier tests saved stay in the provider's database, which the test process keeps.
        for (NoteMeta saved : DbManager.queryRecords(context, null, null)) {
            // Emptied so the grid holds only the note saved below besides the folder cell.
            DbManager.deleteByPath(context, saved.path);
        }
        // The cell's title is this file name without its .spd extension.
        File note = new File(CommonUtils.snoteDataDir, "Trip.spd");
        note.getParentFile().mkdirs();
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        doc.appendPage();
        doc.save(note.getAbsolutePath());
        doc.close();
        assertEquals(FileDbOperation.SUCCESS, FileDbOperation.fileCreated(context, note.getAbsolutePath(), null));

        // The controller creates the service, giving it a context before the factory is requested.
        WidgetRemoteViewService service = Robolectric.buildService(WidgetRemoteViewService.class).create().get();
        // An empty intent, carrying no widget id.
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        factory.onCreate();
        // Loads the rows from the database; getCount and getViewAt rely on it.
        factory.onDataSetChanged();

        // The note follows the action memo folder cell.
        View cell = factory.getViewAt(factory.getCount() - 1).apply(context, new FrameLayout(context));
        // getCount() - 1 picks the last cell, whose RemoteViews is applied to a throwaway parent
        // to read the title view.
        assertEquals("Trip", ((TextView) cell.findViewById(R.id.textView_cover_title)).getText().toString());
    }
}
