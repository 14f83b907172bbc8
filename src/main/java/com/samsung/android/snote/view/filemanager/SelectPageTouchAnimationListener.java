package com.samsung.android.snote.view.filemanager;

/**
 * Ends the touch press effect, as SelectPageKeyAnimationListener ends the Enter-key one.
 */
final class SelectPageTouchAnimationListener extends SelectPageKeyAnimationListener
{
  SelectPageTouchAnimationListener(SelectPageTouchListener listener)
  {
    super(listener.grid);
  }
}
