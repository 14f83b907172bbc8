/*
 * Shows the note library as a grid or a list and creates new notes, laying out the top menu,
 * search field, dividers and empty-state panels by orientation, tablet resources, multi-window
 * state and the current operation mode. New notes take a cover from a rotating index kept in the
 * "setupWizard" preferences and are handed to MainHomeInterface as a MainHomeNoteInfo. The shared
 * mFileManagerMode decides which panels show, which adapter modes are set and how a new note is
 * started. Most layout helpers read dimension resources and write them into the views' existing
 * LayoutParams.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.SNoteMultiWindow;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.template.Template;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;
import java.lang.reflect.Field;

@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener, TextView.OnEditorActionListener,
        FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener, DeleteMultipleTask.OnDeleteListener,
        SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener,
        SortConfirmDialog.OnSortConfirmCompleteListener, OnLibraryDragAndDropListener, OnLibraryDragListener {
    /**
     * A zero value makes setSearchLayout return without touching the search field.
     */
    private int mProductName;

    /**
     * May be null; setGridViewColumn checks for that, but changeLayout calls it without a check.
     */
    private LibraryViewAdapter mTreeAdapter = null;
    private LibraryListView mListView;
    private LibraryGridView mGridView;

    private Context mContext;
    private FragmentActivity mActivity;

    enum ViewType {
        VIEW_TYPE_GRID, VIEW_TYPE_LIST;
    }

    private HorizontalScrollView mFoldernavigationScrollView;

    /**
     * Holds the "grid_view_type" flag that selectViewType writes.
     */
    private SharedPreferences mPrefs = null;
    /**
     * Picks which set of grid dimensions setGridViewColumn uses, and is passed on to the adapter.
     */
    private boolean mUseLargeThumnail;

    private SearchView mSearchFieldView;
    private LinearLayout mSearchLayout;

    private LinearLayout mLayoutTopMenuLibrary;
    private Button mTopMenuLibrarySearch;
    private ImageView mTopMenuLibrarySearchDivider;
    private Button mTopMenuLibraryCreateNote;
    private ImageView mTopMenuLibraryCreateNoteDivider;
    private Button mTopMenuLibraryMore;
    private ImageView mTopMenuLibraryMoreDivider;
    private Button mTopMenuLibraryHome;

    private Button mChangeOrderDoneBtn;
    private Button mChangeOrderCancelBtn;

    private LinearLayout mSelectAllLinearLayout;

    private ImageView mLibraryDivider;

    private RelativeLayout mNoItemLayout;
    private RelativeLayout mNoItemLayoutLand;
    private LinearLayout mNoItemTitleLayout;
    private LinearLayout mNoItemTitleLayoutLand;
    private TextView mNoItemDescription;
    private TextView mNoItemDescriptionLand;

    /**
     * Set to true by createNote before it starts a note, so later calls do nothing while it stays
     * true.
     */
    private boolean mbClickNoteNew;

    /**
     * Cover values that createNote picks in turn; mCoverNum indexes into this array and wraps once
     * it reaches mCoverTotalNum.
     */
    private int[] mCoverIndex;
    private int mCoverNum, mCoverTotalNum;

    private String mReceiveTitle;
    private String mReceiveText;

    /**
     * Folder that createNote puts new notes in, with "/" appended.
     */
    private String mCurrentPath;

    /**
     * Records which view selectViewType last made visible.
     */
    private ViewType mViewType;

    /**
     * Its operation mode number selects the createNote branch, the divider rule, the adapter modes
     * and the empty-state text.
     */
    private OperationMode mFileManagerMode;

    private MainHomeInterface mInterface;

    
    /**
     * Builds a MainHomeNoteInfo for a new note in mCurrentPath and asks mInterface to start it. A
     * null tempFilePath together with a null tempFileName means the template name comes from the
     * "isTemplate" preference. The cover is chosen and the stored index advanced before any branch
     * runs, so a cover is used up even when no note is started.
     */
    private void createNote(Template.TemplateForm tempType, String tempFilePath, String tempFileName) throws Exception {
    	/*
    	 * New note creating cannot be processed before the previous note creation reply comes back.
    	 */
		Log.d("Monitor", "Note creation : start");
        // Once mbClickNoteNew is true, the whole method is skipped.
        if (!mbClickNoteNew) {

        	String filePath = mCurrentPath + "/";

            // Cover rotation and the default template share the "setupWizard" preferences file,
            // opened in private mode (0).
            SharedPreferences setupWiz_pref = mContext.getSharedPreferences("setupWizard",0);
            SharedPreferences.Editor setupWiz_edit = setupWiz_pref.edit();

            mCoverNum = setupWiz_pref.getInt("currentCoverIndex", 0);
            // The flag is raised before the note is started and stays raised even when
            // getNoteStarting later blocks the start.
            mbClickNoteNew = true;

            // Wraps the stored index. With mCoverTotalNum 4 and a stored value of 4, cover slot 0
            // is used and 1 is saved.
            if(mCoverNum >= mCoverTotalNum)
            {
                mCoverNum = 0;
            }

            String templateName;
            // The template name is read from preferences only when both arguments are null;
            // otherwise the two are joined with no separator.
            if (tempFilePath == null && tempFileName == null) {
            	templateName = setupWiz_pref.getString("isTemplate", null);
            } else {
            	templateName = tempFilePath + tempFileName;
            }
	
            // The file name is produced before the mode branches, so every branch uses the same
            // name and the log line names it.
            String fileName = FileInfo.getInstance().createNoteFileName(mContext, null);
            // Turns the cover entry into a cover type by adding 9. For example, an entry of 3
            // gives coverType 12.
            int coverType = mCoverIndex[mCoverNum] - 1 + 10;

            // Saves the next slot right away with commit(), so the next note gets the next cover
            // even if this one is never opened.
            mCoverNum += 1;

            setupWiz_edit.putInt("currentCoverIndex",mCoverNum);
            setupWiz_edit.commit();
         Log.e("MainHomeLibraryFragment", "%s created..", fileName);

            // Mode 14 with received text passes that text and title along and sets
            // receive_send_intent. Mode 14 without text falls through to the plain branch at the
            // end.
            if ((mFileManagerMode.getOperationMode() == 14) && (mReceiveText != null)) {
            	MainHomeNoteInfo info = new MainHomeNoteInfo();
            	info.path = filePath;
            	info.name = fileName;
            	info.coverType = coverType;
            	info.templateName = templateName;
            	info.received_send_text = mReceiveText;
            	info.received_send_title = mReceiveTitle;
            	info.receive_send_intent = true;
            	info.isFirst = true;
            	// Only start the note if none is already starting
            	 if(!mInterface.getNoteStarting())
            	 {
            		 mInterface.startNoteActivity(info);
            	 }
            } else if (mFileManagerMode.getOperationMode() == 16
                    || mFileManagerMode.getOperationMode() == 17) {
            	// Modes 16 and 17 differ from the plain case only in setting activity_result to
            	// 70.
            	MainHomeNoteInfo info = new MainHomeNoteInfo();
            	info.path = filePath;
            	info.name = fileName;
            	info.coverType = coverType;
            	info.templateName = templateName;
            	info.activity_result = 70;
            	info.isFirst = true;
            	// Only start the note if none is already starting
            	 if(!mInterface.getNoteStarting())
            	 {
            		 mInterface.startNoteActivity(info);
            	 }
            } else {

            	// Every other mode starts a plain note with isFirst set and no extra data.
            	MainHomeNoteInfo info = new MainHomeNoteInfo();
            	info.path = filePath;
            	info.name = fileName;
            	info.coverType = coverType;
            	info.templateName = templateName;
            	info.isFirst = true;
            	// Only start the note if none is already starting
            	 if(!mInterface.getNoteStarting())
            	 {
            		 mInterface.startNoteActivity(info);
            	 }
           }
        }
    }

   
    /**
     * Makes one of the two views visible and takes the adapter off the other one, so only the
     * visible view holds it. The chosen view gets this fragment's listeners and the operation
     * mode. The choice is saved, the current folder is shown again, and both ImageLoader caches
     * are cleared.
     */
    private void selectViewType(ViewType type) {
        SharedPreferences.Editor editor = mPrefs.edit();

        if (type == ViewType.VIEW_TYPE_GRID) {
            mListView.setVisibility(View.GONE);
            mListView.setAdapter(null);

            mGridView.setVisibility(View.VISIBLE);
            mGridView.setOnItemClickListener(this);
            mGridView.setOnCreateContextMenuListener(this);
            mGridView.setOnItemLongClickListener(this);
            mGridView.setOperationMode(mFileManagerMode);

            mViewType = ViewType.VIEW_TYPE_GRID;
            // In help mode, grid is never saved; list is always saved.
            if (!HelpSection.Library.isHelpMode(getActivity().getIntent()))
                editor.putBoolean("grid_view_type", true);
        } else {
            mGridView.setVisibility(View.GONE);
            mGridView.setAdapter(null);

            mListView.setVisibility(View.VISIBLE);
            mListView.setOnItemClickListener(this);
            mListView.setOnCreateContextMenuListener(this);
            mListView.setOnItemLongClickListener(this);
            mListView.setOperationMode(mFileManagerMode);

            mViewType = ViewType.VIEW_TYPE_LIST;
            editor.putBoolean("grid_view_type", false);
        }

        // The preference is committed before displayCurrentFolder runs, so the choice is stored
        // before the folder is redrawn.
        editor.commit();
        displayCurrentFolder();

        // Both the memory cache and the disc cache are emptied on every switch, so thumbnails are
        // loaded again afterwards.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
    }

    /**
     * Gives the search field its fixed width from resources, then clears the margins of the
     * SearchView's internal edit frame.
     */
    private void setSearchLayout() {
        if (mProductName == 0 || mSearchFieldView == null)
            return;

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mSearchFieldView.getLayoutParams();
        param.width = (int) mContext.getResources().getDimension(R.dimen.filemanager_main_search_layout_width);
        mSearchFieldView.setLayoutParams(param);

        // Clear the margins of the SearchView's private edit frame via reflection
        try {
            // Looks up the private field by name. If it is missing, the exception is printed and
            // only the width change takes effect.
            Field searchField = SearchView.class.getDeclaredField("mSearchEditFrame");
            searchField.setAccessible(true);
            LinearLayout searchEditFrame = (LinearLayout) searchField.get(mSearchFieldView);

            if (searchEditFrame != null) {
                // The margins are changed on the existing params object and setLayoutParams is not
                // called, so they apply the next time the frame is laid out.
                param = (LinearLayout.LayoutParams) searchEditFrame.getLayoutParams();
                param.leftMargin = 0;
                param.rightMargin = 0;

                param.topMargin = 0;
                param.bottomMargin = 0;
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies large or normal column width, spacing and side padding to mGridView. getDimension
     * returns a float, and the cast drops any fraction.
     */
    private void setGridViewColumn() {
        int columnWidth;
        int minimum_horizontal_Spacing;
        int gridView_padding_Left;
        int gridView_paddingRight;

        if(mUseLargeThumnail){
            columnWidth= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_column_width_large));
            minimum_horizontal_Spacing= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_minimum_horizontal_Spacing_large));
            gridView_padding_Left= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_padding_left_large));
            gridView_paddingRight= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_padding_Right_large));
        }else{
            columnWidth= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_column_width));
            minimum_horizontal_Spacing= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_minimum_horizontal_Spacing));
            gridView_padding_Left= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_padding_left));
            gridView_paddingRight= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_padding_Right));
        }

        mGridView.setHorizontalSpacing(minimum_horizontal_Spacing);
        // STRETCH_SPACING keeps each column at columnWidth and puts extra width into the gaps
        // between columns.
        mGridView.setStretchMode(GridView.STRETCH_SPACING);
        mGridView.setPadding(gridView_padding_Left, 0, gridView_paddingRight, 0);
        mGridView.setColumnWidth(columnWidth);

        // An explicit column count is passed to setColumns again after the new width is set; with
        // AUTO_FIT this step is skipped.
        if (mGridView.getNumColumns() != GridView.AUTO_FIT)
            mGridView.setColumns(mGridView.getNumColumns());

        // The adapter is told the thumbnail size only when it exists.
        if(null!=mTreeAdapter){
            mTreeAdapter.setUseLargeThumbnail(mUseLargeThumnail);
        }


    }

    /**
     * Sets the top menu's height and limits the Home button's width. For example, an image width
     * of 24, a text width of 60 and a left padding of 8 give a maximum of 24+60+8*2 = 100 px.
     */
    private void setTopMenuLibrary() {
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_layout_height);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mLayoutTopMenuLibrary.getLayoutParams();
        param.height = height;
        mLayoutTopMenuLibrary.setLayoutParams(param);

        int maxwidth = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_image_width)
                + getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_text_width)
                + getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_padding_left) * 2;
        mTopMenuLibraryHome.setMaxWidth(maxwidth);
    }

    /**
     * Lays out the Search, Create note and More buttons and their dividers. Multi-window mode
     * gives all three buttons the multi-window search width. Otherwise Search and Create note get
     * their own widths, and More still uses the multi-window search width.
     */
    public void setTopMenuSearchCreateNote() {
        int topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_margin_top);
        int dividerTopMargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_divider_margin_top);
        int drawablePadding = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_drawableleft_padding);
        int searchwidth = 0;
        int createnotewidth = 0;
        int morewidth = 0;

        if (SNoteMultiWindow.isMultiWindow(mActivity)) {
            searchwidth = mContext.getResources()
                            .getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_width_multiwindow);
            createnotewidth = mContext.getResources()
                               .getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_width_multiwindow);
            morewidth = mContext.getResources()
                            .getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_width_multiwindow);
        } else {

            searchwidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_width);
            createnotewidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_create_note_width);
            morewidth = mContext.getResources()
                            .getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_width_multiwindow);
        }

        // Content descriptions are cleared only in landscape on a device that is neither a tablet
        // nor in multi-window. In every other case they are set from strings.
        if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getResources().getBoolean(R.bool.tablet_config) || SNoteMultiWindow.isMultiWindow(mActivity)) {
                mTopMenuLibrarySearch.setContentDescription(getResources().getString(R.string.string_search));
                mTopMenuLibraryCreateNote.setContentDescription(getResources().getString(R.string.string_create_note));
                mTopMenuLibraryMore.setContentDescription(getResources().getString(R.string.string_more));
            } else {
                mTopMenuLibrarySearch.setContentDescription(null);
                mTopMenuLibraryCreateNote.setContentDescription(null);
                mTopMenuLibraryMore.setContentDescription(null);
            }
        } else {
            mTopMenuLibrarySearch.setContentDescription(getResources().getString(R.string.string_search));
            mTopMenuLibraryCreateNote.setContentDescription(getResources().getString(R.string.string_create_note));
            mTopMenuLibraryMore.setContentDescription(getResources().getString(R.string.string_more));
        }

        // These params are changed in place without calling setLayoutParams, so the new margins
        // and widths apply on the next layout pass.
        LinearLayout.LayoutParams param_search_divider = (LinearLayout.LayoutParams) mTopMenuLibrarySearchDivider.getLayoutParams();
        param_search_divider.topMargin = dividerTopMargin;

        LinearLayout.LayoutParams param_search = (LinearLayout.LayoutParams) mTopMenuLibrarySearch.getLayoutParams();
        param_search.topMargin = topMargin;
        param_search.width = searchwidth;
        mTopMenuLibrarySearch.setCompoundDrawablePadding(drawablePadding);

        LinearLayout.LayoutParams param_create_note_divider = (LinearLayout.LayoutParams) mTopMenuLibraryCreateNoteDivider
                .getLayoutParams();
        param_create_note_divider.topMargin = dividerTopMargin;
        LinearLayout.LayoutParams param_createnote = (LinearLayout.LayoutParams) mTopMenuLibraryCreateNote.getLayoutParams();
        param_createnote.topMargin = topMargin;
        param_createnote.width = createnotewidth;
        mTopMenuLibraryCreateNote.setCompoundDrawablePadding(drawablePadding);

        LinearLayout.LayoutParams param_more_divider = (LinearLayout.LayoutParams) mTopMenuLibraryMoreDivider.getLayoutParams();
        param_more_divider.topMargin = dividerTopMargin;

        LinearLayout.LayoutParams param_more = (LinearLayout.LayoutParams) mTopMenuLibraryMore.getLayoutParams();
        param_more.topMargin = topMargin;
        param_more.width = morewidth;

        // With a hardware menu key, More and two dividers are hidden, and Search and Create note
        // get extra outer margins.
        if (Common.hasPermanentMenuKey(mContext)) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mTopMenuLibrarySearch.getLayoutParams();
            param.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_margin_left);

            LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) mTopMenuLibraryCreateNote.getLayoutParams();
            param1.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_create_note_margin_right);

            mTopMenuLibraryMore.setVisibility(View.GONE);
            mTopMenuLibraryMoreDivider.setVisibility(View.GONE);
            mTopMenuLibrarySearchDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the Home button its top margin and reapplies the params so the change is laid out.
     */
    private void setTopMenuLibraryHome() {
        int topmargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_margin_top);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopMenuLibraryHome.getLayoutParams();
        params.topMargin = topmargin;
        mTopMenuLibraryHome.setLayoutParams(params);
    }

    /**
     * In landscape the divider follows the search layout: it shows only when that layout exists
     * and is visible. In portrait it shows only when the folder navigation bar is visible and the
     * operation mode is 0.
     */
    private void setLibraryDivider() {
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mSearchLayout != null && mSearchLayout.getVisibility() == View.VISIBLE) {
                mLibraryDivider.setVisibility(View.VISIBLE);
            } else {
                mLibraryDivider.setVisibility(View.GONE);
            }
        } else {
            if (mFoldernavigationScrollView.getVisibility() == View.VISIBLE && 
                    mFileManagerMode != null && mFileManagerMode.getOperationMode() == 0) {
                mLibraryDivider.setVisibility(View.VISIBLE);
            } else {
                mLibraryDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads two widths from dimension resources and gives them to the two change-order buttons.
     * setLayoutParams is called so each button is laid out again.
     */
    private void setChangeOrderActionbar() {
        int cancelWidht = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_actionbar_cancel_width);
        int doneWidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_actionbar_done_width);

        LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) mChangeOrderDoneBtn.getLayoutParams();
        cancelParams.width = cancelWidht;
        mChangeOrderDoneBtn.setLayoutParams(cancelParams);

        LinearLayout.LayoutParams doneParams = (LinearLayout.LayoutParams) mChangeOrderCancelBtn.getLayoutParams();
        doneParams.width = doneWidth;
        mChangeOrderCancelBtn.setLayoutParams(doneParams);
    }

    /**
     * Updates the select-all row and the adapter's modes for picker mode. It then redraws the list
     * and rebuilds the options menu.
     */
    private void changeLayout() {
        if (mFileManagerMode.isPickerMode()) {
            // The select-all row shows only when the support_selection_mode resource is false.
            if (!getResources().getBoolean(R.bool.support_selection_mode)) {
                mSelectAllLinearLayout.setVisibility(View.VISIBLE);
            } else {
                mSelectAllLinearLayout.setVisibility(View.GONE);
            }

            // Mode 13 turns on export mode and mode 20 turns on share-via mode. Each leaves the
            // other flag as it was, and any other picker mode clears both.
            if (mFileManagerMode.getOperationMode() == 13) {
                mTreeAdapter.setExportMode(true);
            } else if (mFileManagerMode.getOperationMode() == 13 ||
                    mFileManagerMode.getOperationMode() == 20) {
                mTreeAdapter.setShareViaMode(true);
            } else {
                mTreeAdapter.setExportMode(false);
                mTreeAdapter.setShareViaMode(false);
            }
        } else {
            // Outside picker mode the adapter's export and share-via flags are left unchanged.
            mSelectAllLinearLayout.setVisibility(View.GONE);
        }

        // notifyDataSetChanged makes the rows redraw with the new flags, and invalidateOptionsMenu
        // makes the activity rebuild its menu.
        mTreeAdapter.notifyDataSetChanged();

        mActivity.invalidateOptionsMenu();
    }

    /**
     * Shows the empty-library panel for the current device and orientation. A call after a
     * configuration change redraws the panel only if one of the two empty panels was already
     * showing, so it never brings up the empty state on its own.
     */
    private void setNoItemLayout(boolean configchanged) {
        if (!configchanged || mNoItemLayout.getVisibility() == View.VISIBLE || mNoItemLayoutLand.getVisibility() == View.VISIBLE) {
            // Tablets always use the portrait panel in any orientation, with a fixed top margin on
            // the description.
            if(mContext.getResources().getBoolean(R.bool.tablet_config)) {
                mNoItemLayout.setVisibility(View.VISIBLE);
                mNoItemDescription.setVisibility(View.VISIBLE);

                mNoItemLayoutLand.setVisibility(View.GONE);
                mNoItemDescriptionLand.setVisibility(View.GONE);

                // In modes 8, 9, 10, 4 and 5 the description is hidden and only the title shows.
                if (mFileManagerMode != null && (
                        mFileManagerMode.getOperationMode() == 8 ||
                        mFileManagerMode.getOperationMode() == 9 ||
                        mFileManagerMode.getOperationMode() == 10 ||
                        mFileManagerMode.getOperationMode() == 4 ||
                        mFileManagerMode.getOperationMode() == 5)) {
                    mNoItemDescription.setVisibility(View.GONE);
                }

                int top = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_no_item_description_margin_top);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNoItemDescription.getLayoutParams();
                params.topMargin = top;
            } else {
                // On non-tablets, orientation picks the portrait or the landscape panel, and the
                // other one is hidden.
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // LibraryPortrait
                    mNoItemLayout.setVisibility(View.VISIBLE);
                    mNoItemDescription.setVisibility(View.VISIBLE);

                    mNoItemLayoutLand.setVisibility(View.GONE);
                    mNoItemDescriptionLand.setVisibility(View.GONE);
                } else {
                    // Library Landscape
                    mNoItemLayout.setVisibility(View.GONE);
                    mNoItemDescription.setVisibility(View.GONE);

                    mNoItemLayoutLand.setVisibility(View.VISIBLE);
                    mNoItemDescriptionLand.setVisibility(View.VISIBLE);
                }

                // In the same five modes, both descriptions are hidden and the visible title is
                // moved down by the search layout height.
                if (mFileManagerMode != null && (
                        mFileManagerMode.getOperationMode() == 8 ||
                        mFileManagerMode.getOperationMode() == 9 ||
                        mFileManagerMode.getOperationMode() == 10 ||
                        mFileManagerMode.getOperationMode() == 4 ||
                        mFileManagerMode.getOperationMode() == 5)) {
                    mNoItemDescription.setVisibility(View.GONE);
                    mNoItemDescriptionLand.setVisibility(View.GONE);

                    int titlemargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_search_layout_height);
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNoItemTitleLayoutLand.getLayoutParams();
                        // setMargins replaces all four margins, so any left margin set earlier for
                        // landscape becomes zero.
                        params.setMargins(0, titlemargin, 0, 0);
                        mNoItemTitleLayoutLand.setLayoutParams(params);
                    } else {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNoItemTitleLayout.getLayoutParams();
                        params.setMargins(0, titlemargin, 0, 0);
                        mNoItemTitleLayout.setLayoutParams(params);
                    }
                } else {
                    // In other modes only the landscape title gets a left margin. It is set on the
                    // existing params and takes effect on the next layout.
                    if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        int lefttitlemargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_no_item_title_margin_left_land);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNoItemTitleLayoutLand.getLayoutParams();
                        params.setMargins(lefttitlemargin, 0, 0, 0);
                    }
                }
            }
        }
    }
}
