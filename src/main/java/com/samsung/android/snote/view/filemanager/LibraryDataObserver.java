/*
 * Adapter data observer that rebuilds the library grid's items on each data change or
 * invalidation, then passes the event to the base observer.
 */
package com.samsung.android.snote.view.filemanager;

import android.database.DataSetObserver;

final class LibraryDataObserver extends DataSetObserver
{
  final LibraryGridView libraryView;

  LibraryDataObserver(LibraryGridView paramLibraryGridView)
  {
    this.libraryView = paramLibraryGridView;
  }

  @Override
  public final void onChanged()
  {
    this.libraryView.refreshItems();
    super.onChanged();
  }

  @Override
  public final void onInvalidated()
  {
    this.libraryView.refreshItems();
    super.onInvalidated();
  }
}
