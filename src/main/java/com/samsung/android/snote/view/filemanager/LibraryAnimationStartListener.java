package com.samsung.android.snote.view.filemanager;

import android.view.animation.Animation;

/**
 * Clears the grid's processing-delete flag as soon as the animation starts, not when it ends.
 */
final class LibraryAnimationStartListener
  implements Animation.AnimationListener
{
  final LibraryGridView libraryView;

  LibraryAnimationStartListener(LibraryGridView paramLibraryGridView)
  {
    this.libraryView = paramLibraryGridView;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
    this.libraryView.setProcessingDelete(false);
  }
}
