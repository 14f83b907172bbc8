package com.samsung.android.snote.control.ui.homescreenwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import com.samsung.android.snote.control.ui.filemanager.CoverInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;

/** The note widget shows its placeholder until notes exist, then its note views, which its service fills. */
@RunWith(RobolectricTestRunner.class)
public class HomescreenWidgetProviderTest {

    /** Places the widget and sizes it as the launcher does, through its options. */
    private static int place(Context context, ShadowAppWidgetManager widgets) {
        return place(context, widgets, 400);
    }

    private static int place(Context context, ShadowAppWidgetManager widgets, int maxHeight) {
        int id = widgets.createWidget(HomescreenWidgetProvider.class, R.layout.homescreenwidget_main);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 250);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 400);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, maxHeight);
        AppWidgetManager.getInstance(context).updateAppWidgetOptions(id, options);
        return id;
    }

    /** Notes that earlier tests saved stay in the provider's database, which the test process keeps. */
    static void clearNotes(Context context) {
        for (NoteMeta saved : DbManager.queryRecords(context, null, null)) {
            DbManager.deleteByPath(context, saved.path);
        }
    }

    /** Saves a note of the given pages after the first-run setup, so that the widget lists it. */
    static void saveNote(Context context, int pages) throws Exception {
        saveNote(context, "Trip", pages);
    }

    static void saveNote(Context context, String name, int pages) throws Exception {
        context.getSharedPreferences("setupWizard", 0).edit().putBoolean("isEnabled", true).commit();
        File note = new File(Common.PATH_FULL_ROOT_NAME, name + ".spd");
        note.getParentFile().mkdirs();
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        for (int i = 0; i < pages; i++) {
            doc.appendPage();
        }
        doc.save(note.getAbsolutePath());
        doc.close();
        assertEquals(FileDbOperation.SUCCESS, FileDbOperation.fileCreated(context, note.getAbsolutePath(), null));
    }

    static RemoteViewsService.RemoteViewsFactory fill(Class<? extends RemoteViewsService> type, int id) {
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(type).create().get().onGetViewFactory(
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        factory.onCreate();
        factory.onDataSetChanged();
        return factory;
    }

    static String text(Context context, RemoteViewsService.RemoteViewsFactory factory, int position, int viewId) {
        View cell = factory.getViewAt(position).apply(context, new FrameLayout(context));
        return ((TextView) cell.findViewById(viewId)).getText().toString();
    }

    @Test
    public void placeholderGivesWayToNotes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        clearNotes(context);

        View empty = widgets.getViewFor(place(context, widgets));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.dummy_widget).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.widget_viewflipper).getVisibility());

        saveNote(context, 1);

        int id = place(context, widgets);
        View filled = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, filled.findViewById(R.id.widget_viewflipper).getVisibility());
        assertEquals(View.GONE, filled.findViewById(R.id.widget_viewflipper_ext).getVisibility());

        // Its create button opens the editor on a new note.
        int tag = Resources.getSystem().getIdentifier("pending_intent_tag", "id", "android");
        PendingIntent create = (PendingIntent) filled.findViewById(R.id.button_create_note_library).getTag(tag);
        new HomescreenWidgetProvider().onReceive(context, shadowOf(create).getSavedIntent());
        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.intent.action.SNOTE_EDIT", editor.getAction());
        assertTrue(editor.getBooleanExtra("isFirst", false));

        // The note grid's service lists the note under its name.
        RemoteViewsService.RemoteViewsFactory factory = fill(HomeNoteWidgetService.class, id);
        assertEquals(1, factory.getCount());
        assertEquals("Trip", text(context, factory, 0, R.id.widget_home_note_title));
    }

    /** A 4x2 widget takes up to three notes; beside the help note, which it skips, it lists the one note there is, once. */
    @Test(timeout = 120000)
    public void wideWidgetListsOneNoteBesideTheHelpNote() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        clearNotes(context);
        saveNote(context, 1);
        File help = new File(Common.PATH_FULL_ROOT_NAME, "Help.spd");
        help.createNewFile();
        assertEquals(FileDbOperation.SUCCESS, FileDbOperation.dummyCreated(context, help.getAbsolutePath(), 9));
        int id = place(context, widgets);
        context.getSharedPreferences("Widget_Call_Size", 0).edit().putInt(id + "spanX", 4).putInt(id + "spanY", 2).commit();

        RemoteViewsService.RemoteViewsFactory factory = fill(HomeNoteWidgetService.class, id);
        DbManager.deleteByPath(context, help.getAbsolutePath());
        help.delete();
        assertEquals(1, factory.getCount());
        assertEquals("Trip", text(context, factory, 0, R.id.widget_home_note_title));
    }

    @Test
    public void lowWidgetUsesItsOwnListsOfNotesAndPages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        clearNotes(context);
        saveNote(context, 1);
        int id = place(context, widgets, 250);
        View view = widgets.getViewFor(id);
        assertEquals(View.GONE, view.findViewById(R.id.widget_viewflipper).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.widget_viewflipper_ext).getVisibility());

        // The low widget's services: the chosen note, the library, and the page of the note that the
        // home note grid, bound by the host as well, chose, with an add tile.
        assertEquals("Trip", text(context, fill(HomeNoteWidgetServiceExt.class, id), 0, R.id.widget_home_note_title_ext));
        assertEquals("Trip", text(context, fill(NoteWidgetServiceExt.class, id), 0, R.id.widget_note_title_ext));
        fill(HomeNoteWidgetService.class, id);
        RemoteViewsService.RemoteViewsFactory pages = fill(HomePageWidgetServiceExt.class, id);
        assertEquals(2, pages.getCount());
        assertEquals("1", text(context, pages, 0, R.id.widget_home_page_index_ext));
    }

    /** The home note grid hands the chosen note to the widget; a comma in its name moves none of the widget's settings. */
    @Test
    public void homeNoteWithCommaInItsNameKeepsTheWidgetSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        clearNotes(context);
        saveNote(context, "Trip, day 1", 1);
        int id = place(context, widgets);

        fill(HomeNoteWidgetService.class, id);
        Intent chosen = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (HomescreenWidgetProvider.WIDGET_SELECT_HOME_NOTE.equals(sent.getAction())) {
                chosen = sent;
            }
        }
        assertEquals("Trip, day 1", chosen.getStringExtra("name"));
        new HomescreenWidgetProvider().onReceive(context, chosen);

        // The page arrow reads the page counts stored behind the note's path and name.
        int tag = Resources.getSystem().getIdentifier("pending_intent_tag", "id", "android");
        PendingIntent next = (PendingIntent) widgets.getViewFor(id).findViewById(R.id.widget_page_button_right).getTag(tag);
        new HomescreenWidgetProvider().onReceive(context, shadowOf(next).getSavedIntent());
        assertEquals("0", HomescreenWidgetProvider.getWidgetPref(context, id, HomescreenWidgetProvider.WidgetPrefIdx.FIRST_PAGE_IDX.ordinal()));
    }

    /** A custom cover is cut from the note's thumbnail; a wide one, lower than the cut, gives its whole height. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wideThumbnailGivesItsCustomCover() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumb");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "1_thumbnail0.jpg"))) {
            Bitmap.createBitmap(704, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File cover = new File(dir, "1_cover.png");
        CoverInfo.makeCover(cover.getAbsolutePath());
        assertTrue(cover.length() > 0);
    }
}
