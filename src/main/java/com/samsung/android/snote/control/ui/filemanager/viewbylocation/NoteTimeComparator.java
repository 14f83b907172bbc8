/*
 * Sorts FileItem objects by their time field in ascending order, so earlier items come first.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import com.samsung.android.snote.control.core.filemanager.FileItem;

import java.util.Comparator;

final class NoteTimeComparator implements Comparator {
    final ViewByFragment fragment;

    //FileItem的时间从小到大的排序
    NoteTimeComparator(ViewByFragment viewByFragment) {
        this.fragment = viewByFragment;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        FileItem first = (FileItem) obj;
        FileItem second = (FileItem) obj2;
        // Equal times return 0, so the Comparator contract holds
        // for ties.
        if (first.time > second.time) {
            return 1;
        }
        return first.time < second.time ? -1 : 0;
    }
}
