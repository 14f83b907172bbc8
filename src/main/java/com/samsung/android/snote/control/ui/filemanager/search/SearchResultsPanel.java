package com.samsung.android.snote.control.ui.filemanager.search;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfo;

import java.util.List;

/**
* Holding components of showing one group of results
*/
public final class SearchResultsPanel {

   /**
    * GridView for results
    */
   SearchResultsGridView gridView;

   /**
    * Content holder for cover view
    */
   RelativeLayout coverLayout;

   /**
    * Content holder for more view
    */
   LinearLayout moreLayout;

   /**
    * CheckBox in cover view
    */
   CheckBox checkBox;

   /**
    * Title text view of group
    */
   TextView headerTitle;

   /**
    * Title text view of cover view
    */
   private TextView coverTitle;

   /**
    * Item count view of cover view
    */
   private TextView countView;

   /**
    * Expand button
    */
   ImageButton expandButton;

   /**
    * Container for results item
    */
   LinearLayout resultsContainer;

   /**
    * Adapter holding the results
    */
   private SearchResultsAdapter adapter;

   /**
    * Context
    */
   Context context;

   /**
    * View.OnClickListener
    */
   private View.OnClickListener clickListener;

   /**
    * Not read or written within this class.
    */
   int lastPosition;

   /**
    * @param context
    */
   public SearchResultsPanel(Context context) {
       this.context = context;
   }

   /**
    * Refresh the grid view
    */
   public final void refresh() {
       // Forces the grid to rebuild its rows even when the item count has not changed.
       gridView.setForceUpdate(true);
       adapter.notifyDataSetChanged();
   }

   /**
    * Set container of the results
    * 
    * @param resultsContainer
    *           View
    */
   public final void setContainer(View resultsContainer) {
       // The view passed in must be a LinearLayout, or the cast throws.
       this.resultsContainer = (LinearLayout) resultsContainer;
   }

   /**
    * Set OnItemClickListener. Notify clicked item to listener
    * 
    * @param listener
    *           OnSearchItemClickListener
    */
   public final void setOnItemClickListener(OnSearchItemClickListener listener) {
       gridView.setOnSearchItemClickListener(listener);
   }

   /**
    * Set the cover view and its click listener
    * 
    * @param coverView
    * @param coverViewListener
    */
   public final void setCoverView(View coverView, View.OnClickListener coverViewListener) {
       clickListener = coverViewListener;
       coverLayout = (RelativeLayout) coverView;
       coverLayout.setOnClickListener(clickListener);
       // Relies on the cover layout's child order: checkbox, title, count, expand button at
       // indexes 0 to 3.
       checkBox = (CheckBox) coverLayout.getChildAt(0);
       coverTitle = (TextView) coverLayout.getChildAt(1);
       countView = (TextView) coverLayout.getChildAt(2);
       expandButton = (ImageButton) coverLayout.getChildAt(3);
       expandButton.setContentDescription(context.getResources().getString(R.string.string_expand));
   }

   /**
    * Set the more view and its click listener
    * 
    * @param moreView
    * @param moreViewListener
    */
   public final void setMoreView(View moreView, View.OnClickListener moreViewListener) {
       moreLayout = (LinearLayout) moreView;
       moreLayout.setOnClickListener(moreViewListener);
       // The first child of the more view must be the header TextView.
       headerTitle = (TextView) moreLayout.getChildAt(0);
   }

   /**
    * Initialize SearchResultsAdapter and set it as an adapter
    */
   public final void initAdapter(Context context) {
       // Must run before setEditMode, setResults, refresh or getCapacity, which all use the
       // adapter.
       adapter = new SearchResultsAdapter(context);
       gridView.setAdapter(adapter);
   }

   /**
    * Set edit mode of this panel
    * 
    * @param editMode
    *           edit mode
    * @param mode
    *           mode
    */
   public final void setEditMode(boolean editMode, int mode) {
       // The adapter reads these fields when binding each item's checkbox, so they are set before
       // the notify at the end.
       adapter.editMode = editMode;
       adapter.mode = mode;
       gridView.setForceUpdate(true);

       if (editMode) {
           // Modes 203 and 201 dim the panel instead of showing the select UI
           if (mode == 203 || mode == 201) {
               // In these modes the checkbox is not shown and the cover and grid are faded
               // instead.
               coverLayout.setAlpha(0.3F);
               gridView.setAlpha(0.3F);
           } else {
               checkBox.setVisibility(View.VISIBLE);
               checkBox.setOnClickListener(clickListener);
               coverTitle.setOnClickListener(clickListener);
               countView.setOnClickListener(clickListener);
           }
       } else {
           // Leaving edit mode clears the click listeners and restores full opacity, undoing both
           // edit branches.
           checkBox.setVisibility(View.GONE);
           checkBox.setOnClickListener(null);
           coverTitle.setOnClickListener(null);
           countView.setOnClickListener(null);
           gridView.setAlpha(1.0F);
           coverLayout.setAlpha(1.0F);
       }
       adapter.notifyDataSetChanged();
   }

   /**
    * Set column count of the gridview
    * 
    * @param columnCount
    *           column count
    */
   public final void setColumnCount(int columnCount) {
       gridView.setForceUpdate(true);
       gridView.setColumnCount(columnCount);
   }

   /**
    * Set the spacing between columns
    * 
    * @param columnSpacing
    *           column spacing
    */
   public final void setColumnSpacing(int columnSpacing) {
       gridView.setColumnSpacing(columnSpacing);
   }

   /**
    * Set row count of the gridview
    * 
    * @param rowCount
    *           row count
    */
   public final void setRowCount(int rowCount) {
       gridView.setRowCount(rowCount);
   }

   /**
    * Set new row base count
    * 
    * @param newRowBaseCount
    *           new row base count
    */
   public final void setNewRowBaseCount(int newRowBaseCount) {
       gridView.setNewRowBaseCount(newRowBaseCount);
   }

   /**
    * Get the capacity of the grid view
    */
   public final int getCapacity() {
       int capacity = 0;
       // With fewer results than one row, capacity is a single row; otherwise the full grid.
       // Example: 3 columns, 2 rows, 2 results gives 3; 7 results gives 6.
       if (adapter.getCount() < gridView.getColumnCount()) {
           capacity = gridView.getColumnCount();
       } else {
           capacity = gridView.getColumnCount() * gridView.getRowCount();
       }
       return capacity;
   }

   /**
    * Copy source list to the adapter's list
    * 
    * @param source
    *           source array
    * @param context
    *           Context object
    */
   public final void setResults(List<FileInfo> source, Context context) {

       // Empty or null input only hides the container and leaves the earlier adapter contents and
       // count unchanged.
       if (source == null || source.isEmpty()) {
           // hide results view
           resultsContainer.setVisibility(View.GONE);
           return;
       }

       // show results view
       resultsContainer.setVisibility(View.VISIBLE);

       // clear target array
       adapter.results.clear();

       // copy source array to target array
       if (source.size() != 0) {
           adapter.results.addAll(source);
           adapter.notifyDataSetChanged();
       }
       adapter.notifyDataSetChanged();

       // remove all views previously rows added
       gridView.removeAllViews();
       // Rows are rebuilt from zero after removeAllViews, sized by getCapacity, so the adapter
       // must already hold the new results.
       gridView.addRows(0, getCapacity());
       gridView.setViewStatus(0);

       // set count in cover layout
       String parenLeft = "(";
       String parenRight = ")";
       // Shows the count in parentheses, for example "(12)" for 12 results.
       String count = parenLeft + String.format("%d", adapter.getCount()) + parenRight;
       countView.setText(count);

       // update more button
       updateMoreButton(context, source);
   }

   /**
    * Update expand button visibility
    */
   public final void updateMoreButton(Context context, List<FileInfo> source) {
       boolean needMoreView = false;

       // Portrait uses a fixed threshold of 6; landscape uses one grid row. Example: 4 columns and
       // 5 results shows the expand button in landscape but not in portrait.
       if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
           needMoreView = source.size() > 6;
       } else {
           needMoreView = source.size() > gridView.getColumnCount();
       }

       // update more button
       if (needMoreView) {
           // The cover is only clickable when there is more to expand.
           coverLayout.setOnClickListener(clickListener);
           expandButton.setVisibility(View.VISIBLE);
       } else {
           coverLayout.setOnClickListener(null);
           expandButton.setVisibility(View.GONE);
       }
   }

   /**
    * Empties the panel: no results in the adapter, no rows in the grid, and the container hidden.
    */
   public final void clearResults(Context context) {
       if (adapter != null) {
           adapter.results.clear();
           adapter.notifyDataSetChanged();
       }
       gridView.removeAllViews();
       if (resultsContainer != null) {
           resultsContainer.setVisibility(View.GONE);
       }
   }
}
