/*
 * Opens a note from a home-screen shortcut, and returns notes or pages picked in child activities
 * to the app that called it. onCreate shows the setup wizard first unless it has already run or
 * the intent is a plain view. startAction then checks the shortcut's file and, for a locked note,
 * asks for the password. CheckNoteAsyncTask shows a progress dialog, waits for any open note
 * instance to close, and then either starts the note screen or shows a not-found warning. Results
 * from child activities are turned into EXTRA_STREAM or EXTRA_TEXT results in onActivityResult.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;
import com.samsung.android.snote.control.ui.filemanager.dialog.InsertPasswordDialog;
import com.samsung.android.snote.control.ui.homescreenwidget.HomescreenWidgetProvider;
import com.samsung.android.snote.control.ui.settings.SetupWizardActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckShortcutActivity extends Activity {

    private String mFromApp;
    private String mFileType;
    private String mReturnType;
    private Context mContext;
    /**
     * Holds at most one task at a time; it is replaced once it has finished and cancelled by
     * onPause while running.
     */
    private CheckNoteAsyncTask mCheckNote;
    private Intent mIntent;
    /**
     * Says where the launch came from. In this file it is only ever set to START_FROM_SHORTCUT,
     * which both onPreExecute and startNote test.
     */
    private int mStartFrom;
    private AlertDialog mWarningDialog;
    /**
     * Stays null for an unlocked note; it is set only after the password dialog reports success,
     * and startNote forwards it only when it is non-null.
     */
    private String mPassword;
    private String mNoteName;
    private String mNotePath;
    /**
     * -1 is the default page index, used when the shortcut intent has no "pageindex" extra.
     */
    private int mPageIdIndex = -1;

    /**
     * Integer codes shared by the activity and its task: request codes for child activities, check
     * results from the background task, and launch-origin modes.
     */
    private static class CheckExecutionCommon {

        private static final int REQUEST_PICK_NOTE = 101;
        private static final int REQUEST_CREATE_NOTE = 102;
        private static final int REQUEST_SETUPWIZARD = 103;

        /**
         * The task returns these codes as Integer; onPostExecute starts the note on SUCCESS and
         * shows the same warning for every other code.
         */
        private static final int CHECK_RESULT_FAIL = 0;
        private static final int CHECK_RESULT_SUCCESS = 1;
        private static final int CHECK_RESULT_NO_FILE = 2;
        private static final int CHECK_RESULT_NO_PAGE = 3;
        private static final int CHECK_RESULT_WRONG_PASSWORD = 4;

        private static final int START_FROM_IMAGE = 1;
        private static final int START_FROM_TEXT = 2;
        private static final int START_FROM_VIDEO = 3;
        private static final int START_FROM_HOMESCREENWIDGET = 6;
        private static final int START_FROM_GET_CONTENTS = 7;
        private static final int START_FROM_SHORTCUT = 8;
        private static final int UNSUPPORTED = 0;
        private static final int START_FROM_MULTIPLE = 11;
        private static final int START_FROM_VIEW = 10;
    }

    /**
     * The wizard runs first unless the stored flag shows it is enabled. When it runs,
     * onActivityResult calls startAction on RESULT_OK and finishes on any other result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mIntent = getIntent();

        SharedPreferences setupWiz_pref = mContext.getSharedPreferences(FileInfo.SETUPWIZARD_PREF, Context.MODE_PRIVATE);
        if (setupWiz_pref.getBoolean(FileInfo.ISENABLED, false)) {
            startAction();
        } else {
            // if view file, start note directy
            if (mIntent.getAction().equals(Intent.ACTION_VIEW)) {
                startAction();
            } else {
              Intent setupWizard = new Intent(this, SetupWizardActivity.class);
                setupWizard.putExtra("startAct", "CheckExecutionActivity");
                startActivityForResult(setupWizard, CheckExecutionCommon.REQUEST_SETUPWIZARD);
            }
        }
    }

    /**
     * Cancelling with interrupt wakes the task's sleep loop so it can return early; AsyncTask then
     * calls onCancelled instead of onPostExecute.
     */
    @Override
    protected void onPause() {
        if (mCheckNote != null && mCheckNote.getStatus() == AsyncTask.Status.RUNNING) {
            mCheckNote.cancel(true);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCheckNote != null && mCheckNote.isCancelled()) {
            mCheckNote = new CheckNoteAsyncTask(mContext);
            mCheckNote.execute();
        }
    }

    /**
     * Only handles shortcut intents; any other action passes through this method without doing
     * anything.
     */
    protected void startAction() {
        // The data folder is created if it is missing; a mkdirs failure is only logged and the
        // launch goes on.
        String snoteFolderPath=android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/SnoteData/";

        // A zero screen width is taken to mean Common has not been initialised yet for this
        // process.
        if (0 == Common.SCREEN_WIDTH) {
            Common.init(mContext.getApplicationContext());
        }

        File snoteFolder = new File(snoteFolderPath);
        if (!snoteFolder.exists()) {
            if (!snoteFolder.mkdirs()) {
                Log.e("CheckExecutionActivity", "Could not create directories!");
            }
        }

        String action = mIntent.getAction();

        if (action.equals(Intent.ACTION_MAIN) && mIntent.getType().equals("SHORTCUT")) {  // Shortcut
            // execute note
            mNotePath = mIntent.getStringExtra("path");
            mNoteName = mIntent.getStringExtra("name");
            setPageIndex(mIntent.getIntExtra("pageindex", mPageIdIndex));

            // Path and name are joined directly, so the path extra must end with a separator, e.g.
            // "/notes/" + "a.snb" gives "/notes/a.snb".
            String nFullPath = mNotePath + mNoteName;

            if (FileInfo.getInstance().isValid(nFullPath)) {
                mStartFrom = CheckExecutionCommon.START_FROM_SHORTCUT;

                boolean isLocked = FileInfo.getInstance().isLocked(nFullPath);
                if (isLocked) {
                	// The extension is cut at the last dot for the dialog title, e.g.
                	// "Memo.v2.snb" becomes "Memo.v2".
                	int divider = mNoteName.lastIndexOf(".");
                	String cutname=mNoteName.substring(0, divider);
                    InsertPasswordDialog checkLockPasswordDialog = new InsertPasswordDialog(this, cutname, nFullPath, 0);
                    checkLockPasswordDialog.setOnPasswordDialogListener(new InsertPasswordDialog.OnInsertPasswordDialogListener() {
                        @Override
                        public void onPasswordCompletion(String filename, String path, String password, int itemID, boolean result) {
                            // A correct password starts the task; a wrong or cancelled one ends
                            // the activity without opening anything.
                            if (result) {
                            	mPassword = password;
                                startAsyncTask(null, null, null);
                            } else {
                    			finish();
                            }
                        }
                    });
                    checkLockPasswordDialog.showDialog();
                } else {
                    startAsyncTask(null, null, null);
                }
            } else {
            	showNoteFileNotFoundDlg();
            }
        }
    }

	/**
	 * An AsyncTask instance can run only once, so a new one is made when none exists or the last
	 * has finished. The null arguments are never read by doInBackground.
	 */
	private void startAsyncTask(String path, String pageId, String password) {
        if (mCheckNote == null || mCheckNote.getStatus() == AsyncTask.Status.FINISHED) {
            mCheckNote = new CheckNoteAsyncTask(mContext);
        }

        mCheckNote.execute(path, pageId, password);
    }

    /**
     * Request codes decide the branch. REQUEST_CREATE_NOTE can fall through into
     * REQUEST_PICK_NOTE, and START_FROM_GET_CONTENTS also serves as a request code here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CheckExecutionCommon.REQUEST_SETUPWIZARD: {
                if (resultCode == RESULT_OK) {
                	startAction();
                } else {
                    finish();
                }
                break;
            }
            case CheckExecutionCommon.REQUEST_CREATE_NOTE:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        Bundle resultData = data.getExtras();
                        int pageCount = resultData.getInt("page_count");
                        String noteName = resultData.getString("noteName");
                        // A created note with more than one page first sends the user to
                        // SelectPageActivity. Its answer comes back as REQUEST_PICK_NOTE, and the
                        // break skips the fall-through for now.
                        if (pageCount > 1) {
                            Intent startIntent = new Intent();
                            startIntent.setClass(mContext, SelectPageActivity.class);
                            startIntent.putExtra("selectedNote", noteName);
                            startIntent.putExtra("app_name", mFromApp);
                            startIntent.putExtra("received_send_type", mFileType);
                            startIntent.putExtra("ReturnType", mReturnType);
                            startActivityForResult(startIntent, CheckExecutionCommon.REQUEST_PICK_NOTE);
                            break;
                        }
                    }
                }
                // else fall through and pick note
            case CheckExecutionCommon.REQUEST_PICK_NOTE:
                if (resultCode == RESULT_OK) {
                    Intent result = new Intent();
                    if (data != null && data.getExtras() != null) {
                        Bundle resultData = data.getExtras();
                        String selectNote = resultData.getString("noteName");
                        String pageID = resultData.getString("page_id");
                        boolean isLock = resultData.getBoolean("SnbFileLock");
                        // The "SPlanner" caller gets a single note Uri in EXTRA_STREAM, plus the
                        // page id, a thumbnail Uri and the lock flag as separate extras.
                        if (mFromApp != null && mFromApp.equals("SPlanner")) {

                            String thumbnail = resultData.getString("thumbnail");
                            Uri thumbnailUri = Uri.fromFile(new File(thumbnail));
                            Uri noteUri = Uri.fromFile(new File(selectNote));
                            result.putExtra(Intent.EXTRA_STREAM, noteUri);
                            result.putExtra("page_id", pageID);
                            result.putExtra("thumbnail", thumbnailUri);
                            result.putExtra("SnbFileLock", isLock);
                        } else {
                            // Other callers get a Uri list. "Imageonly" yields just the thumbnail
                            // file. A null return type yields the thumbnail list if there is one,
                            // else the note file. Any other return type yields an empty list.
                            ArrayList<Uri> uris = new ArrayList<Uri>();
                            if (mReturnType != null && mReturnType.equals("Imageonly")) {
                                uris.add(Uri.fromFile(new File(resultData.getString("thumbnail"))));
                            } else if (mReturnType == null) {
                                // The check reads the intent extra, then the same list is taken
                                // from the extras bundle, replacing the empty list made above.
                                if (data.getParcelableArrayListExtra("thumbnail") != null ) {
                                    uris = resultData.getParcelableArrayList("thumbnail");
                                } else if (selectNote != null) {
                                    uris.add(Uri.fromFile(new File(selectNote)));
                                }
                            }
                            result.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        }
                        setResult(RESULT_OK, result);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                } else {
                    setResult(RESULT_CANCELED);
                }
                // Every path through the pick branch sets a result first and then finishes, so the
                // caller always gets an answer.
                finish();
                break;
            // Copies EXTRA_TEXT and the "thumbnail" list back as the result when present; a
            // missing list simply leaves EXTRA_STREAM unset.
            case CheckExecutionCommon.START_FROM_GET_CONTENTS: {
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        Bundle resultData = data.getExtras();
                        Intent result = new Intent();
                        String extraStr = resultData.getString(Intent.EXTRA_TEXT);
                        if (extraStr != null) {
                            result.putExtra(Intent.EXTRA_TEXT, extraStr);
                        }
                        ArrayList<Parcelable> extraStream = resultData.getParcelableArrayList("thumbnail");
                        if (extraStream != null) {
                            result.putParcelableArrayListExtra(Intent.EXTRA_STREAM, extraStream);
                        }
                        setResult(RESULT_OK, result);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
            }
            default:
                break;
        }
    }

    public int getStartMode() {
        return mStartFrom;
    }

    public void setPageIndex(int index) {
        mPageIdIndex = index;
    }

    /**
     * The type argument does not change the dialog: every failure code shows the same not-found
     * title and message, and OK finishes the activity.
     */
    private void showWarningDialog(int type) {
        mWarningDialog = new AlertDialog.Builder(mContext).setTitle(R.string.string_item_not_found)
                .setMessage(R.string.string_note_not_found_it_may_have_been_moved_desc).setCancelable(true)
                .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        mWarningDialog.dismiss();
                        ((Activity) mContext).finish();
                    }
                }).create();
        mWarningDialog.show();
    }

    /**
     * Only the shortcut mode builds and starts the note intent and finishes here. The widget is
     * notified that a note started whatever the mode.
     */
    private void startNote() {
        Intent startIntent = new Intent();
        if (mStartFrom == CheckExecutionCommon.START_FROM_SHORTCUT) {
            startIntent.putExtra("name", mNoteName);
            startIntent.putExtra("path", mNotePath);
            startIntent.putExtra("pageindex", mPageIdIndex);

            if (mPassword != null) {
            	startIntent.putExtra("amho", mPassword);
            }
            startIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
            startIntent.setPackage(getPackageName());
            startActivity(startIntent);
            finish();
        }
        HomescreenWidgetProvider.sendWidgetNoteStarted();
    }

    /**
     * Maps FileInfo's result enum to the int codes used by onPostExecute; any value not matched
     * keeps the FAIL default.
     */
    private int convertCheckResultToInteger(FileInfo.CheckResult src) {
        int ret = CheckExecutionCommon.CHECK_RESULT_FAIL;
        switch (src) {
            case CHECK_RESULT_FAIL:
                ret = CheckExecutionCommon.CHECK_RESULT_FAIL;
                break;

            case CHECK_RESULT_SUCCESS:
                ret = CheckExecutionCommon.CHECK_RESULT_SUCCESS;
                break;

            case CHECK_RESULT_NO_FILE:
                ret = CheckExecutionCommon.CHECK_RESULT_NO_FILE;
                break;

            case CHECK_RESULT_NO_PAGE:
                ret = CheckExecutionCommon.CHECK_RESULT_NO_PAGE;
                break;

            case CHECK_RESULT_WRONG_PASSWORD:
                ret = CheckExecutionCommon.CHECK_RESULT_WRONG_PASSWORD;
                break;
        }
        return ret;

    }

    /**
     * Gets the activity count of the first running task returned, which is the task on top.
     */
    private int checkActivityCount() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(10);
        return rti.get(0).numActivities;
    }

    private void showNoteFileNotFoundDlg() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        ab.setTitle(R.string.string_attention);
        ab.setMessage(R.string.string_note_not_found_it_may_have_been_moved_desc);

        ab.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // When this activity is alone in its task, OK first opens MainHomeActivity, so
                // finishing does not simply close the task. Otherwise it just finishes.
                if (checkActivityCount() == 1) {
                    Intent startIntent = new Intent();
                    startIntent.setClass(mContext, MainHomeActivity.class);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(startIntent);
                }
                finish();
            }
        });

        // Back closes the dialog and finishes without opening the home screen, and returns true to
        // consume the key.
        ab.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean retVal = false;
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finish();
                    retVal = true;
                }
                return retVal;
            }
        });
        ab.show();
    }

    // ////////////////////////////////////////////////////////////////////////
    // AsyncTask
    // ////////////////////////////////////////////////////////////////////////
    private class CheckNoteAsyncTask extends AsyncTask<String, Void, Integer> {
        /**
         * Shadows the outer mContext; both refer to the same activity, since startAsyncTask passes
         * it in.
         */
        private final Context mContext;
        private ProgressDialog mProgress;
        private Note mNote;
        boolean isActivityAlive;

        /**
         * The progress dialog cannot be cancelled by the user, so it closes only in onPostExecute
         * or onCancelled.
         */
        public CheckNoteAsyncTask(Context context) {
            this.mContext = context;
            mProgress = new ProgressDialog(mContext);
            mProgress.setMessage(getResources().getString(R.string.string_loading_dot_dot_dot));
            mProgress.setIndeterminate(true);
            mProgress.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isCancelled()) {
                return;
            }
            mNote = new Note();
            // If a note instance is already initialised, finish broadcasts are sent and the
            // progress dialog shown. If none is, nothing is shown and the background loop exits at
            // once.
            isActivityAlive = mNote.isInitialized();

            if (isActivityAlive) {
                // Widget and shortcut launches also suppress the transition, paint a white window
                // and broadcast the home screen's finish action.
                if (mStartFrom == CheckExecutionCommon.START_FROM_HOMESCREENWIDGET
                        || mStartFrom == CheckExecutionCommon.START_FROM_SHORTCUT) {
                    overridePendingTransition(0, 0);
                    getWindow().setBackgroundDrawableResource(R.color.color_white);
                    Intent sendFinishI = new Intent("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity.finish");
                    sendBroadcast(sendFinishI);
                }
                mProgress.show();

                Intent sendFinishI = new Intent("com.samsung.android.snote.control.ui.note.NoteActivity.finish");
                sendBroadcast(sendFinishI);
            }
        }

        @Override
        protected Integer doInBackground(final String... data) {

        	FileInfo.CheckResult result = FileInfo.CheckResult.CHECK_RESULT_FAIL;

        	// Polls every 300 ms until the note is no longer initialised. A cancel seen during
        	// polling returns FAIL; an interrupt is only printed, and the loop then checks
        	// isCancelled again.
        	while (mNote.isInitialized()) {
                if (isCancelled()) {
                    return CheckExecutionCommon.CHECK_RESULT_FAIL;
                }
                try {
                    // wait for closing another note instance.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        	// Any listed mode counts as success with no further check, so a shortcut launch that
        	// is not cancelled always reaches startNote.
        	if (getStartMode() == CheckExecutionCommon.START_FROM_IMAGE
                    || getStartMode() == CheckExecutionCommon.START_FROM_VIDEO
                    || getStartMode() == CheckExecutionCommon.START_FROM_TEXT
                    || getStartMode() == CheckExecutionCommon.START_FROM_MULTIPLE
                    || getStartMode() == CheckExecutionCommon.START_FROM_HOMESCREENWIDGET
                    || getStartMode() == CheckExecutionCommon.START_FROM_SHORTCUT
                    || getStartMode() == CheckExecutionCommon.START_FROM_VIEW) {
                result = FileInfo.CheckResult.CHECK_RESULT_SUCCESS;
            }

            return convertCheckResultToInteger(result);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Guards against a cancel that lands after the background work is done.
            if (isCancelled()) {
                return;
            }
            try {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                    // Cleared after dismissal so the dialog is not dismissed again in onCancelled.
                    mProgress = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == CheckExecutionCommon.CHECK_RESULT_SUCCESS) {
                startNote();

            } else if (result == CheckExecutionCommon.CHECK_RESULT_FAIL) {
                showWarningDialog(result);
            } else if (result == CheckExecutionCommon.CHECK_RESULT_NO_FILE) {
                showWarningDialog(result);
            } else if (result == CheckExecutionCommon.CHECK_RESULT_NO_PAGE) {
                showWarningDialog(result);
            } else if (result == CheckExecutionCommon.CHECK_RESULT_WRONG_PASSWORD) {
                showWarningDialog(result);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            try {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                    mProgress = null;
                }
                Toast.makeText(mContext, R.string.string_cancelled, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
