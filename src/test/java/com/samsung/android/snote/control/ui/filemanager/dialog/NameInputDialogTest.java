/*
 * Tests of NameInputDialog in its two modes: mode 1 renames an existing note, given the note's
 * path and extension, and mode 0 names a new folder inside a directory, given no extension. Each
 * test wires the recorder as resultListener, sets or reads inputField, then calls the static
 * confirmName directly instead of tapping a button. The recorder writes into chosen, so the tests
 * can tell which callback fired and with what. Files are made in a TemporaryFolder so that name
 * clashes are set up on a real file system.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Renaming a note and naming a new folder in the library go through NameInputDialog. */
@RunWith(RobolectricTestRunner.class)
public class NameInputDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    /**
     * Slot 0 holds the single path from onPathChosen; slots 1 and 2 hold the old and new names
     * from onPathsChosen. A slot left null means that callback never ran.
     */
    private final String[] chosen = new String[3];

    private final PathCallback recorder = new PathCallback() {
        @Override
        public void onPathChosen(String str) {
            chosen[0] = str;
        }

        @Override
        public void onPathsChosen(String str, String str2, boolean z) {
            chosen[1] = str;
            chosen[2] = str2;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void renameReportsOldAndNewName() throws Exception {
        File dir = tmp.newFolder("notes");
        new File(dir, "a.spd").createNewFile();
        // The note must exist on disk before the dialog is built, since its name is what the
        // dialog starts from.
        NameInputDialog dialog = new NameInputDialog(activity, new File(dir, "a.spd").getPath(), ".spd", 1);
        dialog.resultListener = recorder;
        dialog.show();
        // The field is filled with the file name minus its extension, so "a.spd" shows as "a".
        assertEquals("a", dialog.inputField.getText().toString());

        dialog.inputField.setText("trip");
        NameInputDialog.confirmName(dialog);

        // Both names reach onPathsChosen without the ".spd" extension.
        assertEquals("a", chosen[1]);
        assertEquals("trip", chosen[2]);
    }

    @Test
    public void renameToATakenNameSuggestsAFreeOneAndWaits() throws Exception {
        File dir = tmp.newFolder("notes");
        new File(dir, "a.spd").createNewFile();
        new File(dir, "b.spd").createNewFile();
        // With b.spd and b_1.spd present, "B" clashes with b.spd and "B_1" clashes with b_1.spd,
        // so the first free suggestion is "B_2".
        new File(dir, "b_1.spd").createNewFile();
        NameInputDialog dialog = new NameInputDialog(activity, new File(dir, "a.spd").getPath(), ".spd", 1);
        dialog.resultListener = recorder;
        dialog.show();

        // Names clash without regard to case.
        dialog.inputField.setText("B");
        NameInputDialog.confirmName(dialog);

        assertEquals("B_2", dialog.inputField.getText().toString());
        // The dialog keeps the suggestion in its field and calls no callback, so the user must
        // confirm again.
        assertNull(chosen[1]);
    }

    @Test
    public void newFolderGetsTheFirstFreeDefaultName() throws Exception {
        File dir = tmp.newFolder("library");
        new File(dir, "Folder").mkdir();
        // The dialog is never shown here; the constructor alone fills inputField, and "Folder"
        // already existing pushes the default to "Folder_1".
        NameInputDialog dialog = new NameInputDialog(activity, dir.getPath(), null, 0);
        dialog.resultListener = recorder;
        assertEquals("Folder_1", dialog.inputField.getText().toString());

        NameInputDialog.confirmName(dialog);

        // In folder mode the chosen name arrives through onPathChosen, not onPathsChosen.
        assertEquals("Folder_1", chosen[0]);
    }
}
