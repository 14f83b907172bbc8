/*
 * Touch filter for the recent pager that routes events using raw screen coordinates. Events inside
 * the cover rectangle while touchable, and any event while touchMode is 1, are forwarded. Once a
 * touch has started, only its release is forwarded. Any other event is consumed when the pager is
 * not touchable, when scrollState is 0, or when the point lies inside the cover.
 */
package com.samsung.android.snote.view.filemanager;

import android.view.MotionEvent;
import android.view.View;

final class RecentViewPagerTouchListener
  implements View.OnTouchListener
{
  final RecentViewPager pager;

  RecentViewPagerTouchListener(RecentViewPager paramRecentViewPager)
  {
    this.pager = paramRecentViewPager;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Returning true consumes the event; false lets the pager handle it normally.
    boolean bool = false;
    // Touches inside the cover area are forwarded to the recent list's own listener
    if (((this.pager.touchable) && (this.pager.coverRect.contains((int)paramMotionEvent.getRawX(), (int)paramMotionEvent.getRawY()))) || (1 == this.pager.touchMode))
    {
      if (this.pager.recentTouchListener != null)
        bool = this.pager.recentTouchListener.onTouch(paramView, paramMotionEvent);
      else
        bool = false;
      // Action 1 is ACTION_UP, so the touch state is cleared when the finger lifts.
      if (1 == paramMotionEvent.getAction())
        RecentViewPager.updateTouchState(this.pager, false);
    }
    else if (this.pager.touchStarted)
    {
      if (1 == paramMotionEvent.getAction())
      {
        if (this.pager.recentTouchListener != null)
          this.pager.recentTouchListener.onTouch(paramView, paramMotionEvent);
        RecentViewPager.updateTouchState(this.pager, false);
      }
    }
    else if ((!this.pager.touchable) || (this.pager.scrollState == 0) || (this.pager.coverRect.contains((int)paramMotionEvent.getRawX(), (int)paramMotionEvent.getRawY())))
    {
      bool = true;
    }
    return bool;
  }
}
