/*
 * Kinds of file operation an undo session can revert; startUndo selects UNDO_TYPE_DELETE.
 */
package com.samsung.android.snote.control.core.filemanager;

public enum UndoType {
	UNDO_TYPE_NONE,
	UNDO_TYPE_COPY,
	UNDO_TYPE_MOVE,
	UNDO_TYPE_DELETE,
	UNDO_TYPE_DELETE_TAG
}
