/*
 * Exports pages of the first given note file as JPEG images through an `ExportLauncher`.
 * `startExport` takes the lowest selected page off `pageNumbers`, builds its numbered file name
 * and either asks about an existing file or hands that page to the launcher. Overwrite answers go
 * to `ExportPromptListener`, and page results to `exportCallback`. `finishExport` reports to
 * `callback` as (task type, pages or null, status, 10) with status 0 for success, 1 for cancelled
 * and -1 for failure. Status 110 is sent whenever conversion flag 10 is already set.
 */
package com.samsung.android.snote.control.ui.convert;

import android.content.Context;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.fileconverter.ConvertFlags;
import com.samsung.android.snote.control.core.fileconverter.ExportLauncher;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.ui.dialog.CheckDuplicationDialog;
import com.samsung.android.snote.control.ui.dialog.DuplicationResultListener;
import com.samsung.android.snote.control.ui.dialog.ProgressPopup;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.logging.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Exports the pages of a note file as JPEG images.
 */
public final class ExportImageTask {

    /**
     * overwrite dialog result listener.
     */
    private final DuplicationResultListener overwritePromptListener = new ExportPromptListener(this);
    /**
     * export result listener.
     */
    private final EventCallback exportCallback = new ConvertResultListener2(this);
    /**
     * export callback.
     */
    final EventCallback callback;

    /**
     * For multiple files.
     */
    boolean applyToAll = false;
    /**
     * For do not show again.
     */
    boolean dontAskAgain = false;
    /**
     * `finishExport` treats a non-empty list as success and passes it to the callback.
     */
    ArrayList<String> selectedPages = null;
    /**
     * Zero-based page indices still to export; `startExport` removes each page it picks.
     */
    ArrayList<Integer> pageNumbers;
    /**
     * Created anew on each `startExport` call. The prompt listener uses it to export or close the
     * note, and the cancel listener uses it to cancel its task.
     */
    ExportLauncher imageExporter = null;
    /**
     * ExportImageTask context.
     */
    final Context context;
    /**
     * SNB/PDF file password.
     */
    private final String password;
    /**
     * Input Files count.
     */
    private final int fileCount;
    /**
     * Input Files Array.
     */
    final ArrayList<String> imageFiles;
    /**
     * Always 1; sent as the first argument of every callback event.
     */
    final int taskType;
    /**
     * Image paths are built as `outputDir + baseName`, so this must already end with a path
     * separator.
     */
    String outputDir;
    /**
     * The number of selected pages when export starts; above 1 it adds the apply-to-all checkbox
     * to the overwrite dialog.
     */
    int selectedCount;
    /**
     * Export current page count.
     */
    int currentPage;
    /**
     * Cancellable; cancelling it runs `ExportCancelListener`.
     */
    final ProgressPopup progressDialog;

    /**
     * Ends the export and reports its result to the callback.
     * 
     * @param cancelled true when the export was stopped by the user.
     */
    void finishExport(boolean cancelled) {
        // `applyToAll` is reset so a later run starts without a remembered overwrite choice.
        this.progressDialog.dismiss();
        this.applyToAll = false;
        // Exported pages win over cancellation. A user who cancels after some pages were written
        // still gets status 0 with those pages, and the media scan of the output directory.
        if (this.selectedPages.size() > 0) {
            MediaRefresher.refreshMedia(this.context, this.outputDir);
            this.callback.onEvent(this.taskType, this.selectedPages, 0, 10);
        } else if (cancelled) {
            this.callback.onEvent(this.taskType, null, 1, 10);
        } else {
            this.callback.onEvent(this.taskType, null, -1, 10);
        }
    }

    /**
     * export constructor.
     * 
     * @param context activity Context
     * @param action unused; the task type is always 1
     * @param imgFiles ArrayList of SNB/PDF file.
     * @param pageNumbers List of selected pages.
     * @param password password for protected file.
     * @param dir unused; the output directory is taken from the first file.
     * @param callback EventCallback
     */
    public ExportImageTask(Context context, int action, ArrayList<String> imgFiles, ArrayList<Integer> pageNumbers, String password, String dir, EventCallback callback) {
        // `action` and `dir` are ignored.
        this.context = context;
        this.taskType = 1;
        this.imageFiles = imgFiles;
        this.pageNumbers = pageNumbers;
        // A null file list gives a file count of 0 and no output directory.
        if (this.imageFiles != null) {
            this.fileCount = this.imageFiles.size();
        } else {
            this.fileCount = 0;
        }
        this.password = password;
        if (this.imageFiles != null) {
            // The output directory comes from the first file's path, since only that file is
            // exported.
            this.outputDir = CommonUtils.getExportPath(this.imageFiles.get(0));
        }
        this.callback = callback;
        this.selectedPages = new ArrayList<String>();
        // A cancel here stops the launcher's task and clears flag 10.
        this.progressDialog = new ProgressPopup(this.context, this.context.getString(R.string.string_exporting_dot_dot_dot), true, new ExportCancelListener(this));
        this.currentPage = 0;
    }

    /**
     * Starter function for input files.
     */
    public final void startExport() {
        int exportPageCount = 0;
        // An empty list reports failure (-1) without showing progress.
        if (this.imageFiles.size() <= 0) {
            this.callback.onEvent(this.taskType, null, -1, 10);
            Logger.warn(this, "ExportImage mImageFileList.size() is 0.");
        } else if (ConvertFlags.isFlagSet(10)) {
            this.callback.onEvent(this.taskType, null, 110, 10);
        } else {
            this.progressDialog.show();
            this.imageExporter = new ExportLauncher(this.context, this.imageFiles.get(0), this.password, this.exportCallback, this.outputDir);

            int pageCount;
            // No document gives a page count of 0. Unless `pageNumbers` was given, no page is then
            // selected.
            if (this.imageExporter.noteDoc != null) {
                pageCount = this.imageExporter.noteDoc.getPageCount();
            } else {
                pageCount = 0;
            }
            // Null means every page. For a 3-page note the list becomes [0, 1, 2].
            if (this.pageNumbers == null) {
                this.pageNumbers = new ArrayList<Integer>();
                for (int i = 0; i < pageCount; i++) {
                    this.pageNumbers.add(i);
                }
            }
            this.selectedCount = this.pageNumbers.size();
            // Pads page numbers to the digit count of the total. For 120 pages the format is
            // "%03d", so page index 4 becomes "005".
            String numberfmt = "%0" + String.valueOf(pageCount).length() + "d";
            // Skip pages that are not selected; take the first selected one off the list.
            Integer pageIndex = 0;
            while (pageIndex < pageCount) {
                if (this.pageNumbers != null && !this.pageNumbers.contains(pageIndex)) {
                    exportPageCount = 1;
                } else if (this.pageNumbers != null && this.pageNumbers.contains(pageIndex)) {
                    this.pageNumbers.remove(pageIndex);
                    exportPageCount = 0;
                } else {
                    exportPageCount = 0;
                }
                if (exportPageCount == 0) {
                    break;
                }
                pageIndex = pageIndex + 1;
            }
            // File names are one-based, so index 2 in a 6-page note becomes "3".
            String filename = String.format(numberfmt, pageIndex + 1);
            String tempName = this.imageFiles.get(0);
            // Takes the text between the last '/' and the last '.'; "/notes/trip.spd" gives
            // "trip", and the image path ends in "trip_3.jpg".
            String baseName = tempName.substring(tempName.lastIndexOf("/") + 1, tempName.lastIndexOf("."));
            String exportImgPath = this.outputDir + baseName + "_" + filename + ".jpg";
            File imgFile = new File(exportImgPath);
            boolean isFileExists = false;
            if (imgFile.isFile() && imgFile.exists()) {
                isFileExists = true;
            }
            // An existing image asks first unless "don't ask again" was chosen. In that case
            // export goes ahead with the earlier `applyToAll` value.
            if (isFileExists && !this.dontAskAgain) {
                // Saved so `ExportPromptListener` can resume this page after the dialog.
                this.currentPage = pageIndex;
                filename = baseName + "_" + filename + ".jpg";
                // Progress is hidden so the dialog can be answered.
                this.progressDialog.dismiss();
                CheckDuplicationDialog dlg = new CheckDuplicationDialog(this.context, this.overwritePromptListener);
                dlg.setNeutralButtonLabel(this.context.getString(R.string.string_cancel));
                dlg.setNegativeButtonLabel(this.context.getString(R.string.string_rename));
                dlg.setPositiveButtonLabel(this.context.getString(R.string.string_replace));
                if (this.fileCount > 1 || this.selectedCount > 1) {
                    dlg.setCheckBoxLabel(this.context.getString(R.string.string_apply_to_all_selected_files));
                }

                String dialogDesc = String.format(this.context.getString(R.string.string_this_file_name_ps_is_already_in_use_on_your_device_desc), filename);
                dlg.show(this.context.getString(R.string.string_file_name_already_exist), dialogDesc);
            } else if (ConvertFlags.isFlagSet(10)) {
                this.callback.onEvent(this.taskType, null, 110, 10);
            } else {
                // `applyToAll` tells the launcher whether to overwrite an existing image.
                this.imageExporter.startExport(pageIndex, this.applyToAll);
            }
        }
    }
}
