package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Parcelable;
import android.os.UserHandle;
import android.os.UserManager;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.sound.FeedbackPlayer;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.FileManagerMode;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FolderList;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.data.NoteRecord;
import com.samsung.android.snote.control.ui.convert.FileConversionController;
import com.samsung.android.snote.control.ui.dialog.PasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.actionmemo.ActionMemoLauncher;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmListener;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.common.SnoteCheckableFrameLayout;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ValidFragment"})
public final class FileManagerFragment extends Fragment
        implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener,
        PopupMenu.OnMenuItemClickListener,
        OnFolderChangedListener,
        FileDbListener,
        SortConfirmListener,
        DeleteCallback,
        ResultListener,
        ChangeOrderListener,
        DeleteListener,
        StepListener,
        ItemActionListener,
        UndoPopupListener {
    public final int MODE_MAIN;

    public int mViewMode;

    private boolean cancelled;

    private boolean hasPendingChange;
    private boolean hasPendingChange2;
    private boolean isMenuReady;

    private View moreIconView;

    int mFolderId;
    int mCurrentPosition;
    int mClickedPosition;
    String currentFolder;

    private int mResolverCount;

    private ArrayList<Integer> checkedPositions;

    private int contextMenuType;


    private Handler handler;
    private Runnable mPendingRunnable;
    private AnimatorSet mAnimatorSet;

    final ItemChangeListener selectionListener;


    // region state management flags
    private boolean forcedGrid;
    boolean largeMode;
    boolean isEditable;
    private boolean isLaunchingSearch;
    boolean busy;
    boolean mIsRenaming;
    // end region

    private String selectedNoteName;

    private static View sharedView = null;

    Context context;
    android.support.v4.app.p hostActivity;
    LinearLayout bottomBar;
    FileListView mFolderStatus;
    LibraryGridView gridView;
    private MainHomeFolderNaviLayout folderNaviLayout;
    FileManagerMode fileManagerMode;
    FileTreeManager browserState;

    UndoPopupWindow undoPopup;
    LibraryViewAdapter fileListAdapter;

    ViewType viewType;

    String selectedNotePath;

    SharedPreferences mPrefs;

    FileManagerCallback navigator;

    String lastPath;
    FileManagerHelper fileManagerHelper;

    MainHomeActivityType activityOrigin;

    // Rebuilds the adapter for the current folder. The grid's scroll state is saved before the
    // adapter is replaced and restored afterwards, so the user keeps their place across a reload.
    final void loadFolderContents() {
        String folderPath = this.browserState.currentPath;
        FolderList folderList = this.browserState.fileBrowser;
        if (folderList == null) {
            Logger.e("MainActionMemoFragment", "error >> folder is null");
            return;
        }
        // This must be captured before setAdapter, which would otherwise reset the scroll
        // position.
        Parcelable savedState = this.gridView.onSaveInstanceState();

        ArrayList<NoteRecord> records =
                DbManager.queryRecords(SNoteApp.getInstance(),
                        NoteSqlBuilder.buildSimpleSelection(4, new String[] { "Snote3G" }), null);
        if (records != null) {
            // The stored count is the record count minus one. For example, 3 records give 2 and an
            // empty result gives -1. A null result leaves the previous value in place.
            this.mResolverCount = (-1 + records.size());
        }
        // Special folders are always shown as a grid; the list view comes back when leaving them
        if (CoverUtils.isSpecialFolder(this.browserState.currentPath)) {
            if (this.viewType == ViewType.VIEW_TYPE_LIST) {
                this.forcedGrid = true;
                this.viewType = ViewType.VIEW_TYPE_GRID;
                setupGridView();
            }
        } else {
            if (this.forcedGrid) {
                this.forcedGrid = false;
                this.viewType = ViewType.VIEW_TYPE_LIST;
                setupGridView();
            }
        }
        // 8 is View.GONE. In mode type 22 the favorites are loaded into the same browser and the
        // folder navigation bar is hidden.
        if ((this.folderNaviLayout != null) && (this.fileManagerMode.type == 22)) {
            this.browserState.fileBrowser.loadFavorites();
            this.folderNaviLayout.setVisibility(8);
        }
        List<FileInfo> entries;
        // View mode 1 shows the bottom bar and a list filtered by mFolderId. Every other mode
        // shows all items with the bar hidden. onItemLongClick indexes the same list, so both
        // places must choose it the same way.
        if (this.mViewMode == 1) {
            this.bottomBar.setVisibility(0);
            entries = folderList.filterByType(this.mFolderId);
        } else {
            this.bottomBar.setVisibility(8);
            entries = folderList.items;
        }
        if (this.folderNaviLayout != null) {
            this.folderNaviLayout.setCurrentPath(this.browserState.currentPath);
        }
        if (entries != null) {
            countItems(entries);
            // An empty folder hides the grid. In mode type 21 this leaves the screen entirely and
            // returns before any adapter is built or lastPath is updated.
            if (entries.size() == 0) {
                this.gridView.setVisibility(8);
                if (this.fileManagerMode.type == 21) {
                    unregisterQuickConnect();
                    handleBack();
                    return;
                }
                // The action mode is turned off only at the data root, and only when the resolver
                // count is not positive.
                if ((CommonUtils.snoteDataDir.equals(folderPath)) && (this.mResolverCount <= 0)) {
                    requestActionModeUpdate(false);
                }
            } else {
                // 0 is View.VISIBLE.
                this.gridView.setVisibility(0);
                if (CommonUtils.snoteDataDir.equals(folderPath)) {
                    requestActionModeUpdate(true);
                }
            }
        }
        if ((this.fileManagerMode != null)
                && ((this.fileManagerMode.type == 7) || (this.fileManagerMode.type == 19))) {
            this.browserState.fileBrowser.hidePrivate = true;
            this.browserState.fileBrowser.reload(false);
        }
        // A fresh adapter is built on every load, so per-item check state held by the old adapter
        // is dropped here.
        this.fileListAdapter = new LibraryViewAdapter(this.context, entries, true, this.fileManagerMode);
        this.gridView.setAdapter(this.fileListAdapter);
        // The layout is applied after the adapter is set, so the adapter receives the current
        // large-mode flag.
        applyGridLayout();
        this.fileListAdapter.showAllItems = this.isEditable;
        this.fileListAdapter.selectionListener = this.mFolderStatus;
        this.fileListAdapter.clickListener = this.selectionListener;
        // The scroll state is restored only after the new adapter and layout are in place;
        // restoring earlier would be overwritten.
        this.gridView.onRestoreInstanceState(savedState);
        updateAdapterState();
        updateActionBar();
        // lastPath only advances when the method runs to the end. The early returns leave it
        // pointing at the previous folder.
        this.lastPath = this.browserState.currentPath;
    }

    // Attaches the click, long-click and context-menu listeners and pushes the mode type and
    // picker flag into the grid.
    private void setupGridView() {
        this.gridView.setVisibility(View.VISIBLE);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnCreateContextMenuListener(this);
        this.gridView.setOnItemLongClickListener(this);
        this.gridView.setOperationMode(this.fileManagerMode.type);
        this.gridView.setPickerMode(this.fileManagerMode.isSupportedType());
        this.viewType = ViewType.VIEW_TYPE_GRID;
    }

    // Chooses the large or normal dimension set. getDimension returns pixels as a float, and the
    // casts truncate any fraction.
    final void applyGridLayout() {
        int columnWidth;
        int spacing;
        int paddingLeft;
        int paddingRight;
        if (this.largeMode) {
            columnWidth = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_column_width_large);

            spacing = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_minimum_horizontal_Spacing_large);

            paddingLeft = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_padding_left_large);

            paddingRight = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_padding_Right_large);
        } else {
            columnWidth = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_column_width);
            spacing = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_minimum_horizontal_Spacing);

            paddingLeft = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_padding_left);

            paddingRight = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_padding_Right);
        }

        int paddingTop = (int)this.context.getResources()
                .getDimension(R.dimen.actionmemo_gridview_padding_top);

        this.gridView.setHorizontalSpacing(spacing);
        // Stretch mode 1 is GridView.STRETCH_SPACING. It widens the gaps between columns rather
        // than the columns themselves.
        this.gridView.setStretchMode(1);
        this.gridView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
        this.gridView.setColumnWidth(columnWidth);

        // Before layout, getNumColumns reports -1 (AUTO_FIT), so a column count is only forwarded
        // once one is known.
        int numColumns = this.gridView.getNumColumns();
        if (numColumns != -1) {
            this.gridView.setColumns(numColumns);
        }
        // The adapter is still null the first time this runs from loadFolderContents, before it is
        // assigned.
        if (this.fileListAdapter != null) {
            this.fileListAdapter.isLargeMode = this.largeMode;
        }
    }

    // Requires fileListAdapter to be set. The flags are changed first, then the adapter and
    // options menu are refreshed to reflect them.
    final void updateAdapterState() {
        if (this.fileManagerMode.isSupportedType()) {
            // Mode type 19 only hides unchecked items. Other supported modes also show the check
            // boxes.
            if (this.fileManagerMode.type == 19) {
                this.fileListAdapter.hideUnchecked = true;
            } else {
                this.fileListAdapter.hideCheckBoxes = false;
                this.fileListAdapter.hideUnchecked = false;
            }
        }
        this.fileListAdapter.notifyDataSetChanged();
        hostActivity.invalidateOptionsMenu();
    }

    // Does nothing when storage is short or a search launch is in progress.
    private void startNewMemo() {
        if ((CommonUtils.hasEnoughStorage(SNoteApp.getInstance())) && (!this.isLaunchingSearch)) {
            if (CoverUtils.isSpecialFolder(this.browserState.currentPath)) {
                // The private flag is true only when the current path equals that exact private
                // Action memo folder.
                ActionMemoLauncher.startActionMemoService(this.context,
                        "/storage/Private/SnoteData/Action memo".equals(this.browserState.currentPath));

            } else if (!mFolderStatus.isLoading()) {
                // A running long-press scale animation is cancelled and its listeners removed, so
                // its end callback cannot act on the grid while the new note is being created.
                if ((this.mAnimatorSet != null) && (this.mAnimatorSet.isRunning())) {
                    this.mAnimatorSet.cancel();
                    this.mAnimatorSet.removeAllListeners();
                    this.mAnimatorSet = null;
                }
                this.fileManagerHelper.createNoteFile(null, null, this.mFolderStatus);

                requestMenuUpdate(false);
            }
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return handleContextMenu(menuItem);
    }

    // Only sets flags and asks for a menu rebuild. The flags take effect the next time the host
    // prepares its options menu.
    private void requestMenuUpdate(boolean pendingChange) {
        this.cancelled = true;
        this.hasPendingChange = pendingChange;
        hostActivity.invalidateOptionsMenu();
    }

    // Returns true, consuming the event, in every branch except the last. That branch returns
    // false so the context menu registered in setupGridView can open.
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean consumed = true;
        String path;
        if (this.mViewMode == 1) {
            // The position indexes the same list that loadFolderContents gave the adapter,
            // filtered in view mode 1 and unfiltered otherwise.
            path = ((FileInfo) this.browserState.fileBrowser.filterByType(this.mFolderId).get(position)).path;
        } else {
            path = this.browserState.fileBrowser.items.get(position).path;
        }
        // Long presses on the private data folder and the action memo folder are ignored apart
        // from the return value.
        if (!path.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()))
                && !CommonUtils.actionMemoDir.equals(path)) {
            FeedbackPlayer.playSelect(this.context);

            if ((getResources().getBoolean(R.bool.support_selection_mode))
                    && (this.fileManagerMode.type == 0)) {
                this.mClickedPosition = position;


                // The scale-down animation starts only when the grid is not already scaled.
                // ScaleShowAnimatorListener continues the work when it finishes.
                if (!this.gridView.getScaleState()) {
                    this.mAnimatorSet = new AnimatorSet();
                    this.mAnimatorSet.playTogether(
                            ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1.0F, 0.9F }),
                            ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1.0F, 0.9F }));
                    this.mAnimatorSet.addListener(new ScaleShowAnimatorListener(this, view, position));
                    this.mAnimatorSet.setDuration(150L).start();
                }
            } else if (this.fileManagerMode.type == 21) {
                LibraryViewAdapter adapter = this.fileListAdapter;
                boolean wasChecked = false;
                // The checked array can be shorter than the list, and out-of-range positions count
                // as unchecked.
                if (position < adapter.checkedItems.length) {
                    wasChecked = adapter.checkedItems[position];
                }
                // The grid, the adapter and the visible check box are all toggled together so the
                // three stay in agreement.
                this.gridView.setItemChecked(position, wasChecked ? false : true);
                this.fileListAdapter.setItemChecked(position, wasChecked ? false : true);

                View itemView = fileListAdapter.getView(position, view, parent);
                GridViewHolder gridViewHolder = (GridViewHolder)itemView.getTag();

                gridViewHolder.checkBox.setChecked(wasChecked ? false : true);
                updateActionBar();
                // The drag is started 200 ms later by DragStartRunnable. The runnable is kept in a
                // field, and a new Handler replaces the old one on each long press.
                this.handler = new Handler();
                this.mPendingRunnable = new DragStartRunnable(this, wasChecked, position);
                this.handler.postDelayed(this.mPendingRunnable, 200L);
            } else if (!this.fileManagerMode.isSupportedType()) {
                if (!this.gridView.getProcessingAnimation()) {
                    this.contextMenuType = 0;

                    this.mCurrentPosition = position;
                    consumed = false;
                }

            }
        }

        return consumed;
    }

    // In supported modes, special folders and the private data folder cannot be clicked.
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.mClickedPosition = position;


        FileInfo userChoiceBean = null;

        if (this.fileManagerMode.isSupportedType()) {
            userChoiceBean = (FileInfo)this.fileListAdapter.getItem(position);
            if (CoverUtils.isSpecialFolder(userChoiceBean.path)) {
                return;
            }
            if (userChoiceBean.path.equals(CommonUtils.getPrivateSnoteDataDir(this.context))) {
                return;
            }
        }
        // Clicks are ignored while the long-press animation runs or the list is loading.
        if ((this.mAnimatorSet != null) && (this.mAnimatorSet.isRunning())) {
            return;
        }
        if ((this.mFolderStatus == null) || (this.mFolderStatus.isLoading())) {
            return;
        }
        // An open adapter dialog is closed before the click is handled.
        if (this.fileListAdapter.isDialogShowing()) {
            this.fileListAdapter.dismissDialog();
        }
        boolean isValidNote = false;
        if (userChoiceBean == null) {
            userChoiceBean = (FileInfo)this.fileListAdapter.getItem(position);
        }
        // A file that no longer exists shows a toast and triggers a refresh instead of opening.
        if ((userChoiceBean != null) && (!new File(userChoiceBean.path).exists())) {
            Toast.makeText(this.context, getString(
                    R.string.string_note_not_found_it_may_have_been_moved_desc), 0)
                    .show();
            refreshOnResume();
        } else {
            isValidNote = true;
        }
        if (isValidNote) {
            if (this.fileManagerMode.isSupportedType()) {
                // Favorite items are not selectable in mode types 1 and 19 when the selection-mode
                // resource is off.
                if ((userChoiceBean.favorite)
                        && ((this.fileManagerMode.type == 1)
                        || (this.fileManagerMode.type == 19))
                        && (!this.hostActivity.getResources().getBoolean(R.bool.support_selection_mode))) {
                    return;
                }
                if ((this.fileManagerMode.type == 19) && (userChoiceBean.isFolder)) {
                    // In mode type 19, a folder entry is opened only when its width is positive
                    // and differs from its height.
                    if ((userChoiceBean.width > 0) && (userChoiceBean.width != userChoiceBean.height)) {
                        openFileEntry(userChoiceBean);
                    }

                } else if (!userChoiceBean.path
                        .equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance()
                                .getApplicationContext()))) {

                    if (!CoverUtils.isSpecialFolder(userChoiceBean.path)) {
                        GridViewHolder gridViewHolder = (GridViewHolder)this.fileListAdapter.getView(position, view, adapterView).getTag();

                        boolean wasChecked = gridViewHolder.checkBox.isChecked();

                        // Picker modes toggle the check box instead of opening the item.
                        gridViewHolder.checkBox.setChecked(!wasChecked);
                        LibraryViewAdapter adapter = this.fileListAdapter;
                        // Spoken check state appended to the item's accessibility description
                        String checkState;
                        // 0 is View.VISIBLE. When the box is hidden, nothing is appended to the
                        // description.
                        if (gridViewHolder.checkBox.getVisibility() == 0) {
                            String tickBox = adapter.context.getString(R.string.ss_tick_box_t_tts);
                            if (gridViewHolder.checkBox.isChecked()) {
                                checkState = tickBox + adapter.context.getString(R.string.ss_ticked_t_tts);
                            } else {
                                checkState = tickBox + adapter.context.getString(R.string.ss_not_ticked_t_tts);
                            }
                        } else {
                            checkState = "";
                        }
                        view.setContentDescription(adapter.context
                                .getString(R.string.string_action_memo) + userChoiceBean.name + checkState);
                        FeedbackPlayer.playSelect(context);

                        updateActionBar();
                    }
                    return;
                }

            } else if ((userChoiceBean != null)
                    && (CommonUtils.isSnbFile(userChoiceBean.path))) {
                // The directory keeps the trailing slash, so "/a/b/c.snb" gives "/a/b/".
                int lastSlash = userChoiceBean.path.lastIndexOf("/") + 1;
                String directory = userChoiceBean.path.substring(0, lastSlash);
                new FileConversionController(this.context, 17,
                        userChoiceBean.path, directory, null).start();
            } else if (userChoiceBean != null) {
                if ((view instanceof SnoteCheckableFrameLayout) && (!this.fileManagerMode.isSupportedType())) {
                    ((SnoteCheckableFrameLayout)view).setChecked(false);
                }

                // The file opens after the 150 ms scale-down animation, through
                // ScaleHideAnimatorListener.
                if ((view != null) && (!this.gridView.getScaleState())) {
                    view.animate().scaleX(0.9F).scaleY(0.9F).setDuration(150L)
                            .setListener(new ScaleHideAnimatorListener(this, view, userChoiceBean));
                }
            }
        }
    }

    // Folders are navigated into and reloaded with the selection cleared. Quick notes open through
    // the service, after a password prompt when locked. Any other entry is ignored.
    private void openFileEntry(FileInfo infoItem) {
        if (infoItem.isFolder) {
            this.browserState.navigateToPath(infoItem.path);
            this.clearSelection();
            this.loadFolderContents();
        } else if ((CoverUtils.isQuickNote(infoItem.displayName))) {
            selectedNotePath = infoItem.path;
            clearSelection();
            selectedNoteName = infoItem.name;
            FileInfoHelper.getInstance();
            // Locked notes ask for the password before opening
            if (FileInfoHelper.isLocked(selectedNotePath)) {
                PasswordDialog dialog = new PasswordDialog(this.context, selectedNoteName, selectedNotePath, 0);
                dialog.callback = new FileOperationListener(FileManagerFragment.this);
                dialog.showDialog();
            } else {
                startQuickMemoService(context, selectedNotePath, null);
            }
        }
    }

    // Always returns true, because nothing here changes success.
    public static boolean startQuickMemoService(Context context, String filePath, String amhoPath) {
        boolean success = true;
        ComponentName component = new ComponentName("com.samsung.android.snote",
                "com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
        Intent intent = new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(component);
        intent.putExtra("isFromQuickMemo", true);
        if (amhoPath != null) {
            intent.putExtra("amho", amhoPath);
        }
        intent.putExtra("pathFromQuickMemo", filePath);
        // The private flag is set whenever the private data directory appears anywhere in the
        // path, not only as a prefix.
        if (CommonUtils.getPrivateSnoteDataDir(context) != null) {
            if (filePath.contains(CommonUtils.getPrivateSnoteDataDir(context))) {
                intent.putExtra("isActionMemoPrivate", true);
            }
        }
        UserManager userManager = (UserManager) context.getSystemService("user");

        // The service is started for the user found from this user's id.
        UserHandle userHandle = userManager.getUserForSerialNumber(UserHandle.myUserId());
        context.startServiceAsUser(intent, userHandle);

        return success;
    }

    // Checks or clears every position in both the grid and the adapter.
    public final void selectAll(boolean checked) {
        if (checked) {
            int count = this.gridView.getCount();
            for (int i = 0; i < count; i++) {
                this.gridView.setItemChecked(i, true);
                this.fileListAdapter.setItemChecked(i, true);
            }
            // In the data root, position 0 is always left unchecked after checking all.
            if (CommonUtils.snoteDataDir.equals(this.browserState.currentPath)) {
                this.gridView.setItemChecked(0, false);
                this.fileListAdapter.setItemChecked(0, false);
            }
        } else {
            int count = this.gridView.getCount();
            for (int i = 0; i < count; i++) {
                this.gridView.setItemChecked(i, false);
                this.fileListAdapter.setItemChecked(i, false);
            }
            if (this.checkedPositions != null) {
                this.checkedPositions.clear();
            }
            // -1 marks that no item is current after a full clear.
            this.mCurrentPosition = -1;
        }
        updateActionBar();
    }

    // Separate flags from requestMenuUpdate. They are also read on the next options-menu
    // preparation.
    private void requestActionModeUpdate(boolean pendingChange) {
        this.isMenuReady = true;
        this.hasPendingChange2 = pendingChange;
        this.hostActivity.invalidateOptionsMenu();
    }

    // Finds the framework action bar by its system id and treats child 1 as the LinearLayout that
    // holds the menu items. Nothing happens if the bar is not found.
    private void updateActionBarIcons() {
        int actionBarId = Resources.getSystem().getIdentifier("action_bar", "id", "android");
        View actionBar = this.hostActivity.findViewById(actionBarId);
        if (actionBar != null) {
            View menuContainer = ((ViewGroup)actionBar).getChildAt(1);
            // Mode types 21, 1 and 25 use the light divider and restyle ImageViews whenever any
            // children exist.
            if ((this.fileManagerMode.type == 21)
                    || (this.fileManagerMode.type == 1)
                    || (this.fileManagerMode.type == 25)) {
                if (menuContainer != null) {
                    ((LinearLayout)menuContainer)
                            .setDividerDrawable(getResources()
                                    .getDrawable(R.drawable.tw_divider_ab_holo_light));
                    menuContainer.invalidate();
                }
                if ((menuContainer != null)
                        && (((ViewGroup)menuContainer).getChildCount() > 0)) {
                    for (int k = 0; k < ((ViewGroup)menuContainer)
                            .getChildCount(); k++) {
                        View child = ((ViewGroup)menuContainer).getChildAt(k);
                        if ((child != null)
                                && ((child instanceof ImageView))) {
                            this.moreIconView = child;
                            ((ImageView)this.moreIconView)
                                    .setImageResource(R.drawable.menu_icon_more);
                        }
                    }
                } else if (this.moreIconView != null) {
                    ((ImageView)this.moreIconView).setImageResource(R.drawable.menu_icon_more);
                }
            } else {
                if (menuContainer != null) {
                    ((LinearLayout)menuContainer)
                            .setDividerDrawable(getResources()
                                    .getDrawable(R.drawable.main_menu_divider));
                    menuContainer.invalidate();
                }
                // Other modes restyle only when the container has exactly 3 children. Otherwise
                // they reuse the last icon view found.
                if ((menuContainer != null)
                        && (((ViewGroup)menuContainer).getChildCount() == 3)) {
                    for (int k = 0; k < ((ViewGroup)menuContainer)
                            .getChildCount(); k++) {
                        View child = ((ViewGroup)menuContainer).getChildAt(k);
                        if ((child != null)
                                && ((child instanceof ImageView))) {
                            this.moreIconView = child;
                            ((ImageView)this.moreIconView)
                                    .setImageResource(R.drawable.menu_icon_more);
                        }
                    }
                } else if (this.moreIconView != null) {
                    ((ImageView)this.moreIconView).setImageResource(R.drawable.menu_icon_more);
                }
            }
        }
    }

    // Enables or disables the bar and each direct child. Grandchildren are not touched.
    private void setToolbarEnabled(boolean enabled) {
        this.bottomBar.setEnabled(enabled);
        for (int i = 0; i < this.bottomBar.getChildCount(); i++) {
            this.bottomBar.getChildAt(i).setEnabled(enabled);
        }
    }


}
