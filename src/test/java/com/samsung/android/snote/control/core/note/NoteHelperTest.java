/*
 * Drives NoteHelper directly: openNote fills its noteDoc and canvasView fields, and a page is
 * shown by setCurrentPage followed by updateNote2. The tests cover choosing a page and its bounds,
 * moving to the next page through the page-change listener, which pages count as edited after
 * lastOpenTime, and applying the blank background to every page.
 */
package com.samsung.android.snote.control.core.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.settings.TransitionEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NoteHelperTest {

    /**
     * Builds a helper around a 720 by 1280 note with pageCount pages and a fresh surface view,
     * without opening any file.
     */
    private static NoteHelper openNote(int pageCount) {
        Context context = RuntimeEnvironment.getApplication();
        NoteHelper note = new NoteHelper();
        note.noteDoc = new SpenNoteDoc(context, 720, 1280);
        for (int i = 0; i < pageCount; i++) {
            note.noteDoc.appendPage();
        }
        note.canvasView = new SpenSurfaceView(context);
        return note;
    }

    /** The chosen page is shown on the canvas, and moving on shows the next one and reports it. */
    @Test
    public void chosenPageIsShownAndNextPageFollows() {
        NoteHelper note = openNote(3);
        final int[] loaded = {-1};
        // The listener keeps only the position and ignores the id.
        note.pageChangeListener = (position, id) -> loaded[0] = position;

        // setCurrentPage returns true for an index inside the note. updateNote2 with no transition
        // effect then shows that page and fires the listener with 0.
        assertTrue(note.setCurrentPage(0));
        note.updateNote2(TransitionEffect.TRANSITION_EFFECT_NONE, false);
        assertSame(note.noteDoc.getPage(0), note.getCurrentPageDoc());
        assertEquals(0, loaded[0]);

        // Moving on from page 0 gives index 1, and the listener reports 1 through the same path.
        assertTrue(note.moveToNextPage(false));
        assertEquals(1, note.getCurrentPageIndex());
        assertSame(note.noteDoc.getPage(1), note.getCurrentPageDoc());
        assertEquals(1, loaded[0]);
    }

    /** A page index outside the note is refused and the shown page stays. */
    @Test
    public void pageOutsideTheNoteIsRefused() {
        NoteHelper note = openNote(2);
        assertTrue(note.setCurrentPage(1));
        note.updateNote2(TransitionEffect.TRANSITION_EFFECT_NONE, false);

        // With two pages the valid indices are 0 and 1: 2 is one past the end and -1 is below
        // zero, so both are refused.
        assertFalse(note.setCurrentPage(2));
        assertFalse(note.setCurrentPage(-1));
        assertEquals(1, note.getCurrentPageIndex());
    }

    /** A page written on after the note was opened is reported as edited; the others are not. */
    @Test
    public void pageEditedAfterOpeningIsReportedAsEdited() throws InterruptedException {
        NoteHelper note = openNote(3);
        // The sleeps on both sides place lastOpenTime after the pages were created and before the
        // edit, so millisecond timestamps cannot tie.
        Thread.sleep(5);
        note.lastOpenTime = System.currentTimeMillis();
        Thread.sleep(5);

        SpenObjectTextBox text = new SpenObjectTextBox();
        text.setText("hello");
        // Only page 1 gets an object, so the expected edited list is [1].
        note.noteDoc.getPage(1).appendObject(text);

        assertEquals(Arrays.asList(1), note.getEditedPageIndices());
    }

    /** Choosing the blank background for all pages gives every page the blank colour. */
    @Test
    public void blankBackgroundColoursEveryPage() {
        NoteHelper note = openNote(3);
        // The test sets context2 before the background call; openNote leaves it unset.
        note.context2 = RuntimeEnvironment.getApplication();
        assertTrue(note.setCurrentPage(0));
        note.updateNote2(TransitionEffect.TRANSITION_EFFECT_NONE, false);

        note.setBackgroundImageAllPages("bg_00_blank.jpg", BackgroundImageMode.BACKGROUND_IMAGE_MODE_STRETCH);

        // The expected colour is read from the app's colour resource, so the assertion holds no
        // hard-coded number.
        int blank = RuntimeEnvironment.getApplication().getResources().getColor(R.color.colorlist_fcfcfc);
        for (int i = 0; i < 3; i++) {
            assertEquals("page " + i, blank, note.noteDoc.getPage(i).getBackgroundColor());
        }
    }
}
