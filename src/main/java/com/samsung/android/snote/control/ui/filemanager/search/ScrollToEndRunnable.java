/*
 * Runnable that scrolls the filter controller's scroll view all the way to its end. The value 66
 * is View.FOCUS_RIGHT, so the scroll goes to the right edge.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

final class ScrollToEndRunnable
  implements Runnable
{
  final SearchFilterController filterController;

  ScrollToEndRunnable(SearchFilterController paramSearchFilterController)
  {
    this.filterController = paramSearchFilterController;
  }

  @Override
  public final void run()
  {
    this.filterController.filterScrollView.fullScroll(66);
  }
}
