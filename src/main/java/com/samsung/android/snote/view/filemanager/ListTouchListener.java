package com.samsung.android.snote.view.filemanager;

import android.view.View;

/**
 * The undo button of the undo popup: the listener undoes the last delete, then the popup closes.
 */
final class ListTouchListener implements View.OnClickListener
{
  final UndoPopupWindow popupWindow;

  ListTouchListener(UndoPopupWindow popupWindow)
  {
    this.popupWindow = popupWindow;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.popupWindow.listener != null)
      this.popupWindow.listener.onUndo();
    this.popupWindow.dismiss();
  }
}
