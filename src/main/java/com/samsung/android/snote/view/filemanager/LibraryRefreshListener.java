/*
 * Completion callback that rebuilds the library grid's items when the callback's onComplete is
 * invoked.
 */
package com.samsung.android.snote.view.filemanager;

import com.samsung.android.snote.view.animation.CompleteCallback;

final class LibraryRefreshListener
  implements CompleteCallback
{
  final LibraryGridView libraryView;

  LibraryRefreshListener(LibraryGridView paramLibraryGridView)
  {
    this.libraryView = paramLibraryGridView;
  }

  @Override
  public final void onComplete()
  {
    this.libraryView.refreshItems();
  }
}
