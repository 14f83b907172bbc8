/*
 * Orders FileItem objects so items that CoverUtils.isQuickNote rejects come before those it
 * accepts. Because it is a raw Comparator, any argument that is not a FileItem throws
 * ClassCastException.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.FileItem;

import java.util.Comparator;

final class FavoriteFirstComparator implements Comparator {
    final ViewByFragment fragment;

    //非QuickNote的排在QuickNote前面
    FavoriteFirstComparator(ViewByFragment viewByFragment) {
        this.fragment = viewByFragment;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        boolean secondNotQuick = true;
        FileItem first = (FileItem) obj;
        FileItem second = (FileItem) obj2;
        boolean firstNotQuick = !CoverUtils.isQuickNote(first.filePath);
        if (CoverUtils.isQuickNote(second.filePath)) {
            secondNotQuick = false;
        }
        // Regular before quick gives -1, quick before regular gives 1, and two of the same kind
        // give 0, so a stable sort keeps the prior order within each kind.
        if (firstNotQuick && !secondNotQuick) {
            return -1;
        }
        if (firstNotQuick || !secondNotQuick) {
            return 0;
        }
        return 1;
    }
}
