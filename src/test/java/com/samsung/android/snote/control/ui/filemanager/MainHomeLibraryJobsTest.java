/*
 * Tests the home screen's library actions under Robolectric and holds the static helpers that the
 * other home-screen tests import. Each test starts from pastSetupWizardWithTwoNotes, which clears
 * the library root and its database rows and writes alpha and beta, and then from startHome. Steps
 * go through the real views, menus and dialogs. Results are checked on storage, in the file
 * database through row, and in the shown list. Background work is waited for with await,
 * AppLauncher.idle and nextDialog, and tearDown waits for widget timers so that none of them fires
 * after the test.
 */
package com.samsung.android.snote.control.ui.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.AppLauncher;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

/** The library view of the home screen: notes made on storage are opened, created and managed from it. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeLibraryJobsTest {
    /**
     * The application context, set in setUp and used for string lookups and the account manager.
     */
    private Context context;
    /**
     * Common.PATH_FULL_ROOT_NAME as a File: the library root in which notes and folders are
     * created.
     */
    private File root;
    /**
     * The home screen started for each test; the private helpers act on it.
     */
    private MainHomeActivity activity;

    @Before
    public void setUp() {
        // The order matters: storage and database are reset and the notes are written before the
        // home screen starts, so it lists exactly alpha and beta.
        context = RuntimeEnvironment.getApplication();
        root = new File(Common.PATH_FULL_ROOT_NAME);
        pastSetupWizardWithTwoNotes();
        activity = startHome();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Runs even when a test fails, so a failing test cannot leave a timer to fire later.
        awaitTimers();
    }

    /**
     * Waits up to 2 s for the widget refreshes that a step put on a Timer (WidgetProvider.scheduleDelayedUpdate): one that
     * fires after the test has ended sends its broadcast into a torn-down app, and the app's crash handler ends the JVM.
     */
    public static void awaitTimers() throws InterruptedException {
        // One deadline is shared by all threads, so the whole wait stays near 2 s however many
        // timers there are.
        long end = System.currentTimeMillis() + 2000;
        // getAllStackTraces is a snapshot, so timers started during the wait are not seen.
        for (Thread timer : Thread.getAllStackTraces().keySet()) {
            // A java.util.Timer thread with no task pending waits untimed, in state WAITING, and
            // counts as idle here. Each other live timer is polled every 10 ms until it becomes
            // idle, ends, or the deadline passes.
            while (timer.getName().startsWith("Timer-") && timer.isAlive() && timer.getState() != Thread.State.WAITING
                    && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        }
    }

    /** Starts the home screen in its library view, with the notes on storage listed. */
    public static MainHomeActivity startHome() {
        // A device with free storage: copies check for room first.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // easy_mode_switch 1: the standard launcher, which takes shortcuts.
        android.provider.Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "easy_mode_switch", 1);
        // Set before the activity is built, so it opens in the library view that shownList reads.
        SNote.setCurViewMode(AbsMainHomeActivity.ViewMode.VIEW_MODE_LIBRARY);
        MainHomeActivity activity = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Two idle rounds let the list fill before the caller reads it.
        AppLauncher.idle(2);
        return activity;
    }

    /** Past the setup wizard, which stored one chosen cover, with the notes "alpha" and "beta" on storage. */
    public static void pastSetupWizardWithTwoNotes() {
        // Set here, so every test that uses this setup, including other classes', starts its
        // screens with the choreographer paused.
        ShadowChoreographer.setPaused(true);
        RuntimeEnvironment.getApplication().getSharedPreferences("setupWizard", Context.MODE_PRIVATE).edit()
                .putBoolean("isEnabled", true).putInt("isSelNum", 1).putInt("isCover0", 2).commit();
        // The storage path is fixed when Common loads, so notes of an earlier test are cleared first.
        clear(new File(Common.PATH_FULL_ROOT_NAME));
        // The notes' database outlives the test as well (its helper is held statically), so their rows go too.
        RuntimeEnvironment.getApplication().getContentResolver().delete(android.net.Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), null, null);
        // Each note goes through note(), so both the file and its database row exist before the
        // screen lists them.
        note("alpha.spd");
        note("beta.spd");
    }

    /** Clicks the listed item of that title. */
    public static void click(AbsListView list, String title) {
        // position throws if the title is not listed, so a missing item fails here rather than as
        // a click at a wrong position.
        int pos = position(list, title);
        // getChildAt takes an on-screen index and pos is passed unchanged, so the item must be
        // among the first visible rows.
        list.performItemClick(list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
        AppLauncher.idle(1);
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory; for a plain file or
     * a missing path listFiles gives null, and the path is simply deleted.
     */
    static void clear(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                clear(child);
            }
        }
        // The result is not checked, so a path that cannot be deleted stays where it is.
        file.delete();
    }

    /**
     * Writes a note with one appended page under the library root and registers it in the file
     * database; a failure in either step fails the test.
     */
    public static File note(String name) {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(Common.PATH_FULL_ROOT_NAME, name);
        // Recreates the root, since clear removes it.
        file.getParentFile().mkdirs();
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        doc.appendPage();
        try {
            doc.save(file.getAbsolutePath());
            doc.close();
        } catch (Exception e) {
            // Failures of save and close become unchecked, so callers, lambdas included, need no
            // throws clause.
            throw new RuntimeException(e);
        }
        // Registration must return SUCCESS, so a note missing from the database fails here and not
        // in a later lookup.
        assertEquals(FileDbOperation.SUCCESS, FileDbOperation.fileCreated(context, file.getAbsolutePath(), null));
        return file;
    }

    private AbsListView shownList() {
        return shownList(activity);
    }

    /**
     * The library shows either the grid or the list; the grid is returned only when it is VISIBLE,
     * otherwise the list, so callers act on whichever the screen shows.
     */
    public static AbsListView shownList(android.app.Activity activity) {
        AbsListView grid = activity.findViewById(R.id.filemanager_home_library_gridView);
        return grid.getVisibility() == android.view.View.VISIBLE ? grid
                : (AbsListView) activity.findViewById(R.id.filemanager_home_library_listView);
    }

    private int position(String title) {
        return position(shownList(), title);
    }

    /**
     * Compares the item's display name exactly; the tests pass titles without the extension, such
     * as alpha for alpha.spd. The first match wins.
     */
    private static int position(AbsListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((com.samsung.android.snote.control.core.filemanager.Folder.DisplayListItem)
                    list.getItemAtPosition(i)).name)) {
                return i;
            }
        }
        // The error names the missing title.
        throw new AssertionError(title + " not listed");
    }

    private void menu(int id) {
        // clickMenuItem sends the item through the activity, and the idle lets what it posts run
        // before the next step.
        shadowOf(activity).clickMenuItem(id);
        AppLauncher.idle(1);
    }

    private void longPress(String title, String entry) {
        longPress(activity, title, entry);
    }

    /** Long-presses a listed item and picks an entry of the context menu that it opens. */
    public static void longPress(android.app.Activity activity, String title, String entry) {
        // Works on any activity that has the library views, so it also serves the picker and the
        // export test.
        AbsListView list = shownList(activity);
        int pos = position(list, title);
        // AbsListView's long press, as its touch handling runs it: the item listener, then the context menu.
        ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "performLongPress",
                ClassParameter.from(android.view.View.class, list.getChildAt(pos)),
                ClassParameter.from(int.class, pos), ClassParameter.from(long.class, list.getItemIdAtPosition(pos)));
        // Idles so that the context menu dialog exists before it is read.
        AppLauncher.idle(1);
        // The context menu is shown as an AlertDialog whose list items are MenuItems, so entries
        // are matched on their titles.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView entries = dialog.getListView();
        for (int i = 0; i < entries.getCount(); i++) {
            MenuItem item = (MenuItem) entries.getItemAtPosition(i);
            // contentEquals compares the text with the title as a CharSequence, which need not be
            // a String.
            if (entry.contentEquals(item.getTitle())) {
                // The click goes through the shadow, which runs the list's item click, and the
                // method returns after the first match.
                shadowOf(entries).performItemClick(i);
                AppLauncher.idle(1);
                return;
            }
        }
        throw new AssertionError(entry + " not in the menu");
    }

    /** Lets background threads and tasks run and the main thread take their posts, until done holds or 10 s pass. */
    public static void await(java.util.function.BooleanSupplier done) {
        // 500 rounds of a 20 ms sleep plus up to 50 ms of main-looper time bound the wait. done is
        // checked before each round, so a condition that already holds costs nothing. When time
        // runs out the method returns without failing, and the caller's asserts report it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once.
                return;
            }
            // AppLauncher.idle(0) runs first; the main looper then runs posts that fall due within
            // the next 50 ms, so short delayed posts run too.
            AppLauncher.idle(0);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The dialog that the screen shows next, after the context menu that led to it. */
    public static Dialog nextDialog() {
        // Taken before the wait, so the wait ends only on a dialog created after the menu one.
        Dialog menu = ShadowDialog.getLatestDialog();
        // If none appears within await's limit, the menu dialog itself is returned.
        await(() -> ShadowDialog.getLatestDialog() != menu);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the entry of that text in a list dialog. */
    public static void choose(Dialog dialog, String entry) {
        // Items are compared as CharSequences, so this fits list dialogs built from strings, not
        // the context menu, whose items are MenuItems.
        ListView entries = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < entries.getCount(); i++) {
            if (entry.contentEquals((CharSequence) entries.getItemAtPosition(i))) {
                shadowOf(entries).performItemClick(i);
                AppLauncher.idle(1);
                return;
            }
        }
        throw new AssertionError(entry + " not offered");
    }

    private static SpdInfoItem row(File file) {
        // Looks up the database row for the file's absolute path with query kind 3; the tests
        // treat a null result as no row.
        return DbManager.get(RuntimeEnvironment.getApplication(), DbHelper.buildQuery(3, file.getAbsolutePath()));
    }

    @Test
    public void clickedNoteOpensInTheEditor() {
        AbsListView list = shownList();
        int pos = position("beta");
        list.performItemClick(list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
        // Two idle rounds, then a wait, since the editor starts only after the click's work comes
        // back.
        AppLauncher.idle(2);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The editor is started by action name, and its extras match what the page test passes:
        // the path with a trailing separator, the name with its extension, and isFirst false for
        // an existing note.
        assertEquals("com.samsung.android.snote.control.ui.note.NoteActivity", started.getAction());
        assertEquals("beta.spd", started.getStringExtra("name"));
        assertEquals(root.getAbsolutePath() + "/", started.getStringExtra("path"));
        // The default is true, so a missing extra fails as well.
        assertFalse(started.getBooleanExtra("isFirst", true));
    }

    @Test
    public void deleteFromLongPressRemovesTheNote() {
        File alpha = new File(root, "alpha.spd");
        longPress("alpha", activity.getString(R.string.string_delete));
        // The confirmation is the dialog that follows the context menu.
        AlertDialog confirm = (AlertDialog) nextDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file and the list are both waited for, since the list refreshes after the delete.
        await(() -> !alpha.exists() && shownList().getCount() == 1);

        assertFalse(alpha.exists());
        // The row is removed along with the file.
        assertNull(row(alpha));
        assertEquals(1, shownList().getCount());
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((android.widget.EditText) dialog.findViewById(id)).setText(text);
    }

    private static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after the click so that what OK posts runs before the caller goes on.
        AppLauncher.idle(1);
    }

    @Test
    public void renameFromLongPressRenamesFileAndRow() {
        File alpha = new File(root, "alpha.spd");
        File gamma = new File(root, "gamma.spd");
        longPress("alpha", "Rename");
        Dialog rename = nextDialog();
        type(rename, R.id.text_input_dialog, "gamma");
        ok(rename);
        // Waits on the new file; the old file and both rows are checked afterwards.
        await(() -> gamma.exists());

        assertFalse(alpha.exists());
        assertTrue(gamma.exists());
        assertNull(row(alpha));
        assertNotNull(row(gamma));
        // position throws if gamma is not listed, so this checks that the list shows the new name.
        position("gamma");
    }

    @Test
    public void lockThenUnlockWithThePassword() throws Exception {
        File alpha = new File(root, "alpha.spd");
        longPress("alpha", "Lock");
        // OK accepts the first Lock dialog; the password dialog then follows as the latest one.
        ok(nextDialog());
        Dialog set = ShadowDialog.getLatestDialog();
        type(set, R.id.new_password, "1234");
        type(set, R.id.confirm_password, "1234");
        // Both fields hold the same password, so the setting is accepted.
        set.findViewById(R.id.pass_dialog_button_ok).performClick();
        // isLocked reads the lock state from the file itself.
        await(() -> com.samsung.android.sdk.pen.document.SpenNoteFile.isLocked(alpha.getAbsolutePath()));
        assertTrue(com.samsung.android.sdk.pen.document.SpenNoteFile.isLocked(alpha.getAbsolutePath()));

        longPress("alpha", "Unlock");
        Dialog unlock = nextDialog();
        type(unlock, R.id.insert_password, "1234");
        unlock.findViewById(R.id.unlock_dialog_button_ok).performClick();
        await(() -> !com.samsung.android.sdk.pen.document.SpenNoteFile.isLocked(alpha.getAbsolutePath()));
        // The unlock thread goes on to the database after the file: one still running when the test ends crashes the JVM.
        await(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> java.util.Arrays.toString(stack).contains("SetPasswordDialog")));
        assertFalse(com.samsung.android.sdk.pen.document.SpenNoteFile.isLocked(alpha.getAbsolutePath()));
    }

    @Test
    public void favouriteOnAndOffIsStored() {
        File beta = new File(root, "beta.spd");
        longPress("beta", "Favorite on");
        // Read right after the menu click with no await, so the row has to be written within
        // longPress's idle.
        assertTrue(row(beta).m_bIsFavorite);
        longPress("beta", "Favorite off");
        assertFalse(row(beta).m_bIsFavorite);
    }

    @Test
    public void setAsShortcutInstallsOneForTheNote() {
        longPress("beta", "Set as shortcut");
        // OK on the confirmation sends the shortcut broadcast.
        ok(nextDialog());
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The most recent broadcast is taken as the install request.
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        // The shortcut's own intent targets the shortcut check activity and not the editor.
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("beta", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals("com.samsung.android.snote.control.ui.filemanager.fromotherapp.CheckShortcutActivity",
                shortcut.getComponent().getClassName());
    }

    @Test
    public void shareViaOffersTheNote() {
        longPress("beta", "Share via");
        AlertDialog types = (AlertDialog) nextDialog();
        // Item 0 of the share-type dialog is picked; a chooser wrapping an ACTION_SEND of the note
        // is expected.
        shadowOf(types.getListView()).performItemClick(0);
        AppLauncher.idle(1);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI's path must equal the note's absolute path.
        assertEquals(new File(root, "beta.spd").getAbsolutePath(),
                ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    /** Export to Google Drive and import from the cloud open their screens (see their tests) with the note. */
    @Test
    public void exportToDriveAndImportFromTheCloudOpenTheirScreens() {
        longPress("beta", "Export");
        AlertDialog types = (AlertDialog) nextDialog();
        // The first export target is checked by its string before it is clicked, so a change in
        // order fails here.
        assertEquals(context.getString(R.string.string_google_drive), types.getListView().getItemAtPosition(0));
        shadowOf(types.getListView()).performItemClick(0);
        AppLauncher.idle(1);
        Intent drive = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(com.samsung.android.snote.control.ui.async.GoogleDriveSyncFragment.class.getName(),
                drive.getComponent().getClassName());
        // The sync screen receives the note's path as the first item of SyncList.
        assertEquals(new File(root, "beta.spd").getAbsolutePath(), drive.getStringArrayListExtra("SyncList").get(0));

        // An account of that type is added so that the import list offers the account source at
        // index 1.
        shadowOf(android.accounts.AccountManager.get(context))
                .addAccount(new android.accounts.Account("user@example.com", "com.osp.app.signin"));
        menu(R.id.menu_filemanager_context_option_import);
        AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.string_samsung_account), sources.getListView().getItemAtPosition(1));
        shadowOf(sources.getListView()).performItemClick(1);
        AppLauncher.idle(1);
        assertEquals(com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Creates a folder through the menu's name dialog, waits until it exists on storage and
     * returns it for later checks.
     */
    private File createFolder(String title) {
        menu(R.id.menu_filemanager_context_option_create_folder);
        Dialog name = ShadowDialog.getLatestDialog();
        type(name, R.id.text_input_dialog, title);
        ok(name);
        File folder = new File(root, title);
        await(() -> folder.isDirectory());
        return folder;
    }

    @Test
    public void copyFromLongPressPastesIntoTheFolderPicked() {
        File trips = createFolder("Trips");
        longPress("alpha", "Copy");
        // Copy opens the folder picker as a separate activity; Robolectric does not start it, so
        // it is built by hand from the started intent.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainHomePickerActivity.class.getName(), pick.getComponent().getClassName());
        MainHomePickerActivity picker = Robolectric.buildActivity(MainHomePickerActivity.class, pick).setup().get();
        AppLauncher.idle(2);

        AbsListView list = shownList(picker);
        // Trips is clicked so that the copy goes into it.
        click(list, "Trips");
        shadowOf(picker).clickMenuItem(R.id.menu_filemanager_actionbar_copy_here);
        File copy = new File(trips, "alpha.spd");
        // The picker finishes when the copy is done, so both conditions are waited for.
        await(() -> copy.exists() && picker.isFinishing());

        assertTrue(copy.exists());
        // A copy leaves the source in place.
        assertTrue(new File(root, "alpha.spd").exists());
        assertNotNull(row(copy));
        // The picker returns RESULT_OK to the home screen.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    @Test
    public void moveFromTheMenuMovesTheCheckedNotes() {
        File trips = createFolder("Trips");
        // Move from the options menu opens the picker: beta is checked, the move item confirms it,
        // then Trips is entered and move here runs the move.
        menu(R.id.menu_filemanager_context_option_move);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        MainHomePickerActivity picker = Robolectric.buildActivity(MainHomePickerActivity.class, pick).setup().get();
        AppLauncher.idle(2);

        AbsListView list = shownList(picker);
        click(list, "beta");
        shadowOf(picker).clickMenuItem(R.id.menu_filemanager_option_move);
        AppLauncher.idle(1);
        click(list, "Trips");
        shadowOf(picker).clickMenuItem(R.id.menu_filemanager_actionbar_move_here);
        File moved = new File(trips, "beta.spd");
        await(() -> moved.exists() && picker.isFinishing());

        assertTrue(moved.exists());
        assertFalse(new File(root, "beta.spd").exists());
        // The row at the old path is gone and one exists at the new path, so the move updates the
        // database and not only the file.
        assertNull(row(new File(root, "beta.spd")));
        assertNotNull(row(moved));
    }

    @Test
    public void createFolderFromTheMenu() {
        File trips = createFolder("Trips");
        assertTrue(trips.isDirectory());
        // Folders get a database row too, flagged as a folder.
        assertTrue(row(trips).m_bIsFolder);
        position("Trips");
    }

    @Test
    public void listViewAndSortByTitleDescending() {
        // After this, shownList returns the list view.
        menu(R.id.menu_filemanager_context_option_listview);
        AbsListView list = activity.findViewById(R.id.filemanager_home_library_listView);
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        // alpha and beta, and no more.
        assertEquals(2, list.getCount());

        menu(R.id.menu_filemanager_context_option_sort);
        Dialog sort = ShadowDialog.getLatestDialog();
        // Name and descending are chosen by clicking their views, and OK applies them.
        sort.findViewById(R.id.sort_by_name).performClick();
        sort.findViewById(R.id.sort_by_descending).performClick();
        ok(sort);
        // Descending by name puts beta before alpha.
        await(() -> position("beta") == 0);
        assertEquals(0, position("beta"));
        assertEquals(1, position("alpha"));
    }

    @Test
    public void refreshEndListsNewNotesAndFinishBroadcastClosesTheScreen() {
        // gamma is written and registered while the screen runs; the list is then expected to
        // reach three after the refresh broadcast.
        note("gamma.spd");
        // processed -1 and isSync true are the extras sent with the refresh-finish action.
        Intent end = new Intent("com.samsung.android.snote.REFRESH_FINISH").putExtra("processed", -1).putExtra("isSync", true);
        android.support.v4.content.LocalBroadcastManager.getInstance(SNote.getInstance()).sendBroadcast(end);
        await(() -> shownList().getCount() == 3);
        position("gamma");

        // The finish action goes as a normal broadcast on the context, not through the local
        // manager.
        context.sendBroadcast(new Intent("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity.finish"));
        AppLauncher.idle(1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editCoverFromLongPressStoresThePickedCover() {
        File beta = new File(root, "beta.spd");
        longPress("beta", "Edit cover");
        AlertDialog kinds = (AlertDialog) nextDialog();
        // Item 1 of the cover kind dialog opens the cover picker.
        shadowOf(kinds.getListView()).performItemClick(1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        EditCoverActivity covers = Robolectric.buildActivity(EditCoverActivity.class, pick).setup().get();
        AppLauncher.idle(1);
        AbsListView all = covers.findViewById(R.id.allcover_gridview);
        // Clicking the cover at position 3 makes the picker finish at once with its result.
        all.performItemClick(all.getChildAt(3), 3, all.getItemIdAtPosition(3));
        assertTrue(covers.isFinishing());

        // The picker's result is handed to the home screen by hand, with the request intent it was
        // started with.
        shadowOf(activity).receiveResult(pick, shadowOf(covers).getResultCode(), shadowOf(covers).getResultIntent());
        AppLauncher.idle(1);
        // Stock covers are stored as their index plus 10.
        assertEquals(13, row(beta).m_nCoverType);
    }

    @Test
    public void createNoteStartsTheEditorOnANewNote() {
        // The create button starts a new note without the menu.
        activity.findViewById(R.id.top_menu_library_create_note).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.samsung.android.snote.control.ui.note.NoteActivity", started.getAction());
        // The default is false, so the extra must be present and true.
        assertTrue(started.getBooleanExtra("isFirst", false));
        assertEquals(root.getAbsolutePath() + "/", started.getStringExtra("path"));
    }

    @Test
    public void helpIsOfferedWhenTheHelpListIsThereWithoutTheHelpApp() {
        // Registers the help list activity in the package manager without adding the help app.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName("com.samsung.android.snote", "com.samsung.android.snote.help.HelpList"));
        // Rebuilds the menu so it sees the package manager change before visibility is checked.
        activity.invalidateOptionsMenu();
        AppLauncher.idle(1);
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_filemanager_context_option_help).isVisible());
    }
}
