/*
 * Gallery whose touch handling can be switched off. When it is not touchable, every touch event is
 * consumed before reaching the Gallery, and long presses do nothing. getTouchedView always returns
 * null.
 */
package com.samsung.android.snote.view.filemanager;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public final class TouchableGallery extends Gallery
{
  private final boolean fixedFlag = false;
  private Point touchPoint = null;
  private boolean touchable = true;

  public TouchableGallery(Context paramContext)
  {
    super(paramContext);
    this.touchPoint = new Point();
    // Layout direction 0 is left-to-right, so the item order does not flip in right-to-left
    // locales.
    setLayoutDirection(0);
  }

  public final View getTouchedView()
  {
    return null;
  }

  @Override
  public final void onLongPress(MotionEvent paramMotionEvent)
  {
  }

  public final void setTouchable(boolean paramBoolean)
  {
    this.touchable = paramBoolean;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    if (this.touchable)
      return super.onTouchEvent(paramMotionEvent);
    return true;
  }
}
