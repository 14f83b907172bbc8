/*
 * Touch listener that shows press feedback on the select-page grid. Down loads new click-in and
 * click-out animations and plays click-in on the touched cell. Moving onto another cell plays
 * click-out on the old one. Up attaches a listener to click-out and plays it. The highlighted and
 * pending views are kept on the grid, so these actions share that state across events.
 */
package com.samsung.android.snote.view.filemanager;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.samsung.android.snote.R;

final class SelectPageTouchListener
  implements View.OnTouchListener
{
  final SelectPageGridView grid;

  SelectPageTouchListener(SelectPageGridView paramSelectPageGridView)
  {
    this.grid = paramSelectPageGridView;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // This value is returned only when the highlighted cell's thumbnail is disabled; every other
    // path returns false, so the grid still handles the touch.
    boolean bool = true;
    // pointToPosition gives -1 when no item lies under the finger; getChildAt then returns null
    // for the out-of-range index.
    int i = this.grid.pointToPosition((int)paramMotionEvent.getX(), (int)paramMotionEvent.getY());
    switch (paramMotionEvent.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      this.grid.fadeInAnimation = AnimationUtils.loadAnimation(this.grid.context, R.anim.note_click_in_ani);
      this.grid.fadeOutAnimation = AnimationUtils.loadAnimation(this.grid.context, R.anim.note_click_out_ani);
      this.grid.fadeInAnimation.setFillAfter(true);
      this.grid.fadeOutAnimation.setFillAfter(true);
      this.grid.highlightedView = this.grid.getChildAt(i - this.grid.getFirstVisiblePosition());
      if (this.grid.highlightedView != null)
      {
        if (this.grid.isThumbnailEnabled(this.grid.highlightedView))
        {
          this.grid.highlightedView.startAnimation(this.grid.fadeInAnimation);
          break;
        }
        return bool;
      }
      break;
    case MotionEvent.ACTION_UP:
      // An up with no highlight, because the down hit no cell or a move cleared it, is left
      // unconsumed.
      if (this.grid.highlightedView == null)
        return false;
      this.grid.fadeOutAnimation.setAnimationListener(new SelectPageTouchAnimationListener(this));
      if (this.grid.isThumbnailEnabled(this.grid.highlightedView))
      {
        this.grid.highlightedView.startAnimation(this.grid.fadeOutAnimation);
        this.grid.highlightedView = null;
        break;
      }
      return bool;
    case MotionEvent.ACTION_MOVE:
      // Move reuses the click-out animation loaded on the last down.
      this.grid.pendingView = this.grid.getChildAt(i - this.grid.getFirstVisiblePosition());
      if ((this.grid.pendingView != null) && (this.grid.highlightedView != null) && (this.grid.highlightedView != this.grid.pendingView))
      {
        if (this.grid.isThumbnailEnabled(this.grid.highlightedView))
        {
          this.grid.highlightedView.startAnimation(this.grid.fadeOutAnimation);
          this.grid.highlightedView = null;
          break;
        }
        return bool;
      }
      break;
    default:
      break;
    }
    return false;
  }
}
