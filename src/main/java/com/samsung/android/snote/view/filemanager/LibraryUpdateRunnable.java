package com.samsung.android.snote.view.filemanager;

/**
 * Posted task that reports a finished layout to the layout callback, if one is set.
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
    if (this.libraryView.layoutCallback != null)
      this.libraryView.layoutCallback.onLayoutUpdated();
  }
}
