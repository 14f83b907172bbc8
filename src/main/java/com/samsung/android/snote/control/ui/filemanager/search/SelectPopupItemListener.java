/*
 * Handles a pick in the select popup by matching the clicked row's text against the select-all and
 * unselect-all strings. It then checks or unchecks every result and refreshes the count from the
 * controller's locked count.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class SelectPopupItemListener
  implements AdapterView.OnItemClickListener
{
  final SearchActionBar searchActionBar;

  SelectPopupItemListener(SearchActionBar paramSearchActionBar)
  {
    this.searchActionBar = paramSearchActionBar;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The row is matched by text rather than by position because updateSelectionCount rebuilds the
    // adapter with one or two entries, so position 0 can be either action.
    switch (optionIndex((String)((TextView)paramView).getText()))
    {
    case 0:
      SearchActionBar.selectPopup.dismiss();
      SearchActionBar.searchController.setAllChecked(true);
      SearchActionBar.updateSelectionCount(SearchActionBar.searchController.getLockedCount());
      break;
    case 1:
      SearchActionBar.selectPopup.dismiss();
      SearchActionBar.searchController.setAllChecked(false);
      SearchActionBar.updateSelectionCount(SearchActionBar.searchController.getLockedCount());
      break;
    default:
      break;
    }
  }

  // 0 = select all, 1 = unselect all, 2 = anything else
  private int optionIndex(String paramString)
  {
    int i = 2;
    if (paramString.equals(SearchActionBar.context.getString(R.string.string_select_all)))
      i = 0;
    else if (paramString.equals(SearchActionBar.context.getString(R.string.string_unselect_all)))
      i = 1;
    return i;
  }
}
