/*
 * Handles note creation, opening of existing items, library sync and paste checks for the file
 * manager, and reads the current folder and selection from the inherited controller.
 * createNoteFile and createDataFile build a FileItemInfo for a new file and hand it to a
 * FileListView through setOptions, guarded by the isCreating flag; createSpdItem does the same for
 * an existing item. syncFiles gathers note files on disk, queries the database, records the count
 * to process, then hands both lists to a background FileSyncRunnable. release drops the context,
 * activity and preferences object, so it must be the last call.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.NoteFileUtils;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FileManagerHelper extends FileManagerFragmentBase {

    /**
     * Preferences wrapper built from the context; it supplies the template path for new notes.
     */
    private SetupWizardPrefs fileOperator;
    /**
     * Set by the first creation request and never cleared in this class, so later createNoteFile
     * or createDataFile calls do nothing until code elsewhere resets it.
     */
    boolean isCreating;

    public FileManagerHelper(Context ctx, FragmentActivity fm) {
        context = ctx;
        fragmentManager = fm;
        this.fileOperator = new SetupWizardPrefs(context);
    }

    public final void release() {
        this.fileOperator = null;
        context = null;
        fragmentManager = null;
    }

    /**
     * filePath and title choose the template, not where the note goes. When both are null the
     * stored template is used and defaultTemplate is true; otherwise the template is filePath +
     * title, so "/a/" and "t.spd" give "/a/t.spd". The title parameter is then replaced by a
     * generated file name.
     */
    public final void createNoteFile(String filePath, String title, FileListView arguments) {
        if (!isCreating) {
            isCreating = true;
            // The trailing slash lets a file name be appended directly to the folder path.
            String directoryPath = getCurrentPath() + "/";
            String templatePath;
            boolean isNewFile;
            fileOperator.openPrefs();

            if (filePath == null && title == null) {
                templatePath = this.fileOperator.getTemplate();
                isNewFile = true;
            } else {
                templatePath = filePath + title;
                isNewFile = false;
            }

            title = NoteFileUtils.newNoteFileName(context);
            Logger.d("MainHomeLibraryNoteFile", "%s created..", title);


            FileItemInfo args = new FileItemInfo();
            args.folderPath = directoryPath;
            args.fileName = title;
            args.templateName = templatePath;
            args.first = true;
            args.defaultTemplate = isNewFile;

            // Options are passed only when the list view exists and is not loading; otherwise the
            // request is dropped while isCreating stays true.
            if (arguments != null && !arguments.isLoading()) {
                arguments.setOptions(args);
            }
        }
    }

    /**
     * Works like createNoteFile, but the note always goes in the SnoteData folder under
     * CommonUtils.rootPath and always uses the stored template. filePath is not read, title is
     * overwritten with a generated name, and the path list is passed on as quickNotePaths.
     */
    public final void createDataFile(String filePath, String title, FileListView arguments, ArrayList<String> argument) {
        if (!isCreating) {
            isCreating = true;
            String directoryPath = CommonUtils.rootPath + "SnoteData/";
            fileOperator.openPrefs();
            String templatePath;
            templatePath = fileOperator.getTemplate();
            title = NoteFileUtils.newNoteFileName(context);
            Logger.d("MainHomeLibraryNoteFile", "%s created..", title);

            FileItemInfo args = new FileItemInfo();
            args.folderPath = directoryPath;
            args.fileName = title;
            args.templateName = templatePath;
            args.first = true;
            args.quickNotePaths = argument;

            if (arguments != null && !arguments.isLoading()) {
                arguments.setOptions(args);
            }
        }
    }

    /**
     * Describes an existing item so the list view can open it, animating from animationView. In
     * mode 22 the folder is fileItem.mimeType up to its last slash, so "/x/y/z" gives "/x/y/"; a
     * value without a slash makes substring throw. Other modes use the current path. In both cases
     * the file name is the item name plus ".spd".
     */
    public final void createSpdItem(FileInfo fileItem, String createdFilePath, FileType itemType, FileListView fileListControl,
                                    View animationView) {

        String sourcePath;
        String fileName;

        if (itemType.type == 22) {

            int index = fileItem.mimeType.lastIndexOf("/");
            sourcePath = fileItem.mimeType.substring(0, index) + "/";
            fileName = fileItem.name + ".spd";
        } else {
            sourcePath = getCurrentPath() + "/";
            fileName = fileItem.name + ".spd";
        }

        FileItemInfo argument = new FileItemInfo();
        argument.folderPath = sourcePath;
        argument.fileName = fileName;
        argument.favorite = fileItem.favorite;

        // Any active selection is cleared before the item is opened.
        if (selectionHelper.hasSelection()) {
            selectionHelper.setSelectAll(false);
        }

        argument.thumbView = animationView;

        if (fileListControl != null && !fileListControl.isLoading()) {
            fileListControl.setOptions(argument);
        }
    }

    /**
     * Does nothing while RefreshManager reports a refresh in progress. Otherwise it sets the
     * refreshing flag before collecting files, so a second call made in the meantime is skipped;
     * this method never clears the flag.
     */
    public final void syncFiles() {
        ArrayList<NoteMeta> meatList;

        Logger.print("MainHomeLibraryNoteFile", "filesync()!!!");

        RefreshManager.getInstance();
        if (RefreshManager.isRefreshing()) {
            Logger.print("MainHomeLibraryNoteFile", "filesync isRefreshing");
        } else {
            RefreshManager.getInstance();
            RefreshManager.setRefreshing(true);
            final ArrayList<String> fileList = RefreshManager.getInstance().collectFiles(CommonUtils.snoteDataDir);

            // Files from the private data directory are added only when private mode is on and the
            // collection returns a list.
            if (CommonUtils.isPrivateModeEnabled(context)) {
                ArrayList<String> secretFileList = RefreshManager.getInstance().collectFiles(CommonUtils.getPrivateSnoteDataDir(
                        SNoteApp.getInstance().getApplicationContext()));
                if (secretFileList == null) {
                    Logger.d("MainHomeLibraryNoteFile", "filesync : secretFileList is null!");
                } else {
                    fileList.addAll(secretFileList);
                }
            }
            // Sorting puts files from both directories into one path order before the list is
            // compared with the database records.
            Collections.sort(fileList);
            // When the query returns null, the refresh count stays at zero.
            meatList = DbManager.queryRecords(context.getApplicationContext(), NoteSqlBuilder.buildWhereClause(4, true, new String[0]),
                    NoteSqlBuilder.buildSortOrder(7, 0, 0));

            int refreshCount = 0;
            if (meatList != null) {
                RefreshManager.getInstance();
                refreshCount = RefreshManager.getCountForRefresh(fileList, meatList);
            }
            RefreshManager.getInstance();
            // The same count goes to RefreshManager as the processed count and to the controller
            // through selectItem.
            RefreshManager.setProcessedCount(refreshCount);
            selectionHelper.selectItem(refreshCount);

            final ArrayList<NoteMeta> finalmeatList = meatList;
            // The sync continues on a new thread, which takes both lists.
            new Thread(new FileSyncRunnable(this, fileList, finalmeatList)).start();
        }
    }


    /**
     * Returns true, after finishing the activity, when a paste in mode 4 or 5 cannot go ahead:
     * either the current folder no longer exists, or the paste is a move or copy and every
     * clipboard path is gone. A null clipboard list or any other paste type returns false. For
     * example, clipboard ["/a", "/b"] with neither file present leaves zero survivors, so the
     * activity finishes.
     */
    public final boolean shouldAbortPaste(FileType type, FileTreeManager fileManager) {

        if (type.type == 4 || type.type == 5) {
            File currentDir = new File(fileManager.currentPath);

            if (!currentDir.exists()) {
                fragmentManager.finish();
                return true;
            }

            switch (fileManager.pasteType) {
                case PASTE_TYPE_MOVE:
                case PASTE_TYPE_COPY:
                    List<String> pastePathList = fileManager.clipboardPaths;
                    // Only clipboard paths that still exist are kept, and the list is used only
                    // for its size.
                    List<String> finalPastePathList = new ArrayList<String>();
                    if (pastePathList == null) {
                        return false;
                    }

                    for (String s : pastePathList) {
                        File cutFile = new File(s);
                        if (cutFile.exists()) {
                            finalPastePathList.add(s);
                        }
                    }

                    if (finalPastePathList.size() == 0) {
                        fragmentManager.finish();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }
}
