/*
 * Turns a click in a file list into one of three actions: converting a child SNB file, opening a
 * note or memo through the action memo launcher, or handing a FileItemInfo to the FileListView.
 * The model's checked flag decides how the clicked position is read. When it is set, the position
 * is an index into model.children. Otherwise it is a page index within the model's own note, whose
 * path is held in mimeType. owner supplies the Context for conversions, toasts and launches.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.ui.convert.FileConversionController;
import com.samsung.android.snote.control.ui.filemanager.actionmemo.ActionMemoLauncher;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;

/**
 * Handles clicks on the items of a file list.
 */
final class FileItemClickListener2 implements AdapterView.OnItemClickListener {

    /**
     * Used only for its context.
     */
    final LibraryViewAdapter2 owner;
    /**
     * list that opens the selected note
     */
    private final FileListView launcher;

    /**
     * the clicked data model
     */
    private final FileInfo model;

    public FileItemClickListener2(LibraryViewAdapter2 libraryViewAdapter2, FileListView absListView, FileInfo fileInfo) {
        this.owner = libraryViewAdapter2;
        this.launcher = absListView;
        this.model = fileInfo;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        String modelNotePath = this.model.mimeType;
        String convertFilePath;

        // With checked set, the position indexes children, and an SNB child is converted instead
        // of opened.
        if (model.checked && CommonUtils.isSnbFile(model.children.get(position).mimeType)) {
            convertFilePath = model.children.get(position).mimeType;
            // Keeps the trailing slash, so "/d/a.snb" gives the save folder "/d/".
            String savePath = convertFilePath.substring(0, convertFilePath.lastIndexOf("/") + 1);
            File convertFile = new File(convertFilePath);
            // Conversion starts only for an existing, non-empty file; otherwise the click does
            // nothing.
            if (convertFile.exists() && convertFile.length() > 0) {
                FileConversionController fileConversionController = new FileConversionController(owner.context, 17, convertFilePath, savePath,
                        null);
                fileConversionController.start();
            }
        } else {
            FileItemInfo fileItemInfo = new FileItemInfo();

            if (this.model.checked) {
                // Child notes sit directly inside the model's folder path, so the child's name
                // plus ".spd" forms the path that is checked for a lock.
                String notePath = modelNotePath + File.separator + this.model.children.get(position).name + ".spd";
                FileInfoHelper.getInstance();
                if (FileInfoHelper.isNoteLocked(notePath)) {
                    fileItemInfo.locked = true;
                }
                fileItemInfo.folderPath = new File(notePath).getParent() + File.separator;
                fileItemInfo.fileName = this.model.children.get(position).name;
                fileItemInfo.pageIndex = 0;
            } else {
                // Unchecked means the model itself is the note, and the position selects the page
                // to open.
                fileItemInfo.folderPath = new File(modelNotePath).getParent() + File.separator;
                fileItemInfo.fileName = this.model.name;
                fileItemInfo.pageIndex = position;
            }

            // Adds the extension only when ".spd" appears nowhere in the name, so "Memo" becomes
            // "Memo.spd".
            if (fileItemInfo.fileName != null && fileItemInfo.fileName.lastIndexOf(".spd") == -1) {
                fileItemInfo.fileName = fileItemInfo.fileName + ".spd";
            }

            if (!new File(fileItemInfo.folderPath + fileItemInfo.fileName).exists()) {
                Toast.makeText(owner.context, R.string.string_note_not_found_it_may_have_been_moved_desc, Toast.LENGTH_SHORT).show();
            } else if (CoverUtils.isQuickNote(this.model.displayName) || CoverUtils.isSpecialFolder(this.model.mimeType)) {
                if (model.checked) {
                    ActionMemoLauncher.openPath(owner.context, fileItemInfo.folderPath + fileItemInfo.fileName, fileItemInfo.locked);
                } else {
                    ActionMemoLauncher.openPath(owner.context, this.model.mimeType, this.model.favorite);
                }
            } else {
                launcher.setOptions(fileItemInfo);
            }

        }
    }

}
