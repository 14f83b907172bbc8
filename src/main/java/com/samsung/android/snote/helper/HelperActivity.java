/*
 * Starts an in-app help walkthrough described by the launching intent, by preparing help resources
 * and then opening the target screen. onCreate passes the intent to helpStep, which picks
 * file-manager or note help; both paths fill extras on the shared mIntent and end in
 * startCopyFile. That method runs a SnoteHelpResourceSyncTask behind a progress dialog, and its
 * callback stores the target in the "helpStepPref" preferences. It then starts either
 * SetupWizardActivity or the help screen itself. onActivityResult turns a successful wizard result
 * into the help launch by rebuilding the intent from those preferences, and finishes once help
 * returns.
 */
package com.samsung.android.snote.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.ResourceInitManager;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;
import com.samsung.android.snote.control.ui.settings.SetupWizardActivity;

public class HelperActivity extends Activity {
    /**
     * Put into the intent as the "path" extra for note help, and always by getHelpStepPreferences.
     */
    private static final String COPY_FILE_PATH = "/storage/emulated/0/SnoteData/";
    /**
     * Overwritten with the "HELP_NAME" value from "helpPref" once the resource task reports it is
     * initialized, so the initial value is never sent.
     */
    private String COPY_FILE_NAME = new String("Help.spd");
    /**
     * The launching intent itself; helpStep, startNoteHelp, startCopyFile and
     * getHelpStepPreferences all add extras to it, and it is finally reused as the intent started
     * for help mode.
     */
    private Intent mIntent;
    /**
     * Only set by startNoteHelp; onDestroy uses it to discard the note being shown.
     */
    private Note mNote;
    /**
     * isCreate is true only between onCreate and the first completed resource initialization, so
     * back is enabled once per creation.
     */
    boolean isActivityAlive, isCreate = false;
    /**
     * Read by onBackPressed; once set it stays true for the life of this instance.
     */
    boolean mEnableBackPressed = false;

    /**
     * Request codes let onActivityResult tell the wizard's return from the help screen's return.
     */
    private static final int REQUEST_SETUPWIZARD = 100;
    private static final int REQUEST_HELPMODE = 200;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored and the activity stays open.
        switch (requestCode) {
            case REQUEST_SETUPWIZARD:
                if (resultCode == Activity.RESULT_OK) {
                    // The intent is rebuilt from preferences rather than taken from data, because
                    // it was saved before the wizard started.
                    startActivityForResult(getHelpStepPreferences(), REQUEST_HELPMODE);
                } else {
                    SharedPreferences setuppref = getSharedPreferences(MainHomeActivity.HELP_PREF, Activity.MODE_PRIVATE);
                    // On a cancelled wizard the resources are synced again only if assets were
                    // already copied, with no listener and no dialog, and the activity finishes
                    // without waiting for the task.
                    if (setuppref.getBoolean("assets_copied", false)) {
                        SnoteHelpResourceSyncTask resourceInitTask =
                                new SnoteHelpResourceSyncTask(this, ResourceInitManager.getInstance(this), null, null, false);
                        resourceInitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    finish();
                }
                break;
            case REQUEST_HELPMODE:
                finish();
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the refreshing flag that onInitialized raises for file-manager sections when the
        // setup wizard is not enabled; the same preference decides both.
        if (!(getSharedPreferences("setupWizard", Activity.MODE_PRIVATE).getBoolean("isEnabled", false))) {
            Refresh.getInstance().setRefreshing(false);
        }

        // A note left on page 0 is kept; any later page index causes the current note to be
        // discarded.
        if (mNote != null && mNote.getCurrentPageIndex() > 0) {
            mNote.discardCurrentNote();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = true;
        Intent newIntent = getIntent();
        mIntent = newIntent;
        // All work starts from the launching intent; if it is not a help intent, nothing is
        // started and the activity stays open.
        helpStep(mIntent);
    }

    private void helpStep(Intent newIntent) {
        if (SNoteHelper.isHelpMode(newIntent)) {
            Log.i("helperdev", "intent " + newIntent.toString());
            HelpSection helpExtra = SNoteHelper.getSection(newIntent);
            if (helpExtra != null) {
                // Sections not listed in either group fall through without starting anything.
                switch (helpExtra) {
                    case CreateNewNote:
                    case ViewPreview:
                    case Lock:
                    case AddPageExistNote:
                    case Library:
                        startFMHelp();
                        break;
                    case ChangeMode:
                    case ZoomIn:
                    case PanFinger:
                    case PanPen:
                    case Toolbar:
                    case AddPage:
                    case AddIndex:
                    case EditIndex:
                    case ResizeToolbarSetting:
                    case ShowGrid:
                    case UseGrid:
                    case EraseHandwriting:
                    case EditLayout:
                    case SelectionMode:
                    case UsePenSetting:
                    case PictureVideo:
                    case UseTextMode:
                    case ZoomPad:
                        // The resource task starts 500 ms after this, on the thread that created
                        // the Handler; if the activity is finishing or destroyed by then,
                        // startCopyFile does nothing.
                        startNoteHelp(0, helpExtra);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startCopyFile();
                            }
                        }, 500);
                        break;
                }
            }
        }
    }

    private void startFMHelp() {
        // File-manager help needs no note, so copying starts at once with only the target class
        // set.
        mIntent.putExtra("CalssName", "com.samsung.android.snote.control.ui.filemanager.MainHomeActivity");
        startCopyFile();
    }

    private void startCopyFile() {
        ResourceInitManager resourceInitManager = ResourceInitManager.getInstance(this);
        // Guards against showing a dialog on an activity that is going away, which the delayed
        // call from helpStep can hit.
        if(!isFinishing() && !isDestroyed()) {
            final Dialog sDialog = ProgressDialog.show(HelperActivity.this, null,
                    getResources().getString(R.string.string_loading_dot_dot_dot));

            SnoteHelpResourceSyncTask resourceInitTask = new SnoteHelpResourceSyncTask(this, resourceInitManager,
                    new SnoteHelpResourceSyncTask.onInitializedListener() {

                        @Override
                        public void onInitialized() {
                            // The file name comes from preferences written elsewhere, so the
                            // "name" extra reflects whatever "HELP_NAME" holds at this moment.
                            SharedPreferences helpPref = getSharedPreferences("helpPref", Activity.MODE_PRIVATE);
                            String Helpname = helpPref.getString("HELP_NAME", "");
                            COPY_FILE_NAME = Helpname;
                            if (sDialog != null) {
                                mIntent.putExtra("name", COPY_FILE_NAME);
                                // Dismissing the dialog once this activity is destroyed is
                                // avoided; in that case the dialog is simply left.
                                if (!HelperActivity.this.isDestroyed()) {
                                    sDialog.dismiss();
                                }
                                if (isCreate) {
                                    mEnableBackPressed = true;
                                    isCreate = false;
                                }
                                // Saved before any activity starts so that getHelpStepPreferences
                                // can rebuild the same target after the wizard returns.
                                saveHelpStepPreferences(mIntent);
                                // When the wizard preference is not enabled, the wizard runs first
                                // and the help screen is opened only from its OK result in
                                // onActivityResult; otherwise help starts directly.
                                if (!(getSharedPreferences("setupWizard", Activity.MODE_PRIVATE).getBoolean("isEnabled", false))) {
                                    HelpSection helpExtra = SNoteHelper.getSection(mIntent);
                                    if (helpExtra == HelpSection.ViewPreview || helpExtra == HelpSection.CreateNewNote || helpExtra == HelpSection.Lock
                                            || helpExtra == HelpSection.AddPageExistNote || helpExtra == HelpSection.Library) {
                                        // Only the five file-manager sections raise refreshing;
                                        // onDestroy clears it under the same preference check.
                                        Refresh.getInstance().setRefreshing(true);
                                    }
                                    Intent intent = new Intent(HelperActivity.this, SetupWizardActivity.class);
                                    intent.putExtra("startAct", "HelperActivity");
                                    startActivityForResult(intent, REQUEST_SETUPWIZARD);
                                } else {
                                    startActivityForResult(getHelpStepPreferences(), REQUEST_HELPMODE);
                                }
                            }
                        }
                    }, null, true);
            resourceInitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    private void startNoteHelp(int pageindex, HelpSection helpExtra) {
        mNote = new Note();
        // When a Note reports it is already initialized, a finish broadcast is sent for the note
        // screen before help starts.
        isActivityAlive = mNote.isInitialized();
        if (isActivityAlive) {
            Intent finish = new Intent("com.samsung.android.snote.control.ui.note.NoteActivity.finish");
            sendBroadcast(finish);
        }
        // Both extras are stored in mIntent and later persisted by saveHelpStepPreferences.
        mIntent.putExtra("path", COPY_FILE_PATH);
        mIntent.putExtra("CalssName", "com.samsung.android.snote.control.ui.note.NoteActivity");

    }

    private void saveHelpStepPreferences(Intent intent) {
        SharedPreferences helpStep_pref = getSharedPreferences("helpStepPref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor helpStep_pref_edit = helpStep_pref.edit();
        // Copies five extras into "helpStepPref"; missing string extras are stored as read, and
        // the page index defaults to 0.
        String Section = intent.getStringExtra("snote:section");
        String Step = intent.getStringExtra("helper:step");
        String ClassName = intent.getStringExtra("CalssName");
        String Name = intent.getStringExtra("name");
        int pageIndex = intent.getIntExtra("pageindex", 0);

        helpStep_pref_edit.putString("snote:section", Section);
        helpStep_pref_edit.putString("helper:step", Step);
        helpStep_pref_edit.putString("CalssName", ClassName);
        helpStep_pref_edit.putString("name", Name);
        helpStep_pref_edit.putInt("pageindex", pageIndex);
        // commit writes synchronously, so the values are in place before startActivityForResult
        // follows in the callback.
        helpStep_pref_edit.commit();
    }

    private Intent getHelpStepPreferences() {
        SharedPreferences helpStep_pref = getSharedPreferences("helpStepPref", Activity.MODE_PRIVATE);
        String Section = helpStep_pref.getString("snote:section", "");
        String Step = helpStep_pref.getString("helper:step", "");
        String ClassName = helpStep_pref.getString("CalssName", "");
        String Name = helpStep_pref.getString("name", "");
        int pageIndex = helpStep_pref.getInt("pageindex", 0);
        // PageIndex starts as the stored value and is replaced for some sections, e.g. a stored 0
        // with SelectionMode becomes 2, while ChangeMode keeps the stored value.
        int PageIndex = pageIndex;

        mIntent.putExtra("snote:section", Section);
        mIntent.putExtra("helper:step", Step);
        // The target class is whatever "CalssName" held when saved, set by startFMHelp or
        // startNoteHelp.
        mIntent.setClassName(this.getApplicationContext(), ClassName);
        mIntent.putExtra("name", Name);
        mIntent.putExtra("path", COPY_FILE_PATH);
        HelpSection helpExtra = SNoteHelper.getSection(mIntent);
        if (helpExtra != null) {
            // Sections such as ZoomIn or Toolbar match no case, so they keep the step restored
            // from preferences.
            switch (helpExtra) {
                case CreateNewNote:
                    HelpStep.CreateNewNote_NewNote.setStep(mIntent);
                    break;
                case ViewPreview:
                    HelpStep.ViewPreview_Folder.setStep(mIntent);
                    break;
                case Lock:
                    HelpStep.Lock_Setting.setStep(mIntent);
                    break;
                case AddPageExistNote:
                    HelpStep.AddPage_ExistNote_Folder_AddPage.setStep(mIntent);
                    PageIndex = 3;
                    break;
                case Library:
                    HelpStep.Library_RecentNote.setStep(mIntent);
                    break;
                case AddPage:
                    HelpStep.AddPage_Templates_Option.setStep(mIntent);
                    break;
                case EraseHandwriting:
                    PageIndex = 2;
                    break;
                case EditLayout:
                    PageIndex = 3;
                    break;
                case SelectionMode:
                    HelpStep.SelectionMode_Mode.setStep(mIntent);
                    PageIndex = 2;
                    break;
                case PictureVideo:
                    HelpStep.PictureVideo_Insert.setStep(mIntent);
                    PageIndex = 3;
                    break;
                case UseTextMode:
                    HelpStep.UseTextMode_Text_Mode.setStep(mIntent);
                    PageIndex = 3;
                    break;
                case ZoomPad:
                    HelpStep.ZoomPad_Open.setStep(mIntent);
                    PageIndex = 3;
                    break;
            }
        }
        mIntent.putExtra("pageindex", PageIndex);
        return mIntent;
    }

    // Back is ignored until the help resources have been prepared once.
    @Override
    public void onBackPressed() {
        if (mEnableBackPressed) {
            super.onBackPressed();
        }
    }
}
