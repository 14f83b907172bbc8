/*
 * Shows the downloaded background images as thumbnails in two grids, one portrait and one
 * landscape, filled from the preview directories on disk, and lets the user check items and delete
 * them. Selection starts from the menu or a long click, which puts both grids into multiple-choice
 * mode; the flags deleteMode, removeMode, selectedCount, allSelected and deleteEnabled are shared
 * by every handler. updateLayout reloads or reuses the item lists, sets section and empty-view
 * visibility, and calls invalidateOptionsMenu so that onPrepareOptionsMenu can show the right
 * action items. Deletion takes one of two paths: a confirm dialog, or an undo popup that only
 * splits the items into kept and deleted lists and removes the files in onDismiss. Delete mode and
 * the selection count survive recreation through the saved instance state.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.control.core.background.BackgroundPaths;
import com.samsung.android.snote.control.core.background.download.BackgroundUtils;
import com.samsung.android.snote.control.core.download.DownloadInfo;
import com.samsung.android.snote.control.core.calendar.Orientation;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.debuglog.Logger;
import com.samsung.android.snote.view.filemanager.NoItemView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;
import com.samsung.android.snote.view.filemanager.ViewMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BgDownloadedActivity extends FragmentActivity implements AdapterView.OnItemClickListener,
AdapterView.OnItemLongClickListener, PopupMenu.OnMenuItemClickListener, UndoPopupListener
{
    /**
     * Tag used by every Logger call in this activity.
     */
    static final String logTag = BgDownloadedActivity.class.getSimpleName();
    ScaleGestureDetector scaleDetector;
    Context context = null;
    /**
     * True while both grids are in multiple-choice selection. onCreate sets it from the intent's
     * "mode" extra, which defaults to true; setSelectionMode and onBackPressed switch it later.
     */
    boolean deleteMode = false;
    /**
     * True only on the undo-popup path, from activateRemoveMode until onUndo or onDismiss. While
     * it is set, the kept lists rather than the full lists decide emptiness and which sections are
     * visible.
     */
    boolean removeMode = false;
    /**
     * The inverse of the intent's starting "mode" extra. When true, both orientations are loaded;
     * otherwise templateMode picks a single orientation.
     */
    private boolean isDownloadedMode;
    private boolean fromNote;
    /**
     * Overwritten by every loadFileList call, so it holds only the most recent directory listing.
     */
    private String[] fileNames;
    ScrollView scrollView;
    private NoItemView emptyView;
    RelativeLayout landscapeLayout, portraitLayout;
    TextView landscapeName, portraitName;
    String detailOne, detailTwo, detailThree;
    private UndoPopupWindow undoPopup;
    private LinearLayout downloadPopupLayout;
    private TextView downloadPopupText;
    private String downloadPopupMessage;
    int initialCount = 0;
    GridView portraitGrid, landscapeGrid;
    /**
     * Recorded by onItemLongClick and consumed by activateDeleteMode, which pre-checks this item
     * once the grids accept checks. Group 1 is the portrait grid and 2 the landscape grid.
     */
    private int longClickGroup = AdapterView.INVALID_POSITION;
    private int longClickPosition = AdapterView.INVALID_POSITION;
    CheckBox selectAllCheckBox;
    DownloadedItemAdapter portraitAdapter;
    DownloadedItemAdapter landscapeAdapter;
    BroadcastReceiver downloadReceiver;
    private ActionBar actionBar;
    /**
     * Running count of checked items. onItemClick changes it by one, updateSelectedCount and
     * selectAll recompute it, and onBackPressed sets it to zero.
     */
    int selectedCount = 0;
    /**
     * Outside delete mode, it decides whether the select menu item is visible. updateLayout sets
     * it true whenever any section has items.
     */
    boolean deleteEnabled = false;
    /**
     * Set true whenever at least one item is checked, not only when every item is.
     * onPrepareOptionsMenu uses it to show the delete or done item.
     */
    boolean allSelected = false;
    private TextView selectAllText;
    private LinearLayout selectionLayout;
    /**
     * Read from a resource flag. It chooses between a header made of a button with a popup list
     * and a header made of a checkbox with a count label.
     */
    private boolean useSpinnerSelection;
    private View actionBarView;
    ListPopupWindow spinnerPopup;
    private Button selectAllButton;
    /**
     * Comes from the intent and defaults to true. Outside downloaded mode, true loads only
     * landscape items and false loads only portrait items.
     */
    private boolean templateMode = false;
    /**
     * Set by the first activateRemoveMode call and never cleared in this class. onBackPressed
     * checks it to skip its cancel-and-finish branch once a removal has begun.
     */
    private boolean removeStarted = false;
    
    public ArrayList<DownloadInfo> items = new ArrayList<DownloadInfo>();
    private Dialog deleteDialog;
    private RelativeLayout rootLayout;
    private boolean focusPending;
    private final View.OnTouchListener touchListener = new DownloadedGridTouchListener(this);
    private MultiSelectListener multiSelectListener = new MultiSelectListener(this);
    
    /**
     * The three values are read back in onCreate only when "isDeleteMode" was saved as true.
     */
    @Override
    protected void onSaveInstanceState(Bundle outstate)
    {
        super.onSaveInstanceState(outstate);
        outstate.putBoolean("isDeleteEnable", this.deleteEnabled);
        outstate.putBoolean("isDeleteMode", this.deleteMode);
        outstate.putInt("SelectItemCount", this.selectedCount);
    }
    
    // Background image thumbnail holders : split and kept in two different lists.
    final ArrayList<DownloadedItem> portraitItems = new ArrayList<DownloadedItem>();
    /**
     * Indexed in the same order as the grid positions; activateRemoveMode maps checked position i
     * straight to element i.
     */
    final ArrayList<DownloadedItem> landscapeItems = new ArrayList<DownloadedItem>();
    
    // Background image thumbnails which have been removed but still exist only for undo purpose.
    // They may not exist if user taps on undo or tap on done before the undo popup dismisses.
    private final ArrayList<DownloadedItem> deletedPortrait = new ArrayList<DownloadedItem>();
    /**
     * Filled only on the undo path. onDismiss deletes the files of these items, while onUndo
     * simply drops the lists and leaves the files in place.
     */
    private final ArrayList<DownloadedItem> deletedLandscape = new ArrayList<DownloadedItem>();
    
    // Background image thumbnails which remain while the undo popup is shown.
    final ArrayList<DownloadedItem> keptPortrait = new ArrayList<DownloadedItem>();
    /**
     * When removeMode is set and both kept lists are empty, the screen is treated as having no
     * items, even though the full lists still hold entries.
     */
    final ArrayList<DownloadedItem> keptLandscape = new ArrayList<DownloadedItem>();
    
    @Override
    protected void onPause()
    {
        // removeMode is only set when the model index equals 4, and onCreate builds undoPopup for
        // that same index, so the popup exists here.
        if (this.removeMode == true)
        {
            undoPopup.dismiss();
        }
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // File lists are reloaded from disk on every resume, so images added by the download
        // screen appear on return.
        updateLayout(true);
        updateCountLabels(true);
    }
    
    /**
     * Builds each header as "label (count)" from the adapter counts. When noDesCheck is false it
     * also rebuilds both sections' content descriptions from the new label text.
     */
    private void updateCountLabels(boolean noDesCheck)
    {
        // Landscape/Portrait Template Name
        landscapeName.setText(context.getString(R.string.string_landscape_background_images) + " (" + String.format("%d", landscapeAdapter.getCount()) + ")");
        portraitName.setText(context.getString(R.string.string_portrait_background_images) + " (" + String.format("%d", portraitAdapter.getCount()) + ")");
        
        if (noDesCheck == false)
        {
            landscapeLayout.setContentDescription(landscapeName.getText().toString() + ", " + detailOne + ", " + detailTwo);
            portraitLayout.setContentDescription(portraitName.getText().toString() + ", " + detailOne + ", " + detailThree);
        }
    }
    
    @Override
    protected void onDestroy()
    {
        Logger.debug(logTag, "recycleAll");
        // Recycle bitmaps.
        if (this.isDownloadedMode == true)
        {
            recycleBitmaps(portraitItems);
            recycleBitmaps(landscapeItems);
        }
        else
        {
            if (templateMode)
            {
                recycleBitmaps(landscapeItems);
            }
            else
            {
                recycleBitmaps(portraitItems);
            }
        }
        setResult(3922);
        unregisterDownloadReceiver();
        super.onDestroy();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Logger.debug(logTag, "onConfigurationChanged");
        // No reload happens here; updateLayout(false) reapplies the spacing and padding resources,
        // which can differ between orientations, and then scrolling is posted to run after layout.
        updateLayout(false);
        this.scrollView.post(new ScrollUpRunnable(this));
    }
    
    /**
     * Counts only true values in both grids' checked-position arrays, because those arrays can
     * also hold false entries for positions that were unchecked. For example, portrait {0:true,
     * 2:false} plus landscape {1:true} gives 2. Outside delete mode it does nothing.
     */
    final void updateSelectedCount()
    {
        if (this.deleteMode == true)
        {
            SparseBooleanArray cpia = portraitGrid.getCheckedItemPositions();
            int selectedCount = 0;
            if (cpia != null)
            {
                for (int i = 0, len = cpia.size(); i < len; i++)
                {
                    if (cpia.valueAt(i) == true)
                    {
                        selectedCount++;
                    }
                }
            }
            
            cpia = landscapeGrid.getCheckedItemPositions();
            if (cpia != null)
            {
                for (int i = 0, len = cpia.size(); i < len; i++)
                {
                    if (cpia.valueAt(i) == true)
                    {
                        selectedCount++;
                    }
                }
            }
            this.selectedCount = selectedCount;
            // A non-zero count enables the delete or done item. invalidateOptionsMenu makes
            // onPrepareOptionsMenu run again to apply this.
            if (selectedCount != 0)
            {
                this.allSelected = true;
                this.deleteEnabled = true;
                invalidateOptionsMenu();
            }
            else
            {
                this.allSelected = false;
                this.deleteEnabled = false;
                invalidateOptionsMenu();
            }
            // Both adapters are notified so every item view redraws its checked state.
            portraitAdapter.notifyDataSetChanged();
            landscapeAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Updates the selection header for whichever style useSpinnerSelection picked: button text
     * plus popup entries, or checkbox plus count text.
     */
    private void updateSelectionHeader(int selectedItems)
    {
        final int totalItemCount = portraitAdapter.getCount() + landscapeAdapter.getCount();
        
        if (useSpinnerSelection)
        {
            // The singular string is used only when exactly one item is selected and neither
            // region check is true; every other case formats the count into the plural string.
            if ((selectedItems != 1) || CommonUtils.isChina() || CommonUtils.isHongKongOrTaiwan())
            {
                selectAllButton.setText(getString(R.string.string_pd_selected, new Object[] { Integer.valueOf(selectedItems) }));
            }
            else
            {
                selectAllButton.setText(R.string.string_1_selected);
            }
            
            String[] strings;
            // The popup entries depend on the count. With 0 selected only "select all" is offered;
            // with every item selected only "unselect all"; otherwise both. For example, 2 of 5
            // selected gives both entries.
            if (selectedItems == 0)
            {
                strings = new String[] { context.getString(R.string.string_select_all) };
                allSelected = false;
            }
            else
            {
                if (selectedItems == totalItemCount)
                {
                    strings = new String[] { context.getString(R.string.string_unselect_all) };
                    allSelected = true;
                }
                else
                {
                    strings = new String[] { context.getString(R.string.string_select_all),
                            context.getString(R.string.string_unselect_all) };
                    allSelected = true;
                }
            }
            // A new adapter is built on every call, so the number and order of entries in the
            // popup change with the selection count.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.background_download_spinner_dropdown, strings);
            spinnerPopup.setAdapter(adapter);
        }
        else
        {
            // The checkbox is checked only when the selection count equals the total of both
            // adapters.
            if (totalItemCount == selectedItems)
            {
                selectAllCheckBox.setChecked(true);
            }
            else
            {
                selectAllCheckBox.setChecked(false);
            }
            selectAllText.setText(context.getResources().getString(R.string.string_pd_selected, new Object[] { Integer.valueOf(selectedItems) }));
        }
    }
    
    /**
     * setSelectionMode runs first because a GridView ignores setItemChecked while its choice mode
     * is none, so the long-clicked item could not be pre-checked otherwise. The rotationOn
     * argument is passed to updateLayout, where true reloads the file lists.
     */
    final void activateDeleteMode(boolean rotationOn)
    {
        Logger.debug(logTag, "activeDeleteMode");
        
        setSelectionMode(true);
        updateLayout(rotationOn);
        // The pre-check needs delete mode, the selection-mode resource flag and a recorded long
        // click with both group and position set.
        if ((deleteMode == true) &&
                (context.getResources().getBoolean(R.bool.support_selection_mode) == true) &&
                (longClickGroup != AdapterView.INVALID_POSITION) &&
                (longClickPosition != AdapterView.INVALID_POSITION))
        {
            // Group 1 is the portrait grid, otherwise the landscape grid.
            if (longClickGroup == 1)
            {
                portraitGrid.setItemChecked(longClickPosition, true);
            }
            else
            {
                landscapeGrid.setItemChecked(longClickPosition, true);
            }
            // Cleared after use so a later activation from the menu does not check a stale
            // position.
            longClickPosition = AdapterView.INVALID_POSITION;
            longClickGroup = AdapterView.INVALID_POSITION;
            updateSelectedCount();
        }
    }
    
    /**
     * Two deletion paths. When the model index is 4, the checked items are split into kept and
     * deleted lists, selection mode is left and the undo popup is shown; the files are removed
     * only in onDismiss. Otherwise the checked items are collected and a confirm dialog is shown,
     * and the dialog's listener receives those lists.
     */
    private void activateRemoveMode()
    {
        // Set before the onBackPressed call below so that onBackPressed skips its
        // cancel-and-finish branch.
        this.removeStarted = true;
        Logger.debug(logTag, "activeRemoveMode");
        if ((CommonUtils.getModelIndex() == 4))
        {
            this.removeMode = true;
            this.allSelected = false;
            
            this.keptPortrait.clear();
            this.keptLandscape.clear();

            // Clear the delete thumbnail lists from the previous delete action.
            // Note that the actual deletion of files happen when dismissing the popup. 
            this.deletedPortrait.clear();
            this.deletedLandscape.clear();
            
            // Relies on the grids still being in multiple-choice mode, where
            // getCheckedItemPositions returns an array. get(i) returns false for positions with no
            // entry, so items that were never touched count as kept. For example, four portrait
            // items with 1 and 3 checked leave 0 and 2 kept and 1 and 3 deleted.
            SparseBooleanArray cpia = this.portraitGrid.getCheckedItemPositions();
            int len = this.portraitItems.size();
            for (int i = 0; i < len; i++)
            {
                if (cpia.get(i) == false)
                {
                    this.keptPortrait.add(this.portraitItems.get(i));
                }
                else
                {
                    this.deletedPortrait.add(this.portraitItems.get(i));
                }
            }
    
            cpia = this.landscapeGrid.getCheckedItemPositions();
            len = this.landscapeItems.size();
            for (int i = 0; i < len; i++)
            {
                if (cpia.get(i) == false)
                {
                    this.keptLandscape.add(this.landscapeItems.get(i));
                }
                else
                {
                    this.deletedLandscape.add(this.landscapeItems.get(i));
                }
            }
    
            // Choices are cleared before leaving selection mode so no checked state carries into
            // the next selection.
            this.portraitGrid.clearChoices();
            this.landscapeGrid.clearChoices();
            
            // removeMode is already true at this point, so any layout refresh triggered from
            // onBackPressed uses the kept lists to decide which sections stay visible.
            onBackPressed();
            if (this.undoPopup != null)
            {
                // The total of both deleted lists is formatted into the popup message; for
                // example, two portrait and one landscape item give 3.
                final int deleted = this.deletedPortrait.size() + this.deletedLandscape.size();
                final String popupString = String.format(getString(R.string.string_delete_tag_num_popup), deleted);
                undoPopup.showResult(popupString);
                undoPopup.show();
            }
        }
        else
        {
            // keyAt maps each true entry back to its grid position, and that position indexes the
            // item list. For example, entries {0:true, 2:false, 4:true} select items 0 and 4. A
            // null array yields an empty list.
            SparseBooleanArray cpia = this.portraitGrid.getCheckedItemPositions();
            final List<DownloadedItem> portraitChecked =
                    new ArrayList<DownloadedItem>((cpia == null) ? 0 : cpia.size());
            if (cpia != null)
            {
                for (int i = 0, len1 = cpia.size(); i < len1; i++)
                {
                    if (cpia.valueAt(i) == true)
                    {
                        portraitChecked.add(this.portraitItems.get(cpia.keyAt(i)));
                    }
                }
            }
            cpia = this.landscapeGrid.getCheckedItemPositions();
            final List<DownloadedItem> landscapeChecked =
                    new ArrayList<DownloadedItem>((cpia == null) ? 0 : cpia.size());
            if (cpia != null)
            {
                for (int i = 0, len1 = cpia.size(); i < len1; i++)
                {
                    if (cpia.valueAt(i) == true)
                    {
                        landscapeChecked.add(this.landscapeItems.get(cpia.keyAt(i)));
                    }
                }
            }
            // The positive button gets both checked lists. Nothing is removed before the user
            // confirms; the negative button gets a listener built from this activity.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.context)
                    .setPositiveButton(context.getString(R.string.string_delete), new ConfirmDeleteListener(this, portraitChecked, landscapeChecked))
                    .setNegativeButton(android.R.string.cancel, new DismissDialogListener(this));
            
            // The singular title and message are used only when exactly one item is checked in
            // total; otherwise the plural texts are used. Both messages receive the total count.
            if ((portraitChecked.size() + landscapeChecked.size()) == 1)
            {
                builder.setTitle(R.string.string_delete_item);
                builder.setMessage(getResources().getString(R.string.string_this_item_will_be_deleted, new Object[] { Integer.valueOf(portraitChecked.size() + landscapeChecked.size()) }));
            }
            else
            {
                builder.setTitle(R.string.string_delete_items);
                builder.setMessage(getResources().getString(R.string.string_the_selected_items_will_be_deleted, new Object[] { Integer.valueOf(portraitChecked.size() + landscapeChecked.size()) }));
            }
            deleteDialog = builder.create();
            deleteDialog.show();
        }
    }
    
    /**
     * A missing file and a failed delete are each logged with their own message; neither stops the
     * caller's loop.
     */
    private static void deleteFileQuietly(String path)
    {
        final File file = new File(path);
        if (file.exists())
        {
            if (file.delete() == false)
            {
                Logger.error(logTag, "BackgroundDeleteFile delete error : " + file.getAbsolutePath());
            }
        }
        else
        {
            Logger.error(logTag, "BackgroundDeleteFile error : " + path);
        }
    }

    /**
     * Click listener attached to the checkbox-style header layout in setSelectionMode.
     */
    View.OnClickListener selectionClickListener = new SelectAllToggleListener(this);
    
    /**
     * Turning selection on puts both grids into multiple choice, attaches the item click listener
     * only then, hides the home and title parts of the action bar, and inflates the custom header.
     * Turning it off reverses the grid settings and restores the title color for the spinner
     * style; onBackPressed hides the custom view.
     */
    void setSelectionMode(boolean selectionMode)
    {
        if (selectionMode == true)
        {
            this.deleteMode = true;
            this.portraitGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            this.landscapeGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            this.portraitGrid.setOnItemClickListener(this);
            this.landscapeGrid.setOnItemClickListener(this);
            this.actionBar.setDisplayHomeAsUpEnabled(false);
            this.actionBar.setHomeButtonEnabled(false);
            this.actionBar.setDisplayShowHomeEnabled(false);
            this.actionBar.setDisplayShowTitleEnabled(false);
            
            if (this.useSpinnerSelection)
            {
                this.setActionBarTextColor(true); // change the title to black.

                this.actionBarView = LayoutInflater.from(context).inflate(R.layout.background_download_actionbar_spiner_delete, null);
                this.selectAllButton = (Button) this.actionBarView.findViewById(R.id.selectionmode_selectall);
                this.spinnerPopup = new ListPopupWindow(context);
                
                // The popup is anchored to this same button, so it opens from the header.
                this.selectAllButton.setOnClickListener(new ShowDialogListener(this));
                
                this.spinnerPopup.setAnchorView(this.selectAllButton);
                // Starts with both entries; the updateSelectionHeader call at the end of this
                // branch narrows them to match the current count.
                String[] strings = new String[]{
                    context.getString(R.string.string_select_all),
                    context.getString(R.string.string_unselect_all) };
                
                final ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(context, R.layout.background_download_spinner_dropdown, strings);
                this.spinnerPopup.setAdapter(adapter);
                this.spinnerPopup.setModal(true);
                this.spinnerPopup.setOnItemClickListener(new SelectAllItemListener(this));
                getActionBar().setCustomView(this.actionBarView, new ActionBar.LayoutParams(-2, -1));
                getActionBar().setDisplayOptions(16);
            }
            else
            {
                this.actionBarView = LayoutInflater.from(context).inflate(R.layout.background_download_actionbar_delete, null);
                this.selectAllText = (TextView) this.actionBarView.findViewById(R.id.selectionmode_selectall_text);
                this.selectAllCheckBox = (CheckBox) this.actionBarView.findViewById(R.id.selectall_checkbox);
                this.selectionLayout = (LinearLayout) this.actionBarView.findViewById(R.id.layout_selectionmode);
                this.selectionLayout.setOnClickListener(this.selectionClickListener);
                getActionBar().setCustomView(this.actionBarView, new ActionBar.LayoutParams(-2, -1));
                getActionBar().setDisplayOptions(16);
            }
            // Syncs the header with the current count, which may be the value restored from the
            // saved state.
            updateSelectionHeader(this.selectedCount);
        }
        else
        {
            this.deleteMode = false;
            this.portraitGrid.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            this.landscapeGrid.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            this.portraitGrid.setOnItemClickListener(null);
            this.landscapeGrid.setOnItemClickListener(null);
            if (this.useSpinnerSelection)
            {
                setActionBarTextColor(false);
            }
        }
    }

    private PopupMenu moreMenu;
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        Logger.debug(logTag, "onCreaetOptionsMenu");
        getMenuInflater().inflate(R.menu.menu_download_background, menu);
        return true;
    }

    /**
     * In delete mode, downloaded mode shows delete and other modes show done, each only while
     * allSelected is true. In browse mode, download is shown and select follows deleteEnabled.
     * Delete and done are then hidden whenever no items remain, and download-all is always hidden.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        Logger.debug(logTag, "onPrepareOptionsMenu");
        if (this.deleteMode)
        {
            getActionBar().setDisplayHomeAsUpEnabled(false);
            getActionBar().setDisplayShowHomeEnabled(false);
            getActionBar().setHomeButtonEnabled(false);
            // The title formats the current selection count into the "selected" string.
            getActionBar().setTitle(getString(R.string.string_pd_selected, this.selectedCount));
        }
        else
        {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowHomeEnabled(false);
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setTitle(R.string.string_background_image);
        }
        if (this.deleteMode)
        {
            final MenuItem shareItem = menu.findItem(R.id.template_cancel_txt);
            shareItem.setVisible(false);
            MenuItem downItem = menu.findItem(R.id.template_download);
            downItem.setVisible(false);
            MenuItem moreItem = menu.findItem(R.id.template_more);
            moreItem.setVisible(false);

            if (this.isDownloadedMode)
            {
                MenuItem deleteItem = menu.findItem(R.id.template_delete);
                deleteItem.setVisible(this.allSelected);
                MenuItem doneItem = menu.findItem(R.id.template_done_txt);
                doneItem.setVisible(false);
            }
            else
            {
                MenuItem doneItem = menu.findItem(R.id.template_done_txt);
                doneItem.setVisible(this.allSelected);
                MenuItem deleteItem = menu.findItem(R.id.template_delete);
                deleteItem.setVisible(false);
            }
            MenuItem selectItem = menu.findItem(R.id.template_select);
            selectItem.setVisible(false);
        }
        else
        {
            MenuItem shareItem = menu.findItem(R.id.template_cancel_txt);
            shareItem.setVisible(false);
            MenuItem downItem = menu.findItem(R.id.template_download);
            downItem.setVisible(true);
            MenuItem selectItem = menu.findItem(R.id.template_select);
            selectItem.setVisible(this.deleteEnabled);
            MenuItem moreItem = menu.findItem(R.id.template_more);
            moreItem.setVisible(false);
            MenuItem deleteItem = menu.findItem(R.id.template_delete);
            deleteItem.setVisible(false);
            MenuItem doneItem = menu.findItem(R.id.template_done_txt);
            doneItem.setVisible(false);
        }
        // The same emptiness rule as updateLayout: both lists empty, or both kept lists empty
        // while removeMode is set.
        if (((this.portraitItems.isEmpty()) && (this.landscapeItems.isEmpty())) ||
            ((this.removeMode) && (this.keptPortrait.isEmpty()) && (this.keptLandscape.isEmpty())))
        {
            MenuItem deleteItem = menu.findItem(R.id.template_delete);
            deleteItem.setVisible(false);
            MenuItem doneItem = menu.findItem(R.id.template_done_txt);
            doneItem.setVisible(false);
        }

        final MenuItem downAllItem = menu.findItem(R.id.template_download_all_txt);
        downAllItem.setVisible(false);
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Always returns true, so every item, including unknown ids, counts as handled.
        switch (item.getItemId())
        {
            case R.id.template_select:
                activateDeleteMode(false);
                break;
            
            case R.id.template_download:
                // go to download view.
                if (DownloadUtil.isNetworkAvailable(this))
                {
                    Intent intent = new Intent(this, BgDownloadActivity.class);
                    if (fromNote)
                    {
                        intent.putExtra("template_mode_type", this.templateMode);
                    }
                    else
                    {
                        intent.putExtra("from_downloaded", true);
                    }
                    startActivityForResult(intent, 3913);
                }
                else
                {
                    Toast.makeText(this, getString(R.string.string_bg_no_network_connection), Toast.LENGTH_LONG).show();
                }
                break;
            
            // Delete and done share the same action; only one of them is visible at a time,
            // depending on the mode.
            case R.id.template_delete:
            case R.id.template_done_txt:
                activateRemoveMode();
                break;
            
            case R.id.template_more:
                Activity activity = (Activity) context;
                View view = activity.findViewById(R.id.template_more);
                // The popup menu is anchored to the view of the more action item, and its clicks
                // go to a listener built from this activity.
                moreMenu = new PopupMenu(context, view);
                final MenuInflater inflater = moreMenu.getMenuInflater();
                inflater.inflate(R.menu.menu_delete, moreMenu.getMenu());
                if (moreMenu != null)
                {
                    moreMenu.setOnMenuItemClickListener(new DeleteMenuListener(this));
                    moreMenu.show();
                }
                break;
            
            case android.R.id.home:
                onBackPressed();
                break;
                
            default:
                break;
        }
        return true;
    }
    
    /**
     * Forwards popup menu clicks to the same switch as the action bar items.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        return onOptionsItemSelected(item);
    }
    
    /**
     * Updates GUI layout.<br>
     * If user has removed all background images, show 'no image' text view.<br>
     * If user has removed only a background image category, collapse the category.
     */
    final void updateLayout(boolean needLoad)
    {
        // When needLoad is true, the lists are rebuilt from disk; when it is false, the current
        // lists are kept, as after rotation or select-all. The directories chosen mirror the mode
        // rules used in onDestroy.
        if (needLoad)
        {
            Logger.debug(logTag, "initDownloadBackgroundList");
            if (this.isDownloadedMode)
            {
                loadFileList(this.portraitItems, BackgroundPaths.previewPortDir, false);
                loadFileList(this.landscapeItems, BackgroundPaths.previewLandDir, true);
            }
            else if (templateMode)
            {
                loadFileList(this.landscapeItems, BackgroundPaths.previewLandDir, true);
            }
            else
            {
                loadFileList(this.portraitItems, BackgroundPaths.previewPortDir, false);
            }
        }
        
        Logger.debug(logTag, "updateLayout");
        
        // The empty view is used only in downloaded mode. It is created once when nothing is left
        // and removed again as soon as items exist.
        if (this.isDownloadedMode)
        {
            // For example, if the user removes every item while the undo popup is still showing,
            // both kept lists are empty and the empty view appears even though the full lists
            // still hold entries.
            if (((this.portraitItems.isEmpty()) && (this.landscapeItems.isEmpty())) ||
                ((this.removeMode) && (this.keptPortrait.isEmpty()) && (this.keptLandscape.isEmpty())))
            {
                if (this.emptyView == null)
                {
                    this.emptyView = new NoItemView(this);
                    this.emptyView.setMode(ViewMode.DOWNLOADED_BG_MODE, true);
                    this.rootLayout.addView(this.emptyView);
                }
            }
            else
            {
                if (this.emptyView != null)
                {
                    this.rootLayout.removeView(this.emptyView);
                    this.emptyView = null;
                }
            }
        }
        
        if (((this.portraitItems.isEmpty()) && (this.landscapeItems.isEmpty())) ||
            ((this.removeMode == true) && (this.keptPortrait.isEmpty()) && (this.keptLandscape.isEmpty())))
        {
            // Leaving selection mode when nothing is left avoids an empty selection screen; in
            // downloaded mode onBackPressed calls updateLayout(true) again.
            if (this.deleteMode == true)
            {
                onBackPressed();
            }
            
            this.scrollView.setVisibility(View.GONE);
            this.deleteEnabled = false;
            // On US carriers, a hint is shown in place of the grids. Its margins come from
            // resources, and the download label is formatted into its message.
            if (CommonUtils.isUsCarrier())
            {
                this.downloadPopupLayout =
                        (LinearLayout) findViewById(R.id.download_background_images_popup_layout);
                this.downloadPopupText =
                        (TextView) findViewById(R.id.download_background_images_popup);
                RelativeLayout.LayoutParams params1 =
                        (RelativeLayout.LayoutParams) this.downloadPopupLayout.getLayoutParams();
                
                params1.setMarginStart((int) context.getResources().getDimension(
                        R.dimen.download_background_images_popup_layout_margin_start));
                params1.setMarginEnd((int) context.getResources().getDimension(
                        R.dimen.download_background_images_popup_layout_margin_end));
                params1.topMargin = (int) context.getResources().getDimension(
                        R.dimen.download_background_images_popup_layout_margin_top);
                this.downloadPopupLayout.setLayoutParams(params1);
                this.downloadPopupMessage =
                        String.format(
                                context.getResources().getString(
                                        R.string.string_download_background_images_popup),
                                context.getResources().getString(R.string.string_download));
                this.downloadPopupText.setText(this.downloadPopupMessage);
                this.downloadPopupLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            scrollView.setVisibility(View.VISIBLE);
            this.deleteEnabled = true;
            // The hint view is looked up only on the empty path, so it can still be null here.
            if (CommonUtils.isUsCarrier() && this.downloadPopupLayout != null)
            {
                this.downloadPopupLayout.setVisibility(View.GONE);
            }
            // A section is shown when it has items and, during removeMode, at least one kept item.
            // For example, three portrait items that are all marked for deletion leave
            // keptPortrait empty and hide the portrait section.
            if ((this.portraitItems.isEmpty() == false) &&
                ((this.removeMode == false) || (this.keptPortrait.isEmpty() == false)))
            {
                // A hidden section is reopened together with its grid; an expanded grid then gets
                // the collapse icon, the highlight color and the collapse hover text.
                if (portraitLayout.getVisibility() == View.GONE)
                {
                    portraitLayout.setVisibility(View.VISIBLE);
                    portraitGrid.setVisibility(View.VISIBLE);
                }
                if (portraitGrid.getVisibility() == View.VISIBLE)
                {
                    portraitGrid.setVisibility(View.VISIBLE);
                    final ImageView imageView =
                            (ImageView) findViewById(R.id.template_portrait_icon);
                    imageView.setImageResource(R.drawable.list_expander_close_tint);
                    portraitName.setTextColor(getResources().getColor(
                            R.color.colorlist_0094b0));
                    showHoverPopup(imageView, true);
                }
            }
            else
            {
                portraitLayout.setVisibility(View.GONE);
                portraitGrid.setVisibility(View.GONE);
            }
            
            if ((landscapeItems.isEmpty() == false) &&
                ((removeMode == false) || (keptLandscape.isEmpty() == false)))
            {
                if (landscapeLayout.getVisibility() == View.GONE)
                {
                    landscapeLayout.setVisibility(View.VISIBLE);
                    landscapeGrid.setVisibility(View.VISIBLE);
                }
                if (landscapeGrid.getVisibility() == View.VISIBLE)
                {
                    landscapeGrid.setVisibility(View.VISIBLE);
                    final ImageView imageView =
                            (ImageView) findViewById(R.id.template_landscape_icon);
                    imageView.setImageResource(R.drawable.list_expander_close_tint);
                    landscapeName.setTextColor(getResources().getColor(
                            R.color.colorlist_0094b0));
                    showHoverPopup(imageView, true);
                }
            }
            else
            {
                landscapeLayout.setVisibility(View.GONE);
                landscapeGrid.setVisibility(View.GONE);
            }
            // The count labels are rebuilt when either section is hidden.
            if ((portraitGrid.getVisibility() == View.GONE) || (landscapeGrid.getVisibility() == View.GONE))
            {
                updateCountLabels(true);
            }
        }
        // Spacing and padding are reapplied on every call because the resource values depend on
        // configuration, which is why onConfigurationChanged calls this method.
        final int horizontalSpacingLand =
                context.getResources().getDimensionPixelSize(
                        R.dimen.landscape_template_gridview_horizontal_spacing);
        final int horizontalSpacingPort =
                context.getResources().getDimensionPixelSize(
                        R.dimen.portrait_template_gridview_horizontal_spacing);
        portraitGrid.setHorizontalSpacing(horizontalSpacingPort);
        landscapeGrid.setHorizontalSpacing(horizontalSpacingLand);
        
        final int landHorizontalPadding =
                context.getResources()
                        .getDimensionPixelSize(R.dimen.landscape_download_gridview_padding_side);
        final int portHorizontalPadding =
                context.getResources().getDimensionPixelSize(
                        R.dimen.portrait_download_gridview_padding_side);
        final int verticalPadding =
                context.getResources().getDimensionPixelSize(
                        R.dimen.portrait_template_gridview_padding_top);
        portraitGrid.setPadding(portHorizontalPadding, verticalPadding, portHorizontalPadding,
                verticalPadding);
        
        landscapeGrid.setPadding(landHorizontalPadding, verticalPadding, landHorizontalPadding,
                verticalPadding);
        
        ((BgDownloadedActivity) context).runOnUiThread(new RefreshAdaptersRunnable(this));

        // After the adapters are refreshed on the UI thread, allSelected is derived from the count
        // again and the menu is rebuilt.
        this.allSelected = (this.selectedCount > 0);
        
        invalidateOptionsMenu();
        Logger.debug(logTag, "updateLayout-End");
    }
    
    /**
     * Recycles each loaded thumbnail that is not already recycled, clears both paths and empties
     * the list; a null list is ignored. The list stays empty until the next loadFileList call.
     */
    private static void recycleBitmaps(ArrayList<DownloadedItem> items)
    {
        if (items != null)
        {
            for (int i = 0, len = items.size(); i < len; i++)
            {
                DownloadedItem item = items.get(i);
                if ((item.thumbnail != null) && (item.thumbnail.isRecycled() == false))
                {
                    item.thumbnail.recycle();
                    item.thumbnail = null;
                }
                item.thumbnailPath = null;
                item.filePath = null;
            }
            items.clear();
        }
    }
    
    /**
     * Deletes individual thumbnail, background and background thumbnail files from a specified file list.<br>
     */
    void deleteBackgroundFiles(List<DownloadedItem> fileList, boolean landscape)
    {
        // Each item removes three files: the preview at thumbnailPath, and a thumbnail and a
        // background whose names come from the id parsed out of that path. The landscape flag
        // picks the directories. Missing files are only logged.
        for (int i = 0, len = fileList.size(); i < len; i++)
        {
            DownloadedItem item = fileList.get(i);
            deleteFileQuietly(item.thumbnailPath);
            deleteFileQuietly(BackgroundUtils.thumbnailDir(landscape) + BackgroundUtils.thumbnailFileName(BackgroundUtils.getIdFromFileName(item.thumbnailPath), "png"));
            deleteFileQuietly(BackgroundUtils.backgroundDir(landscape) + BackgroundUtils.backgroundFileName(BackgroundUtils.getIdFromFileName(item.thumbnailPath), "png"));
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Runs before onResume, so deleteEnabled is computed from the lists as they were; the
        // updateLayout call in onResume then recomputes it after reloading.
        if (resultCode == RESULT_OK)
        {
            deleteEnabled = (!portraitItems.isEmpty()) || (!landscapeItems.isEmpty());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        boolean returnValue = true;
        Logger.debug(logTag, "onItemLongClick");
        
        if (this.deleteMode == false)
        {
            if (getResources().getBoolean(R.bool.support_selection_mode) == true)
            {
                this.longClickGroup = AdapterView.INVALID_POSITION;
                this.longClickPosition = position;
                
                if (view.getParent() == this.portraitGrid)
                {
                    this.longClickGroup = 1;
                }
                else if (view.getParent() == this.landscapeGrid)
                {
                    this.longClickGroup = 2;
                }
                
                activateDeleteMode(false);
                
                // The count is set to 1 to match the item that activateDeleteMode just
                // pre-checked.
                this.selectedCount = 1;
                updateSelectionHeader(this.selectedCount);
            }
            else
            {
                returnValue = false;
            }
        }
        else
        {
            returnValue = false;
        }
        return returnValue;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Logger.debug(logTag, "onItemClick");
        
        final DownloadedItemAdapter adapter = (DownloadedItemAdapter) parent.getAdapter();
        
        if (this.deleteMode == true)
        {
            // The adapter's ORIENT tells which grid was tapped, so the matching grid's checked
            // state is read.
            if (adapter.ORIENT == Orientation.PORTRAIT)
            {
                if (this.portraitGrid.isItemChecked(position) == true)
                {
                    this.selectedCount++;
                }
                else
                {
                    this.selectedCount--;
                }
            }
            else
            {
                if (this.landscapeGrid.isItemChecked(position) == true)
                {
                    this.selectedCount++;
                }
                else
                {
                    this.selectedCount--;
                }
            }
        }
        
        final Orientation listMode = adapter.ORIENT;
        
        if (this.deleteMode == true)
        {
            // Mirrors the rule in updateSelectedCount: any non-zero count enables the delete or
            // done item. Only the tapped grid's adapter is notified.
            if (this.selectedCount != 0)
            {
                this.allSelected = true;
                this.deleteEnabled = true;
                invalidateOptionsMenu();
            }
            else
            {
                this.allSelected = false;
                this.deleteEnabled = false;
                invalidateOptionsMenu();
            }
    
            if (listMode == Orientation.PORTRAIT)
            {
                this.portraitAdapter.notifyDataSetChanged();
            }
            else
            {
                this.landscapeAdapter.notifyDataSetChanged();
            }
        }
        // The header text and choices follow the updated count.
        updateSelectionHeader(this.selectedCount);
    }

    /**
     * Clears the list, then adds one item per file in the directory. thumbnailPath is the
     * directory string joined directly to the file name, so directoryPath must end with a
     * separator. filePath points to the background derived from the parsed id. The order is
     * whatever listFiles returns.
     */
    private void loadFileList(ArrayList<DownloadedItem> items, final String directoryPath, boolean landscape)
    {
        if (items != null)
        {
            items.clear();

            File dir = new File(directoryPath);
            // listFiles returns null when the directory is missing or cannot be read; in that case
            // the list stays empty.
            if (dir.listFiles() != null) // Check if models has directory or not.
            {
                fileNames = new String[dir.listFiles().length];

                int index = 0;
                for (File file : dir.listFiles())
                {
                    fileNames[index++] = directoryPath + file.getName();
                }
            
                for (int i = 0; i < fileNames.length; i++)
                {
                    DownloadedItem item = new DownloadedItem();
                    item.thumbnailPath = fileNames[i];
                    item.filePath = BackgroundUtils.backgroundDir(landscape) + BackgroundUtils.backgroundFileName(BackgroundUtils.getIdFromFileName(fileNames[i]), "png");
                    items.add(item);
                }
            }
        }
    }
    
    @Override
    public void onBackPressed()
    {
        Logger.debug(logTag, "onBackPressed");
        // Outside downloaded mode, or when opened from a note, pressing back in selection mode
        // before any removal has started sets a cancelled result and finishes.
        if (((this.isDownloadedMode == false) || this.fromNote) && this.deleteMode && (this.removeStarted == false))
        {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
        // In downloaded mode, back from selection mode returns to browsing instead of finishing:
        // the action bar is restored, every item is unchecked, the flags are reset and the lists
        // are reloaded.
        if (this.deleteMode && this.isDownloadedMode)
        {
            if (context.getResources().getBoolean(R.bool.support_selection_mode))
            {
                getActionBar().setDisplayShowCustomEnabled(false);
                getActionBar().setDisplayHomeAsUpEnabled(true);
                getActionBar().setHomeButtonEnabled(true);
                getActionBar().setDisplayShowHomeEnabled(true);
                getActionBar().setDisplayShowTitleEnabled(true);
            }
            this.selectedCount = 0;
            Logger.debug(logTag, "activeNoneMode");
            for (int i = 0, len = this.portraitGrid.getCount(); i < len; i++)
            {
                this.portraitGrid.setItemChecked(i, false);
            }
            for (int i = 0, len = this.landscapeGrid.getCount(); i < len; i++)
            {
                this.landscapeGrid.setItemChecked(i, false);
            }
            setSelectionMode(false);
            this.allSelected = false;
            this.deleteEnabled = false;
            updateLayout(true);
        }
        else
        {
            // Every other case finishes with RESULT_OK.
            setResult(RESULT_OK);
            super.onBackPressed();
        }
        Logger.debug(logTag, "onBackPressed-End");
    }
    
    private void setActionBarTextColor(boolean isBlack)
    {
        // Looks up the platform's action bar title view by name. getIdentifier returns 0 when
        // there is none, and then the color change is skipped.
        int id = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView actionBarTextView = null;
        if (id > 0)
        {
            actionBarTextView = (TextView) findViewById(id);
        }
        if (isBlack)
        {
            if (actionBarTextView != null)
            {
                actionBarTextView.setTextColor(context.getResources().getColor(R.color.color_black));
            }
        }
        else
        {
            // Only the non-black branch resets the action bar background.
            getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_line));
            
            if (actionBarTextView != null)
            {
                actionBarTextView.setTextColor(context.getResources().getColor(R.color.colorlist_3b3a38));
            }
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // Runs only while focusPending is true, which onCreate sets. Focus moves once to the
        // title's grandparent layout, and the flag is then cleared so later focus changes leave
        // focus alone.
        int id = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView textview = (TextView) findViewById(id);
        if ((textview != null) && (focusPending == true))
        {
            LinearLayout viewGroup = (LinearLayout) textview.getParent().getParent();
            viewGroup.requestFocus();
            focusPending = false;
        }
    }
    
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        Logger.debug(logTag, "onCreate");
        
        context = this;
        
        // The theme and window flags are applied before setContentView so the inflated layout uses
        // them.
        setTheme(R.style.BGDownloadTheme);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        DeviceExtras.addFlags(attributes, "samsungFlags", 2);
        getWindow().setAttributes(attributes);
        setContentView(R.layout.background_downloaded);
        this.rootLayout = (RelativeLayout) findViewById(R.id.layout_backgroud_downloaded);
        
        Intent intent = getIntent();
        
        this.useSpinnerSelection = context.getResources().getBoolean(R.bool.support_selection_mode_using_spinner);

        // isDownloadedMode is taken from this intent value before the saved state can force
        // deleteMode on. For example, "mode" false gives downloaded mode, starting in browse mode.
        this.deleteMode = intent.getBooleanExtra("mode", true);
        this.templateMode = intent.getBooleanExtra("template_mode_type", true);
        this.isDownloadedMode = (!this.deleteMode);
        this.fromNote = intent.getBooleanExtra("from_note", false);
        this.removeMode = false;
        this.initialCount = 0;
        this.actionBar = getActionBar();
        this.focusPending = true;
        
        // The lists are still empty at this point, so this evaluates to false; updateLayout sets
        // the real value once files are loaded.
        this.deleteEnabled = ((!this.portraitItems.isEmpty()) || (!this.landscapeItems.isEmpty()));
        // Restores the selection flags only when the activity was saved in delete mode.
        if ((icicle != null) && (icicle.getBoolean("isDeleteMode")))
        {
            this.deleteEnabled = icicle.getBoolean("isDeleteEnable");
            this.allSelected = (icicle.getInt("SelectItemCount", 0) > 0);
            this.selectedCount = icicle.getInt("SelectItemCount", 0);
            this.deleteMode = true;
        }
        
        this.portraitGrid = ((GridView) findViewById(R.id.template_portrait_grid));
        this.landscapeGrid = ((GridView) findViewById(R.id.template_landscape_grid));
        
        // Each adapter gets its orientation, which onItemClick reads back through ORIENT.
        this.portraitAdapter = new DownloadedItemAdapter(this, this.context, Orientation.PORTRAIT);
        this.portraitGrid.setAdapter(this.portraitAdapter);
        this.portraitGrid.setVerticalFadingEdgeEnabled(true);
        this.portraitGrid.setFadingEdgeLength(10);
        this.portraitGrid.setOnDragListener(new DragListener());
        this.portraitGrid.setOnItemClickListener(null);
        this.portraitGrid.setVisibility(View.VISIBLE);
        this.portraitGrid.setSoundEffectsEnabled(true);
        this.portraitGrid.setOnItemLongClickListener(this);
        
        this.landscapeAdapter = new DownloadedItemAdapter(this, this.context, Orientation.LANDSCAPE);
        this.landscapeGrid.setAdapter(this.landscapeAdapter);
        this.landscapeGrid.setVerticalFadingEdgeEnabled(true);
        this.landscapeGrid.setFadingEdgeLength(10);
        this.landscapeGrid.setOnDragListener(new DragListener());
        this.landscapeGrid.setOnItemClickListener(null);
        this.landscapeGrid.setVisibility(View.VISIBLE);
        this.landscapeGrid.setSoundEffectsEnabled(true);
        this.landscapeGrid.setOnItemLongClickListener(this);
        
        // On S Pen devices, drag-block selection is enabled and routed to the shared multi-select
        // listener, and plain clicks are disabled while multi-selecting.
        if (CommonUtils.isSpenSupported())
        {
            DeviceExtras.call(this.portraitGrid, "setEnableDragBlock", new Class<?>[]{boolean.class}, true);
            DeviceExtras.call(this.portraitGrid, "setEnableOnclickInMultiSelectMode", new Class<?>[]{boolean.class}, false);
            DeviceExtras.setListener(this.portraitGrid, "setTwMultiSelectedListener", multiSelectListener);
            DeviceExtras.call(this.landscapeGrid, "setEnableDragBlock", new Class<?>[]{boolean.class}, true);
            DeviceExtras.call(this.landscapeGrid, "setEnableOnclickInMultiSelectMode", new Class<?>[]{boolean.class}, false);
            DeviceExtras.setListener(this.landscapeGrid, "setTwMultiSelectedListener", multiSelectListener);
        }
        
        this.portraitLayout = ((RelativeLayout) findViewById(R.id.template_portrait_layout));
        this.landscapeLayout = ((RelativeLayout) findViewById(R.id.template_landscape_layout));

        this.scaleDetector = new ScaleGestureDetector(this.context, new PinchListener(this));
        
        this.scrollView = ((BgDownloadedScrollView) findViewById(R.id.template_scroll_view));
        this.scrollView.setOnTouchListener(touchListener);
        
        this.portraitName = ((TextView) findViewById(R.id.template_portrait_name));
        this.landscapeName = ((TextView) findViewById(R.id.template_landscape_name));
        // Labels and descriptions are set once here; later calls from updateLayout refresh the
        // counts.
        updateCountLabels(false);
        
        portraitLayout.setContentDescription(portraitName.getText().toString() + ", " + detailOne + ", " + detailThree);
        portraitLayout.setOnClickListener(new PortraitExpanderListener(this));
        
        landscapeLayout.setContentDescription(landscapeName.getText().toString() + ", " + detailOne + ", " + detailThree);
        landscapeLayout.setOnClickListener(new LandscapeExpanderListener(this));
        
        // activateDeleteMode(true) also loads the file lists; otherwise they are first loaded in
        // onResume. The following setSelectionMode call applies the grid mode for either value.
        if (this.deleteMode == true)
        {
            activateDeleteMode(true);
        }

        setSelectionMode(deleteMode);

        // The undo popup is built for model index 4 or -1, but activateRemoveMode takes the popup
        // path only for 4.
        if ((CommonUtils.getModelIndex() == 4) || (CommonUtils.getModelIndex() == -1))
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            View custom = inflater.inflate(R.layout.filemanager_undo_popupwindow, null);

            View popUpView =  inflater.inflate(R.layout.background_downloaded, null);
            this.undoPopup = new UndoPopupWindow(popUpView, custom);
            this.undoPopup.listener = this;
        }

        if (icicle != null && (icicle.getBoolean("isDeleteMode")))
        {
            // The restored count drives the header, and the menu is rebuilt with the restored
            // flags.
            updateSelectionHeader(icicle.getInt("SelectItemCount"));
            invalidateOptionsMenu();
        }
        
        IntentFilter downloadFilter = new IntentFilter("com.action.BGDOWNLOAD_COMPLETE");
        // The receiver listens for the download-complete action; unregisterDownloadReceiver sets
        // the field back to null so a second call does nothing.
        if (downloadReceiver == null)
        {
            downloadReceiver = new DownloadingReceiver(this);
        }
        registerReceiver(downloadReceiver, downloadFilter);
    }

    void showHoverPopup(View view, boolean isExpanded)
    {
        // Configures the hover popup on the expander icon with a name layout and a vertical offset
        // from resources. isExpanded chooses the collapse or expand text.
        final Object hoverPopup = DeviceExtras.call(view, "getHoverPopupWindow", new Class<?>[0]);
        
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.background_download_airview_name, null);
        final TextView textView = (TextView) popupView.findViewById(R.id.image_name);
        
        DeviceExtras.call(hoverPopup, "setContent", new Class<?>[]{View.class}, popupView);
        DeviceExtras.call(hoverPopup, "setPopupGravity", new Class<?>[]{int.class}, 593);
        float y = context.getResources().getDimension(R.dimen.controller_up_down_hover_popup_pos);
        DeviceExtras.call(hoverPopup, "setPopupPosOffset", new Class<?>[]{int.class, int.class}, 0, (int) y);

        if (isExpanded)
        {
            textView.setText(R.string.string_collapse);
        }
        else
        {
            textView.setText(R.string.string_expand);
        }
    }

	/**
	 * No files have been touched yet on the undo path, so reloading from disk brings every item
	 * back.
	 */
	@Override
	public final void onUndo() {
		// Clear states and restore all lists to their previous lengths.
		this.removeMode = false;
		this.portraitGrid.clearChoices();
		this.landscapeGrid.clearChoices();
		this.keptPortrait.clear();
		this.keptLandscape.clear();
		this.deletedPortrait.clear();
		this.deletedLandscape.clear();
		updateLayout(true);
	}

	/**
	 * The files of the marked items are deleted first, so the reload that follows no longer finds
	 * them.
	 */
	@Override
	public final void onDismiss() {
		// Delete all deleted thumbnail files.
		deleteBackgroundFiles(this.deletedPortrait, false);
		deleteBackgroundFiles(this.deletedLandscape, true);

		// Clear states.
		this.removeMode = false;
		this.portraitGrid.clearChoices();
		this.landscapeGrid.clearChoices();
		this.keptPortrait.clear();
		this.keptLandscape.clear();
		this.deletedPortrait.clear();
		this.deletedLandscape.clear();
		updateLayout(true);
	}
    
    /**
     * BitmapFactory returns null when the file cannot be decoded, so callers must handle a null
     * thumbnail.
     */
    Bitmap decodeThumbnail(File file)
    {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
    
    // Checks or unchecks every item of both grids.
    void selectAll(boolean select)
    {
        // checkedCount ends at either the total of both grids or 0. For example, three portrait
        // and two landscape items with select true give 5. The header is updated before the count
        // is stored, and updateLayout(false) then refreshes without reloading.
        this.allSelected = select;
        this.deleteEnabled = select;
        int checkedCount = 0;
        for (int i = 0, len = this.portraitGrid.getCount(); i < len; i++)
        {
            this.portraitGrid.setItemChecked(i, select);
            if (select)
            {
                checkedCount++;
            }
        }
        for (int i = 0, len = this.landscapeGrid.getCount(); i < len; i++)
        {
            this.landscapeGrid.setItemChecked(i, select);
            if (select)
            {
                checkedCount++;
            }
        }
        updateSelectionHeader(select ? this.landscapeGrid.getCount() + this.portraitGrid.getCount() : 0);
        this.selectedCount = checkedCount;
        updateLayout(false);
    }
    
    void postScrollDown()
    {
        // Posted to the scroll view so it runs after pending layout.
        this.scrollView.post(new ScrollDownRunnable(this));
    }
    
    void unregisterDownloadReceiver()
    {
        // The null check and reset make repeated calls harmless.
        if (this.downloadReceiver != null)
        {
            unregisterReceiver(this.downloadReceiver);
            this.downloadReceiver = null;
        }
    }
}
