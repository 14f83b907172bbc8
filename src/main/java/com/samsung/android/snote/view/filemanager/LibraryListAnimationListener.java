/*
 * Chains two animations on the library list. When the first ends, the MoveAnimation gets all four
 * values of setScale2 set to 1 and is started at once. Then only the given dirty rectangle of the
 * list is redrawn.
 */
package com.samsung.android.snote.view.filemanager;

import android.graphics.Rect;
import android.view.animation.Animation;

import com.samsung.android.snote.view.animation.MoveAnimation;

final class LibraryListAnimationListener
  implements Animation.AnimationListener
{
  final MoveAnimation animatedView;
  final Rect dirtyRect;
  final LibraryListView listView;

  LibraryListAnimationListener(LibraryListView paramLibraryListView, MoveAnimation paramMoveAnimation, Rect paramRect)
  {
    this.listView = paramLibraryListView;
    this.animatedView = paramMoveAnimation;
    this.dirtyRect = paramRect;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.animatedView.setScale2(1.0F, 1.0F, 1.0F, 1.0F);
    this.animatedView.startNow();
    // Invalidating just this rectangle limits the redraw to the animated area instead of the whole
    // list.
    this.listView.invalidate(this.dirtyRect);
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
