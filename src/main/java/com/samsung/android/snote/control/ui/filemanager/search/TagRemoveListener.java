/*
 * Click handler for the remove control inside a selected-filter row. The row's tag names its
 * group: category, time, user tag or location. The handler finds the option with the same text in
 * that group's layout, restores its unselected look, clears its selection and reports the change.
 * Category and time clear a saved preference, while user tags and locations leave their selected
 * sets. The row is then removed, and an empty container reports a cleared search.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class TagRemoveListener
  implements View.OnClickListener
{
  final SearchFilterController filterController;

  TagRemoveListener(SearchFilterController paramSearchFilterController)
  {
    this.filterController = paramSearchFilterController;
  }

  @Override
  public final void onClick(View paramView)
  {
    LinearLayout localLinearLayout = (LinearLayout)paramView.getParent();
    ViewGroup localViewGroup = (ViewGroup)localLinearLayout.getParent();
    if (localLinearLayout.getTag() == "CATEGORY")
    {
      // The row's first child holds the option text, and every option with equal text is reset;
      // the clicked view's Integer tag picks which FILTER_KEYS preference is saved as false.
      TextView localTextView3 = (TextView)localLinearLayout.getChildAt(0);
      for (int i9 = 0; i9 < this.filterController.categoryLayout.getChildCount(); i9++)
      {
        TextView localTextView4 = (TextView)this.filterController.categoryLayout.getChildAt(i9);
        if (localTextView3.getText().equals(localTextView4.getText()))
        {
          int i12 = ((Integer)paramView.getTag()).intValue();
          this.filterController.savePreference(LayoutHelper.FILTER_KEYS[i12], false);
          // The unselected look is regular Roboto, the default color, 0.6 alpha and a null tag,
          // the same reset used for all four groups.
          localTextView4.setTypeface(Typeface.create("Roboto-Regular", 0));
          localTextView4.setTextColor(this.filterController.resources.getColor(R.color.search_categories_default_color));
          localTextView4.setAlpha(0.6F);
          localTextView4.setTag(null);
          this.filterController.listener.onSelectionChanged();
        }
      }
    }
    else if (localLinearLayout.getTag() == "TIME")
    {
      // Time filters repeat the category steps against the time layout, also saving FILTER_KEYS at
      // the clicked view's index.
      TextView localTextView2 = (TextView)localLinearLayout.getChildAt(0);
      for (int i5 = 0; i5 < this.filterController.timeLayout.getChildCount(); i5++)
      {
        TextView localTextView1 = (TextView)this.filterController.timeLayout.getChildAt(i5);
        if (localTextView2.getText().equals(localTextView1.getText()))
        {
          int i8 = ((Integer)paramView.getTag()).intValue();
          this.filterController.savePreference(LayoutHelper.FILTER_KEYS[i8], false);
          localTextView1.setTypeface(Typeface.create("Roboto-Regular", 0));
          localTextView1.setTextColor(this.filterController.resources.getColor(R.color.search_categories_default_color));
          localTextView1.setAlpha(0.6F);
          localTextView1.setTag(null);
          this.filterController.listener.onSelectionChanged();
        }
      }
    }
    else if (localLinearLayout.getTag() == "TAG")
    {
      // User tags keep no preference; the option's text is removed from the selected tag set
      // instead.
      TextView localTextView12 = (TextView)localLinearLayout.getChildAt(0);
      for (int i4 = 0; i4 < this.filterController.userTagLayout.getChildCount(); i4++)
      {
        TextView localTextView13 = (TextView)this.filterController.userTagLayout.getChildAt(i4);
        if (localTextView12.getText().equals(localTextView13.getText()))
        {
          localTextView13.setTypeface(Typeface.create("Roboto-Regular", 0));
          localTextView13.setTextColor(this.filterController.resources.getColor(R.color.search_categories_default_color));
          localTextView13.setAlpha(0.6F);
          localTextView13.setTag(null);
          this.filterController.selectedUserTags.remove(localTextView13.getText());
          this.filterController.listener.onSelectionChanged();
        }
      }
    }
    else if (localLinearLayout.getTag() == "LOCATION")
    {
      // Locations likewise drop the option's text from the selected location set.
      TextView localTextView11 = (TextView)localLinearLayout.getChildAt(0);
      for (int i3 = 0; i3 < this.filterController.locationLayout.getChildCount(); i3++)
      {
        TextView localTextView10 = (TextView)this.filterController.locationLayout.getChildAt(i3);
        if (localTextView11.getText().equals(localTextView10.getText()))
        {
          localTextView10.setTypeface(Typeface.create("Roboto-Regular", 0));
          localTextView10.setTextColor(this.filterController.resources.getColor(R.color.search_categories_default_color));
          localTextView10.setAlpha(0.6F);
          localTextView10.setTag(null);
          this.filterController.selectedLocations.remove(localTextView10.getText());
          this.filterController.listener.onSelectionChanged();
        }
      }
    }
    // The row is removed even when no group or option matched.
    localViewGroup.removeView(localLinearLayout);
    // An empty container means no filter remains, so the search is reported as cleared.
    if (localViewGroup.getChildCount() == 0)
      this.filterController.listener.onSearchCleared();
  }
}
