/*
 * Shared integer codes for detail operations and zip/unzip results, plus path constants and a
 * debug flag; FileTool reads DEBUG_HIGH to decide whether to log folder creation.
 */
package com.samsung.android.snote.model.provider.utils;

import android.os.Environment;

public class Constant {
    //-------- Public Static Final variable
    // Detail operations
    public static final int DETAILOP_INSERT_MODE = 1;
    public static final int DETAILOP_UPDATE_MODE = 2;
    public static final int DETAILOP_ZIP_MODE = 3;
    public static final int DETAILOP_UNZIP_MODE = 4;
    public static final int DETAILOP_DELETEDIR_MODE = 5;
    public static final int DETAILOP_NOOP_MODE = 6;
    // Return Values
    public static final int ZIP_SUCCESS = 1;
    public static final int ZIP_FAILED = 2;
    public static final int UNZIP_SUCCESS = 3;
    public static final int UNZIP_FAILED = 4;
    // Path
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
    public static final String SYNC_TMP_PATH = "/sCloudSync/";
    public static final boolean DEBUG_HIGH = true;
}
