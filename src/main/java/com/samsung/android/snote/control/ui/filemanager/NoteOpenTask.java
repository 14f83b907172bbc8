/*
 * Opens a note file from the file manager in stages. onPreExecute shows a loading dialog and
 * broadcasts a finish request when NoteRegistry still holds notes. doInBackground then polls until
 * none remain, and onPostExecute checks the file and sends it to the password dialog, the mini
 * mode service or openNote. openNote may first show an AutoSaveDialog, and NoteOpenCallback and
 * NoteLaunchCallback re-enter this object through openNote and putNoteExtras. setFileInfo must be
 * called before execute, because every later stage reads fileInfo.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.init.NoteTextUtil;
import com.samsung.android.snote.control.core.note.NoteRegistry;
import com.samsung.android.snote.control.ui.dialog.PasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.AutoSaveDialog;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;
import com.samsung.android.snote.control.ui.filemanager.views.IntentLauncher;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.plugin.PluginRegistry;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;

import java.io.File;
import java.util.ArrayList;

public final class NoteOpenTask extends AsyncTask {
    /**
     * Intent carrying received share data; its extras drive hasReceivedShareData, hasMeetingData
     * and the meeting template choice, and the whole intent is forwarded as the shareviaIntent
     * extra.
     */
    public Intent shareIntent;
    /**
     * Told to stop loading and finish its view whenever opening fails, is cancelled or is
     * discarded; may be null.
     */
    public FileListView callback;
    /**
     * Used instead of startActivity only when requestMode is set, this launcher is non-null and
     * fileInfo.requestCode is not -1, so the note can return a result.
     */
    public IntentLauncher activityLauncher;
    /**
     * When true, the calling activity finishes once the note activity or the mini mode service has
     * been started.
     */
    public boolean finishAfterOpen;
    final Activity activity;
    final Context context;
    FileItemInfo fileInfo;
    /**
     * Read only together with requestMode: 15 and 16 add pick_mode, and 13 adds shareVia_mode and
     * also finishes the activity when share data is present.
     */
    int requestCode;
    boolean requestMode;
    /** Set by callers that start it from a context outside an activity task, such as the widget. */
    public boolean newTask;
    /** False keeps the loading dialog hidden, for callers that pass a context that can show none. */
    public boolean showProgress = true;
    private String currentPath;
    private ProgressDialog loadingDialog;
    /**
     * Static, so getDialog can reach the password dialog from outside the task; each locked note
     * opened replaces the previous one.
     */
    public static PasswordDialog dialog = null;

    public NoteOpenTask(final Context ctx, final Activity act) {
        this.shareIntent = null;
        this.requestCode = 0;
        this.requestMode = false;
        this.finishAfterOpen = false;
        this.newTask = false;
        this.context = ctx;
        this.activity = act;
        // A fresh instance has no dialog yet, so one is always built here; setCancelable(false)
        // leaves dismissal to onPostExecute and onCancelled.
        if (this.loadingDialog == null) {
            this.loadingDialog = new ProgressDialog(this.context);
            this.loadingDialog.setMessage(this.context.getResources().getString(R.string.string_loading_dot_dot_dot));
            this.loadingDialog.setIndeterminate(true);
            this.loadingDialog.setCancelable(false);
        }
    }

    public final void setFileInfo(final FileItemInfo info) {
        this.fileInfo = info;
        this.currentPath = String.valueOf(info.folderPath) + info.fileName;
    }

    public final void setRequestMode(final boolean reqMode, final int reqCode) {
        this.requestMode = reqMode;
        this.requestCode = reqCode;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        // A cancelled task does nothing here, because onCancelled does the cleanup.
        if (!this.isCancelled()) {
            try {
                // The dialog field is cleared after dismissal so a later dismiss finds nothing;
                // any exception while dismissing is only logged and opening continues.
                if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                    this.loadingDialog.dismiss();
                    this.loadingDialog = null;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // A new note (first set) has no file yet, so the existence and format checks apply
            // only to existing notes.
            if (!this.fileInfo.first) {
                boolean b = true;
                if (!new File(String.valueOf(this.fileInfo.folderPath) + this.fileInfo.fileName).exists()) {
                    Toast.makeText(this.context, R.string.string_invalid_file_name, Toast.LENGTH_SHORT).show();
                    b = false;
                }
                // The format check runs only when the file exists, so at most one toast is shown.
                if (b && !NoteTextUtil.isValidNoteFile(String.valueOf(this.fileInfo.folderPath) + this.fileInfo.fileName)) {
                    Toast.makeText(this.context, R.string.string_invalid_file_format, Toast.LENGTH_SHORT).show();
                    b = false;
                }
                // Either failed check ends the flow after clearing the caller's loading state;
                // nothing is opened.
                if (!b) {
                    if (this.callback != null) {
                        this.callback.setLoading(false);
                        this.callback.finishView();
                    }
                    return;
                }
            }
            // fileName must contain ".spd", since lastIndexOf returns -1 otherwise and
            // substring(0, -1) throws; for example, "Trip.spd" gives the title "Trip".
            final String s = this.fileInfo.fileName.substring(0, this.fileInfo.fileName.lastIndexOf(".spd"));
            // A locked note waits for the password; NoteOpenCallback continues the open with what
            // the user enters.
            if (this.fileInfo.locked) {
                NoteOpenTask.dialog = new PasswordDialog(this.context, s, String.valueOf(this.fileInfo.folderPath) + this.fileInfo.fileName, 0);
                NoteOpenTask.dialog.callback = new NoteOpenCallback(this);
                NoteOpenTask.dialog.show();
            }
            else if (CommonUtils.isQuickNote(String.valueOf(this.fileInfo.folderPath) + this.fileInfo.fileName)) {
                startMiniModeService(this.context, String.valueOf(this.fileInfo.folderPath) + this.fileInfo.fileName, null);
                if (this.finishAfterOpen) {
                    this.activity.finish();
                }
            }
            else {
                this.openNote(null);
            }
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // Clears the caller's loading state first, then dismisses the dialog and shows the
        // cancelled toast; exceptions from these last two steps are only logged.
        if (this.callback != null) {
            this.callback.setLoading(false);
            this.callback.finishView();
        }
        try {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            }
            Toast.makeText(this.context, R.string.string_cancelled, Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.isCancelled()) {
            return;
        }
        // When no note is registered, nothing is shown or broadcast, and doInBackground returns at
        // once.
        if (NoteRegistry.hasNotes()) {
            if (this.showProgress && this.loadingDialog != null) {
                this.loadingDialog.show();
            }
            // Ask an already open note screen to close.
            this.context.sendBroadcast(new Intent("com.samsung.android.snote.control.ui.note.NoteActivity.finish"));
        }
    }

    @Override
    protected final Object doInBackground(final Object... array) {
        // Wait until the open note screen has closed.
        while (!this.isCancelled() && NoteRegistry.hasNotes()) {
            try {
                // Sleeps 300 ms between checks; an interrupt is only logged, so the loop still
                // ends only on cancellation or when NoteRegistry reports no notes.
                Thread.sleep(300L);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Starts the quick memo service through an explicit component with the note path, and adds the
     * password as "amho" only when one is given; it always returns true.
     */
    static boolean startMiniModeService(final Context context, final String path, final String amho) {
        final ComponentName component = new ComponentName("com.samsung.android.snote", "com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
        final Intent setComponent = new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(component);
        setComponent.putExtra("isFromQuickMemo", true);
        setComponent.putExtra("pathFromQuickMemo", path);
        if (amho != null) {
            setComponent.putExtra("amho", amho);
        }
        context.startService(setComponent);
        return true;
    }

    /**
     * Builds and launches the note activity intent for the current fileInfo, with amHo holding the
     * entered password or null.
     */
    public final void openNote(final String amHo) {
        Boolean hasUnsavedData = false;
        Long n = 0L;
        // Only an existing note can have unsaved data; for a new note hasUnsavedData stays false
        // and the intent is launched directly.
        if (!this.fileInfo.first) {
            FileInfoHelper.getInstance();
            final Context context = this.context;
            hasUnsavedData = FileInfoHelper.hasUnsavedData(context, String.valueOf(this.fileInfo.folderPath) + this.fileInfo.fileName, n);
        }
        final int lastIndex = this.fileInfo.fileName.lastIndexOf(".spd");
        final String name = this.fileInfo.fileName.substring(0, lastIndex);
        final Intent intent = new Intent("com.samsung.android.snote.control.ui.note.NoteActivity");
        if (this.newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (hasUnsavedData) {
            // Let the user decide about the unsaved data before the note opens.
            final AutoSaveDialog saveDialog = new AutoSaveDialog(this.context, intent, this.fileInfo.folderPath, name, amHo, this.fileInfo, n);
            // NoteLaunchCallback receives the dialog's answer, fills the extras and starts the
            // activity, so none of the launch steps below run on this path.
            saveDialog.callback = new NoteLaunchCallback(this);
            saveDialog.createDialog();
            saveDialog.dialog.show();
        }
        else {
            this.putNoteExtras(intent, amHo, hasUnsavedData);
            // A fileInfo.requestCode of -1 always starts the activity directly; any other code
            // uses activityLauncher for a result, but only in request mode with a launcher set.
            if (-1 != this.fileInfo.requestCode) {
                if (this.requestMode && this.activityLauncher != null) {
                    this.activityLauncher.startForResult(intent, this.fileInfo.requestCode);
                }
                else if (intent.resolveActivity(this.context.getPackageManager()) != null) {
                    try {
                        this.context.startActivity(intent);
                    }
                    catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            else if (intent.resolveActivity(this.context.getPackageManager()) != null) {
                try {
                    this.context.startActivity(intent);
                }
                catch (ActivityNotFoundException ex2) {
                    ex2.printStackTrace();
                }
            }
            // Because && binds tighter than ||, this reads as (requestMode and code 13 and share
            // data) or finishAfterOpen.
            if (this.requestMode && this.requestCode == 13 && this.hasReceivedShareData() || this.finishAfterOpen) {
                this.activity.finish();
            }
        }
    }

    /**
     * Copies fileInfo and the request state into the note intent; openNote passes hasUnsavedData,
     * which is false on its direct path, and NoteLaunchCallback passes the user's decision.
     */
    final void putNoteExtras(final Intent intent, final String amHo, final boolean forceRecover) {
        intent.putExtra("path", this.fileInfo.folderPath);
        intent.putExtra("name", this.fileInfo.fileName);
        intent.putExtra("amho", amHo);
        intent.putExtra("isFirst", this.fileInfo.first);
        intent.putExtra("CloseProAudio", "FALSE");
        intent.putExtra("isSearchTagMode", this.fileInfo.searchTagMode);
        intent.putExtra("isFromTimeTag", this.fileInfo.fromTimeTag);
        intent.putExtra("startWithNewPage", this.fileInfo.startWithNewPage);
        // Needs a non-null activity, since the flag is read from the intent that launched it.
        intent.putExtra("receive_send_intent", this.activity.getIntent().getBooleanExtra("receive_send_intent", false));
        intent.putExtra("forceRecover", forceRecover);
        intent.putExtra("shareviaIntent", this.shareIntent);
        // pageindex is added only for non-negative indices; otherwise the receiver gets no value.
        if (this.fileInfo.pageIndex >= 0) {
            intent.putExtra("pageindex", this.fileInfo.pageIndex);
        }
        if (this.fileInfo.searchResultType != null) {
            intent.putExtra("searchresultType", this.fileInfo.searchResultType);
        }
        if (this.fileInfo.searchKeyword != null) {
            intent.putExtra("search_keyword", this.fileInfo.searchKeyword);
        }
        // Template for a new note: meeting data picks a meeting template by orientation, an
        // eligible default note may take the plugin's default template, and any other note uses
        // fileInfo.templateName.
        if (this.fileInfo.first) {
            if (this.hasMeetingData()) {
                // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; every other value,
                // including undefined, takes the landscape template.
                if (1 == this.context.getResources().getConfiguration().orientation) {
                    intent.putExtra("templateName", "template_portrait/meetingnote.spd");
                }
                else {
                    intent.putExtra("templateName", "template_landscape/landscape_meetingnote.spd");
                }
            }
            else if (MontblancHelper.isDefaultNote(this.context) && PluginRegistry.isCommonUiReady(this.context) && this.fileInfo.defaultTemplate) {
                PluginRegistry.getInstance(this.context);
                final String typeByName = PluginRegistry.getTypeByName("template");
                if (typeByName != null && typeByName.contains("montblanc")) {
                    final String defaultTemplate = MontblancHelper.getDefaultTemplate(this.context);
                    if (defaultTemplate != null) {
                        intent.putExtra("templateName", defaultTemplate);
                    }
                }
                // isDefaultTemplate is set even when the plugin type check fails or no default
                // template name is found, so templateName may then be absent.
                intent.putExtra("isDefaultTemplate", true);
            }
            else {
                intent.putExtra("templateName", this.fileInfo.templateName);
            }
        }
        // Outside request mode neither pick_mode nor shareVia_mode is set.
        if (this.requestMode) {
            if (this.requestCode == 15 || this.requestCode == 16) {
                intent.putExtra("pick_mode", true);
            }
            else if (this.requestCode == 13) {
                intent.putExtra("shareVia_mode", true);
            }
        }
        if (this.fileInfo.convertedNote) {
            intent.putExtra("isOpendedWithConvert", true);
        }
        if (this.fileInfo.quickNotePaths != null) {
            intent.putStringArrayListExtra("received_quickNote_path", this.fileInfo.quickNotePaths);
        }
    }

    public static PasswordDialog getDialog() {
        return NoteOpenTask.dialog;
    }

    /**
     * True when shareIntent carries received text, a uri, a video uri, a title, a multi-uri list,
     * the contact-photo flag or meeting data; always false when shareIntent is null.
     */
    final boolean hasReceivedShareData() {
        boolean b = false;
        if (this.shareIntent != null) {
            final String stringExtra = this.shareIntent.getStringExtra("received_send_text");
            final String stringExtra2 = this.shareIntent.getStringExtra("received_send_uri");
            final String stringExtra3 = this.shareIntent.getStringExtra("received_send_video_uri");
            final String stringExtra4 = this.shareIntent.getStringExtra("received_send_title");
            final ArrayList parcelableArrayList = this.shareIntent.getParcelableArrayListExtra("received_send_multi_uris");
            final boolean booleanExtra = this.shareIntent.getBooleanExtra("set-as-contactphoto", false);
            boolean b2;
            if (stringExtra != null || stringExtra2 != null || stringExtra3 != null || stringExtra4 != null || parcelableArrayList != null || booleanExtra || this.hasMeetingData()) {
                b2 = true;
            }
            else {
                b2 = false;
            }
            b = b2;
        }
        return b;
    }

    /**
     * True when shareIntent has a meeting agent, an attendee list or a date above the -1 default;
     * a date of 0 therefore counts as present.
     */
    private boolean hasMeetingData() {
        boolean b = false;
        if (this.shareIntent != null) {
            final String stringExtra = this.shareIntent.getStringExtra("received_send_emeeting_agent");
            final String[] stringArrayExtra = this.shareIntent.getStringArrayExtra("received_send_emeeting_attendees");
            final Long longExtra = this.shareIntent.getLongExtra("received_send_emeeting_date", -1L);
            boolean b2;
            if (stringExtra != null || stringArrayExtra != null || longExtra > -1L) {
                b2 = true;
            }
            else {
                b2 = false;
            }
            b = b2;
        }
        return b;
    }
}
