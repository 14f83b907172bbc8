/*
 * Presents a grid of clip art and shape thumbnails in which the user picks custom clip art files
 * to delete, and returns their paths to the caller. onCreate sizes the window and loads custom
 * files from the external cache's clipart folder to the front of clipartItems, with bundled
 * thumbnails after them. It then builds the adapter in edit mode and one of two selection action
 * bars. Clicks on cells, on the select-all control and in the spinner popup all adjust
 * selectedCount and the items' selected flags, which drive the action bar label, the spinner
 * choices and the delete menu item. finishWithResult gathers every selected label into the result
 * intent.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ShapeClipartPickerActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, PopupMenu.OnMenuItemClickListener
{
	/**
	 * 0 when the intent asks for shapes, 1 otherwise; only type 1 shows the delete menu item and
	 * sets up multi-select drag.
	 */
	private int clipartType;
	private int orientation;
	private GridView gridView;
	private LinearLayout selectAllLayout;
	CheckBox selectAllCheckBox;
	String selectAllLabel;
	private boolean useSpinner;
	boolean isSelecting = false;
	ClipartGridAdapter adapter;
	private boolean supportSelectionMode = false;
    private ActionBar actionBar;

    private TextView selectedCountText;

    AlertDialog deleteDialog;

    View selectionActionBarView;
    /**
     * Number of custom items currently checked; onClick and onItemClick change it step by step
     * instead of recounting the items.
     */
    int selectedCount;

    /**
     * All items the adapter shows; unlocked (custom) entries always sit before locked (bundled)
     * ones, because addItem inserts custom items at index 0 and appends bundled ones.
     */
    private ArrayList<ClipartItem> clipartItems = new ArrayList<ClipartItem>();

    /**
     * Unlocked entries of clipartItems, rebuilt by updateCustomItems; its size is the count at
     * which everything counts as selected.
     */
    ArrayList<ClipartItem> customItems = new ArrayList<ClipartItem>();

    SparseArray<Boolean> checkedStates = new SparseArray<Boolean>();

	Comparator<? super File> fileComparator = new FileNameComparator2(this);

	ListPopupWindow spinnerPopup;
    private Button selectAllButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insert_shape_clipart);
		setPicker();

		supportSelectionMode = getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui);

		// Any value other than shape selects clip art mode.
		if (getIntent().getStringExtra("shapeClipartObjectName").equals("shape"))
		{
			clipartType = 0;
		}
		else
		{
			clipartType = 1;
		}

		// Custom clip art files are read from the clipart folder under the app's external cache
		// directory.
		String custompath = getExternalCacheDir().toString();
		File customDir = new File(custompath + "/clipart");
		if (customDir.isDirectory())
		{
			File[] list = customDir.listFiles();
			if (list != null)
			{
				// Because addItem puts each custom file at index 0, the sorted order ends up
				// reversed: files sorted as a, b, c appear in the grid as c, b, a.
				Arrays.sort(list, fileComparator);
				for (File item : list)
				{
					addItem(item.getPath(), false);
				}
				// customItems is refreshed only when files were found; otherwise it stays empty.
				if (list.length > 0)
				{
					updateCustomItems();
				}
			}
		}

		// Bundled thumbnails are added as locked items, so they can never be selected or deleted.
		String[] resourcesPath = getResources().getStringArray(R.array.clip_art_thumnail);
		for (String path : resourcesPath)
		{
			addItem(path, true);
		}

		selectAllLayout = (LinearLayout)findViewById(R.id.insert_shape_clipart_select_all_layout);
		selectAllLayout.setOnClickListener(this);
		gridView = (GridView)findViewById(R.id.insert_shape_clipart_gridview);

		selectAllCheckBox = (CheckBox)findViewById(R.id.insert_shape_clipart_select_all_check_box);
		selectAllCheckBox.setOnClickListener(this);
		selectAllLabel = getResources().getString(R.string.string_select_all);

		useSpinner = getResources().getBoolean(R.bool.support_selection_mode_using_spinner);

		orientation = getResources().getConfiguration().orientation;
		// The adapter gets the same clipartItems list, so both see the same items and selected
		// flags.
		adapter = new ClipartGridAdapter(this, clipartItems, orientation, clipartType, supportSelectionMode);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		// Drag-to-select is enabled only when there is at least one custom item to select.
		if (CommonUtils.isSpenSupported() && clipartType == 1)
		{
			if (hasCustomItems())
			{
				DeviceExtras.call(gridView, "setEnableDragBlock", new Class<?>[]{boolean.class}, true);
			}
			else
			{
				DeviceExtras.call(gridView, "setEnableDragBlock", new Class<?>[]{boolean.class}, false);
			}
			DeviceExtras.setListener(gridView, "setTwMultiSelectedListener", new MultiSelectListener(this));
		}
		// Edit mode makes the adapter count only unlocked items, so the grid shows only custom
		// clip art; the call also resets the thumbnail cache.
		adapter.setEditMode(true);

        selectedCount = 0;

        // Spinner style: the action bar shows a button with the selected count that opens a popup
        // of select/unselect options.
        if (useSpinner)
        {
            actionBar = getActionBar();
            actionBar.setBackgroundDrawable(null);

            selectionActionBarView = LayoutInflater.from(this).inflate(R.layout.filemanager_editview_selectionmode_actionbar, null);

            selectAllButton = (Button) selectionActionBarView.findViewById(R.id.selectionmode_selectall);
            selectAllButton.setText(getString(R.string.string_pd_selected, selectedCount));

            spinnerPopup = new ListPopupWindow(this);
            selectAllButton.setOnClickListener(new ShowDialogClickListener(this));
            spinnerPopup.setAnchorView(selectAllButton);
            spinnerPopup.setVerticalOffset(getResources().getDimensionPixelSize(R.dimen.actionbar_spinner_vertical_offset));
            spinnerPopup.setModal(true);

            updateSpinnerOptions(selectedCount);

            spinnerPopup.setOnItemClickListener(new SelectModeItemClickListener(this));

            actionBar.setCustomView(selectionActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
        else
        {
            actionBar = getActionBar();
            actionBar.setBackgroundDrawable(null);

            selectionActionBarView = LayoutInflater.from(this).inflate(R.layout.filemanager_selectionmode_actionbar, null);
            ((LinearLayout)selectionActionBarView.findViewById(R.id.selectmode_all_layout)).setOnClickListener(this);
            selectedCountText = (TextView) selectionActionBarView.findViewById(R.id.selectionmode_selectall_text);
            selectedCountText.setText(getString(R.string.string_pd_selected, selectedCount));
            selectAllCheckBox = (CheckBox) selectionActionBarView.findViewById(R.id.selectionmode_selectall_checkbox);

            actionBar.setCustomView(selectionActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
		// Rebuilds the menu now that clipartType and selectedCount are set.
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_object_illustartion, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);

        // Every item starts hidden; only delete can come back, and only for clip art with at least
        // one selection.
        menu.findItem(R.id.object_illustration_add).setVisible(false);
        menu.findItem(R.id.object_illustration_cancel).setVisible(false);
        menu.findItem(R.id.object_illustration_delete).setVisible(false);
        menu.findItem(R.id.object_illustration_done).setVisible(false);
        menu.findItem(R.id.object_illustration_download).setVisible(false);

        if (clipartType == 1) {
            MenuItem delete = menu.findItem(R.id.object_illustration_delete).setVisible(true);
            MenuItem done = menu.findItem(R.id.object_illustration_done);

            done.setVisible(false);
            if (selectedCount > 0) {
                delete.setVisible(true);
            } else {
                delete.setVisible(false);
            }
        }
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.object_illustration_cancel:
                finishWithResult(RESULT_CANCELED);
                break;
            case R.id.object_illustration_delete:
            case R.id.object_illustration_done:
                // Delete and done share one path: with a selection they ask for confirmation,
                // without one they close with RESULT_CANCELED.
                if (selectedCount > 0) {
                    String title;
                    String message;
                    // A count of 2 or more picks the plural title and message; exactly 1 picks the
                    // singular ones.
                    if (selectedCount > 1) {
                        title = getString(R.string.string_delete_items);
                        message = getString(R.string.string_the_selected_items_will_be_deleted);
                    } else {
                        title = getString(R.string.string_delete_item);
                        message = getString(R.string.string_this_item_will_be_deleted);
                    }

                    deleteDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                            .setPositiveButton(R.string.string_delete, new DialogClickListener(this))
                            .setNegativeButton(R.string.string_cancel, new DismissClickListener(this)).create();
                    deleteDialog.show();
                } else {
                    finishWithResult(RESULT_CANCELED);
                }
                break;
            default:
                break;
        }
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The new orientation is passed to the adapter so that cells are rebuilt with the layout
		// for that orientation.
		orientation = newConfig.orientation;
		gridView.setHorizontalSpacing((int)getResources().getDimension(R.dimen.insert_object_shape_clipart_grid_item_horizontal_spacing));
		gridView.setColumnWidth((int)getResources().getDimension(R.dimen.insert_object_shape_clipart_grid_item_selection_width));
		adapter.setOrientation(orientation);
		invalidateOptionsMenu();

		// On tablets the picker fills part of the screen: portrait docks it to the bottom at half
		// the display height, landscape docks it to the right at 65% of the width (a
		// 2560-pixel-wide display gives 1664 pixels); other orientation values leave the size
		// unchanged.
		if (getResources().getBoolean(R.bool.tablet_config))
		{
			Window window = getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			Point displaySize = CommonUtils.getScreenSize(this);

			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				params.gravity = Gravity.BOTTOM;
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = (int)(displaySize.y * 0.50f);
			}
			else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				params.gravity = Gravity.RIGHT;
				params.height = WindowManager.LayoutParams.MATCH_PARENT;
				params.width = (int)(displaySize.x * 0.65f);
			}

			window.setAttributes(params);
		}
	}

	@Override
	public void onDestroy()
	{
		if (adapter != null)
		{
			// The adapter keeps decoded thumbnails in its own cache, so they are released here
			// before the activity goes away.
			adapter.recycleBitmaps();
		}
		super.onDestroy();
	}

	@Override
	public void finish()
	{
		super.finish();
		// Zero for both animations turns off the exit transition.
		overridePendingTransition(0, 0);
	}

	/**
	 * Wraps a path or resource name in an unselected item; locked marks bundled entries, which
	 * onItemClick ignores.
	 */
	private void addItem(String label, boolean locked)
	{
		ClipartItem item = new ClipartItem();
		item.label = label;
		item.locked = locked;
		item.setSelected(false);
		if (locked)
			clipartItems.add(item);
		else
			clipartItems.add(0, item);
	}

	/**
	 * Returns true as soon as one unlocked item is found; an empty list gives false.
	 */
	private boolean hasCustomItems()
	{
		boolean hasCustom = false;
		for (ClipartItem item : clipartItems)
		{
			if (!item.locked)
			{
				hasCustom = true;
				break;
			}
		}
		return hasCustom;
	}

	private void updateCustomItems()
	{
		customItems.clear();
		for (ClipartItem item : clipartItems)
		{
			if (!item.locked)
			{
				customItems.add(item);
			}
		}

		// The menu is refreshed only when custom items exist, because the delete item depends on
		// them.
		if (customItems.size() > 0) {
			invalidateOptionsMenu();
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.selectmode_all_layout:
			case R.id.clipart_selectall_bottom_description_layout:
				// The new state is the inverse of the checkbox, so repeated taps alternate between
				// all selected (count equals customItems.size()) and none (count 0).
				boolean checked = !selectAllCheckBox.isChecked();
				selectAllCheckBox.setChecked(checked);
				if (checked) {
					selectedCount = customItems.size();
				} else {
					selectedCount = 0;
				}
                updateSelectionCount();
				// Sets the flag on every item in clipartItems and redraws the grid.
				adapter.setAllChecked(checked);

				invalidateOptionsMenu();
				break;
		}
	}

	/**
	 * Puts the labels of all items whose selected flag is set into mDeleteList for every result
	 * code, including RESULT_CANCELED, then finishes.
	 */
	final void finishWithResult(int resultCode)
	{
		ArrayList<String> deleteList = new ArrayList<String>();
		for (ClipartItem item : clipartItems)
		{
			if (item.selected)
			{
				deleteList.add(item.label);
			}
		}
		Intent mIntent = new Intent();
		mIntent.putStringArrayListExtra("mDeleteList", deleteList);
		setResult(resultCode, mIntent);
		finish();
	}

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Relies on the holder tag that ClipartGridAdapter.getView sets on each cell; taps on
		// locked cells do nothing.
		ClipartViewHolder holder = (ClipartViewHolder)view.getTag();
		if (!holder.item.locked)
		{
			if (holder.checkBox.isChecked())
			{
				holder.checkBox.setChecked(false);
                holder.selectionBackground.setChecked(false);
				holder.item.setSelected(false);
                selectedCount--;
			}
			else
			{
				holder.checkBox.setChecked(true);
                holder.selectionBackground.setChecked(true);
				holder.item.setSelected(true);

                selectedCount++;
			}

			// With 2 custom items, checking the second raises selectedCount to 2, which equals the
			// size, so the select-all box turns on; unchecking either item turns it off again.
			if (selectedCount == customItems.size()) {
				selectAllCheckBox.setChecked(true);
			} else {
				selectAllCheckBox.setChecked(false);
			}
            updateSelectionCount();
			invalidateOptionsMenu();
		}
	}

    /**
     * Writes the count into whichever action bar style onCreate built; for the spinner style it
     * also recomputes the popup options.
     */
    final void updateSelectionCount() {
        if (useSpinner) {
            selectAllButton.setText(getString(R.string.string_pd_selected, selectedCount));
            updateSpinnerOptions(selectedCount);
        } else {
            selectedCountText.setText(getString(R.string.string_pd_selected, selectedCount));
        }
    }

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// No popup menu item is handled here, so false is always returned.
		return false;
	}

	/**
	 * Offers only choices that change something: with 0 selected only select all, with every
	 * custom item selected only unselect all, otherwise both; with no custom items at all, the 0
	 * check comes first, so select all is shown.
	 */
	private void updateSpinnerOptions(int selectedCount) {
		String[] options;
		if (selectedCount == 0) {
			options = new String[] {getString(R.string.string_select_all)};
		} else if (selectedCount == customItems.size()) {
			options = new String[] {getString(R.string.string_unselect_all)};
		} else {
			options = new String[] {
					getString(R.string.string_select_all),
					getString(R.string.string_unselect_all)};
		}
		// A new adapter is installed on every call, so the popup always lists the latest options.
		spinnerPopup.setAdapter(new ArrayAdapter<String>(this,
				R.layout.library_category_spinner_drop_down,
				options));
	}

	/**
	 * Tablets get a docked partial window with no home button, sized as in onConfigurationChanged
	 * and sliding in from the docked edge; phones get the home-as-up button; both get fullscreen.
	 */
	private void setPicker()
	{
		final WindowManager.LayoutParams params = getWindow().getAttributes();

		if (getResources().getBoolean(R.bool.tablet_config))
		{
			Point displaySize = CommonUtils.getScreenSize(this);

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				params.gravity = Gravity.BOTTOM;
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = (int)(displaySize.y * 0.50f);
				overridePendingTransition(R.anim.picker_slide_in_from_bottom, -1);
			}
			else
			{
				params.gravity = Gravity.RIGHT;
				params.height = WindowManager.LayoutParams.MATCH_PARENT;
				params.width = (int)(displaySize.x * 0.65f);
				overridePendingTransition(R.anim.picker_slide_in_from_right, -1);
			}

			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

			getActionBar().setDisplayHomeAsUpEnabled(false);
			getActionBar().setHomeButtonEnabled(false);
		}
		else
		{
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
		}

		DeviceExtras.addFlags(params, "samsungFlags", 2);
		// The changed attributes take effect only once they are written back to the window.
		getWindow().setAttributes(params);
	}
}
