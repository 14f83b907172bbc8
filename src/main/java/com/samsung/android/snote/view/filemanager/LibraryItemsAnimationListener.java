/*
 * When an animation ends, fades each listed view in from transparent to opaque over 500 ms. It
 * then attaches the grid's end handler for code 1 to the last view's animator. With an empty list,
 * the end handler is called at once instead, so the grid still hears that the step finished.
 */
package com.samsung.android.snote.view.filemanager;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.Iterator;

final class LibraryItemsAnimationListener
  implements Animation.AnimationListener
{
  final LibraryGridView libraryView;
  /**
   * Raw list whose elements must all be Views, since each one is cast on use.
   */
  final ArrayList items;

  LibraryItemsAnimationListener(LibraryGridView paramLibraryGridView, ArrayList paramArrayList)
  {
    this.libraryView = paramLibraryGridView;
    this.items = paramArrayList;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    if (this.items.size() > 0)
    {
      Iterator localIterator = this.items.iterator();
      while (localIterator.hasNext())
      {
        View localItemView = (View)localIterator.next();
        localItemView.setAlpha(0.0F);
        ViewPropertyAnimator localViewPropertyAnimator = localItemView.animate();
        localViewPropertyAnimator.alpha(1.0F);
        localViewPropertyAnimator.setDuration(500L);
      }
      // Only the last view gets the listener. All fades share the 500 ms duration and are started
      // together, so its end stands for the group's end. For example, with 3 views, index 2 is
      // used.
      View localView = (View)this.items.get(-1 + this.items.size());
      localView.animate().setListener(this.libraryView.createAnimatorListener(1));
      return;
    }
    this.libraryView.onItemAnimationEnd(1);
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
