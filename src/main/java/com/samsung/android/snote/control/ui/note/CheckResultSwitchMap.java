/*
 * Lookup table, indexed by ordinal, that gives each FileCheckResult constant a fixed case number
 * from 1 to 5, so a switch on those numbers can stand for a switch on the enum.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.filemanager.FileCheckResult;

final class CheckResultSwitchMap {
    /**
     * Sized to the enum's current constant count; any slot not set below stays 0.
     */
    static final int[] $SwitchMap$com$samsung$android$snote$control$core$filemanager$FileCheckResult = new int[FileCheckResult.values().length];

    static {
        try {
            // Each assignment sits in its own try, so a constant absent at run time only leaves
            // its slot at 0 instead of failing the class load.
            CheckResultSwitchMap.$SwitchMap$com$samsung$android$snote$control$core$filemanager$FileCheckResult[FileCheckResult.CHECK_RESULT_FAIL.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) {
        }

        try {
            CheckResultSwitchMap.$SwitchMap$com$samsung$android$snote$control$core$filemanager$FileCheckResult[FileCheckResult.CHECK_RESULT_SUCCESS.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) {
        }

        try {
            CheckResultSwitchMap.$SwitchMap$com$samsung$android$snote$control$core$filemanager$FileCheckResult[FileCheckResult.CHECK_RESULT_NO_FILE.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) {
        }

        try {
            CheckResultSwitchMap.$SwitchMap$com$samsung$android$snote$control$core$filemanager$FileCheckResult[FileCheckResult.CHECK_RESULT_NO_PAGE.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) {
        }

        try {
            CheckResultSwitchMap.$SwitchMap$com$samsung$android$snote$control$core$filemanager$FileCheckResult[FileCheckResult.CHECK_RESULT_WRONG_PASSWORD.ordinal()] = 5;
        }
        catch(NoSuchFieldError e) {
        }
    }
}
