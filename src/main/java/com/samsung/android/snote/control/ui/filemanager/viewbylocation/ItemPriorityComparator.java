/*
 * Comparator that splits file items into two classes by whether CoverUtils.isQuickNote accepts
 * their quickNoteKey, ignoring every other field; items in the same class compare equal.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.FileItem;

import java.util.Comparator;

final class ItemPriorityComparator
  implements Comparator
{
  final ViewByFragment fragment;

  ItemPriorityComparator(ViewByFragment viewByFragment)
  {
    this.fragment = viewByFragment;
  }

  // Items that are not quick notes come before quick notes
  @Override
  public final int compare(Object first, Object second)
  {
    // Starts at 1, which is kept only when the first item is a quick note and the second is not;
    // both regular or both quick fall to 0.
    int result = 1;
    FileItem firstItem = (FileItem)first;
    FileItem secondItem = (FileItem)second;
    boolean firstRegular = !CoverUtils.isQuickNote(firstItem.quickNoteKey);
    boolean secondRegular = !CoverUtils.isQuickNote(secondItem.quickNoteKey);
    if (firstRegular && !secondRegular)
      result = -1;
    else if (firstRegular || !secondRegular)
      result = 0;
    return result;
  }
}
