/*
 * Static lookup tables that turn FileOperationResult and PasteType constants into small int case
 * numbers. Each array is indexed by enum ordinal and filled once when the class initialises.
 * Listed constants get 1 to 6 in the order written, and any other constant's slot stays 0.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.filemanager.FileOperationResult;
import com.samsung.android.snote.control.core.filemanager.PasteType;

final class FileOperationSwitchMap {
	/**
	 * Sized from values().length, so every ordinal of the enum as loaded at runtime is a valid
	 * index; for example, the slot at FILE_OPERATION_DUPLICATE_ITEM.ordinal() holds 6.
	 */
	static final int[] fileOperationResults = new int[FileOperationResult.values().length];
	/**
	 * Same scheme for PasteType: PASTE_TYPE_COPY maps to 1, PASTE_TYPE_MOVE to 2, and so on up to
	 * PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET at 6.
	 */
	static final int[] pasteTypes;

	static {
		// Each assignment has its own try so that a constant absent from the loaded enum class,
		// which raises NoSuchFieldError, leaves only its own slot at 0 and initialisation
		// continues with the next entry.
		try {
			fileOperationResults[FileOperationResult.FILE_OPERATION_MOVE_SRC_IS_SUBDIR.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			fileOperationResults[FileOperationResult.FILE_OPERATION_COPY_SRC_IS_SAMEDIR.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			fileOperationResults[FileOperationResult.FILE_OPERATION_MOVE_SRC_IS_SAMEDIR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			fileOperationResults[FileOperationResult.FILE_OPERATION_SPACE_IS_NOT_ENOUGH_SPACE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			fileOperationResults[FileOperationResult.FILE_OPERATION_MAX_FILENAME_LENTH.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			fileOperationResults[FileOperationResult.FILE_OPERATION_DUPLICATE_ITEM.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		// Allocated inside the static block after the first table, so the catches above can't
		// leave it unassigned.
		pasteTypes = new int[PasteType.values().length];
		try {
			pasteTypes[PasteType.PASTE_TYPE_COPY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			pasteTypes[PasteType.PASTE_TYPE_MOVE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			pasteTypes[PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			pasteTypes[PasteType.PASTE_TYPE_MOVE_TO_SECRET.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			pasteTypes[PasteType.PASTE_TYPE_RESTORE_FROM_SECRET.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			pasteTypes[PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
	}
}
