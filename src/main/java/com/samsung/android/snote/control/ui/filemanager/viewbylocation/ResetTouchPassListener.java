/*
 * Touch listener for the expandable list that performs the same reset as the root-view listener
 * but returns false, so the list still receives the touch for scrolling and clicks.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.view.MotionEvent;
import android.view.View;

final class ResetTouchPassListener
  implements View.OnTouchListener
{
  final ViewByFragment fragment;

  ResetTouchPassListener(ViewByFragment viewByFragment)
  {
    this.fragment = viewByFragment;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    this.fragment.scaleDetector.onTouchEvent(event);
    // Clearing runs before the reset because setFocusHighlight locates the row from the old path;
    // the new path {-1, 0, -1, 0} marks nothing as key-focused.
    this.fragment.setFocusHighlight(false);
    ViewByFragment owner = this.fragment;
    int[] resetPath = new int[4];
    resetPath[0] = -1;
    resetPath[1] = 0;
    resetPath[2] = -1;
    resetPath[3] = 0;
    owner.focusPath = resetPath;
    return false;
  }
}
