/*
 * Receives launches from other apps, widgets and the system, turns each incoming intent into a
 * note file location, and hands it to the note editor or back to the caller. onCreate, or onResume
 * for the save-as-note action, runs checkSetupAndStart, which either starts the setup wizard or
 * calls handleIntent. handleIntent picks a branch by action, MIME type and data, fills filePath,
 * folderPath, fileName, pageId and the numeric launchType, and then opens, converts, asks for a
 * password or shows a confirmation dialog. openFile and runSaveTask either feed a CheckNoteTask or
 * call launchNoteActivity, which builds the editor intent whose extras depend on launchType.
 * onActivityResult continues the flow after the wizard, template-note creation and page selection.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.common.NoteFileUtils;
import com.samsung.android.snote.control.core.filemanager.FileCheckResult;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.note.NoteRegistry;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.ResolverUtils;
import com.samsung.android.snote.control.core.resolver.ResourcesUri;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteNoteFetchTask;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;
import com.samsung.android.snote.control.ui.convert.FileConversionController;
import com.samsung.android.snote.control.ui.dialog.PasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;
import com.samsung.android.snote.control.ui.filemanager.dialog.AutoSaveDialog;
import com.samsung.android.snote.control.ui.settings.SetupWizardActivity;
import com.samsung.android.snote.control.ui.widget.WidgetProvider;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.plugin.PluginRegistry;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Launch state lives in instance fields that handleIntent and its helpers write and
 * launchNoteActivity reads later, so they must be filled before the editor intent is built; the
 * non-private fields are also reachable from other classes in the package.
 */
public class FromOtherAppNoteActivity extends Activity
{
    /**
     * Starts as TYPE_NONE and becomes TYPE_CALL_ASYNC_TASK once runSaveTask has executed the check
     * task; onWindowFocusChanged logs it.
     */
    AsyncTaskState callType = AsyncTaskState.TYPE_NONE;
    /**
     * Set to the activity itself in onCreate; dialogs, toasts, preference reads and database calls
     * all go through it, so it is null until onCreate has run.
     */
    Context context;
    /**
     * Holds the alert built by showNoteNotFoundDialog, so the activity keeps a reference to the
     * dialog it is showing.
     */
    AlertDialog dialog;
    /**
     * Full path of the note being handled, built from a URI, a database record or folderPath plus
     * fileName; in the extension checks of the typed VIEW branches, a null value leads to the
     * invalid-format toast and finish.
     */
    String filePath;
    /**
     * Reused across calls until it has finished; onPause posts a CancelTaskRunnable while it is
     * still running.
     */
    CheckNoteTask saveTask;

    /**
     * Passed to every FileConversionController started here, so every .snb conversion reports back
     * through this one listener object.
     */
    private final EventCallback fileListener = new FinishListener(this);
    /**
     * Given to the fetch task that is started when no local database record matches the requested
     * guid.
     */
    private final EventCallback syncListener = new ActivityEventListener(this);
    /**
     * Created in checkSetupAndStart and dropped in onDestroy; generateNoteName dereferences it, so
     * launch type 6 and template-note creation rely on checkSetupAndStart having run first.
     */
    private SetupWizardPrefs setupHelper; 
    /**
     * Forwarded as the "forceRecover" extra by launch types 1 in view mode, 2, 3 and 5; it starts
     * as false.
     */
    boolean forceRecover = false;
    /**
     * Launch kind set in handleIntent and switched on in launchNoteActivity: 1 views an .spd or
     * creates a template note, 2 comes from a guid or content lookup, 3 is a widget or
     * experience-kit edit, 4 a .snb conversion, 5 an open by path, 6 a call memo, 7 save as note.
     * launchNoteActivity has no case for 4, and runSaveTask skips the check task for 3 and 5 when
     * NoteRegistry reports no notes.
     */
    int launchType;
    /**
     * Page to open, taken from the "page_id" extra or from the second ";"-separated part of the
     * data string; it is passed to openFile and sent to the editor only by launch type 5.
     */
    String pageId;
    /**
     * Sent as the "amho" extra by launch types 1, 2, 3 and 5 when not null; case 7 reads its own
     * local value from the incoming intent instead of this field.
     */
    String amho;

    /**
     * Maps a file check outcome to an integer: success 1, no file 2, no page 3, wrong password 4,
     * and 0 for any other value.
     */
    static int toResultCode(FromOtherAppNoteActivity activity, FileCheckResult result)
    {
        int code = 0;
        switch (result)
        {
        case CHECK_RESULT_SUCCESS:
            code = 1;
            break;
        case CHECK_RESULT_NO_FILE:
            code = 2;
            break;
        case CHECK_RESULT_NO_PAGE:
            code = 3;
            break;
        case CHECK_RESULT_WRONG_PASSWORD:
            code = 4;
            break;
        default:
            break;
        }
        return code;
    }

    /**
     * Builds a cancelable not-found alert whose OK button gets a FinishOnClickListener for the
     * same activity, stores it in activity.dialog and shows it; activity.context must already be
     * set, so this works only after onCreate.
     */
    static void showNoteNotFoundDialog(FromOtherAppNoteActivity activity, int code)
    {
        activity.dialog = new AlertDialog.Builder(activity.context).setTitle(R.string.string_item_not_found)
                .setMessage(R.string.string_note_not_found_it_may_have_been_moved_desc).setCancelable(true)
                .setPositiveButton(R.string.string_ok, new FinishOnClickListener(activity)).create();
        activity.dialog.show();
    }

    /**
     * Returns true only when the file existed and File.delete succeeded; only then is its row
     * removed through FileDbOperation and a one-element path list sent to
     * CommonUtils.notifyDbDeletedList. A missing file or a failed delete returns false and leaves
     * the database as it was.
     */
    static boolean deleteNoteFile(FromOtherAppNoteActivity activity, File file)
    {
        boolean deleted;
        if (file.exists() && file.delete())
        {
            FileDbOperation.removeFile(activity.context, file.getAbsolutePath());
            ArrayList<String> paths = new ArrayList<>();
            paths.add(file.getAbsolutePath());
            CommonUtils.notifyDbDeletedList(activity.context, paths);
            deleted = true;
        }
        else
        {
            deleted = false;
        }
        return deleted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.info("FromOtherAppNoteActivity", "ON CREATE!");

        this.context = this;
        // Kept in a field because handleIntent may swap it for a rebuilt VIEW intent when a viewed
        // .snb is missing; later reads then see the replacement, and extras of the original intent
        // are no longer visible.
        this.intent = getIntent();
        // fromExperienceKit is a Boolean object that launch type 3 unboxes when adding it as an
        // extra, so it gets a non-null value here before any branch runs.
        fromExperienceKit = false;
        // Runs after intent is stored because the layout depends on the "from_widget" extra of
        // that intent.
        applyWindowLayout();

        // save-as-note requests are started from onResume
        if (!isSaveAsNoteAction()) {
        	checkSetupAndStart();
        }
    }

    /**
     * Every launch passes through here. When setupHelper.isEnabled() returns true, or the action
     * is ACTION_VIEW, the intent is handled at once; any other action first starts
     * SetupWizardActivity for request 103, and onActivityResult then calls handleIntent on
     * RESULT_OK or finishes otherwise. It also creates setupHelper, which generateNoteName needs
     * later.
     */
    private void checkSetupAndStart() {
        setupHelper = new SetupWizardPrefs(this.context);
        if (setupHelper.isEnabled())
        {
            handleIntent();
        }
        else
        {
            if(intent.getAction().equals(Intent.ACTION_VIEW)) {
                handleIntent();
            } else {
                Intent wizardIntent = new Intent(this, SetupWizardActivity.class);
                wizardIntent.putExtra("startAct", "FromOtherAppNoteActivity");
                startActivityForResult(wizardIntent, REQ_SET_UP_WIZARD);
            }
        }
    }

    /**
     * Only logs focus changes together with the current callType; no other action is taken.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        Logger.info("FromOtherAppNoteActivity", "onWindowFocusChanged [%s] [%s]", hasFocus, callType);
    }

    /**
     * The save-as-note action is started here rather than in onCreate. launchHandled is set before
     * the call, so later resumes, such as returning from the wizard or a dialog, do not start that
     * flow twice; for other actions the flag stays false and nothing happens here.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (!launchHandled)
        {
            if (isSaveAsNoteAction())
            {
            	launchHandled = true;
                checkSetupAndStart();
            }
        }
    }

    /**
     * Reapplies size and gravity when a configuration change is delivered, so a rotation moves the
     * panel between the side and the bottom of the screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	applyWindowLayout();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Applies only to launches not flagged "from_widget" on devices whose
     * support_small_picker_window resource is true. Landscape pins the window to the end edge at
     * full height, taking full width in a non-scaled multi-window and the configured width
     * otherwise; portrait pins it to the bottom at full width with the configured height. Both
     * cases add FLAG_FULLSCREEN to the existing flags.
     */
    private void applyWindowLayout(){
        if ((intent == null || !intent.getBooleanExtra("from_widget", false)) && getResources().getBoolean(R.bool.support_small_picker_window)){
    	WindowManager.LayoutParams params = getWindow().getAttributes();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                params.gravity = Gravity.END;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                // A fresh SMultiWindowActivity is created on each call to read the current
                // multi-window state.
                SMultiWindowActivity mSMultiWindowActivity = new SMultiWindowActivity(this);
                if (mSMultiWindowActivity.isMultiWindow() && !mSMultiWindowActivity.isScaleWindow()) {
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                } else {
                    params.width = getResources().getDimensionPixelSize(R.dimen.other_other_execution_window_width);
                }
            }
            else{
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = getResources().getDimensionPixelSize(R.dimen.other_other_execution_window_height);
    	    }
    	    params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
    	}
    }

    /**
     * A running check task is not cancelled inline: a CancelTaskRunnable is posted with zero
     * delay, so it runs on the main thread after onPause has returned.
     * overridePendingTransition(0, 0) requests no animation for the pending transition.
     */
    @Override
    protected void onPause()
    {
        if ((this.saveTask != null) && (this.saveTask.getStatus() == AsyncTask.Status.RUNNING))
        {
            new Handler().postDelayed(new CancelTaskRunnable(this), 0);
        }
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * False when there is no intent; otherwise the action string is compared with the save-as-note
     * action.
     */
    private boolean isSaveAsNoteAction() {
        return intent != null && intent.getAction().equals("android.intent.action.SAVEASNOTE");
    }

    /**
     * Main dispatcher, run from checkSetupAndStart or after the wizard returns RESULT_OK.
     * Depending on action, MIME type and data it finishes, shows a dialog, starts a conversion or
     * fetch, or goes on to openFile or runSaveTask.
     */
    private void handleIntent() {
        // The data folder is created if missing; a failed mkdirs is only logged and handling
        // continues.
        String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SnoteData/";
        // A zero CommonUtils.screenWidth is taken as the sign that CommonUtils has not yet been
        // initialised in this process.
        if (CommonUtils.screenWidth == 0)
        {
            CommonUtils.init(this.context.getApplicationContext());
        }

        File dir = new File(dataPath);
        if (!dir.exists() && (!(dir.mkdirs())))
        {
            Logger.warn("FromOtherAppNoteActivity", "Could not create directories!");
        }

        // A viewed .snb that no longer exists is redirected to its converted copy: for
        // /sdcard/Docs/Trip.snb the code looks for snoteDataDir/Trip.spd and, if that file exists
        // and is non-empty, replaces the intent with a VIEW of it typed application/spd, so the
        // dispatch below takes the .spd branch instead. With no such copy an invalid-name message
        // is shown and the activity finishes.
        if (intent.getAction().equals(Intent.ACTION_VIEW) && (intent.getType() != null) && (intent.getType().equals("application/snb")))
        {
        	File file = new File(intent.getData().getPath());
            if (file.getName().toLowerCase(Locale.getDefault()).endsWith(".snb"))
            {
                if (!file.exists())
                {
                    String newFileName = file.getName();
                    // The name ends with .snb at this point, so lastIndexOf finds a dot and
                    // substring keeps the base name.
                    int index = newFileName.lastIndexOf(".");
                    File spdFile = new File(CommonUtils.snoteDataDir + File.separator + newFileName.substring(0, index) + ".spd");
                    if (spdFile.exists() && spdFile.length() > 0)
                    {
                        this.intent = new Intent(Intent.ACTION_VIEW);
                        this.intent.setDataAndType(Uri.parse("file://" + spdFile.getAbsolutePath()), "application/spd");
                    }
                    else
                    {
                        Logger.showMessage(this.context, this.getString(R.string.string_invalid_file_name));
                        finish();
                        return;
                    }
                }
            }
        }

        if (intent.getAction().equals(Intent.ACTION_VIEW))
        {
            if (intent.getType() != null)
            {
                // Both .snb MIME types set viewMode to "view", which later makes launch type 1
                // reopen the note instead of creating one; filePath comes from resolveFileFromUri,
                // which may first copy a provider's content into snoteDataDir.
                if ((intent.getType().equals("application/snb")) || (intent.getType().equals("application/vnd.sec.snb")))
                {
                    this.viewMode = "view";
                    resolveFileFromUri();
                    pageId = intent.getStringExtra("page_id");
                    if (this.filePath != null)
                    {
                        // Splits at the last slash and keeps it on the folder:
                        // "/sdcard/SnoteData/Trip.spd" gives folderPath "/sdcard/SnoteData/" and
                        // fileName "Trip.spd".
                        int lastSlash = this.filePath.lastIndexOf("/");
                        fileName = this.filePath.substring(lastSlash + 1);
                        folderPath = this.filePath.substring(0, lastSlash + 1);
                        // These extension checks lowercase the path first, so "TRIP.SPD" matches
                        // as well.
                        if (this.filePath.toLowerCase(Locale.getDefault()).endsWith(".spd"))
                        {
                            launchType = 1;
                            openSpdFile();
                        }
                        else if (this.filePath.toLowerCase(Locale.getDefault()).endsWith(".snb"))
                        {
                            // Launch type 4 marks a conversion; its outcome arrives through
                            // fileListener instead of through runSaveTask.
                            launchType = 4;
                            new FileConversionController(context, 17, this.filePath, CommonUtils.snoteDataDir + "/", fileListener).start();
                        }
                        else
                        {
                            Toast.makeText(this, R.string.string_invalid_file_format, Toast.LENGTH_SHORT).show();
                            this.finish();
                        }
                    }
                    else
                    {
                        Toast.makeText(this, R.string.string_invalid_file_format, Toast.LENGTH_SHORT).show();
                        this.finish();
                    }
                }
                else if (intent.getType().equals("application/samsung.snote"))
                {
                    // A guid from the "note_guid" extra is looked up in the notes database; a
                    // local match is opened directly, otherwise a fetch task is started.
                    this.launchType = 2;
                	String guid = intent.getStringExtra("note_guid");
                	// double quotes are doubled so the guid stays inside its SQL string literal
                	String safeGuid = guid == null ? null : guid.replace("\"", "\"\"");
                    // Matches either the current or the previous guid and skips rows flagged
                    // deleted; a guid ab"c yields note_guid = "ab""c", and a null guid inserts the
                    // text null into the condition.
                    String query = " ( note_guid = \"" + safeGuid + "\" OR old_note_guid = \"" + safeGuid
                    		+ "\" )  AND deleted = 0 ";

                    NoteMeta note = DbManager.queryRecord(SNoteApp.getInstance().getApplicationContext(), query);
                    if (note != null)
                    {
                        this.fileName = note.name;
                        this.folderPath = note.parentId;
                        this.filePath = note.path;
                        // openFile receives the pageId field, which this branch does not set, so
                        // it holds whatever was there before, null on a fresh launch.
                        openFile(this.filePath, pageId, null);
                    }
                    else
                    {
                        // The fetch task gets the raw guid, not the quote-doubled copy, and
                        // reports through syncListener; this activity stays open meanwhile.
                        new EvernoteNoteFetchTask(this, guid, syncListener).execute();
                    }
                }
                else if (intent.getType().equals("application/file"))
                {
                    importFromContentUri();
                }
                else if (intent.getType().equals("") || intent.getType().equals("application/octet-stream") || intent.getType().equals("application/spd")
                        || intent.getType().equals("*/spd"))
                {
                    // Empty or generic types rely on the file extension instead; these checks are
                    // case-sensitive, so "Trip.SPD" falls through to the invalid-format toast.
                    resolveFileFromUri();
                    if (this.filePath != null && this.filePath.endsWith(".spd"))
                    {
                        // Launch type 5 keeps the page id from the extra and checks where the note
                        // lies before opening it.
                        launchType = 5;
                        pageId = intent.getStringExtra("page_id");
                        splitFilePath();
                        openNoteOrConfirmMove();
                    }
                    else if ((this.filePath != null) && (this.filePath.endsWith(".snb")))
                    {
                        launchType = 4;
                        new FileConversionController(context, 17, this.filePath, CommonUtils.snoteDataDir + "/", this.fileListener).start();
                    }
                    else
                    {
                        Toast.makeText(this, R.string.string_invalid_file_format, Toast.LENGTH_SHORT).show();
                        this.finish();
                    }
                }
                else
                {
                    Logger.warn("FromOtherAppNoteActivity", " android.intent.action.VIEW - Invalid type...");
                    this.finish();
                }
            }
            else if (intent.getData() != null)
            {
                // Data-only VIEW: the data string is "path;pageId" followed by a space and
                // trailing text, and everything from the last space on is dropped. For
                // "/sdcard/SnoteData/A.spd;p7 x" this gives filePath "/sdcard/SnoteData/A.spd" and
                // pageId "p7"; a string without any space is rejected as an invalid format.
                String path = intent.getDataString();
                if (path != null)
                {
                    String[] result = null;
                    String data = "";
                    if (path.contains(" "))
                    {
                    	data = path.substring(0, path.lastIndexOf(" "));
                    }
                    else
                    {
                    	showInvalidFormatAndFinish();
                    	return;
                    }
                    
                    // One part is a bare path, two parts add a page id, and three or more parts
                    // are rejected.
                    result = data.split(";");
                    this.launchType = 5;
                    this.pageId = null;
                    if (result.length == 1)
                    {
                        this.filePath = result[0];
                    }
                    else if (result.length == 2)
                    {
                        this.filePath = result[0];
                        
                        // Check quickmemo file
                        String temp = this.filePath;
                        // Paths inside the action memo folders keep pageId null, so their second
                        // part is ignored.
                        boolean isQuickMemo = temp.contains(CommonUtils.actionMemoDir) || temp.contains("/storage/Private/SnoteData/Action memo") ? true : false;
                        if (!isQuickMemo)
                        {
                            this.pageId = result[1];
                        }
                    }
                    else
                    {                    	
                    	showInvalidFormatAndFinish();
                    	return;
                    }
                    // A directory path opens the file manager home at that folder in a new task,
                    // clearing activities above it, instead of opening a note.
                    if (!filePath.contains(".spd") && !filePath.contains(".spd") && new File(filePath).isDirectory())
                    {
	                    Intent getIntent = new Intent(this.context, MainHomeActivity.class);
	                    getIntent.setAction(Intent.ACTION_MAIN);
	                    getIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	                    getIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                    getIntent.putExtra("filePath", filePath);
	                    this.startActivity(getIntent);
	                    finish();
	                    return;
                    }
                    splitFilePath();
                    openNoteOrConfirmMove();
                }
            }
            else
            {
                Logger.warn("FromOtherAppNoteActivity", "android.intent.action.VIEW - type is null...");
                this.finish();
            }
        }
        else if (intent.getAction().equals("android.intent.action.SAVEASNOTE"))
        {
            // Launch type 7 goes through runSaveTask with no path; launchNoteActivity later picks
            // the folder and new file name itself.
            this.launchType = 7;
            runSaveTask(null, null, null);
        }
        else if (intent.getAction().equals("android.intent.action.MEMO_CREATE"))
        {
            //this action is for call memo
            this.launchType = 6;
            runSaveTask(null, null, null);
        }
        else if (intent.getAction().equals("android.intent.action.SNOTE_EDIT"))
        {
            // Widget launches copy folder, name and mode flags from extras into fields that launch
            // type 3 later forwards to the editor.
            if (intent.getBooleanExtra("from_widget", false))
            {
                this.launchType = 3;
                shareViaIntent = (Intent) intent.getParcelableExtra("shareviaIntent");

                isFirst = intent.getBooleanExtra("isFirst", false);
                fromWidgetSnapNote = intent.getBooleanExtra("from_widget_snapnote", false);
                folderPath = intent.getStringExtra("path");
                fileName = intent.getStringExtra("name");
                // For a new note the requested name is replaced by NoteFileUtils.uniqueFileName
                // for that folder before filePath is built.
                if (isFirst)
                {
                    this.fileName = NoteFileUtils.uniqueFileName(this.folderPath, this.fileName);
                }
                isTextMode = intent.getBooleanExtra("isTextMode", false);
                isSpeechToText = intent.getBooleanExtra("isSpeechToText", false);
                // folderPath and fileName are joined without a separator, so the "path" extra must
                // end with "/": "/sdcard/SnoteData/" plus "A.spd".
                filePath = folderPath + fileName;
                startWithNewPage = intent.getBooleanExtra("startWithNewPage", false);
                if (intent.getBooleanExtra("from_experience_kit", false)) {
                    fromExperienceKit = true;
                }
                // When the plugin UI is ready, templateName comes from the plugin helper only if
                // it reports a default note with its template present, and "isDefaultTemplate" is
                // put on the incoming intent, not the editor intent; otherwise the template stored
                // under "isTemplate" in the setupWizard preferences is used.
                if (PluginRegistry.isCommonUiReady(context)) {
                    if (MontblancHelper.isDefaultNote(context) && MontblancHelper.hasMontblancTemplate(context)) {
                    	templateName = MontblancHelper.getDefaultTemplate(context);
                    }
                	intent.putExtra("isDefaultTemplate", true);
                } else {
	                SharedPreferences prefs = this.context.getSharedPreferences("setupWizard",
	                        Context.MODE_PRIVATE);
	                templateName = prefs.getString("isTemplate", null);
                }
                // The current pageIndex, -1 unless set earlier, is the fallback when "pageindex"
                // is missing.
                pageIndex = intent.getIntExtra("pageindex", pageIndex);
                if (this.filePath.toLowerCase(Locale.getDefault()).endsWith(".snb"))
                {
                    this.launchType = 4;
                    new FileConversionController(this.context, 17, this.filePath, CommonUtils.snoteDataDir + "/", this.fileListener).start();
                }
                else
                {
                    // Existing notes that FileInfoHelper reports as locked need a password first:
                    // the dialog gets the name without extension ("Trip.spd" becomes "Trip", while
                    // ".hidden" stays whole because its dot is at position 0), and the method
                    // returns so openFile is not reached here.
                    if ((!isFirst) && (FileInfoHelper.getInstance().isNoteLocked(this.filePath)))
                    {
                        String spdFileName = this.fileName;
                        int pos = spdFileName.lastIndexOf(".");

                        if (pos > 0)
                        {
                            spdFileName = spdFileName.substring(0, pos);
                        }

                        PasswordDialog dialog = new PasswordDialog(this.context, spdFileName, this.filePath, 0);
                        dialog.callback = new NoteLoadCallback(this);
                        dialog.show();
                        return;
                    }

                    // The widget branch opens the note with no page id and no amho.
                    openFile(filePath, null, null);
                }
            }
            else if (intent.getBooleanExtra("from_experience_kit", false))
            {
                // Experience-kit launches without the widget flag get a new file name in
                // snoteDataDir and the template from the setup preferences; fromExperienceKit
                // stays false here because only the widget branch sets it.
                launchType = 3;

                isFirst = intent.getBooleanExtra("isFirst", false);
                folderPath = CommonUtils.snoteDataDir + "/";
                fileName = NoteFileUtils.newNoteFileName(this.context.getApplicationContext());
                filePath = folderPath + fileName;

                startWithNewPage = intent.getBooleanExtra("startWithNewPage", false);
                SharedPreferences prefs = this.context.getSharedPreferences("setupWizard",
                        Context.MODE_PRIVATE);
                templateName = prefs.getString("isTemplate", null);
                // Same lock check as the widget branch, but the password result goes to a
                // NoteLoadFinishCallback.
                if ((!isFirst) && (FileInfoHelper.getInstance().isNoteLocked(filePath)))
                {
                    String spdFileName = this.fileName;
                    int pos = spdFileName.lastIndexOf(".");

                    if (pos > 0)
                    {
                        spdFileName = spdFileName.substring(0, pos);
                    }
                    PasswordDialog dialog = new PasswordDialog(this.context, spdFileName, this.filePath, 0);
                    dialog.callback = new NoteLoadFinishCallback(this);
                    dialog.show();
                    return;
                }

                openFile(this.filePath, null, null);
            }
            else
            {
                Logger.warn("FromOtherAppNoteActivity", "android.intent.action.SNOTE_EDIT - unknown...");
                finish();
            }

        }
        else if (intent.getAction().equals("android.intent.action.SNOTE_CREAT_TEMPLATE"))
        {
            // Template-note creation uses launch type 1 with viewMode "create", so
            // launchNoteActivity makes a new note and starts it for result 102; appName is
            // compared later in onActivityResult to choose the result format.
            launchType = 1;
            viewMode = "create";
            appName = intent.getStringExtra("app_name");
            runSaveTask(null, null, null);
        }
    }

    private void showInvalidFormatAndFinish() {
        Toast.makeText(this, R.string.string_invalid_file_format, Toast.LENGTH_SHORT).show();
        this.finish();
    }

    /**
     * Splits filePath at its last slash; a path with no slash gives fileName equal to the whole
     * path and folderPath "".
     */
    private void splitFilePath() {
		int lastSlash = filePath.lastIndexOf("/");
		fileName = filePath.substring(lastSlash + 1);
		folderPath = filePath.substring(0, lastSlash + 1);
	}

    /**
     * Notes already inside snoteDataDir or the private data folder open directly. Elsewhere, an
     * "actionmemo_path" extra shows the convert-to-note dialog, whose OK goes to
     * MoveNoteConfirmListener and whose key events go to BackKeyDeleteListener; without that extra
     * the move dialog is shown.
     */
    private void openNoteOrConfirmMove() {
		if (filePath.contains(CommonUtils.snoteDataDir) || filePath.contains("/storage/Private/SnoteData"))
		{
			openSpdFile();
		}
		else
		{
		    String quickNotePath = this.intent.getStringExtra("actionmemo_path");
		    if (quickNotePath != null)
			{
		        //Action memo type
				AlertDialog.Builder builder = new AlertDialog.Builder(this.context).setTitle(R.string.string_convert_to_note)
				.setMessage(R.string.string_selected_action_memo_is_no_longer_valid_it_will_be_changed_into_note_file_and_save_to_all_folder)
				.setPositiveButton(R.string.string_ok,
						new MoveNoteConfirmListener(this));
		        builder.setOnKeyListener(new BackKeyDeleteListener(this)).show();
			}
			else
			{
		        showMoveDialog();
			}
		}
	}

	/**
	 * Imports a note from a content URI of type application/file. URIs containing the checked
	 * provider string are copied under the local file's own name and then opened or converted by
	 * extension; other URIs are treated as resources whose name is looked up by guid, copied as
	 * .snb and converted.
	 */
	private void importFromContentUri(){
        this.launchType = 2;
        boolean isEvernote = false;
        Uri uri = this.intent.getData();
        String uriStr = uri.toString();

        if (!TextUtils.isEmpty(uriStr) && uriStr.contains("com.google")) {
            // The URI path is also read as a local path, only to test existence and take the name;
            // when nothing exists there, no copy is made and filePath keeps its previous value.
            File tempfile = new File(this.intent.getData().getPath());
            String filename = "";
            if (tempfile.exists()) {
                filename = tempfile.getName();
                InputStream input = null;
                try {
                    input = getContentResolver().openInputStream(uri);

                    String newPath = CommonUtils.snoteDataDir + "/" + filename;
                    File file = new File(newPath);

                    // Name clashes get a counter before the extension: with Trip.spd taken, the
                    // copy becomes Trip(1).spd, then Trip(2).spd, until a free name is found. A
                    // name without a dot makes lastIndexOf return -1, substring throws
                    // StringIndexOutOfBoundsException, the catch below absorbs it, and nothing is
                    // copied.
                    if (file.exists()) {
                        String extName = filename.substring(
                                filename.lastIndexOf("."), filename.length());
                        String rootNewFilePath = newPath.substring(0, newPath
                                .length()
                                - extName.length());
                        int fileCount = 0;
                        while (file.exists()) {
                            fileCount++;
                            String newFileName = "(" + fileCount + ")" + extName;
                            String newFilePath = rootNewFilePath + newFileName;

                            file = new File(newFilePath);
                        }
                    }
                    // Whether the target exists after copying decides the result: filePath becomes
                    // the copy's absolute path, or null when no file was written.
                    ResolverUtils.copyToFile(input, file);

                    if (file.exists()) {
                        this.filePath = file.getAbsolutePath();
                    } else {
                        this.filePath = null;
                    }

                } catch (FileNotFoundException e) {
                    // A stream the provider cannot open is only logged; filePath keeps its prior
                    // value.
                    e.printStackTrace();
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Unlike openNoteOrConfirmMove, this path has no action memo dialog: an .spd outside
            // the data folders goes straight to the move dialog.
            if (this.filePath != null
                    && this.filePath.endsWith(".spd")) {
                this.launchType = 5;
                this.pageId = intent.getStringExtra("page_id");
                int lastSlash = this.filePath.lastIndexOf("/");
                this.fileName = filePath.substring(lastSlash + 1);
                this.folderPath = filePath.substring(0, lastSlash + 1);
                if ((this.filePath.contains(CommonUtils.snoteDataDir))
                        || (this.filePath.contains("/storage/Private/SnoteData"))) {
                    openSpdFile();
                } else {
                    showMoveDialog();
                }

            } else if ((this.filePath != null)
                    && (this.filePath.endsWith(".snb"))) {
                this.launchType = 4;
                new FileConversionController(this.context, 17, this.filePath,
                        CommonUtils.snoteDataDir + "/", this.fileListener)
                        .start();
            } else {
                Toast.makeText(this, R.string.string_invalid_file_format,
                        Toast.LENGTH_SHORT).show();
                this.finish();
            }

        } else {
            List<String> pathSegments = uri.getPathSegments();
            String guid = null;
            String[] projection = new String[] {
                    "filename"
            };
            if ((pathSegments != null) && (pathSegments.size() > 1)) {
                guid = pathSegments.get(1);
            }

            String filename = null;

            Cursor cursor = getContentResolver().query(ResourcesUri.uri,
                    projection, "guid=?",
                    new String[] {
                            guid
                    }, null);
            try {
                // Only the first row is read, and its stored file name is cut to its last
                // component; an empty or null cursor gives "".
                if ((cursor != null) && (cursor.getCount() > 0)) {
                    cursor.moveToFirst();
                    filename = lastPathSegment(cursor.getString(0));

                } else {
                    filename = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // A non-empty name marks the resource as found; otherwise the fixed fallback .snb name
            // is used for the copy.
            if (!TextUtils.isEmpty(filename)) {
                isEvernote = true;
            }

            if (!isEvernote) {
                filename = "Evernote.snb";
            }
            InputStream input = null;
            try {
                input = getContentResolver().openInputStream(uri);
                String newPath = CommonUtils.snoteDataDir + "/" + filename;
                File file = new File(newPath);
                // Clashes strip the last four characters and append "(n).snb": Notes.snb becomes
                // Notes(1).snb, and a looked-up x.spd would become x(1).snb.
                if (file.exists()) {
                    String rootNewFilePath = newPath.substring(0, newPath
                            .length()
                            - 4);
                    int fileCount = 0;
                    while (file.exists()) {
                        fileCount++;
                        String newFileName = "(" + fileCount + ").snb";
                        String newFilePath = rootNewFilePath + newFileName;
                        Logger.debug("FromOtherAppNoteActivity",
                                "startActionViewFile - created NewPath for Evernote!");
                        file = new File(newFilePath);
                    }
                }
                // Only when the copy exists are the name fields set and the .snb conversion
                // started; otherwise no further step runs and the activity stays as it is.
                ResolverUtils.copyToFile(input, file);
                if (file.exists()) {
                    this.fileName = file.getName();
                    this.folderPath = CommonUtils.snoteDataDir + "/";
                    this.filePath = file.getPath();
                    new FileConversionController(this.context, 17, this.filePath,
                            CommonUtils.snoteDataDir + "/",
                            this.fileListener).start();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reduces a provider-supplied name to its last path component so the copy lands directly in
     * snoteDataDir: "dir/../Trip.spd" becomes "Trip.spd". Null, empty, "." and ".." give null,
     * which callers treat as having no file name.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        String base = new File(name).getName();
        if (base.length() == 0 || ".".equals(base) || "..".equals(base)) {
            return null;
        }
        return base;
    }

    /**
     * Fills filePath from the intent data. For the two provider prefixes checked, the name is read
     * from a "filename" column or OpenableColumns.DISPLAY_NAME, the content is copied into
     * snoteDataDir under that name, and filePath points at the copy. File URIs are used in place,
     * and other content URIs use the MediaStore DATA column of the first row. A missing name,
     * column or stream leaves filePath unchanged.
     */
    private void resolveFileFromUri() {
        if (intent.getData().toString().startsWith("content://gmail-ls")
                || intent.getData().toString()
                        .startsWith("content://com.evernote")) {
            Uri uri = intent.getData();
            String filename = null;

            String[] projection = null;
            if (intent.getData().toString()
                    .startsWith("content://com.evernote")) {
                projection = new String[] {
                    "filename"
                };
            } else {
                projection = new String[] {
                        OpenableColumns.DISPLAY_NAME
                };
            }
            Cursor returnCursor = this.getContentResolver().query(uri,
                    projection, null, null, null);
            try {
                if (returnCursor != null) {
                    int nameIndex = returnCursor
                            .getColumnIndex(projection[0]);
                    // A provider without the requested column yields no name, and then nothing is
                    // copied.
                    if (-1 != nameIndex) {
                        returnCursor.moveToFirst();
                        filename = lastPathSegment(returnCursor.getString(nameIndex));
                    }
                }
            } finally {
                if (returnCursor != null)
                returnCursor.close();
            }
            if (filename != null) {
                InputStream input = null;
                try {
                    input = getContentResolver().openInputStream(uri);

                    String newPath = CommonUtils.snoteDataDir + "/" + filename;
                    File file = new File(newPath);

                    // Same clash naming as in importFromContentUri: with Trip.spd taken the copy
                    // becomes Trip(1).spd, and a name without a dot throws inside substring, which
                    // is caught and leaves filePath unchanged.
                    if (file.exists()) {
                        String extName = filename.substring(filename
                                .lastIndexOf("."), filename.length());
                        String rootNewFilePath = newPath.substring(0, newPath
                                .length()
                                - extName.length());
                        int fileCount = 0;
                        while (file.exists()) {
                            fileCount++;
                            String newFileName = "(" + fileCount + ")" + extName;
                            String newFilePath = rootNewFilePath + newFileName;
                            file = new File(newFilePath);
                        }
                    }
                    ResolverUtils.copyToFile(input, file);

                    if (file.exists()) {
                        this.filePath = file.getAbsolutePath();
                    } else {
                        this.filePath = null;
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            Uri uri = intent.getData();
            // With no URI or scheme the method returns without touching filePath, so callers see
            // whatever value it already held.
            if (uri == null || uri.getScheme() == null) {
                return;
            }

            // File URIs are opened where they are, without copying, which is why later steps check
            // whether the path lies in a data folder.
            if (uri.getScheme().equals("file")) {
                this.filePath = uri.getPath();
            } else if (uri.getScheme().equals("content")) {
                // A null projection returns all columns; when the DATA column is absent or the
                // cursor is empty, filePath stays unset.
                Cursor returnCursor = getContentResolver().query(uri, null, null,
                        null, null);

                if (returnCursor != null) {
                    if (returnCursor.moveToFirst()) {
                        int idx = returnCursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        if (idx >= 0) {
                            this.filePath = returnCursor.getString(idx);
                        }
                    }
                    returnCursor.close();
                }
            }
        }
    }

    /**
     * fileName must contain a dot, since its base name is cut at the last one for the password
     * dialog. A locked note goes through PasswordDialog with a NoteLoadWithNameCallback; an
     * unlocked one goes to openFile with the current pageId field and no amho.
     */
    final void openSpdFile()
    {
        boolean isNoteLocked = FileInfoHelper.getInstance().isNoteLocked(this.filePath);
        int lastIndex = fileName.lastIndexOf(".");
        String newFileName = fileName.substring(0, lastIndex);
        if (isNoteLocked)
        {
            PasswordDialog dialog = new PasswordDialog(this.context, newFileName, this.filePath, 0);
            dialog.callback = new NoteLoadWithNameCallback(this);
            dialog.show();
        }
        else
        {
            this.openFile(this.filePath, pageId, null);
        }
    }

    /**
     * A null path skips the unsaved-data check and goes straight to runSaveTask. Otherwise, if
     * FileInfoHelper reports unsaved data for the path, an AutoSaveDialog is shown whose
     * FileManagerCallback receives path and pageId but not amho; only without unsaved data does
     * runSaveTask run from here.
     */
    final void openFile(String path, String pageId, String amho) {
        if (path == null) {
            runSaveTask(path, pageId, amho);
        } else {
            Long lastModified = 0L;
            boolean isUnSavedDataExists = FileInfoHelper.getInstance().hasUnsavedData(context, path, lastModified);

            if (isUnSavedDataExists) {
                AutoSaveDialog autoSaveDialog = new AutoSaveDialog(
                        this.context, null, null, null, null, null, lastModified);

                autoSaveDialog.callback = new FileManagerCallback(this, path, pageId);
                autoSaveDialog.createDialog();
                autoSaveDialog.dialog.show();
            } else {
                runSaveTask(path, pageId, amho);
            }
        }
    }

    /**
     * The move prompt is cancelable; Cancel goes to ExitDialogClickListener, Move to
     * RenameNoteClickListener and key events to BackKeyFinishListener, and this method does not
     * finish the activity itself.
     */
    private void showMoveDialog()
    {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this.context).setTitle(R.string.string_file_location).setMessage(R.string.string_if_you_move_this_file_into_the_s_note_folder_it_will_be_shown_in_s_note)
                .setCancelable(true)
                .setNegativeButton(R.string.string_cancel, new ExitDialogClickListener(this))
                .setPositiveButton(R.string.string_move, new RenameNoteClickListener(this));

        builder.setOnKeyListener(new BackKeyFinishListener(this)).show();
    }

    /**
     * Decides how a note reaches the editor. Paths that CommonUtils.isQuickNote accepts are handed
     * to a service and the activity finishes; launch types 3 and 5 skip the check task when
     * NoteRegistry reports no notes and call launchNoteActivity directly; everything else runs a
     * CheckNoteTask with path, pageId and amho.
     */
    final void runSaveTask(String path, String pageId, String amho)
    {
        // quick memo files are handed over to the quick memo service
        if (CommonUtils.isQuickNote(path))
        {
            Context context = this.context;
            // The service is addressed by an explicit component together with the
            // MINI_MODE_SERVICE action, and amho is added only when present.
            ComponentName component = new ComponentName("com.samsung.android.snote",
                    "com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
            Intent serviceIntent = new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(component);
            serviceIntent.putExtra("isFromQuickMemo", true);
            serviceIntent.putExtra("pathFromQuickMemo", path);
            if (amho != null)
            {
                serviceIntent.putExtra("amho", amho);
            }
            context.startService(serviceIntent);
            this.finish();
        }
        else if (((launchType == 5) || (launchType == 3)) && (!NoteRegistry.hasNotes()))
        {
            launchNoteActivity();
        }
        else
        {
            // An AsyncTask can execute only once, so a finished task is replaced by a new one,
            // while a running task is left alone and this call then does nothing; execute
            // therefore only ever sees a task that has not yet run.
            if ((this.saveTask == null) || (this.saveTask.getStatus() == AsyncTask.Status.FINISHED))
            {
                saveTask = new CheckNoteTask(this, this.context);
            }

            if (this.saveTask.getStatus() != AsyncTask.Status.RUNNING)
            {
                this.saveTask.execute(path, pageId, amho);
                this.callType = AsyncTaskState.TYPE_CALL_ASYNC_TASK;
            }
        }
    }

    /**
     * Continues three flows: 103 returns from the setup wizard, 102 from creating a template note
     * and 101 from page selection; the outcome either starts the next step or sets this activity's
     * result and finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        int pageCount;
        Intent intent;
        String noteName;
        String pageId;
        Bundle bundle;
        boolean isSnbLocked;

        switch (requestCode)
        {
        case 102:
            // After a successful template-note creation, a note with more than one page is handed
            // to the page selection activity for result 101 and this activity stays open; with one
            // page or no extras nothing else happens in this case.
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null)
                {
                    Bundle b = data.getExtras();

                    if (b != null)
                    {
                        pageCount = b.getInt("page_count");
                        noteName = b.getString("noteName");

                        if (pageCount > 1)
                        {
                            intent = new Intent();
                            intent.setAction("com.samsung.android.snote.control.ui.filemanager.fromotherapp.FromOtherAppSelectPageActivity");
                            intent.putExtra("received_send_type", viewMode);
                            intent.putExtra("selectedNote", noteName);
                            intent.putExtra("app_name", appName);
                            intent.putExtra("ReturnType", returnType);
                            if (intent.resolveActivity(getPackageManager()) != null)
                            {
                                try
                                {
                                    startActivityForResult(intent, 101);
                                }
                                catch (ActivityNotFoundException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                }
                break;
            }
            // other results fall through and are handled like case 101
        case 101:
            // The caller's result is built from the returned extras. For the app name checked
            // below it holds one stream URI for the note, its page id, a thumbnail URI and the
            // lock flag; for others EXTRA_STREAM is a list holding the single thumbnail when
            // returnType is "Imageonly", the returned list or else the note file when returnType
            // is null, and nothing for any other returnType. A non-OK result reports
            // RESULT_CANCELED, and data without extras sets no result before finish.
            if (resultCode == RESULT_OK)
            {
                Intent sendimage = new Intent();
                if (data != null)
                {
                    bundle = data.getExtras();
                    if (bundle != null)
                    {
                        noteName = bundle.getString("noteName");
                        pageId = bundle.getString("page_id");
                        isSnbLocked = bundle.getBoolean("SnbFileLock");

                        if (appName != null && appName.equals("SPlanner"))
                        {
                            String thumb = bundle.getString("thumbnail");
                            Uri thumbnail = Uri.fromFile(new File(thumb));
                            sendimage.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(noteName)));
                            sendimage.putExtra("page_id", pageId);
                            sendimage.putExtra("thumbnail", thumbnail);
                            sendimage.putExtra("SnbFileLock", isSnbLocked);
                        }
                        else
                        {
                            ArrayList<Uri> mThumbnail = new ArrayList<>();

                            if (returnType != null && returnType.equals("Imageonly"))
                            {
                                mThumbnail.add(Uri.fromFile(new File(bundle.getString("thumbnail"))));
                            }
                            else if (returnType == null)
                            {
                                // The list is tested through the intent and read from bundle,
                                // which hold the same extras.
                                if (data.getParcelableArrayListExtra("thumbnail") != null)
                                {
                                    mThumbnail = bundle.getParcelableArrayList("thumbnail");
                                }
                                else if (noteName != null)
                                {
                                    mThumbnail.add(Uri.fromFile(new File(noteName)));
                                }
                            }

                            sendimage.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mThumbnail);
                        }
                        setResult(RESULT_OK, sendimage);
                    }
                }
                else
                {
                    setResult(RESULT_CANCELED);
                }
            }
            else
            {
                setResult(RESULT_CANCELED);
            }
            finish();
            break;
        // From the wizard, RESULT_OK continues with handleIntent; any other result closes this
        // activity without handling the intent.
        case REQ_SET_UP_WIZARD:
            if (resultCode == RESULT_OK) {
                handleIntent();
            } else {
                finish();
            }
            break;
        }
    }

    /**
     * Reloads the setup preferences, overwrites templateName with the template stored there, and
     * returns a new note file name; setupHelper must not be null, so this relies on
     * checkSetupAndStart having run.
     */
    private String generateNoteName()
    {
        setupHelper.openPrefs();
        templateName = setupHelper.getTemplate();

        return NoteFileUtils.newNoteFileName(this.context.getApplicationContext());
    }

    /**
     * Builds the editor intent for the current launchType from the fields handleIntent filled.
     * Types 2, 3, 5, 6 and 7 finish after starting it, type 1 finishes only in view mode, and
     * there is no case for 4. Each start is guarded by resolveActivity, so an unresolvable intent
     * starts nothing, yet the activity still finishes in those cases.
     */
    final void launchNoteActivity()
    {
        Intent launchIntent;
        switch (launchType)
        {
        case 1:
        	{
        		launchIntent = new Intent();

	        	// View mode reopens an existing note in a new task, clearing activities above an
	        	// existing editor instance, and passes the page index and the recovery flag.
	        	if(viewMode != null && viewMode.equals("view"))
	        	{
	        		launchIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
	                launchIntent.putExtra("from_calendar", true);
	    			launchIntent.putExtra("path", folderPath);
	    			launchIntent.putExtra("name", fileName);
	                launchIntent.putExtra("pageindex", pageIndex);
	                launchIntent.putExtra("forceRecover", forceRecover);
	                if (amho != null)
	                {
	                    launchIntent.putExtra("amho", amho);
	                }
	                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                if (launchIntent.resolveActivity(getPackageManager()) != null){
	    				try {
	    			        startActivity(launchIntent);
	    				} catch (android.content.ActivityNotFoundException e) {
	    					e.printStackTrace();
	    				}
	    			}

		        	finish();
	        	} else if(viewMode != null && viewMode.equals("create"))
	        	{
	        		// Create mode makes a new note in snoteDataDir and waits for its result under
	        		// request 102 without finishing, so onActivityResult can build the caller's
	        		// result.
	        		String path = CommonUtils.snoteDataDir + "/";
	        		String name = generateNoteName();

	        		launchIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
	                launchIntent.putExtra("from_calendar", true);
	                launchIntent.putExtra("path", path);
	                launchIntent.putExtra("name", name);
	                launchIntent.putExtra("isFirst", true);
	                launchIntent.putExtra("templateName", templateName);

	                if (launchIntent.resolveActivity(getPackageManager()) != null) {
		                try {
		                    startActivityForResult(launchIntent, REQ_CREATE_TEMPLATE_NOTE_APP);
		                } catch (ActivityNotFoundException e) {
		                    e.printStackTrace();
		                }
	                }
	        	}
            break;
        	}

        // Notes found by guid or imported from content open in the current task with CLEAR_TOP
        // only.
        case 2:
        	{
        		launchIntent = new Intent();

        		launchIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
                launchIntent.putExtra("path", folderPath);
                launchIntent.putExtra("name", fileName);
                launchIntent.putExtra("forceRecover", forceRecover);
                if (amho != null)
                {
                    launchIntent.putExtra("amho", amho);
                }
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (launchIntent.resolveActivity(getPackageManager()) != null){
					try {
				        startActivity(launchIntent);
					} catch (android.content.ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}

                finish();
	            break;
        	}

        // Widget and experience-kit launches forward the mode flags read in handleIntent;
        // startWithNewPage is added only when true and templateName only for new notes.
        case 3:
        	{
        		launchIntent = new Intent();

                launchIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");

                launchIntent.putExtra("path", folderPath);
                launchIntent.putExtra("name", fileName);
                launchIntent.putExtra("pageindex", pageIndex);
		        launchIntent.putExtra("from_widget", true);
		        launchIntent.putExtra("from_widget_snapnote", fromWidgetSnapNote);
                launchIntent.putExtra("isFirst", isFirst);
                launchIntent.putExtra("isTextMode", isTextMode);
                launchIntent.putExtra("isSpeechToText", isSpeechToText);
		        launchIntent.putExtra("shareviaIntent", shareViaIntent);
                launchIntent.putExtra("forceRecover", forceRecover);
                launchIntent.putExtra("isfromExperienceKit_SnapNote", fromExperienceKit);

                if (startWithNewPage)
                {
                    launchIntent.putExtra("startWithNewPage", startWithNewPage);
                }

                if (amho != null)
                {
                    launchIntent.putExtra("amho", amho);
                }

                if (isFirst)
                {
                    launchIntent.putExtra("templateName", templateName);
                }

                if (launchIntent.resolveActivity(getPackageManager()) != null){
					try {
				        startActivity(launchIntent);
					} catch (android.content.ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}

                finish();
	            break;
        	}

        // The file is checked again just before launch; a missing note shows a toast instead of
        // starting the editor, and the activity finishes in both cases.
        case 5:
        	{
        		launchIntent = new Intent();

        		File openFile = new File(folderPath + fileName);

        		if(openFile.exists()){
	        		launchIntent.putExtra("path", folderPath);
		    		launchIntent.putExtra("name", fileName);
		    		launchIntent.putExtra("forceRecover", forceRecover);
		    		if (amho != null)
                    {
		    		    launchIntent.putExtra("amho", amho);
                    }
		            // Add pageId to open selected page
		            if (pageId != null)
		            {
		                launchIntent.putExtra("page_id", pageId);
		            }

		            launchIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
					if (launchIntent.resolveActivity(getPackageManager()) != null){
						try {
					        startActivity(launchIntent);
						} catch (android.content.ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}

					Logger.info("FromOtherAppNoteActivity", "startFromView - invoking finish()");
				}else{
					Toast.makeText(context, R.string.string_note_not_found_it_may_have_been_moved_desc, Toast.LENGTH_SHORT).show();
				}

	            finish();
	            break;
        	}

        // Call memo launches create a new note in snoteDataDir with the setup template, in a new
        // task with SINGLE_TOP so an instance already on top is reused.
        case 6:
			{
                launchIntent = new Intent();
                String path = CommonUtils.snoteDataDir + "/";
                String name = generateNoteName();
                launchIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
                launchIntent.putExtra("from_call", true);
                launchIntent.putExtra("path", path);
                launchIntent.putExtra("name", name);
                launchIntent.putExtra("isFirst", true);
                launchIntent.putExtra("templateName", templateName);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                if (launchIntent.resolveActivity(getPackageManager()) != null)
                {
                    try
                    {
                        startActivity(launchIntent);
                    }
                    catch (android.content.ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                }
                finish();
                break;
            }
			
		// Save-as-note creates a new note, placed in the private data folder when "isPrivateMode"
		// is set and in snoteDataDir otherwise.
		case 7:
        {
            launchIntent = new Intent();
			if (this.intent.getBooleanExtra("isPrivateMode", false)) {
				folderPath = "/storage/Private/SnoteData/";
			} else {
				folderPath = CommonUtils.snoteDataDir + "/";
			}
			fileName = NoteFileUtils.newNoteFileName(this.context
					.getApplicationContext());

            ArrayList<String> quickNotePaths = this.intent
                    .getStringArrayListExtra("received_quickNote_path");
            // When the first received quick note is an .spd whose parent is exactly the private
            // action memo folder, the new note goes to the folder from
            // CommonUtils.getPrivateSnoteDataDir instead; other lists leave folderPath as chosen
            // above.
            if (quickNotePaths != null && quickNotePaths.size() > 0) {
                    // Action memo type
                    String temp = quickNotePaths.get(0);
                    boolean isQuickMemoType = (temp != null
                            && temp.endsWith(".spd") && "/storage/Private/SnoteData/Action memo"
                            .equals(new File(temp).getParent()));

                    if (isQuickMemoType) {
                        folderPath = CommonUtils
                                .getPrivateSnoteDataDir(this.context)
                                + "/";
                    }

            }

            // This local amho shadows the field and is read from the incoming intent.
            String amho = this.intent.getStringExtra("amho");
            String fromOtherApp_penName = this.intent.getStringExtra("fromOtherApp_penName");
            // Missing pen extras default to size 0 and color 0.
            float fromOtherApp_penSize = this.intent.getFloatExtra("fromOtherApp_penSize", 0);
            int fromOtherApp_penColor = this.intent.getIntExtra("fromOtherApp_penColor", 0x00000000);

            launchIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
            launchIntent.putExtra("path", folderPath);
            launchIntent.putExtra("name", fileName);
            launchIntent.putExtra("isFirst", true);
            launchIntent.putExtra("from_widget_snapnote", true);
            SharedPreferences prefs = this.context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
            // Templates stored under template_landscape/ are replaced by the portrait blank
            // template. Because a later putExtra with the same key replaces an earlier one, the
            // plugin template below and then the isFirst templateName override this choice when
            // they apply.
            if (!prefs.getString("isTemplate", null).contains("template_landscape/"))
            {
                launchIntent.putExtra("templateName", prefs.getString("isTemplate", null));
            }
            else
            {
                launchIntent.putExtra("templateName", "template_portrait/blank.spd");
            }
            
            // a Montblanc template plugin provides its own default template
            PluginRegistry.getInstance(context);
            String pluginType = PluginRegistry.getTypeByName("template");
            String montblancTemplate = MontblancHelper.getDefaultTemplate(context);
            // The plugin template wins only when the registered template plugin type contains the
            // checked plugin name, a default template exists and the helper reports a default
            // note.
            if(pluginType != null && pluginType.contains("montblanc")
                                  && montblancTemplate != null && MontblancHelper.isDefaultNote(context))
            {
                launchIntent.putExtra("templateName", montblancTemplate);
            }
            launchIntent.putExtra("fromOtherApp", true);
            launchIntent.putExtra("fromOtherApp_penName", fromOtherApp_penName);
            launchIntent.putExtra("fromOtherApp_penSize", fromOtherApp_penSize);
            launchIntent.putExtra("fromOtherApp_penColor", fromOtherApp_penColor);
            // The pen name is also stored through WidgetProvider.savePenType, even when it is
            // null.
            WidgetProvider.savePenType(fromOtherApp_penName);
            // The quick note path list is forwarded as received, null included.
            launchIntent.putStringArrayListExtra("received_quickNote_path", quickNotePaths);

            if (startWithNewPage) {
                launchIntent.putExtra("startWithNewPage", startWithNewPage);
            }

            if (amho != null) {
                launchIntent.putExtra("amho", amho);
            }

            if (isFirst) {
                launchIntent.putExtra("templateName", templateName);
            }

            // NEW_TASK is the only launch flag for this type, unlike cases 1 and 6, which add
            // CLEAR_TOP or SINGLE_TOP.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (launchIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivity(launchIntent);
                } catch (android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            finish();
            break;

        }
        }
    }

    /**
     * Dropping setupHelper means generateNoteName cannot be used on this instance after
     * destruction.
     */
    @Override
    protected void onDestroy()
    {   
        Logger.info("FromOtherAppNoteActivity", "onDestory");
        setupHelper = null;
        super.onDestroy();
    }

    /**
     * Request code of the setup wizard start, matched in onActivityResult; page selection uses the
     * literal 101.
     */
    private final static int REQ_SET_UP_WIZARD = 103;

    /**
     * Request code for template-note creation in launch type 1, matched by case 102 in
     * onActivityResult.
     */
    private final static int REQ_CREATE_TEMPLATE_NOTE_APP = 102;
    /**
     * Boolean objects set only in the widget branch of handleIntent and unboxed when launch type 3
     * adds them as extras.
     */
    private Boolean isTextMode;
    private Boolean isSpeechToText;
    /**
     * Incoming intent, possibly replaced by handleIntent with a rebuilt VIEW intent.
     */
    Intent intent;
    /**
     * Set by onResume for the save-as-note action, so that flow starts only once per instance.
     */
    private boolean launchHandled = false;
    /**
     * Page index forwarded to the editor by launch types 1 in view mode and 3; -1 means none was
     * given.
     */
    private int pageIndex = -1;

    /**
     * Calling app name from "app_name", sent to page selection and compared in onActivityResult to
     * choose the result format.
     */
    private String appName;
    /**
     * Passed to page selection as "ReturnType" and tested in onActivityResult; null selects the
     * thumbnail-list path.
     */
    private String returnType;
    /**
     * "view" or "create" for launch type 1; any other value makes launchNoteActivity do nothing
     * for that type.
     */
    private String viewMode;
    /**
     * True when the widget or experience kit asks for a new note; it controls unique naming, the
     * lock check and whether templateName is sent.
     */
    private boolean isFirst;
    /**
     * Joined directly with fileName, so it is expected to end with a separator.
     */
    String folderPath;
    String fileName;

	/**
	 * Sent as "startWithNewPage" only when true.
	 */
	private boolean startWithNewPage;
    /**
     * Template path, filled from the plugin helper, the setup preferences or generateNoteName
     * depending on the branch.
     */
    private String templateName;
	/**
	 * Read from "from_widget_snapnote" and forwarded by launch type 3.
	 */
	private boolean fromWidgetSnapNote;
	/**
	 * Parcelable "shareviaIntent" from the widget, forwarded unchanged by launch type 3.
	 */
	private Intent shareViaIntent;
	/**
	 * Set false in onCreate and true only by the widget branch when "from_experience_kit" is set;
	 * sent as "isfromExperienceKit_SnapNote".
	 */
	private Boolean fromExperienceKit;
}
