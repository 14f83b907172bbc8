package com.samsung.android.snote.control.ui.editpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.editpage.EditPageHelper;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.control.ui.note.NoteActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Edit pages: with a note open, pages are added, reordered and deleted, and the page screen lists them. */
@RunWith(RobolectricTestRunner.class)
public class PageViewActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pagesOfTheOpenNoteAreAddedMovedDeletedAndListed() {
        NoteActivityTest.serveAutoSave();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class);
        intent.putExtra("path", folder.getRoot().getAbsolutePath() + "/");
        intent.putExtra("name", "Pages.spd");
        intent.putExtra("isFirst", true);
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        EditPageHelper pages = new EditPageHelper(note);
        assertTrue(pages.checkNoteInitialized());
        int count = pages.getPageCount();

        pages.addPage(count);
        assertEquals(count + 1, pages.getPageCount());
        assertEquals(count, pages.getCurrentIndex());
        String added = pages.getPageIdByIndex(count);

        pages.movePage(count, 0);
        assertEquals(added, pages.getPageIdByIndex(0));
        assertEquals(0, pages.getCurrentIndex());

        pages.deletePage(0);
        assertEquals(count, pages.getPageCount());
        assertNotEquals(added, pages.getPageIdByIndex(0));

        PageViewActivity pageView = Robolectric.buildActivity(PageViewActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(pageView.isFinishing());
        GridView grid = (GridView) pageView.findViewById(R.id.grid);
        assertEquals(count, grid.getAdapter().getCount());
    }
}
