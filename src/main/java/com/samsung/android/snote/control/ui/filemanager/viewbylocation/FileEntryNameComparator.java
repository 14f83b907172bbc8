/*
 * Orders FileGroup entries by filePath using String.compareTo, which compares char values and is
 * case-sensitive. The owner fragment is held but not consulted, and both arguments must be
 * FileGroup objects with a non-null filePath.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import com.samsung.android.snote.control.core.filemanager.FileGroup;

import java.util.Comparator;

final class FileEntryNameComparator implements Comparator {
    final ViewByResultFragment owner;

    FileEntryNameComparator(ViewByResultFragment viewbyresultfragment) {
        owner = viewbyresultfragment;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        FileGroup group = (FileGroup)obj;
        FileGroup group1 = (FileGroup)obj1;
        return group.filePath.compareTo(group1.filePath);
    }
}
