/*
 * Lists the outcomes a note file check can report, one constant for each case.
 */
package com.samsung.android.snote.control.core.filemanager;

public enum FileCheckResult {
    
    CHECK_RESULT_FAIL,
    CHECK_RESULT_SUCCESS,
    CHECK_RESULT_NO_FILE,
    CHECK_RESULT_NO_PAGE,
    CHECK_RESULT_WRONG_PASSWORD;
    
    private FileCheckResult() {
    }
}
