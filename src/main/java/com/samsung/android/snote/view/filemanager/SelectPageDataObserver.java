/*
 * Adapter data observer that calls the grid's showAllChildren on each data change or invalidation,
 * before the base handler runs.
 */
package com.samsung.android.snote.view.filemanager;

import android.database.DataSetObserver;

final class SelectPageDataObserver extends DataSetObserver
{
  final SelectPageGridView grid;

  SelectPageDataObserver(SelectPageGridView paramSelectPageGridView)
  {
    this.grid = paramSelectPageGridView;
  }

  @Override
  public final void onChanged()
  {
    SelectPageGridView.showAllChildren(this.grid);
    super.onChanged();
  }

  @Override
  public final void onInvalidated()
  {
    SelectPageGridView.showAllChildren(this.grid);
    super.onInvalidated();
  }
}
