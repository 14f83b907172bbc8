/*
 * Callback interface for the undo popup's undo action and its dismissal.
 */
package com.samsung.android.snote.view.filemanager;

public abstract interface UndoPopupListener
{
  public abstract void onUndo();

  public abstract void onDismiss();
}
