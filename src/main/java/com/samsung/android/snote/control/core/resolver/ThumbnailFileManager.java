package com.samsung.android.snote.control.core.resolver;

import android.graphics.Bitmap;

import com.samsung.android.snote.SNote;

/**
 * Thumbnail image files of notes.
 */
public final class ThumbnailFileManager {
    private ThumbnailFileManager() {
    }

    /**
     * Writes the bitmap as the thumbnail of the first page of a note of the given type (4: a
     * quick memo) and gives its path, or null when it could not be written.
     */
    public static String saveThumbnail(int noteType, String notePath, Bitmap bitmap) {
        String path = ThumbDbManager.getThumbnailFilePath(SNote.getInstance(), notePath, 0);
        return path != null && ThumbDbManager.saveThumbnailToFile(path, bitmap) ? path : null;
    }
}
