package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.fileconverter.SnbConverter;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.NameInputDialog;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public final class FileManagerFragment extends Fragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener, DeleteCallback, ResultListener,
        OnFolderChangedListener, ChangeOrderListener,
        DeleteListener, ItemActionListener, StepListener, UndoPopupListener, FileDbListener {
    LibraryViewAdapter2 adapter = null;
    private AnimatorSet animator = null;
    ArrayList<View> alphaViews;

    private int mScrollPosition;

    private ArrayList<Integer> selectedPositions;

    boolean allFilesMode;

    boolean forceRefresh = false;

    boolean canSelect = true;

    int currentSort = 0;

    FileTreeManager fileManager2;
    private final List<WeakReference<View>> viewRefs = new ArrayList<>();
    boolean hasSingleSelection;
    boolean hasMultiSelection;
    int checkedCount = -1;
    boolean isDeleting = false;
    FileType appState;
    ViewType viewType;
    Context context4;
    NameInputDialog mMoveTask;
    LibraryGridView gridView;
    LibraryListView listView;
    android.support.v4.app.p activity;
    MainHomeActivityType launchSource;
    UndoPopupWindow libraryView;
    FileManagerHelper fileOperator;

    private void updateContextMenu(Menu contextMenu) {
        int[] selectionInfo = getSelectionInfo();

        int checkedFolderCount = selectionInfo[0];
        final int checkedFileCount = selectionInfo[1];
        // Indexes into getSelectionInfo's result follow its fixed order: 0 folders, 1 files, 2
        // last checked file position, 3 last checked position of any kind, 4 children inside
        // checked folders, 5 locked files, 6 other files, 7 locked children in folders, 8 snb
        // files. Slots 9 and 10 are returned but not read here.
        final int index = selectionInfo[2];
        // Kept in a field because deleteSelectedItems uses it as the item index when exactly one
        // position is checked, so this method must run before that one.
        this.checkedCount = selectionInfo[3];
        final int folderItemCount = selectionInfo[4];
        final int lockedFileCount = selectionInfo[5];
        final int otherFileCount = selectionInfo[6];
        final int folderLockedCount = selectionInfo[7];
        final int snbFileCount = selectionInfo[8];

        // Positions from getSelectionInfo index into this same list, so it must not be refreshed
        // between the two calls.
        final List<FileInfo> files = fileManager2.fileBrowser.items;

        // Reset on every call; the branches below only ever set it to true.
        hasMultiSelection = false;
        // Single selection means exactly one locked thing in total and exactly one item counted,
        // e.g. one locked file with no folder children gives 1 == 1 and 1 == 1.
        if (1 == lockedFileCount + folderLockedCount && checkedFileCount + folderItemCount == 1) {
            hasSingleSelection = true;
        } else {
            hasSingleSelection = false;
        }

        // show options base on checked folders
        if (checkedFolderCount == 0) {
            // With no folders and one file, index is that file's position, so the per-file lock,
            // favorite and cover options can be read from it directly.
            if (checkedFileCount == 1) {
                //LOCK
                if (files.get(index).locked) {
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_lock).setVisible(false);
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_unlock).setVisible(true);
                } else {
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_lock).setVisible(true);
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_unlock).setVisible(false);
                }

                //FAVORITE
                if (files.get(index).favorite) {
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_favorite_on)
                            .setVisible(false);
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_favorite_off)
                            .setVisible(true);
                } else {
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_favorite_on)
                            .setVisible(true);
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_favorite_off)
                            .setVisible(false);
                }

                //SET
                if (!CommonUtils.isKnoxMode(SNoteApp.getInstance()) && !CommonUtils.isEasyModeOff(SNoteApp.getInstance().getContentResolver()) && !fileManager2.currentPath.contains("/storage/Private/SnoteData")) {
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(true);
                } else {
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(false);
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setEnabled(false);
                }

                //EDIT COVER
                if (files.get(index).fileType == 7)
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_edit_cover).setVisible(false);
                else
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_edit_cover).setVisible(true);

            } else {
                // No folder and no file counted means only skipped Action memo folders are
                // checked, so file actions are hidden.
                if (checkedFileCount == 0) {
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_delete).setVisible(false);
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_share_via).setVisible(false);
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_export).setVisible(false);
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_copy).setVisible(false);
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_move).setVisible(false);
                } else if (lockedFileCount + folderLockedCount > 1 && checkedFileCount - lockedFileCount + folderItemCount - folderLockedCount == 0) {
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_delete).setVisible(false);
                }

                //SHARE VIA
                if (lockedFileCount + folderLockedCount > 1) {
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_share_via).setVisible(false);
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_export).setVisible(false);
                    hasMultiSelection = true;
                } else if (lockedFileCount + folderLockedCount == 1 && checkedFileCount - lockedFileCount + folderItemCount - folderLockedCount > 0) {
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_share_via).setVisible(false);
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_export).setVisible(false);
                    hasMultiSelection = true;
                }

                //DELETE
                if (lockedFileCount + folderLockedCount > 1 && checkedFileCount - lockedFileCount + folderItemCount - folderLockedCount > 0) {
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_delete).setVisible(true);
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_share_via).setVisible(false);
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_export).setVisible(false);
                    hasMultiSelection = true;
                }

                // Any locked item together with any file or folder child marks the selection as
                // mixed.
                if (lockedFileCount + folderLockedCount > 0 && lockedFileCount + folderItemCount > 0) {
                    hasMultiSelection = true;
                }
                //RENAME
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_rename).setVisible(false);

                //EDIT COVER
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_edit_cover).setVisible(false);

                //FAVORITE
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_favorite_on).setVisible(false);
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_favorite_off).setVisible(false);
                // Favorite off stays available for a multi-file selection only when forceRefresh
                // is set and the state type is 21.
                if (checkedFileCount != 0 && forceRefresh && appState.type == 21) {
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_favorite_off).setVisible(true);
                }

                //LOCK
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_lock).setVisible(false);

                //UNLOCK
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_unlock).setVisible(false);

                //SET
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(false);
            }

        } else {    // checked folder exists
            //RENAME
            if (checkedFileCount == 0 && checkedFolderCount == 1) {
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_rename).setVisible(true);
            } else {
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_rename).setVisible(false);
            }
            //SHARE VIA
            if (checkedFileCount == 0 && folderItemCount == 0) {
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_share_via).setVisible(false);
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_export).setVisible(false);
            } else if (lockedFileCount > 1 || (checkedFileCount == lockedFileCount && folderLockedCount == folderItemCount) || (lockedFileCount > 0 && otherFileCount > 0)) {
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_share_via).setVisible(false);
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_export).setVisible(false);
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_delete).setVisible(true);
                hasMultiSelection = true;
            } else if (lockedFileCount + folderLockedCount > 0) {
                hasMultiSelection = true;
            }
            // Same all-locked test as in the file branch: several locked items and no unlocked
            // ones.
            if (lockedFileCount + folderLockedCount > 1 && checkedFileCount - lockedFileCount + folderItemCount - folderLockedCount == 0) {
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_share_via).setVisible(false);
            }
            //DELETE
            if (lockedFileCount + folderLockedCount > 1 && checkedFileCount - lockedFileCount + folderItemCount - folderLockedCount > 0) {
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_delete).setVisible(true);
                hasMultiSelection = true;
            }
            if (lockedFileCount + folderLockedCount > 1) {
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_share_via).setVisible(false);
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_export).setVisible(false);
                hasMultiSelection = true;
            } else if (lockedFileCount + folderLockedCount == 1 && checkedFileCount - lockedFileCount + folderItemCount - folderLockedCount > 0) {
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_share_via).setVisible(false);
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_export).setVisible(false);
                hasMultiSelection = true;
            }
            //EDIT COVER
            contextMenu.findItem(R.id.menu_filemanager_context_selection_option_edit_cover).setVisible(false);

            //FAVORITE
            contextMenu.findItem(R.id.menu_filemanager_context_selection_option_favorite_on).setVisible(false);
            contextMenu.findItem(R.id.menu_filemanager_context_selection_option_favorite_off).setVisible(false);
            //LOCK
            contextMenu.findItem(R.id.menu_filemanager_context_selection_option_lock).setVisible(false);

            //UNLOCK
            contextMenu.findItem(R.id.menu_filemanager_context_selection_option_unlock).setVisible(false);

            //SET
            contextMenu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(false);
        }

        // Applied after both branches so any snb content, including snb files found inside checked
        // folders, overrides the lock, favorite, shortcut, share, export and cover choices made
        // above.
        if (snbFileCount > 0) {
            contextMenu.findItem(R.id.menu_filemanager_context_selection_option_lock).setVisible(false);
            contextMenu.findItem(R.id.menu_filemanager_context_selection_option_unlock).setVisible(false);
            contextMenu.findItem(R.id.menu_filemanager_context_selection_option_favorite_on).setVisible(false);
            contextMenu.findItem(R.id.menu_filemanager_context_selection_option_favorite_off).setVisible(false);
            contextMenu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(false);
            contextMenu.findItem(R.id.menu_filemanager_context_selection_option_share_via).setVisible(false);
            contextMenu.findItem(R.id.menu_filemanager_context_selection_option_export).setVisible(false);
            contextMenu.findItem(R.id.menu_filemanager_context_selection_option_edit_cover).setVisible(false);
        }

        // Builds the full path list for the private-mode check: file paths from
        // FileTreeManager.getItemPath and, for checked folders, their visible entries.
        ArrayList<Integer> checkedPositions = getCheckedPositions();
        ArrayList<String> filePaths = new ArrayList<>();
        ArrayList<String> emptyFolderPaths = new ArrayList<>();

        if (!checkedPositions.isEmpty()) {
            ArrayList<FileInfo> checkedFolders = new ArrayList<>();
            for (Integer position : checkedPositions) {
                int i = position;
                FileInfo file = fileManager2.fileBrowser.items.get(i);
                if (file.folder) {
                    checkedFolders.add(file);
                    continue;
                }
                filePaths.addAll(FileTreeManager.getItemPath(file));
            }

            // Folders are gathered first and resolved in one call against the current path.
            if (!checkedFolders.isEmpty()) {
                emptyFolderPaths = FileTreeManager.getVisibleFolderEntries(
                        fileManager2.currentPath, checkedFolders);
                filePaths.addAll(emptyFolderPaths);
            }
            checkedFolders.clear();
        }
        emptyFolderPaths.clear();

        // Status 0 from getPrivateStatus shows remove from personal folder; status 1 shows move to
        // personal folder. With no collected paths, the current path decides instead. Any other
        // status hides both options.
        if (CommonUtils.isPrivateModeReady(context4) && checkedPositions.size() != 0) {
            if (CommonUtils.getPrivateStatus(context4, filePaths) == 0 || (filePaths.size() == 0 && CommonUtils.isPrivatePath(context4, fileManager2.currentPath))) {
                contextMenu.findItem(R.id.menu_filemanager_context_option_move_to_personal_folder).setVisible(false);
                contextMenu.findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder).setVisible(true);
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(false);
            } else if (1 == CommonUtils.getPrivateStatus(context4, filePaths) || (filePaths.size() == 0 && !CommonUtils.isPrivatePath(context4, fileManager2.currentPath))) {
                contextMenu.findItem(R.id.menu_filemanager_context_option_move_to_personal_folder).setVisible(true);
                contextMenu.findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder).setVisible(false);
                // Shortcut can come back here only for at most one file, no folders, and when
                // isEasyModeOff returns false, overriding the earlier shortcut choice.
                if (checkedFolderCount <= 0 && checkedFileCount <= 1 && !CommonUtils.isEasyModeOff(SNoteApp.getInstance().getContentResolver()))
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(true);
                else
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(false);
            } else {
                contextMenu.findItem(R.id.menu_filemanager_context_option_move_to_personal_folder).setVisible(false);
                contextMenu.findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder).setVisible(false);
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(false);
            }
        } else {
            contextMenu.findItem(R.id.menu_filemanager_context_option_move_to_personal_folder).setVisible(false);
            contextMenu.findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder).setVisible(false);
        }

        // Export is hidden whenever PackageUtils.isMyFilesInstalled returns false, whatever the
        // branches above chose.
        if (!PackageUtils.isMyFilesInstalled(activity)) {
            contextMenu.findItem(R.id.menu_filemanager_context_selection_option_export).setVisible(false);
        }
    }

    /**
     * @return the counts and positions describing the current selection
     */
    private int[] getSelectionInfo() {
        SparseBooleanArray checkedItemPositions;
        // Reads checked state from whichever view the current view type shows; the other view's
        // state is not used.
        if (viewType == ViewType.VIEW_TYPE_GRID) {
            checkedItemPositions = gridView.getCheckedItemPositions();
        } else {
            checkedItemPositions = listView.getCheckedItemPositions();
        }

        int checkedFolderCount = 0;
        int checkedFileCount = 0;
        int checkedFileIndex = 0;
        int lastCheckedPosition = 0;
        int folderItemCount = 0;
        int lockedFileCount = 0;
        int otherFileCount = 0;
        int folderLockedCount = 0;
        int snbFileCount = 0;
        int lockedSnbCount = 0;
        int emptyCount = 0;
        List<FileInfo> files = fileManager2.fileBrowser.items;

        // A null array or an empty list returns all zeros, so callers see an empty selection
        // rather than an error.
        if (checkedItemPositions != null && files.size() != 0) {
            int checkedItemSize = checkedItemPositions.size();
            int size = files.size();
            ArrayList<String> checkedGroupPath = new ArrayList<>();
            // SparseBooleanArray can hold false entries for unchecked positions, so each value is
            // tested, not just each key.
            for (int i = 0; i < checkedItemSize; i++) {
                boolean checked = checkedItemPositions.valueAt(i);
                if (checked) {
                    int nKey = checkedItemPositions.keyAt(i);
                    // Positions past the end of the list are logged and skipped; this can happen
                    // when the list has shrunk but the view still holds old checked positions.
                    if (nKey >= size) {
                        Logger.d("MainHomeLibraryFragment", "bound of indext getSelectedItemsInfo");
                    } else {
                        FileInfo file = files.get(checkedItemPositions.keyAt(i));
                        if (file.folder) {     // folder
                            // Action memo folders are not counted
                            if (CommonUtils.actionMemoDir.equals(file.path) || "/storage/Private/SnoteData/Action memo".equals(file.path)) {
                                continue;
                            } else {

                                checkedFolderCount++;
                                // Folders with children add their child and locked child counts;
                                // empty folders are counted separately in slot 10.
                                if (file.childCount > 0) {
                                    folderItemCount += file.childCount;
                                    folderLockedCount += file.lockedChildCount;
                                } else {
                                    emptyCount++;
                                }

                                // The same list is reused for each folder, so it is cleared before
                                // collecting, and every snote file found at any depth adds to the
                                // snb count.
                                checkedGroupPath.clear();
                                collectFilePaths(file.path, checkedGroupPath);
                                int groupSize = checkedGroupPath.size();
                                snbFileCount += groupSize;
                            }
                        } else {    // file
                            // Locked files are counted first, so a locked snb file adds to
                            // lockedFileCount, not to snbFileCount.
                            if (file.locked) {
                                lockedFileCount++;
                            } else if (CommonUtils.isSnbFile(file.path)) {
                                snbFileCount++;
                                // Each unlocked snb file is checked natively for a lock, creating
                                // a new SnbConverter per file.
                                if (new SnbConverter().native_isLockedSnbFile(file.path))
                                    lockedSnbCount++;
                            } else {
                                otherFileCount++;
                            }
                            checkedFileCount++;
                            // Holds the last checked file position, so it is only meaningful when
                            // exactly one file is checked.
                            checkedFileIndex = checkedItemPositions.keyAt(i);
                        }
                        // Set for folders and files alike, so with one item checked it is that
                        // item's position.
                        lastCheckedPosition = checkedItemPositions.keyAt(i);
                    }
                }
            }
        }
        return new int[]{checkedFolderCount, checkedFileCount, checkedFileIndex, lastCheckedPosition, folderItemCount, lockedFileCount, otherFileCount, folderLockedCount, snbFileCount, lockedSnbCount, emptyCount};
    }

    /**
     * Walks the folder tree depth first, adding every non-directory entry the snote filter lets
     * through. A folder that cannot be listed returns null and is skipped.
     */
    private void collectFilePaths(String filePath, ArrayList<String> filePaths) {
        File folder = new File(filePath);
        File[] files = folder.listFiles(CommonUtils.getSnoteFileFilter());
        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    filePaths.add(file.getAbsolutePath());
                } else {
                    collectFilePaths(file.getAbsolutePath(), filePaths);
                }
            }
        }
    }

    /**
     * @return the number of items that can be selected
     */
    private int countSelectable() {
        // The count depends on the state type: 1 and 19 have their own rules, and every other type
        // uses the last branch.
        int count = 0;
        List<FileInfo> files = fileManager2.fileBrowser.items;

        // Without selection mode support, locked files are not selectable but folders always are.
        if (appState.type == 1) {
            if (activity.getResources().getBoolean(R.bool.support_selection_mode)) {
                count = files.size();
            } else {
                for (FileInfo file : files) {
                    if (!FileInfoHelper.getInstance().isLockedFile(file) || file.folder) {
                        count++;
                    }
                }
            }
        } else if (appState.type == 19) {
            // Type 19: unlocked files count, and folders count only when they have at least one
            // unlocked child, e.g. 3 children with 3 locked gives no count.
            for (FileInfo file : files) {
                if (!file.folder) {
                    if (!file.locked) {
                        count++;
                    }
                } else {
                    if (file.childCount > 0 && file.childCount != file.lockedChildCount) {
                        count++;
                    }
                }
            }
        } else {
            if (activity.getResources().getBoolean(R.bool.support_selection_mode) || appState.isSupportedType()) {
                count = files.size();
            } else {
                for (FileInfo file : files) {
                    if (file.folder || !FileInfoHelper.getInstance().isLockedFile(file)) {
                        count++;
                    }
                }
                // the private data folder is not selectable here
                if (fileManager2.currentPath.equals(CommonUtils.snoteDataDir) && CommonUtils.isPrivateModeEnabled(context4)) {
                    count--;
                }
            }
        }

        // A second decrement can follow, so at the root in type 0 with private mode enabled the
        // count drops by up to three in total, e.g. 10 items in the last branch can give 7.
        if (SNoteApp.getAppState() != 2 && !CoverUtils.isSpecialFolder(fileManager2.currentPath)) {
            if (fileManager2.currentPath.equals(CommonUtils.snoteDataDir) && appState.type == 0) {
                count--;
                if (CommonUtils.isPrivateModeEnabled(context4)) {
                    count--;
                }
            }
        }
        return count;
    }

    private void setupSelectionAdapter() {
        // The path, null and 0 are passed into NameInputDialog as given, and the result goes to an
        // ItemSelectListener bound to this fragment.
        mMoveTask = new NameInputDialog(context4, fileManager2.currentPath, null, 0);
        ItemSelectListener listener = new ItemSelectListener(this);
        mMoveTask.resultListener = listener;
        mMoveTask.show();
    }

    private boolean deleteSelectedItems() {
        // Returns true while a delete is running so a repeat request is ignored; all other paths
        // return false.
        if (isDeleting) {
            return true;
        }

        // getCheckedPositions is called again below instead of reusing this list, so the checked
        // state must not change in between.
        ArrayList<Integer> checkedIndex = getCheckedPositions();
        if (getCheckedPositions().size() > 0) {
            String path;
            if (getCheckedPositions().size() == 1) {
                // Relies on updateContextMenu having set checkedCount to the last checked
                // position; with one item checked that is the only selected item.
                int file_index = checkedCount;
                path = fileManager2.fileBrowser.items.get(file_index).path;
                // This path only clears favorite flags; no file is removed here.
                FileInfoHelper.getInstance().setFavorite(context4, path, false);
                fileManager2.fileBrowser.refresh(true);
                adapter.notifyDataSetChanged();
                updateList();
                // Types 21 and 23 also need the folder reloaded after the list refresh.
                if (appState.type == 21 || appState.type == 23) {
                    reloadFolder();
                }

            } else {
                List<FileInfo> files = fileManager2.fileBrowser.items;
                // Every checked item is cleared before one refresh, so the indexes still match the
                // list.
                for (Integer i : checkedIndex) {
                    path = files.get(i).path;
                    FileInfoHelper.getInstance().setFavorite(context4, path, false);
                }
                fileManager2.fileBrowser.refresh(true);
                updateList();
                if (appState.type == 21 || appState.type == 23) {
                    reloadFolder();
                }
            }
            // clear selected state
            clearSelection();
        }
        return false;
    }
}
