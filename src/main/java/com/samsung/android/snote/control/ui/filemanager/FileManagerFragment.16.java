package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.common.PathUtils;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileManagerState;
import com.samsung.android.snote.control.core.filemanager.SelectionFilter;
import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.core.resolver.NoteResolver;
import com.samsung.android.snote.control.core.resolver.SelectionBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteRecord;
import com.samsung.android.snote.control.core.init.MultiWindowUtils;
import com.samsung.android.snote.control.ui.dialog.PasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.actionmode.ActionModeCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.LockDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.NameDialog;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.control.ui.popup.PopupHelper;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ValidFragment")
public final class FileManagerFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener, com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener, com.samsung.android.snote.control.core.filemanager.FileDbListener, com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback, com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener, com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener, DeleteListener, StepListener, com.samsung.android.snote.view.filemanager.ItemActionListener, com.samsung.android.snote.view.filemanager.UndoPopupListener {
    /**
     * Static so the dimmed drop target is shared across instances; every path that clears it
     * restores full alpha first.
     */
    private static View dimmedView = null;
    private RelativeLayout rootLayout;
    LibraryGridView gridView;
    LibraryListView listView;
    com.samsung.android.snote.control.core.common.ViewType viewType;
    ArrayList<View> alphaViews;
    private ArrayList<Integer> selectedPositions;
    ArrayList<String> filePaths;
    ArrayList<String> fileNames;
    int mSelectedCount;
    boolean isLargeThumbnail;
    int currentPosition;
    private boolean mIsLoading;
    OptionsPopup optionsPopup;
    FileOperator fileOperator;
    com.samsung.android.snote.control.ui.filemanager.dialog.LockDialog copyTask;
    private PasswordDialog deleteTask;
    NameDialog nameDialog;
    private int mScrollPosition;
    boolean hasSingleSelection;
    com.samsung.android.snote.control.core.filemanager.FileTreeManager fileManager;
    boolean editMode;
    MainHomeFolderNaviLayout folderNaviLayout;
    ActionModeCallback actionModeCallback;
    com.samsung.android.snote.view.filemanager.UndoPopupWindow libraryView;
    private ActionBar actionBar;
    private boolean actionBarVisible;
    com.samsung.android.snote.view.filemanager.NoItemView bottomBar;
    private ImageView iconView;
    private android.widget.HorizontalScrollView scrollView;
    FileListAdapter adapter = null;
    private AnimatorSet animator = null;
    private boolean suppressMenuUpdate = false;
    private boolean isRestoring = false;
    int scrollOffset = 0;
    private int quickNoteCount = 0;
    private String lastFolderPath = null;
    private String currentFolderPath = null;
    private boolean isNavigating = false;
    private final List<WeakReference<View>> viewRefs = new ArrayList<>();
    private PopupHelper popupHelper = null;
    boolean isBusy = false;
    private Handler delayHandler = null;
    private Runnable delayedAction = null;
    Boolean isMultiSelect = false;
    final SelectionListener mFileListener = new DelayedSelectCallback(this);
    FileManagerState appState;
    Context context;
    FragmentActivity activity;
    MainHomeActivityType launchSource;

    /**
     * Reloads the current folder, closes dialogs whose item no longer exists and updates the list or grid.
     */
    public final void refreshFileList() {
        if (this.appState.type == 21 || this.appState.type == 1) {
            clearSelection();
        }
        this.fileManager.fileBrowser.refresh(true);
        if (this.appState.type == 22) {
            this.fileManager.fileBrowser.loadFavorites();
        }
        // quickNoteCount keeps its previous value when the query returns null.
        ArrayList<NoteRecord> quickNotes = NoteResolver.query(SNoteApp.getInstance(),
                SelectionBuilder.build(20, new String[]{"Quick Note"}), (String) null);
        if (quickNotes != null) {
            this.quickNoteCount = quickNotes.size();
        }
        // The bounds check keeps getItem from running on a stale position after the folder content
        // has shrunk.
        if (this.adapter != null && this.adapter.getCount() > 0 && this.currentPosition >= 0 && this.currentPosition < this.adapter.getCount()) {
            FileInfo item = (FileInfo) this.adapter.getItem(this.currentPosition);
            // When the item behind currentPosition is gone, every dialog or popup that may act on
            // it is dismissed.
            if (!new File(item.path).exists()) {
                if (this.deleteTask != null && this.deleteTask.isShowing()) {
                    this.deleteTask.dismiss();
                }
                if (this.copyTask != null && this.copyTask.isShowing()) {
                    this.copyTask.dismiss();
                }
                if (DialogHolder.dialog != null && DialogHolder.dialog.isShowing()) {
                    DialogHolder.dialog.dismiss();
                }
                if (this.nameDialog != null && this.nameDialog.isShowing()) {
                    this.nameDialog.dismiss();
                }
                // popupHelper only guards the call; the popup dismissed is the static
                // PopupHelper.current.
                if (this.popupHelper != null && PopupHelper.current.isShowing()) {
                    PopupHelper.current.dismiss();
                }
                if (this.optionsPopup.popup != null && this.optionsPopup.isShowing()) {
                    this.optionsPopup.dismiss();
                }
            }
        }
        updateSearchView();
        // With an empty folder both views are hidden; the menu is turned off only when the current
        // path is the root path.
        if (this.fileManager.fileBrowser.items.size() == 0) {
            this.gridView.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
            if (this.fileManager.currentPath.equals(this.fileManager.rootPath)) {
                requestMenuUpdate(false);
            }
        } else {
            if (this.viewType == ViewType.VIEW_TYPE_GRID) {
                this.gridView.setVisibility(View.VISIBLE);
            } else {
                this.listView.setVisibility(View.VISIBLE);
            }
            // suppressMenuUpdate stops the menu from being turned back on while it is set.
            if (!this.suppressMenuUpdate) {
                requestMenuUpdate(true);
            }
        }
        if (this.adapter != null) {
            this.adapter.setItems(this.fileManager.fileBrowser.items);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads the current folder unless an item animation is running, falling back to the data folder
     * when the current folder is unavailable.
     */
    public final void updateRefreshData() {
        // The whole reload is skipped while the visible view is running an item animation, so the
        // list is not replaced mid-animation.
        if (this.gridView != null && this.listView != null && (this.viewType == ViewType.VIEW_TYPE_GRID
                ? !this.gridView.getProcessingAnimation() : !this.listView.getProcessingAnimation())) {
            Logger.d("MainHomeLibraryFragment", "updateRefreshData start ");
            // A private path is left when private mode is off, and a missing folder is left too;
            // both fall back to the data folder before the reload.
            if (!CommonUtils.isPrivateModeEnabled(this.context) && CommonUtils.isPrivatePath(this.context, this.fileManager.currentPath)) {
                setupViewListeners();
                this.fileManager.changeDirectory(CommonUtils.snoteDataDir);
            }
            if (!new File(this.fileManager.currentPath).exists()) {
                setupViewListeners();
                this.fileManager.changeDirectory(CommonUtils.snoteDataDir);
            }
            this.fileManager.fileBrowser.refresh(true);
            loadFolderContents();
            Logger.d("MainHomeLibraryFragment", "updateRefreshData end ");
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Resets selection state and clears checked items in the attached adapter.
     */
    private void resetSelection() {
        if (this.viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_GRID) {
            this.gridView.clearChoices();
        } else if (this.viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_LIST) {
            this.listView.clearChoices();
        }
        this.adapter.clearCheckedItems();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Returns the checked positions that may be acted on in the current mode.
     */
    ArrayList<Integer> getCheckedPositions() {
        ArrayList<Integer> list = new ArrayList<>();
        SparseBooleanArray checkedItemPositions;
        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            checkedItemPositions = this.gridView.getCheckedItemPositions();
        } else {
            checkedItemPositions = this.listView.getCheckedItemPositions();
        }
        String reservedPath = CommonUtils.getReservedFolderPath(this.context);
        if (checkedItemPositions != null && this.fileManager.fileBrowser.items.size() != 0) {
            int size = checkedItemPositions.size();
            List<FileInfo> items = this.fileManager.fileBrowser.items;
            for (int i = 0; i < size; i++) {
                // Checked positions can outlast the folder list after a refresh, so keys past the
                // end of items are skipped.
                if (checkedItemPositions.keyAt(i) < items.size()) {
                    FileInfo item = items.get(checkedItemPositions.keyAt(i));
                    // The reserved folder is never returned, by its configured path or by
                    // PathUtils, whatever the mode.
                    if (!item.path.equals(reservedPath) && !PathUtils.isReservedPath(item.path)
                            && checkedItemPositions.valueAt(i)) {
                        // In state 1 the exclusion filter applies only when the selection-mode
                        // resource is off; with it on every checked item passes.
                        if (this.appState.type == 1) {
                            if (!getResources().getBoolean(R.bool.support_selection_mode)) {
                                SelectionFilter.getInstance();
                                if (!SelectionFilter.isExcluded(item)) {
                                    list.add(Integer.valueOf(checkedItemPositions.keyAt(i)));
                                }
                            } else {
                                list.add(Integer.valueOf(checkedItemPositions.keyAt(i)));
                            }
                        } else if (this.appState.type == 19) {
                            // In state 19 locked items are left out, and a folder counts only when
                            // it has children that are not all locked.
                            if (!item.locked && !item.path.equals(reservedPath)) {
                                if (item.isFolder) {
                                    // An empty folder, or one whose children are all locked, is
                                    // never returned in this state.
                                    if (item.childCount > 0 && item.childCount != item.lockedChildCount) {
                                        list.add(Integer.valueOf(checkedItemPositions.keyAt(i)));
                                    }
                                } else {
                                    list.add(Integer.valueOf(checkedItemPositions.keyAt(i)));
                                }
                            }
                        } else {
                            list.add(Integer.valueOf(checkedItemPositions.keyAt(i)));
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Counts after the same filtering, so reserved, excluded or locked items are never included.
     */
    private int getCheckedCount() {
        return getCheckedPositions().size();
    }

    /**
     * Enters picker mode: suppresses the folder navigator, switches the list or grid to multiple-choice selection,
     * marks unselectable items, and registers the selection listener.
     */
    final void enterPickerMode() {
        this.folderNaviLayout.setDisable(true);
        if (this.viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_GRID) {
            this.gridView.clearChoices();
            // Long press stays active for picker states 2 and 3; the grid gets this fragment as
            // listener while the list gets itself.
            if (this.appState.type == 2 || this.appState.type == 3) {
                this.gridView.setOnItemLongClickListener(this);
            } else {
                this.gridView.setOnItemLongClickListener(null);
            }
            // Choice mode 2 is multiple choice, so several items can be checked at once.
            this.gridView.setChoiceMode(2);
            this.gridView.setOperationMode(21);
            this.gridView.setUnSelectableItemsPos(getPrivateItemPositions());
            this.gridView.setSoundEffectsEnabled(false);
            this.gridView.setPickerMode(true);
        } else {
            this.listView.clearChoices();
            if (this.appState.type == 2 || this.appState.type == 3) {
                this.listView.setOnItemLongClickListener(this.listView);
            } else {
                this.listView.setOnItemLongClickListener(null);
            }
            this.listView.setChoiceMode(2);
            this.listView.setOperationMode(21);
            this.listView.setSoundEffectsEnabled(false);
            this.listView.setUnSelectableItemsPos(getPrivateItemPositions());
        }
        // States 21 and 23 take long press on this fragment with no context menu, and reload the
        // adapter from the current folder.
        if (this.appState.type == 21 || this.appState.type == 23) {
            if (this.viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_GRID) {
                this.gridView.setOnItemLongClickListener(this);
                this.gridView.setOnCreateContextMenuListener(null);
            } else {
                this.listView.setOnItemLongClickListener(this);
                this.listView.setOnCreateContextMenuListener(null);
            }
            com.samsung.android.snote.control.core.filemanager.FolderList folderList = this.fileManager.fileBrowser;
            this.adapter.setItems(folderList.items);
            this.adapter.notifyDataSetChanged();
        }
        // Selection changes go through mFileListener from here on.
        this.adapter.selectionListener = this.mFileListener;
        this.actionModeCallback.setEmptyState(true);
    }

    /**
     * Exits picker mode: restores selectability and sound effects, reloads the folder when required,
     * and shows the undo popup if one is pending.
     */
    final void exitPickerMode() {
        this.folderNaviLayout.setDisable(false);
        this.adapter.selectionLocked = false;
        this.isMultiSelect = false;
        if (this.viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_GRID) {
            this.gridView.setUnSelectableItemsPos(null);
            this.gridView.setProcessingAnimation(false);
            this.gridView.setSoundEffectsEnabled(true);
        } else {
            this.listView.setUnSelectableItemsPos(null);
            this.listView.setProcessingAnimation(false);
            this.listView.setSoundEffectsEnabled(true);
        }
        // A reload runs in private mode when the current folder is either data folder, or when the
        // browser reports a hide flag; consumeHideFlag is only called when the private checks
        // fail.
        if (CommonUtils.isPrivateModeEnabled(this.context) && "/storage/Private/SnoteData".equals(this.fileManager.currentPath)
                || CommonUtils.isPrivateModeEnabled(this.context) && CommonUtils.snoteDataDir.equals(fileManager.currentPath)
                || this.fileManager.fileBrowser.consumeHideFlag()) {
            fileManager.fileBrowser.refresh(false);
            loadFolderContents();
        }
        // The undo popup is offered after the reload so it shows over the refreshed listing.
        showPendingPopup();
        this.actionModeCallback.setEmptyState(false);
        // isBusy is released last, after the picker state and views are restored.
        this.isBusy = false;
    }

    public final void setCurrentFolder(String folder) {
        // A private folder is only stored while private mode is on; otherwise the data folder is
        // stored instead.
        if (CommonUtils.isPrivateModeEnabled(SNoteApp.getInstance()) || !CommonUtils.isPrivatePath(SNoteApp.getInstance(), folder)) {
            this.currentFolderPath = folder;
        } else {
            this.currentFolderPath = CommonUtils.snoteDataDir;
        }
    }

    public final String getCurrentFolderPath() {
        if (this.fileManager != null) {
            return this.fileManager.currentPath;
        }
        return null;
    }

    private void setPickedPosition(Integer position) {
        this.mSelectedCount = position;
    }

    @Override
    public final void onPrepare() {
        CommonUtils.lockOrientation(this.context);
    }

    @Override
    public final void onFinish() {
        CommonUtils.setAutoOrientation(this.context);
    }

    @Override
    public final void onFolderChanged(String strUri) {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.fileOperator.syncFiles();
        }
    }

    @Override
    public final void onItemMoved(int startPosition, int endPosition) {
        boolean flag;
        View targetView;

        // An end position of -1 ends the hover, so any folder dimmed earlier goes back to full
        // opacity.
        if (endPosition == -1) {
            if (dimmedView != null) {
                restoreViewAlpha(dimmedView);
                dimmedView = null;
            }
            return;
        }
        if (startPosition == endPosition) {
            return;
        }
        // Only one view is dimmed at a time: the previous target is restored before a new one may
        // be dimmed.
        if (dimmedView != null) {
            restoreViewAlpha(dimmedView);
            dimmedView = null;
        }

        FileInfo item = fileManager.fileBrowser.items.get(endPosition);
        if (item.isFolder) {
            flag = false;
            if (viewType == ViewType.VIEW_TYPE_GRID) {
                // getChildAt takes an index among visible children, so the first visible position
                // is subtracted; an off-screen target gives null and nothing is dimmed.
                targetView = gridView.getChildAt(endPosition - gridView.getFirstVisiblePosition());
            } else if (viewType == ViewType.VIEW_TYPE_LIST) {
                targetView = listView.getChildAt(endPosition - listView.getFirstVisiblePosition());
            } else {
                targetView = null;
            }
            // A folder that is itself part of the checked selection is not dimmed as a drop
            // target.
            for (Object obj : getCheckedPositions()) {
                if (((Integer) obj).intValue() == endPosition) {
                    flag = true;
                }
            }
            if (targetView != null && !flag) {
                dimmedView = targetView;
                // Duration 0 makes the alpha change at once instead of animating.
                targetView.animate().alpha(0.5f).setDuration(0);
            }
        }
    }

    @Override
    public final void onItemSwapped(int startPosition, int endPosition) {
        // A drop onto no item or back onto its start position in state 2 reloads the current
        // folder so the view returns to its normal state.
        if (endPosition == -1 || startPosition == endPosition) {
            if (appState.type == 2) {
                openFolder(fileManager.currentPath);
            }
            return;
        }
        // -2 returns without any reload, unlike -1.
        if (endPosition == -2) {
            return;
        }
        FileInfo item = fileManager.fileBrowser.items.get(endPosition);

        if (item.isFolder) {
            View targetView = null;

            if (viewType == ViewType.VIEW_TYPE_GRID) {
                targetView = gridView.getChildAt(endPosition - gridView.getFirstVisiblePosition());
            } else if (viewType == ViewType.VIEW_TYPE_LIST) {
                targetView = listView.getChildAt(endPosition - listView.getFirstVisiblePosition());
            }
            if (targetView != null) {
                restoreViewAlpha(targetView);
            }
            // Dropping onto a folder restores its alpha first and then opens it.
            openFolder(fileManager.fileBrowser.items.get(endPosition).path);
        } else if (appState.type == 2) {
            openFolder(fileManager.currentPath);
        }
    }

    @Override
    public final int getItemOffset(int position) {
        // The item is checked before counting, so the returned count includes it.
        setItemChecked(position, true);
        int checkedCount = getCheckedPositions().size();
        refreshSelectionUi();
        return checkedCount;
    }

    @Override
    public final void onDragStart() {
        if (dimmedView != null) {
            restoreViewAlpha(dimmedView);
            dimmedView = null;
        }
    }

    @Override
    public final void onDragEnd() {
        // Both handler and runnable must be set for the pending action to be removed; both are
        // then cleared so a later drag starts with none queued.
        if (this.delayHandler != null && this.delayedAction != null) {
            this.delayHandler.removeCallbacks(this.delayedAction);
            this.delayHandler = null;
            this.delayedAction = null;
        }
    }

    private static void restoreViewAlpha(View v) {
        v.animate().alpha(1.0f).setDuration(0);
    }

    /**
     * Opens the given folder.
     */
    private void openFolder(String path) {
        if (appState.type == 2) {
            clearPickerState();
        } else if (appState.type == 3 || appState.type == 21) {
            resetActionBar();
        }
        navigateTo(false, false, false, path, false);
    }

    @Override
    public final void onChanged(String strUri) {
        if (strUri != null && strUri.length() != 0) {
            // The refresh is skipped when the update came from this window's own zone, so a change
            // made here does not reload twice.
            if (!Integer.toString(MultiWindowUtils.getZoneInfo(getActivity())).equals(strUri)) {
                Logger.d("MainHomeLibraryFragment", "Folder refresh : DB Update Zone :" + strUri + " Updated App Zone : " + MultiWindowUtils.getZoneInfo(getActivity()));
                refreshFileList();
            } else {
                Logger.d("MainHomeLibraryFragment", "Folder doesn't refresh : DB Update Zone :" + strUri + " Updated App Zone : " + MultiWindowUtils.getZoneInfo(getActivity()));
            }
        } else {
            Logger.d("MainHomeLibraryFragment", "strUri is null");
        }
    }

    @Override
    public final void onDeleted(ArrayList<String> deletedPaths, boolean z) {
        com.samsung.android.snote.control.core.sound.FeedbackPlayer.playAddDelete(this.context);
        this.mIsLoading = z;
        List<FileInfo> folderItems = this.fileManager.fileBrowser.items;
        ArrayList<Integer> arrayList = new ArrayList<>();
        // Positions are collected only when loading is off or undo is unsupported; otherwise
        // removeItems receives an empty list.
        if (!this.mIsLoading || !com.samsung.android.snote.control.core.filemanager.UndoManager.isSupportsUndo()) {
            Iterator<FileInfo> itemsIterator = folderItems.iterator();
            int itemIndex = 0;
            while (itemsIterator.hasNext()) {
                FileInfo fileInfo = itemsIterator.next();
                Iterator<String> deletedPathIterator = deletedPaths.iterator();
                while (deletedPathIterator.hasNext()) {
                    String deletedPath = deletedPathIterator.next();
                    // Each folder item matches at most one deleted path; the inner loop stops at
                    // the first match, so duplicate deleted paths add a position once.
                    if (fileInfo.path.equals(deletedPath)) {
                        arrayList.add(itemIndex);
                        break;
                    }
                }
                itemIndex++;
            }
            // These positions are kept so that onUndo can later work out how far the surviving
            // items shift.
            this.selectedPositions = arrayList;
            this.alphaViews.clear();
            applySelectedPositions(arrayList);
        }
        removeItems(arrayList);
        // The database is told about every deleted path, including paths not present in the
        // current folder listing.
        CommonUtils.notifyDbDeletedList(this.context, deletedPaths);
    }

    @Override
    public final void onDeleteCount(int localDeletedCount) {
        if (com.samsung.android.snote.control.core.filemanager.UndoManager.isSupportsUndo()) {
            com.samsung.android.snote.control.core.filemanager.UndoManager.setUndoIndex(localDeletedCount);
        }
    }

    public final void navigateUp(boolean hasTarget) {
        // With a target and at the data folder the current folder is only reloaded; without a
        // target and in a private path or state 17 the view returns to the data folder.
        if (hasTarget && fileManager.currentPath.equals(CommonUtils.snoteDataDir)) {
            setupViewListeners();
            fileManager.fileBrowser.refresh(false);
            loadFolderContents();
        } else if (!hasTarget && (CommonUtils.isPrivatePath(this.context, this.fileManager.currentPath) || this.appState.type == 17)) {
            // The picker activity is also sent back before the directory change.
            if (this.launchSource == com.samsung.android.snote.control.core.common.MainHomeActivityType.ACTIVITY_MAINHOME_PICKER) {
                this.getActivity().onBackPressed();
            }
            this.fileManager.changeDirectory(CommonUtils.snoteDataDir);
            setupViewListeners();
            this.fileManager.fileBrowser.refresh(false);
            loadFolderContents();
        }
    }

    /**
     * Handles search key presses (KeyEvent.KEYCODE_SEARCH) to launch the search activity outside of picker modes.
     */
    public final boolean onSearchKey(KeyEvent event) {
        boolean result = true;
        boolean hwKey = KeyEvent.KEYCODE_SEARCH == event.getKeyCode();
        // isNavigating is set on the first accepted press, so later search keys are ignored while
        // it stays set.
        if (!hwKey || appState.type == 1 || appState.type == 2 || appState.type == 3 || appState.type == 19 || appState.type == 21 || isNavigating) {
            result = false;
        } else {
            this.isNavigating = true;
            Intent searchIntent = new Intent("com.samsung.android.snote.control.ui.filemanager.search.SearchActivity");
            // The activity is started only when some component resolves the intent; the catch
            // covers it going away between the check and the start.
            if (searchIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                try {
                    startActivityForResult(searchIntent, 9);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Handles F2 key presses on the focused grid or list item.
     */
    public final boolean onSelectKey(KeyEvent event) {
        boolean result = false;
        boolean hwKey = KeyEvent.KEYCODE_F2 == event.getKeyCode();
        if (hwKey) {
            // In state 0 F2 acts on the focused item only when the selection-mode resource is off;
            // in state 21 it acts only when exactly one item is checked.
            if (isAdded() && appState.type == 0 && !getResources().getBoolean(R.bool.support_selection_mode)) {
                if (viewType == ViewType.VIEW_TYPE_GRID) {
                    View view = gridView.findFocus();
                    if (view != null) {
                        mSelectedCount = gridView.getSelectedItemPosition();
                        selectItemAt(gridView.getSelectedItemPosition());
                        result = true;
                    }
                } else {
                    View view = listView.findFocus();
                    if (view != null) {
                        mSelectedCount = listView.getSelectedItemPosition();
                        selectItemAt(listView.getSelectedItemPosition());
                        result = true;
                    }
                }
            } else if (appState.type == 21 && getCheckedPositions().size() == 1) {
                ArrayList<Integer> arrayList = getCheckedPositions();
                // The single checked position is used as the picked item rather than the focused
                // one.
                mSelectedCount = arrayList.get(0);
                if (viewType == ViewType.VIEW_TYPE_GRID) {
                    View view = gridView.findFocus();
                    if (view != null) {
                        selectItemAt(arrayList.get(0));
                        result = true;
                    }
                } else {
                    View view = listView.findFocus();
                    if (view != null) {
                        selectItemAt(arrayList.get(0));
                        result = true;
                    }
                }
            }
        }

        return result;
    }


    /**
     * Removes the scroll listeners from the grid and list views.
     */
    private void clearScrollListeners() {
        this.gridView.setOnScrollListener(null);
        this.listView.setOnScrollListener(null);
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.setPickedPosition(Integer.valueOf(position));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Displays the undo popup with a delete-count message when a delete is pending.
     */
    private void showCountPopup() {
        // The popup is shown once per undo session; the started flag stays set until UndoManager
        // is reset.
        if (!UndoManager.isUndoPopupStarted() && this.libraryView != null) {
            switch (com.samsung.android.snote.control.core.filemanager.UndoManager.getUndoType()) {
                case UNDO_TYPE_DELETE:
                    // Only a delete undo adds a count message; other undo types show the popup
                    // without new text.
                    this.libraryView.showResult(String.format(this.getActivity().getString(R.string.string_delete_tag_num_popup), com.samsung.android.snote.control.core.filemanager.UndoManager.getUndoIndex()));
                    break;
                default:
                    break;
            }
            this.libraryView.show();
            com.samsung.android.snote.control.core.filemanager.UndoManager.setUndoPopupStarted(true);
        }
    }

    private void showPendingPopup() {
        if (com.samsung.android.snote.control.core.filemanager.UndoManager.isSupportsUndo()
                && com.samsung.android.snote.control.core.filemanager.UndoManager.isUndoEnabled()) {
            // 발밑 카운트 팝업 보여줌
            showCountPopup();
        }
    }

    @Override
    public final void onUndo() {
        boolean isScrollTo;
        switch (com.samsung.android.snote.control.core.filemanager.UndoManager.getUndoType()) {
            case UNDO_TYPE_DELETE:
                com.samsung.android.snote.control.core.filemanager.UndoManager.restoreAll();
                if (this.viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_GRID) {
                    this.gridView.setProcessingAnimation(true);
                } else if (this.viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_LIST) {
                    this.listView.setProcessingAnimation(true);
                }
                // Selection stays locked while the restore animation runs; exitPickerMode releases
                // it.
                this.adapter.selectionLocked = true;
                break;
            default:
                break;
        }
        com.samsung.android.snote.control.core.filemanager.UndoManager.setUndoButtonActive(true);
        // Undo is switched off before the reload so showPendingPopup does not reopen the popup
        // during the refresh.
        com.samsung.android.snote.control.core.filemanager.UndoManager.setUndoEnabled(false);
        if (this.appState.type == 22) {
            this.fileManager.fileBrowser.loadFavorites();
        }
        refreshFileList();
        // selectedPositions is set only by onDeleted when it collects positions, so with no prior
        // delete there is nothing to shift.
        if (this.selectedPositions == null) {
            isScrollTo = false;
        } else {
            applyGridLayout();
            ArrayList<Integer> value = new ArrayList<>();
            // The array is sized to the adapter count plus the restored positions, so every index
            // in selectedPositions that lies below that total can be marked.
            int totals = adapter.getCount() + selectedPositions.size();
            for (int i = 0; i < totals; i++) {
                value.add(0);
            }
            Iterator<Integer> itr = this.selectedPositions.iterator();
            while (itr.hasNext()) {
                int _pos = itr.next();
                if (_pos < value.size()) {
                    // Positions at or beyond the array size are skipped rather than throwing, so
                    // stale positions from an older folder listing are ignored.
                    value.set(_pos, -1);
                }
            }
            int m = value.size();
            isScrollTo = false;
            // After this loop each surviving entry holds how many restored positions come before
            // it. Example: count 4 and selectedPositions [1, 3] give six slots [0,-1,0,-1,0,0];
            // slot 1 adds one to slots 2, 4 and 5, slot 3 adds one to slots 4 and 5, giving
            // [0,-1,1,-1,2,2].
            for (int j = 0; j < m; j++) {
                if (value.get(j) == -1) {
                    for (int jj = j + 1; jj < m; jj++) {
                        if (value.get(jj) != -1) {
                            value.set(jj, value.get(jj) + 1);
                            // isScrollTo becomes true only when some kept item sits after a
                            // restored one and so has a nonzero shift; restored items only at the
                            // end leave it false.
                            if (!isScrollTo) {
                                isScrollTo = true;
                            }
                        }
                    }
                }
            }
            // With nothing to shift, the animation flag set when undo began is cleared here, since
            // no layout pass will run to clear it.
            if (!isScrollTo) {
                if (this.viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_GRID) {
                    this.gridView.setProcessingAnimation(false);
                } else {
                    this.listView.setProcessingAnimation(false);
                }
            } else if (this.viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_GRID) {
                this.gridView.b(value);
                this.gridView.requestLayout();
            } else {
                this.listView.b(value);
                this.listView.requestLayout();
            }
        }
        // The selection is cleared only when no shift was passed on; otherwise it stays until the
        // views finish their layout.
        if (!isScrollTo) {
            clearSelection();
        }
    }

    @Override
    public final void onDismiss() {
        // Closing the popup ends the undo session and clears the single-selection flag.
        com.samsung.android.snote.control.core.filemanager.UndoManager.finishUndo();
        this.hasSingleSelection = false;
    }

    private void setPendingItems(ArrayList<String> filePaths, ArrayList<String> fileNames) {
        this.filePaths = filePaths;
        this.fileNames = fileNames;
    }

    /**
     * Shows the password dialog for a single item.
     */
    private void startDeleteTask(FileInfo fileInfo, int position) {
        deleteTask = new PasswordDialog(this.context, fileInfo.name, fileInfo.path, position);
        // The dialog result is passed to a listener bound to this item.
        this.deleteTask.callback = new ContextActionListener(this, fileInfo);
        deleteTask.show();
    }

    /**
     * Shows the lock dialog for a single file path.
     */
    private void startCopyTask(String sourcePath, String targetPath, boolean isFolder) {
        Context context = this.context;
        // The returned intent is not used.
        this.activity.getIntent();
        this.copyTask = new com.samsung.android.snote.control.ui.filemanager.dialog.LockDialog(context, sourcePath, isFolder, targetPath);
        // The result of the lock dialog is delivered to this fragment.
        this.copyTask.callback = new ActionDoneListener(this);
        this.copyTask.showDialog();
    }

}
