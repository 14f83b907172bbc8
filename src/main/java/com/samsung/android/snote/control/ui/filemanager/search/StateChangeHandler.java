/*
 * Multi-window listener that keeps the search results area in step with window changes. On a mode,
 * size or zone change it recomputes the scroll height from the window rectangle and hides the
 * result count, and a mode change also resets grid mode. Every callback does nothing while the
 * window is a scale window, where the fragment uses the full screen size instead.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.graphics.Rect;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.sdk.multiwindow.SMultiWindowReflator;

final class StateChangeHandler
  implements SMultiWindowActivity.StateChangeListener
{
  final SearchFragment fragment;

  StateChangeHandler(SearchFragment paramSearchFragment)
  {
    this.fragment = paramSearchFragment;
  }

  @Override
  public final void onModeChanged(boolean paramBoolean)
  {
    if (!this.fragment.multiWindow.isScaleWindow())
    {
      // Grid mode gets the new multi-window flag and whether the window is in multi-window with an
      // unknown split zone.
      this.fragment.searchController.setGridMode(paramBoolean, (paramBoolean) && (this.fragment.multiWindow.getZoneInfo() == SMultiWindowReflator.WindowManagerPolicy.WINDOW_MODE_OPTION_SPLIT_ZONE_UNKNOWN));
      this.fragment.searchController.updateScrollHeight(this.fragment.multiWindow.getRectInfo());
      this.fragment.searchController.hideResultCount();
    }
  }

  @Override
  public final void onSizeChanged(Rect paramRect)
  {
    if (!this.fragment.multiWindow.isScaleWindow())
    {
      this.fragment.searchController.updateScrollHeight(paramRect);
      this.fragment.searchController.hideResultCount();
    }
  }

  @Override
  public final void onZoneChanged(int paramInt)
  {
    if (!this.fragment.multiWindow.isScaleWindow())
    {
      this.fragment.searchController.updateScrollHeight(this.fragment.multiWindow.getRectInfo());
      this.fragment.searchController.hideResultCount();
    }
  }
}
