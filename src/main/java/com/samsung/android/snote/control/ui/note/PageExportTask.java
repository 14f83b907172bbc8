/*
 * Saves note pages as JPEG files, and what happens next depends on the mode. Mode 0 exports to the
 * note's export folder, 1 shares the saved images, and 2 writes them to the print cache and
 * prints. onPreExecute shows a cancelable loading dialog and, for mode 2 with keepSelection, adds
 * a page-number box to each selected page. doInBackground saves the current page first, then the
 * other selected pages. onPostExecute or onCancelled returns to the starting page and, for mode 2,
 * removes the boxes again. The selection list is consumed as pages are handled.
 */
package com.samsung.android.snote.control.ui.note;

import android.os.AsyncTask;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.fileconverter.FileExporter;
import com.samsung.android.snote.control.core.fileconverter.PrintCachePaths;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;
import java.util.ArrayList;

final class PageExportTask extends AsyncTask<Object, Object, Object>
{
    /**
     * Paths whose files exist after saving, in save order; only mode 1 reads them, to share.
     */
    final ArrayList<String> exportedFiles;
    final NoteOptionMenu noteMenu;
    final int mode;
    /**
     * Zero-based page indexes to include, or null for every page. Entries are removed as pages are
     * handled, so the caller's list changes.
     */
    final ArrayList selectedPages;
    final boolean keepSelection;
    
    /**
     * Copy taken before the selection is consumed, used to remove boxes only from pages that got
     * one. During cleanup, null means every page.
     */
    ArrayList<Integer> backupSelection = null;
    /**
     * Page shown when the export started, restored afterwards; it stays -1 until doInBackground
     * reads it.
     */
    int currentPage = -1;
    /**
     * Set by the cancel listener and cleared in onPreExecute; the page loop checks it before each
     * page.
     */
    boolean cancelled = false;

    PageExportTask(NoteOptionMenu menu, int mode, ArrayList selected, boolean keep)
    {
        this.exportedFiles = new ArrayList<String>();
        this.noteMenu = menu;
        this.mode = mode;
        this.selectedPages = selected;
        this.keepSelection = keep;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        int result = -1;
        // cancel(true) does not stop this method, so it returns here before a null file name
        // reaches substring below.
        if (noteMenu.note.noteFileName == null)
        {
            super.cancel(true);
            noteMenu.hideLoadingDialog();
            return null;
        }

        // Set export folder path
        File fileInfo;
        // Keeps the base name between the last slash and the last dot. For "/a/Trip.spd" the
        // indexes are 2 and 7, giving "Trip".
        String filename = noteMenu.note.noteFileName;
        int slashIndex = filename.lastIndexOf("/");
        int dotIndex = filename.lastIndexOf(".");
        filename = filename.substring(slashIndex + 1, dotIndex);

        // Printing uses the shared print cache, which is emptied first so it holds only this run's
        // pages; failed deletions are only logged.
        if (mode == 2)
        {
            // Set cache folder
            fileInfo = new File(PrintCachePaths.printCacheDir);
            // clear old files
            String[] oldFileList = fileInfo.list();
            if (oldFileList != null)
            {
                for (String oldFile : oldFileList)
                {
                    File RemoveFile = new File(fileInfo, oldFile);
                    if (!RemoveFile.delete())
                    {
                        Logger.warn("NoteOptionMenu", "File Delete Fail : " + oldFile);
                    }
                }
            }
        } else
        {
            // Check the location of saving
            fileInfo = new File(CommonUtils.getExportPath(noteMenu.note.noteDirectory));
        }

        // Create folder
        if (!fileInfo.isDirectory())
        {
            // A failed mkdirs is only logged. Saves into the folder then produce no file, and the
            // isFile checks leave those pages out.
            if (!fileInfo.mkdirs())
            {
                Logger.warn("NoteOptionMenu", "folder mkdirs Fail : " + fileInfo.getName());
            }
        }

        if (noteMenu.note.getPageCount() > 0)
        {
            // Page numbers are zero-padded to the digit count of the page total. With 12 pages the
            // format is %02d, and page 3 becomes "03" in "Trip_03".
            int decimalformat = String.valueOf(noteMenu.note.getPageCount()).length();
            String strFormat = "%0" + decimalformat + "d";
            String savefilename = String.format(strFormat, currentPage);

            // The current page is saved first, outside the loop, which later skips it.
            currentPage = noteMenu.note.getCurrentPageIndex();

            boolean skip = false;
            // An unselected current page is skipped; a selected one has its index removed.
            // Integer.valueOf makes that a removal by value, not by position.
            if (selectedPages != null && !selectedPages.contains(currentPage))
                skip = true;
            else if (selectedPages != null && selectedPages.contains(currentPage))
                selectedPages.remove(Integer.valueOf(currentPage));

            if (!skip)
            {
                savefilename = String.format(strFormat, currentPage);
                String fileName = fileInfo.getAbsolutePath() + "/" + filename + "_" + savefilename;
                String path = FileExporter.uniqueFilePath(fileName, "jpg");

                // Save the image
                noteMenu.note.savePageImage(currentPage, path);

                File checkSavedFile = new File(path);
                // Only files that really exist are recorded, so a failed save just leaves that
                // page out.
                if (checkSavedFile.isFile())
                {
                    exportedFiles.add(path);
                }
            }

            int pageCount = noteMenu.note.getPageCount();
            // Stops before the next page once cancelled; each index is checked against the
            // selection the same way as the current page.
            for (int i = 0; i < pageCount && !cancelled; i++)
            {
                skip = false;
                if (selectedPages != null && !selectedPages.contains(i))
                    skip = true;
                else if (selectedPages != null && selectedPages.contains(i))
                    selectedPages.remove(Integer.valueOf(i));
                if (skip)
                    continue;

                if (currentPage == i)
                    continue;
                // A missing current page document ends the loop, and the result below then becomes
                // 0.
                if (noteMenu.note.getCurrentPageDoc() == null)
                    break;

                savefilename = String.format(strFormat, i);
                String fileName = fileInfo.getAbsolutePath() + "/" + filename + "_" + savefilename;
                String path = FileExporter.uniqueFilePath(fileName, "jpg");

                // Save the image
                noteMenu.note.savePageImage(i, path);

                File checkSavedFile = new File(path);
                if (checkSavedFile.isFile())
                {
                    exportedFiles.add(path);
                }
            }
            // 1 means the note was still open at the end; 0 is reported as a failure. A note
            // with no pages returns -1.
            result = (noteMenu.note.getCurrentPageDoc() == null) ? 0 : 1;
        }
        // Hidden on every normal return. A cancelled run still returns here, but then onCancelled
        // receives the result instead of onPostExecute.
        noteMenu.hideLoadingDialog();
        return result;
    }

    @Override
    protected final void onPreExecute()
    {
        // Cancelable, with the cancel listener attached, so dismissing the dialog stops the page
        // loop.
        this.noteMenu.showLoadingDialog(R.string.string_loading_dot_dot_dot, true,
                new PageExportCancelListener(this));
        cancelled = false;

        // Boxes are added before saving so printed pages carry them. The selection is copied first
        // because doInBackground empties it.
        if (mode == 2 && keepSelection)
        {
            if (selectedPages != null)
                backupSelection = (ArrayList<Integer>) selectedPages.clone();
            int i = 0;
            int pageCount = noteMenu.note.getPageCount();
            for (i = 0; i < pageCount; i++)
            {
                if (selectedPages != null && !selectedPages.contains(i))
                    continue;

                noteMenu.note.addPageNumberBox(i);
            }
            noteMenu.note.refreshNote();
        }

        super.onPreExecute();

    }

    @Override
    protected final void onCancelled()
    {
        // Returns to the page that was current at the start; if cancellation came before
        // doInBackground read it, this is -1.
        noteMenu.note.setCurrentPage(currentPage);
        noteMenu.note.refreshNote();

        if (mode == 2 && keepSelection)
        {
            int pageCount = noteMenu.note.getPageCount();
            // Removes the last object from each page that received a box, undoing onPreExecute;
            // this requires the box to still be each page's last object. Indexes with no page
            // document are skipped. The note is then marked unchanged with changes discarded, so
            // the boxes are not kept.
            for (int i = 0; i <= pageCount; i++)
            {
                if (noteMenu.note.getPageDoc(i) == null)
                    continue;
                if (backupSelection == null || backupSelection.contains(i))
                    noteMenu.note.removeLastObject(i);
            }
            noteMenu.note.refreshNote();
            noteMenu.note.noteChanged = false;
            noteMenu.note.discardChanges = true;
        }

        String msg = noteMenu.mActivity.getResources().getString(R.string.string_cancelled);
        Toast.makeText(noteMenu.mActivity, msg, Toast.LENGTH_SHORT).show();

        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        int value = 0;
        // A null result comes from a note with no file name, and then nothing is restored or
        // shown.
        if (result != null)
        {
            value = ((Integer) result).intValue();
            String message = null;

            noteMenu.note.setCurrentPage(currentPage);
            noteMenu.note.refreshNote();

            // 1 acts by mode, -1 reports that the note has no pages, and 0 reports failure.
            if (value == 1)
            {
                if (mode == 0)
                {
                    message = noteMenu.mActivity.getResources().getString(R.string.string_export_completed) + "\n("
                            + CommonUtils.getExportPath(noteMenu.note.noteDirectory) + ")";
                } else if (mode == 1)
                {
                    new com.samsung.android.snote.control.ui.convert.ShareHelper(noteMenu.mActivity).share(
                            10, exportedFiles);
                } else if (mode == 2)
                {
                    // The print name is the note's full path without ".spd"; directory "/n/" and
                    // file "Trip.spd" give "/n/Trip".
                    String filepath = noteMenu.note.noteDirectory + noteMenu.note.noteFileName;
                    String printName = filepath.replace(".spd", "");
                    new com.samsung.android.snote.control.ui.convert.ShareHelper(noteMenu.mActivity).print(printName);
                    // Here the boxes are removed only on the mode 2 success path, after print has
                    // been called. A result of 0 or -1 does not reach this cleanup.
                    if (mode == 2 && keepSelection)
                    {
                        int pageCount = noteMenu.note.getPageCount();
                        for (int i = 0; i <= pageCount; i++)
                        {
                            if (noteMenu.note.getPageDoc(i) == null)
                                continue;
                            if (backupSelection == null || backupSelection.contains(i))
                                noteMenu.note.removeLastObject(i);
                        }
                        noteMenu.note.refreshNote();
                        noteMenu.note.noteChanged = false;
                        noteMenu.note.discardChanges = true;
                    }
                }
            } else if (value == -1)
            {
                message = noteMenu.mActivity.getResources().getString(R.string.string_no_page);
            } else
            {
                message = noteMenu.mActivity.getResources().getString(R.string.string_failed);
            }
            if (message != null)
                Toast.makeText(noteMenu.mActivity, message, Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(value);
    }
}
