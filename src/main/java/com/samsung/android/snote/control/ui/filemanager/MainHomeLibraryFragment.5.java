/*
 * Builds and updates the action bar options menu for a library screen of folders and notes. The
 * menu resource is chosen from the numeric operation mode held in an OperationMode. Items are then
 * enabled or hidden from the checked-item count, the current FileTree path, secret-box and Knox
 * state, the view type and database counts. onCreateOptionsMenu inflates the menu and sets
 * visibility each time the menu is built, while onPrepareOptionsMenu calls setOptionsMenuEnable
 * before every display so enable states follow the folder's current contents. Both read shared
 * fields (mode, tree, adapter, view type, list and grid views) that must be set before the menu is
 * built, and setOptionsMenuEnable rewrites the operation mode to 13 and then to 0 while it counts.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.control.ui.filemanager.knox.KnoxManager;
import com.samsung.android.snote.utils.PackageInfo;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;
import java.util.List;

/**
 * Silences the lint ValidFragment check. The fragment acts as its own listener for clicks, item
 * and popup-menu selection, editor actions, file database changes, refresh progress, deletes,
 * secret-mode changes, dialogs and drag-and-drop, so one instance owns the menu state that all
 * those callbacks change.
 */
@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener,
        TextView.OnEditorActionListener, FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener,
        DeleteMultipleTask.OnDeleteListener, SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener,
        SortConfirmDialog.OnSortConfirmCompleteListener, OnLibraryDragAndDropListener, OnLibraryDragListener {

    /**
     * FileTree object for showing correct page or folder contents
     */
    private FileTree mFileTree;

    /**
     * adapter object for Libraries presentation
     */
    private LibraryViewAdapter mTreeAdapter = null;
    /**
     * Used to reach the action bar, whose custom view is switched on or off depending on mode and
     * device.
     */
    private FragmentActivity mActivity;
    /**
     * Source of resources and of the context passed to the page, secret-box and Knox queries while
     * the menu is built.
     */
    private Context mContext;
    /**
     * Stays -1 until setOptionsMenuEnable, in mode 22, copies slot 3 of getSelectedItemsInfo into
     * it.
     */
    private int mSelectedItemIndex = -1;

    /**
     * Read by both menu methods to pick and adjust items. onCreateOptionsMenu logs an error and
     * builds nothing when it is null.
     */
    private OperationMode mFileManagerMode;

    private String mCurrentPath;

    /**
     * When this is non-null, the device has no permanent menu key and the mode is 0,
     * onCreateOptionsMenu returns with the menu left empty.
     */
    private PopupMenu mMorePopupMenu;
    /**
     * Compared against "emeeting" in modes 14, 16 and 17 to hide the create-note-with-template
     * item.
     */
    private String mFromApp;

    /**
     * Receives the options menu with an item count so it can adjust its own items after the other
     * rules have run.
     */
    private KnoxManager mKnoxManager;

    enum ViewType {
        /**
         * Grid view type
         */
        VIEW_TYPE_GRID,
        /**
         * List view type
         */
        VIEW_TYPE_LIST
    }

    /**
     * Decides which of the list-view and thumbnail-view items is shown, and which view is asked
     * whether the change-order list was edited.
     */
    private ViewType mViewType;
    /**
     * Used only in mode 12. Its value picks the label of the view-type toggle, and the label names
     * the other view: grid shows the list-view title.
     */
    private ViewType mViewByViewType;
    /**
     * Asked in mode 6 whether an item was moved, when mViewType is VIEW_TYPE_LIST.
     */
    private LibraryListView mListView;
    /**
     * Asked in mode 6 whether an item was moved, when mViewType is VIEW_TYPE_GRID.
     */
    private LibraryGridView mGridView;
    /**
     * Custom action bar button that replaces the change-order menu item on non-tablet devices when
     * mProductName is neither 0 nor 3. Its color and enabled state are set at the end of
     * onCreateOptionsMenu.
     */
    private Button mChangeOrderDoneBtn;
    /**
     * Compared only with 0 and 3, to choose between the change-order menu resource and the custom
     * action bar button.
     */
    private int mProductName;


    /**
     * Inflates one menu resource per operation mode and sets item visibility. A second pass then
     * enables the action item of picker, paste and change-order modes. The whole body runs only
     * when both the menu and the mode are non-null.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clearing first keeps items from an earlier mode from piling up, since every branch
            // below inflates into this same menu.
            menu.clear();

            if (mFileManagerMode == null) {
                Log.e("MainHomeLibraryFragment", "FileManagerMode is null!!");
            } else {
                // This return skips super.onCreateOptionsMenu too, so the root screen shows an
                // empty options menu while the popup is in use.
                if (!Common.hasPermanentMenuKey(mContext) && mFileManagerMode.getOperationMode() == 0) {
                    // no options menu in the root screen while the more popup menu is used
                    if (mMorePopupMenu != null) {
                        return;
                    }
                }

                // In picker mode on builds that support selection mode, the custom action bar view
                // is turned off for every mode except 22 and 1.
                if (mFileManagerMode.isPickerMode() && getResources().getBoolean(R.bool.support_selection_mode)) {
                    if (mFileManagerMode.getOperationMode() != 22 &&
                            mFileManagerMode.getOperationMode() != 1) {
                        mActivity.getActionBar().setDisplayShowCustomEnabled(false);
                    }
                }

                // Exactly one branch of this chain runs. Modes 3, 21 and 18 all share the move
                // option menu, and any mode not listed falls to the default context option menu at
                // the end.
                if (mFileManagerMode.getOperationMode() == 22) {
                    inflater.inflate(R.menu.menu_filemanager_context_selection, menu);

                } else if (mFileManagerMode.getOperationMode() == 2) {
                    inflater.inflate(R.menu.menu_filemanager_option_copy, menu);

                } else if (mFileManagerMode.getOperationMode() == 1) {
                    inflater.inflate(R.menu.menu_filemanager_option_delete, menu);

                } else if (mFileManagerMode.getOperationMode() == 3
                        || mFileManagerMode.getOperationMode() == 21) {
                    inflater.inflate(R.menu.menu_filemanager_option_move, menu);

                } else if (mFileManagerMode.getOperationMode() == 18) {
                    inflater.inflate(R.menu.menu_filemanager_option_move, menu);

                } else if (mFileManagerMode.getOperationMode() == 19) {
                    inflater.inflate(R.menu.menu_filemanager_option_remove, menu);

                } else if (mFileManagerMode.getOperationMode() == 4) {
                    inflater.inflate(R.menu.menu_filemanager_context_paste, menu);

                } else if (mFileManagerMode.getOperationMode() == 5) {
                    inflater.inflate(R.menu.menu_filemanager_context_move_paste, menu);

                } else if (mFileManagerMode.getOperationMode() == 6) {
                    // Tablets always use the change-order menu resource. Phones use it only for
                    // product values 0 and 3 and otherwise show the custom button, whose state is
                    // set near the end of this method.
                    if (mContext.getResources().getBoolean(R.bool.tablet_config) == true) {
                        inflater.inflate(R.menu.menu_filemanager_option_changeorder, menu);
                    } else if (mProductName == 0
                        || mProductName == 3) {
                        inflater.inflate(R.menu.menu_filemanager_option_changeorder, menu);
                    } else {
                        // using custom view for Action Bar button
                        mActivity.getActionBar().setDisplayShowCustomEnabled(true);
                    }

                } else if (mFileManagerMode.getOperationMode() == 13) {
                    inflater.inflate(R.menu.menu_filemanager_context_export, menu);
                    // The export item starts enabled only when at least one item is checked. For
                    // example, 0 checked items leave it disabled until the menu is rebuilt.
                    if (getCheckedItemCnt() > 0) {
                        menu.findItem(R.id.menu_filemanager_actionbar_export_picker).setEnabled(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_actionbar_export_picker).setEnabled(false);
                    }

                } else if (mFileManagerMode.getOperationMode() == 7) {
                    inflater.inflate(R.menu.menu_filemanager_context_sync, menu);
                    if (getCheckedItemCnt() > 0) {
                        menu.findItem(R.id.menu_filemanager_actionbar_sync).setEnabled(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_actionbar_sync).setEnabled(false);
                    }

                } else if (mFileManagerMode.getOperationMode() == 8
                        || mFileManagerMode.getOperationMode() == 9
                        || mFileManagerMode.getOperationMode() == 10) {
                    // Modes 8, 9, 10, 11 and 15 inflate nothing. The menu stays empty after clear,
                    // and close() dismisses it if it is open.
                    menu.close();

                } else if (mFileManagerMode.getOperationMode() == 11) {
                    menu.close();

                } else if (mFileManagerMode.getOperationMode() == 12) {
                    inflater.inflate(R.menu.menu_filemanager_option_viewby_tag, menu);
                    MenuItem viewType =  menu.findItem(R.id.menu_filemanager_viewby_option_view_type);
                    // The toggle offers the view that is not current, so a grid layout shows the
                    // list-view title.
                    if (mViewByViewType == ViewType.VIEW_TYPE_GRID) {
                        viewType.setTitle(R.string.string_list_view);
                    } else {
                        viewType.setTitle(R.string.string_thumbnail_view);
                    }

                } else if (mFileManagerMode.getOperationMode() == 15) {
                    menu.close();

                } else if (mFileManagerMode.getOperationMode() == 14
                        || mFileManagerMode.getOperationMode() == 16
                        || mFileManagerMode.getOperationMode() == 17) {
                    inflater.inflate(R.menu.menu_filemanager_option_sharevia, menu);
                    // The null check comes first because mFromApp may be unset. Only the exact
                    // value "emeeting" hides the template item.
                    if (mFromApp != null && mFromApp.equals("emeeting")) {
                        menu.findItem(R.id.menu_filemanager_option_sharevia_create_note_with_template).setVisible(false);
                    } else {
                        menu.findItem(R.id.menu_filemanager_option_sharevia_create_note_with_template).setVisible(true);
                    }

                } else if (mFileManagerMode.getOperationMode() == 20) {
                    inflater.inflate(R.menu.menu_filemanager_context_library_sharevia, menu);
                    if (getCheckedItemCnt() > 0) {
                        menu.findItem(R.id.menu_filemanager_actionbar_library_sharevia_picker).setEnabled(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_actionbar_library_sharevia_picker).setEnabled(false);
                    }

                } else {
                    // Fallback branch, reached for mode 0 and for every mode not matched above.
                    // setOptionsMenuEnable recognises this menu by its view-by item.
                    inflater.inflate(R.menu.menu_filemanager_context_option, menu);

                    // findItem returns null when an id is not in the inflated menu, so both
                    // secret-box items are null-checked before use.
                    MenuItem moveToSecretBox = menu
                            .findItem(R.id.menu_filemanager_context_option_move_to_personal_folder);
                    MenuItem removeToSecretBox = menu
                            .findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder);
                    // The secret-box items appear only in secret mode with Knox off. Inside a
                    // secret directory only the remove item shows, elsewhere only the move item,
                    // and otherwise both are hidden.
                    if (SecretService.isSecretMode() && !SNote.getInstance().isKnoxEnabled()) {
                        String currentPath = mFileTree.getCurrentPath();
                        if (SecretService.isSecretDir(mContext, currentPath)) {
                            if (moveToSecretBox != null) {
                                moveToSecretBox.setVisible(false);
                            }
                            if (removeToSecretBox != null) {
                                removeToSecretBox.setVisible(true);
                            }
                        } else {
                            if (moveToSecretBox != null) {
                                moveToSecretBox.setVisible(true);
                            }
                            if (removeToSecretBox != null) {
                                removeToSecretBox.setVisible(false);
                            }
                        }
                    } else {
                        if (moveToSecretBox != null) {
                            moveToSecretBox.setVisible(false);
                        }
                        if (removeToSecretBox != null) {
                            removeToSecretBox.setVisible(false);
                        }
                    }

                    // Only the item for switching away from the current layout is shown, so a grid
                    // layout shows the list-view item.
                    if (mViewType == ViewType.VIEW_TYPE_GRID) {
                        menu.findItem(R.id.menu_filemanager_context_option_listview).setVisible(true);
                        menu.findItem(R.id.menu_filemanager_context_option_thumbnailview).setVisible(false);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_option_listview).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_option_thumbnailview).setVisible(true);

                    }

                    // evernote sync.
                    if (SyncUtil.checkEnableEvernoteSync(SNote.getInstance())) {
                        menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(false);
                    }

                    // interactive help.
                    if (PackageInfo.interactiveHelpExists(getActivity())) {
                        menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(false);
                    }

                    // On builds with selection-mode support, share, export, copy and move are
                    // hidden from this menu.
                    if (getResources().getBoolean(R.bool.support_selection_mode)) {
                        menu.findItem(R.id.menu_filemanager_context_option_share_via).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_option_export).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_option_copy).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_option_move).setVisible(false);
                    }
                }

                // in picker mode the action item is enabled only while items are checked
                if (mFileManagerMode.isPickerMode()) {
                    MenuItem fileOperationItem = null;
                    switch (mFileManagerMode.getOperationMode()) {
                        case 2:
                            fileOperationItem = menu.findItem(R.id.menu_filemanager_option_copy);
                            break;
                        case 1:
                            fileOperationItem = menu.findItem(R.id.menu_filemanager_option_delete);
                            break;
                        case 18:
                            fileOperationItem = menu.findItem(R.id.menu_filemanager_option_move);
                            break;
                        case 19:
                            fileOperationItem = menu
                                    .findItem(R.id.menu_filemanager_option_remove);
                            break;
                        case 3:
                        case 21:
                            fileOperationItem = menu.findItem(R.id.menu_filemanager_option_move);
                            break;
                    }
                    if (fileOperationItem != null) {
                        // A NullPointerException raised while counting is printed and swallowed,
                        // so the item keeps the enabled state it had when inflated.
                        try {
                            if (getCheckedItemCnt() > 0) {
                                fileOperationItem.setEnabled(true);
                            } else {
                                fileOperationItem.setEnabled(false);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The paste items are enabled only when isPossibleMovePaste or isPossibleCopyPaste
                // allows a paste here.
                if (mFileManagerMode.getOperationMode() == 5) {
                    MenuItem movePasteItem = menu.findItem(R.id.menu_filemanager_actionbar_move_here);
                    movePasteItem.setEnabled(isPossibleMovePaste());
                } else if (mFileManagerMode.getOperationMode() == 4) {
                    MenuItem copyPasteItem = menu.findItem(R.id.menu_filemanager_actionbar_copy_here);
                    copyPasteItem.setEnabled(isPossibleCopyPaste());
                } else if (mFileManagerMode.getOperationMode() == 6) {
                    // Starts false, so if mViewType is neither grid nor list the done control
                    // stays disabled. It becomes true only when the active view reports a changed
                    // order.
                    boolean isChangedInCangeOrder = false;
                    if (mContext.getResources().getBoolean(R.bool.tablet_config) == true) {
                        // Tablets and product values 0 and 3 inflated the change-order menu above,
                        // so the done item is looked up in the menu rather than using the custom
                        // button.
                        MenuItem changeOrderDone = menu.findItem(R.id.menu_filemanager_actionbar_change_order_done);
                        if (mViewType == ViewType.VIEW_TYPE_GRID) {
                            isChangedInCangeOrder = mGridView.getIsChagnedItemInChangeOrder();
                        } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
                            isChangedInCangeOrder = mListView.getIsChagnedItemInChangeOrder();
                        }
                        changeOrderDone.setEnabled(isChangedInCangeOrder);
                    } else {
                        if (mProductName == 0
                                || mProductName == 3) {
                            MenuItem changeOrderDone = menu.findItem(R.id.menu_filemanager_actionbar_change_order_done);
                            if (mViewType == ViewType.VIEW_TYPE_GRID) {
                                isChangedInCangeOrder = mGridView.getIsChagnedItemInChangeOrder();
                            } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
                                isChangedInCangeOrder = mListView.getIsChagnedItemInChangeOrder();
                            }
                            changeOrderDone.setEnabled(isChangedInCangeOrder);
                        } else {
                            // using custom view for Action Bar button
                            if (mViewType == ViewType.VIEW_TYPE_GRID) {
                                isChangedInCangeOrder = mGridView.getIsChagnedItemInChangeOrder();
                            } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
                                isChangedInCangeOrder = mListView.getIsChagnedItemInChangeOrder();
                            }
                            // The custom button has no menu item to grey out, so its text color is
                            // switched between two resource colors along with its enabled state.
                            if (isChangedInCangeOrder) {
                                mChangeOrderDoneBtn.setTextColor(mContext.getResources().getColor(R.color.colorlist_ffffff));
                            } else {
                                mChangeOrderDoneBtn.setTextColor(mContext.getResources().getColor(R.color.filemanager_text_shadow_white_30));
                            }
                            mChangeOrderDoneBtn.setEnabled(isChangedInCangeOrder);
                        }
                    }
                }

                // Reached for every mode except the early return above.
                super.onCreateOptionsMenu(menu, inflater);
            }
        } else {
            Log.e("MainHomeLibraryFragment", "menu is null!!");
        }
    }

    /**
     * Runs before each display of the menu, so enable states are recomputed from current data even
     * when the menu is not rebuilt.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        setOptionsMenuEnable(menu);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Picks one of three paths. If the view-by item is present, the default context option menu is
     * showing, whatever the mode; otherwise mode 22 adjusts the selection menu; otherwise mode 1
     * may hide cancel. Other menus are left as inflated.
     */
    void setOptionsMenuEnable(Menu menu) {

        if (menu.findItem(R.id.menu_filemanager_context_option_view_by) != null) {
            // View-by is enabled only when the page table has at least one row. The cursor is
            // closed after counting, and a null cursor leaves the item's state unchanged.
            Cursor c = PageDbManager.getAllPages(mContext);
            if (c != null) {
                if (c.getCount() == 0) {
                    menu.findItem(R.id.menu_filemanager_context_option_view_by).setEnabled(false);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_option_view_by).setEnabled(true);
                }
                c.close();
            }

            if (mTreeAdapter != null) {

                // In secret mode at the full root, one adapter entry is not counted. Change order
                // needs at least two entries after that, for example 3 entries become 2 and enable
                // it, while 2 entries become 1 and disable it.
                int count = mTreeAdapter.getCount();

                if (SecretService.isSecretMode()
                        && Common.PATH_FULL_ROOT_NAME.equals(mFileTree.getCurrentPath())) {
                    count--;
                }

                if (count <= 1) {
                    menu.findItem(R.id.menu_filemanager_context_option_change_order).setEnabled(
                            false);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_option_change_order).setEnabled(true);
                }

                // Delete depends on getSelectableFileCount under the mode current at this point,
                // before the mode is rewritten below.
                if (getSelectableFileCount() == 0) {
                    menu.findItem(R.id.menu_filemanager_context_option_delete).setEnabled(false);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_option_delete).setEnabled(true);
                }

                String selection;
                // count is reused here for the number of database rows matching the selection
                // built by DbHelper.buildQuery from 1 and the current path plus "/". Zero rows
                // disable sort, copy and move.
                selection = DbHelper.buildQuery(1, mFileTree.getCurrentPath() + "/");
                count = DbManager.getCount(SNote.getInstance(), selection);
                // 1. Disabled sort menu.
                if (count == 0) {
                    menu.findItem(R.id.menu_filemanager_context_option_sort).setEnabled(false);
                    menu.findItem(R.id.menu_filemanager_context_option_copy).setEnabled(false);
                    menu.findItem(R.id.menu_filemanager_context_option_move).setEnabled(false);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_option_sort).setEnabled(true);
                    menu.findItem(R.id.menu_filemanager_context_option_copy).setEnabled(true);
                    menu.findItem(R.id.menu_filemanager_context_option_move).setEnabled(true);
                }

                // With selection-mode support, Knox is given 0 instead of the row count.
                if (getResources().getBoolean(R.bool.support_selection_mode)) {
                    mKnoxManager.setKnoxMenu(mContext, menu, KnoxManager.MenuType.MENU_OPTION, 0);
                } else {
                    mKnoxManager.setKnoxMenu(mContext, menu, KnoxManager.MenuType.MENU_OPTION, count);
                }

                // In secret mode, only the secret-box item that fits the current directory
                // changes: remove inside a secret directory, move elsewhere. It is enabled only
                // when the row count is above zero.
                if (SecretService.isSecretMode()) {
                    MenuItem moveToSecretBox = menu
                            .findItem(R.id.menu_filemanager_context_option_move_to_personal_folder);
                    MenuItem removeToSecretBox = menu
                            .findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder);

                    if (count == 0) {
                        if (SecretService.isSecretDir(mContext, mFileTree.getCurrentPath())) {
                            if (removeToSecretBox != null) {
                                removeToSecretBox.setEnabled(false);
                            }
                        } else {
                            if (moveToSecretBox != null) {
                                moveToSecretBox.setEnabled(false);
                            }
                        }
                    } else {
                        if (SecretService.isSecretDir(mContext, mFileTree.getCurrentPath())) {
                            if (removeToSecretBox != null) {
                                removeToSecretBox.setEnabled(true);
                            }
                        } else {
                            if (moveToSecretBox != null) {
                                moveToSecretBox.setEnabled(true);
                            }
                        }
                    }
                }

                // count the files selectable for export, then go back to the normal mode
                mFileManagerMode.setOperationMode(13);

                // getSelectableFileCount reads the mode just set, so this count follows mode 13's
                // rules rather than those used for the delete item above.
                count = getSelectableFileCount();

                // The mode is set to 0 whatever value it held on entry. Export and share are then
                // enabled only when the mode-13 count is above zero.
                mFileManagerMode.setOperationMode(0);
                if (count == 0) {
                    menu.findItem(R.id.menu_filemanager_context_option_export).setEnabled(false);
                    menu.findItem(R.id.menu_filemanager_context_option_share_via).setEnabled(false);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_option_export).setEnabled(true);
                    menu.findItem(R.id.menu_filemanager_context_option_share_via).setEnabled(true);
                }
            }

        } else if (mFileManagerMode.getOperationMode() == 22) {
            // Reads five slots: [0] selected folders, [1] selected pages, [2] the display-list
            // index of a selected page, [3] the index stored in mSelectedItemIndex, and [4]
            // cntFolderInNoteItem.
            int[] selectedItemsInfo = getSelectedItemsInfo();
            int folderItemCount =  selectedItemsInfo[0];
            int pageItemCount =  selectedItemsInfo[1];
            int pageIndex =  selectedItemsInfo[2];
            mSelectedItemIndex = selectedItemsInfo[3];
            int cntFolderInNoteItem = selectedItemsInfo[4];


            Folder currentFolder = mFileTree.getCurrentFolder();
            // pageIndex indexes this display list of the current folder, so the flags of the
            // selected page are read from it.
            List<Folder.DisplayListItem> seletedItemList = currentFolder.getDisplayList();

            // With no folders selected, the case of exactly one page is handled by that page's
            // lock and favorite flags. A locked page, for example, shows Unlock and hides Lock.
            if (folderItemCount == 0) {
                if (pageItemCount == 1) {
                    if (seletedItemList.get(pageIndex).isLocked) {
                        menu.findItem(R.id.menu_filemanager_context_selection_option_lock).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_unlock).setVisible(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_selection_option_lock).setVisible(true);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_unlock).setVisible(false);
                    }

                    if (seletedItemList.get(pageIndex).isFavorite) {
                        menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_on).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_off).setVisible(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_on).setVisible(true);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_off).setVisible(false);
                    }

                    // Easy launcher mode both hides and disables the shortcut item. Otherwise it
                    // is made visible, and its enabled state is left as it was.
                    if (Common.IsEasyLauncherMode()) {
                        menu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setEnabled(false);
                    } else {
                        // the shortcut item is always shown when one note is selected
                        menu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(true);
                    }

                } else {
                    // Zero pages here means nothing is selected, so bulk actions are hidden. Two
                    // or more pages keep the bulk actions but lose every single-note action below.
                    if (pageItemCount == 0) {
                        menu.findItem(R.id.menu_filemanager_context_selection_option_delete).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_share_via)
                                .setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_export).setVisible(
                                false);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_copy).setVisible(
                                false);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_move).setVisible(
                                false);
                    }
                    menu.findItem(R.id.menu_filemanager_context_selection_option_rename)
                            .setVisible(false);
                    menu.findItem(R.id.menu_filemanager_context_selection_option_edit_cover)
                            .setVisible(false);
                    menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_on)
                            .setVisible(false);
                    menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_off)
                            .setVisible(false);
                    menu.findItem(R.id.menu_filemanager_context_selection_option_lock)
                            .setVisible(false);
                    menu.findItem(R.id.menu_filemanager_context_selection_option_unlock)
                            .setVisible(false);

                    menu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut)
                            .setVisible(false);
                }

            } else { // folderItemCount > 0
                // Rename appears only when exactly one folder and no pages are selected, for
                // example one folder plus one page hides it.
                if (pageItemCount == 0 && folderItemCount == 1) {
                    menu.findItem(R.id.menu_filemanager_context_selection_option_rename)
                            .setVisible(true);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_selection_option_rename)
                            .setVisible(false);
                }

                // Share and export are hidden only when no pages are selected and
                // cntFolderInNoteItem is 0.
                if (pageItemCount == 0 && cntFolderInNoteItem == 0) {
                    menu.findItem(R.id.menu_filemanager_context_selection_option_share_via)
                            .setVisible(false);
                    menu.findItem(R.id.menu_filemanager_context_selection_option_export).setVisible(
                            false);
                }

                // The edit-cover, favorite, lock and shortcut actions apply only to a single note,
                // so they are hidden whenever a folder is part of the selection.
                menu.findItem(R.id.menu_filemanager_context_selection_option_edit_cover)
                        .setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_on)
                        .setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_off)
                        .setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_selection_option_lock).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_selection_option_unlock).setVisible(
                        false);

                menu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut)
                        .setVisible(false);
            }

            // Knox receives the total number of selected folders and pages, for example 2 folders
            // and 3 pages give 5.
            mKnoxManager.setKnoxMenu(mContext, menu, KnoxManager.MenuType.MENU_OPTION, folderItemCount + pageItemCount);
        } else if (mFileManagerMode.getOperationMode() == 1) {
            // In mode 1 on builds that support selection mode, the cancel item of the delete menu
            // is hidden.
            if (getResources().getBoolean(R.bool.support_selection_mode)) {
                // the cancel button is hidden in delete mode
                menu.findItem(R.id.menu_filemanager_option_cancel).setVisible(false);
            }
        }
    }

}
