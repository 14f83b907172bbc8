package com.samsung.android.snote.control.ui.filemanager;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import com.samsung.android.privatemode.PrivateModeManager;
import com.samsung.android.quickconnect.QuickConnectManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.sound.FeedbackPlayer;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmListener;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteTask;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ValidFragment")
public final class FileManagerFragment extends Fragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
        PopupMenu.OnMenuItemClickListener, OnFolderChangedListener,
        FileDbListener, SortConfirmListener, DeleteCallback,
        ResultListener, ChangeOrderListener, DeleteListener, StepListener,
        ItemActionListener, UndoPopupListener {
    public final int MODE_MAIN;
    public int mViewMode;
    int mFolderId;
    boolean mIsDirty;
    LibraryGridView gridView;
    LibraryViewAdapter fileListAdapter;
    FileManagerCallback navigator;
    private boolean deferRefresh;
    private String lastPath;
    Context context;
    com.samsung.android.snote.control.core.filemanager.FileTreeManager browserState;
    private com.samsung.android.snote.view.filemanager.NoItemView contentView;
    Intent launchIntent;
    IBinder mPrivateClientToken;
    boolean allSelected;
    private boolean useSelectionButton;
    private boolean cancelled;
    private ArrayList<Integer> selectedPositions;
    String currentFolder;
    private int mResolverCount;
    ArrayList<String> filePaths2;
    ArrayList<String> fileNames;
    String mLastQuery;
    FragmentActivity hostActivity;
    com.samsung.android.snote.control.core.filemanager.FileType fileManagerMode;
    LinearLayout bottomBar;
    MainHomeActivityType activityOrigin;
    QuickConnectManager quickConnectManager;
    SharedPreferences mPrefs;
    PrivateModeManager privateModeManager;
    com.samsung.android.snote.view.filemanager.UndoPopupWindow gridAdapter;
    private static View sharedView = null;
    ArrayList<View> visibleViews;
    private Button mActionButton;
    private ActionBar actionBar;
    private DeleteTask deleteTask;
    com.samsung.android.snote.control.ui.filemanager.dialog.PasteConflictDialog contentAdapter;
    boolean busy;
    QuickConnectManager.QuickConnectListener quickConnectListener;
    String baseFolder;
    com.samsung.android.snote.control.core.filemanager.FilePasteTask currentTask;

    /**
     * Does nothing until an action bar is set. The options menu is invalidated both before and
     * after the title is rebuilt.
     */
    public final void updateActionBar() {
        if (this.actionBar != null) {
            ActionBar bar = this.actionBar;
            // Modes 21, 1 and 25 use the selection theme and a cleared background. All other modes
            // get a solid colour and a reset bar.
            boolean isDetail = (fileManagerMode.type == 21) || (fileManagerMode.type == 1) || (fileManagerMode.type == 25);
            if (isDetail) {
                hostActivity.setTheme(R.style.CustomSelectionTheme);
                bar.setBackgroundDrawable(null);
            } else {
                bar.setBackgroundDrawable(new ColorDrawable(0xFFF6F5EF));
            }
            if (!((fileManagerMode.type == 21) || (fileManagerMode.type == 1) || (fileManagerMode.type == 25))) {
                resetActionBar(bar);
            }
            if (fileManagerMode.type != 21) {
                this.actionBar.setDisplayShowTitleEnabled(true);
            }
            // The "all" title is shown only while mIsDirty is false. Later branches may overwrite
            // it.
            if (!mIsDirty) {
                this.actionBar.setTitle(context.getString(R.string.string_all));
            }
            hostActivity.invalidateOptionsMenu();
            int lastIndexOf = browserState.currentPath.lastIndexOf("/");
            // At the data root the up affordance is hidden. A supported mode turns it back on
            // below.
            if (browserState.currentPath.equals(CommonUtils.snoteDataDir)) {
                this.actionBar.setDisplayHomeAsUpEnabled(false);
                this.actionBar.setHomeButtonEnabled(false);
            } else {
                this.actionBar.setDisplayHomeAsUpEnabled(true);
                this.actionBar.setHomeButtonEnabled(true);
            }
            this.actionBar.setDisplayShowTitleEnabled(true);
            // Supported (selection) modes disable the bottom toolbar and reset select-all. Other
            // modes enable the toolbar.
            if (fileManagerMode.isSupportedType()) {
                allSelected = false;
                if (bottomBar != null) {
                    setToolbarEnabled(false);
                }
                this.actionBar.setCustomView(null);
                this.actionBar.setHomeButtonEnabled(true);
                this.actionBar.setDisplayHomeAsUpEnabled(true);
                if (hostActivity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar)
                        && fileManagerMode.type != 21 && fileManagerMode.type != 23
                        && fileManagerMode.type != 1 && fileManagerMode.type != 25) {
                    this.actionBar.setDisplayShowCustomEnabled(false);
                }
                int selectedCount = getCheckedCount();
                if (fileManagerMode.type == 21) {
                    // With the select-all bar, mode 21 hides the home and title parts and shows
                    // the count in a custom view. Which control gets the count depends on
                    // useSelectionButton.
                    if (hostActivity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar)) {
                        this.actionBar.setDisplayHomeAsUpEnabled(false);
                        this.actionBar.setHomeButtonEnabled(false);
                        this.actionBar.setDisplayShowHomeEnabled(false);
                        this.actionBar.setDisplayShowTitleEnabled(false);
                        setupSelectionActionBar();
                        boolean checked = useSelectionButton;
                        if (checked) {
                            // The singular string is used only for a count of exactly one outside
                            // China, Hong Kong and Taiwan.
                            if (selectedCount == 1 && !CommonUtils.isChina() && !CommonUtils.isHongKongOrTaiwan()) {
                                mActionButton.setText(R.string.string_1_selected);
                            } else {
                                mActionButton.setText(hostActivity.getString(R.string.string_pd_selected, Integer.valueOf(selectedCount)));
                            }
                            updateSelectAllMenu(selectedCount);
                            return;
                        } else {
                            updateSelectedCountText(selectedCount);
                            if (selectedCount == getSelectableCount()) {
                                setSelectAllChecked(true);
                                return;
                            }
                            return;
                        }
                    }
                    this.actionBar.setDisplayShowTitleEnabled(true);
                    if (selectedCount == 1 && !CommonUtils.isChina() && !CommonUtils.isHongKongOrTaiwan()) {
                        this.actionBar.setTitle(R.string.string_1_selected);
                        return;
                    } else {
                        this.actionBar.setTitle(hostActivity.getString(R.string.string_pd_selected, Integer.valueOf(selectedCount)));
                        return;
                    }
                } else if (fileManagerMode.type == 1) {
                    updateActionBarTitle(selectedCount);
                    return;
                } else if (fileManagerMode.type == 23) {
                    if (hostActivity.getResources().getBoolean(R.bool.tablet_config)) {
                        this.actionBar.setDisplayShowTitleEnabled(true);
                        this.actionBar.setTitle(R.string.string_remove_from_favourites);
                        return;
                    }
                    if (hostActivity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar)) {
                        this.actionBar.setDisplayHomeAsUpEnabled(false);
                        this.actionBar.setHomeButtonEnabled(false);
                        this.actionBar.setDisplayShowHomeEnabled(false);
                        this.actionBar.setDisplayShowTitleEnabled(false);
                        setupSelectionActionBar();
                        boolean checked = useSelectionButton;
                        if (checked) {
                            if (selectedCount == 1 && !CommonUtils.isChina() && !CommonUtils.isHongKongOrTaiwan()) {
                                mActionButton.setText(R.string.string_1_selected);
                            } else {
                                mActionButton.setText(hostActivity.getString(R.string.string_pd_selected, Integer.valueOf(selectedCount)));
                            }
                            updateSelectAllMenu(selectedCount);
                            return;
                        } else {
                            updateSelectedCountText(selectedCount);
                            if (selectedCount == getSelectableCount()) {
                                setSelectAllChecked(true);
                                return;
                            }
                            return;
                        }
                    } else if (hostActivity.getResources().getBoolean(R.bool.support_selection_mode)) {
                        this.actionBar.setDisplayShowTitleEnabled(true);
                        if (selectedCount == 1 && !CommonUtils.isChina() && !CommonUtils.isHongKongOrTaiwan()) {
                            this.actionBar.setTitle(R.string.string_1_selected);
                            return;
                        } else {
                            this.actionBar.setTitle(hostActivity.getString(R.string.string_pd_selected, Integer.valueOf(selectedCount)));
                            return;
                        }
                    } else {
                        this.actionBar.setDisplayShowTitleEnabled(false);
                        return;
                    }
                } else if (fileManagerMode.type == 25) {
                    updateActionBarTitleForSave(selectedCount);
                    return;
                } else if (selectedCount == 1) {
                    if (!hostActivity.getResources().getBoolean(R.bool.tablet_config) && !hostActivity.getResources().getBoolean(R.bool.support_selection_mode)) {
                        this.actionBar.setDisplayShowTitleEnabled(false);
                        return;
                    }
                    this.actionBar.setDisplayShowTitleEnabled(true);
                    if (CommonUtils.isChina()) {
                        this.actionBar.setTitle(hostActivity.getString(R.string.string_pd_selected, Integer.valueOf(selectedCount)));
                        return;
                    } else {
                        this.actionBar.setTitle(R.string.string_1_selected);
                        return;
                    }
                } else if (selectedCount > 1) {
                    if (!hostActivity.getResources().getBoolean(R.bool.tablet_config)
                            && !hostActivity.getResources().getBoolean(R.bool.support_selection_mode)) {
                        this.actionBar.setDisplayShowTitleEnabled(false);
                        return;
                    } else {
                        this.actionBar.setDisplayShowTitleEnabled(true);
                        this.actionBar.setTitle(hostActivity.getString(R.string.string_pd_selected, Integer.valueOf(selectedCount)));
                        return;
                    }
                } else {
                    // With nothing selected, the title names the pending action on tablets only.
                    // Unknown modes show the folder name followed by the file count in the bracket
                    // strings.
                    switch (fileManagerMode.type) {
                        case 1:
                            updateActionBarTitle(selectedCount);
                            break;
                        case 2:
                            if (hostActivity.getResources().getBoolean(R.bool.tablet_config)) {
                                this.actionBar.setDisplayShowTitleEnabled(true);
                                this.actionBar.setTitle(R.string.string_copy);
                                break;
                            } else {
                                this.actionBar.setDisplayShowTitleEnabled(false);
                                break;
                            }
                        case 3:
                        case 17:
                        case 18:
                            if (hostActivity.getResources().getBoolean(R.bool.tablet_config)) {
                                this.actionBar.setDisplayShowTitleEnabled(true);
                                this.actionBar.setTitle(R.string.string_move);
                                break;
                            } else {
                                this.actionBar.setDisplayShowTitleEnabled(false);
                                break;
                            }
                        case 19:
                            if (hostActivity.getResources().getBoolean(R.bool.tablet_config)) {
                                this.actionBar.setDisplayShowTitleEnabled(true);
                                this.actionBar.setTitle(R.string.string_share_via);
                                break;
                            } else {
                                this.actionBar.setDisplayShowTitleEnabled(false);
                                break;
                            }
                        case 25:
                            updateActionBarTitleForSave(selectedCount);
                            break;
                        default:
                            ActionBar bar2 = hostActivity.getActionBar();
                            if (bar2 != null) {
                                bar2.setTitle(browserState.currentPath.substring(lastIndexOf + 1)
                                        + hostActivity.getString(R.string.string_symbol_mopen)
                                        + browserState.fileBrowser.getFileCount()
                                        + hostActivity.getString(R.string.string_symbol_mclose));
                            }
                            break;
                    }
                }
            } else {
                if (bottomBar != null) {
                    setToolbarEnabled(true);
                }
                switch (fileManagerMode.type) {
                    case 0:
                        if (mIsDirty) {
                            this.actionBar.setTitle(R.string.string_s_note);
                            break;
                        }
                        break;
                    case 22:
                        this.actionBar.setTitle(R.string.string_favourites);
                        this.actionBar.setDisplayHomeAsUpEnabled(true);
                        break;
                    default:
                        ActionBar bar3 = this.actionBar;
                        bar3.setTitle(browserState.currentPath.substring(lastIndexOf + 1)
                                + getString(R.string.string_symbol_mopen)
                                + browserState.fileBrowser.getFileCount()
                                + getString(R.string.string_symbol_mclose));
                        break;
                }
            }
            hostActivity.invalidateOptionsMenu();
        }
    }

    /**
     * Hides any custom view and applies display options 12 before turning the custom view off
     * explicitly.
     */
    private static void resetActionBar(ActionBar bar) {
        if (bar.getCustomView() != null) {
            bar.getCustomView().setVisibility(4);
        }
        bar.setDisplayOptions(12);
        bar.setDisplayShowCustomEnabled(false);
    }

    /**
     * With no visible views, removal happens at once. Otherwise every view fades to transparent
     * over 500 ms, and only the last view's animation carries the end listener.
     */
    private void fadeOutItems(ArrayList<Integer> positions) {
        View view = null;
        if (visibleViews.size() == 0) {
            removeItemsAndRefresh(positions);
        } else {
            Iterator<View> iterator = visibleViews.iterator();
            while (iterator.hasNext()) {
                view = iterator.next();
                view.animate().alpha(0.0f).setDuration(500).setStartDelay(0);
            }
            // The view stays null only when the list was empty, which the branch above already
            // handles.
            if (view != null) {
                view.animate().setListener(new AnimationEndListener(this, view, positions, visibleViews));
            }
        }
    }

    /**
     * Keeps only positions currently on screen and maps each one to its child index. Example:
     * position 12 with first visible 10 gives child 2.
     */
    private void collectVisibleViews(ArrayList<Integer> positions) {
        for (Integer integer : positions) {
            int firstVisible = gridView.getFirstVisiblePosition();
            int lastVisible = gridView.getLastVisiblePosition();
            if (integer >= firstVisible && integer <= lastVisible) {
                int index = integer - firstVisible;
                visibleViews.add(gridView.getChildAt(index));
            }
        }
    }

    private void removeItemsAndRefresh(ArrayList<Integer> positions) {
        if (browserState == null) {
            return;
        }
        browserState.fileBrowser.refresh(false);
        List<com.samsung.android.snote.control.core.filemanager.FileInfo> items;
        if (mViewMode == 1) {
            items = browserState.fileBrowser.filterByType(mFolderId);
        } else {
            items = browserState.fileBrowser.items;
        }
        // In the picker launched from main home, a leading entry for the private data directory is
        // removed from the freshly refreshed list. This happens only when the list is non-empty
        // and its first path matches.
        boolean removeFirst = activityOrigin == MainHomeActivityType.ACTIVITY_MAINHOME_PICKER;
        if (removeFirst) {
            removeFirst = items.size() > 0;
        }
        if (removeFirst) {
            removeFirst = items.get(0).path.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()));
        }
        if (removeFirst) {
            items.remove(0);
        }
        // Favourites mode reloads favourites after the refresh and before the adapter receives its
        // items.
        if (fileManagerMode.type == 22) {
            browserState.fileBrowser.loadFavorites();
        }
        // The adapter gets the filtered list in view mode 1 and the full item list otherwise.
        if (mViewMode == 1) {
            fileListAdapter.setItems(browserState.fileBrowser.filterByType(mFolderId));
        } else {
            fileListAdapter.setItems(browserState.fileBrowser.items);
        }
        boolean hasAnimation;
        if (positions == null) {
            hasAnimation = false;
        } else {
            gridView.setProcessingAnimation(true);
            fileListAdapter.selectionMode = true;
            // -1 marks a removed slot; other entries count how many removed slots precede them
            ArrayList<Integer> offsets = new ArrayList<>();
            int count = fileListAdapter.getCount();
            int removedCount = positions.size();
            int totalCount = count + removedCount;
            for (int i = 0; i < totalCount; i++) {
                offsets.add(0);
            }
            // Positions at or beyond the table size are ignored, so a stale position cannot throw
            // here.
            for (Integer pos : positions) {
                if (pos < offsets.size()) {
                    offsets.set(pos, -1);
                }
            }
            int size = offsets.size();
            boolean updated = false;
            // Each surviving slot is raised by one for every removed slot before it. Example:
            // removing {1,3} from 7 slots gives [0,-1,1,-1,2,2,2].
            for (int i = 0; i < size; i++) {
                if (offsets.get(i) == -1) {
                    for (int j = i + 1; j < size; j++) {
                        if (offsets.get(j) != -1) {
                            offsets.set(j, offsets.get(j) + 1);
                            updated = true;
                        }
                    }
                }
            }
            // Removed slots are dropped from the back so earlier indices stay valid. This leaves
            // one shift value per surviving item, e.g. [0,1,2,2,2].
            if (updated) {
                for (int i = offsets.size() - 1; i >= 0; i--) {
                    if (offsets.get(i) == -1) {
                        offsets.remove(i);
                    }
                }
                gridView.startReorderAnimation(offsets);
                gridView.requestLayout();
                hasAnimation = true;
            } else {
                gridView.setProcessingAnimation(false);
                hasAnimation = false;
            }
        }
        // Without an animation the picker mode is rebuilt and the folder reloaded right away. When
        // an animation runs, this work is not done here.
        if (!hasAnimation) {
            MediaRefresher.refreshMedia(context, null);
            // In modes 1 and 21 the method returns after reloading and never reaches the delete
            // confirmation below. An undo session is started first when undo is supported.
            if (fileManagerMode.type == 1 || fileManagerMode.type == 21) {
                if (browserState != null && UndoManager.isSupportsUndo()) {
                    UndoManager.startUndo();
                }
                exitPickerMode();
                enterPickerMode();
                loadFolderContents();
                return;
            }
            exitPickerMode();
            enterPickerMode();
            loadFolderContents();
        }
        // Supported (selection) modes and a deferred refresh stop here, so the delete confirmation
        // is only shown from plain browsing.
        if (fileManagerMode.isSupportedType() || deferRefresh) {
            return;
        }
        if (UndoManager.isSupportsUndo()) {
            UndoManager.startUndo();
        }
        showDeleteConfirm();
    }

    /**
     * The refresh runs on a named background thread. Any UI work it triggers must be posted back
     * by RefreshRunnable.
     */
    private void startDeleteProgress(com.samsung.android.snote.control.core.common.DeleteSource source) {
        new Thread(new RefreshRunnable(this, source), "THREAD_FM_DELETE_PROGRESS").start();
    }

    /**
     * Clipboard entries whose files no longer exist are dropped before pasting. The loop runs
     * backwards so removal does not skip entries.
     */
    final void reloadFileList(boolean flag1, boolean flag2, boolean flag3, String folderPath, boolean refreshPending) {
        List<String> clipboardPaths = browserState.clipboardPaths;
        for (int index = clipboardPaths.size() - 1; index >= 0; index--) {
            if (!new File(clipboardPaths.get(index)).exists()) {
                clipboardPaths.remove(index);
            }
        }
        browserState.refreshPending = refreshPending;
        // A private-mode client token routes the paste through the private mode manager. The
        // resulting task is kept in currentTask.
        if (mPrivateClientToken != null) {
            currentTask = browserState.pasteWithPrivateMode(flag1, flag2, flag3, folderPath, privateModeManager);
        } else {
            currentTask = browserState.paste(flag1, flag2, flag3, folderPath);
        }
    }

    /**
     * Does nothing when no item is checked. Checked positions index into the same list the adapter
     * shows, filtered in view mode 1.
     */
    private void moveSelectedFiles() {
        ArrayList<Integer> positions = getCheckedPositions();
        if (positions.size() > 0) {
            com.samsung.android.snote.control.core.filemanager.FolderList folder = browserState.fileBrowser;
            List<com.samsung.android.snote.control.core.filemanager.FileInfo> items = mViewMode == 1
                    ? folder.filterByType(mFolderId) : folder.items;
            ArrayList<com.samsung.android.snote.control.core.filemanager.FileInfo> selectedFiles = new ArrayList<>();
            for (Integer pos : positions) {
                selectedFiles.add(items.get(pos));
            }
            switch (fileManagerMode.type) {
                // Secret moves (17) and restores (18) only fill the clipboard and update the
                // count, and they stay in the current mode.
                case 17:
                    browserState.setClipboardWithNames(selectedFiles, com.samsung.android.snote.control.core.filemanager.PasteType.PASTE_TYPE_MOVE_TO_SECRET);
                    browserState.updateCount();
                    return;
                case 18:
                    browserState.setClipboardWithNames(selectedFiles, com.samsung.android.snote.control.core.filemanager.PasteType.PASTE_TYPE_RESTORE_FROM_SECRET);
                    browserState.updateCount();
                    return;
                default:
                    // A plain move fills the clipboard and switches to mode 5. It then clears the
                    // selection and turns off checkboxes, so a target folder can be chosen by
                    // tapping.
                    browserState.setClipboardWithNames(selectedFiles, com.samsung.android.snote.control.core.filemanager.PasteType.PASTE_TYPE_MOVE);
                    fileManagerMode.type = 5;
                    clearSelection();
                    gridView.setOnItemLongClickListener(this);
                    gridView.setOnTouchListener(null);
                    fileListAdapter.checkable = false;
                    updateAdapterState();
                    return;
            }
        }
    }

    @Override
    public final void onDelete(com.samsung.android.snote.control.core.common.FileUiCommand command) {
        deleteTask = null;
        switch (command) {
            case eUC_File_CheckedFileDelete_Confirm:
            case eUC_File_ContextFileDelete_Confirm:
                gridView.clearChoices();
                // The trash flag is cleared whenever undo is supported, so useTrash is true only
                // without undo.
                boolean useTrash = true;
                if (UndoManager.isSupportsUndo()) {
                    useTrash = false;
                }
                deleteTask = new DeleteTask(context, filePaths2, fileNames, useTrash);
                deleteTask.listener = this;
                deleteTask.execute();
                break;
            case eUC_File_CheckedFileDelete_Cancel:
            case eUC_File_ContextFileDelete_Cancel:
                handleBack();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFinished(boolean success) {
        List<com.samsung.android.snote.control.core.filemanager.FileInfo> items;
        if (success) {
            com.samsung.android.snote.control.core.filemanager.FolderList folder = browserState.fileBrowser;
            items = mViewMode == 1 ? folder.filterByType(mFolderId) : folder.items;
            fileListAdapter.setItems(items);
            hostActivity.invalidateOptionsMenu();
            // A stored value of 4 or more counts as descending. Example: 7 / 4 = 1 means
            // descending, 3 / 4 = 0 means ascending. The default of 4 reads as descending.
            int isDescending = mPrefs.getInt("am_sort_type", 4) / 4 > 0 ? 1 : 0;
            SharedPreferences.Editor editor = mPrefs.edit();
            if (isDescending == 0) {
                if (mViewMode == 1) {
                    editor.putInt("am_sort_type", 9);
                } else {
                    editor.putInt("am_sort_type", 3);
                }
            } else {
                if (mViewMode == 1) {
                    editor.putInt("am_sort_type", 13);
                } else {
                    editor.putInt("am_sort_type", 7);
                }
            }
            editor.commit();
        }
        // Feedback, adapter refresh and the picker mode reset happen whether or not the reorder
        // succeeded.
        FeedbackPlayer.playArrangeNotes(context);
        fileListAdapter.notifyDataSetChanged();
        gridView.refreshItems();
        exitPickerMode();
        enterPickerMode();
    }

    /**
     * In share mode (19), back moves up one folder until it reaches either the data root or
     * lastPath. Only then is lastPath cleared and the list refreshed. This method always returns
     * false.
     */
    final boolean handleBack() {
        if (fileManagerMode.type == 19) {
            if (!browserState.currentPath.equals(CommonUtils.snoteDataDir)
                    && lastPath != null && !browserState.currentPath.equals(lastPath)) {
                clearSelection();
                browserState.navigateUp();
                loadFolderContents();
                return false;
            }
            lastPath = null;
        }
        if (fileManagerMode.type == 21) {
            gridView.refreshItems();
        }
        refreshList();
        return false;
    }

    /**
     * Returns true when the caller should handle back itself. In this version that means
     * favourites mode, the data root, or navigation-initiated back.
     */
    public final boolean navigateUp(boolean fromNavigation) {
        boolean result = false;
        if (fileManagerMode.type == 21) {
            unregisterQuickConnect();
        }
        if (browserState == null || browserState.currentPath == null) {
            return false;
        }
        SharedPreferences.Editor editor = mPrefs.edit();

        // Favourites mode stores the flag and returns before any path handling. Every other mode
        // clears the flag.
        boolean isFavoritePath = fileManagerMode.type == 22;
        if (isFavoritePath) {
            editor.putBoolean("IsFavoriteMode", true);
            editor.commit();
            return true;
        }
        editor.putBoolean("IsFavoriteMode", false);
        editor.commit();

        String home = CommonUtils.snoteDataDir;
        boolean atHome = browserState.currentPath.equals(home);
        // Mode 14 rebuilds the grid and reloads in place, and returns false.
        if (fileManagerMode.type == 14) {
            setupGridView();
            enterPickerMode();
            loadFolderContents();
        } else if (fileManagerMode.isSupportedType()) {
            result = handleBack();
        } else if (atHome || fromNavigation) {
            result = true;
        } else if (launchIntent.getBooleanExtra("from_widget", false)) {
            launchIntent.putExtra("from_widget", false);
            Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity.finish");
            intent.putExtra("finish_from_widget", true);
            context.sendBroadcast(intent);
        } else if ("/storage/Private/SnoteData/Action memo".equals(browserState.currentPath)) {
            // The parent is taken from currentFolder, not from currentPath. Without a "/" in
            // currentFolder, substring would throw.
            int lastIndex = currentFolder.lastIndexOf("/");
            String parentPath = currentFolder.substring(0, lastIndex);
            navigator.onPathSelected(parentPath);
        } else {
            navigator.refresh();
        }
        return result;
    }
}
