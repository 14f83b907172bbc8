/*
 * Drives a file-manager library screen that shows one folder of a FileTree as a grid or a list,
 * and runs picker, copy, delete, password and folder-creation flows on it. The current
 * OperationMode selects the action-bar layout and which actions apply. Selections are read from
 * the active view by position and mapped through the current folder's display list. Dialogs report
 * back through listener callbacks, which refresh the folder and the adapter. Long work and
 * deletion results go through sendInnerHandlerMsg, and a delete fades the affected on-screen rows
 * before finishing.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.InsertPasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SetPasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.TextInputDialog;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is itself the listener for its views, menus, dialogs, delete tasks, file-database
 * changes and drag events, so most callbacks land in this class and act on the shared fields
 * below.
 */
@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Refresh.OnRefreshProgressListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
        FileDbObserver.OnFileDbChangeListener, PopupMenu.OnMenuItemClickListener, TextView.OnEditorActionListener,
        DeleteMultipleTask.OnDeleteListener, SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener,
        SortConfirmDialog.OnSortConfirmCompleteListener, OnLibraryDragAndDropListener, OnLibraryDragListener {

    /**
     * Adapter behind whichever of mGridView or mListView is active; it is refilled from the
     * current folder's display list after changes, as in showAddFolderDialog.
     */
    private LibraryViewAdapter mTreeAdapter = null;
    /**
     * Model of the folder hierarchy; its current path and current folder drive titles, file paths
     * and item lookups everywhere in this class.
     */
    private FileTree mFileTree;
    private Context mContext;
    private FragmentActivity mActivity;

    /**
     * Chooses which of mGridView and mListView is live; code that touches views or listeners
     * branches on it and leaves the other view alone.
     */
    private ViewType mViewType;
    private LibraryGridView mGridView;
    private LibraryListView mListView;
    /**
     * Number of items handed to the last copy; displayActionBar reads it in modes 4 and 5 to
     * decide whether to set the tablet title.
     */
    private int mSelectedItemCount = 0;
    /**
     * Its text shows the checked count ("1 selected" or the formatted plural) when
     * displayActionBar is in a selection-style picker mode.
     */
    private Button mSelectionSelectAll;

    private OperationMode mFileManagerMode;

    /**
     * Compared only against 0 and 3, which change how the home button and title behave on
     * non-tablet layouts.
     */
    private int mProductName;
    /**
     * Held only while the create-folder dialog is open; the completion callback sets it back to
     * null.
     */
    private TextInputDialog mTextInputDialog;
    private SetPasswordDialog mSetPasswordDialog;
    /**
     * Reused buffer of on-screen views to fade out during a multi-delete; it is cleared at the
     * start of every run.
     */
    private ArrayList<View> mDeleteAnimationViews;

    enum ViewType {
        VIEW_TYPE_GRID, VIEW_TYPE_LIST
    }

    /**
     * Tells the delete flow where it started (context menu on a file or folder, or a picker) and
     * whether locked items are skipped; it is passed through as the handler message object.
     */
    enum DeleteType {
        DELETE_FROM_CONTEXT_FILE, DELETE_FROM_CONTEXT_FOLDER, DELETE_FROM_CONTEXT_EXCEPT_LOCKED, DELETE_FROM_PICKER, DELETE_FROM_PICKER_EXCEPT_LOCKED
    }

    /**
     * Every branch rewrites action-bar flags, and later blocks override earlier ones, so order
     * matters: the picker or mode block runs first, then the search-mode block for 8, 9 and 10,
     * and last the small-picker-window check, which always turns home-as-up off. The options menu
     * is invalidated on both paths.
     */
    private void displayActionBar() {
        // When setTopMenuVisibility returns true, the action bar is left as is and only the
        // options menu is rebuilt.
        if (!setTopMenuVisibility()) {

            // Used for the folder title: for a current path "/a/b/Notes" the substring after the
            // last slash gives "Notes"; a path with no slash gives -1, so substring(0) keeps the
            // whole path.
            int separatorPos = mFileTree.getCurrentPath().lastIndexOf("/");
            // At the root folder there is nothing above to go to, so home-as-up starts disabled;
            // the picker branch below turns it back on.
            if (mFileTree.getCurrentPath().equals(Common.PATH_FULL_ROOT_NAME)) {
                mActivity.getActionBar().setDisplayHomeAsUpEnabled(false);
                mActivity.getActionBar().setHomeButtonEnabled(false);
            } else {
                mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                mActivity.getActionBar().setHomeButtonEnabled(true);
            }

            mActivity.getActionBar().setDisplayShowHomeEnabled(true);
            mActivity.getActionBar().setDisplayShowTitleEnabled(true);
            // Picker mode always enables home-as-up first, then may hide it again for the
            // selection modes 22 and 1.
            if (mFileManagerMode.isPickerMode()) {
                mActivity.getActionBar().setHomeButtonEnabled(true);
                mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                if (getResources().getBoolean(R.bool.support_selection_mode)) {
                    // With selection mode supported, the custom view is hidden for every picker
                    // mode except 22 and 1, which use mSelectionSelectAll.
                    if ((mFileManagerMode.getOperationMode() != 22)
                            && (mFileManagerMode.getOperationMode() != 1)) {
                        mActivity.getActionBar().setDisplayShowCustomEnabled(false);
                    }
                }

                int checkCnt = getCheckedItemCnt();
                // Modes 22, and 1 when selection mode is supported, hide home and title and show
                // the count on the select-all button instead; for 3 checked items the text comes
                // from string_pd_selected with 3.
                if ((mFileManagerMode.getOperationMode() == 22)
                        || ((mFileManagerMode.getOperationMode() == 1) && (getResources()
                                .getBoolean(R.bool.support_selection_mode)))) {
                    mActivity.getActionBar().setDisplayHomeAsUpEnabled(false);
                    mActivity.getActionBar().setHomeButtonEnabled(false);
                    mActivity.getActionBar().setDisplayShowHomeEnabled(false);
                    mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                    if (checkCnt == 1) {
                        mSelectionSelectAll.setText(R.string.string_1_selected);
                    } else {
                        mSelectionSelectAll
                                .setText(getString(R.string.string_pd_selected, checkCnt));
                    }
                    setSelectAllPopupMenuItems(checkCnt);
                } else if (checkCnt == 1) {
                    if (getResources().getBoolean(R.bool.tablet_config)) {
                        mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                        mActivity.getActionBar().setTitle(R.string.string_1_selected);
                    } else {
                        mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                    }
                } else if (checkCnt > 1) {
                    if (getResources().getBoolean(R.bool.tablet_config)) {
                        mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                        mActivity.getActionBar().setTitle(
                                getString(R.string.string_pd_selected, checkCnt));
                    } else {
                        mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                    }
                } else {
                    // With nothing checked, a tablet title names the pending action for the mode;
                    // any mode not listed falls through to the folder name with its note count.
                    if (mFileManagerMode.getOperationMode() == 2) {
                        if (getResources().getBoolean(R.bool.tablet_config)) {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                            mActivity.getActionBar().setTitle(R.string.string_copy);
                        } else {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                        }
                    } else if ((mFileManagerMode.getOperationMode() == 3)
                            || (mFileManagerMode.getOperationMode() == 21)
                            || (mFileManagerMode.getOperationMode() == 18)
                            || (mFileManagerMode.getOperationMode() == 19)) {
                        if (getResources().getBoolean(R.bool.tablet_config)) {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                            mActivity.getActionBar().setTitle(R.string.string_move);
                        } else {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                        }
                    } else if (mFileManagerMode.getOperationMode() == 1) {
                        if (getResources().getBoolean(R.bool.tablet_config)) {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                            mActivity.getActionBar().setTitle(R.string.string_delete);
                        } else {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                        }
                    } else if (mFileManagerMode.getOperationMode() == 13) {
                        if (getResources().getBoolean(R.bool.tablet_config)) {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                            mActivity.getActionBar().setTitle(R.string.string_export);
                        } else {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                        }
                    } else if (mFileManagerMode.getOperationMode() == 20) {
                        if (getResources().getBoolean(R.bool.tablet_config)) {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                            mActivity.getActionBar().setTitle(R.string.string_share_via);
                        } else {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                        }
                    } else {
                        // Title format is folder name, open symbol, note count, close symbol; with
                        // a folder "Notes" holding 12 notes it reads "Notes", the open symbol, 12,
                        // then the close symbol.
                        mActivity.getActionBar()
                                .setTitle(
                                        mFileTree.getCurrentPath().substring(separatorPos + 1)
                                                + getString(R.string.string_symbol_mopen)
                                                + mFileTree.getCurrentFolder().getNoteDocCount()
                                                + getString(R.string.string_symbol_mclose));
                    }
                }
            } else if ((mFileManagerMode.getOperationMode() == 4)
                    || (mFileManagerMode.getOperationMode() == 5)) {
                mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                mActivity.getActionBar().setHomeButtonEnabled(true);
                mActivity.getActionBar().setDisplayShowCustomEnabled(false);

                if (getResources().getBoolean(R.bool.tablet_config)) {
                    mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                    if (mSelectedItemCount == 0) {
                        mActivity.getActionBar().setTitle(R.string.string_1_selected);
                    }
                } else {
                    mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                }
            } else {
                // Mode 6 on a phone with mProductName other than 0 and 3 swaps the home area and
                // title for the custom view.
                if (mFileManagerMode.getOperationMode() == 6) {
                    mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                    mActivity.getActionBar().setHomeButtonEnabled(true);
                    if (getResources().getBoolean(R.bool.tablet_config)) {
                        mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                        mActivity.getActionBar().setTitle(R.string.string_change_order);
                    } else {
                        mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                        if (mProductName != 0 && mProductName != 3) {
                            mActivity.getActionBar().setDisplayHomeAsUpEnabled(false);
                            mActivity.getActionBar().setHomeButtonEnabled(false);
                            mActivity.getActionBar().setDisplayShowHomeEnabled(false);
                            mActivity.getActionBar().setDisplayShowCustomEnabled(true);
                        }
                    }

                } else if ((mFileManagerMode.getOperationMode() == 16)
                        || (mFileManagerMode.getOperationMode() == 17)) {
                    mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                    mActivity.getActionBar().setHomeButtonEnabled(true);

                    mActivity.getActionBar().setTitle(R.string.string_s_note);
                } else if ((mFileManagerMode.getOperationMode() == 0)
                        || (mFileManagerMode.getOperationMode() == 14)
                        || (mFileManagerMode.getOperationMode() == 8)) {
                    mActivity.getActionBar().setTitle(R.string.string_s_note);
                } else {
                    mActivity.getActionBar()
                            .setTitle(
                                    mFileTree.getCurrentPath().substring(separatorPos + 1)
                                            + getString(R.string.string_symbol_mopen)
                                            + mFileTree.getCurrentFolder().getNoteDocCount()
                                            + getString(R.string.string_symbol_mclose));
                }
            }
            // Modes 8, 9 and 10 keep home-as-up on tablets and when mProductName is 0, otherwise
            // hide home and title; the search-results title is skipped for 8, which already got
            // the plain title above.
            if ((mFileManagerMode.getOperationMode() == 8)
                    || (mFileManagerMode.getOperationMode() == 9)
                    || (mFileManagerMode.getOperationMode() == 10)) {
                if (getResources().getBoolean(R.bool.tablet_config)) {
                    mActivity.getActionBar().setHomeButtonEnabled(true);
                    mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                } else if (mProductName == 0) {
                    mActivity.getActionBar().setHomeButtonEnabled(true);
                    mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                    if (mFileManagerMode.getOperationMode() != 8) {
                        mActivity.getActionBar().setTitle(R.string.string_search_results);
                    }
                } else {
                    mActivity.getActionBar().setHomeButtonEnabled(false);
                    mActivity.getActionBar().setDisplayHomeAsUpEnabled(false);
                    mActivity.getActionBar().setDisplayShowHomeEnabled(false);
                    mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                }
            }

            if (getResources().getBoolean(R.bool.support_small_picker_window)) {
                mActivity.getActionBar().setDisplayHomeAsUpEnabled(false);
                mActivity.getActionBar().setHomeButtonEnabled(false);
            }
            mActivity.invalidateOptionsMenu();
        } else {
            mActivity.invalidateOptionsMenu();
        }
    }

    /**
     * The argument holds full paths; each display item whose paths field equals one of them
     * contributes its index, and the inner break means a path listed twice still yields that index
     * only once.
     */
    void deleteSeletedItemsWithAnimation(ArrayList<String> deleteItemsPath) {
        List<Folder.DisplayListItem> allItemsList = mFileTree.getCurrentFolder().getDisplayList();
        ArrayList<Integer> deleteItemsPosList = new ArrayList<Integer>();

        int index = 0;
        for (Folder.DisplayListItem item : allItemsList) {
            for (String deletePath : deleteItemsPath) {
                if (item.paths.equals(deletePath)) {
                    deleteItemsPosList.add(index);
                    break;
                }
            }
            index++;
        }

        View lastAnimationView = null;

        mDeleteAnimationViews.clear();
        // Collect only the views of deleted items that are currently on screen
        for (Integer wantedPosition : deleteItemsPosList) {
            // Grid children are indexed from the first visible position, so with first 10 and
            // wanted 12 the view is child 2.
            if (mViewType == ViewType.VIEW_TYPE_GRID) {
                int first = mGridView.getFirstVisiblePosition();
                int last = mGridView.getLastVisiblePosition();

                if ((wantedPosition >= first) && (wantedPosition <= last)) {
                    int wantedChild = wantedPosition - first;

                    mDeleteAnimationViews.add(mGridView.getChildAt(wantedChild));
                }
            } else {
                int first = mListView.getFirstVisiblePosition();
                int last = mListView.getLastVisiblePosition();
                int headerViewCount = mListView.getHeaderViewsCount();

                if ((wantedPosition >= first) && (wantedPosition <= last)) {
                    // For the list the offset subtracts the header count from first; with first 5,
                    // one header and wanted 7 the child index is 7 - (5 - 1) = 3.
                    int wantedChild = wantedPosition - (first - headerViewCount);

                    mDeleteAnimationViews.add(mListView.getChildAt(wantedChild));
                }
            }
        }

        // If none of the deleted items is on screen there is nothing to fade, so the finish steps
        // run at once: message 0 goes to the handler, the media database is refreshed, and a
        // MainHomePickerActivity host is closed.
        if (mDeleteAnimationViews.size() == 0) {
            sendInnerHandlerMsg(0, 0, 0L, false, null);

            Common.refreshMediaDb(mContext, null);
            if (mActivity instanceof MainHomePickerActivity) {
                mActivity.finish();
            }

            return;
        }

        // All views fade to alpha 0 over 500 ms with no delay, so they finish together; the
        // completion listener goes only on the last one so its work runs once and receives the
        // full position list.
        for (View v : mDeleteAnimationViews) {
            lastAnimationView = v;
            v.animate().alpha(0f).setDuration(500L).setStartDelay(0);
        }

        if (lastAnimationView != null) {
            lastAnimationView.animate().setListener(
                    new MultiDeleteAnimatorListner(lastAnimationView, deleteItemsPosList));
        }
    }

    /**
     * The note file path is the current folder plus the name plus ".spd". The dialog is kept in
     * mSetPasswordDialog so it can be reached while open.
     */
    private void setPassword(String name, boolean setLock) {
        String path = mFileTree.getCurrentPath() + "/" + name + ".spd";
        mSetPasswordDialog = new SetPasswordDialog(mContext, name, setLock, path,
                mActivity.getIntent());
        SetPasswordDialog.OnSetPasswordDialogListener setPasswordDialogListener = new SetPasswordDialog.OnSetPasswordDialogListener() {
            @Override
            public void onPasswordCompletion(String filename, String oldPassword, boolean setlock,
                    boolean bSetPassword) {
                // Only a completed password change reloads the folder (refresh(true)) and redraws
                // it; a cancel changes nothing, and onDialogDismiss leaves mSetPasswordDialog set.
                if (bSetPassword) {
                    mFileTree.getCurrentFolder().refresh(true);
                    displayCurrentFolder();
                    mSetPasswordDialog = null;
                    // In mode 22 the result -1 (Activity.RESULT_OK) carries the current folder
                    // under "folderPath", and the activity then closes.
                    if (mFileManagerMode.getOperationMode() == 22) {
                        Intent intent = new Intent();
                        intent.putExtra("folderPath", mFileTree.getCurrentPath());
                        mActivity.setResult(-1, intent);
                        mActivity.finish();
                    }
                }
            }

            @Override
            public void onDialogDismiss() {
            }
        };
        mSetPasswordDialog.setOnSetPasswordDialogListener(setPasswordDialogListener);
        mSetPasswordDialog.showDialog();
    }

    /**
     * The dialog is built from the tapped item and the menu id that needs the password; coverType
     * and pageCount are captured for the edit-cover path. The dialog is local, so nothing else can
     * reach it once shown.
     */
    private void checkPassword(final Folder.DisplayListItem item, final int coverType,
            final int pageCount, boolean setLock, int itemID) {
        InsertPasswordDialog checkLockPasswordDialog = new InsertPasswordDialog(mContext,
                item.name, item.paths, itemID);
        InsertPasswordDialog.OnInsertPasswordDialogListener setPasswordDialogListener = new InsertPasswordDialog.OnInsertPasswordDialogListener() {
            @Override
            public void onPasswordCompletion(String filename, String oldPasswordPath,
                    String newPassword, int itemID, boolean bSetPassword) {
                // After a correct password the originating menu id picks the action. Paths are
                // rebuilt from the filename the dialog returns, not from item.name, and the
                // entered password goes on to the next step.
                if (bSetPassword) {
                    switch (itemID) {
                        case R.id.menu_filemanager_context_long_click_item_delete:
                            // delete
                            displayDeleteDialog(DeleteType.DELETE_FROM_CONTEXT_FILE);
                            break;
                        case R.id.menu_filemanager_context_long_click_item_share_via: {
                            String shareViaFilePath = mFileTree.getCurrentPath() + "/" + filename
                                    + ".spd";
                            // Share-via uses select type 0 and also passes whether the item has a
                            // voice recording; export uses type 2 without it.
                            showSelectTypeDialog(0, shareViaFilePath,
                                    newPassword, item.hasVoiceRecord);
                            break;
                        }
                        case R.id.menu_filemanager_context_long_click_item_export: {
                            String exportFilePath = mFileTree.getCurrentPath() + "/" + filename
                                    + ".spd";
                            showSelectTypeDialog(2, exportFilePath, newPassword);
                            break;
                        }
                        case R.id.menu_filemanager_context_long_click_item_edit_cover:
                        case R.id.menu_filemanager_context_selection_option_edit_cover:
                            // Edit-cover stores path and password before opening the mode dialog,
                            // which then relies on those stored values.
                            setEditCoverFilePath(mFileTree.getCurrentPath() + "/" + filename
                                    + ".spd");
                            setEditCoverFilePassword(newPassword);
                            showEditCoverSelectModeDialog(coverType, pageCount);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        checkLockPasswordDialog.setOnPasswordDialogListener(setPasswordDialogListener);
        checkLockPasswordDialog.showDialog();
    }

    /**
     * Each call starts a new named thread whose only work is posting message 1 with arg -1 and the
     * DeleteType as its object; any dialog comes from the handling of that message.
     */
    private void displayDeleteDialog(final DeleteType type) {
        Thread mDeleteProgressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                sendInnerHandlerMsg(1, -1, 0L, false, type);
            }
        }, "THREAD_FM_DELETE_PROGRESS");
        mDeleteProgressThread.start();
    }

    private void showAddFolderDialog() {
        // The dialog is opened on the current path in mode 0 with no existing name; only
        // onCreateCompletion acts, and rename completion is a no-op.
        mTextInputDialog = new TextInputDialog(mContext, mFileTree.getCurrentPath(), null, 0);
        TextInputDialog.OnTextInputDialogListener createDialogListener = new TextInputDialog.OnTextInputDialogListener() {
            @Override
            public void onCreateCompletion(String fullPath) {
                Folder currentFolder = mFileTree.getCurrentFolder();
                // The folder model is updated first, then the adapter refilled, so getFilePosition
                // can find the new entry.
                currentFolder.addSubFolder(fullPath);

                mTreeAdapter.updateListItems(currentFolder.getDisplayList());
                int addedPos = mTreeAdapter.getFilePosition(fullPath);
                // A found position gets the create animation. When it is not found and the
                // returned path is "." or "..", a toast asks for a name; any other miss does
                // nothing.
                if (addedPos >= 0) {
                    startCreateFolderAnimation(addedPos);
                } else if (fullPath.equals(".") || fullPath.equals("..")) {
                    Toast.makeText(mContext, mContext.getString(R.string.string_enter_name),
                            Toast.LENGTH_SHORT).show();
                }
                mTextInputDialog = null;
            }

            @Override
            public void onRenameCompletion(String strOldFullPath, String strNewFullPath,
                    boolean bNewFolder) {
            }
        };
        mTextInputDialog.setOnTextInputDialogListener(createDialogListener);
        mTextInputDialog.showDialog();
    }

    /**
     * The list from getAbsolutePathListForPaste is pruned of sources that no longer exist before
     * FileTree.paste runs with the forced flag and destination.
     */
    private void paste(boolean forced, String destFolder) {
        List<String> pasteItemsList = mFileTree.getAbsolutePathListForPaste();
        // Drop entries whose source file no longer exists
        for (int i = pasteItemsList.size() - 1; i >= 0; i--) {
            File f = new File(pasteItemsList.get(i));
            if (f != null && !f.exists()) {
                pasteItemsList.remove(i);
            }
        }
        mFileTree.paste(forced, destFolder);
    }

    private void copySelectedItem() {
        // Positions must be read before clearChoices below, which empties the checked state they
        // come from.
        ArrayList<Integer> selectedItemPositionList = getCheckedItemPosition();

        Folder currentFolder = mFileTree.getCurrentFolder();
        List<Folder.DisplayListItem> displaylist = currentFolder.getDisplayList();
        ArrayList<Folder.DisplayListItem> listForCopy = new ArrayList<Folder.DisplayListItem>();
        for (Integer cnt : selectedItemPositionList) {
            // Positions index the current folder's display list directly, so they assume the view
            // still matches that list.
            Folder.DisplayListItem selectedItemForCopy = displaylist.get(cnt);
            listForCopy.add(selectedItemForCopy);
        }
        // The copied count is stored for displayActionBar, which in mode 4 decides the tablet
        // title from it.
        mSelectedItemCount = listForCopy.size();
        mFileTree.copy(listForCopy);
        // Switching to mode 4 and clearing checks puts the screen into its post-copy state;
        // long-click comes back and the touch listener is removed on the live view only, chosen by
        // mViewType.
        mFileManagerMode.setOperationMode(4);
        clearChoices();
        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            mGridView.setOnItemLongClickListener(this);
            mGridView.setOnTouchListener(null);
        } else {
            mListView.setOnItemLongClickListener(this);
            mListView.setOnTouchListener(null);
        }
        mTreeAdapter.setAirviewEnable(false);
        // Layout is rebuilt last, so it sees the new mode, the cleared choices and the disabled
        // air view.
        changeLayout();
    }
}
