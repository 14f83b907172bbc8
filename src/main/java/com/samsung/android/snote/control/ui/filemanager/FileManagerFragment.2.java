package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;

import com.samsung.android.privatemode.IPrivateModeClient;
import com.samsung.android.privatemode.PrivateModeManager;
import com.samsung.android.quickconnect.QuickConnectManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileItem;
import com.samsung.android.snote.control.core.filemanager.FileList;
import com.samsung.android.snote.control.core.filemanager.FilePathCollector;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.LoadingState;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmListener;
import com.samsung.android.snote.control.ui.filemanager.event.FileEventListener;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteTask;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.control.ui.shortcut.ShortcutCreator;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.animation.AnimationCallbacks;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public final class FileManagerFragment extends Fragment implements
        AdapterView.OnItemClickListener,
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
    private static View sCachedView = null;
    private ImageView dividerView;
    private HorizontalScrollView mNaviScrollView;
    private MainHomeFolderNaviLayout folderNaviLayout;
    private FrameLayout actionMemoLayout;
    private View emptyView;
    ArrayList<View> viewList;
    private ArrayList<Integer> selectedPositions;
    ArrayList<String> excludedFilePaths;
    ArrayList<String> selectedFilePaths;
    com.samsung.android.snote.control.core.filemanager.saveas.SaveAsNoteManager fileHelper;
    ListPopupWindow mPopupWindow;
    private boolean supportsSelectionSpinner;
    Integer[] colorIds;
    String pendingTitle;
    String pendingPath;
    String pendingName;
    MainHandler mHandler;
    UndoPopupWindow gridAdapter;
    LinearLayout bottomBar;
    Intent launchIntent;
    private ArrayList<Integer> pendingPositions;
    ActionMemoHelper actionMemoHelper;
    ArrayList<Integer> checkedPositions2;
    String currentFileName;
    private ActionBar actionBar;
    FileTreeManager browserState;
    SharedPreferences mPrefs = null;

    public final int MODE_MAIN = 0;
    public final int MODE_PICK = 1;

    public int mViewMode = 0;

    ListPopupWindow mSpinnerPopup;

    private com.samsung.android.snote.control.ui.commom.SetupWizardPrefs commonHelper;
    ViewType viewType;

    private int mResolverCount = 0;

    QuickConnectManager.QuickConnectListener quickConnectListener = null;

    QuickConnectManager quickConnectManager = null;

    LibraryViewAdapter fileListAdapter = null;

    private AnimatorSet mAnimatorSet = null;

    private boolean cancelled = false;

    private boolean isMenuReady = false;

    private boolean isDragging = false;

    boolean isEditable = true;

    int lastDeleteResult = 0;

    private String mLastQuery = null;

    /**
     * Folder opened on creation instead of the default data folder, when set.
     */
    String initialPath = null;

    ProgressDialog mProgressDialog = null;

    int mFolderId = 0;

    private FileDbObserver dragDropHelper = null;

    boolean mIsRenaming = false;

    private DeleteTask deleteTask = null;
    FileManagerHelper dialogHelper2;
    private FileActivityResultHandler activityResultHandler;
    private boolean isLaunchingSearch = false;
    boolean busy = false;
    private final List<WeakReference<View>> mPendingViews = new ArrayList<WeakReference<View>>();
    String cropOutPath = null;
    private long lastClickTime = 0L;
    private ShortcutCreator dialogHelper = null;

    int currentPosition = -1;
    FileActionHandler contextMenuHelper;
    LibraryGridView gridView;
    boolean hasSelection = false;
    boolean isMultiSelect = false;
    Context context;
    FragmentActivity hostActivity;
    FileType fileManagerMode;
    MainHomeActivityType activityOrigin;
    IBinder mPrivateClientToken = null;
    IPrivateModeClient mPrivateClient = null;
    PrivateModeManager privateModeManager = null;
    String selectedPath = null;

    private Handler handler = null;
    private Runnable mPendingRunnable = null;
    private BroadcastReceiver mStorageReceiver = new DialogRefreshReceiver(this);
    private BroadcastReceiver deleteEmptyReceiver = new EmptyMemoReceiver(this);
    private AnimationCallbacks deleteProgressHandler = new FileListCallback(this);
    private final View.OnClickListener clickListener = new ColorClickListener(this);
    final ItemCallback itemCallback = new FragmentItemCallback(this);
    private final FileEventListener mEventHandler = new FileEventHandler(this);

    /**
     * Gathers the checked items and hands their paths to shareSelectedFiles(). Checked positions
     * index the same list the grid shows: the items of color mFolderId in MODE_PICK, otherwise all
     * items. If the two drift apart, get() picks the wrong item or throws.
     */
    static void collectSelectedFiles(FileManagerFragment fragment) {
        FileList fileList = fragment.browserState.fileList;
        List<FileItem> items = fragment.mViewMode == 1
                ? fileList.getItemsByColor(fragment.mFolderId) : fileList.items;
        ArrayList<FileItem> selectedItems = new ArrayList<>();
        ArrayList<Integer> positions = fragment.getCheckedPositions();
        fragment.selectedFilePaths = new ArrayList<>();
        fragment.excludedFilePaths = new ArrayList<>();
        // Each position must lie within the chosen list. An empty selection gives empty path
        // lists.
        for (Integer position : positions) {
            selectedItems.add(items.get(position.intValue()));
        }
        int count = FilePathCollector.collectPaths(fragment.selectedFilePaths, fragment.excludedFilePaths,
                selectedItems);
        // Sharing goes ahead when at least one path was collected, or when collectPaths reports no
        // count. It is skipped only when the count is positive and no path came back.
        if (fragment.selectedFilePaths.size() != 0 || count <= 0) {
            fragment.selectedFilePaths = fragment.selectedFilePaths;
            fragment.shareSelectedFiles();
        }
    }

    /**
     * Switches the grid between color view and main view. Visible rows are faded out through a
     * bitmap snapshot laid over the grid. The real grid is rebuilt behind it.
     */
    static void animateSortChange(FileManagerFragment fragment) {
        Logger.trace("devtrace", "fasdf");
        List<FileItem> items;
        if (fragment.mViewMode == 1) {
            // The color selection bar is shown only in MODE_PICK.
            fragment.bottomBar.setVisibility(View.VISIBLE);
            items = fragment.browserState.fileList.getItemsByColor(fragment.mFolderId);
            fragment.gridView.setSortTypeColor(true);
        } else {
            fragment.bottomBar.setVisibility(View.GONE);
            items = fragment.browserState.fileList.items;
            fragment.gridView.setSortTypeColor(false);
        }
        int size = items.size();
        // The adapter gets the new items before the snapshot is taken. The snapshot therefore
        // shows the grid as it is drawn at that moment.
        fragment.setFileItems(items);
        ImageView snapshotView;
        // With no items there is nothing to animate: the grid is hidden and no snapshot is made.
        if (size == 0) {
            fragment.gridView.setVisibility(View.GONE);
            snapshotView = null;
        } else {
            // Overlay a snapshot of the grid so that it can be animated away
            fragment.gridView.setVisibility(View.VISIBLE);
            snapshotView = new ImageView(fragment.context);
            // The drawing cache must be enabled and built before getDrawingCache() returns the
            // grid bitmap used for the overlay.
            fragment.gridView.setDrawingCacheEnabled(true);
            fragment.gridView.buildDrawingCache();
            snapshotView.setBackgroundColor(fragment.getResources()
                    .getColor(R.color.filemanager_main_background_color));
            snapshotView.setImageBitmap(fragment.gridView.getDrawingCache());
            snapshotView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            ((ViewGroup) fragment.gridView.getParent()).addView(snapshotView);
            snapshotView.setVisibility(View.VISIBLE);
            // In main view the overlay is pushed down by the color-view top margin. The parent is
            // cast to FrameLayout params here, so the grid's parent must be a FrameLayout.
            if (fragment.mViewMode != 1) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snapshotView.getLayoutParams();
                layoutParams.topMargin = (int) fragment.context.getResources()
                        .getDimension(R.dimen.actionmemo_gridview_margin_top_colorview);
                snapshotView.setLayoutParams(layoutParams);
            }
        }
        Animation animation = AnimationUtils.loadAnimation(fragment.context,
                R.anim.filemanager_library_grid_hide_ani);
        animation.setAnimationListener(new HideAnimationListener(fragment));
        // SortChangeRunnable is posted with the animation's own duration, so it runs once the hide
        // animation has played. When size is 0, neither the animation nor the runnable starts.
        if (size != 0) {
            snapshotView.startAnimation(animation);
            new Handler().postDelayed(new SortChangeRunnable(fragment), animation.getDuration());
        }
    }

    /**
     * Closes any showing progress dialog, then acts on the finished job type. The dialog is
     * dismissed first so a refresh never runs under a stale dialog.
     */
    static void finishProgress(FileManagerFragment fragment, int type) {
        if (fragment.mProgressDialog != null && fragment.mProgressDialog.isShowing()) {
            fragment.mProgressDialog.dismiss();
            fragment.mProgressDialog = null;
        }
        switch (type) {
            // Type 100 resets the shared LoadingState before refreshing. Clearing and marking it
            // not loading lets refreshFileList() load again instead of waiting on the old state.
            case 100:
                {
                    Logger.debug("MainActionMemoFragment", "PROGRESS_DIALOG_REFRESHING");
                    LoadingState.clear();
                    LoadingState.setLoading(false);
                    fragment.refreshFileList();
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Shows a determinate, non-cancelable progress bar counting up to max. A back press cannot
     * dismiss it; only finishProgress() does.
     */
    static void showProgressDialog(FileManagerFragment fragment, int max) {
        fragment.mProgressDialog = new ProgressDialog(fragment.context);
        fragment.mProgressDialog.setCancelable(false);
        fragment.mProgressDialog.setMessage(fragment.context.getText(R.string.string_loading_dot_dot_dot));
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL, needed for the number format below.
        fragment.mProgressDialog.setProgressStyle(1);
        // Shows progress as "current/max", e.g. "3/10" after three of ten steps.
        fragment.mProgressDialog.setProgressNumberFormat("%d/%d");
        fragment.mProgressDialog.setIndeterminate(false);
        fragment.mProgressDialog.setProgress(0);
        fragment.mProgressDialog.setMax(max);
        fragment.mProgressDialog.show();
    }

    /**
     * Sends the checked files through an sconnect START intent, then always leaves the screen
     * through onBackPressed(). It leaves even when nothing was sent or the guards fail.
     */
    static void shareViaSConnect(FileManagerFragment fragment) {
        // currentPosition starts at -1, so the share is skipped until an item has been chosen.
        if (fragment.currentPosition >= 0 && fragment.browserState != null && fragment.contextMenuHelper != null) {
            if (fragment.mViewMode == 1) {
                fragment.browserState.fileList.getItemsByColor(fragment.mFolderId).get(fragment.currentPosition);
            } else {
                fragment.browserState.fileList.items.get(fragment.currentPosition);
            }
            ArrayList<Integer> positions = fragment.getCheckedPositions();
            ArrayList<String> paths = new ArrayList<>();
            String currentPath = fragment.browserState.currentPath;
            // Files contribute their own paths right away. Folders are collected and expanded in
            // one call against the current path, so folder contents are added after all plain
            // files.
            if (!positions.isEmpty()) {
                ArrayList<FileItem> folderItems = new ArrayList<>();
                for (Integer position : positions) {
                    int index = position;
                    FileItem item;
                    if (fragment.mViewMode == 1) {
                        item = (FileItem) fragment.browserState.fileList.getItemsByColor(fragment.mFolderId)
                                .get(index);
                    } else {
                        item = fragment.browserState.fileList.items.get(index);
                    }
                    if (item.isFolder) {
                        folderItems.add(item);
                        continue;
                    }
                    paths.addAll(FileTreeManager.getFilePaths(item));
                }
                if (!folderItems.isEmpty()) {
                    paths.addAll(FileTreeManager.getFolderFilePaths(currentPath, folderItems));
                }
                folderItems.clear();
            }
            ArrayList<Uri> uris = toUriList(paths);
            // resolveActivity() keeps startActivity() from being called when no activity handles
            // the action. The catch still covers one going away in between.
            if (uris != null) {
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.sconnect.START");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                if (intent.resolveActivity(fragment.context.getPackageManager()) != null) {
                    try {
                        fragment.context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        fragment.hostActivity.onBackPressed();
    }

    /**
     * Safe to call repeatedly. The manager is fetched once, and the listener is created and
     * registered only the first time. If the "quickconnect" system service is missing, the
     * listener is created but never registered.
     */
    static void registerQuickConnect(FileManagerFragment fragment) {
        if (fragment.quickConnectManager == null) {
            fragment.quickConnectManager = (QuickConnectManager) fragment.getActivity()
                    .getSystemService("quickconnect");
        }
        if (fragment.quickConnectListener == null) {
            fragment.quickConnectListener = new QuickConnectCallback(fragment);
            if (fragment.quickConnectManager != null && fragment.quickConnectListener != null) {
                Logger.info("MainActionMemoFragment", "MainActionMemoFragment QuickConnectManager register");
                fragment.quickConnectManager.registerListener(fragment.quickConnectListener);
            }
        }
    }

    /**
     * Defaults to mode type 0 opened from the main home screen. Callers may change fileManagerMode
     * and activityOrigin before onCreate, which reuses an existing fileManagerMode.
     */
    public FileManagerFragment() {
        context = getActivity();
        hostActivity = getActivity();
        if (fileManagerMode == null) {
            fileManagerMode = new FileType();
            Logger.info("MainActionMemoFragment", "MainActionMemoFragment new OperationMode(mode)");
        }
        fileManagerMode.type = 0;
        activityOrigin = MainHomeActivityType.ACTIVITY_MAINHOME;
    }

    /**
     * Returns the folder currently browsed, or null before onCreate and after onDestroy, when
     * browserState is unset.
     */
    public final String isDialogShowing() {
        if (browserState != null) {
            return browserState.currentPath;
        }
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        context = getActivity();
        hostActivity = getActivity();
        actionBar = hostActivity.getActionBar();
        this.fileHelper = new com.samsung.android.snote.control.core.filemanager.saveas.SaveAsNoteManager(context);
        CommonUtils.init(context);
        supportsSelectionSpinner = context.getResources().getBoolean(R.bool.support_selection_mode_using_spinner);
        mPopupWindow = new ListPopupWindow(context);
        IntentFilter filter = new IntentFilter("com.samsung.android.snote.RefreshActionmemo");
        // Both receivers are registered on the application context. onDestroy must unregister them
        // on that same context, or unregisterReceiver throws.
        getActivity().getApplicationContext().registerReceiver(this.mStorageReceiver, filter);
        filter = new IntentFilter("com.samsung.android.snote.DeleteEmptyMemo");
        getActivity().getApplicationContext().registerReceiver(this.deleteEmptyReceiver, filter);
        Logger.info("MainActionMemoFragment", "MainActionMemoFragment onCreate()");
// initialize data
        this.commonHelper = new com.samsung.android.snote.control.ui.commom.SetupWizardPrefs(context);
        if (fileManagerMode == null) {
            fileManagerMode = new FileType();
        }
        this.browserState = new FileTreeManager(getActivity());
        launchIntent = getActivity().getIntent();
        // initialPath, when set before onCreate, replaces the default data folder as the first
        // folder opened.
        if (null != this.initialPath) {
            this.browserState.openFolder(this.initialPath);
        } else {
            this.browserState.openFolder(CommonUtils.snoteDataDir);
        }
        this.mHandler = new MainHandler(this);
        this.mPrefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        this.viewList = new ArrayList<View>();
        setHasOptionsMenu(true);
        // A rename requested before creation is started here, with action 17 on position 0.
        if (this.mIsRenaming) {
            startActionForItem(17, 0);
        }
        // Undo is set up only when supported and opened from main home. onCreateView applies the
        // same condition before building the undo popup, and onPause relies on it before
        // dismissing that popup.
        if (UndoManager.isSupportsUndo() && activityOrigin == MainHomeActivityType.ACTIVITY_MAINHOME) {
            UndoManager.init(context);
        }
        // The helpers below are built once and share mEventHandler, so their events reach this
        // fragment. Each is released in onDestroy.
        final Context context = this.context;
        final FragmentActivity activity = this.hostActivity;
        if (this.contextMenuHelper == null) {
            this.contextMenuHelper = new FileActionHandler(context, activity);
            this.contextMenuHelper.eventListener = this.mEventHandler;
        }
        if (this.activityResultHandler == null) {
            this.activityResultHandler = new FileActivityResultHandler(context, activity);
            this.activityResultHandler.eventListener = this.mEventHandler;
        }
        if (this.dialogHelper2 == null) {
            this.dialogHelper2 = new FileManagerHelper(context, activity);
            this.dialogHelper2.eventListener = this.mEventHandler;
        }
        // Sort types 1, 5, 9 and 13 open in MODE_PICK, where items are filtered by the saved color
        // mFolderId. Any other value, including the default 4, opens MODE_MAIN.
        int sortType = this.mPrefs.getInt("am_sort_type", 4);
        if (sortType == 1 || sortType == 5 || sortType == 9 || sortType == 13) {
            mViewMode = MODE_PICK;
            mFolderId = this.mPrefs.getInt("am_sort_color", 0);
        } else {
            mViewMode = MODE_MAIN;
        }
        if (this.checkedPositions2 == null) {
            this.checkedPositions2 = new ArrayList<Integer>();
        }
        // Copies the color theme resource ids into colorIds in array order. A missing entry
        // becomes 0. The TypedArray is recycled right after, so it must not be read later.
        TypedArray ta = context.getResources().obtainTypedArray(R.array.actionmemo_color_picker_theme);
        this.colorIds = new Integer[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            this.colorIds[i] = Integer.valueOf(ta.getResourceId(i, 0));
        }
        ta.recycle();

        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        Logger.info("MainActionMemoFragment", "MainActionMemoFragment onDestroy()");
        // The grid must still exist here. It is cleared further down, after the context menu
        // registration is removed.
        unregisterForContextMenu(this.gridView);
        // These match the two registrations in onCreate. Unregistering a receiver twice, or one
        // never registered, throws.
        getActivity().getApplicationContext().unregisterReceiver(this.mStorageReceiver);
        getActivity().getApplicationContext().unregisterReceiver(this.deleteEmptyReceiver);
        super.onDestroy();
        if (this.emptyView != null) {
            ((ImageView) this.emptyView).setImageResource(R.drawable.menu_icon_more);
        }
        if (fileListAdapter != null) {
            this.fileListAdapter.clear();
            this.fileListAdapter = null;
        }
        // Views are recycled both before and after the handler is dropped. The helpers are
        // released last, after the fields they might use are cleared.
        this.recycleViews();
        if (this.mHandler != null) {
            this.mHandler = null;
        }
        this.recycleViews();
        this.commonHelper = null;
        this.gridView = null;
        this.context = null;
        this.hostActivity = null;
        this.browserState = null;
        if (this.contextMenuHelper != null) {
            this.contextMenuHelper.release();
            this.contextMenuHelper = null;
        }
        if (this.activityResultHandler != null) {
            this.activityResultHandler.release();
            this.activityResultHandler = null;
        }
        if (this.dialogHelper2 != null) {
            this.dialogHelper2.release();
            this.dialogHelper2 = null;
        }
    }

    @Override
    public final void onPause() {
        Logger.info("MainActionMemoFragment", "MainActionMemoFragment onPause()");
        // The list popup is dismissed only for mode types 21, 1 and 25. Other modes leave it open.
        if (fileManagerMode.type == 21
                || fileManagerMode.type == 1
                || fileManagerMode.type == 25) {
            mPopupWindow.dismiss();
        }


        if (mSpinnerPopup != null) {
            mSpinnerPopup.dismiss();
        }

        // A running animator is cancelled and stripped of listeners, so no end callback reaches a
        // paused fragment.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
            mAnimatorSet.removeAllListeners();
            mAnimatorSet = null;
        }
        // Assumes onCreateView has already set gridView.
        this.gridView.setDragListener(null);
        if (this.dragDropHelper != null) {
            this.dragDropHelper.unregister();
            this.dragDropHelper = null;
        }
        if (this.dialogHelper != null) {
            ShortcutCreator.clearInputFocus();
        }
        // gridAdapter exists only under the undo condition checked in onCreateView. It is
        // dismissed only while the popup is started.
        if (UndoManager.isSupportsUndo() && UndoManager.isUndoPopupStarted()) {
            this.gridAdapter.dismiss();
        }
        // Quick connect stays registered in mode type 21 and is dropped for every other mode.
        if (this.fileManagerMode.type != 21) {
            unregisterQuickConnect();
        }
        super.onPause();
    }

    /*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.info("MainActionMemoFragment", "MainActionMemoFragment onCreateView()");
        View view = inflater.inflate(R.layout.action_memo_home, null);
        this.actionMemoLayout = (FrameLayout) view
                .findViewById(R.id.layout_action_memo);
        this.gridView = (LibraryGridView) view.findViewById(R.id.action_memo_gridView);
        this.bottomBar = (LinearLayout) view.findViewById(R.id.color_selection_layout);
        if (actionBar != null) {
// Show the Up button in the action bar.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE
                    | ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // folderNaviLayout survives view recreation, so the existing instance is attached to each
        // new container.
        FrameLayout directoryLayout = (MainHomeFolderNaviLayout) view
                .findViewById(R.id.foldernavi_include_layout);
        // In MODE_PICK the color buttons and the grid's color sort state are applied before the
        // first layout.
        if (mViewMode == MODE_PICK) {
            updateColorThemeButtons();
            this.gridView.setSortTypeColor(true);
        }

        if (this.folderNaviLayout == null) {
            this.folderNaviLayout = new MainHomeFolderNaviLayout(this.context);
        }
        directoryLayout.addView(this.folderNaviLayout);
        this.dividerView = (ImageView) this.folderNaviLayout
                .findViewById(R.id.filemanager_library_divider);

        this.mNaviScrollView = (HorizontalScrollView) this.folderNaviLayout
                .findViewById(R.id.foldernavigation_scrollview);
        switch (fileManagerMode.type) {
            case 21:
                if (this.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar)) {
                    setupSelectionActionBar();
                }
                break;
            default:
                break;

        }

        // On devices without a permanent menu key, this sets ViewConfiguration's private
        // sHasPermanentMenuKey to false, so the action bar draws an overflow button. Any failure
        // is only printed, and the view is still built.
        if (!CommonUtils.hasPermanentMenuKey2(context)) {
            try {
                ViewConfiguration config = ViewConfiguration.get(context);
                Field menuKeyField = ViewConfiguration.class
                        .getDeclaredField("sHasPermanentMenuKey");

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
        this.browserState.listener = new PasteResultListener(this);
        this.gridView.layoutModeListener = new LayoutModeListener(this);
        this.gridView.setOnMoveCompletedListener(this.deleteProgressHandler);


        if (CommonUtils.isSpenSupported()) {
            gridView.setEnableDragBlock(true);
            gridView.setEnableOnclickInMultiSelectMode(false);
            gridView.setTwMultiSelectedListener(new MultiSelectListener(this));

        }

        this.folderNaviLayout.setOnFolderNaviItemListener(new FolderNaviListener(this));

        this.gridView.setOnGetViewForScaleDownListener(new ItemViewProvider(this));
        this.gridView.setOnItemSelectedListener(this);
        this.gridView.setOnLibraryDragAndDropListener(this);

        // Every child of the color bar shares one click listener, which works out the chosen color
        // from the view.
        if (this.bottomBar != null) {
            for (int i = 0; i < this.bottomBar.getChildCount(); i++) {
                View colorBtnRoot = this.bottomBar.getChildAt(i);
                colorBtnRoot.setOnClickListener(this.clickListener);
            }
        }

        this.registerForContextMenu(this.gridView);
        this.gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutReadyListener(this));
        this.gridView.setOnScrollListener(new com.d.a.b.a.j(
                com.d.a.b.f.a(), false, true));
        // Only a weak reference is kept, so the list never holds the view tree alive after it is
        // gone.
        this.mPendingViews.add(new WeakReference<View>(view));
        // Same condition as the undo setup in onCreate. Without it gridAdapter stays null.
        if (UndoManager.isSupportsUndo() && activityOrigin == MainHomeActivityType.ACTIVITY_MAINHOME) {
            View popup = inflater.inflate(R.layout.filemanager_undo_popupwindow, null);
            this.gridAdapter = new UndoPopupWindow(this.gridView, popup);
            this.gridAdapter.listener = this;
        }
        this.gridView.setIsActionMemo(true);
        return view;
    }

    @Override
    public final void onDestroyView() {
        Logger.info("MainActionMemoFragment", "MainActionMemoFragment onDestroyView()");
        // Resets the widget-launch flag on the activity intent, so a recreated view does not see
        // it as true again.
        if (this.launchIntent != null) {
            this.launchIntent.putExtra("from_widget",
                    false);
        }
        resetActionBar(actionBar);
        super.onDestroyView();

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info("MainActionMemoFragment", "MainActionMemoFragment onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
// setup gridview
        ViewType gridViewType = ViewType.VIEW_TYPE_GRID;
        // Order matters. The grid is configured and laid out before the folder contents are loaded
        // into it and its margins are set.
        this.setupGridView();
        this.applyGridLayout();
        this.loadFolderContents();
        updateGridMargin();
        switch (fileManagerMode.type) {
            case 1:
                if (!this.getResources().getBoolean(R.bool.support_selection_mode)) {
                    isEditable = false;
                }
                // Type 1 enters picker state only when an adapter exists. Selecting everything
                // depends on selection mode being supported.
                if (fileListAdapter != null) {
                    enterPickerMode2();
                    fileListAdapter.showAllItems = isEditable;
                }
                this.updateActionBar();
                if (fileListAdapter != null) {
                    updateAdapterState();
                }
                break;
            case 2:
            case 3:
            case 17:
            case 18:
                enterPickerMode2();
                updateActionBar();
                updateAdapterState();
                break;
            case 19:
                // Type 19 records the folder open at this moment in mLastQuery.
                this.mLastQuery = this.browserState.currentPath;
                enterPickerMode2();
                this.updateActionBar();
                updateAdapterState();
                break;
            case 21:
                this.enterPickerMode2();
                this.updateActionBar();
                this.updateAdapterState();
                break;
            default:
                break;

        }
        // The grid is told the final mode type and picker state after any mode-specific setup
        // above.
        this.gridView.setOperationMode(this.fileManagerMode.type);
        this.gridView.setPickerMode(this.fileManagerMode.isSupportedType());
    }
}
