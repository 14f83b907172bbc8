/*
 * Click handler for the selection-count button that opens the select-all/unselect-all popup built
 * by SearchActionBar in select mode.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.view.View;

final class SelectAllClickListener
  implements View.OnClickListener
{
  final SearchActionBar searchActionBar;

  SelectAllClickListener(SearchActionBar paramSearchActionBar)
  {
    this.searchActionBar = paramSearchActionBar;
  }

  @Override
  public final void onClick(View paramView)
  {
    SearchActionBar.selectPopup.show();
  }
}
