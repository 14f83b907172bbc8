/*
 * Shows a grid of notes from the app's data folder so one can be marked as a favorite. onCreate
 * opens that folder in a FileTreeManager and reads the thumbnail size preference. onCreateView
 * builds the grid and folder path bar and wires their listeners, then onViewCreated fills the grid
 * through refreshFavorites. Tapping an item whose checked flag is set navigates into its path; any
 * other item is stored as a favorite and the host activity finishes. The grid's spacing and column
 * width are recomputed on every configuration change.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.NoItemView;
import com.samsung.android.snote.view.filemanager.ViewMode;

import java.util.List;

public final class FavoriteFragment extends Fragment {
    android.support.v4.app.FragmentActivity hostActivity;
    private MainHomeFolderNaviLayout folderNaviLayout;
    private android.widget.HorizontalScrollView folderScrollView;
    private ImageView dividerImage;
    /**
     * Read from the isLarge key in the "library" preferences. It selects large or normal
     * dimensions in applyGridLayout and is passed to both the grid and the adapter.
     */
    boolean useLargeThumbnail;
    FileTreeManager fileModel;
    /**
     * Set by markReturnedFromScale and cleared by animateScaleDown when the grid reports a scale
     * gesture.
     */
    boolean returnedFromScale = false;
    /**
     * The initializer runs before the fragment is attached, when getActivity returns null;
     * onCreate assigns the real activity.
     */
    Context context = getActivity();
    /**
     * Its type is the operation mode given to the grid and adapter: 24 while browsing, 22 once a
     * favorite has been set.
     */
    FileType viewSettings;
    LibraryGridView gridView;
    LibraryViewAdapter2 gridAdapter = null;
    private ActionBar actionBar;
    private FrameLayout container;
    private NoItemView emptyView;

    /**
     * Skips the press animation while the grid is in scale state. Otherwise it shrinks the view to
     * 90% over 150 ms, and ItemScaleAnimationListener handles completion with the tapped item.
     */
    static void animateScaleDown(FavoriteFragment fragment, View view, FileInfo fileInfo) {
        if (fragment.gridView.getScaleState()) {
            fragment.returnedFromScale = false;
        } else {
            view.animate().scaleX(0.9F).scaleY(0.9F).setDuration(150L).setListener(new ItemScaleAnimationListener(fragment, view, fileInfo));
        }
    }

    /**
     * For a checked item, the path held in mimeType is opened in the tree model, both grid and
     * adapter selections are cleared, and the grid is rebuilt. Otherwise that path is stored as a
     * favorite, mode 22 is pushed to the grid, and the host activity finishes.
     */
    static void onFileItemSelected(FavoriteFragment fragment, FileInfo fileInfo) {
        if (fileInfo.checked) {
            fragment.fileModel.navigateToPath(fileInfo.mimeType);
            fragment.gridView.clearChoices();
            fragment.gridAdapter.clearCheckedItems();
            fragment.refreshFavorites();
        } else {
            String path = fileInfo.mimeType;
            FileInfoHelper.getInstance();
            FileInfoHelper.setFavorite(fragment.context, path, true);
            fragment.viewSettings.type = 22;
            fragment.gridView.setOperationMode(fragment.viewSettings.type);
            fragment.hostActivity.finish();
        }
    }

    /**
     * Always records that a scale gesture has returned and reports the event handled; the scaled
     * argument is not consulted.
     */
    static boolean markReturnedFromScale(FavoriteFragment fragment, boolean scaled) {
        fragment.returnedFromScale = true;
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.context = getActivity();
        this.hostActivity = getActivity();
        this.actionBar = this.hostActivity.getActionBar();
        CommonUtils.init(this.context);
        // An existing viewSettings object is kept, but its type is reset to 24 on every create.
        if (this.viewSettings == null) {
            this.viewSettings = new FileType();
        }
        this.viewSettings.type = 24;
        this.fileModel = new FileTreeManager(getActivity());
        // Browsing starts at CommonUtils.snoteDataDir; refreshFavorites later lists whatever
        // folder fileModel currently holds.
        this.fileModel.openFolder(CommonUtils.snoteDataDir);
        setHasOptionsMenu(true);
        SharedPreferences splib = this.context.getSharedPreferences("library", Context.MODE_PRIVATE);
        // Defaults to normal-size thumbnails when the preference was never saved.
        this.useLargeThumbnail = splib.getBoolean("isLarge", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshFavorites();
        this.gridView.setOperationMode(this.viewSettings.type);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.filemanager_home_add_favorite, null);
        this.container = (FrameLayout) rootView.findViewById(R.id.layout_add_favorite);
        this.gridView = (LibraryGridView) rootView.findViewById(R.id.filemanager_home_add_favorite_gridView);
        // The include is located through the MainHomeFolderNaviLayout type but only serves as a
        // FrameLayout host for the reusable path bar.
        FrameLayout folderNaviIncludeLayout = (MainHomeFolderNaviLayout) rootView.findViewById(R.id.foldernavi_favorite_include_layout);
        if (this.folderNaviLayout == null) {
            this.folderNaviLayout = new MainHomeFolderNaviLayout(this.context);
        }
        // A path bar kept from an earlier view creation may still sit in the old hierarchy. It is
        // detached first because addView throws when a view already has a parent.
        if (this.folderNaviLayout.getParent() != null) {
            ((ViewGroup) this.folderNaviLayout.getParent()).removeView(this.folderNaviLayout);
        }
        folderNaviIncludeLayout.addView(this.folderNaviLayout);
        this.dividerImage = (ImageView) this.folderNaviLayout.findViewById(R.id.filemanager_library_divider);
        this.folderScrollView = (android.widget.HorizontalScrollView) this.folderNaviLayout.findViewById(R.id.foldernavigation_scrollview);
        this.gridView.setOnItemClickListener(new FileItemClickListener(this));
        this.folderNaviLayout.setOnFolderNaviItemListener(new PathChangeListener(this));
        ListSizeChangeListener sizeListener = new ListSizeChangeListener(this);
        this.gridView.SetOnScaleOperatorListener(sizeListener);
        this.gridView.setOnGetViewForScaleDownListener(new ListViewProvider(this));
        this.gridView.setOnMoveCompletedListener(new MoveCompletedListener(this));
        registerForContextMenu(this.gridView);
        // The grid gets the thumbnail size here; the adapter gets it in applyGridLayout once one
        // exists.
        this.gridView.setUseLargeThumbnail(this.useLargeThumbnail);
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            menu.clear();
            inflater.inflate(R.menu.menu_filemanager_add_favorite_option, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    /**
     * Chooses large or normal column width, horizontal spacing and side paddings from dimension
     * resources, then applies them with the shared top padding and no bottom padding. Stretch mode
     * 1 is GridView.STRETCH_SPACING, so extra width goes into the gaps.
     */
    final void applyGridLayout() {
        int rightSpace;
        int sideSpace;
        int minimumSpace;
        int itemWidth;
        if (this.useLargeThumbnail) {
            itemWidth = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_column_width_large);
            minimumSpace = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_minimum_horizontal_Spacing_large);
            sideSpace = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_left_large);
            rightSpace = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_Right_large);
        } else {
            itemWidth = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_column_width);
            minimumSpace = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_minimum_horizontal_Spacing);
            sideSpace = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_left);
            rightSpace = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_Right);
        }
        int topSpace = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_top);
        this.gridView.setHorizontalSpacing(minimumSpace);
        this.gridView.setStretchMode(1);
        this.gridView.setPadding(sideSpace, topSpace, rightSpace, 0);
        this.gridView.setColumnWidth(itemWidth);
        // -1 is GridView.AUTO_FIT and is left alone; a fixed count is reapplied through the grid's
        // setColumns.
        if (this.gridView.getNumColumns() != -1) {
            this.gridView.setColumns(this.gridView.getNumColumns());
        }
        // The adapter is null until the first refreshFavorites, so the size flag is copied only
        // when one exists.
        if (this.gridAdapter != null) {
            this.gridAdapter.largeLayout = this.useLargeThumbnail;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled; only the cancel item acts, by finishing the host
        // activity.
        switch (item.getItemId()) {
            case R.id.menu_filemanager_option_cancel:
                this.hostActivity.finish();
                return true;
            default:
                return true;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyGridLayout();
    }

    /**
     * Requires an adapter from refreshFavorites. Restores plain selection: it re-enables selection
     * and the context menu, leaves change-order mode, drops any touch override and clears checked
     * rows.
     */
    final void enterNormalMode() {
        this.gridAdapter.selectAllowed = true;
        this.gridView.setOnCreateContextMenuListener(this);
        this.gridView.setChangeOrderMode(false);
        this.gridView.setOnTouchListener(null);
        this.gridView.clearChoices();
    }

    final void refreshFavorites() {
        // Each call reloads the folder listing before filtering, so removed entries come back and
        // are filtered again.
        this.fileModel.fileBrowser.refresh2(false);
        List<FileInfo> tempList = this.fileModel.fileBrowser.items;
        if (tempList != null) {
            // Encrypted notes, action memos and .snb files cannot be added as favorites
            for (int i = tempList.size() - 1; i >= 0; i--) {
                // The loop walks backwards so removing an entry does not skip the one that shifts
                // into its slot. tempList is the browser's own items list, so the size checks
                // below see the filtered count.
                if (tempList.get(i).encrypted || tempList.get(i).mimeType.contains(CommonUtils.actionMemoDir) || CommonUtils.isSnbFile(tempList.get(i).mimeType) || tempList.get(i).mimeType.contains("/storage/Private/SnoteData/Action memo")) {
                    tempList.remove(tempList.get(i));
                }
            }
        }
        if (this.folderNaviLayout != null) {
            this.folderNaviLayout.displayCurrentFolderPathInView(this.fileModel.currentPath);
        }
        // The empty view is created and added once, then removed and dropped when items reappear,
        // so at most one is attached.
        if (this.fileModel.fileBrowser.items.size() == 0) {
            if (this.emptyView == null) {
                this.emptyView = new NoItemView(this.context);
                this.emptyView.setMode(ViewMode.FAVOURITE_MODE, false);
                this.container.addView(this.emptyView);
            }
        } else if (this.emptyView != null) {
            this.container.removeView(this.emptyView);
            this.emptyView = null;
        }
        // The grid is hidden only when the list is empty and the path bar exists; for example, an
        // empty folder shows the empty view and no grid.
        if (this.fileModel.fileBrowser.items.size() == 0 && this.folderNaviLayout != null) {
            this.gridView.setVisibility(View.GONE);
        } else {
            this.gridView.setVisibility(View.VISIBLE);
        }
        this.fileModel.fileBrowser.dirty = true;
        // A new adapter is built on every refresh, so checked state does not carry over;
        // applyGridLayout then copies the thumbnail size into it.
        this.gridAdapter = new LibraryViewAdapter2(this.context, tempList, true, this.viewSettings);
        this.gridView.setAdapter(this.gridAdapter);
        this.gridAdapter.gridView = this.gridView;
        this.gridAdapter.hoverEnabled = false;
        applyGridLayout();
    }
}
