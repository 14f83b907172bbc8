/*
 * Runs the note library screen as a support Fragment that shows the current folder of a FileTree
 * as a grid or a list and reacts to clicks, long presses and popup-menu choices. Nearly every
 * handler branches on the integer mode held in mFileManagerMode, so one click can do different
 * things depending on that mode. Search saves the view type and base folder in fields, and
 * cancelling search restores them. Long presses either launch the picker activity after a short
 * shrink animation or record which item the context menu is for. getSelectableFileCount decides
 * how many items select-all has to reach.
 */
package com.samsung.android.snote.control.ui.filemanager;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.utils.PackageInfo;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;
import java.util.List;

@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener,
        TextView.OnEditorActionListener, FileDbObserver.OnFileDbChangeListener,
        Refresh.OnRefreshProgressListener, DeleteMultipleTask.OnDeleteListener,
        SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener,
        SortConfirmDialog.OnSortConfirmCompleteListener,
        OnLibraryDragAndDropListener, OnLibraryDragListener {

    /**
     * Only compared with 0, to decide whether opening search pops up the soft keyboard.
     */
    private int mProductName;
    private SharedPreferences mPrefs = null;

    private Context mContext;
    private FragmentActivity mActivity;
    private AnimatorSet mStartNoteAnim = null;
    private ViewType mViewType;
    private FileTree mFileTree;
    private LibraryGridView mGridView;
    private LibraryListView mListView;
    /**
     * Position of the item last long-pressed for the item context menu; it stays null until the
     * first such long press.
     */
    private Integer mSelectedPosFromItemLongClick;
    private ContextMenuType mContextMenuType;
    private PopupMenu mMorePopupMenu;
    private String mCurrentPath;

    private EditText mHSearchFrame;
    private ImageView mLibraryDivider;
    private LinearLayout mSearchLayout;
    private Button mTopMenuLibraryHome;
    private Button mTopMenuLibrarySearch;
    private Button mTopMenuLibraryCreateNote;
    private Button mTopMenuLibraryMore;
    private HorizontalScrollView mFoldernavigationScrollView;
    /**
     * Folder to return to when search is cancelled in mode 9 or 10; it is cleared after use, and
     * the root path is used when it is null.
     */
    private String mSearchBasePath = null;
    private String mSearchCurrentPath = null;
    /**
     * View type to restore when search is cancelled, since the search result may use a different
     * one.
     */
    private ViewType mSearchTypeTemp;
    private OnMoveRecentListener mMoveRecentListener;
    /**
     * Set when the home button moves to the recent screen; it is never cleared here.
     */
    private boolean mMoveToRecent = false;
    private CheckBox mSelectAllCheckBox;

    private OperationMode mFileManagerMode;
    private String mSearchKeyword;
    /**
     * Position read by the grid animation's end callback, so a later long press before the
     * animation ends changes which item the picker opens.
     */
    private int mCurrentSelectedPos;

    enum ViewType {
        VIEW_TYPE_GRID,
        VIEW_TYPE_LIST
    }

    enum ContextMenuType {
        CONTEXT_TYPE_LONG_CLICK_ITEM_MENU,
        CONTEXT_TYPE_SORT,
    }

    /**
     * Shows or hides the search bar; the divider is only touched in landscape, so in portrait it
     * keeps whatever visibility it had.
     */
    private void searchChangeLayout(boolean bSearchMode) {

        if (bSearchMode) {
            mSearchLayout.setVisibility(View.VISIBLE);
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLibraryDivider.setVisibility(View.VISIBLE);
            }

            mFoldernavigationScrollView.setVisibility(View.GONE);
        } else {
            mSearchLayout.setVisibility(View.GONE);
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLibraryDivider.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The mode and an empty keyword are set before displayActionBar runs, so the action bar is
     * built with the search state already in place.
     */
    private void displaySearchLayout() {
        mFileManagerMode.setOperationMode(8);

        mSearchKeyword = "";
        displayActionBar();

        searchChangeLayout(true);
        
        // The keyboard is raised here only when mProductName is 0; otherwise the user must tap the
        // search field.
        if (mProductName == 0) {
            showIme();
        }
    }

    /**
     * Null-checked, so it is safe to call before the home button has been bound.
     */
    public void setLibBtnEnable(boolean val) {

        if (mTopMenuLibraryHome != null) {
            mTopMenuLibraryHome.setEnabled(val);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_done_item_view:
            // In the sort view a click is ignored while either view still holds a drag drawable,
            // which keeps an unfinished reorder from being saved.
            if (mFileManagerMode != null
                    && mFileManagerMode.getOperationMode() == 6) {
                if ((mViewType == ViewType.VIEW_TYPE_GRID && mGridView != null && mGridView
                        .getDragDrawable() != null)
                        || (mViewType == ViewType.VIEW_TYPE_LIST && mListView != null && mListView
                        .getDragDrawable() != null)) {
                    // a drag is still in progress: ignore the click
                } else {
                    // done button on Sort Option view
                    Folder folder = mFileTree.getCurrentFolder();
                    // Shows the secret folder again and saves the new order before the chosen sort
                    // type is written.
                    folder.showSecretFolder();
                    folder.changeOrderDone();

                    // Parity picks the stored value: the default 4 is even, so 3 is written; a
                    // stored 5 is odd, so 7 is written.
                    int nCurrentSort = mPrefs.getInt("sort_type", 4);

                    boolean ordertype;
                    ordertype = (nCurrentSort % 2 == 0) ? false : true;
                    SharedPreferences.Editor editor = mPrefs.edit();

                    if (ordertype == false) {
                        editor.putInt("sort_type", 3);
                    } else {
                        editor.putInt("sort_type", 7);
                    }
                    // commit writes the preference synchronously, so the new sort type is stored
                    // before the activity finishes with RESULT_OK.
                    editor.commit();

                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }
                break;
            }
            // outside the sort option view: falls through
        case R.id.actionbar_cancel_item_view:
            // When done is pressed outside mode 6, control reaches this check, finds the mode is
            // still not 6 and falls through again, so done and cancel end up only raising the
            // keyboard.
            if (mFileManagerMode != null
                    && mFileManagerMode.getOperationMode() == 6) {
                // cancel button on Sort Option view
                if (onBackPressed(false)) {
                    mActivity.setResult(Activity.RESULT_CANCELED);
                    mActivity.finish();
                }
                break;
            }
            // outside the sort option view: falls through
        case R.id.search_edit_frame:
            showIme();
            break;

        case R.id.upper_folder_holder:
            boolean checked;
            // Tapping the upper-folder holder flips the select-all checkbox, so the whole row acts
            // as its toggle.
            checked = mSelectAllCheckBox.isChecked();
            mSelectAllCheckBox.setChecked(checked == true ? false : true);
            break;
        case R.id.top_menu_library_home:
            // Home only works in mode 0; clearMainHomeLibraryData runs only when a listener exists
            // to receive onGotoRecent.
            if (mFileManagerMode != null
                    && mFileManagerMode.getOperationMode() == 0) {
                mMoveToRecent = true;

                if (mMoveRecentListener != null) {
                    mMoveRecentListener.onGotoRecent();
                    clearMainHomeLibraryData();
                }
            }
            break;

        case R.id.top_menu_library_search:
            startLibrarySearchMenu();
            break;
        case R.id.top_menu_library_create_note:
            startLibraryCreateNoteMenu();
            break;

        case R.id.top_menu_library_more:
            // Visibility is reset on every open because secret mode, the current folder and the
            // view type can change between opens.
            if (mMorePopupMenu != null) {
                setMoreMenuItems(mMorePopupMenu);
                mMorePopupMenu.show();
            }
            break;
        case R.id.search_done:
            if (onBackPressed(false))
                mActivity.finish();
            break;
        case R.id.search_cancel_btn:
            // mFileManagerMode is used without a null check here, unlike the done and cancel
            // branches.
            if (mFileManagerMode.getOperationMode() == 9
                    || mFileManagerMode.getOperationMode() == 10) {
                mSearchCurrentPath = null;
                // The view type saved before search is restored, and selectViewType is called with
                // the matching constant.
                mViewType = mSearchTypeTemp; // restore original view type

                if (mViewType == ViewType.VIEW_TYPE_GRID) {
                    // display Grid
                    selectViewType(ViewType.VIEW_TYPE_GRID);
                } else {
                    // default : ViewType.VIEW_TYPE_LIST
                    selectViewType(ViewType.VIEW_TYPE_LIST);
                }

                displayDefault();
                displayActionBar();

                if (mSearchBasePath != null) {
                    mFileTree.setCurrentFolder(mSearchBasePath);
                    mSearchBasePath = null;
                } else {
                    // Falls back to the root folder when no base path was saved.
                    mFileTree.setCurrentFolder(Common.PATH_FULL_ROOT_NAME);
                }

                // The folder is refreshed before displayCurrentFolder so the restored listing is
                // current.
                mFileTree.getCurrentFolder().refresh(true);
                displayCurrentFolder();
                mSearchKeyword = "";
                mHSearchFrame.setText("");
            } else if (mFileManagerMode.getOperationMode() == 8) {
                // In mode 8 only the typed text is cleared; the folder and view type are left as
                // they are.
                mHSearchFrame.setText("");
            }
            // show keyboard.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mHSearchFrame, 0);
            break;

        case R.id.selectionmode_done:
            if (onBackPressed(false)) {

                Intent intent = new Intent();
                // The folderPath extra is added only when a FileTree exists, so the caller may get
                // RESULT_OK with an empty intent.
                if (mFileTree != null) {
                    intent.putExtra("folderPath", mFileTree.getCurrentPath());
                }
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return (optionsItemSelected(item));
    }

    private PopupMenu createPopupMenu(View view) {
        PopupMenu morePopupMenu = new PopupMenu(mContext, view);
        MenuInflater menuInflater = morePopupMenu.getMenuInflater();
        // The menu is inflated only in mode 0; in any other mode the popup starts empty and
        // setMoreMenuItems only applies setOptionsMenuEnable to it.
        if (mFileManagerMode.getOperationMode() == 0) {
            menuInflater.inflate(R.menu.menu_filemanager_context_option,
                    morePopupMenu.getMenu());
        }

        return morePopupMenu;
    }

    private void setMoreMenuItems(PopupMenu morePopupMenu) {

        final Menu menu = morePopupMenu.getMenu();

        if (mFileManagerMode.getOperationMode() == 0) {

            MenuItem moveToSecretBoxMenuItem = menu
                    .findItem(R.id.menu_filemanager_context_option_move_to_personal_folder);
            MenuItem removeToSecretBoxMenuItem = menu
                    .findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder);

            // Check for SecretMode, If not set, Hide Private menu items
            if ((!SecretService.isSecretMode()) || SNote.getInstance().isKnoxEnabled()) {
                if (moveToSecretBoxMenuItem != null)
                    moveToSecretBoxMenuItem.setVisible(false);
                if (removeToSecretBoxMenuItem != null)
                    removeToSecretBoxMenuItem.setVisible(false);
            } else {
                String currentPath = mFileTree.getCurrentPath();
                if (SecretService.isSecretDir(mContext, currentPath)) {
                    if (moveToSecretBoxMenuItem != null)
                        moveToSecretBoxMenuItem.setVisible(false);
                    if (removeToSecretBoxMenuItem != null)
                        removeToSecretBoxMenuItem.setVisible(true);
                } else {
                    if (moveToSecretBoxMenuItem != null)
                        moveToSecretBoxMenuItem.setVisible(true);
                    if (removeToSecretBoxMenuItem != null)
                        removeToSecretBoxMenuItem.setVisible(false);
                }
            }

            // The menu offers the view the user is not using: grid shows the list option, and list
            // shows the thumbnail option.
            if (mViewType == ViewType.VIEW_TYPE_GRID)
            {
                MenuItem menuItem1 = menu.findItem(R.id.menu_filemanager_context_option_listview);
                menuItem1.setVisible(true);
                MenuItem menuItem2 = menu.findItem(R.id.menu_filemanager_context_option_thumbnailview);
                menuItem2.setVisible(false);
            }
            else
            {
                MenuItem menuItem1 = menu.findItem(R.id.menu_filemanager_context_option_listview);
                menuItem1.setVisible(false);
                MenuItem menuItem2 = menu.findItem(R.id.menu_filemanager_context_option_thumbnailview);
                menuItem2.setVisible(true);
            }

            // Show the Evernote sync menu item only when Evernote sync is enabled
            if (SyncUtil.checkEnableEvernoteSync(SNote.getInstance())) {
                menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(true);
            } else {
                menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(false);
            }

            if (PackageInfo.interactiveHelpExists(getActivity())) {
                menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(true);
            } else {
                menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(false);
            }

            // With selection mode supported, share, export, copy and move are hidden from the more
            // menu.
            if (getResources().getBoolean(R.bool.support_selection_mode)) {
                menu.findItem(R.id.menu_filemanager_context_option_share_via)
                        .setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_export).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_copy).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_move).setVisible(false);
            }

        }

        // Runs in every mode, after all visibility changes.
        setOptionsMenuEnable(menu);
    }

    public void setButtonEnable(boolean bSet) {
        // Unlike setLibBtnEnable there are no null checks, so all four top buttons must be bound
        // before this is called.
        mTopMenuLibraryHome.setEnabled(bSet);
        mTopMenuLibrarySearch.setEnabled(bSet);
        mTopMenuLibraryCreateNote.setEnabled(bSet);
        mTopMenuLibraryMore.setEnabled(bSet);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position,
            long id) {
        boolean ret = false;

        // Returning true consumes the long press; returning false leaves it unconsumed so other
        // long-press handling can still run.
        if (getResources().getBoolean(R.bool.support_selection_mode)
                && mFileManagerMode.getOperationMode() == 0) {
            mCurrentSelectedPos = position;


            if (mViewType == ViewType.VIEW_TYPE_GRID) {

                // A locked grid item is not animated; only the item context menu target is
                // recorded.
                if (mFileTree.getCurrentFolder().getDisplayList().get(position).isLocked) {
                    // a locked item gets the item context menu instead of the picker
                    mContextMenuType = MainHomeLibraryFragment.ContextMenuType.CONTEXT_TYPE_LONG_CLICK_ITEM_MENU;
                    mSelectedPosFromItemLongClick = position;

                    return false;
                }

                mStartNoteAnim = new AnimatorSet();

                // The pressed cell shrinks to 90 percent on both axes over 150 ms before the
                // picker opens.
                mStartNoteAnim.playTogether(ObjectAnimator.ofFloat(view, "scaleY", 1F,
                        0.9F), ObjectAnimator.ofFloat(view, "scaleX", 1F, 0.9F));
                mStartNoteAnim.addListener(new Animator.AnimatorListener() {
                    // onAnimationEnd is also called after onAnimationCancel, so this flag keeps a
                    // cancelled animation from starting the picker.
                    boolean isCanced = false;

                    public void onAnimationStart(Animator animation) {

                    }

                    public void onAnimationRepeat(Animator animation) {

                    }

                    public void onAnimationEnd(Animator animation) {
                        if (!isCanced) {
                            startPickerActivity(22,
                                    mFileTree.getCurrentPath(), 0, mCurrentSelectedPos);
                            displayActionBar();
                        }
                    }

                    public void onAnimationCancel(Animator animation) {
                        isCanced = true;
                    }
                });

                mStartNoteAnim.setDuration(150L)
                        .start();
            } else {

                // List view opens the picker at once, with no animation and no locked-item check.
                startPickerActivity(22,
                        mFileTree.getCurrentPath(), 0, mCurrentSelectedPos);
                displayActionBar();
            }

            ret = true;
        } else if ((mFileManagerMode.isPickerMode())
                || mFileManagerMode.getOperationMode() == 5
                || mFileManagerMode.getOperationMode() == 4
                || mFileManagerMode.getOperationMode() == 5
                || mFileManagerMode.getOperationMode() == 9
                || mFileManagerMode.getOperationMode() == 10
                || mFileManagerMode.getOperationMode() == 14
                || mFileManagerMode.getOperationMode() == 16
                || mFileManagerMode.getOperationMode() == 17
                || (mGridView != null && mGridView.getProcessingAnimation())) {
            ret = true;
        } else {

            // A long press on the secret box directory is consumed, so it never gets the item
            // context menu.
            if (mFileTree.getCurrentFolder().getDisplayList().get(position).paths.equals(SecretService
                    .getSecretBoxDir())) {
                // here: we long touch on Personal folder
                ret = true;
            } else {
                if (mFileManagerMode.getOperationMode() == 6) {
                    ret = false;
                } else {
                    // Records the menu type and position for later handling and returns false.
                    mContextMenuType = ContextMenuType.CONTEXT_TYPE_LONG_CLICK_ITEM_MENU;
                    mSelectedPosFromItemLongClick = position;


                }
            }
        }

        return ret;
    }

    /**
     * True only on exact equality, so a checked count above the selectable count also returns
     * false.
     */
    public boolean isSelectAll(int checkedCount) {
        return getSelectableFileCount() == checkedCount;
    }

    private int getSelectableFileCount() {
        int selectCount = 0;
        // The count depends on the mode, and any branch can return 0 for an empty folder.
        List<Folder.DisplayListItem> displayList = mFileTree.getCurrentFolder().getDisplayList();

        if (mFileManagerMode.getOperationMode() == 1
                || mFileManagerMode.getOperationMode() == 22) {
            // folders and unlocked notes only (locked notes are not selectable)
            for (Folder.DisplayListItem item : displayList) {
                // In modes 1 and 22 the lock check goes through FileInfo, so every folder counts
                // and only locked notes are skipped.
                if ((FileInfo.getInstance().isLocked(item)) && !item.isFolder) {
                } else {
                    ++selectCount;
                }

            }
        } else if (mFileManagerMode.getOperationMode() == 13
                || mFileManagerMode.getOperationMode() == 20) {
            // unlocked notes, and folders holding at least one unlocked note
            for (Folder.DisplayListItem item : displayList) {
                if (item.isFolder) {
                    // A folder counts only if it has notes and not all of them are locked: 3 notes
                    // with 3 locked is skipped, 3 with 2 locked counts, and an empty folder is
                    // skipped.
                    if (item.totalNoteCount > 0) {
                        if (item.totalNoteCount != item.totalLockedNoteCount) {
                            ++selectCount;
                        }
                    }
                } else {
                    // Here the item's own isLocked field is used rather than FileInfo.
                    if (!item.isLocked) {
                        ++selectCount;
                    }
                }
            }
        } else if (mFileManagerMode.isPickerMode()) {
            // if here, I select all items(include folder)
            selectCount = displayList.size();
        } else {
            // By default every folder counts, plus each note that FileInfo does not report as
            // locked.
            for (Folder.DisplayListItem item : displayList) {
                if (item.isFolder) {
                    ++selectCount;
                } else {
                    if (!FileInfo.getInstance().isLocked(item)) {
                        ++selectCount;
                    }
                }
            }

            // At the root in secret mode the count drops by one: 3 folders, 2 unlocked notes and 1
            // locked note give 5, minus 1 is 4.
            if (mFileTree.getCurrentPath().equals(Common.PATH_FULL_ROOT_NAME)) {
                if (SecretService.isSecretMode()) {
                    selectCount--;
                }
            }
        }

        return selectCount;
    }

}
