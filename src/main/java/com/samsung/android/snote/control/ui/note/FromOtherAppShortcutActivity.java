/*
 * Opens a note from a home-screen shortcut. onCreate either calls openShortcutNote directly or
 * first starts SetupWizardActivity for result (request 101), and onActivityResult then opens the
 * note or finishes. openShortcutNote reads the path, name and page index from a MAIN intent of
 * type "SHORTCUT" and checks that the file is a valid note. A locked note gets a PasswordDialog
 * that reports to ShortcutCallback, a quick note goes to a service, and any other note starts a
 * ShortcutLoadTask. The fields noteName, notePath, page and amhoData hold the state that
 * startNoteActivity later packs into the note-screen intent.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.init.NoteTextUtil;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;
import com.samsung.android.snote.control.ui.dialog.PasswordDialog;
import com.samsung.android.snote.control.ui.settings.SetupWizardActivity;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.debuglog.Logger;

import java.io.File;
import java.util.List;

public class FromOtherAppShortcutActivity extends Activity
{
    /**
     * Set to this activity in onCreate before anything else runs, so dialogs and prefs built from
     * it need onCreate to have run first.
     */
    Context appContext;
    AlertDialog notFoundDialog;

    String noteName;
    String notePath;
    String fullPath;
    /**
     * When non-null, startNoteActivity forwards it as the "amho" extra; nothing in this class
     * assigns it.
     */
    String amhoData;
    private PasswordDialog password;
    /**
     * Reused by startLoadTask until it reaches FINISHED; onPause checks it for a running load.
     */
    ShortcutLoadTask loadTask;

    private Intent intent;
    /**
     * Stays -1 when the shortcut intent carries no "pageindex" extra, and is passed on unchanged
     * as the page index.
     */
    int page = -1;
    /**
     * Holds the result of isNoteLocked, so true here means the password dialog is shown.
     */
    boolean loadable = false;

    /**
     * Shows the dialog telling that the note could not be found.
     */
    static void showItemNotFoundDialog(FromOtherAppShortcutActivity activity, int code)
    {
        // Builds the dialog on appContext, which is this activity itself, and keeps it in
        // notFoundDialog; ShortcutErrorClickListener handles the OK button.
        activity.notFoundDialog = new AlertDialog.Builder(activity.appContext).setTitle(R.string.string_item_not_found)
                .setMessage(R.string.string_note_not_found_it_may_have_been_moved_desc).setCancelable(true)
                .setPositiveButton(R.string.string_ok, new ShortcutErrorClickListener(activity)).create();
        activity.notFoundDialog.show();
    }

    /**
     * All three arguments are ignored, so the task always runs with null path, page and mode, the
     * same as the unlocked path in openShortcutNote.
     */
    static void startDefaultLoadTask(FromOtherAppShortcutActivity activity, String path, String refreshPage,
            String mode)
    {
        activity.startLoadTask(null, null, null);
    }

    /**
     * Returns the number of activities in the top running task.
     */
    static int getTopTaskActivityCount(FromOtherAppShortcutActivity activity)
    {
        // getRunningTasks lists at most 10 tasks with the most recent first, so index 0 is the top
        // task; a null or empty list gives 0.
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(10);
        return runningTasks != null && runningTasks.size() > 0 ? runningTasks.get(0).numActivities : 0;
    }

    /**
     * Opens the shortcut note in the note screen and closes this activity.
     */
    static void startNoteActivity(FromOtherAppShortcutActivity activity)
    {
        // The intent is implicit and carries only an action string, so resolveActivity decides
        // whether any handler exists.
        Intent noteIntent = new Intent();
        noteIntent.putExtra("path", activity.notePath);
        noteIntent.putExtra("name", activity.noteName);
        noteIntent.putExtra("pageindex", activity.page);
        if (activity.amhoData != null)
        {
            noteIntent.putExtra("amho", activity.amhoData);
        }
        noteIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
        if (noteIntent.resolveActivity(activity.getPackageManager()) != null)
        {
            try
            {
                activity.startActivity(noteIntent);
            }
            catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        // Runs whether or not the note screen started, so this activity never stays open after a
        // hand-off attempt.
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be set first, because SetupWizardPrefs and every dialog here are built on
        // appContext.
        appContext = this;
        this.intent = getIntent();

        // The note opens at once when the wizard prefs report enabled or the intent is
        // ACTION_VIEW; in every other case the wizard runs first.
        if (new SetupWizardPrefs(this.appContext).isEnabled())
        {
            openShortcutNote();
        }
        else if (this.intent.getAction().equals(Intent.ACTION_VIEW))
        {
            openShortcutNote();
        }
        else
        {
            Intent wizardLaunchIntent = new Intent(this, SetupWizardActivity.class);
            // Gives the wizard this class's simple name under "startAct"; request code 101 is the
            // one onActivityResult handles.
            wizardLaunchIntent.putExtra("startAct", "FromOtherAppShortcutActivity");
            startActivityForResult(wizardLaunchIntent, 101);
        }
    }

    /**
     * Static method to start Quick Memo.
     * @param appContext, the context for Quick Memo
     * @param multiNoteExtra, the path of multiNote
     * @param addPageIndex, the MHO data to add another page on Quick Memo. If
     *            not, this parameter is set to null
     */
    static boolean startQuickMemoService(Context appContext, String multiNoteExtra,
            String addPageIndex)
    {
        // The explicit component fixes the service class by name, so the action string does not
        // need resolving; the method always returns true, whatever the start call does.
        ComponentName com = new ComponentName("com.samsung.android.snote",
                "com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
        Intent qmService = new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(com);

        qmService.putExtra("isFromQuickMemo", true);
        qmService.putExtra("pathFromQuickMemo", multiNoteExtra);

        // The "amho" extra is added only when a value is given; a null leaves it out entirely.
        if (addPageIndex != null)
        {
            qmService.putExtra("amho", addPageIndex);
        }
        appContext.startService(qmService);
        return true;
    }

    private void openShortcutNote()
    {

        // create new folder for storing of snote data
        String pathDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/SnoteData/";
        // A screenWidth of 0 is taken to mean CommonUtils has not been initialised yet; the
        // application context is passed so the activity is not held.
        if (CommonUtils.screenWidth == 0)
        {
            CommonUtils.init(this.appContext.getApplicationContext());
        }
        File newdir = new File(pathDir);
        // exists() short-circuits, so mkdirs runs only for a missing folder; a failure is only
        // logged and the note still opens.
        if (!(newdir.exists() || newdir.mkdirs()))
        {
            Logger.error("CheckExecutionActivity", "Could not create directories!");
        }

        // get note name and folder path from Intent

        if (this.intent.getAction().equals(Intent.ACTION_MAIN))
        {
            // Only a MAIN intent whose type is exactly "SHORTCUT" is handled; any other action or
            // type falls through with no effect.
            if (this.intent.getType() != null && this.intent.getType().equals("SHORTCUT"))
            {
                notePath = this.intent.getStringExtra("path");
                noteName = this.intent.getStringExtra("name");

                // Keeps the current page (-1) as the default when the extra is absent.
                page = this.intent.getIntExtra("pageindex", page);
                // Plain concatenation, so notePath must end with a separator: "/notes/" + "a.b"
                // gives "/notes/a.b".
                fullPath = notePath + noteName;
                if (NoteTextUtil.isValidNoteFile(fullPath))
                {
                    loadable = FileInfoHelper.getInstance().isNoteLocked(fullPath);

                    // check password
                    if (loadable)
                    {
                        // Assumes noteName contains a dot: "a.b.c" gives index 3 and title "a.b";
                        // with no dot lastIndexOf returns -1 and substring throws.
                        String name = noteName.substring(0, noteName.lastIndexOf("."));
                        password = new PasswordDialog(this, name, fullPath, 0);

                        // The callback is attached before show so the dialog's result reaches
                        // ShortcutCallback.
                        this.password.callback = new ShortcutCallback(this);
                        this.password.show();
                    }
                    else
                    {
                        // Quick notes never use the load task: the service opens them and this
                        // activity finishes right away.
                        if (CommonUtils.isQuickNote(fullPath))
                        {
                            startQuickMemoService(this.appContext, fullPath, null);
                            this.finish();
                        }
                        else
                        {
                            startLoadTask(null, null, null);
                        }
                    }

                }
                else
                {
                    // For an invalid file, the OK listener and the key listener take over, and the
                    // return leaves the activity open behind the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.string_attention);
                    builder.setMessage(R.string.string_note_not_found_it_may_have_been_moved_desc);
                    builder.setPositiveButton(android.R.string.ok,
                            new ShortcutMainHomeClickListener(this));
                    builder.setOnKeyListener(new ShortcutBackKeyListener(this));
                    builder.show();

                    return;
                }
            }

        }
    }

    /**
     * Start the {@code S Note} Load task
     */
    final void startLoadTask(String path, String refreshPage, String mode)
    {
        // A new AsyncTask is made only when none exists or the old one is FINISHED, because a task
        // can be executed once; executing one that is still RUNNING throws IllegalStateException.
        if (this.loadTask == null || this.loadTask.getStatus() == AsyncTask.Status.FINISHED)
        {
            this.loadTask = new ShortcutLoadTask(this, this.appContext);
        }

        this.loadTask.execute(path, refreshPage, mode);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Brings the keyboard back for a password dialog that is still on screen when the activity
        // returns.
        if (this.password != null)
        {
            if (this.password.isShowing() == true)
            {
                this.password.showKeyboardDelayed();
            }
        }
    }

    @Override
    protected void onPause()
    {
        if (this.loadTask != null)
        {
            // Only a RUNNING task is handled; a PENDING or FINISHED one is left alone.
            if (this.loadTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                // A zero delay still posts to the main looper, so CancelTaskRunnable2 runs after
                // onPause has returned.
                new Handler().postDelayed(new CancelTaskRunnable2(this), 0);
            }
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        switch (requestCode)
        {
            // Result of the setup wizard: RESULT_OK retries openShortcutNote, and any other
            // result, including a cancel, closes this activity.
            case 101:
            {
                if (resultCode == RESULT_OK)
                {
                    openShortcutNote();
                }
                else
                {
                    this.finish();
                    return;
                }
            }
                break;

            // Other request codes are ignored.
            default:
            {
            }
                break;
        }
    }
}
