package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.sound.FeedbackPlayer;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.FolderList;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.convert.FileConversionController;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.control.ui.filemanager.actionmemo.ActionMemoLauncher;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.common.SnoteCheckableFrameLayout;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.NoItemView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current folder's items in a grid or a list and handles clicks, long clicks and
 * selection for them. Only the view named by viewType is visible and holds the adapter. The other
 * view is hidden, and switchViewType also detaches its adapter.
 */
@SuppressLint({"ValidFragment"})
public final class FileManagerFragment extends Fragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
        PopupMenu.OnMenuItemClickListener, OnFolderChangedListener, FileDbListener,
        DeleteCallback, ResultListener,
        ChangeOrderListener, DeleteListener, StepListener, ItemActionListener, UndoPopupListener {
    View mNaviView;
    LibraryGridView gridView;
    LibraryListView listView;
    LibraryViewAdapter adapter = null;
    FragmentActivity activity;
    FileListView actionModeCallback;
    FileTreeManager fileTreeManager;
    FileManagerHelper fileOperator;
    MainHomeFolderNaviLayout folderNaviLayout;
    String pendingPath;
    int currentPosition;
    NoItemView bottomBar;
    FileType appState;
    private AnimatorSet animator = null;
    private int fileCount = 0;
    private String currentPath = null;
    boolean allFilesMode;
    private ActionBar actionBar;
    boolean canSelect = true;
    private boolean isLoading;
    private boolean actionBarVisible;
    private int mScrollPosition;
    private ImageView backIcon;
    Context context;
    private boolean isListLoaded = false;
    Boolean isMultiSelect = false;
    int mSelectedCount;
    ArrayList<Integer> mMultiSelectList;
    UndoPopupWindow libraryView;
    private boolean isNavigating = false;
    boolean isDragging = false;
    boolean isBusy = false;
    private boolean autoSwitchedToGrid = false;
    private final List<WeakReference<View>> viewRefs = new ArrayList<>();
    private Handler delayHandler = null;
    private Runnable delayedAction = null;

    SharedPreferences preferences = null;

    ViewType viewType;
    boolean forceRefresh = false;
    boolean isLargeThumbnail;

    final SelectionListener mFileListener = new DelayedSelectCallback(this);

    public final void setupViewListeners() {
        this.canSelect = true;
        this.adapter.selectAllowed = true;

        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            this.gridView.setOnItemLongClickListener(this);
            this.gridView.setOnItemClickListener(this);
            this.gridView.setOnCreateContextMenuListener(this);
            this.gridView.setChangeOrderMode(false);
            this.gridView.setOnTouchListener(null);
            this.gridView.clearChoices();
        } else {
            this.listView.setOnItemLongClickListener(this);
            this.listView.setOnItemClickListener(this);
            this.listView.setOnCreateContextMenuListener(this);
            this.listView.setChangeOrderMode(false);
            this.listView.clearChoices();
        }

        Fragment favorite = this.activity.b.a("favourite");
        if (favorite != null && favorite.isVisible()) {
            this.appState.type = 22;
        } else {
            this.appState.type = 0;
        }

        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            this.gridView.setOperationMode(this.appState.type);
            this.gridView.setPickerMode(this.appState.isSupportedType());
        } else {
            this.listView.setOperationMode(this.appState.type);
        }

        refreshView();
    }

    public final void loadFolderContents() {
        String previousPath = this.fileTreeManager.currentPath;
        FolderList folder = this.fileTreeManager.fileBrowser;
        if (folder == null) {
            Logger.error("MainHomeLibraryFragment", "error >> folder is null");
            return;
        }

        // The scroll state is captured before a new adapter replaces the old one, and it is
        // restored once the new adapter is set. Without this, every reload would jump back to the
        // top.
        Parcelable savedState;
        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            savedState = this.gridView.onSaveInstanceState();
        } else {
            savedState = this.listView.onSaveInstanceState();
        }

        // Special folders are always shown as a grid. autoSwitchedToGrid records that the switch
        // was automatic. On leaving such a folder, list view comes back only in that case, not
        // when the user had picked grid.
        if (CoverUtils.isSpecialFolder(this.fileTreeManager.currentPath)) {
            if (this.viewType == ViewType.VIEW_TYPE_LIST) {
                this.autoSwitchedToGrid = true;
                switchViewType(ViewType.VIEW_TYPE_GRID);
            }
        } else if (this.autoSwitchedToGrid) {
            this.autoSwitchedToGrid = false;
            switchViewType(ViewType.VIEW_TYPE_LIST);
        }

        // When one of these states is active, the favourites are loaded and the folder navigation
        // bar is hidden.
        if (this.appState.type == 23
                || this.appState.type == 22
                || (this.forceRefresh && this.appState.type == 21)) {
            this.fileTreeManager.fileBrowser.loadFavorites();
            this.folderNaviLayout.setVisibility(View.GONE);
        }

        List<FileInfo> items = folder.items;

        ArrayList<NoteMeta> quickNotes = DbManager.queryRecords(
                SNoteApp.getInstance(),
                NoteSqlBuilder.buildSimpleSelection(20, new String[]{"Quick Note"}),
                (String) null
        );
        if (quickNotes != null) {
            this.fileCount = quickNotes.size();
        }

        if (this.folderNaviLayout != null) {
            this.folderNaviLayout.setFolderPath(this.fileTreeManager.currentPath);
        }

        updateSearchView();

        // An empty folder hides both views. The menu update is requested only when the path read
        // at the start of the load is the data directory.
        if (items.size() == 0) {
            this.gridView.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
            if (CommonUtils.snoteDataDir.equals(previousPath)) {
                requestMenuUpdate(false);
            }
        } else {
            if (this.viewType == ViewType.VIEW_TYPE_GRID) {
                this.gridView.setVisibility(View.VISIBLE);
                this.listView.setVisibility(View.GONE);
            } else {
                this.listView.setVisibility(View.VISIBLE);
                this.gridView.setVisibility(View.GONE);
            }
            if (CommonUtils.snoteDataDir.equals(previousPath)) {
                requestMenuUpdate(true);
            }
        }

        if (CommonUtils.isUsCarrier() && this.bottomBar != null && this.appState.type == 22) {
            if (getAvailableApps().size() > 0) {
                this.bottomBar.showFavouriteEmptyState(true, true);
            } else {
                this.bottomBar.showFavouriteEmptyState(false, true);
            }
        }

        // This refresh runs before the adapter is built below, so the adapter is created after
        // hidePrivate is set.
        boolean privateMode = this.appState != null
                && (this.appState.type == 7 || this.appState.type == 19);
        if (privateMode) {
            this.fileTreeManager.fileBrowser.hidePrivate = true;
            this.fileTreeManager.fileBrowser.refresh(false);
        }

        // A new adapter is built on every load. Its view reference, callbacks and layout flag are
        // set again below.
        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            this.adapter = new LibraryViewAdapter(this.context, items, true, this.appState);
            this.gridView.setAdapter(this.adapter);
            this.adapter.gridView = this.gridView;
            applyGridLayout();
        } else {
            this.adapter = new LibraryViewAdapter(this.context, items, false, this.appState);
            this.listView.setAdapter(this.adapter);
            this.adapter.listView = this.listView;
        }

        // Image loading pauses during a fling but keeps going during a slow scroll.
        this.gridView.setOnScrollListener(
                new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        this.listView.setOnScrollListener(
                new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        // These fields start out unset on a fresh adapter, so they must be copied on every reload
        // or clicks and selection would stop being reported.
        this.adapter.selectAllowed = this.canSelect;
        this.adapter.itemClickCallback = this.actionModeCallback;
        this.adapter.selectionListener = this.mFileListener;

        // The state is restored only after setAdapter. Restoring it earlier would be lost when the
        // adapter is replaced.
        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            this.gridView.onRestoreInstanceState(savedState);
        } else {
            this.listView.onRestoreInstanceState(savedState);
        }

        refreshAdapter();
        refreshView();
        // pendingPath records the path whose contents were just shown.
        this.pendingPath = this.fileTreeManager.currentPath;
    }

    // Switches the visible view and saves the choice under "grid_view_type". The adapter is
    // removed from the view being hidden, so the caller must set a new adapter on the shown view
    // afterwards, as loadFolderContents does.
    private void switchViewType(ViewType targetType) {
        SharedPreferences.Editor editor = this.preferences.edit();

        if (targetType == ViewType.VIEW_TYPE_GRID) {
            this.listView.setVisibility(View.GONE);
            this.listView.setAdapter(null);
            this.gridView.setVisibility(View.VISIBLE);
            this.gridView.setOnItemClickListener(this);
            this.gridView.setOnCreateContextMenuListener(this);
            this.gridView.setOnItemLongClickListener(this);

            this.gridView.setOperationMode(this.appState.type);
            this.gridView.setPickerMode(this.appState.isSupportedType());
            this.viewType = ViewType.VIEW_TYPE_GRID;
            editor.putBoolean("grid_view_type", true);
        } else {
            this.gridView.setVisibility(View.GONE);
            this.gridView.setAdapter(null);
            this.listView.setVisibility(View.VISIBLE);
            this.listView.setOnItemClickListener(this);
            this.listView.setOnCreateContextMenuListener(this);
            this.listView.setOnItemLongClickListener(this);

            this.listView.setOperationMode(this.appState.type);
            this.viewType = ViewType.VIEW_TYPE_LIST;
            editor.putBoolean("grid_view_type", false);
        }

        editor.apply();
    }

    // Applies the column width, spacing and padding for small or large thumbnails. Bottom padding
    // is always 0.
    final void applyGridLayout() {
        int columnWidth;
        int horizontalSpacing;
        int paddingLeft;
        int paddingRight;

        if (this.isLargeThumbnail) {
            columnWidth = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_column_width_large);
            horizontalSpacing = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_minimum_horizontal_Spacing_large);
            paddingLeft = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_left_large);
            paddingRight = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_Right_large);
        } else {
            columnWidth = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_column_width);
            horizontalSpacing = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_minimum_horizontal_Spacing);
            paddingLeft = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_left);
            paddingRight = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_Right);
        }

        int paddingTop = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_top);

        this.gridView.setHorizontalSpacing(horizontalSpacing);
        // STRETCH_SPACING keeps the column width fixed and spreads any leftover width into the
        // gaps between columns.
        this.gridView.setStretchMode(GridView.STRETCH_SPACING);
        this.gridView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
        this.gridView.setColumnWidth(columnWidth);

        // The column count is re-applied only when it is a fixed number. AUTO_FIT is left for the
        // grid to work out.
        if (this.gridView.getNumColumns() != GridView.AUTO_FIT) {
            this.gridView.setColumns(this.gridView.getNumColumns());
        }

        if (this.adapter != null) {
            this.adapter.largeLayout = this.isLargeThumbnail;
        }
    }

    // In type 19 only the drag flag is set. In the other supported types both drag and sort are
    // turned off. The options menu is invalidated after notifying so it reflects the new item
    // state.
    final void refreshAdapter() {
        if (this.appState.isSupportedType()) {
            if (this.appState.type == 19) {
                this.adapter.dragModeActive = true;
            } else {
                this.adapter.sortModeActive = false;
                this.adapter.dragModeActive = false;
            }
        }

        this.adapter.notifyDataSetChanged();
        this.activity.invalidateOptionsMenu();
    }

    // isNavigating blocks a second launch. It is set before the activity starts, and while it is
    // set further calls return at once.
    public final void openSearch() {
        if (this.isNavigating) {
            return;
        }
        this.isNavigating = true;

        Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.search.SearchActivity");
        // The activity is started only when something resolves the intent. The catch still covers
        // a resolver that disappears in between.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                // Request code 9 identifies this result in onActivityResult.
                startActivityForResult(intent, 9);
            } catch (ActivityNotFoundException e) {
                ActivityNotFoundException e2 = e;
                e2.printStackTrace();
            }
        }
    }

    // Nothing happens when storage is short. In the action memo directory a quick memo service
    // starts instead of a new note file.
    public final void startFileOperation() {
        if (!CommonUtils.hasEnoughStorage(SNoteApp.getInstance())) {
            return;
        }
        if (this.isNavigating) {
            return;
        }

        if (CommonUtils.actionMemoDir.equals(this.fileTreeManager.currentPath)) {
            ActionMemoLauncher.startQuickMemoService(this.context);
        } else if (!this.actionModeCallback.isLoading() && !this.isNavigating) {
            this.isNavigating = true;

            // A running press animation is cancelled and its listeners removed, so its end
            // callback cannot run while the note is being created.
            if (this.animator != null && this.animator.isRunning()) {
                this.animator.cancel();
                this.animator.removeAllListeners();
                this.animator = null;
            }

            this.fileOperator.createNoteFile(null, null, this.actionModeCallback);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return onMenuItemSelected(item);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        String mimeType = this.fileTreeManager.fileBrowser.items.get(position).mimeType;
        boolean result = true;

        if (CoverUtils.isRootOrActionMemo(this.context, mimeType)) {
            result = false;
        } else {
            FeedbackPlayer.playSelect(this.context);

            if (getResources().getBoolean(R.bool.support_selection_mode)
                    && (this.appState.type == 0 || this.appState.type == 22)) {
                this.currentPosition = position;
                if (this.viewType == ViewType.VIEW_TYPE_GRID) {
                    // The press effect scales the item from 1.0 to 0.9 over 150 ms. The listener
                    // continues the selection when the animation ends.
                    if (!this.gridView.getScaleState()) {
                        this.isMultiSelect = true;
                        this.animator = new AnimatorSet();
                        this.animator.playTogether(
                                ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 0.9F}),
                                ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0F, 0.9F})
                        );
                        this.animator.addListener(new ItemSelectAnimationListener(this, view, position));
                        this.animator.setDuration(150L).start();
                    }
                } else {
                    // List items are animated back to full scale over 300 ms. The operation starts
                    // right away instead of waiting for the animation.
                    view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(300L)
                            .setListener(new ListDragAnimationListener(this, position));
                    registerQuickConnect();
                    startOperation(21, this.currentPosition);
                    refreshView();
                }
            } else if (this.appState.type == 21 || this.appState.type == 23) {
                // The checked state is read before it is flipped. The same old value is handed to
                // the delayed runnable.
                boolean wasChecked = this.adapter.isItemChecked(position);
                ((GridViewHolder) this.adapter.getView(position, view, adapterView).getTag()).checkBox.setChecked(true);
                setItemChecked(position, !wasChecked);
                refreshView();

                // The drag begins 200 ms later. The handler and runnable are kept in fields so the
                // pending start can be removed.
                this.delayHandler = new Handler();
                this.delayedAction = new DragStartRunnable(this, wasChecked, position);
                this.delayHandler.postDelayed(this.delayedAction, 200L);
            } else if (!this.appState.isSupportedType() && !this.gridView.getProcessingAnimation()) {
                this.mScrollPosition = 0;
                this.mSelectedCount = position;
                result = false;
            }
        }

        return result;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        this.currentPosition = position;

        // A non-empty multi-select list means an S Pen selection is in progress, and taps are
        // ignored during it. A null view is ignored too.
        if ((this.mMultiSelectList != null && this.mMultiSelectList.size() > 0) || view == null) {
            Logger.debug("MainHomeLibraryFragment", "onItemClick return as SPen selection mode");
            return;
        }

        if (this.animator != null && this.animator.isRunning()) {
            return;
        }
        if (this.actionModeCallback == null || this.actionModeCallback.isLoading()) {
            return;
        }

        if (this.adapter.isPopupShowing()) {
            this.adapter.dismissPopup();
        }

        FileInfo item = (FileInfo) this.adapter.getItem(position);

        if (this.isDragging || this.isBusy) {
            return;
        }

        if (this.appState.isSupportedType()) {
            // a locked item can't be selected in these modes unless selection mode is supported
            if (item.favorite
                    && ((this.appState.type == 1 || this.appState.type == 19)
                    && !this.activity.getResources().getBoolean(R.bool.support_selection_mode))) {
                return;
            }

            // In type 19 an item with checked set is opened only when its width is positive and
            // differs from its height. Otherwise the tap does nothing.
            if (this.appState.type == 19 && item.checked) {
                if (item.width > 0 && item.width != item.height) {
                    openEntry(item);
                }
                return;
            }

            boolean wasChecked = this.adapter.isItemChecked(position);
            if (wasChecked) {
                setItemChecked(position, false);
            } else {
                setItemChecked(position, true);
            }
            FeedbackPlayer.playSelect(this.context);

            String description;
            if (item.checked) {
                description = this.context.getString(R.string.string_folder)
                        + item.name
                        + this.context.getString(R.string.string_pd_notes, new Object[]{Integer.valueOf(item.pageCount)})
                        + this.context.getString(R.string.string_talkback_folder_count, new Object[]{Integer.valueOf(item.thumbnailState)});
            } else {
                description = item.name
                        + (item.favorite ? this.context.getString(R.string.string_lock) : "")
                        + (item.encrypted ? this.context.getString(R.string.string_favourite) : "")
                        + (item.isNew ? this.context.getString(R.string.string_sync) : "");
            }

            // The "unselected" description is set at once. The selected description is posted 5 ms
            // later so it lands after the checked-state change has been applied to the view.
            if (wasChecked) {
                view.setContentDescription(description + this.context.getString(R.string.string_unselected));
            } else {
                new Handler().postDelayed(new ContentDescriptionRunnable(this, view, description), 5L);
            }

            if (this.appState.isSupportedType()) {
                boolean shouldUpdateMenu = false;
                if (this.actionBar != null) {
                    styleActionBar(this.actionBar);
                    updateActionBarTitle(this.actionBar);
                    if (prepareActionBar()) {
                        shouldUpdateMenu = true;
                    }
                    if (shouldUpdateMenu) {
                        this.activity.invalidateOptionsMenu();
                    } else {
                        if (this.fileTreeManager.currentPath.equals(CommonUtils.snoteDataDir)) {
                            this.actionBar.setDisplayHomeAsUpEnabled(false);
                            this.actionBar.setHomeButtonEnabled(false);
                        } else {
                            this.actionBar.setDisplayHomeAsUpEnabled(true);
                            this.actionBar.setHomeButtonEnabled(true);
                        }
                        this.actionBar.setDisplayShowHomeEnabled(true);
                        this.actionBar.setDisplayShowTitleEnabled(true);
                        if (this.appState.isSupportedType()) {
                            this.isBusy = false;
                            this.actionBar.setHomeButtonEnabled(true);
                            this.actionBar.setDisplayHomeAsUpEnabled(true);
                            updateTitle(getCheckedCount(), true);
                        }
                    }
                }
            } else {
                refreshView();
            }

            // 65536 clears and 32768 gives accessibility focus, so a screen reader announces the
            // new description again.
            view.sendAccessibilityEvent(65536);
            view.sendAccessibilityEvent(32768);
            return;
        }

        if (CommonUtils.isSnbFile(item.mimeType)) {
            // The parent path keeps its trailing slash. For example, "/a/b/x.snb" gives "/a/b/".
            int lastSlash = item.mimeType.lastIndexOf("/") + 1;
            String parentPath = item.mimeType.substring(0, lastSlash);
            new FileConversionController(this.context, 17, item.mimeType, parentPath, null).start();
            return;
        }

        if (view instanceof SnoteCheckableFrameLayout && !this.appState.isSupportedType()) {
            ((SnoteCheckableFrameLayout) view).setChecked(false);
        }

        // In grid view the item shrinks to 0.9 over 150 ms and opens from the animation listener.
        // In list view it opens immediately.
        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            if (!this.gridView.getScaleState()) {
                view.animate().scaleX(0.9F).scaleY(0.9F).setDuration(150L)
                        .setListener(new ItemClickAnimationListener(this, view, item));
            }
        } else {
            openEntry(item);
        }
    }

    // An item with checked set is treated as a folder. It shows a message for special folders and
    // navigates otherwise. Quick notes open through the action memo launcher, and everything else
    // is opened as a document.
    private void openEntry(FileInfo item) {
        if (item.checked) {
            if (CoverUtils.isSpecialFolder(item.mimeType)) {
                this.actionModeCallback.showMessage(item.mimeType);
            } else {
                this.fileTreeManager.navigateToPath(item.mimeType);
                resetSelection();
                loadFolderContents();
            }
        } else if (CoverUtils.isQuickNote(item.displayName)) {
            ActionMemoLauncher.openPath(this.context, item.mimeType, item.favorite);
        } else {
            if (!this.isDragging && !item.checked) {
                this.isDragging = true;
            }

            // getChildAt counts only the visible children. The view is taken before resetSelection
            // clears the state.
            View gridItemView = this.gridView.getChildAt(this.currentPosition);
            resetSelection();
            this.fileOperator.createSpdItem(item, null, this.appState, this.actionModeCallback, gridItemView);
        }
    }

    // Checks or unchecks every item in the current view.
    final void selectAllItems(boolean selectAll) {
        if (selectAll) {
            if (this.viewType == ViewType.VIEW_TYPE_GRID) {
                int count = this.gridView.getCount();
                for (int i = 0; i < count; i++) {
                    setItemChecked(i, true);
                }
            } else if (this.viewType == ViewType.VIEW_TYPE_LIST) {
                int count = this.listView.getCount();
                for (int i = 0; i < count; i++) {
                    setItemChecked(i, true);
                }
            }

            // In the data directory the first item is unchecked again after select all. The
            // exception is when forceRefresh is set or the type is 23.
            if (!this.forceRefresh
                    && this.appState.type != 23
                    && CommonUtils.snoteDataDir.equals(this.fileTreeManager.currentPath)) {
                setItemChecked(0, false);
            }
        } else if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            int count = this.gridView.getCount();
            for (int i = 0; i < count; i++) {
                setItemChecked(i, false);
            }
        } else if (this.viewType == ViewType.VIEW_TYPE_LIST) {
            int count = this.listView.getCount();
            for (int i = 0; i < count; i++) {
                setItemChecked(i, false);
            }
        }

        refreshView();
    }

    // Shows the action bar. Returns true only for type 0; for every other type the back icon is
    // hidden.
    private boolean prepareActionBar() {
        boolean contextMode = false;

        if (this.activity.getActionBar() != null) {
            this.activity.getActionBar().show();
        }

        if (this.appState.type == 0) {
            contextMode = true;
        } else {
            this.backIcon.setVisibility(View.GONE);
        }

        return contextMode;
    }

    // Stores whether the action bar should show, then asks the activity to rebuild its menu so it
    // can read that value.
    private void requestMenuUpdate(boolean showActionBar) {
        this.isListLoaded = true;
        this.actionBarVisible = showActionBar;
        this.activity.invalidateOptionsMenu();
    }

    private void updateActionBarTitle(ActionBar bar) {
        // In type 21 the title display flag is left as it is.
        if (this.appState.type != 21) {
            bar.setDisplayShowTitleEnabled(true);
        }

        // The action memo directory always gets its own title. The "all" title is used only when
        // allFilesMode is off.
        if (CommonUtils.actionMemoDir.equals(this.fileTreeManager.currentPath)) {
            bar.setTitle(R.string.string_action_memo);
        } else if (!this.allFilesMode) {
            bar.setTitle(this.context.getString(R.string.string_all));
        }

        this.activity.invalidateOptionsMenu();
    }

    private void styleActionBar(ActionBar bar) {
        if (this.appState.type == 21
                || this.appState.type == 1
                || this.appState.type == 23) {
            this.activity.setTheme(R.style.CustomSelectionTheme);
            bar.setBackgroundDrawable(null);

            // The platform action bar id is looked up by name at run time. Child 1 of that view is
            // expected to be the LinearLayout holding the action items.
            int actionBarId = Resources.getSystem().getIdentifier("action_bar", "id", "android");
            View actionBarView = this.activity.findViewById(actionBarId);
            if (actionBarView != null) {
                View container = ((ViewGroup) actionBarView).getChildAt(1);
                if (container != null) {
                    ((LinearLayout) container)
                            .setDividerDrawable(getResources()
                                    .getDrawable(R.drawable.tw_divider_ab_holo_light));
                    container.invalidate();
                }
                // Every ImageView child gets the "more" icon, and mNaviView keeps the last one
                // found. With no children, the icon is set again on the view remembered from
                // before.
                if (container != null && ((ViewGroup) container).getChildCount() > 0) {
                    for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
                        View child = ((ViewGroup) container).getChildAt(i);
                        if (child != null && child instanceof ImageView) {
                            this.mNaviView = child;
                            ((ImageView) this.mNaviView).setImageResource(R.drawable.menu_icon_more);
                        }
                    }
                } else if (this.mNaviView != null) {
                    ((ImageView) this.mNaviView).setImageResource(R.drawable.menu_icon_more);
                }
            }
        } else {
            bar.setBackgroundDrawable(null);

            int actionBarId = Resources.getSystem().getIdentifier("action_bar", "id", "android");
            View actionBarView = this.activity.findViewById(actionBarId);
            if (actionBarView != null) {
                View container = ((ViewGroup) actionBarView).getChildAt(1);
                if (container != null) {
                    ((LinearLayout) container)
                            .setDividerDrawable(getResources()
                                    .getDrawable(R.drawable.main_menu_divider));
                    container.invalidate();
                }
                // In this branch the icons are replaced only when the container has exactly three
                // children. In any other case the previously remembered view is used.
                if (container != null && ((ViewGroup) container).getChildCount() == 3) {
                    for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
                        View child = ((ViewGroup) container).getChildAt(i);
                        if (child != null && child instanceof ImageView) {
                            this.mNaviView = child;
                            ((ImageView) this.mNaviView).setImageResource(R.drawable.menu_icon_more);
                        }
                    }
                } else if (this.mNaviView != null) {
                    ((ImageView) this.mNaviView).setImageResource(R.drawable.menu_icon_more);
                }
            }
        }

        // outside the selection modes the custom view is hidden and the plain title shown
        if (this.appState.type != 21
                && this.appState.type != 1
                && this.appState.type != 23) {
            if (bar.getCustomView() != null) {
                bar.getCustomView().setVisibility(View.INVISIBLE);
            }
            bar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            bar.setDisplayShowCustomEnabled(false);
        }
    }
}
