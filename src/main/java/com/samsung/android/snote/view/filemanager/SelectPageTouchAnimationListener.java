package com.samsung.android.snote.view.filemanager;

import android.view.animation.Animation;

/**
 * Ends the touch press effect: once the fade-out is over it is detached from the grid's shared
 * fade-out animation.
 */
final class SelectPageTouchAnimationListener implements Animation.AnimationListener
{
  final SelectPageTouchListener listener;

  SelectPageTouchAnimationListener(SelectPageTouchListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    this.listener.grid.fadeOutAnimation.setAnimationListener(null);
  }
}
