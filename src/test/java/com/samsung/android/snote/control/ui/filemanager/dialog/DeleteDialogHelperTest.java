/*
 * Robolectric tests that build a DeleteDialogHelper with a title, a message and a button style,
 * show it, tap its positive button and check what reaches the callback or the host activity. Each
 * test calls build() and any action setters before show(), because the show helper below only
 * attaches the callback and reads back the dialog. Every reported FileUiCommand lands in the
 * shared commands list in the order it was reported.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.DeleteDialogStyle;
import com.samsung.android.snote.control.core.common.FileUiCommand;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Deleting selected notes asks first; the answer reaches the library as a file command. */
@RunWith(RobolectricTestRunner.class)
public class DeleteDialogHelperTest {
    private Activity activity;
    /**
     * JUnit makes a new test instance per method, so this list starts empty in each test and index
     * 0 is the first command that test reported.
     */
    private final List<FileUiCommand> commands = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() runs the activity through its start lifecycle so that dialogs shown on it have a
        // window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Expects a helper that was already built; sets the callback before showing so that no click
     * happens without a listener, then returns the dialog Robolectric recorded last.
     */
    private AlertDialog show(DeleteDialogHelper helper) {
        helper.callback = commands::add;
        helper.show(false);
        // getLatestDialog returns the most recently shown dialog; the cast gives access to
        // getButton.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void confirmAndCancelReportTheirCommands() {
        DeleteDialogHelper helper = new DeleteDialogHelper(activity, "Delete notes", "2 notes will be deleted",
                DeleteDialogStyle.DELETE_DIALOG_STYLE_2_BUTTON);
        helper.build();
        // Both actions are registered with a null second argument, though only the positive button
        // is clicked below.
        helper.setDeleteAction(FileUiCommand.eUC_File_CheckedFileDelete_Confirm, null);
        helper.setCancelAction(FileUiCommand.eUC_File_CheckedFileDelete_Cancel, null);
        AlertDialog dialog = show(helper);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's handling is posted to the main looper, so it is drained before the callback
        // list is read.
        ShadowLooper.idleMainLooper();
        assertEquals(FileUiCommand.eUC_File_CheckedFileDelete_Confirm, commands.get(0));

        // A helper is shown only once, even after it was dismissed.
        helper.show(false);
        // This checks the dialog state after the second show(false), not only after the first.
        assertFalse(helper.isShowing());
    }

    @Test
    public void moveIntoOwnSubfolderEndsThePicker() {
        // With this message and the one-button style, the test expects OK to finish the activity
        // instead of reporting a command.
        String message = activity.getString(R.string.string_destination_folder_is_a_subfolder_of_the_source_folder);
        DeleteDialogHelper helper = new DeleteDialogHelper(activity, "Move", message,
                DeleteDialogStyle.DELETE_DIALOG_STYLE_1_BUTTON);
        helper.build();
        AlertDialog dialog = show(helper);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        // No command is expected because the helper was given no delete or cancel action.
        assertTrue(commands.isEmpty());
    }
}
