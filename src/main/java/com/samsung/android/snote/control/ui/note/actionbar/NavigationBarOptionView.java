/*
 * Shows a sliding popup list of note options over the activity. The list has three forms:
 * view-mode more options, edit-mode more options, or page options. The constructor inflates the
 * popup from a ViewStub, loads the show and hide animations and builds every item list once
 * through setupView. showOption picks the list for the caller's mode, rewrites the add/edit-index
 * entry and its flags in the shared OptionListAdapter, then animates the popup in. Row clicks go
 * through mOptionItemClickListner, which checks the file path, launcher mode or index limit before
 * passing the item's constant to NaviBarOptionInterface and hiding the popup. destruct releases
 * everything, and no show call may follow it.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.ui.note.NoteActionBar;

import java.util.ArrayList;

public class NavigationBarOptionView
{
    private Activity                    mActivity           = null;

    private NaviBarOptionInterface      mOptionInterface    = null;

    private FrameLayout                 mOptionLayout       = null;
    private LinearLayout                mOptionPopupListView= null;
    private TextView                    mOptionTitleTextView= null;
    private ListView                    mOptionListView     = null;
    private OptionListAdapter           mOptionListAdapter  = null;

    /**
     * On devices with a permanent menu key only mPageOptionItems is built; the view and edit lists
     * then stay null and are never loaded.
     */
    private ArrayList<OptionListItem>   mViewOptionItems    = null;
    private ArrayList<OptionListItem>   mEditOptionItems    = null;
    private ArrayList<OptionListItem>   mPageOptionItems    = null;
    
    private AnimationSet                mShowAnimation      = null;
    private AnimationSet                mHideAnimation      = null;

    /**
     * Selects which list changeDataSet loads; it stays NONE until the first showOption, and in
     * NONE changeDataSet leaves the adapter's items as they were.
     */
    private enum OptionMode { NONE, VIEW_MODE_MORE_OPTION, EDIT_MODE_MORE_OPTION, PAGE_OPTION }
    private OptionMode                  mCurrentOptionMode  = OptionMode.NONE;

    /**
     * These ids are what onOptionsItemSelected receives. setupView also uses them as positions in
     * the resource arrays: view ids start at 0, edit ids are offset by 9 and page ids by 16. Each
     * group must therefore stay contiguous and in the same order as its string and icon arrays.
     */
    public static final int     VIEW_MODE_MORE_OPTION_DELETE                    = 0;
    public static final int     VIEW_MODE_MORE_OPTION_SHARE_VIA                 = 1;
    public static final int     VIEW_MODE_MORE_OPTION_EXPORT                    = 2;
    public static final int     VIEW_MODE_MORE_OPTION_EDIT_TAGS                 = 3;
    public static final int     VIEW_MODE_MORE_OPTION_ADD_INDEX                 = 4;
    public static final int     VIEW_MODE_MORE_OPTION_ADD_SHORTCUT_TO_HOME      = 5;
    public static final int     VIEW_MODE_MORE_OPTION_PRINT                     = 6;
    public static final int     VIEW_MODE_MORE_OPTION_SAVE_AS                   = 7;
    public static final int     VIEW_MODE_MORE_OPTION_SET_AS                    = 8;

    public static final int     EDIT_MODE_MORE_OPTION_ADD_PAGE                  = 9;
    public static final int     EDIT_MODE_MORE_OPTION_ADD_TEMPLATE              = 10;
    public static final int     EDIT_MODE_MORE_OPTION_DELETE_PAGE               = 11;
    public static final int     EDIT_MODE_MORE_OPTION_PAGE_OPTION               = 12;
    public static final int     EDIT_MODE_MORE_OPTION_RECORD_SKETCHING          = 13;
    public static final int     EDIT_MODE_MORE_OPTION_HIDE_TOOLS                = 14;
    public static final int     EDIT_MODE_MORE_OPTION_SAVE_AS                   = 15;

    public static final int     PAGE_OPTION_EDIT_TAG                            = 16;
    public static final int     PAGE_OPTION_ADD_INDEX                           = 17;
    public static final int     PAGE_OPTION_BACKGROUND                          = 18;
    public static final int     PAGE_OPTION_SHOW_GRID                           = 19;
    
    /**
     * Position i of this array pairs with element i of the page_option_items_without_more_option
     * string and icon arrays, so the three must keep the same length and order;
     * PAGE_OPTION_ADD_INDEX sits at position 3 here.
     */
    private final int[]                 mPageOptionItemWithoutMoreOption
                                                                                = {
            EDIT_MODE_MORE_OPTION_ADD_PAGE,
            EDIT_MODE_MORE_OPTION_DELETE_PAGE,
            PAGE_OPTION_EDIT_TAG,
            PAGE_OPTION_ADD_INDEX,
            EDIT_MODE_MORE_OPTION_ADD_TEMPLATE,
            PAGE_OPTION_BACKGROUND,
            PAGE_OPTION_SHOW_GRID
            };

    /**
     * Static, so the static OptionListAdapter can read it; each new instance overwrites the value
     * for every instance, and destruct does not clear it.
     */
    private static String               mFilePath           = null;

    /**
     * Callbacks to the owning screen: the selected item id, plus the page state that decides the
     * index entry's title and whether it is greyed out.
     */
    public interface NaviBarOptionInterface {
        public void onOptionsItemSelected(int optionItemIndex);

        public boolean hasTagCurrentPage();
        public boolean hasIndexCurrentPage();
        public boolean isExceedMaxIndex();
    }

    /**
     * Any NullPointerException during setup is only printed, so the fields assigned after the
     * failing step stay null and later calls on this object will throw.
     */
    public NavigationBarOptionView (Activity act, NaviBarOptionInterface optionInterface, String filePath) {
        try {
            mActivity           = act;
            mOptionInterface    = optionInterface;

            mShowAnimation      = (AnimationSet) AnimationUtils.loadAnimation(act, R.anim.note_navibar_option_right_show);
            mHideAnimation      = (AnimationSet) AnimationUtils.loadAnimation(act, R.anim.note_navibar_option_right_hide);

            // A ViewStub can be inflated only once and leaves the view hierarchy afterwards, so a
            // second instance on the same activity would find no stub and fall into the catch.
            ViewStub optionStub     = (ViewStub) act.findViewById(R.id.navibar_option);
            mOptionLayout           = (FrameLayout) optionStub.inflate();
            mOptionLayout.setVisibility(View.GONE);

            // When hiding starts, the view is set INVISIBLE, and GONE once the animation ends, so
            // getShowState stops reporting VISIBLE as soon as dismissal begins.
            mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) { mOptionLayout.setVisibility(View.INVISIBLE); }
                @Override public void onAnimationRepeat(Animation animation) { }
                @Override public void onAnimationEnd(Animation animation) { mOptionLayout.setVisibility(View.GONE); }
            });
            
            mFilePath           = filePath;

            setupView();
            
            // Returning true consumes every hover event on the popup, so hover does not pass
            // through to the views underneath.
            mOptionLayout.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View v, MotionEvent event) {                 
                    return true;
                }
            });
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Only phones, where the tablet_config boolean is false, get a width per mode; on tablets the
     * layout's own width is written back unchanged.
     */
    public void setOptionPopupWidth (NoteActionBar.NoteUiMode oldMode) {
        FrameLayout.LayoutParams pgListLp = (FrameLayout.LayoutParams) mOptionPopupListView.getLayoutParams();
        if (mActivity != null && mActivity.getResources().getBoolean(R.bool.tablet_config) == false) {
            if (oldMode == NoteActionBar.NoteUiMode.VIEW) {
                pgListLp.width = (int) mActivity.getResources().getDimension(R.dimen.navibar_page_option_popup_list_width_viewmode);
            } else if (oldMode == NoteActionBar.NoteUiMode.EDIT) {
                pgListLp.width = (int) mActivity.getResources().getDimension(R.dimen.navibar_page_option_popup_list_width);
            } else {
                pgListLp.width = (int) mActivity.getResources().getDimension(R.dimen.navibar_popup_list_width);
            }
        }
        mOptionPopupListView.setLayoutParams(pgListLp);
    }

    /**
     * VIEW and EDIT pick the matching more-option list; any other mode, including NONE sent by the
     * page-option entry, shows the page options under the page-options title.
     */
    public void showOption (NoteActionBar.NoteUiMode oldMode)
    {
        setOptionPopupWidth(oldMode);

        if (oldMode == NoteActionBar.NoteUiMode.VIEW) {
            mCurrentOptionMode = OptionMode.VIEW_MODE_MORE_OPTION;
            mOptionTitleTextView.setText(mActivity.getString(R.string.string_more_options));
        } else if (oldMode == NoteActionBar.NoteUiMode.EDIT) {
            mCurrentOptionMode = OptionMode.EDIT_MODE_MORE_OPTION;
            mOptionTitleTextView.setText(mActivity.getString(R.string.string_more_options));
        } else {
            mCurrentOptionMode = OptionMode.PAGE_OPTION;
            mOptionTitleTextView.setText(mActivity.getString(R.string.string_page_options));
        }
        
        // Must run before changeListData below, because that call edits the items the adapter has
        // just been given.
        changeDataSet();
        
        // Edit mode has no index entry, so its title and the index flags are left as the last page
        // or view showing set them.
        if (mCurrentOptionMode != OptionMode.EDIT_MODE_MORE_OPTION) {
            String addIndexTitle = null;
            int addIndexPosition = -1;
            
            if (mOptionInterface.hasIndexCurrentPage()) {
                addIndexTitle = mActivity.getString(R.string.string_edit_index);
                mOptionListAdapter.setAddIndex(false);
            } else {
                addIndexTitle = mActivity.getString(R.string.string_add_index_no_abb);
                mOptionListAdapter.setAddIndex(true);
            }
            
            if (mCurrentOptionMode == OptionMode.VIEW_MODE_MORE_OPTION) {
                // The view list is built from 0 upward, so the ADD_INDEX constant 4 is also that
                // entry's list position.
                addIndexPosition = VIEW_MODE_MORE_OPTION_ADD_INDEX;
                mOptionListAdapter.changeListData(addIndexPosition, addIndexTitle, null);
            } else if (mCurrentOptionMode == OptionMode.PAGE_OPTION) {
                // Without a menu key the page list runs from id 16 upward, which puts ADD_INDEX
                // (17) at position 1. With a menu key the order comes from
                // mPageOptionItemWithoutMoreOption, so the entry is found by scanning its id
                // instead.
                if (!Common.hasPermanentMenuKey(mActivity)) {
                    /* Add index is the second entry of the page option list */
                    addIndexPosition = 1;
                    mOptionListAdapter.changeListData(addIndexPosition, addIndexTitle, null);
                } else {
                    for (OptionListItem item : mPageOptionItems){
                        if (item.index == PAGE_OPTION_ADD_INDEX) {
                            addIndexPosition = mPageOptionItems.indexOf(item);
                            mOptionListAdapter.changeListData(addIndexPosition, addIndexTitle, null);
                        }
                    }
                }
            }

            // The adapter greys the index row only when this flag and the add-index flag are both
            // true.
            if (mOptionInterface.isExceedMaxIndex()) {
                mOptionListAdapter.setMaxIndex(true);
            } else {
                mOptionListAdapter.setMaxIndex(false);
            }

        }

        // The show animation starts before the view is made visible, and the final notify rebinds
        // the rows so the new titles and flags appear.
        mOptionLayout.requestFocus();
        mOptionListView.setEnabled(true);

        mOptionListAdapter.setActivity(mActivity);
        
        mOptionLayout.startAnimation(mShowAnimation);
        mOptionLayout.setVisibility(View.VISIBLE);

        mOptionListAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the current mode and list, whatever was loaded last, and only refreshes the index
     * flags. It then shows the popup with the list disabled and click handling removed, so rows
     * cannot be selected.
     */
    public void showOptionHelpMode ()
    {                
        if (mOptionInterface.hasIndexCurrentPage()) {
            mOptionListAdapter.setAddIndex(false);
        } else {
            mOptionListAdapter.setAddIndex(true);
        }

        if (mOptionInterface.isExceedMaxIndex()) {
            mOptionListAdapter.setMaxIndex(true);
        } else {
            mOptionListAdapter.setMaxIndex(false);
        }

        mOptionListAdapter.setActivity(mActivity);

        mOptionLayout.startAnimation(mShowAnimation);
        mOptionLayout.setVisibility(View.VISIBLE);

        mOptionListAdapter.notifyDataSetChanged();
        
        mOptionListView.setEnabled(false);
        mOptionListView.setOnItemClickListener(null);
    }
    
    /**
     * Besides swapping the items, this reattaches the adapter and the click listener, which gives
     * rows back the click handler that showOptionHelpMode removed.
     */
    public void changeDataSet() {

        if (mCurrentOptionMode == OptionMode.VIEW_MODE_MORE_OPTION) {
            mOptionListAdapter.changeListDataSet(mViewOptionItems);
        } else if (mCurrentOptionMode == OptionMode.EDIT_MODE_MORE_OPTION) {
            mOptionListAdapter.changeListDataSet(mEditOptionItems);
        } else if (mCurrentOptionMode == OptionMode.PAGE_OPTION) {
            mOptionListAdapter.changeListDataSet(mPageOptionItems);
        }

        mOptionListView.setAdapter(mOptionListAdapter);
        mOptionListView.setOnItemClickListener(mOptionItemClickListner);
    }
    

    public void showGridlandHelpMode() {
        // Does nothing when the list view was never found or has been released by destruct.
        if (mOptionListView != null)
            mOptionListView.smoothScrollToPosition(PAGE_OPTION_SHOW_GRID);
    }
    
    /**
     * Only starts the hide animation; the listener set in the constructor changes visibility when
     * it starts and ends.
     */
    public void dismissOption()
    {
        mOptionLayout.startAnimation(mHideAnimation);
    }

    /**
     * Reports GONE after destruct or a setup that failed before the layout was inflated.
     */
    public int getShowState() { return mOptionLayout == null ? View.GONE : mOptionLayout.getVisibility(); }

    /**
     * Builds every item list once from string and icon arrays; showOption later only switches
     * between them and rewrites single titles.
     */
    private void setupView ()
    {
        mOptionPopupListView= (LinearLayout) mOptionLayout.findViewById(R.id.note_option_popup);
        mOptionTitleTextView= (TextView) mOptionLayout.findViewById(R.id.note_option_title);
        mOptionListView     = (ListView) mOptionLayout.findViewById(R.id.note_option_list);

        mOptionListAdapter  = new OptionListAdapter(mActivity.getLayoutInflater());

        TypedArray pageOptionIcons;

        // With a permanent menu key only the page option list exists, with its own order and
        // resource arrays.
        if (Common.hasPermanentMenuKey(mActivity)) {
            /* Page options only, without the more-option entries */
            String[] pageOptionItems    = mActivity.getResources().getStringArray(R.array.page_option_items_without_more_option);
            pageOptionIcons             = mActivity.getResources().obtainTypedArray(R.array.page_option_items_icon_without_more_option);

            OptionListItem item;

            mPageOptionItems = new ArrayList<OptionListItem>();
            for (int i = 0; i < mPageOptionItemWithoutMoreOption.length; i++) {
                item = new OptionListItem();
                item.index = mPageOptionItemWithoutMoreOption[i];
                item.title = pageOptionItems[i];
                item.icon = pageOptionIcons.getDrawable(i);
                mPageOptionItems.add(item);
            }
        } else {
            /* Separate lists for view mode, edit mode and page options */
            TypedArray viewModeMoreOptionIcons, editModeMoreOptionIcons;
            OptionListItem item;

            String[] viewModeMoreOptionItems = mActivity.getResources().getStringArray(R.array.view_mode_more_option_items);
            viewModeMoreOptionIcons = mActivity.getResources().obtainTypedArray(R.array.view_mode_more_option_items_icon);

            mViewOptionItems = new ArrayList<OptionListItem>();
            // Because view ids start at 0, i serves both as the item id and as the position in
            // both arrays.
            for (int i = VIEW_MODE_MORE_OPTION_DELETE; i <= VIEW_MODE_MORE_OPTION_SET_AS; i++) {
                item = new OptionListItem();
                item.index = i;
                item.title = viewModeMoreOptionItems[i];
                item.icon = viewModeMoreOptionIcons.getDrawable(i);
                mViewOptionItems.add(item);
            }

            String[] editModeMoreOptionItems = mActivity.getResources().getStringArray(R.array.edit_mode_more_option_items);
            editModeMoreOptionIcons = mActivity.getResources().obtainTypedArray(R.array.edit_mode_more_option_items_icon);

            mEditOptionItems = new ArrayList<OptionListItem>();
            for (int i = EDIT_MODE_MORE_OPTION_ADD_PAGE; i <= EDIT_MODE_MORE_OPTION_SAVE_AS; i++) {
                item = new OptionListItem();
                item.index = i;
                // Subtracting the first id turns it into an array position, e.g. id 12
                // (PAGE_OPTION) reads element 3.
                item.title = editModeMoreOptionItems[i - EDIT_MODE_MORE_OPTION_ADD_PAGE];
                item.icon = editModeMoreOptionIcons.getDrawable(i - EDIT_MODE_MORE_OPTION_ADD_PAGE);
                mEditOptionItems.add(item);
            }
            
            String[] pageOptionItems = mActivity.getResources().getStringArray(R.array.page_option_items);
            pageOptionIcons = mActivity.getResources().obtainTypedArray(R.array.page_option_items_icon);

            mPageOptionItems = new ArrayList<OptionListItem>();
            for (int i = PAGE_OPTION_EDIT_TAG; i <= PAGE_OPTION_SHOW_GRID; i++) {
                item = new OptionListItem();
                item.index = i;
                item.title = pageOptionItems[i - PAGE_OPTION_EDIT_TAG];
                item.icon = pageOptionIcons.getDrawable(i - PAGE_OPTION_EDIT_TAG);
                mPageOptionItems.add(item);
            }

            // TypedArrays are recycled once their drawables have been read; the page icon array is
            // recycled below on both branches.
            viewModeMoreOptionIcons.recycle();
            editModeMoreOptionIcons.recycle();
        }
        pageOptionIcons.recycle();
    }

    /**
     * Rejected selections return early and leave the popup open; accepted ones fall through to the
     * dismissOption at the end.
     */
    private final AdapterView.OnItemClickListener mOptionItemClickListner = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick (AdapterView<?> adapterView, View view, int position, long id)
        {
            // getItem returns null when the adapter is empty or released, so such clicks are
            // ignored.
            OptionListItem item = (OptionListItem) mOptionListAdapter.getItem(position);
            if (item != null) {
                // The page-option entry first starts hiding the popup; case 12 then reopens it
                // through showOption(NONE) with the page list and returns before the final
                // dismiss.
                if(item.index == EDIT_MODE_MORE_OPTION_PAGE_OPTION) {
                    dismissOption();
                }
                
                switch (item.index) {
                case VIEW_MODE_MORE_OPTION_DELETE:      // value 0
                case VIEW_MODE_MORE_OPTION_SHARE_VIA:   // value 1
                case VIEW_MODE_MORE_OPTION_EXPORT:      // value 2
                case VIEW_MODE_MORE_OPTION_PRINT:       // value 6
                case VIEW_MODE_MORE_OPTION_SAVE_AS:     // value 7
                case EDIT_MODE_MORE_OPTION_ADD_PAGE:    // value 9
                case EDIT_MODE_MORE_OPTION_ADD_TEMPLATE:// value 10
                case EDIT_MODE_MORE_OPTION_DELETE_PAGE: // value 11
                case EDIT_MODE_MORE_OPTION_RECORD_SKETCHING:   // value 13
                case EDIT_MODE_MORE_OPTION_HIDE_TOOLS: // value 14
                case EDIT_MODE_MORE_OPTION_SAVE_AS:     // value 15
                case PAGE_OPTION_BACKGROUND:            // value 18
                case PAGE_OPTION_SHOW_GRID:             // value 19

                    mOptionInterface.onOptionsItemSelected(item.index);
                    break;
                case VIEW_MODE_MORE_OPTION_EDIT_TAGS:   // value 3
                case PAGE_OPTION_EDIT_TAG:              // value 16

                    // Edit tags is accepted only when the path contains the root folder name or
                    // the secret box folder; a null path is always refused. getView greys the row
                    // under the same test.
                    if(mFilePath != null) {
                        if(!(mFilePath.contains(Common.PATH_FULL_ROOT_NAME) ||
                                mFilePath.contains(SecretService.getSecretBoxDir()))) {
                            return;
                        }
                    } else {
                        return;
                    }

                    mOptionInterface.onOptionsItemSelected(item.index);
                    break;
                case VIEW_MODE_MORE_OPTION_ADD_INDEX:   // value 4
                case PAGE_OPTION_ADD_INDEX:             // value 17
                    // Only adding a new index is refused at the limit. A page that already has an
                    // index can still be edited, which matches the grey-out rule in getView.
                    if ((!mOptionInterface.hasIndexCurrentPage()) && mOptionInterface.isExceedMaxIndex()) {
                        return;
                    }
                    mOptionInterface.onOptionsItemSelected(item.index);
                    break;

                case VIEW_MODE_MORE_OPTION_ADD_SHORTCUT_TO_HOME:    // value 5
                    // The break inside the if ends the switch so the popup is dismissed; in easy
                    // launcher mode the return leaves it open.
                    if ( !Common.IsEasyLauncherMode()){
                        mOptionInterface.onOptionsItemSelected(item.index);
                        break;
                    }
                    return;
                    
                case VIEW_MODE_MORE_OPTION_SET_AS:      // value 8
                    // Set as is refused for notes inside the secret folder; a null path passes
                    // through.
                    if(mFilePath != null && SecretService.isSecretDir(mActivity, mFilePath)) {
                        return;
                    }
                    mOptionInterface.onOptionsItemSelected(item.index);
                    break;

                case EDIT_MODE_MORE_OPTION_PAGE_OPTION: // value 12
                    showOption(NoteActionBar.NoteUiMode.NONE);
                    return;
                // Unknown ids forward nothing, but the popup is still dismissed.
                default:
                    break;
                }

                dismissOption();
            }
        }
    };

    public FrameLayout getView ()
    {
        return mOptionLayout;
    }

    
    /**
     * Releases views, adapter, lists and callbacks. Afterwards getShowState returns GONE and any
     * show or change call would throw, because the fields it uses are null.
     */
    public void destruct() {
        mActivity = null;        

        if (mOptionLayout != null) {
            mOptionLayout.setOnHoverListener(null);
            mOptionLayout.setAnimation(null);
            mOptionLayout = null;
        }
        
        if (mOptionPopupListView != null) {
            mOptionPopupListView = null;
        }
        
        if (mOptionTitleTextView != null) {
            mOptionTitleTextView = null;
        }
        
        if (mOptionListView != null) {
            mOptionListView.setOnItemClickListener(null);
            mOptionListView.setAdapter(null);
            mOptionListView = null;
        }
        
        if (mOptionListAdapter != null) {
            mOptionListAdapter.destruct();
            mOptionListAdapter = null;
        }
        
        if (mViewOptionItems != null) {
            mViewOptionItems.clear();
            mViewOptionItems = null;
        }
        
        if (mEditOptionItems != null) {
            mEditOptionItems.clear();
            mEditOptionItems = null;
        }
        
        if (mPageOptionItems != null) {
            mPageOptionItems.clear();
            mPageOptionItems = null;
        }

        mOptionInterface    = null;
        mShowAnimation      = null;
        mHideAnimation      = null;
    }
    
    /**
     * View holder kept in each row's tag, so a recycled row reuses child views already looked up;
     * each lookup runs on first use and is then cached.
     */
    private static class PageOptionWrapper
    {
        private View view;
        
        private ImageView optionIcon = null;
        private TextView optionTitle = null;
        private ImageView optionMoreArrow = null;

        public PageOptionWrapper (View rowView)
        {
            this.view = rowView;            
        }

        public ImageView getOptionIcon ()
        {
            if (optionIcon == null)
                optionIcon = (ImageView) this.view.findViewById(R.id.note_option_list_row_icon);
            return optionIcon;
        }

        public TextView getOptionTitle ()
        {
            if (optionTitle == null)
                optionTitle = (TextView) this.view.findViewById(R.id.note_option_list_row_title);
            return optionTitle;
        }

        public ImageView getOptionMoreArrow() {
            if (optionMoreArrow == null) {
                optionMoreArrow = (ImageView) this.view.findViewById(R.id.note_option_list_row_more_arrow);
            }
            return optionMoreArrow;
        }

        public void destruct() {
            view = null;

            optionIcon = null;
            optionTitle = null;
            optionMoreArrow = null;
        }
    }

    /**
     * index holds one of the public id constants and never changes; title can be rewritten by
     * changeListData.
     */
    private class OptionListItem
    {
        int index;
        String title;
        Drawable icon;
    }

    /**
     * Decides how each row looks by comparing its title with string resources, so the titles set
     * through changeListData directly drive the grey-out rules.
     */
    private static class OptionListAdapter extends BaseAdapter
    {
        private LayoutInflater mLayoutInflater;
        private ArrayList<OptionListItem> mListItems;
        private PageOptionWrapper mLayoutWrapper;
        /**
         * Together with mIsMaxIndex, greys the index row: both come from showOption or
         * showOptionHelpMode before each display.
         */
        private boolean mIsAddIndex             = true;
        private boolean mIsMaxIndex             = false;
        private boolean setDisableItem;
        private Activity mActivity              = null;
        
        private final int INVALID_LIST_DATA     = -1;

        public OptionListAdapter (LayoutInflater layoutInflater)
        {
            mLayoutInflater = layoutInflater;
            mListItems = new ArrayList<OptionListItem>();
        }

        @Override
        public int getCount ()
        {
            // After destruct the list is null and this returns -1 instead of a size.
            return (mListItems == null) ? INVALID_LIST_DATA : mListItems.size();
        }

        @Override
        public Object getItem (int position)
        {
            // Returns null for an empty or released adapter instead of reading the list.
            return (getCount() <= 0) ? null : mListItems.get(position);
        }

        @Override
        public long getItemId (int position)
        {
            return position;
        }

        @Override
        public View getView (int position, View convertView, ViewGroup parent)
        {
            View row = convertView;

            if (row == null) {
                row = mLayoutInflater.inflate(R.layout.note_option_list_row, null);
                // Holds only the wrapper of the row bound most recently; the others live only in
                // their rows' tags, so destruct releases just this one.
                mLayoutWrapper = new PageOptionWrapper(row);
                row.setTag(mLayoutWrapper);
            } else {
                mLayoutWrapper = (PageOptionWrapper) row.getTag();
            }

            String itemTitle = mListItems.get(position).title;
            int itemColor = R.color.color_black;
            // Reset for every bind because a recycled row may last have shown a disabled item.
            setDisableItem = false;

            if (itemTitle.equals(mActivity.getString(R.string.string_add_shortcut_to_home)) &&
                    mActivity != null && Common.IsEasyLauncherMode()) {
                itemColor = R.color.note_option_list_item_disabled;
                setDisableItem = true;
            }
            
            if ((itemTitle.equals(mActivity.getString(R.string.string_add_index_no_abb)) ||
                    itemTitle.equals(mActivity.getString(R.string.string_edit_index))) &&
                        mActivity != null) {
                // The index row matches either the add or the edit title. For example, a page
                // without an index (add flag true) at the limit (max flag true) is greyed, while a
                // page that has one stays normal even at the limit.
                if (mIsMaxIndex && mIsAddIndex) {
                    itemColor = R.color.note_option_list_item_disabled;
                    setDisableItem = true;
                }
            }

            if (itemTitle.equals(mActivity.getString(R.string.string_edit_tags_no_abb)) &&
                    mActivity != null) {
                if(mFilePath != null) {
                    if(!(mFilePath.contains(Common.PATH_FULL_ROOT_NAME) ||
                            mFilePath.contains(SecretService.getSecretBoxDir()))) {
                        itemColor = R.color.note_option_list_item_disabled;
                        setDisableItem = true;
                    }
                } else {
                    itemColor = R.color.note_option_list_item_disabled;
                    setDisableItem = true;
                }
            }

            if (itemTitle.equals(mActivity.getString(R.string.string_set_as)) &&
                    mActivity != null) {
               if(mFilePath != null) {
                    if(SecretService.isSecretDir(mActivity, mFilePath)){
                        itemColor = R.color.note_option_list_item_disabled;
                        setDisableItem = true;
                    }   
                }

            }

            // A disabled row is only recoloured by a span over the whole title; it stays
            // clickable, and the click listener repeats the same checks to ignore it.
            if (setDisableItem) {
                SpannableStringBuilder spOptionTitle = new SpannableStringBuilder(itemTitle);
                spOptionTitle.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(itemColor)), 0, itemTitle.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mLayoutWrapper.getOptionTitle().setText(spOptionTitle);
            } else {
                mLayoutWrapper.getOptionTitle().setText(itemTitle);
            }

            mLayoutWrapper.getOptionIcon().setImageDrawable(mListItems.get(position).icon);

            // Only the page-options entry shows the arrow that leads to a further list.
            if (itemTitle.equals(mActivity.getString(R.string.string_page_options))) {
                mLayoutWrapper.getOptionMoreArrow().setVisibility(View.VISIBLE);
            } else {
                mLayoutWrapper.getOptionMoreArrow().setVisibility(View.GONE);
            }

            return row;
        }
        
        public void setAddIndex(boolean isSetAddIndex) {
            mIsAddIndex = isSetAddIndex;
        }

        public void setMaxIndex(boolean isSetMaxIndex) {
            mIsMaxIndex = isSetMaxIndex;
        }
        
        public void setActivity(Activity act) {
            mActivity = act;
        }

        /**
         * Positions outside the current list are ignored, and a null title or icon keeps the old
         * value. The item objects are shared with the source list, so a new title stays there for
         * later showings.
         */
        public void changeListData(int index, String title, Drawable icon) {
            if ( index < 0 || index >= getCount()) {
                return;
            }
            if (title != null) {
                mListItems.get(index).title = title;
            }
            if (icon != null) {
                mListItems.get(index).icon = icon;
            }
        }

        /**
         * Copies references into the adapter's own list, so later edits through changeListData
         * reach the original items; after destruct this does nothing.
         */
        public void changeListDataSet(ArrayList<OptionListItem> listItemDataSet) {
            if (mListItems != null) {                
                mListItems.clear();
                mListItems.addAll(listItemDataSet);
            }
        }
        
        /**
         * Also drops the activity and inflater, so any later getView would throw.
         */
        public void destruct () {
            if (mLayoutWrapper != null) {
                mLayoutWrapper.destruct();
                mLayoutWrapper = null;
            }
                
            mLayoutInflater = null;
            
            if (mListItems != null) {
                mListItems.clear();
                mListItems = null;
            }
                
            mActivity = null;
        }    
    }
}
