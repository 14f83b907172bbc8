/*
 * Click handler for the remove control inside a row of the filter bar. It removes that row from
 * its container, deselects the controller's handwriting button and saves FILTER_KEYS[3] as false.
 * It then reports the selection change through the controller's listener.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

final class RemoveFilterListener
  implements View.OnClickListener
{
  final SearchFilterController filterController;

  RemoveFilterListener(SearchFilterController paramSearchFilterController)
  {
    this.filterController = paramSearchFilterController;
  }

  @Override
  public final void onClick(View paramView)
  {
    LinearLayout localLinearLayout1 = (LinearLayout)paramView.getParent();
    ViewGroup localLinearLayout2 = (ViewGroup)localLinearLayout1.getParent();
    localLinearLayout2.removeView(localLinearLayout1);
    this.filterController.handwritingButton.setSelected(false);
    this.filterController.savePreference(LayoutHelper.FILTER_KEYS[3], false);
    this.filterController.listener.onSelectionChanged();
    // When the removed row was the container's last child, no filter is left, so the search is
    // reported as cleared.
    if (localLinearLayout2.getChildCount() == 0)
      this.filterController.listener.onSearchCleared();
  }
}
