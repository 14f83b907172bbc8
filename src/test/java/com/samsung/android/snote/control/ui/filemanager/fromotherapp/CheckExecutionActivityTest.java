/*
 * End-to-end Robolectric tests of the flows CheckExecutionActivity handles for other apps: a pick
 * request, a link to one note page and shared text. Robolectric does not start activities itself,
 * so the helpers take each recorded start, build the next activity from its intent, and later feed
 * each result back up the chain with receiveResult. pickNote and tapNote fill the check, library,
 * picker and pages fields, and answer reads them, so answer must run after pickNote in the same
 * test. setUp saves a real two-page note and registers it in the file database so that the library
 * lists it, and it keeps the second page's id for the link tests.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.AbsListView;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.AppLauncher;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.object.ObjectManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Another app's pick request: CheckExecutionActivity opens the library picker, which asks for pages and answers. */
@RunWith(RobolectricTestRunner.class)
public class CheckExecutionActivityTest {
    private Context context;
    private File note;
    private String secondPageId;
    /**
     * These four fields are set by pickNote and tapNote and are read by answer to send each result
     * to the activity that asked for it.
     */
    private CheckExecutionActivity check;
    private ShadowActivity.IntentForResult library;
    private CheckExecutionMainActivity picker;
    private ShadowActivity.IntentForResult pages;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        context = RuntimeEnvironment.getApplication();
        // Seeds the setupWizard preferences the screens read at start; commit writes them
        // synchronously, so they are in place before any activity is built.
        context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE).edit().putBoolean("isEnabled", true)
                .putInt("isSelNum", 1).putInt("isCover0", 2).commit();
        note = new File(Common.PATH_FULL_ROOT_NAME, "Trip.spd");
        note.getParentFile().mkdirs();
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        doc.appendPage();
        doc.appendPage();
        // Pages are indexed from 0, so index 1 is the second page; its id is what the link test
        // passes, and it expects pageindex 1.
        secondPageId = doc.getPage(1).getId();
        doc.save(note.getAbsolutePath());
        doc.close();
        // Registering the file in the database is what makes it appear in the library picker;
        // creating the file alone is not enough for the picker tests.
        FileDbOperation.fileCreated(context, note.getAbsolutePath(), null);
    }

    /** Sends the pick intent and taps the note in the library picker that it opens; returns the page screen. */
    private SelectPageActivity pickNote(Intent request) {
        // Confirms the manifest routes this action to CheckExecutionActivity before the test
        // builds that activity directly.
        assertEquals(CheckExecutionActivity.class.getName(), context.getPackageManager().resolveActivity(request, 0).activityInfo.name);
        check = Robolectric.buildActivity(CheckExecutionActivity.class, request).setup().get();
        // Taking the start consumes it, and its intent is kept so the picker's result can later be
        // matched to this request.
        library = shadowOf(check).getNextStartedActivityForResult();
        assertEquals(CheckExecutionMainActivity.class.getName(), library.intent.getComponent().getClassName());
        tapNote(library.intent);
        pages = shadowOf(picker).getNextStartedActivityForResult();
        // The page screen is told which note was tapped by its absolute path.
        assertEquals(note.getAbsolutePath(), pages.intent.getStringExtra("selectedNote"));
        SelectPageActivity selector = Robolectric.buildActivity(SelectPageActivity.class, pages.intent).setup().get();
        return selector;
    }

    /** Opens the library picker that CheckExecutionActivity forwards to and taps the note in it. */
    private void tapNote(Intent forwarded) {
        picker = Robolectric.buildActivity(CheckExecutionMainActivity.class, forwarded).setup().get();
        AppLauncher.idle(2);
        AbsListView grid = picker.findViewById(R.id.filemanager_home_library_gridView);
        int pos = 0;
        // Items show the note name without its extension, so "Trip" matches Trip.spd; the scan
        // stops at the first match.
        while (!"Trip".equals(((Folder.DisplayListItem) grid.getItemAtPosition(pos)).name)) {
            pos++;
        }
        // getChildAt(pos) is the tapped cell only while the grid is not scrolled, which holds for
        // the short list here.
        grid.performItemClick(grid.getChildAt(pos), pos, grid.getItemIdAtPosition(pos));
        AppLauncher.idle(1); // the tapped cover shrinks first
    }

    /** Hands the page screen's answer back down the chain; returns the reply the calling app gets. */
    private Intent answer(SelectPageActivity selector) {
        assertTrue(selector.isFinishing());
        // Results travel back in the reverse order of the starts: the page screen answers the
        // picker, then the picker answers CheckExecutionActivity. Each level must finish before
        // the next one is fed.
        shadowOf(picker).receiveResult(pages.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(check).receiveResult(library.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        return shadowOf(check).getResultIntent();
    }

    @Test
    public void imagePickReturnsTheTappedPage() {
        Intent request = new Intent("android.intent.action.SNOTE_PICK");
        request.putExtra("ReturnType", "Imageonly");
        SelectPageActivity selector = pickNote(request);
        AbsListView grid = selector.findViewById(R.id.grid);
        // getView with a null convertView builds a fresh cell for position 1, the second page,
        // without relying on which children are attached.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

        // In image-only mode a single tap is enough; the reply holds one file Uri, and a non-empty
        // file shows the page image was written.
        ArrayList<Uri> stream = answer(selector).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, stream.size());
        assertTrue(new File(stream.get(0).getPath()).length() > 0);
    }

    @Test
    public void plainPickReturnsTheCheckedPagesAsImages() {
        SelectPageActivity selector = pickNote(new Intent("android.intent.action.SNOTE_PICK"));
        AbsListView grid = selector.findViewById(R.id.grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        shadowOf(selector).clickMenuItem(R.id.page_picker_done);
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(types.getListView()).performItemClick(1); // S Note file, Image file, PDF file
        // Export may need many looper passes, so the loop idles up to 100 times and stops once the
        // selector finishes; if it never does, answer fails on its finishing check.
        for (int i = 0; i < 100 && !selector.isFinishing(); i++) {
            AppLauncher.idle(1);
        }

        // Both checked pages come back, each as its own non-empty image file.
        ArrayList<Uri> stream = answer(selector).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, stream.size());
        for (Uri page : stream) {
            assertTrue(new File(page.getPath()).length() > 0);
        }
    }

    /** Lets the page check run on its thread and the main thread take its result. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 20 ms give the background check about four seconds; sleeping lets
        // that thread progress, and idling delivers what it posts to the main thread.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A link to a note page, as the calendar sends it; waits for the page check. */
    private CheckExecutionActivity view(String pageId) throws InterruptedException {
        // Being explicit, the link reaches CheckExecutionActivity directly, and the file Uri and
        // type tell it which note the link targets.
        Intent link = new Intent(Intent.ACTION_VIEW).setClass(context, CheckExecutionActivity.class);
        link.setDataAndType(Uri.fromFile(note), "application/snb");
        link.putExtra("page_id", pageId);
        check = Robolectric.buildActivity(CheckExecutionActivity.class, link).setup().get();
        // The wait ends on either outcome, an opened note or a warning dialog, so the same helper
        // serves both link tests.
        await(() -> shadowOf(check).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
        return check;
    }

    @Test
    public void linkedPageOpensTheNoteThere() throws Exception {
        Intent started = shadowOf(view(secondPageId)).getNextStartedActivity();
        assertEquals("com.samsung.android.snote.control.ui.note.NoteActivity", started.getAction());
        // The note's path and name come as separate extras; joined they must give the full path,
        // so path ends with a separator.
        assertEquals(note.getAbsolutePath(), started.getStringExtra("path") + started.getStringExtra("name"));
        // The page id from setUp belongs to index 1, so the note opens at its second page.
        assertEquals(1, started.getIntExtra("pageindex", -1));
    }

    @Test
    public void linkToAMissingPageWarnsInsteadOfOpening() throws Exception {
        // No page in the note has this id, so the check finds nothing to open.
        CheckExecutionActivity check = view("gone");
        assertNull(shadowOf(check).getNextStartedActivity());
        assertEquals(context.getString(R.string.string_item_not_found), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void sharedTextOpensThePickedNoteOnANewPage() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Buy milk");
        assertEquals(CheckExecutionActivity.class.getName(), context.getPackageManager().resolveActivity(share, 0).activityInfo.name);
        // setClass makes the share explicit after the resolve check, so the build targets the same
        // activity.
        check = Robolectric.buildActivity(CheckExecutionActivity.class, share.setClass(context, CheckExecutionActivity.class)).setup().get();
        await(() -> shadowOf(check).peekNextStartedActivity() != null);
        Intent forwarded = shadowOf(check).getNextStartedActivity();
        // The shared text is forwarded to the library picker under received_send_text for the
        // picked note to receive.
        assertEquals("Buy milk", forwarded.getStringExtra("received_send_text"));
        tapNote(forwarded);
        await(() -> shadowOf(picker).peekNextStartedActivity() != null);

        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals("Trip.spd", open.getStringExtra("name"));
        assertTrue(open.getBooleanExtra("startWithNewPage", false));
        // A new ObjectManager still sees the text, so it is held where the note screen can pick it
        // up after it opens.
        assertTrue(new ObjectManager().getExternalDataManager().hasExternalData());
    }
}
