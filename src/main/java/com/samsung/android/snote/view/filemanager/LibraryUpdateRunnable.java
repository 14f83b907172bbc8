package com.samsung.android.snote.view.filemanager;

/**
 * Posted task that refreshes the items once every undo-delete move has finished.
 */
final class LibraryUpdateRunnable
  implements Runnable
{
  final LibraryGridView libraryView;

  LibraryUpdateRunnable(LibraryGridView paramLibraryGridView)
  {
    this.libraryView = paramLibraryGridView;
  }

  @Override
  public final void run()
  {
    this.libraryView.refreshItems();
  }
}
