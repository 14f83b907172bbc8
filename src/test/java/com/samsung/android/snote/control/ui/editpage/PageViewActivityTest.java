/*
 * Drives the page-editing screen under Robolectric against a real note. openPageScreen starts the
 * note editor on a new note in a temporary folder and checks through EditPageHelper that the note
 * is initialized. It then starts PageViewActivity and checks that the grid shows as many items as
 * the helper reports pages. The tests act through the screen's options menu, grid clicks, drag
 * events and dialogs, and check each result twice: in the note, through the helper's page count
 * and ids, and on screen, through the grid adapter. pageView and grid are set only by
 * openPageScreen, so menu and tap must not run before it.
 */
package com.samsung.android.snote.control.ui.editpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.Window;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Edit pages: on a note the test opens, the page screen lists, adds (copy and paste), reorders and deletes pages. */
@RunWith(RobolectricTestRunner.class)
public class PageViewActivityTest {
    /**
     * Gives each test its own directory, which is passed as the note's path when the editor is
     * opened.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by openPageScreen and read by menu, so that call comes first.
     */
    private PageViewActivity pageView;
    /**
     * The page grid of pageView, also set by openPageScreen and read by tap.
     */
    private GridView grid;

    /** Runs the main looper until the screen's background tasks have come back. */
    private void settle() throws InterruptedException {
        // 40 rounds of idling the main looper with a 25 ms sleep between them give background
        // threads about one second to post their results, and each idle runs what they posted; the
        // final idle takes anything posted during the last sleep.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    private void menu(int id) throws InterruptedException {
        // Dispatches the id as an options-menu selection through onMenuItemSelected, then settles
        // so the work it started is done before the caller checks anything.
        pageView.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(id));
        settle();
    }

    private void tap(int position) {
        // getChildAt takes an index among the views on screen, so the adapter position is shifted
        // by the first visible position; for example, position 5 with positions 3 onward shown is
        // child 2. No settle follows, so the caller's next menu call does the waiting.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, grid.getItemIdAtPosition(position));
    }

    /** Opens a new note as the app does, then the page screen on it; returns the note's page helper. */
    private EditPageHelper openPageScreen() throws InterruptedException {
        // Called before the editor is built, so what it prepares is in place when the note opens.
        NoteActivityTest.serveAutoSave();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class);
        // The note goes in the test's temporary folder; the path is given with a trailing
        // separator, the file name is given separately, and isFirst is true because the note is
        // new.
        intent.putExtra("path", folder.getRoot().getAbsolutePath() + "/");
        intent.putExtra("name", "Pages.spd");
        intent.putExtra("isFirst", true);
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        // Lets what the editor posted during setup run before the helper reads the note.
        ShadowLooper.idleMainLooper();
        // Built on the open editor; its page count and ids are how the tests see the screen's
        // changes in the note itself.
        EditPageHelper pages = new EditPageHelper(note);
        assertTrue(pages.checkNoteInitialized());

        // Started with no extras; the count check below compares its grid with the helper's page
        // count.
        pageView = Robolectric.buildActivity(PageViewActivity.class).setup().get();
        settle();
        // Checked before the grid is read, so a screen that closed during start fails here.
        assertFalse(pageView.isFinishing());
        grid = (GridView) pageView.findViewById(R.id.grid);
        assertEquals(pages.getPageCount(), grid.getAdapter().getCount());
        return pages;
    }

    @Test
    public void pagesOfTheOpenNoteAreListedAddedMovedAndDeleted() throws Exception {
        EditPageHelper pages = openPageScreen();
        // The new note's own page count is the base, so the checks hold however many pages a new
        // note starts with.
        int count = pages.getPageCount();

        // Add: copy the first page, then paste it after the first page.
        menu(R.id.pageview_copy);
        // Each tap is followed by done through menu, which settles. The copy is therefore taken
        // before the paste target is picked with the second tap, and the second done pastes it.
        tap(0);
        menu(R.id.page_picker_done);
        tap(0);
        menu(R.id.page_picker_done);
        // Both sides must show the extra page: the helper reads the note and the adapter reads the
        // screen's list.
        assertEquals(count + 1, pages.getPageCount());
        assertEquals(count + 1, grid.getAdapter().getCount());
        // The pasted copy sits at index 1, after the copied page; its id is kept to follow it
        // through the move and the delete.
        String second = pages.getPageIdByIndex(1);

        // Reorder: drag page 1 onto the centre of page 0.
        PageListFragment list = null;
        // The drag listener is the page list fragment, so it is looked up among the screen's
        // support fragments; if there are several, the last match is used.
        for (Fragment f : pageView.getSupportFragmentManager().getFragments()) {
            if (f instanceof PageListFragment) {
                list = (PageListFragment) f;
            }
        }
        // Puts the fragment into its dragging state before the events are delivered.
        list.setStartDrag(true);
        Rect target = new Rect();
        // The hit rect of the grid's first child, in the grid's coordinates; the events use its
        // centre, so the drop lands on page 0.
        grid.getChildAt(0).getHitRect(target);
        // drag uses this description both as the event's clip description and inside its clip
        // data.
        ClipDescription move = new ClipDescription("com.samsung.android.snote.notepagemove", new String[] { "snote/pagemove" });
        // A location event comes first, as in a real drag, and then the drop at the same point.
        list.onDrag(grid, drag(DragEvent.ACTION_DRAG_LOCATION, target, move));
        list.onDrag(grid, drag(DragEvent.ACTION_DROP, target, move));
        settle();
        // Dropping the page at index 1 onto page 0 moves it to the front, so the copy's id is now
        // first.
        assertEquals(second, pages.getPageIdByIndex(0));

        // Delete: cancelling the confirmation keeps the pages, OK deletes the checked one.
        menu(R.id.pageview_delete);
        // Checks page 0, which is now the copy, for deletion; done then opens the confirmation
        // dialog.
        tap(0);
        menu(R.id.page_picker_done);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog without deleting, so the count stays at count +
        // 1.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(count + 1, pages.getPageCount());
        // The page stays checked through the cancel, so done opens a new confirmation; the latest
        // dialog is fetched again instead of reusing the dismissed one.
        menu(R.id.page_picker_done);
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(count, pages.getPageCount());
        // The deleted page was the copy, so index 0 no longer holds its id, and both counts are
        // back to the base.
        assertNotEquals(second, pages.getPageIdByIndex(0));
        assertEquals(count, grid.getAdapter().getCount());
    }

    @Test
    public void otherNotePickerKeepsOpenWithoutAPickAndCancelCopiesNothing() throws Exception {
        EditPageHelper pages = openPageScreen();
        int count = pages.getPageCount();

        // The add-page button opens the picker of other notes.
        pageView.findViewById(R.id.btn_editpage_add_page).performClick();
        settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Checks the type as well as that it shows, so a different dialog opened by the button
        // fails here.
        assertTrue(picker instanceof NoteListGridViewDialog && picker.isShowing());
        picker.findViewById(R.id.edit_page_select_note_btn_ok).performClick();
        settle();
        // OK with no note picked is ignored, and the picker stays open.
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.edit_page_select_note_btn_cancel).performClick();
        settle();
        assertFalse(picker.isShowing());
        assertTrue(pageView.isAddPagesFromOtherNotesShown());
        // Cancel copies nothing, so the note keeps its base count.
        assertEquals(count, pages.getPageCount());
    }

    /**
     * Every event is placed at the target's centre and carries local state 1 and clip data of one
     * text item under the given description.
     */
    private static DragEvent drag(int action, Rect target, ClipDescription description) {
        return DragEventBuilder.newBuilder().setAction(action).setX(target.centerX()).setY(target.centerY())
                .setLocalState(1).setClipDescription(description)
                .setClipData(new ClipData(description, new ClipData.Item("page"))).build();
    }
}
