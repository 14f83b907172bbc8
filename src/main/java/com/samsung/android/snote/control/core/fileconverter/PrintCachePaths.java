/*
 * Holds the fixed print cache directory, used when a mode-2 conversion has no output path.
 */
package com.samsung.android.snote.control.core.fileconverter;

import com.samsung.android.snote.library.appinfo.CommonUtils;

public final class PrintCachePaths {

    public static final String printCacheDir = CommonUtils.rootPath +
            "/Android/data/com.samsung.android.snote/cache/print/";
}
