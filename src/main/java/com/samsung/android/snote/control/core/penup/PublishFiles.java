package com.samsung.android.snote.control.core.penup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.samsung.android.snote.library.utils.StoragePathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of a PEN.UP post: the note's cover is copied as a JPEG into the publishing folder of the
 * app's storage.
 */
public final class PublishFiles {
    private static final String TAG = "PublishFiles";

    private PublishFiles() {
    }

    /**
     * The note's file name without folder and extension: "/a/Sketch.spd" gives "Sketch".
     */
    public static String getNoteName(String notePath) {
        String name = new File(notePath).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static void makePublishingDirectory(Context context) {
        File dir = new File(StoragePathUtil.getStoragePath(context) + "/publishing");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "Could not create " + dir);
        }
    }

    /**
     * Writes the cover image of the note as a JPEG at destPath.
     */
    public static void copyCoverImage(String destPath, String coverPath, String notePath) {
        Bitmap cover = BitmapFactory.decodeFile(coverPath);
        if (cover == null) {
            Log.e(TAG, "No cover image for " + notePath);
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destPath);
            cover.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "Could not write " + destPath, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "Could not close " + destPath, e);
                }
            }
            cover.recycle();
        }
    }
}
