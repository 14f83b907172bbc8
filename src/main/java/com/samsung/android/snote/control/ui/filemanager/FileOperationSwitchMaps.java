/*
 * Maps constants of five enums to small fixed numbers, one int array per enum, sized by values()
 * and indexed by ordinal. The listed constants are numbered from 1 in the order shown, and slots
 * of unlisted constants keep the default 0. All five arrays are filled once in the static
 * initializer when the class is first used, so each number follows the ordinal the constant has at
 * run time.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.common.DeleteSource;
import com.samsung.android.snote.control.core.common.FileUiCommand;
import com.samsung.android.snote.control.core.filemanager.FileOperationResult;
import com.samsung.android.snote.control.core.filemanager.PasteType;
import com.samsung.android.snote.control.core.filemanager.UndoType;

final class FileOperationSwitchMaps {
    /**
     * UndoType table: only UNDO_TYPE_DELETE is mapped, to 1.
     */
    static final int[] $SwitchMap$com$samsung$android$snote$control$core$filemanager$UndoType = new int[UndoType.values().length];
    static final int[] $SwitchMap$com$samsung$android$snote$control$core$common$DeleteSource;
    static final int[] $SwitchMap$com$samsung$android$snote$control$core$filemanager$FileOperationResult;
    static final int[] $SwitchMap$com$samsung$android$snote$control$core$common$FileUiCommand;
    static final int[] $SwitchMap$com$samsung$android$snote$control$core$filemanager$PasteType;

    static {
        // Each assignment has its own try, so a constant absent at run time throws
        // NoSuchFieldError for that entry alone; it is swallowed, the slot stays 0, and the later
        // entries are still filled.
        try {
            $SwitchMap$com$samsung$android$snote$control$core$filemanager$UndoType[UndoType.UNDO_TYPE_DELETE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // DeleteSource: context file 1, context folder 2, context-except-locked 3; if
        // DELETE_FROM_CONTEXT_FOLDER had ordinal 4, slot 4 would hold 2.
        $SwitchMap$com$samsung$android$snote$control$core$common$DeleteSource = new int[DeleteSource.values().length];
        try {
            $SwitchMap$com$samsung$android$snote$control$core$common$DeleteSource[DeleteSource.DELETE_FROM_CONTEXT_FILE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$android$snote$control$core$common$DeleteSource[DeleteSource.DELETE_FROM_CONTEXT_FOLDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$android$snote$control$core$common$DeleteSource[DeleteSource.DELETE_FROM_CONTEXT_EXCEPT_LOCKED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // FileOperationResult: the six listed results get 1 through 6, and any other result stays
        // at 0.
        $SwitchMap$com$samsung$android$snote$control$core$filemanager$FileOperationResult = new int[FileOperationResult.values().length];
        try {
            $SwitchMap$com$samsung$android$snote$control$core$filemanager$FileOperationResult[FileOperationResult.FILE_OPERATION_MOVE_SRC_IS_SUBDIR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$android$snote$control$core$filemanager$FileOperationResult[FileOperationResult.FILE_OPERATION_COPY_SRC_IS_SAMEDIR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$android$snote$control$core$filemanager$FileOperationResult[FileOperationResult.FILE_OPERATION_MOVE_SRC_IS_SAMEDIR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$android$snote$control$core$filemanager$FileOperationResult[FileOperationResult.FILE_OPERATION_MAX_FILENAME_LENTH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$android$snote$control$core$filemanager$FileOperationResult[FileOperationResult.FILE_OPERATION_SPACE_IS_NOT_ENOUGH_SPACE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$android$snote$control$core$filemanager$FileOperationResult[FileOperationResult.FILE_OPERATION_DUPLICATE_ITEM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // FileUiCommand: the two delete-confirm commands get 1 and 2, the two delete-cancel
        // commands get 3 and 4.
        $SwitchMap$com$samsung$android$snote$control$core$common$FileUiCommand = new int[FileUiCommand.values().length];
        try {
            $SwitchMap$com$samsung$android$snote$control$core$common$FileUiCommand[FileUiCommand.eUC_File_ContextFileDelete_Confirm.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$android$snote$control$core$common$FileUiCommand[FileUiCommand.eUC_File_CheckedFileDelete_Confirm.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$android$snote$control$core$common$FileUiCommand[FileUiCommand.eUC_File_ContextFileDelete_Cancel.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$android$snote$control$core$common$FileUiCommand[FileUiCommand.eUC_File_CheckedFileDelete_Cancel.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // PasteType: copy 1, move 2, then the moves into and restores out of secret storage,
        // long-click variants included, 3 through 6.
        $SwitchMap$com$samsung$android$snote$control$core$filemanager$PasteType = new int[PasteType.values().length];
        try {
            $SwitchMap$com$samsung$android$snote$control$core$filemanager$PasteType[PasteType.PASTE_TYPE_COPY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$android$snote$control$core$filemanager$PasteType[PasteType.PASTE_TYPE_MOVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$android$snote$control$core$filemanager$PasteType[PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$android$snote$control$core$filemanager$PasteType[PasteType.PASTE_TYPE_MOVE_TO_SECRET.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$android$snote$control$core$filemanager$PasteType[PasteType.PASTE_TYPE_RESTORE_FROM_SECRET.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$android$snote$control$core$filemanager$PasteType[PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
