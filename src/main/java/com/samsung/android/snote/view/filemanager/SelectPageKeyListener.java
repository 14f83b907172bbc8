/*
 * Gives press feedback for Enter on the select-page grid. On key release, it loads fresh click-in
 * and click-out animations that are both kept after they finish. It plays them on the selected
 * item's view when that view's thumbnail is enabled, and attaches a listener to the click-out
 * animation. It never consumes the key, so normal handling still follows.
 */
package com.samsung.android.snote.view.filemanager;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.samsung.android.snote.R;

final class SelectPageKeyListener
  implements View.OnKeyListener
{
  final SelectPageGridView grid;

  SelectPageKeyListener(SelectPageGridView paramSelectPageGridView)
  {
    this.grid = paramSelectPageGridView;
  }

  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramKeyEvent.getAction() != KeyEvent.ACTION_UP)
      return false;
    switch (paramKeyEvent.getKeyCode())
    {
    case KeyEvent.KEYCODE_ENTER:
      this.grid.fadeInAnimation = AnimationUtils.loadAnimation(this.grid.context, R.anim.note_click_in_ani);
      this.grid.fadeOutAnimation = AnimationUtils.loadAnimation(this.grid.context, R.anim.note_click_out_ani);
      this.grid.fadeInAnimation.setFillAfter(true);
      this.grid.fadeOutAnimation.setFillAfter(true);
      // Subtracting the first visible position turns the adapter index into a child index. For
      // example, selected 12 with first visible 8 gives child 4.
      this.grid.highlightedView = this.grid.getChildAt(this.grid.getSelectedItemPosition() - this.grid.getFirstVisiblePosition());
      if (this.grid.highlightedView != null)
      {
        if ((this.grid.highlightedView != null) && (this.grid.isThumbnailEnabled(this.grid.highlightedView)))
          this.grid.highlightedView.startAnimation(this.grid.fadeInAnimation);
        this.grid.fadeOutAnimation.setAnimationListener(new SelectPageKeyAnimationListener(this));
        if (this.grid.isThumbnailEnabled(this.grid.highlightedView))
          this.grid.highlightedView.startAnimation(this.grid.fadeOutAnimation);
        this.grid.highlightedView = null;
      }
      break;
    default:
      break;
    }
    return false;
  }
}
