package com.samsung.android.snote.library.utils;

import java.io.File;
import java.util.ArrayList;

/** Lists the files of a folder tree. */
public final class FileListUtils {
    private FileListUtils() {
    }

    /** Adds the absolute path of every file under dir, in sub-folders too, to names. */
    public static void listFileNames(String dir, ArrayList<String> names) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                listFileNames(file.getAbsolutePath(), names);
            } else {
                names.add(file.getAbsolutePath());
            }
        }
    }
}
