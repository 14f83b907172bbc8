/*
 * Runs a queue of files through `ConvertTask2` one at a time; the head of `files` is always the
 * current file. `start` checks the busy flag and, in modes 17 and 18, asks for a password for a
 * locked SNB file. `promptOrConvert` then shows the version notice or the name-clash dialog, and
 * the package listeners answer by calling `convertFile`, `showNameConflict` or `finish`.
 * `convertFile` drops the head and runs the task, and `ConvertResultListener` calls `start` again
 * until the queue is empty. `finish` reports `resultFiles` to `callback`. The listeners share this
 * object's package fields: `applyToAll`, `dontAskAgain`, `password`, `converterTask`, `files` and
 * `resultFiles`.
 */
package com.samsung.android.snote.control.ui.convert;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.fileconverter.ConvertFlags;
import com.samsung.android.snote.control.core.fileconverter.ConvertTask2;
import com.samsung.android.snote.control.core.fileconverter.FileExporter;
import com.samsung.android.snote.control.core.fileconverter.SnbConverter;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.ui.dialog.CheckDuplicationDialog;
import com.samsung.android.snote.control.ui.dialog.DuplicationResultListener;
import com.samsung.android.snote.control.ui.dialog.PasswordDialog;
import com.samsung.android.snote.control.ui.dialog.ProgressPopup;
import com.samsung.android.snote.library.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Converts or imports files one after another.
 */
public final class FileConversionController {

    /**
     * For multiple files.
     */
    boolean applyToAll = false;
    /**
     * For do not show again.
     */
    boolean dontAskAgain = false;
    /**
     * Holds the path of the file last handed to `ConvertTask2`.
     */
    private String outputPath = null;
    /**
     * SNB/PDF file password.
     */
    String password = null;
    /**
     * AsyncTask for file converter.
     */
    ConvertTask2 converterTask = null;

    /**
     * conversion notice dialog result listener.
     */
    private final DuplicationResultListener snbPromptListener = new ConvertPromptListener(this);
    /**
     * replace file dialog result listener.
     */
    private final DuplicationResultListener replacePromptListener = new ConvertReplaceListener(this);
    /**
     * conversion result listener.
     */
    private final EventCallback resultCallback = new ConvertResultListener(this);

    /**
     * Default target extension.
     */
    final String targetFormat = "spd";
    /**
     * Used only by `finish`, for its context when opening a converted note.
     */
    private final FileExporter converterHelper;
    /**
     * number of files given at start.
     */
    private final int initialFileCount;
    /**
     * Shows dialogs and toasts, and reads the "SnbConverter" preferences.
     */
    final Context context;
    /**
     * Modes 15 and 16 are imports with a progress popup that cannot be cancelled. Modes 17 and 18
     * check for locked SNB files and use the "failed to open" error text. Mode 16 also toggles
     * `RefreshManager` refreshing.
     */
    final int mode;
    /**
     * Work queue; `convertFile` removes the head just before converting it.
     */
    final ArrayList<String> files;

    final String destDir;
    /**
     * Filled with the names that `ConvertResultListener` receives on success.
     */
    final ArrayList<String> resultFiles;

    /**
     * May be null; when set, `finish` calls it with (mode, resultFiles, password).
     */
    private final EventCallback callback;
    private final ProgressPopup progressDialog;

    /**
     * Import contructor.
     * 
     * @param context
     * @param importMode unused; the mode is always 16
     * @param intent Intent
     * @param destDir the dest dir
     * @param callback EventCallback
     */
    public FileConversionController(Context context, int importMode, Intent intent, String destDir, EventCallback callback) {
        this.context = context;
        // `importMode` is ignored, so this constructor always imports in mode 16.
        this.mode = 16;
        // Paths come from the "FILE" string-array extra. With no extras or no array the queue is
        // empty, and `start` ends at once.
        Bundle extras = intent.getExtras();
        String[] fileArrays = null;
        if (extras != null) {
            fileArrays = extras.getStringArray("FILE");
        }
        this.files = new ArrayList<String>();
        if (fileArrays != null) {
            for (int i = 0; i < fileArrays.length; i++) {
                this.files.add(fileArrays[i]);
            }
        }
        this.initialFileCount = this.files.size();
        this.destDir = destDir;
        this.callback = callback;
        this.resultFiles = new ArrayList<String>();
        this.converterHelper = new FileExporter(this.context);

        // Import modes get a popup with no cancel listener; other modes get a cancellable one that
        // cancels `converterTask`.
        if (this.mode == 15 || this.mode == 16) {
            this.progressDialog = new ProgressPopup(this.context, this.context.getString(R.string.string_importing_dot_dot_dot), false, null);
        } else {
            this.progressDialog = new ProgressPopup(this.context, this.context.getString(R.string.string_converting_dot_dot_dot), true, new ConvertCancelListener(this));
        }
    }

    /**
     * Instantiates a new file conversion controller.
     * 
     * @param context Context
     * @param importMode the import mode
     * @param file file to convert.
     * @param destDir the dest dir
     * @param callback EventCallback
     */
    public FileConversionController(Context context, int importMode, String file, String destDir, EventCallback callback) {
        this.context = context;
        this.mode = importMode;
        this.files = new ArrayList<String>();
        // A single-file queue, so the apply-to-all checkbox never appears.
        this.files.add(file);
        this.initialFileCount = this.files.size();
        this.destDir = destDir;
        this.callback = callback;
        this.resultFiles = new ArrayList<String>();
        this.converterHelper = new FileExporter(this.context);

        if (this.mode == 15 || this.mode == 16) {
            this.progressDialog = new ProgressPopup(this.context, this.context.getString(R.string.string_importing_dot_dot_dot), false, null);
        } else {
            this.progressDialog = new ProgressPopup(this.context, this.context.getString(R.string.string_converting_dot_dot_dot), true, new ImportCancelListener(this));
        }
    }

    /**
     * Start conversion.
     */
    public final void start() {
        Logger.debug(this, "ConvertToSpd converting()");
        // A flag already set for this mode means another run is active, so the user is told and
        // the run ends through `finish`.
        if (ConvertFlags.isFlagSet(this.mode)) {
            Toast.makeText(this.context, this.context.getString(R.string.string_already_in_use), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (this.mode == 16) {
            RefreshManager.getInstance();
            // Reset to false in `finish`, which every ending path reaches.
            RefreshManager.setRefreshing(true);
        }
        if (this.files.size() == 0) {
            finish();
        } else if ((this.mode != 17 && this.mode != 18) || !new SnbConverter().isLockedSnbFile(this.files.get(0))) {
            promptOrConvert();
        } else {
            final File mSnbFile = new File(this.files.get(0));
            PasswordDialog passwordDialog = new PasswordDialog(
                    this.context, mSnbFile.getName().substring(0, mSnbFile.getName().length() - 4), mSnbFile.getAbsolutePath(), 0);
            passwordDialog.callback = new ConvertRenameListener(this);
            passwordDialog.show();
        }
    }

    /**
     * Check file validity and call convert.
     */
    final void promptOrConvert() {
        // After "don't ask again", every remaining file converts with the earlier replace choice
        // and no dialog.
        if (this.dontAskAgain) {
            convertFile(this.files.get(0), this.applyToAll);
            return;
        }
        if (this.mode == 15 || this.mode == 16) {
            boolean exists = false;
            // Compares lowercased names, so "A.PDF" counts as .pdf. An SNB import checks `destDir`
            // for the name with "snb", and PDF or SPD checks it with "spd".
            if (this.files.get(0).toLowerCase(Locale.getDefault()).endsWith(".snb")) {
                exists = FileExporter.existsWithExtension(this.destDir, this.files.get(0), "snb");
            } else if (this.files.get(0).toLowerCase(Locale.getDefault()).endsWith(".pdf")
                    || this.files.get(0).toLowerCase(Locale.getDefault()).endsWith(".spd")) {
                exists = FileExporter.existsWithExtension(this.destDir, this.files.get(0), this.targetFormat);
            } else {
                // Any other extension ends processing without converting, through finish().
                finish();
                return;
            }
            showNameConflict(exists);
            return;
        }
        // Outside import modes the notice appears unless "isEnabled" was saved false.
        // `ConvertPromptListener` then continues to `showNameConflict`.
        SharedPreferences settings = this.context.getSharedPreferences("SnbConverter", Context.MODE_PRIVATE);
        boolean checkSnbPrompt = settings.getBoolean("isEnabled", true);
        if (checkSnbPrompt) {
            CheckDuplicationDialog checkDialog = new CheckDuplicationDialog(this.context, this.snbPromptListener);
            checkDialog.setPositiveButtonLabel(this.context.getString(R.string.string_ok));
            checkDialog.setCheckBoxLabel(this.context.getString(R.string.string_do_not_show_again));
            checkDialog.show(this.context.getString(R.string.string_converting), this.context.getString(R.string.string_this_file_will_be_converted_to_a_newer_version));
        }
        if (!checkSnbPrompt) {
            showNameConflict(FileExporter.existsWithExtension(this.destDir, this.files.get(0), this.targetFormat));
        }
    }

    /**
     * Actual convert function.
     * 
     * @param outputFilename file to convert.
     * @param isLast true to replace an existing file of the same name.
     */
    final void convertFile(String outputFilename, boolean isLast) {
        // The busy flag is checked again because a dialog may have waited between `start` and
        // here.
        if (ConvertFlags.isFlagSet(this.mode)) {
            Toast.makeText(this.context, this.context.getString(R.string.string_already_in_use), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            this.progressDialog.show();
            this.outputPath = outputFilename;
            // Removed before the task runs so `ConvertResultListener` can tell from `files.size()`
            // whether more files are waiting.
            this.files.remove(0);
            // `isLast` is passed on as the replace choice, and the password is empty unless a
            // password dialog succeeded.
            this.converterTask = new ConvertTask2(
                    this.context, this.mode, this.outputPath, this.destDir, this.resultCallback, isLast, this.password);
            this.converterTask.execute(new Void[0]);
        }
    }

    /**
     * Convert completion function.
     */
    final void finish() {
        if (this.mode == 16) {
            RefreshManager.getInstance();
            RefreshManager.setRefreshing(false);
        }
        // The destination is rescanned on every ending path, including failures and empty queues.
        MediaRefresher.refreshMedia(this.context, this.destDir);
        this.progressDialog.dismiss();
        if (this.callback != null) {
            this.callback.onEvent(this.mode, this.resultFiles, this.password);
        }

        // A single converted SPD file is opened right away.
        if (this.resultFiles.size() == 1 && this.mode == 17 && this.resultFiles.get(0).toLowerCase(
                Locale.getDefault()).endsWith(".spd")) {
            FileExporter fileExporter = this.converterHelper;
            String resultFile = this.resultFiles.get(0);
            String password = this.password;
            if (resultFile != null) {
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
                intent.setPackage(fileExporter.context.getPackageName());
                // Keeps the directory including the trailing '/'; "/notes/a.spd" gives "/notes/".
                intent.putExtra("path", resultFile.substring(0, resultFile.lastIndexOf("/") + 1));
                File tempSpd = new File(resultFile);
                // A missing or empty result file is not opened.
                if (tempSpd.exists() && tempSpd.length() > 0) {
                    intent.putExtra("name", tempSpd.getName());
                    if (password != null) {
                        // The password goes in the "amho" extra so the note can be opened without
                        // asking again.
                        intent.putExtra("amho", password);
                    }
                    intent.putExtra("isOpendedWithConvert", true);
                    // `startActivity` is called only when some activity resolves the intent.
                    if (intent.resolveActivity(fileExporter.context.getPackageManager()) != null) {
                        try {
                            fileExporter.context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        Logger.debug(this, "ConvertToSpd finish()");
    }

    /**
     * show filename convert dailog.
     * 
     * @param exists is name conflict.
     */
    final void showNameConflict(boolean exists) {
        // With no clash the head file converts without replacing.
        if (!exists) {
            convertFile(this.files.get(0), false);
            return;
        }
        // Progress is hidden so the dialog can be answered.
        this.progressDialog.dismiss();
        CheckDuplicationDialog checkDlg = new CheckDuplicationDialog(this.context, this.replacePromptListener);
        checkDlg.setNegativeButtonLabel(this.context.getString(R.string.string_rename));
        checkDlg.setNeutralButtonLabel(this.context.getString(R.string.string_cancel));
        checkDlg.setPositiveButtonLabel(this.context.getString(R.string.string_replace));

        // Uses the count at construction, so the checkbox stays even when only the last queued
        // file is left.
        if (this.initialFileCount > 1) {
            checkDlg.setCheckBoxLabel(this.context.getString(R.string.string_apply_to_all_selected_files));
        }

        final File currentFile = new File(this.files.get(0));
        String fileName;
        if (this.mode != 16) {
            // Outside mode 16 the shown name swaps the last three characters for "spd"; "memo.snb"
            // becomes "memo.spd".
            fileName = currentFile.getName().substring(0, currentFile.getName().length() - 3) + this.targetFormat;
        } else {
            fileName = currentFile.getName();
        }
        String dialogDesc = String.format(this.context.getString(R.string.string_this_file_name_ps_is_already_in_use_on_your_device_desc), fileName);
        checkDlg.show(this.context.getString(R.string.string_file_name_already_exist), dialogDesc);
    }
}
