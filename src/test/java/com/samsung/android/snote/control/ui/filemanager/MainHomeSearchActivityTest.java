package com.samsung.android.snote.control.ui.filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.SearchView;
import android.widget.Spinner;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.AppLauncher;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.filemanager.Folder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Search from the library: the search button opens the search screen, whose category spinner picks what is matched. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeSearchActivityTest {
    private MainHomeSearchActivity search;

    /** A note whose first page holds the given text box text and tag, and each further page one of the later texts, indexed as the library's refresh indexes it. */
    static void note(String name, String text, String tag, String... later) throws Exception {
        File file = new File(Common.PATH_FULL_ROOT_NAME, name);
        SpenNoteDoc doc = new SpenNoteDoc(RuntimeEnvironment.getApplication(), 720, 1280);
        doc.appendPage();
        if (text != null) {
            doc.getPage(0).appendObject(new SpenObjectTextBox(text));
        }
        if (tag != null) {
            doc.getPage(0).addTag(tag);
        }
        for (String more : later) {
            doc.appendPage().appendObject(new SpenObjectTextBox(more));
        }
        doc.save(file.getAbsolutePath());
        doc.close();
        FileDbOperation.insertDB(RuntimeEnvironment.getApplication(), file.getAbsolutePath(), null);
    }

    /** Picks the category by its label, types the keyword and returns the paths listed once the search completes. */
    private String results(String category, String keyword) {
        // This device names no known product, so the search bar is the action bar's search view.
        Spinner categories = search.findViewById(R.id.search_category);
        for (int i = 0; i < categories.getCount(); i++) {
            if (category.equals(categories.getItemAtPosition(i).toString())) {
                categories.setSelection(i);
            }
        }
        AppLauncher.idle(1);
        ((SearchView) search.findViewById(R.id.search_field_view)).setQuery(keyword, true);
        return listed();
    }

    /** The paths listed once the running search completes. */
    private String listed() {
        // A second of frames lets the screen's layout pass lift its barrier, so the search's start message runs.
        AppLauncher.idle(1);
        Dialog progress = ShadowDialog.getLatestDialog();
        MainHomeLibraryJobsTest.await(() -> !progress.isShowing());
        AbsListView list = search.findViewById(R.id.filemanager_home_library_listView);
        StringBuilder paths = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            paths.append(new File(((Folder.DisplayListItem) list.getItemAtPosition(i)).paths).getName()).append(' ');
        }
        return paths.toString().trim();
    }

    @Test
    public void eachCategoryMatchesItsOwnField() throws Exception {
        ShadowChoreographer.setPaused(true);
        // A finger works the screen: lists take no keyboard selection.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE).edit().putBoolean("isEnabled", true).commit();
        MainHomeLibraryJobsTest.clear(new File(Common.PATH_FULL_ROOT_NAME));
        new File(Common.PATH_FULL_ROOT_NAME).mkdirs();
        note("trip plan.spd", null, null);
        note("shopping.spd", "trip list", null);
        note("garden.spd", null, "trip");
        SNote.setCurViewMode(AbsMainHomeActivity.ViewMode.VIEW_MODE_LIBRARY);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        AppLauncher.idle(2);

        home.findViewById(R.id.top_menu_library_search).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MainHomeSearchActivity.class.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<MainHomeSearchActivity> screen =
                Robolectric.buildActivity(MainHomeSearchActivity.class, intent).setup();
        search = screen.get();
        AppLauncher.idle(2);

        assertEquals("trip plan.spd", results("Title", "trip"));
        // A note saved meanwhile: the refresh broadcast makes the search run again when the screen comes back.
        note("trip diary.spd", null, null);
        search.sendBroadcast(new Intent("com.samsung.android.snote.control.ui.filemanager.search.refresh"));
        AppLauncher.idle(1);
        screen.pause().resume();
        assertEquals("trip plan.spd trip diary.spd", listed());
        assertEquals("shopping.spd", results("Text", "trip"));
        assertEquals("garden.spd", results("Tags", "trip"));
        assertEquals("", results("Title", "zebra"));
    }
}
