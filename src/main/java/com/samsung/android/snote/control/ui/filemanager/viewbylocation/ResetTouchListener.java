/*
 * Touch listener for the fragment's root view: it feeds each event to the pinch detector, clears
 * the key highlight, resets focusPath, then consumes the event by returning true.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.view.MotionEvent;
import android.view.View;

final class ResetTouchListener
  implements View.OnTouchListener
{
  final ViewByFragment fragment;

  ResetTouchListener(ViewByFragment viewByFragment)
  {
    this.fragment = viewByFragment;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    this.fragment.scaleDetector.onTouchEvent(event);
    this.fragment.setFocusHighlight(false);
    this.fragment.focusPath = new int[] { -1, 0, -1, 0 };
    return true;
  }
}
