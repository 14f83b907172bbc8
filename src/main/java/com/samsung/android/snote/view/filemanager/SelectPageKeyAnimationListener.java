package com.samsung.android.snote.view.filemanager;

import android.view.animation.Animation;

/**
 * Ends the Enter-key press effect (and, through SelectPageTouchAnimationListener, the touch press
 * effect): once the fade-out is over it is detached from the grid's shared fade-out animation.
 */
class SelectPageKeyAnimationListener implements Animation.AnimationListener
{
  final SelectPageGridView grid;

  SelectPageKeyAnimationListener(SelectPageKeyListener listener)
  {
    this(listener.grid);
  }

  SelectPageKeyAnimationListener(SelectPageGridView grid)
  {
    this.grid = grid;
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
    this.grid.fadeOutAnimation.setAnimationListener(null);
  }
}
