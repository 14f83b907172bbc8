/*
 * Callback interface for drags: drag start and end, item moves and swaps between two indices, and
 * an offset lookup per index.
 */
package com.samsung.android.snote.view.filemanager;

public abstract interface ItemActionListener
{
  public abstract int getItemOffset(int paramInt);

  public abstract void onDragEnd();

  public abstract void onDragStart();

  public abstract void onItemMoved(int paramInt1, int paramInt2);

  public abstract void onItemSwapped(int paramInt1, int paramInt2);
}
