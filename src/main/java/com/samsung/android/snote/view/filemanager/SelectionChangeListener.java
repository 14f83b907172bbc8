package com.samsung.android.snote.view.filemanager;

/**
 * Reports a change of view mode: the new expanded state and an index.
 */
public abstract interface SelectionChangeListener
{
  public abstract void onModeChanged(boolean paramBoolean, int paramInt);
}
