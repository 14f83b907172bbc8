package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import com.samsung.android.snote.control.core.filemanager.FileItem;

import java.util.Comparator;

/**
 * Orders items newest first. Equal dates return 0, so two equal items compare as
 * equal in both directions.
 */
final class ItemDateComparator
  implements Comparator
{
  final ViewByFragment fragment;

  ItemDateComparator(ViewByFragment viewByFragment)
  {
    this.fragment = viewByFragment;
  }

  @Override
  public final int compare(Object first, Object second)
  {
    FileItem firstItem = (FileItem)first;
    FileItem secondItem = (FileItem)second;
    return firstItem.date > secondItem.date ? -1 : (firstItem.date < secondItem.date ? 1 : 0);
  }
}
