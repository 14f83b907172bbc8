/*
 * Holds a downloaded image's file path, thumbnail path and lazily decoded thumbnail bitmap, all
 * starting null.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.graphics.Bitmap;

final class DownloadedItem {
    Bitmap thumbnail;
    String filePath;
    String thumbnailPath;

    DownloadedItem() {
        this.thumbnailPath = null;
        this.filePath = null;
        this.thumbnail = null;
    }

    DownloadedItem(byte b) {
        this();
    }
}
