/*
 * Callbacks reporting that the search was cleared, that it started, or that its filter selection
 * changed.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

public abstract interface SearchCallback
{
  public abstract void onSearchCleared();

  public abstract void onSearchStarted();

  public abstract void onSelectionChanged();
}
