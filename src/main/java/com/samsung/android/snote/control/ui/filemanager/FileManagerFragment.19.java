package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.privatemode.IPrivateModeClient;
import com.samsung.android.privatemode.PrivateModeManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.DeleteSource;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.fileconverter.SnbConverter;
import com.samsung.android.snote.control.core.filemanager.FileCollector;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.SelectionStateListener;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.control.ui.filemanager.views.FileManagerController;
import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.NoItemView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint({"ValidFragment"})
public final class FileManagerFragment
        extends Fragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener, OnFolderChangedListener, FileDbListener,
        DeleteCallback, ResultListener,
        ChangeOrderListener, SelectionStateListener,
        StepListener, ItemActionListener, UndoPopupListener {
    android.support.v4.app.p activity;
    private final FileManagerController itemListener = new FileManagerCallbacks(this);
    Context context;
    FileType appState;
    ViewType viewType;

    LibraryListView listView;
    LibraryGridView gridView;
    private RelativeLayout contentLayout;

    SharedPreferences preferences = null;

    boolean isLargeThumbnail;

    // UI Objects
    private Button selectAllButton;
    private ActionBar actionBar;
    private boolean actionBarVisible;
    private boolean useSelectAllSpinner;

    // Adapter
    LibraryViewAdapter2 adapter = null;

    // Animator
    private AnimatorSet animator = null;

    boolean forceRefresh = false;

    MainHomeActivityType launchSource;
    boolean canSelect = true;
    boolean hasSingleSelection;
    boolean hasMultiSelection;

    int currentSort = 0;
    int scrollPosition;
    boolean allFilesMode;
    int currentPosition;
    String currentFolder;
    private final List<WeakReference<View>> viewRefs = new ArrayList<WeakReference<View>>();
    private long lastClickTime = 0;

    boolean isDeleting = false;

    private ArrayList<Integer> checkedPositions;

    ArrayList<String> filePaths;
    ArrayList<String> fileNames;

    private boolean isLoading;
    private int fileCount = 0;

    int checkedCount = -1;
    boolean isBusy = false;

    // for private mode
    IPrivateModeClient mPrivateClient = null;
    PrivateModeManager mPrivateModeManager = null;

    UndoPopupWindow libraryView;
    FileManagerHelper fileOperator;
    FileActionHandler copyOperation;
    DeleteDialogHelper folderNaviHelper;
    FileTreeManager fileManager2;
    FileListView actionModeCallback;

    NoItemView bottomBar;
    private android.widget.HorizontalScrollView folderNaviScrollView;

    // dialog
    private AlertDialog confirmDialog = null;
    private int mSelectedCount;

    // Returns true when the tap is consumed without action (delete in progress or a repeat within
    // the double-tap window), false otherwise. One checked item opens it, or resolves it when a
    // multi-selection is pending; several checked items are deleted.
    boolean handleItemClick() {
        if (isDeleting) {
            return true;
        }

        // With nothing checked there is nothing to open or delete, and lastClickTime is left
        // untouched.
        if (getCheckedPositions().size() <= 0) {
            // selected item is not existed
            return false;
        }

        /** check whether its double tab */
        long now = Calendar.getInstance().getTimeInMillis();

        // Taps that arrive within 500 ms of the last accepted one are swallowed so a double tap
        // acts once; the early return leaves lastClickTime unchanged, so only accepted taps
        // restart the window.
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;

        if (getCheckedPositions().size() == 1) {
            // single file item was selected
            if (UndoManager.isSupportsUndo()) {
                UndoManager.setUndoIndex(1);
            }
            // The picked position comes from checkedCount, not from the checked list, so
            // checkedCount must already index the tapped entry in fileEntries.
            setPickedPosition(Integer.valueOf(checkedCount));
            if (hasMultiSelection) {
                if (!hasSingleSelection) {
                    setItemSelected(true, checkedCount);
                } else {
                    fileNames = new ArrayList<>();
                    filePaths = new ArrayList<>();

                    // checkedCount indexes fileManager2.fileBrowser.fileEntries directly; if that
                    // list changed since the tap, this reads a different entry or throws.
                    FileInfo fileInfo = fileManager2.fileBrowser.fileEntries.get(checkedCount);
                    FileCollector.collectEntryMarking(filePaths, fileNames, fileInfo);

                    if (fileInfo.checked) {
                        List<FileInfo> children = fileInfo.children;
                        // An entry with width and height of 1 and no loaded children takes its
                        // favorites from the database instead of the in-memory child list.
                        if (fileInfo.width == 1 && fileInfo.height == 1 && children.size() == 0) {
                            ArrayList<NoteMeta> favorites = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildFolderSelection(29, false, fileNames), null);
                            if (appState.isSupportedType()) {
                                isBusy = true;
                            }
                            if (favorites != null) {
                                // Only the first favorite that is not encrypted is passed on; the
                                // break stops after one delete task, however many matches come
                                // back.
                                for (NoteMeta favorite : favorites) {
                                    if (favorite.favorite && !favorite.encrypted) {
                                        FileInfo item = new FileInfo();
                                        // The ".spd" extension is removed so the name shown is the
                                        // note name rather than the file name.
                                        item.name = favorite.name.replace(".spd", "");// 파일명 to 공책명
                                        item.mimeType = favorite.path;
                                        startDeleteTask(item, R.id.menu_filemanager_context_long_click_item_delete);
                                        break;

                                    }
                                }
                            }
                        } else {
                            for (FileInfo favorite : children) {
                                if (favorite.favorite) {
                                    if (appState.isSupportedType()) {
                                        isBusy = true;
                                    }
                                    boolean isLocked = false;
                                    if (favorite.mimeType.endsWith(".snb")) {
                                        // Only ".snb" paths are checked for a lock through the
                                        // native converter; every other type is treated as not
                                        // locked.
                                        isLocked = new SnbConverter().native_isLockedSnbFile(favorite.mimeType);
                                    }
                                    // The outer check already requires favorite, so this condition
                                    // is always true here and isLocked never changes the result.
                                    if (favorite.favorite || isLocked) {
                                        // The name and path lists are rebuilt for every matching
                                        // child, so after the loop they hold only the parent path
                                        // from the last match.
                                        fileNames = new ArrayList<>();
                                        filePaths = new ArrayList<>();
                                        fileNames.add(fileInfo.mimeType);
                                        startDeleteTask(favorite, R.id.menu_filemanager_context_long_click_item_delete);
                                    }
                                }
                            }


                        }
                    }
                }

                // The pending multi-selection is consumed on this path whichever branch above ran.
                hasMultiSelection = false;
            } else {
                /** open selected file */
                openItemAt(this.checkedCount);
            }
        } else {
            // With several items checked and undo supported, a pending multi-selection is only
            // cleared; otherwise the checked items go to deletion.
            if (hasMultiSelection && UndoManager.isSupportsUndo()) {
                setItemSelected(false, -1);
                hasMultiSelection = false;
            } else {
                deleteSelectedItems2();
            }
        }

        return false;
    }

    // Splits the checked entries into deletable paths and names plus a count of locked entries,
    // then picks the delete mode: nothing but locked entries clears the selection, a mix deletes
    // all but the locked ones, and no locked entries deletes everything.
    final void deleteSelectedItems2() {
        ArrayList<FileInfo> newList = new ArrayList<>();
        List<FileInfo> inputList = fileManager2.fileBrowser.fileEntries;
        ArrayList<Integer> checkedPositions = getCheckedPositions();

        filePaths = new ArrayList<>();
        fileNames = new ArrayList<>();

        // 선택 아이템 리스트

        for (Integer position : checkedPositions) {
            newList.add(inputList.get(position));
        }
        int lockedFileCount = FileCollector.collectEntries(filePaths, fileNames, newList);
        // currentSort is reused here to carry the locked count, so its earlier value is
        // overwritten.
        currentSort = lockedFileCount; // locked count

        // Example: three checked entries, all locked, give zero paths and names and a count of 3,
        // so nothing is deleted and only the selection is cleared, and that only for a supported
        // type.
        if ((filePaths.size() + fileNames.size()) == 0 && lockedFileCount > 0) {
            if (appState.isSupportedType()) {
                clearSelection();
            }
        } else if (lockedFileCount > 0 && (filePaths.size() + fileNames.size()) > 0) {
            if (UndoManager.isSupportsUndo()) {
                // The undo index is the number of unlocked checked entries, which are the ones
                // that will actually be removed.
                UndoManager.setUndoIndex(FileCollector.countUnlockedEntries(inputList, checkedPositions));
            }
            setPendingItems(filePaths, fileNames);
            this.deleteItems(DeleteSource.DELETE_FROM_PICKER_EXCEPT_LOCKED);
        } else {
            if (UndoManager.isSupportsUndo()) {
                UndoManager.setUndoIndex(FileCollector.countUnlockedEntries(inputList, checkedPositions));
            }
            setPendingItems(filePaths, fileNames);
            this.deleteItems(DeleteSource.DELETE_FROM_PICKER);
        }
    }

    // Type 17 pastes into the private counterpart of the current path; any other type only shows a
    // hint and leaves picker mode. Both paths reset the picker state first.
    final void moveSelectedItems() {
        ArrayList<Integer> checkedPositions = getCheckedPositions();
        if (checkedPositions.size() <= 0) {
            return;
        }

        if (appState.type == 17) {
            resetPickerState();
            pasteToFolder(false, false, false, CommonUtils.toPrivatePath(fileManager2.currentPath), false);
        } else {
            resetPickerState();
            Toast.makeText(context, R.string.string_select_a_folder_to_move, Toast.LENGTH_SHORT).show();
            exitPickerMode();
        }
    }

    private void startSelectionMode() {
        Analytics.logScreenEvent(context, "MP00");
        // Without private mode the fragment registers a listener and waits for the manager's
        // callback; with it already on, the move goes straight ahead as type 17.
        if (activity.getResources().getBoolean(R.bool.support_selection_mode)) {
            if (!CommonUtils.isPrivateModeEnabled(context)) {
                try {
                    mPrivateClient = new PrivateModeListener(this);
                    mPrivateModeManager = PrivateModeManager.getInstance(context, mPrivateClient);
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }

            } else { // Private mode enabled.
                appState.type = 17;
                moveSelectedItems();
            }
        } else {
            // Devices without selection-mode support start operation 17 with item position 0.
            startOperation(17, 0);
        }
    }

    private void shareSelectedItems(MenuItem shareItem) {
        // The share item stays disabled from here on, even when nothing is checked and the method
        // returns early.
        shareItem.setEnabled(false);

        if (getCheckedPositions().size() <= 0) {
            return;
        }

        ArrayList<Integer> checkedPositions = getCheckedPositions();
        List<FileInfo> fileInfos = fileManager2.fileBrowser.fileEntries;
        ArrayList<String> paths = new ArrayList<>();

        for (Integer position : checkedPositions) {
            FileInfo item = fileInfos.get(position);
            paths.add(item.mimeType);
        }

        // The data file is built only when no load is in progress, and a running animation is
        // stopped first so its listeners do not fire against the new state.
        if (!actionModeCallback.isLoading()) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
                animator.removeAllListeners();
                animator = null;
            }

            fileOperator.createDataFile(null, null, actionModeCallback, paths);
        }

        // Type 21 marks the share state before the selection is cleared.
        appState.type = 21;
        clearSelection();
    }

    // Turns an operation code and an item position into the list of positions handed to
    // setOperationMode; -1 means no single item. Under type 22 the position is mapped to the
    // adapter list by matching mimeType.
    final void startOperation(int operation, int itemPosition) {
        ArrayList<Integer> positions = null;
        if (viewType == ViewType.VIEW_TYPE_LIST) {
            listView.suppressClicks = true;
        }

        if (operation == 23) {
            setOperationMode(operation, null);
        } else if (appState.type == 22) {
            // forceRefresh set here makes getPrivateItemPositions return null until it is cleared
            // again.
            forceRefresh = true;

            if (itemPosition != -1) {
                FileInfo selectedItem = (FileInfo) adapter.getItem(itemPosition);
                List<FileInfo> fileList = adapter.items;
                int adapterPosition = -1;
                positions = new ArrayList<>();

                // find the item's position in the adapter list
                int i = 0;
                for (FileInfo sourceItem : fileList) {
                    // The first entry with the same mimeType wins; with no match the list holds
                    // -1.
                    if (sourceItem.mimeType.compareTo(selectedItem.mimeType) == 0) {
                        adapterPosition = i;
                        break;
                    }
                    i++;
                }
                positions.add(Integer.valueOf(adapterPosition));
            }

            setOperationMode(operation, positions);
        } else {
            forceRefresh = false;

            if (itemPosition != -1) {
                positions = new ArrayList<>();
                positions.add(Integer.valueOf(itemPosition));
            }

            setOperationMode(operation, positions);
        }
    }

    // Codes 4 and 5 hand the positions to the paste activity with paste types 1 and 2; every other
    // code enters picker mode and drops the positions after the list is refreshed.
    private void setOperationMode(int operation, ArrayList<Integer> positionList) {
        checkedPositions = positionList;
        if (positionList == null) {
            // A null list also clears the picked position, so no stale pick survives a mode
            // switch.
            setPickedPosition(Integer.valueOf(-1));
        }

        appState.type = operation;

        /** start up copy/paste activity */
        if (appState.type == 4) {
            startPasteActivityWithPositions(4, fileManager2.currentPath, 1, checkedPositions);
        } else if (appState.type == 5) {
            startPasteActivityWithPositions(5, fileManager2.currentPath, 2, checkedPositions);
        } else {
            enterPickerMode();

            refreshFileList(false);
            checkedPositions = null;
            resetViewState();
            refreshAdapter();
        }
    }

    // Order matters: the pick and selection are reset before listeners and adapter are rebuilt,
    // and selectAllowed is restored last, after picker mode is left.
    final void clearSelection() {
        setPickedPosition(Integer.valueOf(-1));

        resetSelection();

        setupViewListeners();
        refreshAdapter();

        exitPickerMode();

        adapter.selectAllowed = canSelect;
    }

    void startPasteActivity(int operation, String sourcePath, int pasteType, List<String> paths, boolean pasteFromFavourites) {
        Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.MainHomePasteActivity");
        intent.putExtra("operationMode", operation);
        intent.putExtra("viewType", viewType);
        intent.putExtra("pasteType", pasteType);
        intent.putExtra("folderPath", sourcePath);
        // "PasteFromFavourites" is always sent as true; the pasteFromFavourites parameter is not
        // read.
        intent.putExtra("PasteFromFavourites", true);
        intent.putStringArrayListExtra("selectPositionsPath", (ArrayList<String>) paths);
        intent.putIntegerArrayListExtra("selectPositions", getCheckedPositions());
        // The activity is started only when the intent resolves; the catch covers it disappearing
        // between the check and the start.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                startActivityForResult(intent, 17);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    void startPasteActivityWithPositions(int pasteMode, String filePath, int pasteType, ArrayList<Integer> positionsArrayList) {
        Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.MainHomePasteActivity");
        intent.putExtra("operationMode", pasteMode);
        intent.putExtra("viewType", viewType);
        intent.putExtra("pasteType", pasteType);
        intent.putExtra("folderPath", filePath);
        intent.putExtra("selectPositions", positionsArrayList);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                startActivityForResult(intent, 17);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public final void openAddFavorite() {
        Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.MainHomeAddFavoriteActivity");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void openSettings() {
        Intent intent = new Intent("com.samsung.android.snote.control.ui.settings.SettingActivity");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void shareFile() {
        String currentCategory = fileManager2.currentPath;
        // Only in share state with a valid checked index can a favorite trigger the confirmation
        // dialog; the return skips the normal share path.
        if (appState.type == 21 && this.checkedCount >= 0) {
            FileInfo item = fileManager2.fileBrowser.fileEntries.get(checkedCount);

            if (item.favorite) {
                if (confirmDialog != null) {
                    this.confirmDialog = null;
                }
                this.confirmDialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.string_share)
                        .setMessage(R.string.string_locked_notes_can_only_be_shared_as_snote_files)
                        .setCancelable(true)
                        .setNegativeButton(R.string.string_cancel, new ShareCancelListener(this))
                        .setPositiveButton(R.string.string_share, new DeleteDialogListener(this, item)).create();
                this.confirmDialog.show();

                return;
            }
        }
        ArrayList<Integer> checkedPositions = getCheckedPositions();
        ArrayList<String> paths = new ArrayList<>();

        if (!checkedPositions.isEmpty()) {
            ArrayList<FileInfo> folderList = new ArrayList<>();

            for (Integer position : checkedPositions) {
                FileInfo item = fileManager2.fileBrowser.fileEntries.get(position);
                // Checked entries are handled as folders and expanded through the current
                // category; the others add their own spd paths.
                if (item.checked) {
                    folderList.add(item);
                } else {
                    paths.addAll(FileTreeManager.getSpdPath(item));
                }
            }

            if (!folderList.isEmpty()) {
                paths.addAll(FileTreeManager.getVisibleFolderEntries(currentCategory, folderList));
            }

            folderList.clear();
        }

        // More than one path opens the list dialog; otherwise paths.get(0) is read, which throws
        // if no path was collected.
        if (paths.size() > 1) {
            copyOperation.showListDialog(0, paths, null, fileManager2, appState);
        } else if (CommonUtils.actionMemoDir.equals(fileManager2.currentPath)) {
            NoteMeta note = DbManager.queryRecord(context, NoteSqlBuilder.buildSimpleSelection(20, new String[]{paths.get(0)}));
            if (note != null) {
                startPasteFlow(0, paths.get(0), null, note.synced, false);
            }
        } else {
            NoteMeta note = DbManager.queryRecord(context, NoteSqlBuilder.buildSimpleSelection(3, new String[]{paths.get(0)}));
            if (note != null) {
                startPasteFlow(0, paths.get(0), null, note.synced, true);
            }
        }
    }

    private void setMenuItemEnabled(int resId, Menu menu) {
        if (getCheckedPositions().size() > 0) {
            menu.findItem(resId).setEnabled(true);
        } else {
            menu.findItem(resId).setEnabled(false);
        }
    }

    public final void setGridFocusable(boolean state) {
        if (viewType == ViewType.VIEW_TYPE_GRID) {
            if (gridView != null) {
                gridView.setFocusable(state);
            }
        } else {
            if (listView != null) {
                listView.setFocusable(state);
            }
        }
    }

    public final void setItemListeners(boolean set) {
        if (viewType == ViewType.VIEW_TYPE_GRID) {
            if (gridView != null) {
                if (set) {
                    this.gridView.setOnItemLongClickListener(this);
                    this.gridView.setOnItemClickListener(this);
                    this.gridView.setOnCreateContextMenuListener(this);
                } else {
                    this.gridView.setOnItemLongClickListener(null);
                    this.gridView.setOnItemClickListener(null);
                    this.gridView.setOnCreateContextMenuListener(null);
                }
            }
        } else {
            if (listView != null) {
                if (set) {
                    this.listView.setOnItemLongClickListener(this);
                    this.listView.setOnItemClickListener(this);
                    this.listView.setOnCreateContextMenuListener(this);
                } else {
                    this.listView.setOnItemLongClickListener(null);
                    this.listView.setOnItemClickListener(null);
                    this.listView.setOnCreateContextMenuListener(null);
                }
            }
        }
    }

    @Override
    public final void onResult(String coverPath, String title) {
        FileInfoHelper.getInstance().setCoverImage(context, currentFolder, null, coverPath, 0);
        if (appState.type == 21) {
            clearSelection();
        }
    }

    final ArrayList<Integer> getPrivateItemPositions() {
        // Only at either data root, and only while forceRefresh is off, are the leading special or
        // root folders returned; they sit at index 0 or 1. Anywhere else the result is null, not
        // an empty list.
        if (("/storage/Private/SnoteData".equals(fileManager2.currentPath) || CommonUtils.snoteDataDir.equals(fileManager2.currentPath)) && !forceRefresh) {
            ArrayList<Integer> positions = new ArrayList<>();
            List<FileInfo> fileList = fileManager2.fileBrowser.fileEntries;
            int length = fileList.size();

            if (length > 0 && CoverUtils.isSpecialFolder(fileList.get(0).mimeType)) {
                positions.add(Integer.valueOf(0));
            } else if (length > 0 && CoverUtils.isRootFolder(context, fileList.get(0).mimeType)) {
                positions.add(Integer.valueOf(0));
            }

            if (length >= 2) {
                if (CoverUtils.isRootFolder(context, fileList.get(1).mimeType)) {
                    positions.add(Integer.valueOf(1));
                }
            }
            return positions;
        } else {
            return null;
        }
    }

    // Gathers notes from the data root, and from the private root when private mode is on,
    // dropping encrypted, shared and action memo entries. A failed query yields an empty list,
    // never null.
    private ArrayList<NoteMeta> getAvailableApps() {
        ArrayList<NoteMeta> mAvailableApps = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(2, new String[]{CommonUtils.snoteDataDir}), NoteSqlBuilder.buildSortOrder(1, 0, 0));

        if (mAvailableApps != null) {
            // The loops run backwards so removing an entry does not shift the ones still to be
            // checked.
            for (int i = mAvailableApps.size() - 1; i >= 0; i--) {
                if (mAvailableApps.get(i).encrypted || mAvailableApps.get(i).shared) {
                    mAvailableApps.remove(mAvailableApps.get(i));
                } else if (mAvailableApps.get(i).path.contains(CommonUtils.actionMemoDir)) {
                    mAvailableApps.remove(mAvailableApps.get(i));
                }
            }
        } else {
            mAvailableApps = new ArrayList<>();
        }

        if (CommonUtils.isPrivateModeEnabled(context)) {
            ArrayList<NoteMeta> privateApps = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(2, new String[]{"/storage/Private/SnoteData"}), NoteSqlBuilder.buildSortOrder(1, 0, 0));
            if (privateApps != null) {
                for (int i = privateApps.size() - 1; i >= 0; i--) {
                    if (privateApps.get(i).encrypted || privateApps.get(i).shared) {
                        privateApps.remove(privateApps.get(i));
                    } else if (privateApps.get(i).path.contains("/storage/Private/SnoteData/Action memo")) {
                        privateApps.remove(privateApps.get(i));
                    }
                }

                for (int i = 0; i < privateApps.size(); i++) {
                    mAvailableApps.add(privateApps.get(i));
                }
            }
        }
        return mAvailableApps;
    }

    private void updateTitle(int count, boolean finished) {
        if (activity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar)) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            if (!finished) {
                setupSelectionActionBar();
            }

            if (useSelectAllSpinner) {
                // The singular label is used only for exactly one item and only where both
                // platform checks allow it; other counts use the formatted plural.
                if (count == 1 && CommonUtils.isSingularLabelDisabled() == false && CommonUtils.isSingularLabelUnsupported() == false) {
                    selectAllButton.setText(R.string.string_1_selected);
                } else {
                    selectAllButton.setText(activity.getString(R.string.string_pd_selected, count));
                }

                updateSelectAllSpinner(count);
            } else {
                updateSelectedCount(count);

                // The select-all box is checked when the count equals the value from
                // itemListener.getSortMode().
                if (count == itemListener.getSortMode()) {
                    setSelectAllChecked(true);
                } else {
                    setSelectAllChecked(false);
                }
            }
        } else {
            actionBar.setDisplayShowTitleEnabled(true);
            if (count == 1 && CommonUtils.isSingularLabelDisabled() == false && CommonUtils.isSingularLabelUnsupported() == false) {
                actionBar.setTitle(R.string.string_1_selected);
            } else {
                actionBar.setTitle(activity.getString(R.string.string_pd_selected, count));
            }
        }
    }



}
