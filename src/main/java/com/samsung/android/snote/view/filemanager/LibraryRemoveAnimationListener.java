/*
 * Cleans up after a grid scale transition ends. It clears animations on every grid child, then
 * clears each temporary view and detaches it from the grid's parent. Finally it tells the scale
 * listener the current thumbnail size and the stored index, and turns scale state off.
 */
package com.samsung.android.snote.view.filemanager;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;

final class LibraryRemoveAnimationListener
  implements Animation.AnimationListener
{
  private final int index;
  final LibraryGridView libraryView;
  /**
   * Temporary views overlaid on the grid's parent during the transition; may be null, in which
   * case nothing is detached.
   */
  private ArrayList<View> removedViews;

  public LibraryRemoveAnimationListener(LibraryGridView paramLibraryGridView, ArrayList paramArrayList, int paramInt)
  {
    this.libraryView = paramLibraryGridView;
    this.removedViews = null;
    this.removedViews = paramArrayList;
    this.index = paramInt;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    int i = this.libraryView.getChildCount();
    for (int j = 0; j < i; j++)
      this.libraryView.getChildAt(j).clearAnimation();
    // The temporary views are removed from the grid's parent, which must be a FrameLayout or the
    // cast throws ClassCastException.
    if (this.removedViews != null)
    {
      Iterator localIterator = this.removedViews.iterator();
      while (localIterator.hasNext())
      {
        View localView = (View)localIterator.next();
        localView.clearAnimation();
        ((FrameLayout)this.libraryView.getParent()).removeView(localView);
      }
    }
    // There is no null check here, so scaleOperatorListener must be set before this animation
    // ends.
    this.libraryView.scaleOperatorListener.onScaleOperator(this.libraryView.largeThumbnail, this.index);
    this.libraryView.scaleState = false;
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
