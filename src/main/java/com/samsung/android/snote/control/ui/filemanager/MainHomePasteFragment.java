package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.samsung.android.privatemode.PrivateModeManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.DeleteDialogStyle;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.common.FileUiCommand;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileOperationResult;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.FolderList;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.filemanager.PasteType;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.core.filemanager.ViewRecycler;
import com.samsung.android.snote.control.core.init.MultiWindowUtils;
import com.samsung.android.snote.control.ui.dialog.PasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper;
import com.samsung.android.snote.control.ui.filemanager.dialog.PasteConflictDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.NameInputDialog;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.control.ui.filemanager.views.FileManagerController;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.NoItemView;
import com.samsung.android.snote.view.filemanager.ViewMode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ValidFragment")
public final class MainHomePasteFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, OnFolderChangedListener, FileDbListener {
    static int savedPosition;
    /**
     * Set when the create-folder dialog opens or Done starts a paste; while set, onClick ignores
     * the create-folder and Cancel buttons and the non-quick-note Done branch. clearBusy resets
     * it.
     */
    boolean isBusy;
    /**
     * Replaced with a new adapter on every updateFileList call and attached only to the view that
     * viewType selects; refreshFolderList instead swaps items into the existing one.
     */
    LibraryViewAdapter2 listAdapter;
    LibraryListView listView;
    private FileManagerHelper pasteHelper;
    /**
     * Copied from fileManager.currentPath as the last step of updateFileList, so it names the
     * folder the adapter was last built for.
     */
    String currentFolderPath;
    private NoItemView emptyView;
    private LinearLayout libraryLayout;
    private HorizontalScrollView naviScrollView;
    private Button cancelButton;
    private Button doneButton;
    private LinearLayout cancelDoneLayout;
    private ImageView divider;
    private MainHomeFolderNaviLayout folderNaviLayout;
    /**
     * Owns the current path, the folder's item list (fileBrowser.items), the clipboard paths and
     * the paste itself; created in onCreate and set to null in onDestroy.
     */
    FileTreeManager fileManager;
    /**
     * Its numeric type field drives branches throughout: 26 shows hidden files and takes the
     * quick-note Done path, 4 and 5 gate the Done button on the destination, 7 and 19 hide private
     * items, and 0 keeps the normal options menu.
     */
    FileType fileManagerMode;
    private ActionBar actionBar;
    LibraryGridView gridView;
    /**
     * Holds the grid press animation; onItemClick ignores taps while it is running so one item
     * cannot be opened twice.
     */
    private AnimatorSet clickAnimator;
    /**
     * Copied into listAdapter.selectAllowed whenever the adapter is rebuilt; resetSelectionMode
     * sets it back to true.
     */
    private boolean refreshEnabled;
    NameInputDialog createFolderDialog;

    /**
     * Gives outside code a way to drop the create-folder dialog reference; it clears the field and
     * returns null whatever dialog is passed.
     */
    static NameInputDialog clearCreateFolderDialog(MainHomePasteFragment fragment, NameInputDialog dialog) {
        fragment.createFolderDialog = null;
        return null;
    }

    /**
     * Kept so that the end of the sync, or the end of the fragment, can close it: it cannot be
     * cancelled.
     */
    static void showProgressDialog(MainHomePasteFragment fragment, int max) {
        // The dialog is stored in the fragment's progressDialog field so refreshFinishReceiver can
        // dismiss it when the sync broadcast arrives or the fragment is destroyed.
        ProgressDialog dialog = fragment.progressDialog = new ProgressDialog(fragment.context);
        dialog.setCancelable(false);
        dialog.setMessage(fragment.context.getText(R.string.string_loading_dot_dot_dot));
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL, a determinate bar running from 0 up to the
        // given max.
        dialog.setProgressStyle(1);
        dialog.setIndeterminate(false);
        dialog.setProgress(0);
        dialog.setMax(max);
        dialog.show();
    }

    /**
     * Marks the deleted entry for the grid or list animation: it flags the active view as
     * animating, optionally scrolls the entry into view, then builds one offset per adapter entry,
     * -1 for the removed one and, for each other entry, how many removed entries precede it.
     */
    static void animateItemDeleted(MainHomePasteFragment fragment, int position, boolean scrollToItem) {
        if (fragment.viewType == ViewType.VIEW_TYPE_GRID) {
            if (scrollToItem) {
                fragment.gridView.setSelection(position);
            }
            fragment.gridView.setProcessingAnimation(true);
        } else {
            if (scrollToItem) {
                fragment.listView.setSelection(position);
            }
            fragment.listView.setProcessingAnimation(true);
        }
        // Worked example: with 4 entries and position 1 the list starts as [0,0,0,0], becomes
        // [0,-1,0,0], and the shift loop turns it into [0,-1,1,1].
        ArrayList<Integer> offsets = new ArrayList<>();
        int count = fragment.listAdapter.getCount();
        for (int index = 0; index < count; index++) {
            offsets.add(Integer.valueOf(0));
        }
        // position must be below the adapter count, otherwise set throws
        // IndexOutOfBoundsException.
        offsets.set(position, -1);
        // every entry after a removed one moves up by one position
        for (int index = 0; index < offsets.size(); index++) {
            if (offsets.get(index).intValue() == -1) {
                for (int next = index + 1; next < offsets.size(); next++) {
                    if (offsets.get(next).intValue() != -1) {
                        offsets.set(next, offsets.get(next).intValue() + 1);
                    }
                }
            }
        }
        // When the removed entry was the only one, the list is rebuilt at once so the empty view
        // replaces it, and the database change is announced.
        if (count == 1) {
            fragment.updateFileList();
            CommonUtils.notifyDbTriggered(fragment.context);
        }
        // The offsets go to the active view, and requestLayout makes the next layout pass run the
        // animation.
        if (fragment.viewType == ViewType.VIEW_TYPE_GRID) {
            fragment.gridView.prepareAnimationForCreateFolder(offsets);
            fragment.gridView.requestLayout();
        } else {
            fragment.listView.prepareAnimationForCreateFolder(offsets);
            fragment.listView.requestLayout();
        }
    }

    /**
     * A favorite item first asks for a password, with SpdSaveCallback holding the tapped view to
     * continue afterwards. Otherwise the item's mimeType field, which this class uses as the
     * item's file path, becomes selectedFolderPath and the activity is finished with it as the
     * save path.
     */
    static void handleNoteSelected(MainHomePasteFragment fragment, View view, FileInfo item) {
        if (item.favorite) {
            PasswordDialog dialog = new PasswordDialog(fragment.context, item.name, item.mimeType, 0);
            dialog.callback = new SpdSaveCallback(fragment, view);
            dialog.show();
        } else {
            fragment.selectedFolderPath = item.mimeType;
            fragment.noteDocAmho = null;
            fragment.activity.invalidateOptionsMenu();
            if (fragment.selectedFolderPath != null) {
                fragment.finishWithSavePath(fragment.selectedFolderPath);
            }
        }
    }

    /**
     * Static bridge so code outside the instance can reach the private openFolderItem.
     */
    static void openItem(MainHomePasteFragment fragment, FileInfo item) {
        fragment.openFolderItem(item);
    }

    /**
     * Maps a paste failure to a one-button dialog. The too-long-name and duplicate cases build
     * their own dialogs and return early; every other case falls through to the shared title and
     * message dialog at the end.
     */
    static void showOperationError(MainHomePasteFragment fragment, FileOperationResult result, String sourcePath, String fileName) {
        String message = null;
        String title;
        switch (result) {
            case FILE_OPERATION_MOVE_SRC_IS_SUBDIR:
                title = fragment.getString(R.string.string_copy);
                message = fragment.getString(R.string.string_destination_folder_is_a_subfolder_of_the_source_folder);
                break;
            case FILE_OPERATION_COPY_SRC_IS_SAMEDIR:
                title = fragment.getString(R.string.string_copy);
                message = fragment.getString(R.string.string_destination_folder_is_the_same_as_the_source_folder);
                break;
            case FILE_OPERATION_MOVE_SRC_IS_SAMEDIR:
                title = fragment.getString(R.string.string_move);
                message = fragment.getString(R.string.string_destination_folder_is_the_same_as_the_source_folder);
                break;
            case FILE_OPERATION_SPACE_IS_NOT_ENOUGH_SPACE:
                title = fragment.getString(R.string.string_copy);
                message = fragment.getString(R.string.string_not_enough_space_in_device_storage_desc);
                break;
            // The dialog's callback cancels the whole paste through PasteCancelListener instead of
            // just closing.
            case FILE_OPERATION_MAX_FILENAME_LENTH: {
                String copyTitle = fragment.getString(R.string.string_copy);
                String tooLongMessage = fragment.getString(R.string.string_file_name_too_long);
                DeleteDialogHelper tooLongDialog = new DeleteDialogHelper(fragment.activity, copyTitle, tooLongMessage, DeleteDialogStyle.DELETE_DIALOG_STYLE_1_BUTTON);
                tooLongDialog.build();
                tooLongDialog.callback = new PasteCancelListener(fragment);
                tooLongDialog.setDeleteAction(FileUiCommand.eUC_File_PasteCancel, null);
                tooLongDialog.show(true);
                return;
            }
            // A name clash asks the user how to resolve it; ModeChoiceListener keeps sourcePath so
            // the chosen option can be applied to that file.
            case FILE_OPERATION_DUPLICATE_ITEM: {
                PasteConflictDialog duplicateDialog = new PasteConflictDialog(fragment.activity, fileName, fragment.pasteType);
                duplicateDialog.listener = new ModeChoiceListener(fragment, sourcePath);
                duplicateDialog.showDialog();
                duplicateDialog.dialog.show();
                return;
            }
            // For results without a case here, title and message both stay null.
            default:
                title = null;
                break;
        }
        DeleteDialogHelper errorDialog = new DeleteDialogHelper(fragment.activity, title, message, DeleteDialogStyle.DELETE_DIALOG_STYLE_1_BUTTON);
        errorDialog.build();
        errorDialog.show(true);
    }

    /**
     * Chooses a singular or counted message from fileManager.itemCount for the finished paste. For
     * example, a copy with itemCount 3 formats the counted copy string with 3. Copy and move show
     * nothing when the count is 0, while the private-folder cases show the counted message even
     * then.
     */
    static void showPasteResultToast(MainHomePasteFragment fragment, PasteType type) {
        switch (type) {
            case PASTE_TYPE_COPY:
                if (fragment.fileManager.itemCount == 1) {
                    Toast.makeText(fragment.context, fragment.context.getString(R.string.string_1_item_copied), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (fragment.fileManager.itemCount > 0) {
                    Toast.makeText(fragment.context,
                            String.format(fragment.context.getString(R.string.string_pd_items_copied), Integer.valueOf(fragment.fileManager.itemCount)),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case PASTE_TYPE_MOVE:
                if (fragment.fileManager.itemCount == 1) {
                    Toast.makeText(fragment.context, fragment.context.getString(R.string.string_1_item_moved), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (fragment.fileManager.itemCount > 0) {
                    Toast.makeText(fragment.context,
                            String.format(fragment.context.getString(R.string.string_pd_items_moved), Integer.valueOf(fragment.fileManager.itemCount)),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET:
            case PASTE_TYPE_MOVE_TO_SECRET:
                if (fragment.fileManager.itemCount == 1) {
                    Toast.makeText(fragment.context, fragment.context.getString(R.string.string_1_items_moved_to_private), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(fragment.context,
                            String.format(fragment.context.getString(R.string.string_pd_items_moved_to_private),
                                    Integer.valueOf(fragment.fileManager.itemCount)), Toast.LENGTH_SHORT).show();
                }
                // After a move into the private folder, the private-mode client is released, but
                // only when both manager and token were obtained.
                if (fragment.privateModeManager != null && fragment.privateModeToken != null) {
                    fragment.privateModeManager.unregisterClient(fragment.privateModeToken, true);
                }
                break;
            case PASTE_TYPE_RESTORE_FROM_SECRET:
            case PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET:
                if (fragment.fileManager.itemCount == 1) {
                    Toast.makeText(fragment.context, fragment.context.getString(R.string.string_1_item_removed_from_private), Toast.LENGTH_SHORT).show();
                    break;
                }
                Toast.makeText(fragment.context,
                        String.format(fragment.context.getString(R.string.string_pd_items_removed_from_private),
                                Integer.valueOf(fragment.fileManager.itemCount)), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Resetting the count and paste mode here means the next paste starts counting from zero
        // and onViewCreated will not reload pendingPaths.
        fragment.fileManager.itemCount = 0;
        fragment.isPasteMode = false;
    }

    /**
     * Animates entries leaving the folder after a move. movedItems is a list of String arrays
     * whose element 1 is matched against each entry's path. Positions are taken from the list
     * before it is refreshed, then turned into offsets over the refreshed list in the same way as
     * animateItemDeleted. A null list does nothing.
     */
    static void animateItemsMoved(MainHomePasteFragment fragment, List movedItems) {
        int index = 0;
        if (movedItems != null) {
            if (fragment.viewType == ViewType.VIEW_TYPE_GRID) {
                fragment.gridView.setProcessingAnimation(true);
            } else {
                fragment.listView.setProcessingAnimation(true);
            }
            ArrayList<Integer> movedPositions = new ArrayList<>();
            List<FileInfo> items = fragment.fileManager.fileBrowser.items;
            if (items.size() > 0 && CoverUtils.isSpecialFolder(items.get(0).mimeType)) {
                // This removes the leading special folder from fileBrowser.items itself, not from
                // a copy, so the positions found below count ordinary entries only.
                items.remove(0);
            }
            // A moved path that matches no entry adds no position, so such items are not animated.
            for (String[] paths : (List<String[]>) movedItems) {
                int position = 0;
                for (FileInfo item : items) {
                    if (paths[1].equals(item.mimeType)) {
                        movedPositions.add(Integer.valueOf(position));
                        break;
                    }
                    position++;
                }
            }
            Collections.sort(movedPositions);
            ArrayList<Integer> offsets = new ArrayList<>();
            // The folder is re-read only after the old positions have been collected, because the
            // moved entries are no longer present afterwards.
            fragment.refreshFolderList();
            int itemCount;
            // A leading special folder is left out of the count, so offsets cover only ordinary
            // entries. An empty adapter has no leading entry to check.
            if (fragment.listAdapter.getCount() > 0 && CoverUtils.isSpecialFolder(fragment.listAdapter.items.get(0).mimeType)) {
                itemCount = fragment.listAdapter.getCount() - 1;
            } else {
                itemCount = fragment.listAdapter.getCount();
            }
            // Worked example: with 5 ordinary entries and moved positions [0,3], offsets go from
            // [-1,0,0,-1,0] to [-1,1,1,-1,2] after the shift loop.
            for (int position = 0; position < itemCount; position++) {
                offsets.add(Integer.valueOf(0));
            }
            for (Integer position : movedPositions) {
                // Each position comes from the list before the refresh and must still be below
                // itemCount, otherwise set throws.
                offsets.set(position, -1);
            }
            // every entry after a removed one moves up by one position
            for (; index < offsets.size(); index++) {
                if (offsets.get(index).intValue() == -1) {
                    for (int next = index + 1; next < offsets.size(); next++) {
                        if (offsets.get(next).intValue() != -1) {
                            offsets.set(next, offsets.get(next).intValue() + 1);
                        }
                    }
                }
            }
            // When every ordinary entry has moved away, the list is rebuilt so the empty view
            // appears.
            if (itemCount - movedPositions.size() == 0) {
                fragment.updateFileList();
            }
            if (fragment.viewType == ViewType.VIEW_TYPE_GRID) {
                fragment.gridView.prepareAnimationForPaste(offsets);
                fragment.gridView.requestLayout();
            } else {
                fragment.listView.prepareAnimationForPaste(offsets);
                fragment.listView.requestLayout();
            }
        }
    }

    /**
     * Decides whether the entry at a position needs scrolling into view. A visible entry counts as
     * out of view when its child is clipped by the top or bottom of the active view. For an entry
     * outside the visible range, the last visible child must reach the view's bottom, and the
     * result is false only when the entry is the final one, sits right after the last visible row,
     * and the view cannot scroll down.
     */
    static boolean isItemOutOfView(MainHomePasteFragment fragment, int position) {
        int lastVisiblePosition;
        int firstVisiblePosition;
        if (fragment.viewType == ViewType.VIEW_TYPE_GRID) {
            firstVisiblePosition = fragment.gridView.getFirstVisiblePosition();
            lastVisiblePosition = fragment.gridView.getLastVisiblePosition();
        } else {
            firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
            lastVisiblePosition = fragment.listView.getLastVisiblePosition();
        }
        boolean outOfView;
        if (firstVisiblePosition <= position && position <= lastVisiblePosition) {
            View child;
            int top;
            int bottom;
            if (fragment.viewType == ViewType.VIEW_TYPE_GRID) {
                child = fragment.gridView.getChildAt(position - firstVisiblePosition);
                top = fragment.gridView.getTop();
                bottom = fragment.gridView.getBottom();
            } else {
                child = fragment.listView.getChildAt(position - firstVisiblePosition);
                top = fragment.listView.getTop();
                bottom = fragment.listView.getBottom();
            }
            // Child bounds are compared with the view's own top and bottom, so a partly shown row
            // still counts as out of view.
            outOfView = child.getTop() < top || child.getBottom() > bottom;
        } else {
            View child;
            int bottom;
            int count;
            boolean canScrollDown;
            if (fragment.viewType == ViewType.VIEW_TYPE_GRID) {
                child = fragment.gridView.getChildAt(lastVisiblePosition - firstVisiblePosition);
                bottom = fragment.gridView.getBottom();
                count = fragment.gridView.getCount();
                canScrollDown = fragment.gridView.canScrollVertically(1);
            } else {
                child = fragment.listView.getChildAt(lastVisiblePosition - firstVisiblePosition);
                bottom = fragment.listView.getBottom();
                count = fragment.listView.getCount();
                canScrollDown = fragment.listView.canScrollVertically(1);
            }
            // Example: with 10 entries, rows 0 to 8 visible, position 9 and no further downward
            // scroll, the clause is false and the entry is treated as reachable.
            outOfView = child.getBottom() >= bottom && (position != count - 1 || position != lastVisiblePosition + 1 || canScrollDown);
        }
        return outOfView;
    }

    /**
     * Static setter for outside code; clears isBusy and returns false whatever value is passed.
     */
    static boolean clearBusy(MainHomePasteFragment fragment, boolean busy) {
        fragment.isBusy = false;
        return false;
    }

    /**
     * Sets defaults before any lifecycle call; operationListener is bound to this instance and
     * handed to the paste helper in onCreate, and activityType marks the paste screen.
     */
    public MainHomePasteFragment() {
        this.listAdapter = null;
        this.clickAnimator = null;
        this.startPath = null;
        this.refreshEnabled = true;
        this.isPasteMode = false;
        this.isBusy = false;
        this.privateModeToken = null;
        this.privateModeManager = null;
        this.unusedFlag = false;
        this.viewRefs = new ArrayList();
        this.selectedPositions = new ArrayList();
        this.quickNotePaths = new ArrayList();
        this.selectedFolderPath = null;
        this.savedPath = null;
        this.noteDocAmho = null;
        this.operationListener = new FileListCallbacks(this);
        this.context = getActivity();
        this.activity = getActivity();
        if (this.fileManagerMode == null) {
            this.fileManagerMode = new FileType();
            Logger.info("MainHomePasteFragment", "MainHomePasteFragment new OperationMode(mode)");
        }
        this.activityType = MainHomeActivityType.ACTIVITY_MAINHOME_PASTE;
    }

    /**
     * Order matters: context and activity are read first because every later step uses them, and
     * the file manager must exist before the helper and the views are built. The refresh receiver
     * registered here stays active until onDestroy.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.context = this.getActivity();
        this.activity = this.getActivity();
        this.actionBar = this.activity.getActionBar();
        CommonUtils.init(this.context);
        Logger.info("MainHomePasteFragment", "MainHomePasteFragment onCreate()");
        if (this.fileManagerMode == null) {
            this.fileManagerMode = new FileType();
        }

        this.fileManager = new FileTreeManager(this.getActivity());
        // Mode 26 also lists hidden entries.
        if (this.fileManagerMode.type == 26) {
            this.fileManager.showHidden = true;
        }

        // startPath, when set before creation, chooses the first folder; otherwise the app's data
        // root is opened.
        if (this.startPath != null) {
            this.fileManager.openFolder(this.startPath);
        } else {
            this.fileManager.openFolder(CommonUtils.snoteDataDir);
        }

        Context helperContext = this.context;
        FragmentActivity hostActivity = this.activity;
        // The helper is created only once, so a re-created fragment instance keeps its existing
        // one.
        if (this.pasteHelper == null) {
            this.pasteHelper = new FileManagerHelper(helperContext, hostActivity);
            this.pasteHelper.selectionHelper = this.operationListener;
        }

        // Registered on the local broadcast manager, so it receives only broadcasts sent inside
        // this app.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.refreshFinishReceiver,
                new IntentFilter("com.samsung.android.snote.REFRESH_FINISH"));
        this.setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Unregisters the receiver before calling it directly, so no later broadcast can arrive, and
     * the direct call closes any progress dialog still showing. It then releases the adapter,
     * recycles each root view still held in viewRefs, and drops the references that onCreate and
     * onCreateView set up.
     */
    @Override
    public final void onDestroy() {
        Logger.info("MainHomePasteFragment", "MainHomePasteFragment onDestroy()");
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.refreshFinishReceiver);
        // The receiver reads neither argument, so passing a null intent here is enough to dismiss
        // the dialog.
        this.refreshFinishReceiver.onReceive(this.context, null);
        super.onDestroy();
        if (this.listAdapter != null) {
            this.listAdapter.release(false);
            this.listAdapter = null;
        }

        Iterator<WeakReference<View>> iterator = this.viewRefs.iterator();

        while(iterator.hasNext()) {
            View view = iterator.next().get();
            ViewRecycler.recycle(view);
        }

        this.gridView = null;
        this.listView = null;
        this.context = null;
        this.activity = null;
        this.fileManager = null;
        if (this.pasteHelper != null) {
            this.pasteHelper.release();
            this.pasteHelper = null;
        }

    }

    /**
     * The observer exists only between onResume and onPause; onResume creates a fresh one next
     * time.
     */
    @Override
    public final void onPause() {
        Logger.info("MainHomePasteFragment", "MainHomePasteFragment onPause()");
        if (this.folderObserver != null) {
            this.folderObserver.unregister();
            this.folderObserver = null;
        }

        super.onPause();
    }

    /**
     * Inflates the library layout and configures both the grid and the list; onViewCreated later
     * hides one of them according to viewType. The file manager's result listener is installed
     * here, so this must run before onViewCreated checks it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("MainHomePasteFragment", "MainHomePasteFragment onCreateView()");
        View view = inflater.inflate(R.layout.filemanager_home_library, (ViewGroup)null);
        this.libraryLayout = (LinearLayout)view.findViewById(R.id.layout_home_library);
        this.gridView = (LibraryGridView)view.findViewById(R.id.filemanager_home_library_gridView);
        this.listView = (LibraryListView)view.findViewById(R.id.filemanager_home_library_listView);
        this.gridView.setSoundEffectsEnabled(false);
        this.listView.setSoundEffectsEnabled(false);
        FrameLayout createFolderView = (FrameLayout)view.findViewById(R.id.filemanager_paste_move_create_folder_layout);
        this.createFolderImage = (ImageView)view.findViewById(R.id.filemanager_paste_move_create_folder_img);
        createFolderView.setVisibility(View.VISIBLE);
        createFolderImage.setOnClickListener(this);

        if(actionBar!=null){
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The include placeholder becomes the container for the shared navigation layout.
        FrameLayout naviContainer = (MainHomeFolderNaviLayout)view.findViewById(R.id.foldernavi_include_layout);
        // The navigation layout is kept across view re-creation, so it is detached from any old
        // parent first; a view with a parent cannot be added to another.
        if (this.folderNaviLayout == null) {
            this.folderNaviLayout = new MainHomeFolderNaviLayout(this.context);
        }
        if (this.folderNaviLayout.getParent() != null) {
            ((ViewGroup) this.folderNaviLayout.getParent()).removeView(this.folderNaviLayout);
        }
        naviContainer.addView(this.folderNaviLayout);
        this.divider = (ImageView)this.folderNaviLayout.findViewById(R.id.filemanager_library_divider);
        this.naviScrollView = (HorizontalScrollView)this.folderNaviLayout.findViewById(R.id.foldernavigation_scrollview);
        PasteResultListener2 resultListener;

        // Without a hardware menu key, force the overflow menu to be shown in the action bar.
        if (!CommonUtils.hasPermanentMenuKey2(this.context)) {
            try {
                ViewConfiguration configuration = ViewConfiguration.get(this.context);
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(configuration, false);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The file manager reports paste results to this listener; onViewCreated's copy branch
        // loads the clipboard only when a listener is present.
        resultListener = new PasteResultListener2(this);
        this.fileManager.listener = resultListener;

        this.gridView.setOnMoveCompletedListener(new GridModeCallback(this));
        this.listView.setOnMoveCompletedListener(new ListModeCallback(this));
        this.folderNaviLayout.setOnFolderNaviItemListener(new FolderNaviCallback(this));
        this.gridView.setOnItemSelectedListener(this);
        this.listView.setOnItemSelectedListener(this);
        this.registerForContextMenu(this.gridView);
        this.registerForContextMenu(this.listView);

        // Both views pause image loading only during a fling (pauseOnScroll false, pauseOnFling
        // true), so slow scrolls still load thumbnails.
        this.gridView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener3(this));
        this.gridView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false, true));
        this.listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false, true));

        // A weak reference lets onDestroy recycle the inflated tree without this list holding it
        // alive.
        this.viewRefs.add(new WeakReference(view));
        return view;
    }

    @Override
    public final void onDestroyView() {
        Logger.info("MainHomePasteFragment", "MainHomePasteFragment onDestroyView()");
        super.onDestroyView();
    }

    /**
     * Loads the clipboard from selectedPositions. At the data root and the private data root each
     * saved position is shifted down by one before lookup, so a saved 3 reads items.get(2). The
     * first out-of-range position ends the loop with the items gathered so far; since the add sits
     * in the loop's update clause, that bad position is never added.
     */
    private void pasteToSelectedFolder() {
        ArrayList<FileInfo> checkedItems = new ArrayList();
        this.refreshData();
        List<FileInfo> items = this.fileManager.fileBrowser.items;
        Integer pos;
        for(Iterator iterator = this.selectedPositions.iterator() ; iterator.hasNext() ; checkedItems.add(items.get(pos))) {
            pos = (Integer)iterator.next();

            if ((fileManager.currentPath.equals(CommonUtils.snoteDataDir) || fileManager.currentPath.equals("/storage/Private/SnoteData"))) {
                pos = pos - 1;
            }
            if (pos < 0 || pos > items.size() - 1) {
                Logger.debug("MainHomePasteFragment", "OutOfBound: " + pos);
                break;
            }
        }

        // Copy and move each load the clipboard and prompt for a destination; any other paste type
        // only refreshes the action bar.
        if (this.pasteType == PasteType.PASTE_TYPE_COPY) {
            this.fileManager.copyItems(checkedItems);
            Toast.makeText(this.context, R.string.string_select_a_folder_to_copy, Toast.LENGTH_SHORT).show();
        } else if (this.pasteType == PasteType.PASTE_TYPE_MOVE) {
            this.fileManager.setClipboardWithNames(checkedItems, PasteType.PASTE_TYPE_MOVE);
            Toast.makeText(this.context, R.string.string_select_a_folder_to_move, Toast.LENGTH_SHORT).show();
        }
        this.updateActionBar();
    }

    /**
     * Picks grid or list, builds the adapter, then fills the clipboard in one of three ways: from
     * pendingPaths in paste mode, from quickNotePaths in mode 26, or from selectedPositions
     * otherwise.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info("MainHomePasteFragment", "MainHomePasteFragment onViewCreated()");
        super.onViewCreated(view, savedInstanceState);


        // A paste always starts browsing from the data root.
        if (this.isPasteMode) {
            this.fileManager.changeDirectory(CommonUtils.snoteDataDir);
        }

        viewType = viewType;

        // 그리드 리스트 설정
        if (viewType == ViewType.VIEW_TYPE_GRID) {
            // The unused view also loses its adapter, so only the visible one reacts to data
            // changes.
            this.listView.setVisibility(View.GONE);
            this.listView.setAdapter((ListAdapter) null);
            this.gridView.setVisibility(View.VISIBLE);
            this.gridView.setOnItemClickListener(this);
            this.gridView.setOperationMode(this.fileManagerMode.type);
            this.gridView.setPickerMode(this.fileManagerMode.isSupportedType());
        } else {
            this.gridView.setVisibility(View.GONE);
            this.gridView.setAdapter((ListAdapter) null);
            this.listView.setVisibility(View.VISIBLE);
            this.listView.setOnItemClickListener(this);
            this.listView.setOperationMode(this.fileManagerMode.type);
        }
        this.updateFileList();
        if (viewType == ViewType.VIEW_TYPE_GRID) {
            this.applyGridDimensions();
        }

        if (this.isPasteMode) {
            this.refreshData();
            if (this.pasteType == PasteType.PASTE_TYPE_COPY) {
                FileTreeManager manager = this.fileManager;
                ArrayList<String> paths = this.pendingPaths;
                // Without a result listener the clipboard is left untouched, but the prompt toast
                // is still shown.
                if (manager.listener != null) {
                    // Clears the shared pending-prompt flag, so the following paste starts afresh.
                    FileTreeManager.isClipboardBusy = false;
                    // The clipboard gets a fresh list with each pending path, and leftover pending
                    // items from an earlier paste are cleared.
                    manager.clipboardPaths = new ArrayList<>();
                    for (String path : paths) {
                        manager.clipboardPaths.add(path);
                    }
                    manager.pasteType = PasteType.PASTE_TYPE_COPY;
                    manager.pendingItems.clear();
                }
                Toast.makeText(this.context, R.string.string_select_a_folder_to_copy, Toast.LENGTH_SHORT).show();
            } else if (this.pasteType == PasteType.PASTE_TYPE_MOVE) {
                this.fileManager.setClipboard(this.pendingPaths, PasteType.PASTE_TYPE_MOVE);
                Toast.makeText(this.context, R.string.string_select_a_folder_to_move, Toast.LENGTH_SHORT).show();
            }
            this.updateActionBar();
        } else if (this.fileManagerMode.type == 26) {
            // The clipboard becomes the same list object as quickNotePaths, not a copy.
            this.fileManager.clipboardPaths = this.quickNotePaths;
            this.refreshData();
        } else {
            this.pasteToSelectedFolder();
        }

        if (viewType == ViewType.VIEW_TYPE_GRID) {
            this.gridView.setOperationMode(this.fileManagerMode.type);
            this.gridView.setPickerMode(this.fileManagerMode.isSupportedType());
        } else if (viewType == ViewType.VIEW_TYPE_LIST) {
            this.listView.setOperationMode(this.fileManagerMode.type);
        }

        // The create-folder button becomes clickable only now that the clipboard and the list are
        // ready.
        this.createFolderImage.setClickable(true);
        this.createFolderImage.setFocusable(true);
    }

    /**
     * In modes other than 4 and 5 it checks whether the displayed items still match the files
     * RefreshManager knows for the current folder: it refreshes when the counts differ, or when
     * any item's path is missing from the known list. For example, 3 items against 4 known files
     * trigger a refresh. Afterwards it rebuilds the menu, re-applies grid sizes and sets the
     * divider.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isModeHome = false;
        if(fileManagerMode != null)
            isModeHome = !(fileManagerMode.type == 4 || fileManagerMode.type == 5);
        if (isModeHome) {
            RefreshManager refreshManager = RefreshManager.getInstance();
            if (refreshManager != null && this.fileManager != null) {
                String currentPath = this.fileManager.currentPath;
                List<FileInfo> items = this.fileManager.fileBrowser.items;
                ArrayList<String> knownPaths = refreshManager.collectFiles(currentPath);
                if (!(items != null && knownPaths.size() == items.size())) {
                    this.refreshData();
                } else {
                    Iterator<FileInfo> iterator = items.iterator();

                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }

                        FileInfo item = iterator.next();
                        if (!knownPaths.contains(item.mimeType)) {
                            this.refreshData();
                            break;
                        }
                    } while (true);
                }
            }
        } else {
            if (fileManagerMode != null && (this.fileManagerMode.isSupportedType() || this.fileManagerMode.type == 4 || this.fileManagerMode.type == 5 || this.fileManagerMode.type == 26)) {
                this.activity.invalidateOptionsMenu();
            }
        }

        this.activity.invalidateOptionsMenu();
        this.applyGridDimensions();
        // The divider shows only in portrait, with the navigation bar visible and mode 0;
        // otherwise it is hidden.
        if (this.context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && naviScrollView.getVisibility() == View.VISIBLE && fileManagerMode != null && fileManagerMode.type == 0) {
            this.divider.setVisibility(View.VISIBLE);
        } else {
            this.divider.setVisibility(View.GONE);
        }

        this.gridView.setFocusCursorToPosition();
    }

    /**
     * The menu is cleared every time, so this fragment adds nothing of its own; with no mode set
     * it stops after clearing, and a null menu is only logged.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            menu.clear();
            if (this.fileManagerMode == null) {
                Logger.debug("MainHomePasteFragment", "FileManagerMode is null!!");
                return;
            }

            super.onCreateOptionsMenu(menu, inflater);
        } else {
            Logger.debug("MainHomePasteFragment", "menu is null!!");
        }
    }

    /**
     * In supported-type modes, except mode 21 with an empty folder, it records the paths of the
     * checked entries, then registers as RefreshManager's folder listener so onFolderChanged is
     * called. If entries were checked and the item count now differs from the count taken at the
     * start (outside mode 21), the mode drops to 0 and the screen is left through the back action.
     */
    private void refreshFileList() {
        int currentFileCount = this.fileManager.fileBrowser.items.size();
        ArrayList checkedMimeTypes = null;
        if (this.fileManagerMode.isSupportedType() && (this.fileManagerMode.type != 21 || currentFileCount != 0)) {
            ArrayList checkedList = this.getCheckedPositions();
            checkedMimeTypes = new ArrayList();
            List items = this.fileManager.fileBrowser.items;

            Integer pos;
            // Checked positions index fileBrowser.items directly, with no offset for a leading
            // special entry.
            for (Iterator iterator = checkedList.iterator(); iterator.hasNext(); checkedMimeTypes.add(((FileInfo) items.get(pos)).mimeType)) {
                pos = (Integer) iterator.next();
            }
        }

        RefreshManager refreshManager = RefreshManager.getInstance();
        if (refreshManager != null) {
            Logger.debug("MainHomePasteFragment", "refresh");
            refreshManager.setFolderListener(this);
        }

        if (checkedMimeTypes != null && checkedMimeTypes.size() != 0) {
            if (currentFileCount != this.fileManager.fileBrowser.items.size() && this.fileManagerMode.type != 21) {
                Logger.debug("MainHomePasteFragment", "file list size was different");
                this.fileManagerMode.type = 0;
                this.getActivity().onBackPressed();
                return;
            }

            this.updateActionBar();
        }

        if (this.pasteHelper.shouldAbortPaste(this.fileManagerMode, this.fileManager)) {
            ;
        }
    }

    /**
     * Clears the helper's creating flag, then posts the selection scroll so it runs on a later
     * pass of the main loop, after resume has finished. The database observer is registered here
     * and removed again in onPause.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.pasteHelper.isCreating = false;

        Handler handler = new Handler();
        handler.post(new SelectionScrollTask(this));

        if (this.folderObserver == null) {
            this.folderObserver = new FileDbObserver(this.context);
            this.folderObserver.register(this);
        }

        this.refreshFileList();
        this.updateActionBar();
    }

    /**
     * Restores normal item clicks, clears all checked choices and re-applies the mode to the
     * active view. refreshData calls it before switching folders, so checks from the old folder do
     * not carry over.
     */
    final void resetSelectionMode() {
        this.refreshEnabled = true;
        this.listAdapter.selectAllowed = true;
        if (viewType == ViewType.VIEW_TYPE_GRID) {
            this.gridView.setOnItemClickListener(this);
            this.gridView.clearChoices();
        } else {
            this.listView.setOnItemClickListener(this);
            this.listView.clearChoices();
        }

        if (viewType == ViewType.VIEW_TYPE_GRID) {
            this.gridView.setOperationMode(this.fileManagerMode.type);
            this.gridView.setPickerMode(this.fileManagerMode.isSupportedType());
        } else {
            this.listView.setOperationMode(this.fileManagerMode.type);
        }
        this.updateActionBar();
    }

    /**
     * Rebuilds the display from fileBrowser: updates the navigation path, optionally re-reads
     * without private items, drops the first note folder, shows or hides the empty view, and
     * attaches a new adapter to the active view. A null folder list returns early and leaves the
     * views as they were.
     */
    void updateFileList() {
        List<FileInfo> items;
        FolderList fileBrowser = this.fileManager.fileBrowser;
        if (fileBrowser == null) {
            Logger.info("MainHomePasteFragment", "error >> folder is null");
            return;
        }

        items = fileBrowser.items;

        if (this.folderNaviLayout != null) {
            this.folderNaviLayout.displayCurrentFolderPathInView(this.fileManager.currentPath);
        }

        // Modes 7 and 19 re-read the folder with private items hidden.
        boolean hidePrivateItems = this.fileManagerMode != null && (this.fileManagerMode.type == 7 || this.fileManagerMode.type == 19);

        if (hidePrivateItems) {
            fileBrowser.hidePrivate = true;
            fileBrowser.refresh2(false);
        }

        fileBrowser.removeFirstNoteFolder();
        // updateEmptyView makes both views visible whenever items exist, so the branch below hides
        // the one not in use.
        this.updateEmptyView();

        if (items.size() == 0) {
            this.gridView.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
        } else if (viewType == ViewType.VIEW_TYPE_GRID) {
            this.gridView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        } else {
            this.listView.setVisibility(View.VISIBLE);
            this.gridView.setVisibility(View.GONE);
        }

        if (viewType == ViewType.VIEW_TYPE_GRID) {
            this.listAdapter = new LibraryViewAdapter2(this.context, items, true, this.fileManagerMode);
            this.gridView.setAdapter(this.listAdapter);
            this.applyGridDimensions();
        } else {
            this.listAdapter = new LibraryViewAdapter2(this.context, items, false, this.fileManagerMode);
            this.listView.setAdapter(this.listAdapter);
        }

        // The new adapter takes the current selection permission and click mode, with hover turned
        // off.
        this.listAdapter.selectAllowed = this.refreshEnabled;
        this.listAdapter.itemClickCallback = this.itemMode;
        this.listAdapter.hoverEnabled = false;
        this.refreshAdapter();
        this.updateActionBar();
        this.currentFolderPath = this.fileManager.currentPath;
    }

    /**
     * Applies column width, spacing and padding from resources. Stretch mode 1 is
     * GridView.STRETCH_SPACING, so spare width goes into the gaps, not the columns.
     */
    final void applyGridDimensions() {
        int gridColumnWidth = (int)this.context.getResources().getDimension(R.dimen.filemanager_gridview_column_width);
        int gridSpacing = (int)this.context.getResources().getDimension(R.dimen.filemanager_gridview_minimum_horizontal_Spacing);
        int paddingLeft = (int)this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_left);
        int paddingRight = (int)this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_Right);
        int paddingTop = (int)this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_top);

        this.gridView.setHorizontalSpacing(gridSpacing);
        this.gridView.setStretchMode(1);
        this.gridView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
        this.gridView.setColumnWidth(gridColumnWidth);

        // Only a column count other than -1 (GridView.AUTO_FIT) is passed to setColumns.
        if (this.gridView.getNumColumns() != -1) {
            this.gridView.setColumns(this.gridView.getNumColumns());
        }
    }

    /**
     * In supported-type modes, sorting and dragging are switched off before the adapter redraws.
     */
    final void refreshAdapter() {
        if (this.fileManagerMode.isSupportedType()) {
            this.listAdapter.sortModeActive = false;
            this.listAdapter.dragModeActive = false;
        }

        this.listAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the create-folder button and the action bar's Cancel and Done buttons.
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.filemanager_paste_move_create_folder_img:
                if (isBusy) {
                    return;
                }

                // The new folder goes into the current folder; NameInputListener gets the entered
                // name and ClearSelectionListener runs when the dialog is cancelled. isBusy then
                // stays set until clearBusy runs.
                createFolderDialog = new NameInputDialog(this.context, this.fileManager.currentPath, null, 0);
                NameInputListener nameinputlistener = new NameInputListener(this);
                this.createFolderDialog.resultListener = nameinputlistener;
                ClearSelectionListener clearselectionlistener = new ClearSelectionListener(this);
                this.createFolderDialog.cancelListener = clearselectionlistener;
                this.createFolderDialog.show();
                this.isBusy = true;
                break;
            case R.id.actionbar_cancel_item_view:
                if (isBusy) {
                    return;
                }
                // Cancel closes the activity without setting a result.
                this.activity.finish();
                break;
            case R.id.actionbar_done_item_view:
                // In mode 26, Done returns the chosen folder: the clipboard paths are copied into
                // a new list and isCreate is true. clipboardPaths.get(0) needs at least one path,
                // and isPrivateMemo depends on that first path only.
                if (this.fileManagerMode.type == 26) {
                    List clipboardPaths = this.fileManager.clipboardPaths;
                    ArrayList notePaths = new ArrayList();

                    for (int index = 0; index < clipboardPaths.size(); ++index) {
                        notePaths.add(index, clipboardPaths.get(index));
                    }

                    Intent resultIntent = new Intent();
                    if (((String) clipboardPaths.get(0)).contains("/storage/Private/SnoteData/Action memo")) {
                        resultIntent.putExtra("isPrivateMemo", true);
                    } else {
                        resultIntent.putExtra("isPrivateMemo", false);
                    }

                    resultIntent.putExtra("isSaveAsNote", true);
                    resultIntent.putExtra("folderPath", this.fileManager.currentPath);
                    resultIntent.putExtra("isCreate", true);
                    resultIntent.putStringArrayListExtra("received_quick_note_paths", notePaths);
                    this.activity.setResult(Activity.RESULT_OK, resultIntent);
                    this.activity.finish();
                } else if (!isBusy) {
                    this.createFolderImage.setEnabled(false);
                    this.doneButton.setEnabled(false);
                    this.cancelButton.setEnabled(false);
                    this.cancelSelection();
                    isBusy = true;
                }
                break;
        }

    }

    /**
     * Opens a tapped folder. Taps are ignored while the press animation runs, and special folders
     * are never opened. A path missing on disk shows a toast and refreshes the list. In modes 4
     * and 5 only entries whose checked flag is set go on. The grid plays a 150 ms shrink to 0.9
     * scale and hands the item to OperationAnimatorListener; the list opens it at once.
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.clickAnimator == null || !this.clickAnimator.isRunning()) {
            if (this.listAdapter.isPopupShowing()) {
                this.listAdapter.dismissPopup();
            }

            FileInfo clickedItem = (FileInfo) this.listAdapter.getItem(position);
            // getItem's result is read before the null check below.
            if (!CoverUtils.isSpecialFolder(clickedItem.mimeType)) {
                boolean fileExists = true;
                if (clickedItem != null && !new File(clickedItem.mimeType).exists()) {
                    Toast.makeText(this.context, this.getString(R.string.string_note_not_found_it_may_have_been_moved_desc), Toast.LENGTH_SHORT).show();
                    this.refreshData();
                    fileExists = false;
                }

                if (fileExists && (this.fileManagerMode.type != 4 && this.fileManagerMode.type != 5 || clickedItem.checked)) {
                    view.playSoundEffect(0);
                    if (viewType == ViewType.VIEW_TYPE_GRID) {
                        this.clickAnimator = new AnimatorSet();
                        ObjectAnimator yScale = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 0.9F});
                        ObjectAnimator xScale = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0F, 0.9F});
                        this.clickAnimator.playTogether(new Animator[]{yScale, xScale});
                        this.clickAnimator.addListener(new OperationAnimatorListener(this, clickedItem, view));
                        this.clickAnimator.setDuration(150).start();
                    } else {
                        openFolderItem(clickedItem);
                    }
                }
            }
        }

    }
    /**
     * Navigates only for entries whose checked flag is set. Choices are cleared because the old
     * positions mean nothing in the new folder, then the list is rebuilt.
     */
    private void openFolderItem(FileInfo clickedItem) {
        if (clickedItem.checked) {
            this.fileManager.navigateToPath(clickedItem.mimeType);
            if (viewType == ViewType.VIEW_TYPE_GRID) {
                this.gridView.clearChoices();
            } else if (viewType == ViewType.VIEW_TYPE_LIST) {
                this.listView.clearChoices();
            }
            this.updateFileList();
        }
    }

    /**
     * Mode 0 keeps the normal action bar and only rebuilds the menu. Other modes replace it with a
     * custom Cancel/Done bar whose Done label depends on pasteType (mode 26 relabels it), and
     * modes 4 and 5 enable Done only when the current folder is a valid destination.
     */
    final void updateActionBar() {
        if (activity.getActionBar() != null) {
            activity.getActionBar().show();
        }
        int doFullReset = 0;
        if (this.fileManagerMode.type == 0) {
            doFullReset = 1;
        } else {
            this.divider.setVisibility(View.GONE);
        }

        if (doFullReset != 0) {
            this.activity.invalidateOptionsMenu();
        } else if (this.actionBar != null) {
            this.actionBar.setDisplayHomeAsUpEnabled(false);
            this.actionBar.setDisplayShowHomeEnabled(false);
            this.actionBar.setDisplayShowTitleEnabled(false);

            LayoutInflater inflater = LayoutInflater.from(this.context);
            View customView = inflater.inflate(R.layout.filemanager_actionbar_cancel_done_item, (ViewGroup) null);
            this.cancelDoneLayout = (LinearLayout) customView.findViewById(R.id.actionbar_cancel_done_item_layout);
            this.cancelButton = (Button) customView.findViewById(R.id.actionbar_cancel_item_view);
            this.doneButton = (Button) customView.findViewById(R.id.actionbar_done_item_view);

            if (this.pasteType == PasteType.PASTE_TYPE_MOVE) {
                this.doneButton.setText(R.string.string_move_here);
            } else {
                this.doneButton.setText(R.string.string_paste_here);
            }

            this.cancelButton.setOnClickListener(this);
            this.doneButton.setOnClickListener(this);

            // At the data root the bar gets a bottom line background; elsewhere it has none.
            if (this.fileManager.currentPath.equals(CommonUtils.snoteDataDir)) {
                this.cancelDoneLayout.setBackgroundResource(R.drawable.actionbar_bg_line);
            } else {
                this.cancelDoneLayout.setBackground(null);
            }

            switch (this.fileManagerMode.type) {
                // Done is disabled when the clipboard is null or empty, when the current folder is
                // a clipboard path, or when it lies inside one. Example: path /a/b with current
                // /a/b/c gives prefix /a/b and '/' at index 4, so Done is disabled; with current
                // /a/bc the character is 'c' and Done stays enabled.
                case 4: {
                    List<String> paths = this.fileManager.clipboardPaths;
                    String currentPath = this.fileManager.currentPath;
                    boolean fileExists = paths != null && paths.size() != 0;
                    if (fileExists) {
                        Iterator<String> iterator = paths.iterator();

                        do {
                            int length;
                            String prefix;
                            if (!iterator.hasNext()) {
                                break;
                            }

                            String path = iterator.next();
                            length = path.length();
                            if (currentPath.length() >= length) {
                                prefix = currentPath.substring(0, length);
                            } else {
                                prefix = null;
                            }

                            if (path.equals(currentPath)) {
                                fileExists = false;
                                break;
                            }

                            if (prefix != null && path.equals(prefix) && currentPath.length() > length && currentPath.charAt(length) == '/') {
                                fileExists = false;
                                break;
                            }
                        } while (true);
                    }

                    this.setDoneEnabled(fileExists);
                    break;
                }
                // Same checks as mode 4, and Done is also disabled when the current folder is the
                // parent of a clipboard path. Example: path /a/b/n with current /a/b matches the
                // parent /a/b, so Done is disabled.
                case 5: {
                    List<String> paths = this.fileManager.clipboardPaths;
                    String currentPath = this.fileManager.currentPath;
                    boolean fileExists = paths != null && paths.size() != 0;
                    if (fileExists) {
                        Iterator<String> iterator = paths.iterator();

                        do {
                            int length;
                            String prefix;
                            if (!iterator.hasNext()) {
                                break;
                            }

                            String path = iterator.next();
                            length = path.length();
                            // Each clipboard path is expected to contain a '/', otherwise
                            // lastIndexOf gives -1 and substring throws.
                            String parentPath = path.substring(0, path.lastIndexOf("/"));
                            if (currentPath.length() >= length) {
                                prefix = currentPath.substring(0, length);
                            } else {
                                prefix = null;
                            }

                            if (!parentPath.equals(currentPath) && !path.equals(currentPath) && (prefix == null || !path.equals(prefix) || currentPath.length() <= length || currentPath.charAt(length) != '/')) {
                                continue;
                            }

                            fileExists = false;
                            break;
                        } while (true);
                    }

                    this.setDoneEnabled(fileExists);
                    break;
                }
                case 26:
                    this.doneButton.setText(R.string.string_create_note);
            }

            // Both -1 values are MATCH_PARENT, so the custom bar fills the whole action bar.
            this.actionBar.setCustomView(customView, new ActionBar.LayoutParams(-1, -1));
            this.actionBar.show();
            this.activity.invalidateOptionsMenu();
        }
    }

    /**
     * The text colour changes together with the enabled state so a disabled Done also looks
     * dimmed.
     */
    private void setDoneEnabled(boolean enabled) {
        if (enabled) {
            this.doneButton.setTextColor(this.context.getResources().getColor(R.color.colorlist_3b3a38));
        } else {
            this.doneButton.setTextColor(this.context.getResources().getColor(R.color.filemanager_text_shadow_black_30));
        }
        this.doneButton.setEnabled(enabled);
    }

    /**
     * Drops clipboard paths whose files no longer exist, then pastes with the given conflict flags
     * into targetPath. The list is edited in place and walked from the end, so removing an entry
     * does not shift entries still to be checked.
     */
    final void reloadFolder(boolean replaceAll, boolean keepBoth, boolean skipAll, String targetPath, boolean refreshPending) {
        List clipboardPaths = this.fileManager.clipboardPaths;

        for(int index = clipboardPaths.size() - 1; index >= 0; --index) {
            File file = new File((String)clipboardPaths.get(index));
            if (!file.exists()) {
                clipboardPaths.remove(index);
            }
        }

        this.fileManager.refreshPending = refreshPending;
        this.fileManager.paste(replaceAll, keepBoth, skipAll, targetPath);
    }

    /**
     * Re-reads the folder and swaps the new items into the existing adapter instead of building a
     * new one as updateFileList does.
     */
    final void refreshFolderList() {
        this.fileManager.fileBrowser.refresh2(true);
        this.fileManager.fileBrowser.removeFirstNoteFolder();
        this.updateEmptyView();

        if (this.fileManager.fileBrowser.items.size() == 0) {
            this.gridView.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
        } else if (viewType == ViewType.VIEW_TYPE_GRID) {
            this.gridView.setVisibility(View.VISIBLE);
        } else {
            this.listView.setVisibility(View.VISIBLE);
        }

        this.listAdapter.setItems(this.fileManager.fileBrowser.items);
        this.listAdapter.notifyDataSetChanged();
    }

    /**
     * Skips the refresh while views are absent or the active view is animating. It returns to the
     * data root when private mode is off but the current folder is private, or when the current
     * folder no longer exists, resetting selection first so old checks do not apply. Then it
     * re-reads and rebuilds.
     */
    public final void refreshData() {
        if (gridView != null && listView != null && (viewType == ViewType.VIEW_TYPE_GRID ? !gridView.getProcessingAnimation() : !listView.getProcessingAnimation())) {
            Logger.info("MainHomePasteFragment", "updateRefreshData start ");
            if (!CommonUtils.isPrivateModeEnabled(this.context) && CommonUtils.isPrivatePath(this.context, this.fileManager.currentPath)) {
                this.resetSelectionMode();
                this.fileManager.changeDirectory(CommonUtils.snoteDataDir);
            }

            File currentFolder = new File(this.fileManager.currentPath);
            if (!currentFolder.exists()) {
                this.resetSelectionMode();
                this.fileManager.changeDirectory(CommonUtils.snoteDataDir);
            }

            this.fileManager.fileBrowser.refresh2(true);
            this.updateFileList();
            Logger.info("MainHomePasteFragment", "updateRefreshData end ");
        }
    }

    /**
     * Returns positions whose checked value is true; SparseBooleanArray may also hold unchecked
     * positions with false. An empty folder always gives an empty list.
     */
    final ArrayList<Integer> getCheckedPositions() {
        ArrayList<Integer> positions = new ArrayList();
        SparseBooleanArray checkedItemPositions = null;
        if (viewType == ViewType.VIEW_TYPE_GRID) {
            checkedItemPositions = gridView.getCheckedItemPositions();
        } else {
            checkedItemPositions = listView.getCheckedItemPositions();
        }

        if (checkedItemPositions != null && this.fileManager.fileBrowser.items.size() != 0) {
            for (int i = 0; i < checkedItemPositions.size(); ++i) {
                if (checkedItemPositions.valueAt(i)) {
                    positions.add(Integer.valueOf(checkedItemPositions.keyAt(i)));
                }
            }
        }

        return positions;
    }

    /**
     * Called through the RefreshManager listener set in refreshFileList; syncing is skipped once
     * the activity is gone or finishing.
     */
    @Override
    public final void onFolderChanged(String newPath) {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.pasteHelper.syncFiles();
        }

    }

    /**
     * Refreshes the folder only when the database change came from a multi-window zone other than
     * this activity's; a change from the same zone, or an empty or null zone, is only logged.
     */
    @Override
    public final void onChanged(String zone) {
        if (zone != null && zone.length() != 0) {
            if (!Integer.toString(MultiWindowUtils.getZoneInfo2(this.getActivity())).equals(zone)) {
                Logger.info("MainHomePasteFragment", "Folder refresh : DB Update Zone :" + zone + " Updated App Zone : " + MultiWindowUtils.getZoneInfo2(this.getActivity()));
                this.refreshFolderList();
            } else {
                Logger.info("MainHomePasteFragment", "Folder doesn't refresh : DB Update Zone :" + zone + " Updated App Zone : " + MultiWindowUtils.getZoneInfo2(this.getActivity()));
            }
        } else {
            Logger.info("MainHomePasteFragment", "strUri is null");
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {}

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {}

    /**
     * Starts the paste into the current folder: the item count is updated first, then reloadFolder
     * pastes with all conflict flags false and no pending refresh.
     */
    public final void cancelSelection() {
        this.fileManager.updateCount();
        this.reloadFolder(false, false, false, this.fileManager.currentPath, false);
    }

    /**
     * Returns the chosen save path to the caller, like Done in mode 26 but with isCreate false
     * plus pathToSave and noteDocAmho. The clipboard must hold at least one path, since the first
     * one decides isPrivateMemo.
     */
    final void finishWithSavePath(String pathToSave) {
        List clipboardPaths = this.fileManager.clipboardPaths;
        ArrayList notePaths = new ArrayList();
        for (int index = 0; index < clipboardPaths.size(); index++) {
            notePaths.add(index, clipboardPaths.get(index));
        }
        Intent resultIntent = new Intent();
        if (((String) clipboardPaths.get(0)).contains("/storage/Private/SnoteData/Action memo")) {
            resultIntent.putExtra("isPrivateMemo", true);
        } else {
            resultIntent.putExtra("isPrivateMemo", false);
        }
        resultIntent.putExtra("isSaveAsNote", true);
        resultIntent.putExtra("folderPath", this.fileManager.currentPath);
        resultIntent.putExtra("pathToSave", pathToSave);
        resultIntent.putExtra("isCreate", false);
        resultIntent.putExtra("noteDocAmho", this.noteDocAmho);
        resultIntent.putStringArrayListExtra("received_quick_note_paths", notePaths);
        this.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.activity.finish();
    }

    /**
     * Inserts the empty view once, at index 1 of the library layout, while the folder is empty and
     * removes it when items return. With items present both views are made visible, so callers
     * must hide the one not in use.
     */
    private void updateEmptyView() {
        if (this.fileManager.fileBrowser.items.size() == 0) {
            if (this.emptyView == null) {
                this.emptyView = new NoItemView(this.context);
                this.emptyView.setMode(ViewMode.LIBRARY_MODE, false);
                this.emptyView.showNoContentBackground();
                this.libraryLayout.addView(this.emptyView, 1);
            }
            this.gridView.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
        } else {
            if (this.emptyView != null) {
                this.libraryLayout.removeView(this.emptyView);
                this.emptyView = null;
            }
            this.gridView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.VISIBLE);
        }
    }

    private ImageView createFolderImage;
    /**
     * Paths loaded onto the clipboard by onViewCreated when isPasteMode is set.
     */
    ArrayList<String> pendingPaths;
    /**
     * Selects copy or move in onViewCreated and pasteToSelectedFolder, sets the Done label, and is
     * passed to the conflict dialog.
     */
    PasteType pasteType;
    /**
     * Token and manager for the private-mode client; both must be set before showPasteResultToast
     * releases the client.
     */
    IBinder privateModeToken;
    PrivateModeManager privateModeManager;
    /**
     * Read by nearly every method to choose between gridView and listView.
     */
    ViewType viewType;
    /**
     * Adapter positions used by pasteToSelectedFolder when neither paste mode nor mode 26 applies.
     */
    ArrayList<Integer> selectedPositions;
    /**
     * Becomes the clipboard itself in mode 26.
     */
    ArrayList<String> quickNotePaths;
    /**
     * startPath is the first folder opened in onCreate; selectedFolderPath and noteDocAmho are
     * filled when a note is picked and sent back in the result.
     */
    String startPath, selectedFolderPath, noteDocAmho;
    /**
     * When set, onViewCreated starts at the data root and loads pendingPaths; showPasteResultToast
     * clears it.
     */
    boolean isPasteMode;
    private FileDbObserver folderObserver;
    boolean unusedFlag;
    /**
     * Weak references let onDestroy recycle inflated views without keeping them alive.
     */
    private final List<WeakReference<View>> viewRefs;
    String savedPath;
    /**
     * Passed to each new adapter as its item click callback.
     */
    FileListView itemMode;
    /**
     * Bound to this fragment in the constructor and installed as the paste helper's selection
     * helper in onCreate.
     */
    private final FileManagerController operationListener;
    /**
     * Created by showProgressDialog and dismissed and cleared by refreshFinishReceiver.
     */
    ProgressDialog progressDialog;
    /** Closes the sync's progress dialog once the sync reports that it has finished. */
    private final BroadcastReceiver refreshFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The field is cleared even when the dialog was never shown, so a later finish signal
            // has nothing to dismiss.
            progressDialog = null;
        }
    };
    /**
     * Both are assigned in onCreate and set to null in onDestroy.
     */
    Context context;
    FragmentActivity activity;
    MainHomeActivityType activityType;
}
