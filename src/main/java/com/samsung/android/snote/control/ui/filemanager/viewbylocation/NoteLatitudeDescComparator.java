/*
 * Sorts FileGroup objects by their date field in descending order, so later dates come first;
 * non-FileGroup arguments throw ClassCastException.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import com.samsung.android.snote.control.core.filemanager.FileGroup;

import java.util.Comparator;

final class NoteLatitudeDescComparator implements Comparator {
    final ViewByFragment fragment;

    //按date从大到小的排序
    NoteLatitudeDescComparator(ViewByFragment viewByFragment) {
        this.fragment = viewByFragment;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        FileGroup first = (FileGroup) obj;
        FileGroup second = (FileGroup) obj2;
        // Equal dates return 0.
        if (first.date > second.date) {
            return -1;
        }
        if (first.date < second.date) {
            return 1;
        }
        return 0;
    }
}
