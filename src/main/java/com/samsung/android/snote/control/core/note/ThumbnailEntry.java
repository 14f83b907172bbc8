/*
 * Holds one page's thumbnail file and the page edit time it was made from. NoteThumbnailHelper
 * reads and replaces both fields directly.
 */
package com.samsung.android.snote.control.core.note;

import android.graphics.Bitmap;

import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

public final class ThumbnailEntry {
    File file;
    long editedTime;

    /**
     * A non-null bitmap wins: it is written to a new temp file and thumbnailFile is ignored.
     */
    public ThumbnailEntry(int index, long editeTimeForPage, Bitmap thumbnail, File thumbnailFile) {
        if (thumbnail != null) {
        	this.file = ThumbnailEntry.saveThumbnailImageToFile(thumbnail, index);
        } else {
            this.file = thumbnailFile;
        }
        this.editedTime = editeTimeForPage;
    }

    /**
     * Returns null for a null bitmap or when no temp file could be made. If compress or close
     * throws, the file is still returned and may be empty. getValidPageThumbnailFile's length
     * check rejects a zero-length file.
     */
    static File saveThumbnailImageToFile(Bitmap thumbnail, int index) {
        File fileTobeCreate = null;
        Logger.info(NoteThumbnailHelper.class.getSimpleName(), "saveThumbnailImageToFile");
        boolean result = false;
        if (thumbnail != null) {
            fileTobeCreate = NoteThumbnailHelper.createTmpThumbnailFile(null, index);
            try {
                Logger.verbose(NoteThumbnailHelper.class.getSimpleName(), "saveThumbnailImageToFile compress file ");
                if(fileTobeCreate != null) {
                	// Passing false truncates the empty temp file rather than appending to it.
                	FileOutputStream fos = new FileOutputStream(fileTobeCreate, false);
                	try {
                		thumbnail.compress(CommonUtils.jpegCompressFormat, 100, fos);
                	} finally {
                		fos.close();
                	}
                	result = true;
                	Logger.verbose(NoteThumbnailHelper.class.getSimpleName(), "saveThumbnailImageToFile  compress filename [%s]", fileTobeCreate.getName());
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }

        }
        
        Logger.info(NoteThumbnailHelper.class.getSimpleName(), "saveThumbnailImageToFile ret %s / path %s", result, fileTobeCreate != null ? fileTobeCreate.getName() : null);
        return fileTobeCreate;
    }
}
