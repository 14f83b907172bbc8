/*
 * Pinch listener that switches the library grid between small and large thumbnails. A pinch begins
 * only when no drag is active and processingAnimation is false; it then records the starting span
 * and sets scale state. At the end, the span change decides the result: spreading while small
 * scales up, pinching while large scales down, and anything else just clears scale state.
 */
package com.samsung.android.snote.view.filemanager;

import android.view.ScaleGestureDetector;

final class LibraryScaleListener
  implements ScaleGestureDetector.OnScaleGestureListener
{
  final LibraryGridView libraryView;
  private float startSpan;

  LibraryScaleListener(LibraryGridView paramLibraryGridView)
  {
    this.libraryView = paramLibraryGridView;
    this.startSpan = 0.0F;
  }

  @Override
  public final boolean onScale(ScaleGestureDetector paramScaleGestureDetector)
  {
    return true;
  }

  @Override
  public final boolean onScaleBegin(ScaleGestureDetector paramScaleGestureDetector)
  {
    if ((!this.libraryView.getDragging()) && (!this.libraryView.processingAnimation))
    {
      this.libraryView.scaleState = true;
      this.startSpan = paramScaleGestureDetector.getCurrentSpan();
      return true;
    }
    return false;
  }

  @Override
  public final void onScaleEnd(ScaleGestureDetector paramScaleGestureDetector)
  {
    if (this.libraryView.scaleOperatorListener == null)
    {
      this.libraryView.scaleState = false;
      return;
    }
    float f1 = paramScaleGestureDetector.getCurrentSpan();
    float f2 = paramScaleGestureDetector.getPreviousSpan();
    // Whenever the previous span differs from the recorded start, the start is used, so the
    // comparison is against where the pinch began.
    if (Float.compare(f2, this.startSpan) != 0)
      f2 = this.startSpan;
    // Example: with a start of 300 px, ending at 450 px gives a change of 150 and acts; ending at
    // 380 px gives 80, under the 100 px threshold, so nothing happens.
    if (Math.abs(f1 - f2) < 100.0F)
    {
      this.libraryView.scaleState = false;
      return;
    }
    if (((f1 > f2) && (this.libraryView.largeThumbnail)) || ((f1 < f2) && (!this.libraryView.largeThumbnail)))
    {
      this.libraryView.scaleState = false;
      return;
    }
    if ((f1 < f2) && (this.libraryView.largeThumbnail))
      this.libraryView.startScaleDownAnimation();
    else if ((f1 > f2) && (!this.libraryView.largeThumbnail))
      this.libraryView.startScaleUpAnimation();
    else
      this.libraryView.scaleState = false;
    this.startSpan = 0.0F;
  }
}
