/*
 * Drives the activity's action bar for search, switching between the search input bar and a
 * selection bar with a select-all/unselect-all popup. The constructor stores the view status,
 * context and search controller in static fields, so the static updateSelectionCount and the popup
 * listeners use whatever the latest instance set. It also creates a SearchHandler, which registers
 * itself for later selection-count messages. setSelectMode(true) must run before
 * updateSelectionCount, because it creates the button and popup that method writes to.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListPopupWindow;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;

public final class SearchActionBar
{
  private static Button selectButton;
  static ListPopupWindow selectPopup;
  static SearchController searchController;
  private static ViewStatus mode = null;
  private View selectView;
  private View customView = null;
  private Activity activity;
  ActionBar actionBar;
  static Context context;

  public SearchActionBar(Context paramContext, Activity paramActivity, View paramView, SearchController paramSearchController, ViewStatus paramViewStatus)
  {
    mode = paramViewStatus;
    context = paramContext;
    this.activity = paramActivity;
    this.actionBar = this.activity.getActionBar();
    this.customView = paramView;
    searchController = paramSearchController;
    new SearchHandler();
  }

  public final void applyDefaultActionBar()
  {
    if (this.actionBar != null)
    {
      // 16 is ActionBar.DISPLAY_SHOW_CUSTOM, so only the custom view is shown, and the -1 sizes
      // are MATCH_PARENT, so the input bar fills the bar.
      this.actionBar.setDisplayOptions(16);
      this.actionBar.setDisplayHomeAsUpEnabled(true);
      this.actionBar.setCustomView(this.customView, new ActionBar.LayoutParams(-1, -1));
    }
  }

  public final void setSelectMode(boolean paramBoolean)
  {
    int i = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
    if (i > 0)
      this.activity.findViewById(i);
    // Leaving select mode restores the dark background and puts the search input bar back as the
    // custom view.
    if (!paramBoolean)
    {
      this.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF023443")));
      applyDefaultActionBar();
      return;
    }
    this.actionBar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tw_cab_background_top_holo_light));
    // Each entry into select mode inflates a fresh bar and replaces the static button and popup.
    this.selectView = LayoutInflater.from(context).inflate(R.layout.search_select_actionbar_delete, null);
    SearchActionBar.selectButton = (Button)this.selectView.findViewById(R.id.selectionmode_selectall);
    selectPopup = new ListPopupWindow(context);
    SearchActionBar.selectButton.setOnClickListener(new SelectAllClickListener(this));
    selectPopup.setAnchorView(SearchActionBar.selectButton);
    String[] arrayofString = new String[2];
    arrayofString[0] = context.getString(R.string.string_select_all);
    arrayofString[1] = context.getString(R.string.string_unselect_all);
    selectPopup.setAdapter(new ArrayAdapter<>(context, R.layout.seach_select_spinner_dropdown, arrayofString));
    selectPopup.setModal(true);
    selectPopup.setOnItemClickListener(new SelectPopupItemListener(this));
    this.actionBar.setCustomView(this.selectView, new ActionBar.LayoutParams(-1, -1));
    this.actionBar.setDisplayOptions(16);
  }

  public static void updateSelectionCount(int paramInt)
  {
    // One selected item gets the fixed singular string unless CommonUtils.isChina or
    // isHongKongOrTaiwan is true; in those cases it uses the counted format, like every other
    // count.
    if ((paramInt == 1) && (!CommonUtils.isChina()) && (!CommonUtils.isHongKongOrTaiwan()))
      SearchActionBar.selectButton.setText(R.string.string_1_selected);
    else
      SearchActionBar.selectButton.setText(context.getString(R.string.string_pd_selected, new Object[] { Integer.valueOf(paramInt) }));
    if (paramInt == 0)
      mode.setState(105);
    else
      mode.setState(106);
    int i = searchController.getResultCount();
    String[] arrayOfString;
    // The popup offers only the actions that change something: only select-all with nothing
    // selected (including zero results), only unselect-all with every result selected, and both
    // otherwise; for example, with 5 results and 5 selected, only unselect-all is shown.
    if (paramInt == 0)
    {
      arrayOfString = new String[1];
      arrayOfString[0] = context.getString(R.string.string_select_all);
    }
    else if (paramInt == i)
    {
      arrayOfString = new String[1];
      arrayOfString[0] = context.getString(R.string.string_unselect_all);
    }
    else
    {
      arrayOfString = new String[2];
      arrayOfString[0] = context.getString(R.string.string_select_all);
      arrayOfString[1] = context.getString(R.string.string_unselect_all);
    }
    selectPopup.setAdapter(new ArrayAdapter<>(context, R.layout.seach_select_spinner_dropdown, arrayOfString));
  }
}
