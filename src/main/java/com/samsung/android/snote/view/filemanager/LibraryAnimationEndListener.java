/*
 * Finishes a drag in the library grid when an animation ends. It reports a move from the shared
 * static source position to the current drag position only if a click listener is set, the drag
 * position lies inside the item count and change-order mode is on. Otherwise it resets the item
 * views. In both cases it clears the source position, ends any miniExpandWidth drag and restores
 * the drag drawable.
 */
package com.samsung.android.snote.view.filemanager;

import android.view.animation.Animation;

final class LibraryAnimationEndListener
  implements Animation.AnimationListener
{
  final LibraryGridView libraryView;

  LibraryAnimationEndListener(LibraryGridView paramLibraryGridView)
  {
    this.libraryView = paramLibraryGridView;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    if ((this.libraryView.appClickListener != null) && (this.libraryView.dragPos >= 0) && (this.libraryView.dragPos < this.libraryView.getCount()) && (this.libraryView.getChangeorderMode()))
    {
      this.libraryView.setIsChangedItemInChangeOrder(true);
      this.libraryView.appClickListener.onOrderChanged(LibraryGridView.srcDragPos, this.libraryView.dragPos);
    }
    else
    {
      this.libraryView.resetItemViews();
    }
    // The reset comes after onOrderChanged, which still needs the old source position.
    LibraryGridView.setSrcDragPos(-1);
    if (this.libraryView.miniExpandWidth != null)
      this.libraryView.miniExpandWidth.endDrag();
    // An alpha of 255 is fully opaque.
    if (this.libraryView.dragDrawable != null)
      this.libraryView.dragDrawable.setAlpha(255);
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
