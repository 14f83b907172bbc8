/*
 * Posted task that re-lays out the list, but only after it has been laid out and while it is
 * enabled.
 */
package com.samsung.android.snote.view.filemanager;

final class LibraryListRefreshRunnable
  implements Runnable
{
  final LibraryListView listView;

  LibraryListRefreshRunnable(LibraryListView paramLibraryListView)
  {
    this.listView = paramLibraryListView;
  }

  @Override
  public final void run()
  {
    if ((this.listView.isLaidOut()) && (this.listView.isEnabled()))
      this.listView.refreshLayout();
  }
}
