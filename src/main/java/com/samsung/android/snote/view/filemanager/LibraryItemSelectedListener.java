/*
 * Selection listener that copies each selected position into the grid's windowToken field.
 */
package com.samsung.android.snote.view.filemanager;

import android.view.View;
import android.widget.AdapterView;

final class LibraryItemSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final LibraryGridView libraryView;

  LibraryItemSelectedListener(LibraryGridView paramLibraryGridView)
  {
    this.libraryView = paramLibraryGridView;
  }

  @Override
  public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Negative positions are ignored. The upper bound is inclusive, so a position equal to
    // getCount() is also stored.
    if ((paramInt >= 0) && (paramInt <= this.libraryView.getCount()))
      this.libraryView.windowToken = paramInt;
  }

  @Override
  public final void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
