/*
 * Runnable that attaches the grid's end handling for code 3 to whichever animation is present. It
 * checks the target view's property animator first, then the slide animation.
 */
package com.samsung.android.snote.view.filemanager;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class LibraryAnimationRunnable
  implements Runnable
{
  final LibraryGridView libraryView;
  final View targetView;
  final TranslateAnimation slideAnimation;

  LibraryAnimationRunnable(LibraryGridView paramLibraryGridView, View paramView, TranslateAnimation paramTranslateAnimation)
  {
    this.libraryView = paramLibraryGridView;
    this.targetView = paramView;
    this.slideAnimation = paramTranslateAnimation;
  }

  @Override
  public final void run()
  {
    // The view animator takes priority, so when a view is given, any slide animation passed in is
    // left without a listener.
    if (this.targetView != null)
    {
      this.targetView.animate().setListener(this.libraryView.createAnimatorListener(3));
      return;
    }
    if (this.slideAnimation != null)
    {
      this.slideAnimation.setAnimationListener(LibraryGridView.createAnimationListener(this.libraryView, 3));
      return;
    }
    // With neither animation, the undo-delete end is reported at once.
    this.libraryView.onItemAnimationEnd(3);
  }
}
