/*
 * Holds the integer codes, limits and paths shared by note conversion, sharing, export and
 * printing; it has no behaviour of its own.
 */
package com.samsung.android.snote.control.core.fileconverter;

import com.samsung.android.snote.control.core.common.Common;

/**
 * Common constants for file conversion, sharing and printing.<br>
 */
public final class ConvertCommon {
    // Values for the result of intent
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    /**
     * Failure is -1, kept apart from success 0 and cancel 1.
     */
    public static final int RESULT_FAIL = -1;
    // Values for the error code of intent
    public static final int RESULT_ERROR_NO_PATH = 100;
    /**
     * Error codes run without gaps from 100 to 109, above every result, request and mode value.
     */
    public static final int RESULT_ERROR_NOT_CREATE_NOTEDOC = 101;
    public static final int RESULT_ERROR_NOTEDOC_NOT_CLOSE = 102;
    public static final int RESULT_ERROR_CANVAS_HELPER_NULL = 103;
    public static final int RESULT_ERROR_FILE_NOT_FOUND = 104;
    public static final int RESULT_ERROR_WRONG_PASSWORD = 105;
    public static final int RESULT_ERROR_NOPAGE = 106;
    public static final int RESULT_ERROR_NOTEXT = 107;
    public static final int RESULT_ERROR_NOT_SUPPORTED = 108;
    /**
     * Shares the error code range, though its name has no ERROR in it.
     */
    public static final int RESULT_CONTAIN_VIDEO = 109;

    // Values for the request of intent
    public static final int REQUEST_SHARE_VIA = 0;
    public static final int REQUEST_EXPORT = 1;
    public static final int REQUEST_PRINT = 2;

    // Values for files imported from My Files
    public static final int IMPORTED_FROM_MYFILES_PDF = 15;
    public static final int IMPORTED_FROM_MYFILES_NOTE = 16;

    // Values for the convert mode
    public static final int CONVERT_TO_IMAGE = 10;
    public static final int CONVERT_TO_PDF = 11;
    public static final int CONVERT_TO_TEXT = 12;
    public static final int CONVERT_TO_NOTE = 13;
    public static final int CONVERT_TO_MEMO = 14;
    /**
     * Belongs with the request values 0 to 2, not with the convert modes.
     */
    public static final int REQUEST_IMPORT = 3;
    /**
     * Convert modes use 10 to 14, 17 and 18, skipping the My Files values 15 and 16, so no two
     * values from 10 to 18 clash.
     */
    public static final int CONVERT_SNB_TO_SPD = 17;
    public static final int CONVERT_SNB_TO_SPD_THAN_SHARE = 18;

    /**
     * Path folder for extracted video file
     */
    public static final String VIDEO_PATH = "VideoPath";

    /**
     * Maximum number of characters for share via.
     */
    public static final int SHAREVIA_MAXIMUM_CHARACTERS_COUNT = 8500;

    /**
     * Limit that is number of files including text.
     */
    public static final int SHAREVIA_MAXIMUM_FILES_COUNT = 100;
    /**
     * Has the same limit as the file count.
     */
    public static final int SHAREVIA_MAXIMUM_IMAGES_COUNT = 100;

    /**
     * Cache path for files to print.
     */
    public static final String PRINT_PATH = Common.SDCARD_PATH + "/Android/data/com.samsung.android.snote/cache/print/";
}
