package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileSearchListener;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.ResolverUtils;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.filemanager.dialog.DialogListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.NoItemView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that drives the file manager list/grid and rebuilds its options menu from the current
 * FileType state, selection info and folder contents on every menu preparation.
 */
@SuppressLint("ValidFragment")
public final class FileManagerFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener,
        FileSearchListener, FileDbListener, DialogListener, ResultListener, UndoPopupListener,
        DeleteListener, StepListener, ItemActionListener, ChangeOrderListener
{
    LibraryGridView gridView;
    LibraryListView listView;
    ViewType viewType;
    int currentPosition;
    String selectedPath;
    FileManagerHelper helper;
    private int mScrollPosition;
    boolean hasMultiSelection;
    FileTreeManager fileManager2;
    boolean allFilesMode;
    private ActionBar actionBar;
    private boolean isLoading;
    private boolean actionBarVisible;
    NoItemView bottomBar;
    LibraryViewAdapter2 adapter = null;
    private AnimatorSet animator = null;
    private boolean mIsFadingOut = false;
    private boolean isListLoaded = false;
    private boolean mIsMoving = false;
    boolean canSelect = true;
    private int fileCount = 0;
    private final List<WeakReference<View>> viewRefs = new ArrayList<>();
    int checkedCount = -1;
    FileType appState;
    Context context4;
    FragmentActivity activity;
    MainHomeActivityType launchSource;

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem hiddenItem = null;

        if (appState.isSupportedType()) {
            if (activity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar)) {
                // States 21, 1 and 23 keep the custom action bar view; every other supported state
                // drops it when selection is driven from the action bar.
                if (appState.type != 21 && appState.type != 1 && appState.type != 23 && actionBar != null) {
                    actionBar.setDisplayShowCustomEnabled(false);
                }
            }
            switch (appState.type) {
                case 1:
                    hiddenItem = menu.findItem(R.id.menu_filemanager_option_delete);
                    break;

                case 2:
                    hiddenItem = menu.findItem(R.id.menu_filemanager_option_copy);
                    break;

                case 3:
                    hiddenItem = menu.findItem(R.id.menu_filemanager_option_move);
                    break;

                case 17:
                    hiddenItem = menu.findItem(R.id.menu_filemanager_option_move);
                    break;

                case 18:
                    hiddenItem = menu.findItem(R.id.menu_filemanager_option_remove);
                    break;

                case 23:
                    hiddenItem = menu.findItem(R.id.menu_filemanager_option_remove_favorite_done);
                    break;

                default:
                    hiddenItem = null;

            }
            // Only the one action item picked by the switch above is gated on the selection; with
            // no checked positions it is disabled so the action cannot run on nothing.
            if (hiddenItem != null) {
                try {
                    if (getCheckedPositions().size() > 0) {
                        hiddenItem.setEnabled(true);
                    } else {
                        hiddenItem.setEnabled(false);
                    }

                    if (activity.getResources().getBoolean(R.bool.support_selection_mode)) {
                        // The selection info array is read by fixed index: 0 selectable flag, 1
                        // selected total, 3 checked, 4 checkable, 5 current checked, 6 needing
                        // sync, 7 cancel count, 9 page-flip checked, 10 locked. Indexes 2 and 8
                        // are not used here.
                        int[] info = getSelectionInfo();
                        int isAllFilesSelectable = info[0];
                        int isAllFilesSelected = info[1];
                        checkedCount = info[3];
                        int checkableCount = info[4];
                        int currentCheckedCount = info[5];
                        int needSyncCount = info[6];
                        int cancelCount = info[7];
                        int pageFlipCheckedCount = info[9];
                        int lockedItemCount = info[10];
                        // Only state 1 recomputes hasMultiSelection; it starts false and is set
                        // true only when some items, including cancelled ones, count as selected.
                        if (appState.type == 1) {
                            hasMultiSelection = false;
                            hiddenItem.setEnabled(true);
                            hiddenItem.setVisible(true);
                            if (isAllFilesSelectable == 0) {
                                if (isAllFilesSelected == 1) {
                                    // the item stays visible as set above
                                } else if (isAllFilesSelected == 0 || (currentCheckedCount + pageFlipCheckedCount == isAllFilesSelected)) {
                                    hiddenItem.setVisible(false);
                                } else if (currentCheckedCount + pageFlipCheckedCount > 0) {
                                    hasMultiSelection = true;
                                }
                            } else {
                                if (currentCheckedCount + pageFlipCheckedCount <= 1
                                        && ((isAllFilesSelected != currentCheckedCount + pageFlipCheckedCount) || (cancelCount != checkableCount))
                                        && (currentCheckedCount + pageFlipCheckedCount <= 0 || needSyncCount <= 0)) {
                                    if (cancelCount + currentCheckedCount + pageFlipCheckedCount > 0) {
                                        hasMultiSelection = true;
                                    }
                                } else if (lockedItemCount == 0 && checkableCount == cancelCount
                                        && isAllFilesSelected == currentCheckedCount + pageFlipCheckedCount) {
                                    hiddenItem.setVisible(false);
                                } else if (cancelCount + currentCheckedCount + pageFlipCheckedCount > 0) {
                                    hasMultiSelection = true;
                                }
                            }
                        }
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }


        // Second pass keyed on appState.type again; for type 1 it runs after the selection block
        // above, so the cancel item is hidden even when the selected-action item stays visible.
        switch (appState.type) {
            case 0:
                updatePersonalFolderItems(menu);
                try {
                    if (viewType == ViewType.VIEW_TYPE_GRID) {
                        menu.findItem(R.id.menu_filemanager_context_option_listview).setVisible(true);
                        menu.findItem(R.id.menu_filemanager_context_option_thumbnailview).setVisible(false);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_option_listview).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_option_thumbnailview).setVisible(true);
                    }

                    if (ResolverUtils.isEvernoteSyncAvailable(SNoteApp.getInstance())) {
                        menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(false);
                    }


                    if (activity.getResources().getBoolean(R.bool.support_selection_mode)) {
                        menu.findItem(R.id.menu_filemanager_context_option_select).setVisible(true);
                        menu.findItem(R.id.menu_filemanager_context_option_share_via).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_option_export).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_option_copy).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_option_move).setVisible(false);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_option_select).setVisible(false);
                    }

                    if (PackageUtils.isHelpHubUpToDate(getActivity())) {
                        menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 7:
                setMenuItemEnabled(R.id.menu_filemanager_actionbar_sync, menu);
                break;

            case 19:
                setMenuItemEnabled(R.id.menu_filemanager_actionbar_library_sharevia_picker, menu);
                break;

            case 1:
                menu.findItem(R.id.menu_filemanager_option_cancel).setVisible(false);
                break;

            default:
                break;

        }

        // Prepare context options
        if (menu.findItem(R.id.menu_filemanager_context_option_select) != null) {
            if (countSelectable() <= 0) {
                menu.findItem(R.id.menu_filemanager_context_option_delete).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_thumbnailview).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_listview).setVisible(false);
            } else {
                /// If count > 0 then display delete button
                menu.findItem(R.id.menu_filemanager_context_option_delete).setVisible(true);

                if (viewType == ViewType.VIEW_TYPE_GRID) {
                    menu.findItem(R.id.menu_filemanager_context_option_thumbnailview).setVisible(false);
                    menu.findItem(R.id.menu_filemanager_context_option_listview).setVisible(true);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_option_thumbnailview).setVisible(true);
                    menu.findItem(R.id.menu_filemanager_context_option_listview).setVisible(false);
                }
            }

            // Records are counted with the current path plus a trailing slash so the selection
            // matches entries inside that folder.
            int itemsCount = DbManager.countRecords(SNoteApp.getInstance(),
                    NoteSqlBuilder.buildSimpleSelection(1, new String[]{fileManager2.currentPath + "/"}));

            // In the data root folder one record is subtracted from the count.
            if (!CoverUtils.isSpecialFolder(fileManager2.currentPath) && fileManager2.currentPath.equals(CommonUtils.snoteDataDir)) {
                itemsCount = itemsCount - 1;
            }
            // the 'Action memo' folder is not counted as an item
            if (fileManager2.fileBrowser.entries.size() != 0
                    && "/storage/Private/SnoteData/Action memo".equals(fileManager2.fileBrowser.entries.get(0).mimeType)) {
                itemsCount -= 1;
            }
            // An empty adapter for the active view overrides the database count, keeping the menu
            // in line with what is on screen.
            if ((viewType == ViewType.VIEW_TYPE_GRID &&
                    gridView.getCount() == 0) || (viewType == ViewType.VIEW_TYPE_LIST && listView.getCount() == 0)
            ) {
                itemsCount = 0;
            }
            // With no items left, delete, select, sort and both view switches are hidden and
            // copy/move are disabled rather than hidden.
            if (itemsCount <= 0) {
                /// If this list is empty then none of these options should be displayed
                menu.findItem(R.id.menu_filemanager_context_option_delete).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_select).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_sort).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_copy).setEnabled(false);
                menu.findItem(R.id.menu_filemanager_context_option_move).setEnabled(false);
                menu.findItem(R.id.menu_filemanager_context_option_thumbnailview).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_listview).setVisible(false);

            } else {
                // Delete stays visible in this branch only for state 21.
                if (appState.type == 21) {
                    menu.findItem(R.id.menu_filemanager_context_option_delete).setVisible(true);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_option_delete).setVisible(false);
                }
                menu.findItem(R.id.menu_filemanager_context_option_select).setVisible(true);
                menu.findItem(R.id.menu_filemanager_context_option_sort).setVisible(true);
                menu.findItem(R.id.menu_filemanager_context_option_copy).setEnabled(true);
                menu.findItem(R.id.menu_filemanager_context_option_move).setEnabled(true);

                if (viewType == ViewType.VIEW_TYPE_GRID) {
                    menu.findItem(R.id.menu_filemanager_context_option_thumbnailview).setVisible(false);
                    menu.findItem(R.id.menu_filemanager_context_option_listview).setVisible(true);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_option_thumbnailview).setVisible(true);
                    menu.findItem(R.id.menu_filemanager_context_option_listview).setVisible(false);
                }
            }
            // In private mode the personal folder item matching the current path follows the item count
            if (CommonUtils.isPrivateModeEnabled(context4)) {
                MenuItem mtItem = menu.findItem(R.id.menu_filemanager_context_option_move_to_personal_folder);
                MenuItem pItem = menu.findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder);

                // Which of the two personal folder items is touched depends on whether the current
                // path is private; either item may be absent, hence the null checks.
                if (itemsCount == 0) {
                    if (CommonUtils.isPrivatePath(context4, fileManager2.currentPath)) {
                        if (pItem != null) { pItem.setEnabled(false); }
                    } else {
                        if (mtItem != null) { mtItem.setEnabled(false); }
                    }
                } else {
                    if (CommonUtils.isPrivatePath(context4, fileManager2.currentPath)) {
                        if (pItem != null) { pItem.setEnabled(true); }
                    } else {
                        if (mtItem != null) { mtItem.setEnabled(true); }
                    }
                }
            }
            // The selectable count is taken before appState.type is reset, so the size checks
            // below reflect the list as it stood when the menu was prepared.
            int size = countSelectable();
            // Every state except 22 is forced back to 0 here, so the remaining checks in this
            // block only ever distinguish 22 from 0, and later menu preparations start from type 0
            // unless 22 was set.
            if (appState.type != 22) {
                appState.type = 0;
            }
            if (size == 0) {
                if (appState.type == 22) {
                    menu.findItem(R.id.menu_filemanager_context_option_select).setVisible(false);
                }
                menu.findItem(R.id.menu_filemanager_context_option_export).setEnabled(false);
                menu.findItem(R.id.menu_filemanager_context_option_share_via).setEnabled(false);
            } else {
                menu.findItem(R.id.menu_filemanager_context_option_export).setEnabled(true);
                menu.findItem(R.id.menu_filemanager_context_option_share_via).setEnabled(true);
            }

            // Export and import are hidden outright when the file browser app is not installed.
            if (!PackageUtils.isMyFilesInstalled(activity)) {
                menu.findItem(R.id.menu_filemanager_context_option_export).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_import).setVisible(false);
            }

            // Both favourite items start hidden and are shown again only in state 22 when there
            // are apps to add.
            menu.findItem(R.id.menu_filemanager_context_option_add_new_favourite).setVisible(false);
            menu.findItem(R.id.menu_filemanager_context_option_removed_from_favorite).setVisible(false);
            // State 22 also hides delete, sort, import, create folder and template creation
            // regardless of item count.
            if (appState.type == 22) {
                ArrayList<NoteMeta> availableApps = getAvailableApps();
                if (availableApps != null && availableApps.size() != 0) {
                    menu.findItem(R.id.menu_filemanager_context_option_add_new_favourite).setEnabled(true);
                    menu.findItem(R.id.menu_filemanager_context_option_add_new_favourite).setVisible(true);
                }
                menu.findItem(R.id.menu_filemanager_context_option_delete).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_sort).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_import).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_create_folder).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_create_note_with_template).setVisible(false);
            }
            if (size == 0) {
                menu.findItem(R.id.menu_filemanager_context_option_removed_from_favorite).setVisible(false);
            }

        } else if (appState.type == 21 && !mIsMoving) {
            updateContextMenu(menu);
        }
        mIsMoving = false;

        // While fading out, create and search are enabled to match isLoading, and the flag is
        // consumed so this runs only once.
        if (mIsFadingOut) {
            if (menu.findItem(R.id.menu_filemanager_context_option_create) != null) {
                menu.findItem(R.id.menu_filemanager_context_option_create).setEnabled(isLoading);
            }

            if (menu.findItem(R.id.menu_filemanager_context_option_search) != null) {
                menu.findItem(R.id.menu_filemanager_context_option_search).setEnabled(isLoading);
            }
            mIsFadingOut = false;
        } else if (isListLoaded) {
            if (menu.findItem(R.id.menu_filemanager_context_option_search) != null) {
                menu.findItem(R.id.menu_filemanager_context_option_search).setVisible(actionBarVisible);
            }
            isListLoaded = false;

        }

        if (fileManager2 != null) {
            int itemCount = fileManager2.fileBrowser.entries.size();

            if (itemCount == 0 && !fileManager2.currentPath.equals(fileManager2.rootPath)
                    && menu.findItem(R.id.menu_filemanager_context_option_search) != null) {
                menu.findItem(R.id.menu_filemanager_context_option_search).setVisible(actionBarVisible);
            }
            // At the root with a single entry and no counted files, search is hidden since there
            // is nothing to search.
            if (fileManager2.currentPath.equals(fileManager2.rootPath) && itemCount == 1
                    && fileCount <= 0 && menu.findItem(R.id.menu_filemanager_context_option_search) != null) {
                menu.findItem(R.id.menu_filemanager_context_option_search).setVisible(false);
            }
            // In a special folder, search is hidden unless the data directory holds an spd file or
            // a non-special subfolder; listFiles may return null, so that case counts as nothing
            // found.
            if (CoverUtils.isSpecialFolder(fileManager2.currentPath)) {
                File[] oriFiles = new File(CommonUtils.snoteDataDir).listFiles();
                boolean isExistFile = false;

                if (oriFiles != null) {
                    for (File files : oriFiles) {
                        if (CommonUtils.isSpdFile(files.getName())
                                || (files.isDirectory() && !CoverUtils.isSpecialFolder(files.getPath()))) {
                            isExistFile = true;
                            break;
                        }
                    }
                }

                if (!isExistFile) {
                    if (menu.findItem(R.id.menu_filemanager_context_option_search) != null) {
                        menu.findItem(R.id.menu_filemanager_context_option_search).setVisible(false);
                    }
                }

            }
        }
        if (launchSource == MainHomeActivityType.ACTIVITY_MAINHOME) {
            // The cast holds only because launchSource says the host is the main home activity.
            boolean isDrawerOpened = ((MainHomeActivity) this.activity).drawerOpened;
            if (isDrawerOpened) {
                // An open drawer hides the whole context option group.
                menu.setGroupVisible(R.id.group_menu_filemanager_context_option, false);
            }
            if (CommonUtils.isUsCarrier()) {
                if (bottomBar != null && appState.type == 22) {
                    ArrayList<NoteMeta> availableApps = getAvailableApps();
                    if (availableApps != null && availableApps.size() > 0) {
                        bottomBar.showFavouriteEmptyState(true, !isDrawerOpened);
                    }
                }
            }
        }
        if (appState.type == 22) {
            if (menu.findItem(R.id.menu_filemanager_context_option_create) != null) {
                menu.findItem(R.id.menu_filemanager_context_option_create).setVisible(false);
            }

            if (menu.findItem(R.id.menu_filemanager_context_option_search) != null) {
                menu.findItem(R.id.menu_filemanager_context_option_search).setVisible(false);
            }
        }

        // Create is disabled while the active view is still running its processing animation, so
        // no new file operation starts mid-animation.
        if ((viewType == ViewType.VIEW_TYPE_GRID && gridView.getProcessingAnimation())
                || (viewType == ViewType.VIEW_TYPE_LIST && listView.getProcessingAnimation())) {
            if (menu.findItem(R.id.menu_filemanager_context_option_create) != null) {
                menu.findItem(R.id.menu_filemanager_context_option_create).setEnabled(false);
            }
        } else if (menu.findItem(R.id.menu_filemanager_context_option_create) != null) {
            menu.findItem(R.id.menu_filemanager_context_option_create).setEnabled(true);
        }

        super.onPrepareOptionsMenu(menu);
    }


    /**
     * onOptionsItemSelected
     * @param item selected menu item
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // selectedPath is cleared before every menu action so a value from an earlier action is
        // not reused.
        selectedPath = null;

        if (item.getItemId() == R.id.menu_filemanager_context_option_create) {
            startFileOperation();
        } else if (item.getItemId() == R.id.menu_filemanager_context_option_search) {
            openSearch();
        } else if (item.getItemId() == R.id.menu_filemanager_context_option_add_new_favourite) {
            openAddFavorite();
        } else {
            // Items other than create, search and add favourite are delegated, and their return
            // value becomes the result.
            result = handleMenuItem(item);
        }

        return result;
    }
}
