/*
 * Identifies where a delete was started, context menu or picker, and whether locked items are
 * included, excluded or the only ones.
 */
package com.samsung.android.snote.control.core.common;

public enum DeleteSource {
	DELETE_FROM_CONTEXT_FILE, // 0
	DELETE_FROM_CONTEXT_FOLDER, // 1
	DELETE_FROM_CONTEXT_EXCEPT_LOCKED, // 2
	DELETE_FROM_CONTEXT_ONLY_LOCKED, // 3
	DELETE_FROM_PICKER, // 4
	DELETE_FROM_PICKER_EXCEPT_LOCKED, //5
	DELETE_FROM_PICKER_ONLY_LOCKED //6
}
