/*
 * Sorts files by name without regard to case, so A.png comes before b.png; both arguments are cast
 * to File, and any other type throws ClassCastException.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import java.io.File;
import java.util.Comparator;

/**
 * Compares the name of files.
 *
 */
final class FileNameComparator implements Comparator {

    final ShapeClipartActivity activity;

    FileNameComparator(ShapeClipartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        return String.valueOf(file.getName()).compareToIgnoreCase(file2.getName());
    }
}
