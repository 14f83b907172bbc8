package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.privatemode.IPrivateModeClient;
import com.samsung.android.privatemode.PrivateModeManager;
import com.samsung.android.quickconnect.QuickConnectManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.define.DeleteType;
import com.samsung.android.snote.control.core.define.DialogStyle;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.define.UseCaseEvent;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileItem;
import com.samsung.android.snote.control.core.filemanager.FileListManager;
import com.samsung.android.snote.control.core.filemanager.FileManagerSettings;
import com.samsung.android.snote.control.core.filemanager.FileManagerState;
import com.samsung.android.snote.control.core.filemanager.FileOperationResult;
import com.samsung.android.snote.control.core.filemanager.FileOperationTask;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.filemanager.PasteType;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;
import com.samsung.android.snote.control.ui.dialog.PasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.ConfirmDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.DuplicateNameDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.NameInputDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.SelectionDialog;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderTask;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteTask;
import com.samsung.android.snote.control.ui.filemanager.util.ItemLoadListener;
import com.samsung.android.snote.control.ui.filemanager.util.ItemLoader;
import com.samsung.android.snote.control.ui.shortcut.ShortcutCreator;
import com.samsung.android.snote.library.utils.Logger;
import com.samsung.android.snote.view.animation.AnimationStepCallback;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.DragView;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public final class FileManagerFragment extends Fragment
        implements
                AdapterView.OnItemClickListener,
                AdapterView.OnItemLongClickListener,
                AdapterView.OnItemSelectedListener,
                CompoundButton.OnCheckedChangeListener,
                PopupMenu.OnMenuItemClickListener,
                OnFolderChangedListener,
                FileDbListener,
                DeleteCallback,
                ResultListener,
                ChangeOrderListener,
                DeleteListener,
                StepListener,
                ItemActionListener,
                UndoPopupListener {

    private static View dimmedView = null;
    private RelativeLayout rootLayout;
    LibraryGridView gridView;
    LibraryListView listView;
    ViewType viewType;
    ArrayList<View> alphaViews;
    private ArrayList<Integer> selectedPositions;
    ArrayList<String> filePaths;
    ArrayList<String> fileNames;
    ConfirmDialog confirmDialog;
    int currentPosition;
    boolean isLargeThumbnail;
    int mSelectedCount;
    String currentFolder;
    String pickedPath;
    String pendingPath;
    MainHandler handler;
    ListPopupWindow mFolderPopup;
    private TextView mTitleView;
    CheckBox mSelectAllCheckBox;
    LinearLayout mBottomBar;
    private boolean actionBarVisible;
    private boolean isListLoaded;
    private SetupWizardPrefs commonHelper;
    FileActionHandler fileActionHandler;
    private ActivityResultHandler resultHandler;
    ActionModeHandler actionModeHandler;
    ArrayList<Integer> mMultiSelectList;
    private ArrayList<Integer> checkedPositions;
    NameInputDialog nameInputDialog;
    private PasswordDialog passwordDialog;
    SelectionDialog selectionDialog;
    private int currentSort;
    boolean hasMultiSelection;
    boolean hasSingleSelection;
    FileOperationTask fileOperationTask;
    private ArrayList<Integer> pendingPositions;
    private Button selectAllButton;
    FileListManager fileListManager;
    boolean allFilesMode;
    MainHomeFolderNaviLayout folderNaviLayout;
    View mNaviView;
    ItemLoader itemLoader;
    UndoPopupWindow undoPopup;
    private ActionBar actionBar;
    private boolean useSelectAllSpinner;
    private boolean mIsLoading;
    DragView dragView;
    private ImageView emptyImage;
    private HorizontalScrollView folderNaviScrollView;
    SharedPreferences preferences = null;
    LibraryAdapter adapter = null;
    private AnimatorSet animator = null;
    private boolean mIsMoving = false;
    private boolean autoSwitchedToGrid = false;
    boolean mIsFadingOut = false;
    private boolean isRefreshing = false;
    private boolean isScrolling = false;
    boolean canSelect = true;
    // Number of locked items among the checked ones
    int lockedCount = 0;
    private int scrollPosition = 0;
    private String mPendingPath = null;
    private String lastOpenedPath = null;
    ProgressDialog mProgressDialog = null;
    private FileDbObserver fileObserver = null;
    boolean mIsSecretMode = false;
    private DeleteTask deleteTask = null;
    private boolean isNavigating = false;
    boolean mIsEditing = false;
    private final List<WeakReference<View>> viewRefs = new ArrayList<>();
    String currentFolderPath = null;
    private ShortcutCreator shortcutCreator = null;
    private long lastClickTime = 0L;
    // Position of the item a context action was started on, -1 if none
    int contextPosition = -1;
    IBinder privateModeToken = null;
    IPrivateModeClient privateModeClient = null;
    PrivateModeManager privateModeManager = null;
    String targetFolder = null;
    boolean mIsPickMode = false;
    boolean pendingRefresh = false;
    boolean pendingSync = false;
    private long lastActionTime = 0L;
    private Handler quickConnectHandler = null;
    private Runnable quickConnectRunnable = null;
    private QuickConnectManager.QuickConnectListener quickConnectListener = null;
    private QuickConnectManager quickConnectManager = null;
    private AlertDialog alertDialog = null;
    Boolean isMultiSelect = false;
    private AnimationStepCallback stepCallback = new FragmentStepCallback(this);
    final ItemDragListener dragListener = new FragmentDragListener(this);
    private final ItemLoadListener itemLoadListener = new FragmentItemLoadListener(this);
    FileManagerState fileManagerState;
    Context context;
    FragmentActivity activity;
    MainHomeActivityType launchSource;

    // Covers the current grid or list with a snapshot of it and plays the hide animation on it.
    static void startHideAnimation(FileManagerFragment fragment) {
        if (fragment.viewType == ViewType.VIEW_TYPE_GRID) {
            ImageView view = new ImageView(fragment.context);
            // The drawing cache is switched on so the current grid can be copied into a bitmap
            // that covers it while the grid changes underneath.
            fragment.gridView.setDrawingCacheEnabled(true);
            fragment.gridView.buildDrawingCache();
            view.setBackgroundColor(fragment.getResources()
                    .getColor(R.color.filemanager_main_background_color));
            view.setImageBitmap(fragment.gridView.getDrawingCache());
            // Both -1 values are MATCH_PARENT, so the snapshot fills the whole parent of the grid.
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            ((ViewGroup) fragment.gridView.getParent()).addView(view);
            // Zero is View.VISIBLE.
            view.setVisibility(0);
            Animation animation = AnimationUtils.loadAnimation(fragment.context,
                    R.anim.filemanager_library_grid_hide_ani);
            animation.setAnimationListener(new GridHideAnimationListener(fragment));
            // While a drag view is shown, the snapshot is still added over the grid but is never
            // animated and no hide runnable is posted.
            if (fragment.dragView == null) {
                view.startAnimation(animation);
                // The runnable is posted with the animation's own duration so it runs as the hide
                // animation ends.
                new Handler().postDelayed(new GridHideRunnable(fragment), animation.getDuration());
            }
        } else {
            ImageView view = new ImageView(fragment.context);
            fragment.listView.setDrawingCacheEnabled(true);
            fragment.listView.buildDrawingCache();
            view.setBackgroundColor(fragment.getResources()
                    .getColor(R.color.filemanager_main_background_color));
            view.setImageBitmap(fragment.listView.getDrawingCache());
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            ((ViewGroup) fragment.listView.getParent()).addView(view);
            view.setVisibility(0);
            Animation animation = AnimationUtils.loadAnimation(fragment.context,
                    R.anim.filemanager_library_list_hide_ani);
            animation.setAnimationListener(new ListHideAnimationListener(fragment));
            if (fragment.dragView == null) {
                view.startAnimation(animation);
                new Handler().postDelayed(new ListHideRunnable(fragment), animation.getDuration());
            }
        }
    }

    // Sends the checked notes to the quick connect activity, then leaves the screen.
    static void shareViaQuickConnect(FileManagerFragment fragment) {
        // Nothing is sent unless a context item is set and both the list manager and the action
        // handler exist, but the method still ends by going back either way.
        if (fragment.contextPosition >= 0 && fragment.fileListManager != null && fragment.fileActionHandler != null) {
            // Reading the context item here throws if contextPosition is past the end of the list,
            // so a stale position stops the share before any intent is built.
            fragment.fileListManager.fileList.items.get(fragment.contextPosition);
            ArrayList<Integer> positions = fragment.getCheckedPositions();
            ArrayList<String> paths = new ArrayList<>();
            String currentPath = fragment.fileListManager.currentPath;
            if (!positions.isEmpty()) {
                ArrayList<FileItem> folders = new ArrayList<>();
                // Files add their own paths at once, while folders are collected first and
                // expanded together below against the current path, so a folder adds every note it
                // holds.
                for (Integer integer : positions) {
                    int intValue = integer;
                    FileItem item = fragment.fileListManager.fileList.items.get(intValue);
                    if (item.isFolder) {
                        folders.add(item);
                        continue;
                    }
                    paths.addAll(FileListManager.getFilePaths(item));
                }
                if (!folders.isEmpty()) {
                    paths.addAll(FileListManager.getFolderFilePaths(currentPath, folders));
                }
                folders.clear();
            }
            // When the conversion gives null, no intent is sent and the screen still closes.
            ArrayList<Uri> uris = toUriList(paths);
            if (uris != null) {
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.sconnect.START");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                // The activity is started only when some app handles the action, so a device
                // without it just closes the screen; the catch covers the activity going away
                // between the check and the start.
                if (intent.resolveActivity(fragment.context.getPackageManager()) != null) {
                    try {
                        fragment.context.startActivity(intent);
                    } catch (ActivityNotFoundException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        // This runs on every path, including when nothing was shared, so calling this method
        // always leaves the screen.
        fragment.activity.onBackPressed();
    }

    /**
     * Clears the fragment's running task; the task argument is unused and null is always returned
     * so callers can assign the result.
     */
    static FileOperationTask clearFileOperationTask(FileManagerFragment fragment, FileOperationTask task) {
        fragment.fileOperationTask = null;
        return null;
    }

    static SelectionDialog clearSelectionDialog(FileManagerFragment fragment, SelectionDialog dialog) {
        fragment.selectionDialog = null;
        return null;
    }

    static NameInputDialog clearNameInputDialog(FileManagerFragment fragment, NameInputDialog dialog) {
        fragment.nameInputDialog = null;
        return null;
    }

    static void toggleMultiSelect(FileManagerFragment fragment, int position) {
        Logger.d("GridTest", "MultiSelect selected = " + position);
        if (fragment.viewType == ViewType.VIEW_TYPE_GRID) {
            // A negative position, or a click while the view is still animating, empties the whole
            // multi-select list instead of toggling one entry.
            if (fragment.gridView.getProcessingAnimation() || position < 0) {
                fragment.mMultiSelectList.clear();
                return;
            }
        } else if (fragment.listView.getProcessingAnimation() || position < 0) {
            fragment.mMultiSelectList.clear();
            return;
        }
        if (fragment.mMultiSelectList.contains(position)) {
            // A boxed Integer is passed so remove drops the matching value; an int would be taken
            // as an index into the list.
            fragment.mMultiSelectList.remove(new Integer(position));
        } else {
            fragment.mMultiSelectList.add(Integer.valueOf(position));
        }
    }

    static void startChangeOrder(FileManagerFragment fragment, int from, int to) {
        ChangeOrderTask task = new ChangeOrderTask(fragment.context,
                from, to, fragment.fileListManager);
        task.listener = fragment;
        task.execute(new Void[0]);
    }

    /**
     * The what, arg, delay and flag parameters are ignored: the message is always what 1, sent at
     * once, and carries arg1 -1 only when obj is set.
     */
    static void sendRefreshMessage(FileManagerFragment fragment, int what, int arg, long delay, boolean flag, Object obj) {
        if (fragment.handler == null) {
            // The handler is made lazily on the main looper, so the first refresh request creates
            // it.
            fragment.handler = new MainHandler(fragment, fragment.context.getMainLooper());
        }
        if (obj == null) {
            if (0L == 0L) {
                fragment.handler.sendEmptyMessage(1);
            } else if (0L < 0L) {
                fragment.handler.sendEmptyMessageAtTime(1, 0L);
            }
        } else {
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = -1;
            message.obj = obj;
            if (0L == 0L) {
                fragment.handler.sendMessage(message);
            } else if (0L < 0L) {
                fragment.handler.sendMessageAtTime(message, 0L);
            }
        }
    }

    static void onDialogRequest(FileManagerFragment fragment, int type, String first, String second) {
        // The type passed in is ignored; the dialog is always requested as type 4.
        fragment.requestDialog(4, first, second);
    }

    static void onOptionDialogRequest(FileManagerFragment fragment, int type, String first, String second,
            boolean firstFlag, boolean secondFlag) {
        // The type and second flag are ignored: the option dialog is always type 0 with the last
        // flag true.
        fragment.requestOptionDialog(0, first, second, firstFlag, true);
    }

    static void onItemUpdate(FileManagerFragment fragment, int position, boolean flag) {
        fragment.updateItem(position, flag);
    }

    static void onDeleteRequest(FileManagerFragment fragment, DeleteType deleteType) {
        fragment.deleteItems(deleteType);
    }

    static void onFileItemRequest(FileManagerFragment fragment, FileItem item) {
        fragment.openFileItem(item);
    }

    static void showFileOperationError(FileManagerFragment fragment, FileOperationResult result, String path,
            String name) {
        String message = null;
        String string;
        // Every error except a duplicate name shows a one-button dialog; an unlisted result shows
        // it with no title or message.
        switch (result) {
            case FILE_OPERATION_MOVE_SRC_IS_SUBDIR:
                string = fragment.getString(R.string.string_copy);
                message = fragment.getString(R.string.string_destination_folder_is_a_subfolder_of_the_source_folder);
                break;
            case FILE_OPERATION_COPY_SRC_IS_SAMEDIR:
                string = fragment.getString(R.string.string_copy);
                message = fragment.getString(R.string.string_destination_folder_is_the_same_as_the_source_folder);
                break;
            case FILE_OPERATION_MOVE_SRC_IS_SAMEDIR:
                string = fragment.getString(R.string.string_move);
                message = fragment.getString(R.string.string_destination_folder_is_the_same_as_the_source_folder);
                break;
            case FILE_OPERATION_MAX_FILENAME_LENTH:
                string = fragment.getString(R.string.string_copy);
                message = fragment.getString(R.string.string_file_name_too_long);
                break;
            case FILE_OPERATION_SPACE_IS_NOT_ENOUGH_SPACE:
                string = fragment.getString(R.string.string_copy);
                message = fragment.getString(R.string.string_not_enough_space_in_device_storage_desc);
                break;
            // A duplicate name opens its own dialog that keeps the source path for the retry and
            // returns without the confirm dialog.
            case FILE_OPERATION_DUPLICATE_ITEM:
                {
                    DuplicateNameDialog dialog = new DuplicateNameDialog(fragment.activity,
                            name, fragment.fileListManager.targetPath);
                    dialog.listener = new DuplicateNameListener(fragment, path);
                    dialog.create();
                    dialog.dialog.show();
                    return;
                }
            default:
                string = null;
                break;
        }
        ConfirmDialog dialog = new ConfirmDialog(fragment.activity,
                string, message, DialogStyle.DELETE_DIALOG_STYLE_1_BUTTON);
        dialog.create();
        dialog.show(true);
    }

    static void showPasteResult(FileManagerFragment fragment, PasteType pasteType) {
        switch (pasteType) {
            case PASTE_TYPE_COPY:
                // The count is reset to zero at the end of every case, so each paste result
                // reports only the items processed since the last one.
                if (fragment.fileListManager.processedCount == 1) {
                    Toast.makeText(fragment.context, fragment.context.getString(R.string.string_1_item_copied),
                            0).show();
                    break;
                }
                if (fragment.fileListManager.processedCount > 0) {
                    Toast.makeText(fragment.context,
                            String.format(fragment.context.getString(R.string.string_pd_items_copied),
                            Integer.valueOf(fragment.fileListManager.processedCount)), 0).show();
                }
                break;
            case PASTE_TYPE_MOVE:
                if (fragment.fileListManager.processedCount == 1) {
                    Toast.makeText(fragment.context, fragment.context.getString(R.string.string_1_item_moved),
                            0).show();
                    break;
                }
                if (fragment.fileListManager.processedCount > 0) {
                    Toast.makeText(fragment.context,
                            String.format(fragment.context.getString(R.string.string_pd_items_moved),
                            Integer.valueOf(fragment.fileListManager.processedCount)), 0).show();
                }
                break;
            case PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET:
            case PASTE_TYPE_MOVE_TO_SECRET:
                // Moving to private mode also drops the private mode client registration and the
                // running task, so the next move must register again.
                if (fragment.fileListManager.processedCount == 1) {
                    Toast.makeText(fragment.context,
                            fragment.context.getString(R.string.string_1_items_moved_to_private), 0)
                            .show();
                } else if (fragment.fileListManager.processedCount > 1) {
                    Toast.makeText(fragment.context,
                            String.format(fragment.context.getString(R.string.string_pd_items_moved_to_private),
                            Integer.valueOf(fragment.fileListManager.processedCount)), 0).show();
                }
                if (fragment.privateModeToken != null) {
                    fragment.privateModeManager.unregisterClient(fragment.privateModeToken, true);
                    fragment.privateModeToken = null;
                }
                fragment.fileOperationTask = null;
                break;
            case PASTE_TYPE_RESTORE_FROM_SECRET:
            case PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET:
                if (fragment.fileListManager.processedCount == 1) {
                    Toast.makeText(fragment.context,
                            fragment.context.getString(R.string.string_1_item_removed_from_private), 0)
                            .show();
                    break;
                }
                if (fragment.fileListManager.processedCount > 1) {
                    Toast.makeText(fragment.context,
                            String.format(fragment.context.getString(R.string.string_pd_items_removed_from_private),
                            Integer.valueOf(fragment.fileListManager.processedCount)), 0).show();
                }
                break;
            default:
                break;
        }
        // Resetting here keeps a later paste from adding onto this count.
        fragment.fileListManager.processedCount = 0;
    }

    // Confirms the delete right away when the settings say so, otherwise asks with a dialog.
    static void showDeleteConfirm(FileManagerFragment fragment, FileManagerFragment callback, DeleteType deleteType) {
        // When the settings skip confirmation, the confirm event is fired at once; context delete
        // types use the context event and every other type the checked event.
        if (FileManagerSettings.shouldSkipConfirm()) {
            if (deleteType != DeleteType.DELETE_FROM_CONTEXT_FILE
                    && deleteType != DeleteType.DELETE_FROM_CONTEXT_FOLDER
                    && deleteType != DeleteType.DELETE_FROM_CONTEXT_EXCEPT_LOCKED) {
                fragment.runUseCase(UseCaseEvent.eUC_File_CheckedFileDelete_Confirm);
            } else {
                fragment.runUseCase(UseCaseEvent.eUC_File_ContextFileDelete_Confirm);
            }
        } else {
            // The picker types build their text from the checked count, the only-locked types show
            // a one-button notice, and the rest use a fixed message chosen by type.
            if (deleteType != DeleteType.DELETE_FROM_PICKER
                    && deleteType != DeleteType.DELETE_FROM_PICKER_EXCEPT_LOCKED) {
                if (deleteType != DeleteType.DELETE_FROM_PICKER_ONLY_LOCKED
                        && deleteType != DeleteType.DELETE_FROM_CONTEXT_ONLY_LOCKED) {
                    String string;
                    switch (deleteType) {
                        case DELETE_FROM_CONTEXT_FILE:
                            string = fragment.getString(R.string.string_this_item_will_be_deleted);
                            break;
                        case DELETE_FROM_CONTEXT_FOLDER:
                            string = fragment.getString(R.string.string_this_folder_will_be_deleted);
                            break;
                        case DELETE_FROM_CONTEXT_EXCEPT_LOCKED:
                            string = fragment.getString(R.string.string_all_notes_except_locked_notes_will_be_deleted);
                            break;
                        default:
                            string = null;
                            break;
                    }
                    fragment.confirmDialog = new ConfirmDialog(fragment.activity,
                            fragment.getText(R.string.string_delete_item), string,
                            DialogStyle.DELETE_DIALOG_STYLE_2_BUTTON);
                } else {
                    fragment.confirmDialog = new ConfirmDialog(fragment.activity,
                            fragment.activity.getString(R.string.string_delete_items),
                            fragment.activity.getString(R.string.string_locked_notes_will_not_be_deleted),
                            DialogStyle.DELETE_DIALOG_STYLE_1_BUTTON);
                }
            } else if (fragment.filePaths != null) {
                // Locked items are left out of the count; with three checked and one locked it
                // reads two.
                int count = fragment.getCheckedPositions().size() - fragment.lockedCount;
                String string;
                String string1;
                if (count == 1) {
                    string = fragment.getString(R.string.string_delete_item);
                    if (deleteType == DeleteType.DELETE_FROM_PICKER) {
                        string1 = fragment.getString(R.string.string_this_item_will_be_deleted);
                    } else {
                        // The except-locked picker type puts the locked notice on its own line
                        // above the count message.
                        String prefix = fragment.getString(R.string.string_all_notes_except_locked_notes_will_be_deleted)
                                + "\n";
                        string1 = prefix
                                + fragment.getString(R.string.string_this_item_will_be_deleted);
                    }
                } else {
                    string = fragment.getString(R.string.string_delete_items);
                    if (deleteType == DeleteType.DELETE_FROM_PICKER) {
                        string1 = String.format(fragment.activity.getString(R.string.string_the_selected_items_will_be_deleted),
                                Integer.valueOf(count));
                    } else {
                        String prefix = fragment.getString(R.string.string_all_notes_except_locked_notes_will_be_deleted)
                                + "\n";
                        string1 = prefix
                                + String.format(fragment.activity.getString(R.string.string_the_selected_items_will_be_deleted),
                                Integer.valueOf(count));
                    }
                }
                fragment.confirmDialog = new ConfirmDialog(fragment.activity, string, string1,
                        DialogStyle.DELETE_DIALOG_STYLE_2_BUTTON);
            }
            // The callback is set before any event so the dialog's buttons reach this fragment.
            fragment.confirmDialog.create();
            fragment.confirmDialog.callback = callback;
            if (deleteType != DeleteType.DELETE_FROM_CONTEXT_FILE
                    && deleteType != DeleteType.DELETE_FROM_CONTEXT_FOLDER
                    && deleteType != DeleteType.DELETE_FROM_CONTEXT_EXCEPT_LOCKED) {
                if (deleteType != DeleteType.DELETE_FROM_PICKER_ONLY_LOCKED
                        && deleteType != DeleteType.DELETE_FROM_CONTEXT_ONLY_LOCKED) {
                    fragment.confirmDialog.setPositiveEvent(UseCaseEvent.eUC_File_CheckedFileDelete_Confirm, null);
                    fragment.confirmDialog.setNegativeEvent(UseCaseEvent.eUC_File_CheckedFileDelete_Cancel, null);
                    fragment.confirmDialog.show(true);
                } else {
                    // The one-button only-locked notice sends the cancel event on its button,
                    // since nothing gets deleted.
                    fragment.confirmDialog.setPositiveEvent(UseCaseEvent.eUC_File_CheckedFileDelete_Cancel, null);
                    fragment.confirmDialog.show(true);
                }
            } else {
                fragment.confirmDialog.setPositiveEvent(UseCaseEvent.eUC_File_ContextFileDelete_Confirm, null);
                fragment.confirmDialog.setNegativeEvent(UseCaseEvent.eUC_File_ContextFileDelete_Cancel, null);
                fragment.confirmDialog.show(true);
            }
        }
    }

    static void onApplyPath(FileManagerFragment fragment, String first, String second, boolean flag) {
        // The flag passed in is ignored and true is always given.
        fragment.applyPath(first, second, true);
    }
}
