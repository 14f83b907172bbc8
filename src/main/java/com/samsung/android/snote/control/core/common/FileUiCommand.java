/*
 * Commands for acting on checked files (send, move, copy, delete, paste), selecting a folder,
 * cancelling a paste, and confirming or cancelling the checked-file and context-file deletes.
 */
package com.samsung.android.snote.control.core.common;

public enum FileUiCommand {
	eUC_File_CheckedSend, 
	eUC_File_CheckedMove, 
	eUC_File_CheckedCopy, 
	eUC_File_CheckedDelete, 
	eUC_File_CkeckedDelete_Except_LockFile, 
	eUC_File_CheckedPaste, 
	eUC_File_FolderSelect, 
	eUC_File_PasteCancel, 
	eUC_File_CheckedFileDelete_Confirm, 
	eUC_File_CheckedFileDelete_Cancel, 
	eUC_File_ContextFileDelete_Confirm, 
	eUC_File_ContextFileDelete_Cancel;

}
