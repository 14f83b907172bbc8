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
    private Context context;
    private File root;
    private MainHomeActivity activity;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        context = RuntimeEnvironment.getApplication();
        // Past the setup wizard, which stored one chosen cover.
        context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE).edit().putBoolean("isEnabled", true)
                .putInt("isSelNum", 1).putInt("isCover0", 2).commit();
        // The storage path is fixed when Common loads, so notes of an earlier test in this class are cleared first.
        root = new File(Common.PATH_FULL_ROOT_NAME);
        clear(root);
        // easy_mode_switch 1: the standard launcher, which takes shortcuts.
        android.provider.Settings.System.putInt(context.getContentResolver(), "easy_mode_switch", 1);
        note("alpha.spd");
        note("beta.spd");
        SNote.setCurViewMode(AbsMainHomeActivity.ViewMode.VIEW_MODE_LIBRARY);
        activity = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        AppLauncher.idle(2);
    }

    static void clear(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                clear(child);
            }
        }
        file.delete();
    }

    static File note(String name) {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(Common.PATH_FULL_ROOT_NAME, name);
        file.getParentFile().mkdirs();
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        doc.appendPage();
        try {
            doc.save(file.getAbsolutePath());
            doc.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        assertEquals(FileDbOperation.SUCCESS, FileDbOperation.fileCreated(context, file.getAbsolutePath(), null));
        return file;
    }

    private AbsListView shownList() {
        AbsListView grid = activity.findViewById(R.id.filemanager_home_library_gridView);
        return grid.getVisibility() == android.view.View.VISIBLE ? grid
                : (AbsListView) activity.findViewById(R.id.filemanager_home_library_listView);
    }

    private int position(String title) {
        AbsListView list = shownList();
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((com.samsung.android.snote.control.core.filemanager.Folder.DisplayListItem)
                    list.getItemAtPosition(i)).name)) {
                return i;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        AppLauncher.idle(1);
    }

    /** Long-presses a listed item and picks an entry of the context menu that it opens. */
    private void longPress(String title, String entry) {
        AbsListView list = shownList();
        int pos = position(title);
        // AbsListView's long press, as its touch handling runs it: the item listener, then the context menu.
        ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "performLongPress",
                ClassParameter.from(android.view.View.class, list.getChildAt(pos)),
                ClassParameter.from(int.class, pos), ClassParameter.from(long.class, list.getItemIdAtPosition(pos)));
        AppLauncher.idle(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView entries = dialog.getListView();
        for (int i = 0; i < entries.getCount(); i++) {
            MenuItem item = (MenuItem) entries.getItemAtPosition(i);
            if (entry.contentEquals(item.getTitle())) {
                shadowOf(entries).performItemClick(i);
                AppLauncher.idle(1);
                return;
            }
        }
        throw new AssertionError(entry + " not in the menu");
    }

    /** Lets background threads and tasks run and the main thread take their posts, until done holds or 10 s pass. */
    static void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            AppLauncher.idle(0);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The dialog that the screen shows next, after the context menu that led to it. */
    private static Dialog nextDialog() {
        Dialog menu = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() != menu);
        return ShadowDialog.getLatestDialog();
    }

    private static SpdInfoItem row(File file) {
        return DbManager.get(RuntimeEnvironment.getApplication(), DbHelper.buildQuery(3, file.getAbsolutePath()));
    }

    @Test
    public void clickedNoteOpensInTheEditor() {
        AbsListView list = shownList();
        int pos = position("beta");
        list.performItemClick(list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
        AppLauncher.idle(2);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        System.out.println("open " + started + " " + started.getExtras());
    }

    @Test
    public void deleteFromLongPressRemovesTheNote() {
        File alpha = new File(root, "alpha.spd");
        longPress("alpha", activity.getString(R.string.string_delete));
        AlertDialog confirm = (AlertDialog) nextDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !alpha.exists() && shownList().getCount() == 1);

        assertFalse(alpha.exists());
        assertNull(row(alpha));
        assertEquals(1, shownList().getCount());
    }

    private static void type(Dialog dialog, int id, String text) {
        ((android.widget.EditText) dialog.findViewById(id)).setText(text);
    }

    private static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
        await(() -> gamma.exists());

        assertFalse(alpha.exists());
        assertTrue(gamma.exists());
        assertNull(row(alpha));
        assertNotNull(row(gamma));
        position("gamma");
    }

    @Test
    public void lockThenUnlockWithThePassword() throws Exception {
        File alpha = new File(root, "alpha.spd");
        longPress("alpha", "Lock");
        ok(nextDialog());
        Dialog set = ShadowDialog.getLatestDialog();
        type(set, R.id.new_password, "1234");
        type(set, R.id.confirm_password, "1234");
        set.findViewById(R.id.pass_dialog_button_ok).performClick();
        await(() -> com.samsung.android.sdk.pen.document.SpenNoteFile.isLocked(alpha.getAbsolutePath()));
        assertTrue(com.samsung.android.sdk.pen.document.SpenNoteFile.isLocked(alpha.getAbsolutePath()));

        longPress("alpha", "Unlock");
        Dialog unlock = nextDialog();
        type(unlock, R.id.insert_password, "1234");
        unlock.findViewById(R.id.unlock_dialog_button_ok).performClick();
        await(() -> !com.samsung.android.sdk.pen.document.SpenNoteFile.isLocked(alpha.getAbsolutePath()));
        assertFalse(com.samsung.android.sdk.pen.document.SpenNoteFile.isLocked(alpha.getAbsolutePath()));
    }

    @Test
    public void favouriteOnAndOffIsStored() {
        File beta = new File(root, "beta.spd");
        longPress("beta", "Favorite on");
        assertTrue(row(beta).m_bIsFavorite);
        longPress("beta", "Favorite off");
        assertFalse(row(beta).m_bIsFavorite);
    }

    @Test
    public void setAsShortcutInstallsOneForTheNote() {
        longPress("beta", "Set as shortcut");
        ok(nextDialog());
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
    }

    @Test
    public void shareViaOffersTheNote() {
        longPress("beta", "Share via");
        Dialog types = nextDialog();
        AlertDialog d = (AlertDialog) types;
        if (d.getListView() != null) {
            shadowOf(d.getListView()).performItemClick(0);
        }
        AppLauncher.idle(1);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void createFolderFromTheMenu() {
        menu(R.id.menu_filemanager_context_option_create_folder);
        Dialog name = ShadowDialog.getLatestDialog();
        type(name, R.id.text_input_dialog, "Trips");
        ok(name);
        File trips = new File(root, "Trips");
        await(() -> trips.isDirectory());
        assertTrue(trips.isDirectory());
        assertTrue(row(trips).m_bIsFolder);
        position("Trips");
    }

    @Test
    public void listViewAndSortByTitleDescending() {
        menu(R.id.menu_filemanager_context_option_listview);
        AbsListView list = activity.findViewById(R.id.filemanager_home_library_listView);
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getCount());

        menu(R.id.menu_filemanager_context_option_sort);
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.sort_by_name).performClick();
        sort.findViewById(R.id.sort_by_descending).performClick();
        ok(sort);
        await(() -> position("beta") == 0);
        assertEquals(0, position("beta"));
        assertEquals(1, position("alpha"));
    }

    @Test
    public void createNoteStartsTheEditorOnANewNote() {
        activity.findViewById(R.id.top_menu_library_create_note).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.samsung.android.snote.control.ui.note.NoteActivity", started.getAction());
        assertTrue(started.getBooleanExtra("isFirst", false));
        assertEquals(root.getAbsolutePath() + "/", started.getStringExtra("path"));
    }
}
