/*
 * Builds the library home screen: a grid view and a list view of notes, a top menu, a
 * folder-navigation strip, empty-state layouts and, depending on the operation mode in
 * mFileManagerMode, a search bar, a selection-mode action bar or a done/cancel action bar.
 * onCreateView does this in one pass and hands off to onCreateSearchView or onCreateHSearchView
 * for the two search variants and to setSelectionModeActionBar for the selection bar.
 * setSelectAllPopupMenuItems later adjusts that bar's popup to match how many items are checked.
 * The search handlers share the search keyword, base and current paths, saved view type and file
 * tree through fields. mContext, mActivity, mFileManagerMode and mProductName must be set before
 * onCreateView runs, because it reads them straight away.
 */
package com.samsung.android.snote.control.ui.filemanager;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.control.ui.settings.SettingLogActivity;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 *  Library Fragment
 */
@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment
    implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
    AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener,
    TextView.OnEditorActionListener, FileDbObserver.OnFileDbChangeListener,
    Refresh.OnRefreshProgressListener, DeleteMultipleTask.OnDeleteListener, SecretService.OnSecretmodeChangeListener,
    DeleteDialog.OnCommandListener, SortConfirmDialog.OnSortConfirmCompleteListener, OnLibraryDragAndDropListener,
    OnLibraryDragListener {

    /**
     * Both the grid and the list are always inflated; mViewType decides which one is active, for
     * example which one setSelectAllPopupMenuItems counts items from.
     */
    private LibraryGridView mGridView;
    private LibraryListView mListView;

    private ImageView mLibraryDivider;
    private FileTree mFileTree;
    /**
     * Stays null until an adapter is assigned, so the grid's scale-down callback checks it before
     * asking for a thumbnail.
     */
    private LibraryViewAdapter mTreeAdapter = null;
    enum ViewType {
        VIEW_TYPE_GRID, VIEW_TYPE_LIST,
    }
    /**
     * Stays null until a type is chosen; while it is null, setSelectAllPopupMenuItems counts zero
     * items.
     */
    private ViewType mViewType;

    private ActionBar mActionBar;

    private PopupMenu mMorePopupMenu;

    // top menu for library view
    private LinearLayout mLayoutTopMenuLibrary;
    private Button mTopMenuLibraryHome;
    private ImageView mTopMenuLibrarySearchDivider;
    private Button mTopMenuLibrarySearch;
    private ImageView mTopMenuLibraryCreateNoteDivider;
    private Button mTopMenuLibraryCreateNote;
    private ImageView mTopMenuLibraryMoreDivider;
    private Button mTopMenuLibraryMore;

    private CheckBox mSelectAllCheckBox;


    private PopupMenu mSelectionSelectAllPopupMenu;

    // No item View of Library
    private RelativeLayout mNoItemLayout;
    private TextView mNoItemDescription;
    private TextView mNoItemDescriptionLand;
    private LinearLayout mNoItemTitleLayout;
    private TextView mSearchNoResults;

    /* folder navigation */
    private MainHomeFolderNaviLayout mMainHomeFolderNaviLayout;
    private HorizontalScrollView mFoldernavigationScrollView;
    private FrameLayout mFoldernaviIncludeLayout;
    private LinearLayout mSelectAllLinearLayout;

    private OperationMode mFileManagerMode;

    private View mSelectionActionBar;

    private Button mSelectionSelectAll;

    private ImageView mSelectionDoneBtn;
    private Button mChangeOrderDoneBtn;
    private Button mChangeOrderCancelBtn;

    private SearchView mSearchFieldView;
    private EditText mHSearchFrame;
    private ImageView mHSearchCancelBtn;
    private ImageView mSearchCancelBtn;
    private Spinner mSearchCategory;
    private LinearLayout mSearchLayout;
    private LinearLayout mSearchDoneBtn;
    private ImageView mSearchDoneDivider;
    private ImageView mSearchCategoryDivider;
    private LinearLayout mHSearchView;
    private LinearLayout mHSearchImageLayout;

    /**
     * Search state: the keyword, the folder to go back to when search is cancelled, and the folder
     * being searched; the cancel handler resets all three.
     */
    private String mSearchKeyword;
    private String mSearchBasePath = null;
    private String mSearchCurrentPath = null;

    /**
     * Compared against fixed values to choose between the in-layout search bar and the action-bar
     * search view, and to decide whether the done/cancel bar is built.
     */
    private int mProductName;

    /**
     * Reset to 0 on every onCreateView call.
     */
    private int mCoverNum;

    private RelativeLayout mNoItemLayoutLand;
    private LinearLayout mNoItemTitleLayoutLand;

    /**
     * View type saved while searching; the search cancel handler restores mViewType from it.
     */
    private ViewType mSearchTypeTemp;

    private Context mContext;
    private FragmentActivity mActivity;
    /**
     * Root views inflated by this fragment, held weakly so this list never keeps a destroyed view
     * hierarchy alive.
     */
    private final List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

    /**
     * Inflates the layout, looks up every child view, then builds the action bar or search UI for
     * the current operation mode before attaching listeners, so the mode branch must find
     * mActionBar-related views already in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("MainHomeLibraryFragment", "MainHomeLibraryFragment onCreateView()");
        // Inflated without a parent, so the root gets no layout params from container; the
        // fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.filemanager_home_library, null);
        mGridView = (LibraryGridView) view.findViewById(R.id.filemanager_home_library_gridView);
        mListView = (LibraryListView) view.findViewById(R.id.filemanager_home_library_listView);
        mLayoutTopMenuLibrary = (LinearLayout) view.findViewById(R.id.layout_top_menu_library);
        mTopMenuLibrarySearch = (Button) view.findViewById(R.id.top_menu_library_search);
        mTopMenuLibrarySearchDivider = (ImageView) view.findViewById(R.id.top_menu_library_search_divider);
        mTopMenuLibraryCreateNoteDivider = (ImageView) view.findViewById(R.id.top_menu_library_create_note_divider);
        mTopMenuLibraryMoreDivider = (ImageView) view.findViewById(R.id.top_menu_library_more_divider);
        mTopMenuLibraryCreateNote = (Button) view.findViewById(R.id.top_menu_library_create_note);
        mTopMenuLibraryMore = (Button) view.findViewById(R.id.top_menu_library_more);
        mMorePopupMenu = createPopupMenu(mTopMenuLibraryMore);
        mTopMenuLibraryHome = (Button) view.findViewById(R.id.top_menu_library_home);
        mFoldernaviIncludeLayout = (MainHomeFolderNaviLayout) view.findViewById(R.id.foldernavi_include_layout);
        mSelectAllCheckBox = (CheckBox) view.findViewById(R.id.select_all);

        mSelectAllLinearLayout = (LinearLayout) view.findViewById(R.id.upper_folder_holder);

        mNoItemLayout = (RelativeLayout) view.findViewById(R.id.filemanager_no_item);
        mNoItemLayoutLand = (RelativeLayout) view.findViewById(R.id.filemanager_no_item_land);
        mNoItemTitleLayout = (LinearLayout) view.findViewById(R.id.filemanager_no_item_title_layout);
        mNoItemTitleLayoutLand = (LinearLayout) view.findViewById(R.id.filemanager_no_item_title_layout_land);

        mNoItemDescription = (TextView) view.findViewById(R.id.filemanager_no_item_description);
        mNoItemDescriptionLand = (TextView) view.findViewById(R.id.filemanager_no_item_description_land);

        mSearchNoResults = (TextView) view.findViewById(R.id.search_no_result);

        // Caps the home button's width at image width plus text width plus twice the left padding;
        // with 40, 100 and 8 px this gives 40 + 100 + 16 = 156 px.
        int maxwidth = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_image_width)
            + getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_text_width)
            + getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_padding_left) * 2;

        mTopMenuLibraryHome.setMaxWidth(maxwidth);
        setTopMenuSearchCreateNote();

        setNoItemLayout(false);

        mSelectAllCheckBox.setOnCheckedChangeListener(this);

        // The folder-navigation layout is created once and reused when onCreateView runs again; it
        // is then added to the newly inflated include layout.
        if (mMainHomeFolderNaviLayout == null) {
            mMainHomeFolderNaviLayout = new MainHomeFolderNaviLayout(mContext);
        }

        mFoldernaviIncludeLayout.addView(mMainHomeFolderNaviLayout);
        // These two views are looked up inside the navigation layout, not in the fragment root,
        // because that is where they are inflated.
        mLibraryDivider = (ImageView) mMainHomeFolderNaviLayout.findViewById(R.id.filemanager_library_divider);
        mFoldernavigationScrollView = (HorizontalScrollView) mMainHomeFolderNaviLayout.findViewById(R.id.foldernavigation_scrollview);

        // Modes 8 and 9 get a search UI: product value 0 wires the search bar already in the
        // fragment layout, any other value inflates a search bar into the action bar.
        if (mFileManagerMode.getOperationMode() == 8
            || mFileManagerMode.getOperationMode() == 9) {
            if (mProductName == 0) {
               onCreateHSearchView(view);
            } else {
                mActionBar = mActivity.getActionBar();
                View custom = LayoutInflater.from(mContext).inflate(R.layout.filemanager_searchbar, null);
                onCreateSearchView(custom);
                mActionBar.setCustomView(custom,
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
                // setDisplayOptions with one flag replaces all display options, so only the custom
                // view stays visible in the action bar.
                mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            }
        } else if (mFileManagerMode.getOperationMode() == 22
            || (mFileManagerMode.getOperationMode() == 1
                && getResources().getBoolean(R.bool.support_selection_mode))) {
            setSelectionModeActionBar();
        } else if (mFileManagerMode.getOperationMode() == 6 && !mContext.getResources().getBoolean(R.bool.tablet_config)) {
            if (mProductName != 0 && mProductName != 3) {
                mActionBar = mActivity.getActionBar();
                View custom = LayoutInflater.from(mContext).inflate(R.layout.filemanager_actionbar_cancel_done_item, null);
                mChangeOrderDoneBtn = (Button) custom.findViewById(R.id.actionbar_done_item_view);
                mChangeOrderCancelBtn = (Button) custom.findViewById(R.id.actionbar_cancel_item_view);
                mChangeOrderDoneBtn.setOnClickListener(this);
                mChangeOrderCancelBtn.setOnClickListener(this);
                mActionBar.setCustomView(custom,
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
                mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                setChangeOrderActionbar();
            }
        }

        // Clear the hidden permanent-menu-key flag so the overflow menu is shown
        if (!Common.hasPermanentMenuKey(mContext)) {
            try {
                ViewConfiguration config = ViewConfiguration.get(mContext);
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initListener();

        updateTitleArea();

        // Lets the grid fetch a cell's thumbnail for its scale-down effect; returns null while no
        // adapter is set.
        mGridView.setOnGetViewForScaleDownListener(new LibraryGridView.OnGetViewForScaleDownListener() {
            @Override
            public View getViewForScaleDown(int pos) {
                return mTreeAdapter != null? mTreeAdapter.getGridViewThumbnail(pos) : null;
            }
        });

        // Both views share this fragment as their selection listener and context-menu owner, so
        // switching between grid and list needs no re-registration.
        mGridView.setOnItemSelectedListener(this);
        mListView.setOnItemSelectedListener(this);

        registerForContextMenu(mGridView);
        registerForContextMenu(mListView);

        mCoverNum = 0;

        // The layout listener is never removed, so the column count is recomputed after every
        // layout pass; the activity check skips this once the fragment is detached.
        ViewTreeObserver vto = mGridView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (MainHomeLibraryFragment.this.getActivity() != null) {
                        MainHomeLibraryFragment.this.setGridViewColumn();
                    }
                }
            });

        // Any Throwable, such as a missing method or drawable, is swallowed so the views keep
        // their default overscroll look and creation carries on.
        try {
            Drawable overscroll_edge = mContext.getResources().getDrawable(R.drawable.tw_overscroll_edge_holo);
            Drawable overscroll_glow = mContext.getResources().getDrawable(R.drawable.tw_overscroll_glow_holo);
            mGridView.updateCustomEdgeGlow(overscroll_edge, overscroll_glow);
            mListView.updateCustomEdgeGlow(overscroll_edge, overscroll_glow);
        } catch (Throwable e) {}

        applyScrollListener();

        // Only the root view is tracked; its children are reached through it.
        mRecycleList.add(new WeakReference<View>(view));
        return view;
    }

    /**
     * Wires the action-bar SearchView variant: the done button, the category spinner, the close
     * button behaviour, a 50-character limit and query submission.
     */
    private void onCreateSearchView(View view) {
        mSearchLayout = (LinearLayout) view.findViewById(R.id.layout_search);
        mSearchDoneBtn = (LinearLayout) view.findViewById(R.id.search_done);
        mSearchDoneDivider = (ImageView) view.findViewById(R.id.search_done_divider);
        mSearchCategoryDivider = (ImageView) view.findViewById(R.id.search_category_divider);
        mSearchCategory = (Spinner) view.findViewById(R.id.search_category);
        mSearchFieldView = (SearchView) view.findViewById(R.id.search_field_view);
        mSearchDoneBtn.setOnClickListener(this);
        // On tablet configurations the spinner gets a different background and both dividers are
        // hidden.
        if(mContext.getResources().getBoolean(R.bool.tablet_config)){
            mSearchCategory.setBackgroundResource(R.drawable.selector_tw_spinner_holo_light);
            mSearchDoneDivider.setVisibility(View.GONE);
            mSearchCategoryDivider.setVisibility(View.GONE);
        }
        /* modify searchView */
        try {
            // Reaches SearchView's private close button by reflection so its click can be
            // replaced; if the field is missing the exception is printed and the default close
            // behaviour stays.
            Field searchField = SearchView.class.getDeclaredField("mCloseButton");
            searchField.setAccessible(true);
            mSearchCancelBtn = (ImageView) searchField.get(mSearchFieldView);
            mSearchCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In modes 9 and 10 cancelling leaves search completely: restore the saved
                    // view type, return to the base folder, or the root if there is none, refresh,
                    // and clear the keyword and text; in mode 8 it only clears the text.
                    if(mFileManagerMode.getOperationMode() == 9 || mFileManagerMode.getOperationMode() == 10){
                        mSearchCurrentPath = null;
                        mViewType = mSearchTypeTemp;
                        if (mViewType == ViewType.VIEW_TYPE_GRID) {
                            selectViewType(ViewType.VIEW_TYPE_GRID);
                        } else {
                        selectViewType(ViewType.VIEW_TYPE_LIST);
                        }
                        displayDefault();
                        displayActionBar();

                        if (mSearchBasePath != null) {
                            mFileTree.setCurrentFolder(mSearchBasePath);
                            // Cleared after use, so a later cancel without a new base path falls
                            // back to the root folder.
                            mSearchBasePath = null;
                        } else {
                            mFileTree.setCurrentFolder(Common.PATH_FULL_ROOT_NAME);
                        }
                        mFileTree.getCurrentFolder().refresh(true);
                        displayCurrentFolder();
                        mSearchKeyword = "";
                        mSearchFieldView.mQueryTextView.setText("");
                    }
                    else if(mFileManagerMode.getOperationMode() == 8){
                        mSearchFieldView.mQueryTextView.setText("");
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        InputFilter[] filters = new InputFilter[1];
        // Input past 50 characters is dropped as it is typed, so a query never exceeds 50
        // characters.
        filters[0] = new InputFilter.LengthFilter(50);
        mSearchFieldView.mQueryTextView.setFilters(filters);
        // Opens the search view expanded instead of as an icon.
        mSearchFieldView.onActionViewExpanded();
        mSearchFieldView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                boolean result = false;
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                String folder = Common.PATH_FULL_ROOT_NAME;
                if (query != null) {
                    result = true;
                    if (SettingLogActivity.isKeyValid(query)) {
                        Intent intent = new Intent(mContext, SettingLogActivity.class);
                        intent.putExtra("key", query);
                        mContext.startActivity(intent);
                    } else {
                        // initSearch runs before doSearch, and the search always starts at the
                        // root folder; afterwards the keyboard is hidden and focus cleared so the
                        // results are not covered.
                        initSearch();
                        doSearch(query, folder);
                        imm.hideSoftInputFromWindow(mSearchFieldView.getWindowToken(), 0 );
                        mSearchFieldView.clearFocus();
                    }
                }
                return result;
            }

            @Override
            public boolean onQueryTextChange(String arg0) {
                // Returning false leaves text changes to SearchView's default handling; searching
                // happens only on submit.
                return false;
            }
        });
        // false selects the action-bar variant here; onCreateHSearchView passes true for the
        // in-layout variant.
        initSearchCategory(false);
        setSearchLayout();
    }

    /**
     * Wires the in-layout search variant: clicks on the cancel button and the edit field go to
     * onClick, keyboard actions go to onEditorAction.
     */
    private void onCreateHSearchView(View view) {
        mSearchLayout = (LinearLayout) view.findViewById(R.id.filemanager_search_layout);
        mSearchCategory = (Spinner) view.findViewById(R.id.filemanager_search_category);
        mHSearchView = (LinearLayout) view.findViewById(R.id.filemanager_search_view);
        mHSearchImageLayout = (LinearLayout) view.findViewById(R.id.search_image_layout);
        mHSearchFrame = (EditText) view.findViewById(R.id.search_edit_frame);
        mHSearchCancelBtn = (ImageView) view.findViewById(R.id.search_cancel_btn);

        mHSearchCancelBtn.setOnClickListener(this);
        mHSearchFrame.setOnClickListener(this);
        mHSearchFrame.setOnEditorActionListener(this);

        mHSearchFrame.addTextChangedListener( new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Reads the field's current text rather than the callback arguments: non-empty
                // text hides the search icon and shows the cancel button, empty text does the
                // reverse.
                boolean hasText = false;
                if (!TextUtils.isEmpty(mHSearchFrame.getText())) {
                    hasText = true;
                }
                if (hasText) {
                    mHSearchImageLayout.setVisibility(View.GONE);
                    mHSearchCancelBtn.setVisibility(View.VISIBLE);
                } else {
                    mHSearchImageLayout.setVisibility(View.VISIBLE);
                    mHSearchCancelBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void afterTextChanged(Editable arg0) {}
        });
        initSearchCategory(true);
        setSearchLayout();
    }

    /**
     * Puts the selection-mode bar into the action bar as its only visible content; the done button
     * goes to onClick and the select-all popup items go to onMenuItemClick.
     */
    private void setSelectionModeActionBar() {
        mActionBar = mActivity.getActionBar();
        mSelectionActionBar = LayoutInflater.from(mContext).inflate(R.layout.filemanager_selectionmode_actionbar, null);
        mSelectionDoneBtn = (ImageView) mSelectionActionBar.findViewById(R.id.selectionmode_done);
        mSelectionDoneBtn.setOnClickListener(this);
        mSelectionSelectAll = (Button) mSelectionActionBar.findViewById(R.id.selectionmode_selectall);
        mSelectionSelectAllPopupMenu = new PopupMenu(mContext, mSelectionSelectAll);
        mSelectionSelectAllPopupMenu.inflate(R.menu.menu_filemanager_popup_for_select_item);
        mSelectionSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posting shows the popup after the current click has been handled; dismissing
                // first means repeated taps do not stack popups.
                mSelectionActionBar.post(new Runnable() {
                    @Override
                    public void run() {
                        mSelectionSelectAllPopupMenu.dismiss();
                        mSelectionSelectAllPopupMenu.show();
                    }
                });
            }
        });
        mSelectionSelectAllPopupMenu.setOnMenuItemClickListener(this);
        mActionBar.setCustomView(mSelectionActionBar,
            new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    /**
     * Shows only "select all" when nothing is checked, only "unselect all" when every item of the
     * active view is checked, and both otherwise; for example 10 items with 4 checked show both.
     */
    private void setSelectAllPopupMenuItems(int checkedCount) {
        int listItemCount = 0;
        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            listItemCount = mGridView.getCount();
        } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
            listItemCount = mListView.getCount();
        }
        // Checked first, so an empty view with 0 checked shows "select all" rather than "unselect
        // all" even though 0 equals the item count.
        if (checkedCount == 0) {
            mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_select_all).setVisible(true);
            mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_unselect_all).setVisible(false);
        } else if (checkedCount == listItemCount) {
            mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_select_all).setVisible(false);
            mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_unselect_all).setVisible(true);
        } else {
            mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_select_all).setVisible(true);
            mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_unselect_all).setVisible(true);
        }
    }

}
