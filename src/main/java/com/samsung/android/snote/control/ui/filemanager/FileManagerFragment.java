package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import com.samsung.android.privatemode.IPrivateModeClient;
import com.samsung.android.privatemode.PrivateModeManager;
import com.samsung.android.quickconnect.QuickConnectManager;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteTask;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.content.ActivityNotFoundException;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FolderList;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmListener;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.shortcut.ShortcutCreator;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.animation.AnimationCallbacks;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;
import java.lang.reflect.Field;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.ResolverUtils;
import com.samsung.android.snote.library.util.PrivateModeUtils;
import android.view.ContextMenu;
import com.samsung.android.snote.control.core.filemanager.FolderList;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.PasteType;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper;
import com.samsung.android.snote.control.ui.filemanager.dialog.NameInputDialog;
import java.io.File;
import java.util.Calendar;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.res.Resources;
import android.os.Parcelable;
import android.os.UserHandle;
import android.os.UserManager;
import com.samsung.android.snote.control.core.sound.FeedbackPlayer;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.FolderList;
import com.samsung.android.snote.control.ui.convert.FileConversionController;
import com.samsung.android.snote.control.ui.dialog.PasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.actionmemo.ActionMemoLauncher;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.view.common.SnoteCheckableFrameLayout;
import android.graphics.drawable.ColorDrawable;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import java.util.Iterator;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.widget.AbsListView;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.geotag.GeoTagUpdateTask;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.ui.commom.TagEditMode;
import com.samsung.android.snote.control.ui.filemanager.dialog.ThumbLoadTask;
import java.io.FileOutputStream;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.samsung.android.snote.control.core.common.DeleteSource;
import com.samsung.android.snote.control.core.fileconverter.SnbConverter;
import com.samsung.android.snote.control.core.filemanager.FileCollector;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.control.ui.commom.AddTagActivity;
import com.samsung.android.snote.control.ui.commom.AMapAddTagActivity;
import com.samsung.android.snote.control.ui.filemanager.dialog.SelectionDialog;
import com.samsung.android.snote.control.core.filemanager.ViewRecycler;
import com.samsung.android.snote.control.core.init.MultiWindowUtils;
import com.samsung.android.snote.control.core.resolver.TagQueryHelper;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncTriggerTask;
import com.samsung.android.snote.control.ui.async.GoogleDriveSyncFragment;
import com.samsung.android.snote.control.ui.filemanager.dialog.LockDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortDialog;
import com.samsung.android.snote.control.ui.template.ChooseTemplateActivity;
import android.widget.ArrayAdapter;
import com.samsung.android.snote.control.ui.filemanager.views.FileManagerController;
import com.samsung.android.snote.control.ui.filemanager.dialog.PlusCallback;
import com.samsung.android.snote.view.filemanager.NoItemView;
import com.samsung.android.snote.view.filemanager.ViewMode;
import android.widget.RelativeLayout;
import com.samsung.android.snote.control.core.filemanager.FileListManager;
import com.samsung.android.snote.control.core.filemanager.FileOperationResult;
import com.samsung.android.snote.control.core.filemanager.FilePasteTask;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderTask;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import android.view.ViewTreeObserver;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.control.core.filemanager.FileSearchListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.DialogListener;
import android.widget.GridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.samsung.android.snote.control.core.common.FileUiCommand;
import com.samsung.android.snote.control.core.filemanager.FilePasteTask;
import com.samsung.android.snote.control.ui.popup.PopupHelper;
import android.os.SystemClock;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.LayoutAnimationController;
import com.samsung.android.snote.control.ui.filemanager.listener.SelectionStateListener;
import com.samsung.android.snote.library.analytics.Analytics;

@SuppressLint("ValidFragment")
public final class FileManagerFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener, com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener, com.samsung.android.snote.control.core.filemanager.FileDbListener, com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmListener, com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback, com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener, com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener, DeleteListener, StepListener, com.samsung.android.snote.view.filemanager.ItemActionListener, com.samsung.android.snote.view.filemanager.UndoPopupListener, PlusCallback, FileSearchListener, DialogListener, SelectionStateListener, com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener, com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener {
	private static View sharedView = null;
    Boolean isMultiSelect = false;

    boolean isDragging = false;
	private com.samsung.android.snote.view.filemanager.NoItemView noItemView;
	private ImageView mFolderNaviButton;
	private android.widget.HorizontalScrollView mNaviScrollView;
	private MainHomeFolderNaviLayout folderNaviLayout;
	private FrameLayout actionMemoLayout;
	LibraryGridView gridView;
	com.samsung.android.snote.control.ui.filemanager.dialog.PasteConflictDialog pasteConflictDialog;
	private NoItemView emptyView;
	com.samsung.android.snote.control.core.common.ViewType viewType;
	ArrayList<View> collectedViews = new ArrayList<View>();
	private ArrayList<Integer> selectedPositions;
	ArrayList<String> filePaths;
	ArrayList<String> extraPaths;
	ArrayList<String> targetPaths;
	/** Dialog asking to confirm a delete. */
	com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper deleteDialog;
	int colorPosition;
	private List<com.samsung.android.snote.control.core.filemanager.FileInfo> fileItems;
	private int resolverCount;

    boolean isEditable = true;
	com.samsung.android.snote.control.core.filemanager.FilePasteTask currentTask;
    String lastPath;
	private ArrayList<Integer> checkedPositions;
	com.samsung.android.snote.control.core.filemanager.saveas.SaveAsNoteManager fileHelper;
	private Button actionButton;
	ListPopupWindow spinnerPopup;
	private TextView titleView;
	CheckBox selectAllCheckBox;
	LinearLayout bottomBar;
	private boolean allSelected;
	Integer[] colorIds;
	boolean actionEnabled;

    int currentPosition = -1;
    String cropOutPath = null;
	String currentFolder;
	String mCurrentName;
	MainHandler mHandler;
	com.samsung.android.snote.view.filemanager.UndoPopupWindow undoPopupWindow;

    private boolean isMenuReady = false;
	private com.samsung.android.snote.control.ui.commom.SetupWizardPrefs setupWizardPrefs;
	private FileActivityResultHandler activityResultHandler;
	LinearLayout printItemLayout;
	Intent resultIntent;
	private ArrayList<com.samsung.android.snote.control.core.resolver.TagPage> resolveInfos;
	private com.samsung.android.snote.control.core.resolver.TagQueryHelper tagQueryHelper;
	private ArrayList<Integer> pendingPositions;
	private com.samsung.android.snote.control.ui.filemanager.dialog.LockDialog lockDialog;
	FileManagerCallback navigator;
	com.samsung.android.snote.control.ui.filemanager.views.FileListView fileListView;
	boolean mIsDirty;
	ArrayList<Integer> checkedItems;
	ListPopupWindow popupWindow;
	ImageView mLockIcon;

    /**
     * Folder opened on creation instead of the default data folder, when set.
     */
    String initialPath = null;
	String folderPath;
	private String lastQuery;
	private ActionBar actionBar;

    public final int MODE_MAIN = 0;
    public final int MODE_PICK = 1;

    public int mViewMode = 0;
    SharedPreferences mPrefs = null;
	int folderId;
	private int contextMenuType;
    private QuickConnectManager.QuickConnectListener quickConnectListener = null;
    private QuickConnectManager quickConnectManager = null;


    private AnimatorSet mAnimatorSet = null;

    private boolean cancelled = false;
	private boolean mChanged;
	private boolean mOrientationChanged;
    boolean busy = false;
	/** Number of locked items among the checked ones. */
	int lockedItemCount;
	private String appName;
	String searchKeyword;
	ProgressDialog progressDialog;
	private com.samsung.android.snote.control.core.filemanager.FileDbObserver fileDbObserver;

	private boolean hasPendingChange;

    private DeleteTask deleteTask = null;

    boolean mIsRenaming = false;
    private boolean isLaunchingSearch = false;

    private final List<WeakReference<View>> viewRefs = new ArrayList<WeakReference<View>>();
    String pendingPath = null;
    private ShortcutCreator shortcutCreator = null;
    private long lastClickTime = 0L;
	int menuItemId;
	IBinder privateClientToken;
    IPrivateModeClient privateModeClient = null;
    PrivateModeManager privateModeManager = null;
	String selectedItemPath;
	boolean isPrivateMode;
    private boolean deferRefresh;

    private Handler handler = null;
	private Runnable pendingRunnable;
	private BroadcastReceiver storageReceiver;
	private BroadcastReceiver deleteReceiver;
	private com.samsung.android.snote.view.animation.AnimationCallbacks animationCallbacks;
	Context context;
    FragmentActivity activity;
	com.samsung.android.snote.control.core.common.MainHomeActivityType activityType;

	/**
	 * True only for exactly one checked item on device types 0 or 1.
	 */
	static boolean isSingleItemChecked(FileManagerFragment fragment) {
		return fragment.getCheckedPositions().size() == 1
				&& (SNoteApp.getDeviceType() == 1 || SNoteApp.getDeviceType() == 0);
	}

	/**
	 * Ends selection mode and refreshes the menu before the list is rebuilt. An empty list shows
	 * the no-item view instead of rebinding the adapter. Collected views get their alpha reset to
	 * fully opaque.
	 */
	static void refreshAfterChange(FileManagerFragment fragment) {
		fragment.exitPickerMode();
		fragment.refreshAdapter();
		if (fragment.browserState.fileBrowser.items.size() == 0) {
			fragment.updateEmptyView();
		} else {
			fragment.adapter.setItems(fragment.browserState.fileBrowser.items);
			fragment.adapter.notifyDataSetChanged();
			for (View view : fragment.collectedViews) {
				view.setAlpha(1.0F);
			}
		}
	}

	/**
	 * Always clears the current paste task and returns null, whatever task is passed in.
	 */
	static com.samsung.android.snote.control.core.filemanager.FilePasteTask clearPasteTask(FileManagerFragment fragment,
			com.samsung.android.snote.control.core.filemanager.FilePasteTask task) {
		fragment.currentTask = null;
		return null;
	}

	static void changeOrder(FileManagerFragment fragment, int from, int to) {
		// In mode 1 the grid shows only the items of folderId, so the positions it reports must be
		// mapped to indexes in the full list. Do this before the task is built. An item missing
		// from the full list maps to -1.
		if (fragment.mViewMode == 1) {
			// Positions are relative to the folder's items; map them to the full list.
			List<com.samsung.android.snote.control.core.filemanager.FileInfo> list = fragment.browserState.fileBrowser
					.filterByType(fragment.folderId);
			com.samsung.android.snote.control.core.filemanager.FileInfo fromItem = list.get(from);
			com.samsung.android.snote.control.core.filemanager.FileInfo toItem = list.get(to);
			List<com.samsung.android.snote.control.core.filemanager.FileInfo> allItems = fragment.browserState.fileBrowser.items;
			from = allItems.indexOf(fromItem);
			to = allItems.indexOf(toItem);
		}
		com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderTask task = new com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderTask(
				fragment.context, from, to, fragment.browserState);
		// Setting the fragment as listener before execute() means the task's result is delivered
		// back to this fragment.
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

	/**
	 * Only the total is forwarded. The progress dialog is always opened with type 21.
	 */
	static void onProgressChanged(FileManagerFragment fragment, int type, String path, int current, int total) {
		showProgressDialog(fragment, total);
	}

	static void requestInputDialog(FileManagerFragment fragment, int type, String name, String path) {
		fragment.showFileDialog(4, name, path);
	}

	static void requestMessageDialog(FileManagerFragment fragment, int type, String title, String message, boolean first,
			boolean second) {
		fragment.showFileDialogWithOptions(0, title, message, first, second);
	}

	static void requestListDialog(FileManagerFragment fragment, int type, ArrayList list) {
		fragment.contextMenuHelper.showListDialog(21, list, null, fragment.browserState, fragment.fileManagerMode);
	}

	/**
	 * Posts message 1 with the source to the handler, which shows the delete confirmation for it.
	 */
	void confirmDelete(com.samsung.android.snote.control.core.common.DeleteSource deleteType) {
		sendRefreshMessage(this, 1, -1, 0L, false, deleteType);
	}

	static void requestDelete(FileManagerFragment fragment, com.samsung.android.snote.control.core.common.DeleteSource deleteType) {
		fragment.confirmDelete(deleteType);
	}

	static void requestOpenFile(FileManagerFragment fragment, com.samsung.android.snote.control.core.filemanager.FileInfo fileInfo) {
		fragment.openFileEntry(fileInfo);
	}

	static void showFileOperationError(FileManagerFragment fragment,
			com.samsung.android.snote.control.core.filemanager.FileOperationResult result, String srcPath, String name) {
		String message = null;
		String title;
		switch (result) {
			case FILE_OPERATION_MOVE_SRC_IS_SUBDIR:
				title = fragment.getString(com.samsung.android.snote.R.string.string_copy);
				message = fragment.getString(com.samsung.android.snote.R.string.string_destination_folder_is_a_subfolder_of_the_source_folder);
				break;
			case FILE_OPERATION_COPY_SRC_IS_SAMEDIR:
				title = fragment.getString(com.samsung.android.snote.R.string.string_copy);
				message = fragment.getString(com.samsung.android.snote.R.string.string_destination_folder_is_the_same_as_the_source_folder);
				break;
			case FILE_OPERATION_MOVE_SRC_IS_SAMEDIR:
				title = fragment.getString(com.samsung.android.snote.R.string.string_move);
				message = fragment.getString(com.samsung.android.snote.R.string.string_destination_folder_is_the_same_as_the_source_folder);
				break;
			case FILE_OPERATION_MAX_FILENAME_LENTH:
				title = fragment.getString(com.samsung.android.snote.R.string.string_copy);
				message = fragment.getString(com.samsung.android.snote.R.string.string_file_name_too_long);
				break;
			case FILE_OPERATION_SPACE_IS_NOT_ENOUGH_SPACE:
				title = fragment.getString(com.samsung.android.snote.R.string.string_copy);
				message = fragment.getString(com.samsung.android.snote.R.string.string_not_enough_space_in_device_storage_desc);
				break;
			// A duplicate item opens the conflict dialog instead of an error dialog and returns
			// early. The conflict listener keeps srcPath so the paste can be resumed.
			case FILE_OPERATION_DUPLICATE_ITEM:
				{
					fragment.pasteConflictDialog = new com.samsung.android.snote.control.ui.filemanager.dialog.PasteConflictDialog(
							fragment.activity, name);
					SelectionModeListener conflictListener = new SelectionModeListener(fragment, srcPath);
					fragment.pasteConflictDialog.listener = conflictListener;
					fragment.pasteConflictDialog.showDialog();
					fragment.pasteConflictDialog.dialog.show();
					return;
				}
			// Unlisted results still show a one-button dialog, with null title and message.
			default:
				title = null;
				break;
		}
		com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper errorDialog = new com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper(
				fragment.activity, title, message, com.samsung.android.snote.control.core.common.DeleteDialogStyle.DELETE_DIALOG_STYLE_1_BUTTON);
		errorDialog.build();
		errorDialog.show(true);
	}

    static void showPasteResult(FileManagerFragment fragment, PasteType pasteType) {
        switch (pasteType) {
            case PASTE_TYPE_COPY:
                // The count is reset to zero at the end of every case, so each paste result
                // reports only the items processed since the last one.
                if (fragment.browserState.itemCount == 1) {
                    Toast.makeText(fragment.context, fragment.context.getString(R.string.string_1_item_copied),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                if (fragment.browserState.itemCount > 0) {
                    Toast.makeText(fragment.context,
                            String.format(fragment.context.getString(R.string.string_pd_items_copied),
                            Integer.valueOf(fragment.browserState.itemCount)), Toast.LENGTH_SHORT).show();
                }
                break;
            case PASTE_TYPE_MOVE:
                if (fragment.browserState.itemCount == 1) {
                    Toast.makeText(fragment.context, fragment.context.getString(R.string.string_1_item_moved),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                if (fragment.browserState.itemCount > 0) {
                    Toast.makeText(fragment.context,
                            String.format(fragment.context.getString(R.string.string_pd_items_moved),
                            Integer.valueOf(fragment.browserState.itemCount)), Toast.LENGTH_SHORT).show();
                }
                break;
            case PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET:
            case PASTE_TYPE_MOVE_TO_SECRET:
                // Moving to private mode also drops the private mode client registration and the
                // running task, so the next move must register again.
                if (fragment.browserState.itemCount == 1) {
                    Toast.makeText(fragment.context,
                            fragment.context.getString(R.string.string_1_items_moved_to_private), Toast.LENGTH_SHORT)
                            .show();
                } else if (fragment.browserState.itemCount > 1) {
                    Toast.makeText(fragment.context,
                            String.format(fragment.context.getString(R.string.string_pd_items_moved_to_private),
                            Integer.valueOf(fragment.browserState.itemCount)), Toast.LENGTH_SHORT).show();
                }
                if (fragment.privateModeToken != null) {
                    fragment.privateModeManager.unregisterClient(fragment.privateModeToken, true);
                    fragment.privateModeToken = null;
                }
                fragment.fileOperationTask = null;
                break;
            case PASTE_TYPE_RESTORE_FROM_SECRET:
            case PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET:
                if (fragment.browserState.itemCount == 1) {
                    Toast.makeText(fragment.context,
                            fragment.context.getString(R.string.string_1_item_removed_from_private), Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                if (fragment.browserState.itemCount > 1) {
                    Toast.makeText(fragment.context,
                            String.format(fragment.context.getString(R.string.string_pd_items_removed_from_private),
                            Integer.valueOf(fragment.browserState.itemCount)), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // Resetting here keeps a later paste from adding onto this count.
        fragment.browserState.itemCount = 0;
    }

	static void showDeleteConfirm(FileManagerFragment fragment, FileManagerFragment callback,
			com.samsung.android.snote.control.core.common.DeleteSource deleteType) {
		// When confirmation is disabled, the same confirm event is raised that the dialog's
		// positive button would raise. Context delete types get the context event and all other
		// types get the checked-items event.
		if (UndoManager.isSupportsUndo()) {
			// Skip the dialog and act as if the user confirmed.
			if (deleteType != com.samsung.android.snote.control.core.common.DeleteSource.DELETE_FROM_CONTEXT_FILE
					&& deleteType != com.samsung.android.snote.control.core.common.DeleteSource.DELETE_FROM_CONTEXT_FOLDER
					&& deleteType != com.samsung.android.snote.control.core.common.DeleteSource.DELETE_FROM_CONTEXT_EXCEPT_LOCKED) {
				fragment.onFileUiCommand(com.samsung.android.snote.control.core.common.FileUiCommand.eUC_File_CheckedFileDelete_Confirm);
			} else {
				fragment.onFileUiCommand(com.samsung.android.snote.control.core.common.FileUiCommand.eUC_File_ContextFileDelete_Confirm);
			}
		} else {
			// Picker deletes build a count-based message. The only-locked types get a one-button
			// notice, and the remaining types get a per-item message.
			if (deleteType != com.samsung.android.snote.control.core.common.DeleteSource.DELETE_FROM_PICKER
					&& deleteType != com.samsung.android.snote.control.core.common.DeleteSource.DELETE_FROM_PICKER_EXCEPT_LOCKED) {
				if (deleteType != com.samsung.android.snote.control.core.common.DeleteSource.DELETE_FROM_PICKER_ONLY_LOCKED
						&& deleteType != com.samsung.android.snote.control.core.common.DeleteSource.DELETE_FROM_CONTEXT_ONLY_LOCKED) {
					String message;
					switch (deleteType) {
						case DELETE_FROM_CONTEXT_FILE:
							message = fragment.getString(com.samsung.android.snote.R.string.string_this_memo_will_be_deleted);
							break;
						case DELETE_FROM_CONTEXT_FOLDER:
							message = fragment.getString(com.samsung.android.snote.R.string.string_this_folder_will_be_deleted);
							break;
						case DELETE_FROM_CONTEXT_EXCEPT_LOCKED:
							message = fragment.getString(com.samsung.android.snote.R.string.string_all_memos_except_locked_memos_will_be_deleted);
							break;
						default:
							message = null;
							break;
					}
					fragment.deleteDialog = new com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper(fragment.activity,
							fragment.getText(com.samsung.android.snote.R.string.string_delete_memo), message,
							com.samsung.android.snote.control.core.common.DeleteDialogStyle.DELETE_DIALOG_STYLE_2_BUTTON);
				} else {
					fragment.deleteDialog = new com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper(fragment.activity,
							fragment.activity.getString(com.samsung.android.snote.R.string.string_delete_memos),
							fragment.activity.getString(com.samsung.android.snote.R.string.string_locked_notes_will_not_be_deleted),
							com.samsung.android.snote.control.core.common.DeleteDialogStyle.DELETE_DIALOG_STYLE_1_BUTTON);
				}
			} else if (fragment.filePaths != null) {
				// Locked items are excluded from the count. For example, 5 checked with 2 locked
				// gives a count of 3 and the plural message. A result of 1 gives the singular
				// title and message.
				int deleteCount = fragment.getCheckedPositions().size() - fragment.lockedItemCount;
				String title;
				String message;
				if (deleteCount == 1) {
					title = fragment.getString(com.samsung.android.snote.R.string.string_delete_memo);
					if (deleteType == com.samsung.android.snote.control.core.common.DeleteSource.DELETE_FROM_PICKER) {
						message = fragment.getString(com.samsung.android.snote.R.string.string_this_memo_will_be_deleted);
					} else {
						String lockedNotice = fragment.getString(com.samsung.android.snote.R.string.string_all_memos_except_locked_memos_will_be_deleted)
								+ "\n";
						message = lockedNotice
								+ fragment.getString(com.samsung.android.snote.R.string.string_this_memo_will_be_deleted);
					}
				} else {
					title = fragment.getString(com.samsung.android.snote.R.string.string_delete_memos);
					if (deleteType == com.samsung.android.snote.control.core.common.DeleteSource.DELETE_FROM_PICKER) {
						message = String.format(fragment.activity.getString(com.samsung.android.snote.R.string.string_pd_memos_will_be_deleted),
								Integer.valueOf(deleteCount));
					} else {
						String lockedNotice = fragment.getString(com.samsung.android.snote.R.string.string_all_memos_except_locked_memos_will_be_deleted)
								+ "\n";
						message = lockedNotice
								+ String.format(fragment.activity.getString(com.samsung.android.snote.R.string.string_pd_memos_will_be_deleted),
								Integer.valueOf(deleteCount));
					}
				}
				fragment.deleteDialog = new com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper(fragment.activity, title,
						message, com.samsung.android.snote.control.core.common.DeleteDialogStyle.DELETE_DIALOG_STYLE_2_BUTTON);
			}
			// No dialog is built here for the picker types when filePaths is null. The dialog used
			// then is whatever deleteDialog already held.
			fragment.deleteDialog.build();
			fragment.deleteDialog.callback = callback;
			if (deleteType != com.samsung.android.snote.control.core.common.DeleteSource.DELETE_FROM_CONTEXT_FILE
					&& deleteType != com.samsung.android.snote.control.core.common.DeleteSource.DELETE_FROM_CONTEXT_FOLDER
					&& deleteType != com.samsung.android.snote.control.core.common.DeleteSource.DELETE_FROM_CONTEXT_EXCEPT_LOCKED) {
				if (deleteType != com.samsung.android.snote.control.core.common.DeleteSource.DELETE_FROM_PICKER_ONLY_LOCKED
						&& deleteType != com.samsung.android.snote.control.core.common.DeleteSource.DELETE_FROM_CONTEXT_ONLY_LOCKED) {
					fragment.deleteDialog.setDeleteAction(
							com.samsung.android.snote.control.core.common.FileUiCommand.eUC_File_CheckedFileDelete_Confirm, null);
					fragment.deleteDialog.setCancelAction(
							com.samsung.android.snote.control.core.common.FileUiCommand.eUC_File_CheckedFileDelete_Cancel, null);
					fragment.deleteDialog.show(true);
				} else {
					// The only-locked notice has a single button, and that button raises the
					// cancel event so nothing is deleted.
					fragment.deleteDialog.setDeleteAction(
							com.samsung.android.snote.control.core.common.FileUiCommand.eUC_File_CheckedFileDelete_Cancel, null);
					fragment.deleteDialog.show(true);
				}
			} else {
				fragment.deleteDialog.setDeleteAction(
						com.samsung.android.snote.control.core.common.FileUiCommand.eUC_File_ContextFileDelete_Confirm, null);
				fragment.deleteDialog.setCancelAction(
						com.samsung.android.snote.control.core.common.FileUiCommand.eUC_File_ContextFileDelete_Cancel, null);
				fragment.deleteDialog.show(true);
			}
		}
	}

	/**
	 * Deletes a single path by replacing both path lists and collecting the extra paths before the
	 * picker-style confirmation is shown.
	 */
	static void deleteFile(FileManagerFragment fragment, String path) {
		fragment.filePaths = new ArrayList<>();
		fragment.extraPaths = new ArrayList<>();
		fragment.filePaths.add(path);
		fragment.setDeletePaths(fragment.filePaths, fragment.extraPaths);
		fragment.confirmDelete(com.samsung.android.snote.control.core.common.DeleteSource.DELETE_FROM_PICKER);
	}

	static void requestDeleteItems(FileManagerFragment fragment, ArrayList list) {
		fragment.onDeleted(list, false);
	}

	static void requestCollectPaths(FileManagerFragment fragment, ArrayList paths, ArrayList extra) {
		fragment.setDeletePaths(paths, extra);
	}

	/**
	 * Animates the removal of deleted items. A null list does nothing, and the grid is then not
	 * put into its processing-animation state.
	 */
	static void animateRemovedItems(FileManagerFragment fragment, List removedItems) {
		int index = 0;
		if (removedItems != null) {
			fragment.gridView.setProcessingAnimation(true);
			ArrayList removedPositions = new ArrayList<>();
			List<com.samsung.android.snote.control.core.filemanager.FileInfo> items = fragment.mViewMode == 1
					? fragment.browserState.fileBrowser.filterByType(fragment.folderId)
					: fragment.browserState.fileBrowser.items;
			// Each entry carries the file path at index 1. An entry whose path matches no item
			// adds no position. The positions are counted in the list that is currently shown, so
			// in mode 1 they are relative to the folder's items.
			for (String[] entry : (List<String[]>) removedItems) {
				int position = 0;
				for (com.samsung.android.snote.control.core.filemanager.FileInfo item : items) {
					if (entry[1].equals(item.mimeType)) {
						removedPositions.add(Integer.valueOf(position));
						break;
					}
					position++;
				}
			}
			// Sorting is not needed for the shift pass, which walks every index anyway. It does
			// give a stable order to the positions collected from the removed entries.
			Collections.sort(removedPositions);
			// For each position: -1 if removed, else the number of removed items before it.
			ArrayList<Integer> shifts = new ArrayList<>();
			int count = fragment.adapter.getCount();
			for (int position = 0; position < count; position++) {
				shifts.add(Integer.valueOf(0));
			}
			for (Integer removed : (ArrayList<Integer>) removedPositions) {
				shifts.set(removed, -1);
			}
			int size = shifts.size();
			for (; index < size; index++) {
				if (shifts.get(index).intValue() == -1) {
					for (int next = index + 1; next < size; next++) {
						if (shifts.get(next).intValue() != -1) {
							shifts.set(next, shifts.get(next).intValue() + 1);
						}
					}
				}
			}
			// The empty view is shown before the removal animation starts, when every adapter item
			// is among the removed ones.
			if (fragment.adapter.getCount() - removedPositions.size() == 0) {
				fragment.updateEmptyView();
			}
			fragment.gridView.prepareAnimationForMultiDelete(shifts);
			fragment.gridView.requestLayout();
		}
	}

	/**
	 * The third flag is always passed as false, whatever the caller gives.
	 */
	static void requestRefreshList(FileManagerFragment fragment, boolean first, boolean second, boolean third, String path,
			boolean fourth) {
		fragment.reloadFileList(first, second, false, path, fourth);
	}
    private static View sCachedView = null;
    private ImageView dividerView;
    ArrayList<View> viewList;
    ArrayList<String> excludedFilePaths;
    ArrayList<String> selectedFilePaths;
    ListPopupWindow mPopupWindow;
    private boolean supportsSelectionSpinner;
    String pendingTitle;
    String pendingName;
    com.samsung.android.snote.view.filemanager.UndoPopupWindow gridAdapter;
    Intent launchIntent;
    ArrayList<Integer> checkedPositions2;
    String currentFileName;
    com.samsung.android.snote.control.core.filemanager.FileTreeManager browserState;

    ListPopupWindow mSpinnerPopup;

    private com.samsung.android.snote.control.ui.commom.SetupWizardPrefs commonHelper;

    private int mResolverCount = 0;

    int lastDeleteResult = 0;

    private String mLastQuery = null;

    ProgressDialog mProgressDialog = null;

    int mFolderId = 0;

    private FileDbObserver dragDropHelper = null;
    FileManagerHelper dialogHelper2;
    final List<WeakReference<View>> mPendingViews = new ArrayList<WeakReference<View>>();
    private ShortcutCreator dialogHelper = null;
    FileActionHandler contextMenuHelper;
    boolean hasSelection = false;
    FragmentActivity hostActivity;
    com.samsung.android.snote.control.core.filemanager.FileType fileManagerMode;
    MainHomeActivityType activityOrigin;
    IBinder mPrivateClientToken = null;
    IPrivateModeClient mPrivateClient = null;
    String selectedPath = null;
    private Runnable mPendingRunnable = null;
    private BroadcastReceiver mStorageReceiver = new DialogRefreshReceiver(this);
    private BroadcastReceiver deleteEmptyReceiver = new EmptyMemoReceiver(this);
    /** The colour chip of the sort bar; the cover picker sets it and the sort list recolours it. */
    ImageView mSortIcon;
    /** The select-all popup is open; its listeners set and clear this. */
    boolean isSelectPopupShowing;
    private AnimationCallbacks deleteProgressHandler = new FileListCallback(this);


    /**
     * Gathers the checked items and hands their paths to shareSelectedFiles(). Checked positions
     * index the same list the grid shows: the items of color mFolderId in MODE_PICK, otherwise all
     * items. If the two drift apart, get() picks the wrong item or throws.
     */
    static void collectSelectedFiles(FileManagerFragment fragment) {
        FolderList fileList = fragment.browserState.fileBrowser;
        List<FileInfo> items = fragment.mViewMode == 1
                ? fileList.filterByType(fragment.mFolderId) : fileList.items;
        ArrayList<FileInfo> selectedItems = new ArrayList<>();
        ArrayList<Integer> positions = fragment.getCheckedPositions();
        fragment.selectedFilePaths = new ArrayList<>();
        fragment.excludedFilePaths = new ArrayList<>();
        // Each position must lie within the chosen list. An empty selection gives empty path
        // lists.
        for (Integer position : positions) {
            selectedItems.add(items.get(position.intValue()));
        }
        int count = FileCollector.collectEntries(fragment.selectedFilePaths, fragment.excludedFilePaths,
                selectedItems);
        // Sharing goes ahead when at least one path was collected, or when collectPaths reports no
        // count. It is skipped only when the count is positive and no path came back.
        if (fragment.selectedFilePaths.size() != 0 || count <= 0) {
            fragment.selectedFilePaths = fragment.selectedFilePaths;
            fragment.contextMenuHelper.showListDialog(0, fragment.selectedFilePaths, null, fragment.browserState, fragment.fileManagerMode);
        }
    }

    /**
     * Switches the grid between color view and main view. Visible rows are faded out through a
     * bitmap snapshot laid over the grid. The real grid is rebuilt behind it.
     */
    static void animateSortChange(FileManagerFragment fragment) {
        Logger.trace("devtrace", "fasdf");
        List<FileInfo> items;
        if (fragment.mViewMode == 1) {
            // The color selection bar is shown only in MODE_PICK.
            fragment.bottomBar.setVisibility(View.VISIBLE);
            items = fragment.browserState.fileBrowser.filterByType(fragment.mFolderId);
            fragment.gridView.setSortTypeColor(true);
        } else {
            fragment.bottomBar.setVisibility(View.GONE);
            items = fragment.browserState.fileBrowser.items;
            fragment.gridView.setSortTypeColor(false);
        }
        int size = items.size();
        // The adapter gets the new items before the snapshot is taken. The snapshot therefore
        // shows the grid as it is drawn at that moment.
        fragment.adapter.setItems(items);
        ImageView snapshotView;
        // With no items there is nothing to animate: the grid is hidden and no snapshot is made.
        if (size == 0) {
            fragment.gridView.setVisibility(View.GONE);
            snapshotView = null;
        } else {
            // Overlay a snapshot of the grid so that it can be animated away
            fragment.gridView.setVisibility(View.VISIBLE);
            snapshotView = new ImageView(fragment.context);
            // The drawing cache must be enabled and built before getDrawingCache() returns the
            // grid bitmap used for the overlay.
            fragment.gridView.setDrawingCacheEnabled(true);
            fragment.gridView.buildDrawingCache();
            snapshotView.setBackgroundColor(fragment.getResources()
                    .getColor(R.color.filemanager_main_background_color));
            snapshotView.setImageBitmap(fragment.gridView.getDrawingCache());
            snapshotView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            ((ViewGroup) fragment.gridView.getParent()).addView(snapshotView);
            snapshotView.setVisibility(View.VISIBLE);
            // In main view the overlay is pushed down by the color-view top margin. The parent is
            // cast to FrameLayout params here, so the grid's parent must be a FrameLayout.
            if (fragment.mViewMode != 1) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snapshotView.getLayoutParams();
                layoutParams.topMargin = (int) fragment.context.getResources()
                        .getDimension(R.dimen.actionmemo_gridview_margin_top_colorview);
                snapshotView.setLayoutParams(layoutParams);
            }
        }
        Animation animation = AnimationUtils.loadAnimation(fragment.context,
                R.anim.filemanager_library_grid_hide_ani);
        animation.setAnimationListener(new ViewSwitchAnimationListener(fragment));
        // GridShowAnimationRunnable is posted with the animation's own duration, so it runs once the hide
        // animation has played. When size is 0, neither the animation nor the runnable starts.
        if (size != 0) {
            snapshotView.startAnimation(animation);
            new Handler().postDelayed(new GridShowAnimationRunnable(fragment), animation.getDuration());
        }
    }

    /**
     * Closes any showing progress dialog, then acts on the finished job type. The dialog is
     * dismissed first so a refresh never runs under a stale dialog.
     */
    static void finishProgress(FileManagerFragment fragment, int type) {
        if (fragment.mProgressDialog != null && fragment.mProgressDialog.isShowing()) {
            fragment.mProgressDialog.dismiss();
            fragment.mProgressDialog = null;
        }
        switch (type) {
            // Type 100 marks the shared RefreshManager as no longer refreshing, which lets
            // refreshFileList() load again instead of waiting on the old state.
            case 100:
                {
                    Logger.debug("MainActionMemoFragment", "PROGRESS_DIALOG_REFRESHING");
                    RefreshManager.getInstance().setRefreshing(false);
                    fragment.refreshFileList();
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Shows a determinate, non-cancelable progress bar counting up to max. A back press cannot
     * dismiss it; only finishProgress() does.
     */
    static void showProgressDialog(FileManagerFragment fragment, int max) {
        fragment.mProgressDialog = new ProgressDialog(fragment.context);
        fragment.mProgressDialog.setCancelable(false);
        fragment.mProgressDialog.setMessage(fragment.context.getText(R.string.string_loading_dot_dot_dot));
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL, needed for the number format below.
        fragment.mProgressDialog.setProgressStyle(1);
        // Shows progress as "current/max", e.g. "3/10" after three of ten steps.
        fragment.mProgressDialog.setProgressNumberFormat("%d/%d");
        fragment.mProgressDialog.setIndeterminate(false);
        fragment.mProgressDialog.setProgress(0);
        fragment.mProgressDialog.setMax(max);
        fragment.mProgressDialog.show();
    }

    /**
     * Sends the checked files through an sconnect START intent, then always leaves the screen
     * through onBackPressed(). It leaves even when nothing was sent or the guards fail.
     */
    static void shareViaSConnect(FileManagerFragment fragment) {
        // currentPosition starts at -1, so the share is skipped until an item has been chosen.
        if (fragment.currentPosition >= 0 && fragment.browserState != null && fragment.contextMenuHelper != null) {
            if (fragment.mViewMode == 1) {
                fragment.browserState.fileBrowser.filterByType(fragment.mFolderId).get(fragment.currentPosition);
            } else {
                fragment.browserState.fileBrowser.items.get(fragment.currentPosition);
            }
            ArrayList<Integer> positions = fragment.getCheckedPositions();
            ArrayList<String> paths = new ArrayList<>();
            String currentPath = fragment.browserState.currentPath;
            // Files contribute their own paths right away. Folders are collected and expanded in
            // one call against the current path, so folder contents are added after all plain
            // files.
            if (!positions.isEmpty()) {
                ArrayList<FileInfo> folderItems = new ArrayList<>();
                for (Integer position : positions) {
                    int index = position;
                    FileInfo item;
                    if (fragment.mViewMode == 1) {
                        item = fragment.browserState.fileBrowser.filterByType(fragment.mFolderId)
                                .get(index);
                    } else {
                        item = fragment.browserState.fileBrowser.items.get(index);
                    }
                    if (item.isFolder) {
                        folderItems.add(item);
                        continue;
                    }
                    paths.addAll(FileTreeManager.getItemPath(item));
                }
                if (!folderItems.isEmpty()) {
                    paths.addAll(FileTreeManager.getFolderEntries(currentPath, folderItems));
                }
                folderItems.clear();
            }
            ArrayList<Uri> uris = toUriList(paths);
            // resolveActivity() keeps startActivity() from being called when no activity handles
            // the action. The catch still covers one going away in between.
            if (uris != null) {
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.sconnect.START");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                if (intent.resolveActivity(fragment.context.getPackageManager()) != null) {
                    try {
                        fragment.context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        fragment.hostActivity.onBackPressed();
    }

    /**
     * Safe to call repeatedly. The manager is fetched once, and the listener is created and
     * registered only the first time. If the "quickconnect" system service is missing, the
     * listener is created but never registered.
     */
    static void registerQuickConnect(FileManagerFragment fragment) {
        if (fragment.quickConnectManager == null) {
            fragment.quickConnectManager = (QuickConnectManager) fragment.getActivity()
                    .getSystemService("quickconnect");
        }
        if (fragment.quickConnectListener == null) {
            fragment.quickConnectListener = new QuickConnectCallback(fragment);
            if (fragment.quickConnectManager != null && fragment.quickConnectListener != null) {
                Logger.info("MainActionMemoFragment", "MainActionMemoFragment QuickConnectManager register");
                fragment.quickConnectManager.registerListener(fragment.quickConnectListener);
            }
        }
    }

    /**
     * Defaults to mode type 0 opened from the main home screen. Callers may change fileManagerMode
     * and activityOrigin before onCreate, which reuses an existing fileManagerMode.
     */
    public FileManagerFragment() {
        context = getActivity();
        hostActivity = getActivity();
        if (fileManagerMode == null) {
            fileManagerMode = new FileType();
            Logger.info("MainActionMemoFragment", "MainActionMemoFragment new OperationMode(mode)");
        }
        fileManagerMode.type = 0;
        activityOrigin = MainHomeActivityType.ACTIVITY_MAINHOME;
    }

    /**
     * Returns the folder currently browsed, or null before onCreate and after onDestroy, when
     * browserState is unset.
     */
    public final String isDialogShowing() {
        if (browserState != null) {
            return browserState.currentPath;
        }
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        context = getActivity();
        hostActivity = getActivity();
        actionBar = hostActivity.getActionBar();
        this.fileHelper = new com.samsung.android.snote.control.core.filemanager.saveas.SaveAsNoteManager(context);
        CommonUtils.init(context);
        supportsSelectionSpinner = context.getResources().getBoolean(R.bool.support_selection_mode_using_spinner);
        mPopupWindow = new ListPopupWindow(context);
        IntentFilter filter = new IntentFilter("com.samsung.android.snote.RefreshActionmemo");
        // Both receivers are registered on the application context. onDestroy must unregister them
        // on that same context, or unregisterReceiver throws.
        getActivity().getApplicationContext().registerReceiver(this.mStorageReceiver, filter);
        filter = new IntentFilter("com.samsung.android.snote.DeleteEmptyMemo");
        getActivity().getApplicationContext().registerReceiver(this.deleteEmptyReceiver, filter);
        Logger.info("MainActionMemoFragment", "MainActionMemoFragment onCreate()");
// initialize data
        this.commonHelper = new com.samsung.android.snote.control.ui.commom.SetupWizardPrefs(context);
        if (fileManagerMode == null) {
            fileManagerMode = new FileType();
        }
        this.browserState = new FileTreeManager(getActivity());
        launchIntent = getActivity().getIntent();
        // initialPath, when set before onCreate, replaces the default data folder as the first
        // folder opened.
        if (null != this.initialPath) {
            this.browserState.openFolder(this.initialPath);
        } else {
            this.browserState.openFolder(CommonUtils.snoteDataDir);
        }
        this.mHandler = new MainHandler(this);
        this.mPrefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        this.viewList = new ArrayList<View>();
        setHasOptionsMenu(true);
        // A rename requested before creation is started here, with action 17 on position 0.
        if (this.mIsRenaming) {
            startOperation(17, 0);
        }
        // Undo is set up only when supported and opened from main home. onCreateView applies the
        // same condition before building the undo popup, and onPause relies on it before
        // dismissing that popup.
        if (UndoManager.isSupportsUndo() && activityOrigin == MainHomeActivityType.ACTIVITY_MAINHOME) {
            UndoManager.init(context);
        }
        // The helpers below are built once and share itemListener, so their events reach this
        // fragment. Each is released in onDestroy.
        final Context context = this.context;
        final FragmentActivity activity = this.hostActivity;
        if (this.contextMenuHelper == null) {
            this.contextMenuHelper = new FileActionHandler(context, activity);
            this.contextMenuHelper.selectionHelper = this.itemListener;
        }
        if (this.activityResultHandler == null) {
            this.activityResultHandler = new FileActivityResultHandler(context, activity);
            this.activityResultHandler.selectionHelper = this.itemListener;
        }
        if (this.dialogHelper2 == null) {
            this.dialogHelper2 = new FileManagerHelper(context, activity);
            this.dialogHelper2.selectionHelper = this.itemListener;
        }
        // Sort types 1, 5, 9 and 13 open in MODE_PICK, where items are filtered by the saved color
        // mFolderId. Any other value, including the default 4, opens MODE_MAIN.
        int sortType = this.mPrefs.getInt("am_sort_type", 4);
        if (sortType == 1 || sortType == 5 || sortType == 9 || sortType == 13) {
            mViewMode = MODE_PICK;
            mFolderId = this.mPrefs.getInt("am_sort_color", 0);
        } else {
            mViewMode = MODE_MAIN;
        }
        if (this.checkedPositions2 == null) {
            this.checkedPositions2 = new ArrayList<Integer>();
        }
        // Copies the color theme resource ids into colorIds in array order. A missing entry
        // becomes 0. The TypedArray is recycled right after, so it must not be read later.
        TypedArray ta = context.getResources().obtainTypedArray(R.array.actionmemo_color_picker_theme);
        this.colorIds = new Integer[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            this.colorIds[i] = Integer.valueOf(ta.getResourceId(i, 0));
        }
        ta.recycle();

        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        Logger.info("MainActionMemoFragment", "MainActionMemoFragment onDestroy()");
        // The grid must still exist here. It is cleared further down, after the context menu
        // registration is removed.
        unregisterForContextMenu(this.gridView);
        // These match the two registrations in onCreate. Unregistering a receiver twice, or one
        // never registered, throws.
        getActivity().getApplicationContext().unregisterReceiver(this.mStorageReceiver);
        getActivity().getApplicationContext().unregisterReceiver(this.deleteEmptyReceiver);
        super.onDestroy();
        if (this.emptyImage != null) {
            this.emptyImage.setImageResource(R.drawable.menu_icon_more);
        }
        if (adapter != null) {
            this.adapter.release(true);
            this.adapter = null;
        }
        // Views are recycled both before and after the handler is dropped. The helpers are
        // released last, after the fields they might use are cleared.
        this.recycleViews();
        if (this.mHandler != null) {
            this.mHandler = null;
        }
        this.recycleViews();
        this.commonHelper = null;
        this.gridView = null;
        this.context = null;
        this.hostActivity = null;
        this.browserState = null;
        if (this.contextMenuHelper != null) {
            this.contextMenuHelper.release();
            this.contextMenuHelper = null;
        }
        if (this.activityResultHandler != null) {
            this.activityResultHandler.clearReferences();
            this.activityResultHandler = null;
        }
        if (this.dialogHelper2 != null) {
            this.dialogHelper2.release();
            this.dialogHelper2 = null;
        }
    }

    @Override
    public final void onPause() {
        Logger.info("MainActionMemoFragment", "MainActionMemoFragment onPause()");
        // The list popup is dismissed only for mode types 21, 1 and 25. Other modes leave it open.
        if (fileManagerMode.type == 21
                || fileManagerMode.type == 1
                || fileManagerMode.type == 25) {
            mPopupWindow.dismiss();
        }


        if (mSpinnerPopup != null) {
            mSpinnerPopup.dismiss();
        }

        // A running animator is cancelled and stripped of listeners, so no end callback reaches a
        // paused fragment.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
            mAnimatorSet.removeAllListeners();
            mAnimatorSet = null;
        }
        // Assumes onCreateView has already set gridView.
        this.gridView.setDragListener(null);
        if (this.dragDropHelper != null) {
            this.dragDropHelper.unregister();
            this.dragDropHelper = null;
        }
        if (this.dialogHelper != null) {
            ShortcutCreator.clearInputFocus();
        }
        // gridAdapter exists only under the undo condition checked in onCreateView. It is
        // dismissed only while the popup is started.
        if (UndoManager.isSupportsUndo() && UndoManager.isUndoPopupStarted()) {
            this.gridAdapter.dismiss();
        }
        // Quick connect stays registered in mode type 21 and is dropped for every other mode.
        if (this.fileManagerMode.type != 21) {
            unregisterQuickConnect();
        }
        super.onPause();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("MainHomeLibraryFragment", "MainHomeLibraryFragment onCreateView()");
        View v = inflater.inflate(R.layout.filemanager_home_library, null);
        contentLayout = (RelativeLayout) v.findViewById(R.id.layout_library);
        gridView = (LibraryGridView) v.findViewById(R.id.filemanager_home_library_gridView);
        listView = (LibraryListView) v.findViewById(R.id.filemanager_home_library_listView);
        if (actionBar != null) {
        	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
        	actionBar.setDisplayHomeAsUpEnabled(true);
        }

        FrameLayout folderNaviContainer =
        		(MainHomeFolderNaviLayout)v.findViewById(R.id.foldernavi_include_layout);
        if (this.folderNaviLayout == null) {
            this.folderNaviLayout = new MainHomeFolderNaviLayout(context4);
        }
        // The navigation layout is kept across view recreation, so it leaves the earlier view's
        // container before it is added to the newly inflated one.
        if (this.folderNaviLayout.getParent() != null) {
            ((ViewGroup) this.folderNaviLayout.getParent()).removeView(this.folderNaviLayout);
        }
        folderNaviContainer.addView(this.folderNaviLayout);
        this.backIcon = (ImageView)this.folderNaviLayout.findViewById(R.id.filemanager_library_divider);
        this.folderNaviScrollView = (android.widget.HorizontalScrollView)this.folderNaviLayout.findViewById(R.id.foldernavigation_scrollview);
        switch (this.fileManagerMode.type) {
        case 21:
        	Resources resource = getResources();
            if (resource
                    .getBoolean(R.bool.support_selection_mode_using_selectall_actionbar)) {
                setupSelectionActionBar();
            }
            break;
        }

        // Without a hardware menu key, force the overflow menu to be shown in the action bar.
        if (!CommonUtils.hasPermanentMenuKey2(context4)) {
            try {
                ViewConfiguration configuration = ViewConfiguration.get(context4);
                final Field hasPermanentMenuF =
                        ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (hasPermanentMenuF != null) {
                    hasPermanentMenuF.setAccessible(true);
                    // The field is static, so this write changes the menu key flag for the whole
                    // process, not just for this configuration object.
                    hasPermanentMenuF.setBoolean(configuration, false);
                }
            } catch (final NoSuchFieldException e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        PasteResultListener pasteListener = new PasteResultListener(this);
        this.browserState.listener = pasteListener;
        LibraryViewTypeListener typeListener = new LibraryViewTypeListener(this);
        this.gridView.SetOnScaleOperatorListener(typeListener::onModeChanged);
        this.gridView.setOnMoveCompletedListener(toMoveCompletedListener(deleteListener));
        this.listView.setOnMoveCompletedListener(toMoveCompletedListener(new ActionModeCallback(this)));

        if (CommonUtils.isSpenSupported()) {
            DeviceExtras.call(this.gridView, "setEnableDragBlock", new Class<?>[]{boolean.class}, true);
            DeviceExtras.call(this.gridView, "setEnableOnclickInMultiSelectMode", new Class<?>[]{boolean.class}, false);
            DeviceExtras.setListener(this.gridView, "setTwMultiSelectedListener", new GridMultiSelectListener(this));
            DeviceExtras.call(this.listView, "setEnableDragBlock", new Class<?>[]{boolean.class}, true);
            DeviceExtras.call(this.listView, "setEnableOnclickInMultiSelectMode", new Class<?>[]{boolean.class}, false);
            DeviceExtras.setListener(this.listView, "setTwMultiSelectedListener", new ListMultiSelectListener(this));
        }

        this.folderNaviLayout.setOnFolderNaviItemListener(new FolderPathListener(this));
        this.gridView.setOnGetViewForScaleDownListener(new GridViewProvider(this));
        this.gridView.setOnItemSelectedListener(this);
        this.listView.setOnItemSelectedListener(this);
        this.gridView.setOnLibraryDragAndDropListener(this);
        this.listView.setOnLibraryDragAndDropListener(this);
        this.gridView.setOnUndoAnimationListener(new ProgressDismissCallback(this));
        this.listView.setOnUndoAnimationListener(new ProgressDismissCallbackAlt(this));

        registerForContextMenu(this.gridView);
        registerForContextMenu(this.listView);

        ViewTreeObserver vto = this.gridView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new LayoutReadyListener2(this));

        // Only a weak reference is stored, so keeping the root here does not stop it from being
        // garbage collected once the fragment drops it.
        this.viewRefs.add(new WeakReference<View>(v));

        /* The undo popup is only set up on the main home screen or when opened from Galaxy Finder */
        if (!UndoManager.isSupportsUndo()) {
            return v;
        }
        // Apart from main home, the undo popup is only created when the intent extra names the
        // finder package exactly; a missing extra returns the view without a popup.
        if (this.launchSource != MainHomeActivityType.ACTIVITY_MAINHOME) {
            String from = this.activity.getIntent().getStringExtra("intent_extra_from");
            if (null == from || !from.equals("com.samsung.android.app.galaxyfinder")) {
                return v;
            }
        }

        // The popup anchors to whichever list or grid matches the view type at creation time; a
        // later switch of view type keeps the old anchor.
        View popupView = inflater.inflate(R.layout.filemanager_undo_popupwindow, null);
        if (this.viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_GRID) {
        	this.libraryView = new UndoPopupWindow(gridView, popupView);
        }
        else {
        	this.libraryView = new UndoPopupWindow(listView, popupView);
        }
        // The fragment receives the popup's callbacks, so libraryView stays null in every path
        // that returned early above.
        this.libraryView.listener = this;
        return v;
    }

    @Override
    public final void onDestroyView() {
        Logger.info("MainActionMemoFragment", "MainActionMemoFragment onDestroyView()");
        // Resets the widget-launch flag on the activity intent, so a recreated view does not see
        // it as true again.
        if (this.launchIntent != null) {
            this.launchIntent.putExtra("from_widget",
                    false);
        }
        resetActionBar(actionBar);
        super.onDestroyView();

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info("MainHomeLibraryFragment", "MainHomeLibraryFragment onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        // The grid layout is the default when no preference has been saved yet.
        if (this.preferences.getBoolean("grid_view_type", true)) {
        	switchViewType(com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_GRID);
        	applyGridLayout();

        } else {
        	switchViewType(com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_LIST);
        }

        switch (this.fileManagerMode.type) {
            case 2:
            case 3:
            case 17:
            case 18:
            	this.enterPickerMode();
            	this.refreshFileList();
            	this.refreshAdapter();
                break;
            // In this state the picker mode and adapter refresh run only when an adapter already
            // exists; refreshLibrary runs in either case.
            case 1:
                if (!getResources().getBoolean(R.bool.support_selection_mode)) {
                	// canSelect is only ever cleared here, never set back to true, so once
                	// selection support is off it stays off for the fragment's lifetime.
                	this.canSelect = false;
                }
                if (this.adapter != null) {
                	this.enterPickerMode();
                    this.adapter.selectAllowed = this.canSelect;
                }
                this.refreshFileList();
                if (this.adapter != null) {
                	this.refreshAdapter();
                }
                break;
            case 19:
                // The current path is copied before refreshing, so later path changes in the file
                // manager do not change this value.
                this.currentPath = this.browserState.currentPath;
                this.enterPickerMode();
                this.refreshFileList();
                this.refreshAdapter();
                break;
            case 21:
                this.enterPickerMode();
                this.refreshFileList();
                this.refreshAdapter();
                break;
        }

        // Only the grid view receives the picker-mode flag; the list view gets just the operation
        // mode.
        if (viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_GRID) {
        	gridView.setOperationMode(this.fileManagerMode.type);
        	gridView.setPickerMode(this.fileManagerMode.isSupportedType());
		}
		else if (viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_LIST) {
			listView.setOperationMode(this.fileManagerMode.type);
		}

    }

    private static View sContentView = null;
    MainHomeActivityType mainHomeType;
    boolean mIsCheckMode;
	String mTitle;
	private boolean pendingSearchVisible;

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.fileManagerMode != null) {
            // Selection-style modes (1, 2, 3, 19, 21 and 25) skip the storage comparison and only
            // rebuild the menu, since the list they show must not be replaced while items are
            // picked.
            if (fileManagerMode.type != 1
                    && fileManagerMode.type != 2
                    && fileManagerMode.type != 3
                    && fileManagerMode.type != 19
                    && fileManagerMode.type != 21
                    && fileManagerMode.type != 25) {
                // Reload the list when the files on storage no longer match the shown ones.
                RefreshManager refreshManager = RefreshManager.getInstance();
                if (refreshManager != null && browserState != null) {
                    String currentFolder = browserState.currentPath;
                    List<FileInfo> currentList = null;
                    // View mode 1 compares only the files of the folder selected by mFolderId; any
                    // other mode compares the whole browser list.
                    if(mViewMode == 1)
                    {
                    	currentList = browserState.fileBrowser.filterByType(mFolderId);
                    }
                    else
                    {
                    	currentList = browserState.fileBrowser.items;
                    }

                    ArrayList<String> l = refreshManager.collectFiles(currentFolder);
                    boolean needCheckRefresh = true;
                    // Only an exact match skips the reload: the sizes must agree and every shown
                    // entry's mimeType must be among the collected names. A null list, or a size
                    // difference such as 4 shown against 5 on disk, always triggers
                    // refreshOnResume.
                    if (currentList != null && l.size() == currentList.size()) {
                        needCheckRefresh = false;
                        for (FileInfo info : currentList) {
                            if (!l.contains(info.mimeType)) {
                                needCheckRefresh = true;
                                break;
                            }
                        }
                    }
                    if (needCheckRefresh) {
                        this.refreshOnResume();
                    }
                }
            } else {
                if(this.fileManagerMode.isSupportedType())
					this.hostActivity.invalidateOptionsMenu();
            }
        }
		// The menu is invalidated again for every mode, so the options are rebuilt after a
		// rotation whatever branch ran above.
		this.hostActivity.invalidateOptionsMenu();
		this.applyGridLayout();

		// The divider is shown only when the navigation path is visible and the fragment is in
		// mode 0; every other case hides it.
		if (mNaviScrollView.getVisibility() == View.VISIBLE && fileManagerMode != null && fileManagerMode.type == 0) {
			dividerView.setVisibility(View.VISIBLE);
		} else {
			dividerView.setVisibility(View.GONE);
		}

		gridView.refreshItems();

		// An open spinner popup is dismissed because its anchor and size were computed for the
		// previous configuration.
		if(mSpinnerPopup != null && mSpinnerPopup.isShowing() ) {
			mSpinnerPopup.dismiss();
		}
	}

	/**
	 * Builds the options menu from fileManagerMode.type. Modes with a fixed action (delete, copy,
	 * move, paste, remove, save) inflate a single menu; the rest fall through to the sync, share,
	 * selection or general option menus below. A null menu or a null mode leaves the menu empty
	 * and only logs.
	 */
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		if (menu != null) {
			// The menu is cleared first so that switching modes never leaves items from a previous
			// inflate behind.
			menu.clear();
			if (fileManagerMode == null) {
				Logger.d("MainActionMemoFragment", "FileManagerMode is null!!");
				return;
			}

			boolean handled = true;
			MenuItem item;
			switch (fileManagerMode.type) {
			case 1:
				menuInflater.inflate(R.menu.menu_filemanager_option_delete, menu);
				break;
			case 2:
				menuInflater.inflate(R.menu.menu_filemanager_option_copy, menu);
				break;

			case 3:
				menuInflater.inflate(R.menu.menu_filemanager_option_move, menu);
				break;

			case 4:
				menuInflater.inflate(R.menu.menu_filemanager_context_paste, menu);
				break;

			case 5:
				menuInflater.inflate(R.menu.menu_filemanager_context_move_paste, menu);
				break;

			case 17:
				menuInflater.inflate(R.menu.menu_filemanager_option_move, menu);
				break;

			case 18:
				menuInflater.inflate(R.menu.menu_filemanager_option_remove, menu);
				break;

				case 25:
					menuInflater.inflate(R.menu.menu_filemanager_context_save_as_snote, menu);
					break;

			default:
				handled = false;
				break;

			}

			if (!handled) {

                // Reached only when the switch above did not handle the type, so types 7, 19, 21,
                // 11, 14, 22 and the default option menu are decided here.
                if (fileManagerMode.type == 7) {
                    menuInflater.inflate(R.menu.menu_filemanager_context_sync, menu);
                    setMenuItemEnabled(R.id.menu_filemanager_actionbar_sync, menu);
                } else {

                    if (fileManagerMode.type == 19) {
                        menuInflater.inflate(R.menu.menu_filemanager_context_library_sharevia, menu);
                        setMenuItemEnabled(R.id.menu_filemanager_actionbar_library_sharevia_picker, menu);
                    } else if (fileManagerMode.type == 21) {
                        menuInflater.inflate(R.menu.menu_filemanager_context_action_memo_selection, menu);
                    } else if (fileManagerMode.type == 11 || fileManagerMode.type == 14) {
						// Modes 11, 14 and 22 get no items at all; the menu stays empty after the
						// clear above.
						menu.close();
					} else if (fileManagerMode.type == 22) {
						menu.close();
					}
                    else {
                        menuInflater.inflate(R.menu.menu_filemanager_context_action_memo_option, menu);

                        item = menu.findItem(R.id.menu_filemanager_context_option_search);
                        final MenuItem actionMemoColor = menu.findItem(R.id.menu_filemanager_actionmemo_sortby_color);
                        ((ImageView) actionMemoColor.getActionView().findViewById(R.id.actionmemo_bg_selected_color)).setImageResource(colorIds[mFolderId]);
                        actionMemoColor.getActionView().setOnClickListener(new CoverPickerClickListener(this, actionMemoColor));
                        actionMemoColor.setVisible(false);
                        item.setShowAsAction(2);
						MenuItem moveToPersonalItem = menu.findItem(R.id.menu_filemanager_context_option_move_to_personal_folder);
						MenuItem removeFromPersonalItem = menu.findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder);
						// The personal-folder items are shown only when personal folders are
						// available and the app is not in restricted mode; inside a personal
						// folder only "remove" is offered, elsewhere only "move".
						if (PrivateModeUtils.isPersonalFolderAvailable(context)
								&& !PrivateModeUtils.isRestrictedMode(SNoteApp.getInstance())) {
							String currentFolder = browserState.currentPath;

                           if (PrivateModeUtils.isPersonalFolder(context, currentFolder)) {
                               if(moveToPersonalItem != null)
                                   moveToPersonalItem.setVisible(false);
                               if(removeFromPersonalItem != null)
                                   removeFromPersonalItem.setVisible(true);

                           } else {
                               if(moveToPersonalItem != null)
                                   moveToPersonalItem.setVisible(true);
                               if(removeFromPersonalItem != null)
                                   removeFromPersonalItem.setVisible(false);
                           }
						} else {
							if(moveToPersonalItem != null)
								moveToPersonalItem.setVisible(false);
							if(removeFromPersonalItem != null)
								removeFromPersonalItem.setVisible(false);
						}

                        if (ResolverUtils.isEvernoteSyncEnabled(SNoteApp.getInstance())) {
                            menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(true);
                        } else {
                            menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(false);
                        }
                        // With selection mode supported, delete, share and export are hidden here
                        // and reached through "select" instead; "save as S Note" is offered only
                        // inside a special folder.
                        if (this.hostActivity.getResources().getBoolean(R.bool.support_selection_mode)) {
                            menu.findItem(R.id.menu_filemanager_context_option_select).setVisible(true);
                            menu.findItem(R.id.menu_filemanager_context_option_delete).setVisible(false);
                            menu.findItem(R.id.menu_filemanager_context_option_share_via).setVisible(false);
                            menu.findItem(R.id.menu_filemanager_context_option_export).setVisible(false);
                            MenuItem saveAsSnoteItem = menu.findItem(R.id.menu_filemanager_context_option_save_as_snote);

                            if (CoverUtils.isSpecialFolder(browserState.currentPath))
                            {
								saveAsSnoteItem.setVisible(true);
							}
                            else {
                                saveAsSnoteItem.setVisible(false);
                            }
                        } else {
                            menu.findItem(R.id.menu_filemanager_context_option_select).setVisible(false);
                        }

                        if (this.hostActivity.getResources().getBoolean(R.bool.support_selection_mode)) {
                            menu.findItem(R.id.menu_filemanager_context_option_export).setVisible(false);
                        }

                        if (com.samsung.android.snote.utils.PackageInfo.interactiveHelpExists(getActivity())) {
                            menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(true);
                        } else {
                            menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(false);
                        }
                    }
                }
			}
			// For supported modes the confirm item (delete, copy, move, remove or save) is visible
			// only while at least one position is checked.
			if(this.fileManagerMode.isSupportedType()) {
				if(this.hostActivity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar)) {
					// The custom action bar view is turned off for every supported mode except 21,
					// 1 and 25, which keep their select-all bar.
					if (fileManagerMode.type != 21 && fileManagerMode.type != 1 && fileManagerMode.type != 25) {
						if(null != actionBar) {
							actionBar.setDisplayShowCustomEnabled(false);
						}
					}
				}

                item = null;
				switch(fileManagerMode.type) {
                    case 1:
                        item = menu.findItem(R.id.menu_filemanager_option_delete);
                        break;
					case 2:
						item = menu.findItem(R.id.menu_filemanager_option_copy);
						break;

					case 3:
					case 17:
						item = menu.findItem(R.id.menu_filemanager_option_move);
						break;
					case 18:
						item = menu.findItem(R.id.menu_filemanager_option_remove);
						break;
					case 25:
						item = menu.findItem(R.id.menu_filemanager_option_save_as_snote_done);
						break;
				}
				if (item != null) {
					try {
						if (getCheckedPositions().size() > 0) {
							item.setVisible(true);
						} else {
							item.setVisible(false);
						}

                        if(this.hostActivity.getResources().getBoolean(R.bool.support_selection_mode))
 						{
							// getSelectedItemsInfo returns counts by index: 0 action memos, 1
							// category items, 3 current position, 4 notes, 5 pen notes, 6 photos,
							// 7 text, 9 images, 10 groups. Indexes 2 and 8 are not read here.
							int selectedInfoArray[] = getSelectionInfo();
							int countAInActionMemo = selectedInfoArray[0];
							int countBInCategory = selectedInfoArray[1];

							currentPosition = selectedInfoArray[3];
							int countDNote = selectedInfoArray[4];
							int countEPenNote = selectedInfoArray[5];
							int countFPhoto = selectedInfoArray[6];
							int countGText = selectedInfoArray[7];
							int countHImage = selectedInfoArray[9];
							int countIGroup = selectedInfoArray[10];
							// Delete mode only. actionEnabled marks a selection that contains pen
							// notes or images. For example, 0 memos with 3 category items of which
							// 1 is a pen note keeps delete enabled and sets actionEnabled; 0 memos
							// with 0 category items disables delete.
							if(fileManagerMode.type == 1)
                            {

                            	actionEnabled = false;

								item.setEnabled(true);

								// Disable delete when nothing removable is selected; flag when pen notes or images are part of it.
								if (countAInActionMemo == 0) {
									if (countBInCategory != 1) {
										if (countBInCategory != 0 && countEPenNote + countHImage != countBInCategory) {
											if (countEPenNote + countHImage > 0) {
												actionEnabled = true;
											}
										} else {
											item.setEnabled(false);
										}
									}
								} else if (countEPenNote + countHImage > 1
										|| countBInCategory == countEPenNote + countHImage && countGText == countDNote
										|| countEPenNote + countHImage > 0 && countFPhoto > 0) {
									// With memos selected, delete is disabled when no group is
									// selected, notes equal text items, and every category item is
									// a pen note or image.
									if (countIGroup == 0 && countDNote == countGText
											&& countBInCategory == countEPenNote + countHImage) {
										item.setEnabled(false);
									} else if (countEPenNote + countHImage > 0) {
										actionEnabled = true;
									}
								}

                            }

						}

					} catch (NullPointerException npe) {
						npe.printStackTrace();
					}
				}
			}

			super.onCreateOptionsMenu(menu, menuInflater);
		} else {
			Logger.d("MainActionMemoFragment", "menu is null!!");
		}
	}

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem hiddenItem = null;

        if (fileManagerMode.isSupportedType()) {
            if (activity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar)) {
                // States 21, 1 and 23 keep the custom action bar view; every other supported state
                // drops it when selection is driven from the action bar.
                if (fileManagerMode.type != 21 && fileManagerMode.type != 1 && fileManagerMode.type != 23 && actionBar != null) {
                    actionBar.setDisplayShowCustomEnabled(false);
                }
            }
            switch (fileManagerMode.type) {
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
                        if (fileManagerMode.type == 1) {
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


        // Second pass keyed on fileManagerMode.type again; for type 1 it runs after the selection block
        // above, so the cancel item is hidden even when the selected-action item stays visible.
        switch (fileManagerMode.type) {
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
                    NoteSqlBuilder.buildSimpleSelection(1, new String[]{browserState.currentPath + "/"}));

            // In the data root folder one record is subtracted from the count.
            if (!CoverUtils.isSpecialFolder(browserState.currentPath) && browserState.currentPath.equals(CommonUtils.snoteDataDir)) {
                itemsCount = itemsCount - 1;
            }
            // the 'Action memo' folder is not counted as an item
            if (browserState.fileBrowser.items.size() != 0
                    && "/storage/Private/SnoteData/Action memo".equals(browserState.fileBrowser.items.get(0).mimeType)) {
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
                if (fileManagerMode.type == 21) {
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
                    if (CommonUtils.isPrivatePath(context4, browserState.currentPath)) {
                        if (pItem != null) { pItem.setEnabled(false); }
                    } else {
                        if (mtItem != null) { mtItem.setEnabled(false); }
                    }
                } else {
                    if (CommonUtils.isPrivatePath(context4, browserState.currentPath)) {
                        if (pItem != null) { pItem.setEnabled(true); }
                    } else {
                        if (mtItem != null) { mtItem.setEnabled(true); }
                    }
                }
            }
            // The selectable count is taken before fileManagerMode.type is reset, so the size checks
            // below reflect the list as it stood when the menu was prepared.
            int size = countSelectable();
            // Every state except 22 is forced back to 0 here, so the remaining checks in this
            // block only ever distinguish 22 from 0, and later menu preparations start from type 0
            // unless 22 was set.
            if (fileManagerMode.type != 22) {
                fileManagerMode.type = 0;
            }
            if (size == 0) {
                if (fileManagerMode.type == 22) {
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
            if (fileManagerMode.type == 22) {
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

        } else if (fileManagerMode.type == 21 && !mIsMoving) {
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

        if (browserState != null) {
            int itemCount = browserState.fileBrowser.items.size();

            if (itemCount == 0 && !browserState.currentPath.equals(browserState.rootPath)
                    && menu.findItem(R.id.menu_filemanager_context_option_search) != null) {
                menu.findItem(R.id.menu_filemanager_context_option_search).setVisible(actionBarVisible);
            }
            // At the root with a single entry and no counted files, search is hidden since there
            // is nothing to search.
            if (browserState.currentPath.equals(browserState.rootPath) && itemCount == 1
                    && fileCount <= 0 && menu.findItem(R.id.menu_filemanager_context_option_search) != null) {
                menu.findItem(R.id.menu_filemanager_context_option_search).setVisible(false);
            }
            // In a special folder, search is hidden unless the data directory holds an spd file or
            // a non-special subfolder; listFiles may return null, so that case counts as nothing
            // found.
            if (CoverUtils.isSpecialFolder(browserState.currentPath)) {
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
                if (emptyView != null && fileManagerMode.type == 22) {
                    ArrayList<NoteMeta> availableApps = getAvailableApps();
                    if (availableApps != null && availableApps.size() > 0) {
                        emptyView.showFavouriteEmptyState(true, !isDrawerOpened);
                    }
                }
            }
        }
        if (fileManagerMode.type == 22) {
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
	boolean useLargeThumbnail;
	String mSecondPath;
	private NameInputDialog mPickerDialog;
	DeleteDialogHelper mDeleteDialog;

	private void updateShortcutMenuItem(Menu m, boolean b) {
		if (m.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut) != null) {
			if (this.getCheckedPositions().size() == 1 && !CommonUtils.isKnoxMode(this.context) && CommonUtils.isEasyModeOff(SNoteApp.getInstance().getContentResolver())) {
				m.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(b);
			} else {
				m.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(false);
			}
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		if (paramMenuItem.getItemId() == R.id.menu_filemanager_context_option_create) {
			this.refreshOnResume();
		} else if (paramMenuItem.getItemId() == R.id.menu_filemanager_context_option_search) {
			if (!this.isLaunchingSearch) {
				this.isLaunchingSearch = true;
				try {
					this.startActivityForResult(new Intent("com.samsung.android.snote.control.ui.filemanager.search.SearchActivity"), 9);
				} catch (ActivityNotFoundException activityNotFoundException) {
					activityNotFoundException.printStackTrace();
				}
			}
		} else {
			return this.handleContextMenu(paramMenuItem);
		}
		return true;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = activity.getMenuInflater();
		int what;

		if (!fileManagerMode.isSupportedType()) {
			// mScrollPosition picks which menu to build: 0 builds the item menu, 1 builds the sort
			// menu.
			switch (mScrollPosition)
			{
			case 0: // item menu
				what = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
				FileInfo item = browserState.fileBrowser.items.get(what);

				// No menu is built for items this check matches, so a long click on them shows
				// nothing.
				if (CoverUtils.isRootOrActionMemo(context4, item.mimeType)) {
					break;
				}

				menu.setHeaderTitle(item.name);

				// Checked items and SNB files get the folder menu even when they are notes.
				if (!item.checked && !CommonUtils.isSnbFile(item.mimeType)) {
					if (CoverUtils.isQuickNote(item.displayName)) {
						inflater.inflate(
								R.menu.menu_filemanager_context_long_click_quicknote,
								menu);
						setFavoriteMenuItems(item, menu);
					}
					else {
						inflater.inflate(R.menu.menu_filemanager_context_long_click_note,
								menu);
						// The lock and unlock entries are switched by the favorite flag, not by
						// encrypted. setFavoriteMenuItems uses encrypted for the favorite entries.
						if (item.favorite) {
							menu.findItem(
									R.id.menu_filemanager_context_long_click_item_lock)
										.setVisible(false);
							menu.findItem(
									R.id.menu_filemanager_context_long_click_item_unlock)
										.setVisible(true);
						} else {
							menu.findItem(
									R.id.menu_filemanager_context_long_click_item_lock)
										.setVisible(true);
							menu.findItem(
									R.id.menu_filemanager_context_long_click_item_unlock)
										.setVisible(false);
						}
						setFavoriteMenuItems(item, menu);

						// When easy mode is off, the shortcut entry is hidden and also disabled.
						if (CommonUtils.isEasyModeOff(SNoteApp
								.getInstance().getContentResolver())) {
							menu.findItem(
									R.id.menu_filemanager_context_long_click_item_set_as_shortcut)
										.setVisible(false);
							menu.findItem(
									R.id.menu_filemanager_context_long_click_item_set_as_shortcut)
										.setEnabled(false);
						} else {
							menu.findItem(
									R.id.menu_filemanager_context_long_click_item_set_as_shortcut)
										.setVisible(true);

						}

						if (item.fileId == 7) {
							menu.findItem(
									R.id.menu_filemanager_context_long_click_item_edit_cover)
										.setVisible(false);
						} else {
							menu.findItem(
									R.id.menu_filemanager_context_long_click_item_edit_cover)
										.setVisible(true);
						}
					}

				} else {
					inflater.inflate(R.menu.menu_filemanager_context_long_click_folder,
							menu);
				}

				// Quick notes never show the personal-folder entries. Other items show exactly one
				// of the two, and only while private mode is active.
				if (!CoverUtils.isQuickNote(item.displayName)) {
					if (CommonUtils.isPrivateModeActive()) { // for Personal Mode
						if (CommonUtils.isPrivatePath(context4, item.mimeType)) {
							menu.findItem(
									R.id.menu_filemanager_context_long_click_item_move_to_personal_folder)
								.setVisible(false);
							menu.findItem(
									R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder)
								.setVisible(true);
						} else {
							menu.findItem(
									R.id.menu_filemanager_context_long_click_item_move_to_personal_folder)
								.setVisible(true);
							menu.findItem(
									R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder)
								.setVisible(false);
						}
					} else {
						menu.findItem(
								R.id.menu_filemanager_context_long_click_item_move_to_personal_folder)
							.setVisible(false);
						menu.findItem(
								R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder)
							.setVisible(false);
					}
				}
				break;
			case 1: // sort menu
				menu.setHeaderTitle(R.string.string_sort_by);
				inflater.inflate(R.menu.menu_filemanager_context_sort, menu);
				break;
			default:
				break;
			}
		}
	}

	private boolean handleContextItem(MenuItem paramMenuItem, int paramInt) {
		FileInfo info;
		if (this.mViewMode == 1) {
			info = this.browserState.fileBrowser.filterByType(this.mFolderId).get(paramInt);
		} else {
			info = this.browserState.fileBrowser.items.get(paramInt);
		}
		FileInfoHelper.getInstance();
		if (FileInfoHelper.isLockedFile(info)) {
			switch (paramMenuItem.getItemId()) {
				case R.id.menu_filemanager_context_long_click_item_export:
				case R.id.menu_filemanager_context_long_click_item_share_via:
					this.showFileDialog(info, paramMenuItem.getItemId());
					return false;
			}
		}
		this.setSelectedPosition(Integer.valueOf(paramInt));
		boolean isFavorite;
		switch (paramMenuItem.getItemId()) {
			default:
				break;
			case R.id.menu_filemanager_context_selection_option_set_as_shortcut:
			case R.id.menu_filemanager_context_long_click_item_set_as_shortcut: {
				FolderList folderList = this.browserState.fileBrowser;
				List<FileInfo> selectedFile;
				if (mViewMode == 1) {
					selectedFile = folderList.filterByType(this.mFolderId);
				} else {
					selectedFile = folderList.items;
				}
				FileInfo selectedItem = selectedFile.get(paramInt);
				String folderPath = this.browserState.currentPath + "/";
				String fileExtension = selectedItem.name + ".spd";
				if (CommonUtils.useQuickMemoShortcut()) {
					Intent intent = new Intent();
					intent.setAction("com.android.quickmemo.ADDORDELETE");
					intent.putExtra("option", "add");
					intent.putExtra("filePath", folderPath + fileExtension);
					this.context.sendBroadcast(intent);
					new Handler().postDelayed(new ShortcutCreateRunnable(this), 600L);
					return false;
				}

				this.dialogHelper = new ShortcutCreator();
				this.dialogHelper.callback = new ReadyCallback(this);
				this.dialogHelper.showFileNameDialog(context, folderPath + fileExtension, -1);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder: {
				FolderList folderList = this.browserState.fileBrowser;
				List<FileInfo> selectedFile;
				if (this.mViewMode == 1) {
					selectedFile = folderList.filterByType(this.mFolderId);
				} else {
					selectedFile = folderList.items;
				}

				FileInfo selectedItem = selectedFile.get(paramInt);

				ArrayList<FileInfo> aslist = new ArrayList<FileInfo>();
				aslist.add(selectedItem);
				this.browserState.setClipboardWithNames(aslist, PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET);
				this.reloadFileList(false, false, false, CommonUtils.toNormalPath(SNoteApp.getInstance().getApplicationContext(), this.browserState.currentPath), false);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_move_to_personal_folder: {
				FolderList folderList = this.browserState.fileBrowser;
				List<FileInfo> selectedFile;
				if (this.mViewMode == 1) {
					selectedFile = folderList.filterByType(this.mFolderId);
				} else {
					selectedFile = folderList.items;
				}
				FileInfo selectedItem = selectedFile.get(paramInt);
				ArrayList<FileInfo> aslist = new ArrayList<FileInfo>();
				aslist.add(selectedItem);
				this.browserState.setClipboardWithNames(aslist, PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET);
				this.reloadFileList(false, false, false, CommonUtils.toPrivatePath(this.browserState.currentPath), false);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_share_via: {
				FileInfo selectedToShare;
				if (this.mViewMode == 1) {
					selectedToShare = this.browserState.fileBrowser.filterByType(this.mFolderId).get(paramInt);
				} else {
					selectedToShare = this.browserState.fileBrowser.items.get(paramInt);
				}
				isFavorite = selectedToShare.favorite;
				if (isFavorite) {
					this.showFileDialog(selectedToShare, R.id.menu_filemanager_context_long_click_item_share_via);
				}
				FolderList folderList = this.browserState.fileBrowser;
				List<FileInfo> selectedFile;
				if (mViewMode == 1) {
					selectedFile = folderList.filterByType(this.mFolderId);
				} else {
					selectedFile = folderList.items;
				}
				FileInfo selectedItem = selectedFile.get(paramInt);
				String filePath = this.browserState.currentPath + "/" + selectedItem.name + ".spd";
				CoverUtils.setShareName(selectedItem.displayName);
				this.startSingleFileOperation(0, filePath, null);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_export: {
				FileInfo selectedToExport;
				FolderList folderList;
				if (this.mViewMode == 1) {
					selectedToExport = this.browserState.fileBrowser.filterByType(this.mFolderId).get(paramInt);
				} else {
					selectedToExport = this.browserState.fileBrowser.items.get(paramInt);
				}
				isFavorite = selectedToExport.favorite;
				if (isFavorite) {
					this.showFileDialog(selectedToExport, R.id.menu_filemanager_context_long_click_item_export);
					break;
				} else {
					folderList = this.browserState.fileBrowser;
					List<FileInfo> targetList;
					if (this.mViewMode == 1) {
						targetList = folderList.filterByType(this.mFolderId);
					} else {
						targetList = folderList.items;
					}

					if (this.fileManagerMode.type == 22) {
						folderList.loadFavorites();
					}
					FileInfo selectedItem = targetList.get(paramInt);
					String filePath = this.fileManagerMode.type == 22 ? selectedItem.mimeType : (this.browserState.currentPath + "/" + selectedItem.name + ".spd");
					this.startFileOperation(4, filePath, null);
					break;
				}
			}
			case R.id.menu_filemanager_context_selection_option_delete:
			case R.id.menu_filemanager_context_long_click_item_delete:
				this.prepareDeleteItem(paramInt);
		}
		return false;
	}

	@Override
	public final boolean onContextItemSelected(MenuItem paramMenuItem) {
		this.mSecondPath = null;
		if (paramMenuItem.getGroupId() == R.id.context_menu_library_note || paramMenuItem.getGroupId() == R.id.context_menu_library_folder) {
			AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) paramMenuItem.getMenuInfo();
			return this.handleContextItem(paramMenuItem, adapterContextMenuInfo.position);
		} else {
			return false;
		}
	}

	/*
	 * 해당 인덱스로 아이템을 선택한다.
	 *
	 * s : 인덱스 집합
	 * totalSize : 전체 사이즈(전체 선택했는지 확인하기 위해)
	 *
	 */
	private boolean selectItems(ArrayList<Integer> s, int totalSize) {
		gridView.clearChoices();

		for(Integer i : s) {
			gridView.setItemChecked(i, true);
			adapter.setItemChecked(i, true);
		}
		return s.size() >= totalSize ;
	}

	private void refreshList(boolean baseFilePath) {
		ArrayList<Integer> checkedZeroIndexes = new ArrayList<Integer>();
		int oldCount = 1 == this.mViewMode ? this.browserState.fileBrowser
				.filterByType(mFolderId).size() : this.browserState.fileBrowser.items
				.size();

		ArrayList<String> checkedFilePathsSave;
		if (this.fileManagerMode.isSupportedType()
				&& ((this.fileManagerMode.type != 21) || (oldCount != 0))) {
			checkedZeroIndexes = this.getCheckedPositions();
			checkedFilePathsSave = new ArrayList<String>();
			List<FileInfo> fileList = 1 == this.mViewMode ? this.browserState.fileBrowser.filterByType(this.mFolderId) : this.browserState.fileBrowser.items;
			for (Integer i : checkedZeroIndexes) {
				checkedFilePathsSave.add(fileList.get(i.intValue()).mimeType);
			}
		} else {
			checkedFilePathsSave = null;
		}
		RefreshManager manager = RefreshManager.getInstance();
		if (null != manager) {
			Logger.d("MainActionMemoFragment", "refresh");
			manager.setFolderListener(this);
		}

		this.requestMenuUpdate(true);
		if ((baseFilePath)
				&& ((this.deleteTask == null) || (!this.deleteTask
						.isDialogShowing()))) {
			this.refreshOnResume();
		}
		// No paths were collected: fall back to the positions kept from before
		if ((this.fileManagerMode.type == 21) && (checkedFilePathsSave != null)
				&& (checkedFilePathsSave.size() == 0)
				&& (this.checkedPositions != null)
				&& (this.checkedPositions.size() > 0)) {
			checkedFilePathsSave = new ArrayList<String>();
			checkedZeroIndexes = new ArrayList<Integer>();
			List<FileInfo> fileList = 1 == this.mViewMode ? this.browserState.fileBrowser.filterByType(this.mFolderId) : this.browserState.fileBrowser.items;

			int i = this.checkedPositions.size();
			for (int j = 0; j < i; j++) {
				Logger.d("MainActionMemoFragment", "checkedFilePath" + j + " : " + fileList.get(this.checkedPositions.get(j).intValue()).mimeType);
				checkedFilePathsSave.add(fileList.get(this.checkedPositions.get(j).intValue()).mimeType);
				checkedZeroIndexes.add(this.checkedPositions.get(j));
			}
		}
		if ((checkedFilePathsSave != null) && (checkedFilePathsSave.size() != 0)) {
			List<FileInfo> fileList = 1 == this.mViewMode ? this.browserState.fileBrowser.filterByType(this.mFolderId) : this.browserState.fileBrowser.items;

			if ((fileList != null) && (this.selectItems(checkedZeroIndexes, fileList.size()))) {
				this.selectAll(true);
			}
			int size = fileList.size();
			if ((oldCount != size) && (this.fileManagerMode.type != 21)) {
				Logger.d("MainActionMemoFragment", "file list size was different");
				if ((this.fileManagerMode.type == 17)
						|| (this.fileManagerMode.type == 18)) {
					this.fileManagerMode.type = 0;
				} else {
					this.fileManagerMode.type = 0;
					this.getActivity().onBackPressed();
					return;
				}
			}
			this.updateActionBar();
		}
		this.commonHelper.openPrefs();
		this.useLargeThumbnail = this.context
				.getSharedPreferences("library", Context.MODE_PRIVATE).getBoolean("isLarge",
						false);
		boolean currentTheme = this.useLargeThumbnail;
		if (this.adapter != null) {
			this.adapter.largeLayout = currentTheme;
			this.gridView.setUseLargeThumbnail(currentTheme);
		} else {
			Logger.d("MainActionMemoFragment", "TreeAdapter is null!!");
		}

		int newCount = (this.mViewMode == 1 ? this.browserState.fileBrowser.filterByType(this.mFolderId).size()
				: this.browserState.fileBrowser.items.size());
		if ((this.mDeleteDialog != null) && (this.mDeleteDialog.isShowing())
				&& (oldCount != newCount)) {
			this.mDeleteDialog.dismiss();
		}

		this.checkPendingDelete();
	}

    /**
     * Does nothing unless both the manager and the listener exist. Afterwards both are cleared,
     * which lets registerQuickConnect obtain and register them again.
     */
    void unregisterQuickConnect() {
        if (mQuickConnectManager != null && mQuickConnectListener != null) {
            Logger.d("MainHomeLibraryFragment", "MainHomeLibraryFragment QuickConnectManager unregister");
            mQuickConnectManager.unregisterListener(mQuickConnectListener);
            mQuickConnectManager.terminate();
            mQuickConnectManager = null;
            mQuickConnectListener = null;
        }
    }

    /**
     * Returns null, not an empty list, for a null input. Each path is wrapped as a file Uri in the
     * same order as the input.
     */
    private static ArrayList<Uri> toUriList(ArrayList<String> pathList) {
        ArrayList<Uri> uriList = null;
        if (pathList != null) {
            uriList = new ArrayList<Uri>();
            int size = pathList.size();
            for (int c = 0; c < size; c++) {
                String path = pathList.get(c);
                uriList.add(Uri.fromFile(new File(path)));
            }
        }
        return uriList;
    }

	@Override
	public final void onResume() {
		// The shortcut name dialog is dismissed if easy mode turned off while the app was paused.
		if (CommonUtils.isEasyModeOff(SNoteApp.getInstance().getContentResolver()) &&
				clipboardHelper != null) {
			ShortcutCreator.dismissDialog();
		}

		if (viewType == ViewType.VIEW_TYPE_GRID) {
			if (gridView.getProcessingDelete()) {
				deleteListener.onCollapsed();
			}
		}

		// Type 21 skips this extra refresh. refreshFileList at the end of the method still runs.
		if (fileManagerMode.type != 21) {
			refreshOnResume();
		}

		super.onResume();

		dialogHelper2.isCreating = false;
		isNavigating = false;
		isDragging = false;

		// The database observer is registered only once, because onResume runs on every return to
		// the fragment.
		if (fileObserver == null) {
			fileObserver = new FileDbObserver(context4);
			fileObserver.register(this);
		}

		if (viewType == ViewType.VIEW_TYPE_GRID) {
			gridView.setDragListener(this);
		} else {
			listView.setDragListener(this);
		}

		if (fileManagerMode.type == 22) {
			folderNaviLayout.setVisibility(View.GONE);

		}
		if (copyTask != null) {
			copyTask.showKeyboardIfShowing();
		}
		if (clipboardHelper != null) {
			ShortcutCreator.showKeyboardIfNeeded();
		}

		// The click timer restarts on resume so a tap right after returning is measured from now.
		lastClickTime = Calendar.getInstance().getTimeInMillis();

		if (mMoveTask != null) {
			mMoveTask.refresh();
		}
		if (NoteOpenTask.dialog != null) {
			NoteOpenTask.dialog.dismissIfShowing();
		}

		// This runs last so the observers, drag listeners and restored dialogs are all in place
		// before the data reloads.
		refreshFileList(true);
	}

	final void updateColorThemeButtons() {
		((ImageView) this.bottomBar.getChildAt(0)).setImageResource(R.drawable.drawable_color_theme1_btn_bg);
		((ImageView) this.bottomBar.getChildAt(1)).setImageResource(R.drawable.drawable_color_theme2_btn_bg);
		((ImageView) this.bottomBar.getChildAt(2)).setImageResource(R.drawable.drawable_color_theme3_btn_bg);
		((ImageView) this.bottomBar.getChildAt(3)).setImageResource(R.drawable.drawable_color_theme4_btn_bg);
		((ImageView) this.bottomBar.getChildAt(4)).setImageResource(R.drawable.drawable_color_theme5_btn_bg);
		((ImageView) this.bottomBar.getChildAt(5)).setImageResource(R.drawable.drawable_color_theme6_btn_bg);
		((ImageView) this.bottomBar.getChildAt(6)).setImageResource(R.drawable.drawable_color_theme7_btn_bg);
		switch (mFolderId) {
			case 0:
				((ImageView) this.bottomBar.getChildAt(0)).setImageResource(R.drawable.actionmemo_bg_select_color_01_focus);
				break;
			case 1:
				((ImageView) this.bottomBar.getChildAt(1)).setImageResource(R.drawable.actionmemo_bg_select_color_02_focus);
				break;
			case 2:
				((ImageView) this.bottomBar.getChildAt(2)).setImageResource(R.drawable.actionmemo_bg_select_color_03_focus);
				break;
			case 3:
				((ImageView) this.bottomBar.getChildAt(3)).setImageResource(R.drawable.actionmemo_bg_select_color_04_focus);
				break;
			case 4:
				((ImageView) this.bottomBar.getChildAt(4)).setImageResource(R.drawable.actionmemo_bg_select_color_05_focus);
				break;
			case 5:
				((ImageView) this.bottomBar.getChildAt(5)).setImageResource(R.drawable.actionmemo_bg_select_color_06_focus);
				break;
			case 6:
				((ImageView) this.bottomBar.getChildAt(6)).setImageResource(R.drawable.actionmemo_bg_select_color_07_focus);
		}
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
            if (this.fileManagerMode.type == 2 || this.fileManagerMode.type == 3) {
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
            if (this.fileManagerMode.type == 2 || this.fileManagerMode.type == 3) {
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
        if (this.fileManagerMode.type == 21 || this.fileManagerMode.type == 23) {
            if (this.viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_GRID) {
                this.gridView.setOnItemLongClickListener(this);
                this.gridView.setOnCreateContextMenuListener(null);
            } else {
                this.listView.setOnItemLongClickListener(this);
                this.listView.setOnCreateContextMenuListener(null);
            }
            com.samsung.android.snote.control.core.filemanager.FolderList folderList = this.browserState.fileBrowser;
            this.adapter.setItems(folderList.items);
            this.adapter.notifyDataSetChanged();
        }
        // Selection changes go through mFileListener from here on.
        this.adapter.selectionListener = this.mFileListener;
        this.actionModeCallback.setEmptyState(true);
    }
    private boolean hasPendingChange2;

    private View moreIconView;
    int mCurrentPosition;
    int mClickedPosition;



    // region state management flags
    private boolean forcedGrid;
    boolean largeMode;
    // end region

    private String selectedNoteName;
    FileListView mFolderStatus;

    UndoPopupWindow undoPopup;

    String selectedNotePath;

    public final void loadFolderContents() {
        String previousPath = this.browserState.currentPath;
        FolderList folder = this.browserState.fileBrowser;
        if (folder == null) {
            Logger.error("MainHomeLibraryFragment", "error >> folder is null");
            return;
        }

        // The scroll state is captured before a new adapter replaces the old one, and it is
        // restored once the new adapter is set. Without this, every reload would jump back to the
        // top.
        Parcelable savedState;
        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            savedState = this.gridView.onSaveInstanceState();
        } else {
            savedState = this.listView.onSaveInstanceState();
        }

        // Special folders are always shown as a grid. autoSwitchedToGrid records that the switch
        // was automatic. On leaving such a folder, list view comes back only in that case, not
        // when the user had picked grid.
        if (CoverUtils.isSpecialFolder(this.browserState.currentPath)) {
            if (this.viewType == ViewType.VIEW_TYPE_LIST) {
                this.autoSwitchedToGrid = true;
                switchViewType(ViewType.VIEW_TYPE_GRID);
            }
        } else if (this.autoSwitchedToGrid) {
            this.autoSwitchedToGrid = false;
            switchViewType(ViewType.VIEW_TYPE_LIST);
        }

        // When one of these states is active, the favourites are loaded and the folder navigation
        // bar is hidden.
        if (this.fileManagerMode.type == 23
                || this.fileManagerMode.type == 22
                || (this.forceRefresh && this.fileManagerMode.type == 21)) {
            this.browserState.fileBrowser.loadFavorites();
            this.folderNaviLayout.setVisibility(View.GONE);
        }

        List<FileInfo> items = folder.items;

        ArrayList<NoteMeta> quickNotes = DbManager.queryRecords(
                SNoteApp.getInstance(),
                NoteSqlBuilder.buildSimpleSelection(20, new String[]{"Quick Note"}),
                (String) null
        );
        if (quickNotes != null) {
            this.fileCount = quickNotes.size();
        }

        if (this.folderNaviLayout != null) {
            this.folderNaviLayout.displayCurrentFolderPathInView(this.browserState.currentPath);
        }

        updateEmptyView();

        // An empty folder hides both views. The menu update is requested only when the path read
        // at the start of the load is the data directory.
        if (items.size() == 0) {
            this.gridView.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
            if (CommonUtils.snoteDataDir.equals(previousPath)) {
                requestMenuUpdate(false);
            }
        } else {
            if (this.viewType == ViewType.VIEW_TYPE_GRID) {
                this.gridView.setVisibility(View.VISIBLE);
                this.listView.setVisibility(View.GONE);
            } else {
                this.listView.setVisibility(View.VISIBLE);
                this.gridView.setVisibility(View.GONE);
            }
            if (CommonUtils.snoteDataDir.equals(previousPath)) {
                requestMenuUpdate(true);
            }
        }

        if (CommonUtils.isUsCarrier() && this.emptyView != null && this.fileManagerMode.type == 22) {
            if (getAvailableApps().size() > 0) {
                this.emptyView.showFavouriteEmptyState(true, true);
            } else {
                this.emptyView.showFavouriteEmptyState(false, true);
            }
        }

        // This refresh runs before the adapter is built below, so the adapter is created after
        // hidePrivate is set.
        boolean privateMode = this.fileManagerMode != null
                && (this.fileManagerMode.type == 7 || this.fileManagerMode.type == 19);
        if (privateMode) {
            this.browserState.fileBrowser.hidePrivate = true;
            this.browserState.fileBrowser.refresh2(false);
        }

        // A new adapter is built on every load. Its view reference, callbacks and layout flag are
        // set again below.
        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            this.adapter = new LibraryViewAdapter2(this.context, items, true, this.fileManagerMode);
            this.gridView.setAdapter(this.adapter);
            this.adapter.gridView = this.gridView;
            applyGridLayout();
        } else {
            this.adapter = new LibraryViewAdapter2(this.context, items, false, this.fileManagerMode);
            this.listView.setAdapter(this.adapter);
            this.adapter.listView = this.listView;
        }

        // Image loading pauses during a fling but keeps going during a slow scroll.
        this.gridView.setOnScrollListener(
                new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        this.listView.setOnScrollListener(
                new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        // These fields start out unset on a fresh adapter, so they must be copied on every reload
        // or clicks and selection would stop being reported.
        this.adapter.selectAllowed = this.canSelect;
        this.adapter.itemClickCallback = this.actionModeCallback;
        this.adapter.selectionListener = this.mFileListener;

        // The state is restored only after setAdapter. Restoring it earlier would be lost when the
        // adapter is replaced.
        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            this.gridView.onRestoreInstanceState(savedState);
        } else {
            this.listView.onRestoreInstanceState(savedState);
        }

        refreshAdapter();
        refreshActionBar();
        // pendingPath records the path whose contents were just shown.
        this.pendingPath = this.browserState.currentPath;
    }

    // Attaches the click, long-click and context-menu listeners and pushes the mode type and
    // picker flag into the grid.
    private void setupGridView() {
        this.gridView.setVisibility(View.VISIBLE);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnCreateContextMenuListener(this);
        this.gridView.setOnItemLongClickListener(this);
        this.gridView.setOperationMode(this.fileManagerMode.type);
        this.gridView.setPickerMode(this.fileManagerMode.isSupportedType());
        this.viewType = ViewType.VIEW_TYPE_GRID;
    }

    // Chooses the large or normal dimension set. getDimension returns pixels as a float, and the
    // casts truncate any fraction.
    final void applyGridLayout() {
        int columnWidth;
        int spacing;
        int paddingLeft;
        int paddingRight;
        if (this.largeMode) {
            columnWidth = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_column_width_large);

            spacing = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_minimum_horizontal_Spacing_large);

            paddingLeft = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_padding_left_large);

            paddingRight = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_padding_Right_large);
        } else {
            columnWidth = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_column_width);
            spacing = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_minimum_horizontal_Spacing);

            paddingLeft = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_padding_left);

            paddingRight = (int)this.context.getResources()
                    .getDimension(R.dimen.actionmemo_gridview_padding_Right);
        }

        int paddingTop = (int)this.context.getResources()
                .getDimension(R.dimen.actionmemo_gridview_padding_top);

        this.gridView.setHorizontalSpacing(spacing);
        // Stretch mode 1 is GridView.STRETCH_SPACING. It widens the gaps between columns rather
        // than the columns themselves.
        this.gridView.setStretchMode(1);
        this.gridView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
        this.gridView.setColumnWidth(columnWidth);

        // Before layout, getNumColumns reports -1 (AUTO_FIT), so a column count is only forwarded
        // once one is known.
        int numColumns = this.gridView.getNumColumns();
        if (numColumns != -1) {
            this.gridView.setColumns(numColumns);
        }
        // The adapter is still null the first time this runs from loadFolderContents, before it is
        // assigned.
        if (this.adapter != null) {
            this.adapter.largeLayout = this.largeMode;
        }
    }

    // Requires adapter to be set. The flags are changed first, then the adapter and
    // options menu are refreshed to reflect them.
    final void updateAdapterState() {
        if (this.fileManagerMode.isSupportedType()) {
            // Mode type 19 only hides unchecked items. Other supported modes also show the check
            // boxes.
            if (this.fileManagerMode.type == 19) {
                this.adapter.dragModeActive = true;
            } else {
                this.adapter.sortModeActive = false;
                this.adapter.dragModeActive = false;
            }
        }
        this.adapter.notifyDataSetChanged();
        hostActivity.invalidateOptionsMenu();
    }

    // Does nothing when storage is short or a search launch is in progress.
    private void startNewMemo() {
        if ((CommonUtils.hasEnoughStorage(SNoteApp.getInstance())) && (!this.isLaunchingSearch)) {
            if (CoverUtils.isSpecialFolder(this.browserState.currentPath)) {
                // The private flag is true only when the current path equals that exact private
                // Action memo folder.
                ActionMemoLauncher.startActionMemoService(this.context,
                        "/storage/Private/SnoteData/Action memo".equals(this.browserState.currentPath));

            } else if (!mFolderStatus.isLoading()) {
                // A running long-press scale animation is cancelled and its listeners removed, so
                // its end callback cannot act on the grid while the new note is being created.
                if ((this.mAnimatorSet != null) && (this.mAnimatorSet.isRunning())) {
                    this.mAnimatorSet.cancel();
                    this.mAnimatorSet.removeAllListeners();
                    this.mAnimatorSet = null;
                }
                this.dialogHelper2.createNoteFile(null, null, this.mFolderStatus);

                requestMenuUpdate(false);
            }
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return handleContextMenu(menuItem);
    }

    // Stores whether the action bar should show, then asks the activity to rebuild its menu so it
    // can read that value.
    private void requestMenuUpdate(boolean showActionBar) {
        this.isListLoaded = true;
        this.actionBarVisible = showActionBar;
        this.activity.invalidateOptionsMenu();
    }

    // Returns true, consuming the event, in every branch except the last. That branch returns
    // false so the context menu registered in setupGridView can open.
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean consumed = true;
        String path;
        if (this.mViewMode == 1) {
            // The position indexes the same list that loadFolderContents gave the adapter,
            // filtered in view mode 1 and unfiltered otherwise.
            path = this.browserState.fileBrowser.filterByType(this.mFolderId).get(position).path;
        } else {
            path = this.browserState.fileBrowser.items.get(position).path;
        }
        // Long presses on the private data folder and the action memo folder are ignored apart
        // from the return value.
        if (!path.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()))
                && !CommonUtils.actionMemoDir.equals(path)) {
            FeedbackPlayer.playSelect(this.context);

            if ((getResources().getBoolean(R.bool.support_selection_mode))
                    && (this.fileManagerMode.type == 0)) {
                this.mClickedPosition = position;


                // The scale-down animation starts only when the grid is not already scaled.
                // ScaleShowAnimatorListener continues the work when it finishes.
                if (!this.gridView.getScaleState()) {
                    this.mAnimatorSet = new AnimatorSet();
                    this.mAnimatorSet.playTogether(
                            ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1.0F, 0.9F }),
                            ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1.0F, 0.9F }));
                    this.mAnimatorSet.addListener(new ScaleShowAnimatorListener(this, view, position));
                    this.mAnimatorSet.setDuration(150L).start();
                }
            } else if (this.fileManagerMode.type == 21) {
                LibraryViewAdapter2 adapter = this.adapter;
                boolean wasChecked = false;
                // The checked array can be shorter than the list, and out-of-range positions count
                // as unchecked.
                if (position < adapter.checkedItems.length) {
                    wasChecked = adapter.checkedItems[position];
                }
                // The grid, the adapter and the visible check box are all toggled together so the
                // three stay in agreement.
                this.gridView.setItemChecked(position, wasChecked ? false : true);
                this.adapter.setItemChecked(position, wasChecked ? false : true);

                View itemView = adapter.getView(position, view, parent);
                GridViewHolder gridViewHolder = (GridViewHolder)itemView.getTag();

                gridViewHolder.checkBox.setChecked(wasChecked ? false : true);
                updateActionBar();
                // The drag is started 200 ms later by DragStartRunnable. The runnable is kept in a
                // field, and a new Handler replaces the old one on each long press.
                this.handler = new Handler();
                this.mPendingRunnable = new DragStartRunnable(this, wasChecked, position);
                this.handler.postDelayed(this.mPendingRunnable, 200L);
            } else if (!this.fileManagerMode.isSupportedType()) {
                if (!this.gridView.getProcessingAnimation()) {
                    this.contextMenuType = 0;

                    this.mCurrentPosition = position;
                    consumed = false;
                }

            }
        }

        return consumed;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        this.currentPosition = position;

        // A non-empty multi-select list means an S Pen selection is in progress, and taps are
        // ignored during it. A null view is ignored too.
        if ((this.mMultiSelectList != null && this.mMultiSelectList.size() > 0) || view == null) {
            Logger.debug("MainHomeLibraryFragment", "onItemClick return as SPen selection mode");
            return;
        }

        if (this.animator != null && this.animator.isRunning()) {
            return;
        }
        if (this.actionModeCallback == null || this.actionModeCallback.isLoading()) {
            return;
        }

        if (this.adapter.isPopupShowing()) {
            this.adapter.dismissPopup();
        }

        FileInfo item = (FileInfo) this.adapter.getItem(position);

        if (this.isDragging || this.isBusy) {
            return;
        }

        if (this.fileManagerMode.isSupportedType()) {
            // a locked item can't be selected in these modes unless selection mode is supported
            if (item.favorite
                    && ((this.fileManagerMode.type == 1 || this.fileManagerMode.type == 19)
                    && !this.activity.getResources().getBoolean(R.bool.support_selection_mode))) {
                return;
            }

            // In type 19 an item with checked set is opened only when its width is positive and
            // differs from its height. Otherwise the tap does nothing.
            if (this.fileManagerMode.type == 19 && item.checked) {
                if (item.width > 0 && item.width != item.height) {
                    openEntry(item);
                }
                return;
            }

            boolean wasChecked = this.adapter.isItemChecked(position);
            if (wasChecked) {
                setItemChecked(position, false);
            } else {
                setItemChecked(position, true);
            }
            FeedbackPlayer.playSelect(this.context);

            String description;
            if (item.checked) {
                description = this.context.getString(R.string.string_folder)
                        + item.name
                        + this.context.getString(R.string.string_pd_notes, new Object[]{Integer.valueOf(item.pageCount)})
                        + this.context.getString(R.string.string_talkback_folder_count, new Object[]{Integer.valueOf(item.thumbnailState)});
            } else {
                description = item.name
                        + (item.favorite ? this.context.getString(R.string.string_lock) : "")
                        + (item.encrypted ? this.context.getString(R.string.string_favourite) : "")
                        + (item.isNew ? this.context.getString(R.string.string_sync) : "");
            }

            // The "unselected" description is set at once. The selected description is posted 5 ms
            // later so it lands after the checked-state change has been applied to the view.
            if (wasChecked) {
                view.setContentDescription(description + this.context.getString(R.string.string_unselected));
            } else {
                new Handler().postDelayed(new ContentDescriptionRunnable(this, view, description), 5L);
            }

            if (this.fileManagerMode.isSupportedType()) {
                boolean shouldUpdateMenu = false;
                if (this.actionBar != null) {
                    styleActionBar(this.actionBar);
                    updateActionBarTitle(this.actionBar);
                    if (prepareActionBar()) {
                        shouldUpdateMenu = true;
                    }
                    if (shouldUpdateMenu) {
                        this.activity.invalidateOptionsMenu();
                    } else {
                        if (this.browserState.currentPath.equals(CommonUtils.snoteDataDir)) {
                            this.actionBar.setDisplayHomeAsUpEnabled(false);
                            this.actionBar.setHomeButtonEnabled(false);
                        } else {
                            this.actionBar.setDisplayHomeAsUpEnabled(true);
                            this.actionBar.setHomeButtonEnabled(true);
                        }
                        this.actionBar.setDisplayShowHomeEnabled(true);
                        this.actionBar.setDisplayShowTitleEnabled(true);
                        if (this.fileManagerMode.isSupportedType()) {
                            this.isBusy = false;
                            this.actionBar.setHomeButtonEnabled(true);
                            this.actionBar.setDisplayHomeAsUpEnabled(true);
                            updateTitle(getCheckedCount(), true);
                        }
                    }
                }
            } else {
                refreshActionBar();
            }

            // 65536 clears and 32768 gives accessibility focus, so a screen reader announces the
            // new description again.
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            return;
        }

        if (CommonUtils.isSnbFile(item.mimeType)) {
            // The parent path keeps its trailing slash. For example, "/a/b/x.snb" gives "/a/b/".
            int lastSlash = item.mimeType.lastIndexOf("/") + 1;
            String parentPath = item.mimeType.substring(0, lastSlash);
            new FileConversionController(this.context, 17, item.mimeType, parentPath, null).start();
            return;
        }

        if (view instanceof SnoteCheckableFrameLayout && !this.fileManagerMode.isSupportedType()) {
            ((SnoteCheckableFrameLayout) view).setChecked(false);
        }

        // In grid view the item shrinks to 0.9 over 150 ms and opens from the animation listener.
        // In list view it opens immediately.
        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            if (!this.gridView.getScaleState()) {
                view.animate().scaleX(0.9F).scaleY(0.9F).setDuration(150L)
                        .setListener(new ItemClickAnimationListener(this, view, item));
            }
        } else {
            openEntry(item);
        }
    }

    // Folders are navigated into and reloaded with the selection cleared. Quick notes open through
    // the service, after a password prompt when locked. Any other entry is ignored.
    void openFileEntry(FileInfo infoItem) {
        if (infoItem.isFolder) {
            this.browserState.navigateToPath(infoItem.path);
            this.clearSelection();
            this.loadFolderContents();
        } else if ((CoverUtils.isQuickNote(infoItem.displayName))) {
            selectedNotePath = infoItem.path;
            clearSelection();
            selectedNoteName = infoItem.name;
            FileInfoHelper.getInstance();
            // Locked notes ask for the password before opening
            if (FileInfoHelper.isNoteLocked(selectedNotePath)) {
                PasswordDialog dialog = new PasswordDialog(this.context, selectedNoteName, selectedNotePath, 0);
                dialog.callback = new FileOperationListener(FileManagerFragment.this);
                dialog.show();
            } else {
                startQuickMemoService(context, selectedNotePath, null);
            }
        }
    }

    // Always returns true, because nothing here changes success.
    public static boolean startQuickMemoService(Context context, String filePath, String amhoPath) {
        boolean success = true;
        ComponentName component = new ComponentName("com.samsung.android.snote",
                "com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
        Intent intent = new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(component);
        intent.putExtra("isFromQuickMemo", true);
        if (amhoPath != null) {
            intent.putExtra("amho", amhoPath);
        }
        intent.putExtra("pathFromQuickMemo", filePath);
        // The private flag is set whenever the private data directory appears anywhere in the
        // path, not only as a prefix.
        if (CommonUtils.getPrivateSnoteDataDir(context) != null) {
            if (filePath.contains(CommonUtils.getPrivateSnoteDataDir(context))) {
                intent.putExtra("isActionMemoPrivate", true);
            }
        }
        UserManager userManager = (UserManager) context.getSystemService("user");

        // The service is started for the user found from this user's id.
        UserHandle userHandle = userManager.getUserForSerialNumber(UserHandle.myUserId());
        context.startServiceAsUser(intent, userHandle);

        return success;
    }

    // Checks or clears every position in both the grid and the adapter.
    public final void selectAll(boolean checked) {
        if (checked) {
            int count = this.gridView.getCount();
            for (int i = 0; i < count; i++) {
                this.gridView.setItemChecked(i, true);
                this.adapter.setItemChecked(i, true);
            }
            // In the data root, position 0 is always left unchecked after checking all.
            if (CommonUtils.snoteDataDir.equals(this.browserState.currentPath)) {
                this.gridView.setItemChecked(0, false);
                this.adapter.setItemChecked(0, false);
            }
        } else {
            int count = this.gridView.getCount();
            for (int i = 0; i < count; i++) {
                this.gridView.setItemChecked(i, false);
                this.adapter.setItemChecked(i, false);
            }
            if (this.checkedPositions != null) {
                this.checkedPositions.clear();
            }
            // -1 marks that no item is current after a full clear.
            this.mCurrentPosition = -1;
        }
        updateActionBar();
    }

    // Separate flags from requestMenuUpdate. They are also read on the next options-menu
    // preparation.
    private void requestActionModeUpdate(boolean pendingChange) {
        this.isMenuReady = true;
        this.hasPendingChange2 = pendingChange;
        this.hostActivity.invalidateOptionsMenu();
    }

    // Finds the framework action bar by its system id and treats child 1 as the LinearLayout that
    // holds the menu items. Nothing happens if the bar is not found.
    private void updateActionBarIcons() {
        int actionBarId = Resources.getSystem().getIdentifier("action_bar", "id", "android");
        View actionBar = this.hostActivity.findViewById(actionBarId);
        if (actionBar != null) {
            View menuContainer = ((ViewGroup)actionBar).getChildAt(1);
            // Mode types 21, 1 and 25 use the light divider and restyle ImageViews whenever any
            // children exist.
            if ((this.fileManagerMode.type == 21)
                    || (this.fileManagerMode.type == 1)
                    || (this.fileManagerMode.type == 25)) {
                if (menuContainer != null) {
                    ((LinearLayout)menuContainer)
                            .setDividerDrawable(getResources()
                                    .getDrawable(R.drawable.tw_divider_ab_holo_light));
                    menuContainer.invalidate();
                }
                if ((menuContainer != null)
                        && (((ViewGroup)menuContainer).getChildCount() > 0)) {
                    for (int k = 0; k < ((ViewGroup)menuContainer)
                            .getChildCount(); k++) {
                        View child = ((ViewGroup)menuContainer).getChildAt(k);
                        if ((child != null)
                                && ((child instanceof ImageView))) {
                            this.moreIconView = child;
                            ((ImageView)this.moreIconView)
                                    .setImageResource(R.drawable.menu_icon_more);
                        }
                    }
                } else if (this.moreIconView != null) {
                    ((ImageView)this.moreIconView).setImageResource(R.drawable.menu_icon_more);
                }
            } else {
                if (menuContainer != null) {
                    ((LinearLayout)menuContainer)
                            .setDividerDrawable(getResources()
                                    .getDrawable(R.drawable.main_menu_divider));
                    menuContainer.invalidate();
                }
                // Other modes restyle only when the container has exactly 3 children. Otherwise
                // they reuse the last icon view found.
                if ((menuContainer != null)
                        && (((ViewGroup)menuContainer).getChildCount() == 3)) {
                    for (int k = 0; k < ((ViewGroup)menuContainer)
                            .getChildCount(); k++) {
                        View child = ((ViewGroup)menuContainer).getChildAt(k);
                        if ((child != null)
                                && ((child instanceof ImageView))) {
                            this.moreIconView = child;
                            ((ImageView)this.moreIconView)
                                    .setImageResource(R.drawable.menu_icon_more);
                        }
                    }
                } else if (this.moreIconView != null) {
                    ((ImageView)this.moreIconView).setImageResource(R.drawable.menu_icon_more);
                }
            }
        }
    }

    // Enables or disables the bar and each direct child. Grandchildren are not touched.
    private void setToolbarEnabled(boolean enabled) {
        this.bottomBar.setEnabled(enabled);
        for (int i = 0; i < this.bottomBar.getChildCount(); i++) {
            this.bottomBar.getChildAt(i).setEnabled(enabled);
        }
    }
    private com.samsung.android.snote.view.filemanager.NoItemView contentView;
    private boolean useSelectionButton;
    ArrayList<String> filePaths2;
    ArrayList<String> fileNames;
    ArrayList<View> visibleViews = new ArrayList<View>();
    private Button mActionButton;
    com.samsung.android.snote.control.ui.filemanager.dialog.PasteConflictDialog contentAdapter;
    String baseFolder;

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
                            if (selectedCount == countSelectable()) {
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
                            if (selectedCount == countSelectable()) {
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
                                        + browserState.fileBrowser.getItemCount()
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
                                + browserState.fileBrowser.getItemCount()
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
            bar.getCustomView().setVisibility(View.INVISIBLE);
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

  // Collects the on-screen views for the given adapter positions, so only visible rows fade out.
  // Positions scrolled out of view are skipped.
  private void collectVisibleViews(ArrayList<Integer> list)
  {
    for (Integer idx : list)
    {
      if (this.viewType == ViewType.VIEW_TYPE_GRID)
      {
        int firstIndex = this.gridView.getFirstVisiblePosition();
        int lastIndex = this.gridView.getLastVisiblePosition();
        if ((idx >= firstIndex) && (idx <= lastIndex))
          this.alphaViews.add(this.gridView.getChildAt(idx - firstIndex));
      }
      else
      {
        int firstIndex = this.listView.getFirstVisiblePosition();
        int lastIndex = this.listView.getLastVisiblePosition();
        int headerCount = this.listView.getHeaderViewsCount();
        if ((idx >= firstIndex) && (idx <= lastIndex))
          this.alphaViews.add(this.listView.getChildAt(idx - (-headerCount + firstIndex)));
      }
    }
  }

    void removeItemsAndRefresh(ArrayList<Integer> positions) {
        if (browserState == null) {
            return;
        }
        browserState.fileBrowser.refresh2(false);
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
            adapter.setItems(browserState.fileBrowser.filterByType(mFolderId));
        } else {
            adapter.setItems(browserState.fileBrowser.items);
        }
        boolean hasAnimation;
        if (positions == null) {
            hasAnimation = false;
        } else {
            gridView.setProcessingAnimation(true);
            adapter.selectionLocked = true;
            // -1 marks a removed slot; other entries count how many removed slots precede them
            ArrayList<Integer> offsets = new ArrayList<>();
            int count = adapter.getCount();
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
                gridView.prepareAnimationForMultiDelete(offsets);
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
                    adapter.selectAllowed = false;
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
            adapter.setItems(items);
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
        adapter.notifyDataSetChanged();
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
        refreshFileList();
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
    private List<FileInfo> mFileItems;

    public final boolean handleSearchKey(KeyEvent event)
    {
        // The search key only starts a search outside mode types 1, 2, 3, 19, 21 and 25, and only
        // while no search launch is already in progress, so repeated key events cannot start a
        // second activity.
        if (KeyEvent.KEYCODE_SEARCH == event.getKeyCode() && fileManagerMode.type != 1 && fileManagerMode.type != 2
                && fileManagerMode.type != 3 && fileManagerMode.type != 19 && fileManagerMode.type != 21
                && fileManagerMode.type != 25 && !isLaunchingSearch)
        {
            // Set before the launch so a second key event arriving meanwhile is ignored.
            isLaunchingSearch = true;
            Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.search.SearchActivity");
            
            try {
                // Request code 9 identifies the search result when it comes back through
                // onActivityResult.
                startActivityForResult(intent, 9);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Handles the results of the activities started from this fragment.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A result is processed when it is RESULT_OK, or when the returned intent carries
        // "saveClicked" even though the result is not OK.
        if (resultCode == Activity.RESULT_OK || data != null && data.getBooleanExtra("saveClicked", false))
        {
            // Tag edit results (request 110) skip this block and are handled separately below;
            // everything here also needs the result handler and RESULT_OK.
            if (activityResultHandler != null && resultCode == Activity.RESULT_OK && requestCode != 110)
            {
                String dir;
                // A missing "isPrivateMemo" extra defaults to true, so the private action memo
                // directory is chosen.
                if (data.getBooleanExtra("isPrivateMemo", true))
                {
                    dir = "/storage/Private/SnoteData/Action memo";
                }
                else
                {
                    dir = CommonUtils.actionMemoDir;
                }
                // Only requests 17 and 8 switch directory, and never when the chosen directory
                // equals the S Note data directory.
                if ((requestCode == 17 || requestCode == 8) && !CommonUtils.snoteDataDir.equals(dir))
                {
                    browserState.changeDirectory(dir);
                }

                // A title-only result skips cover handling and the result handler.
                if (!data.getBooleanExtra("onlyTitle", false))
                {
                    int kind = data.getIntExtra("coverKind", 0);
                    cropOutPath = data.getStringExtra("cropOutPath");

                    // Cover kind 3 starts a thumbnail load for the current folder, reporting back
                    // to this fragment.
                    if (kind == 3)
                    {
                        String pagePath = currentFolder;
                        ThumbLoadTask loadTask = new ThumbLoadTask(context, pagePath, true);
                        loadTask.listener = this;
                        loadTask.execute();
                    }
                    else if (kind > 0 && kind == 2)
                    {
                        requestCode = 12;
                    }

                    activityResultHandler.handleActivityResult(requestCode, resultCode, data, fileManagerMode, browserState);
                }
                // Requests 11 and 12 rename the current item. It is taken from the same list the
                // grid shows (filtered by mFolderId in view mode 1), so mCurrentPosition must
                // index that list.
                if (requestCode == 11 || requestCode == 12)
                {
                    FolderList browser = browserState.fileBrowser;
                    FileInfo curItem = (mViewMode == 1 ? browser.filterByType(mFolderId) : browser.items)
                            .get(mCurrentPosition);
                    String oldBaseName = curItem.parentPath;
                    // Old and new names are both built as name followed by parentPath, so the
                    // comparison below is made on the same form.
                    String oldName = curItem.name + oldBaseName;
                    File oldFile = new File(curItem.mimeType);
                    String oldFull = oldFile.getParent();

                    String newBaseName = data.getStringExtra("coverTitle") + oldBaseName;

                    if (newBaseName != null && !newBaseName.equals(oldName))
                    {
                        // "." and ".." are refused as names and only a toast is shown.
                        if (".".equals(newBaseName) || "..".equals(newBaseName))
                        {
                            Toast.makeText(context, context.getString(R.string.string_enter_name), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        else
                        {
                            // For a checked item, the rename is done against the browser's current
                            // path.
                            if (curItem.checked)
                            {
                                browserState.renameItem(oldName, newBaseName);
                            }
                            else
                            {
                                // In mode 22 the item lives in its own parent folder, so
                                // currentPath is pointed there for the rename and then restored;
                                // skipping the restore would leave the browser on the wrong
                                // folder.
                                if (fileManagerMode.type == 22)
                                {
                                    String curPath = browserState.currentPath;
                                    browserState.currentPath = oldFull;
                                    browserState.renameItem(oldName, newBaseName);
                                    browserState.currentPath = curPath;
                                }
                                else
                                {
                                    browserState.renameItem(oldName, newBaseName);
                                }
                            }

                            // The picker dialog reference is dropped once the rename has been
                            // applied.
                            mPickerDialog = null;
                            MediaRefresher.refreshMedia(context, null);

                            // Favorites are reloaded before the adapter is given the items, so the
                            // list reflects the renamed entry.
                            if (fileManagerMode.type == 22)
                            {
                            	browserState.fileBrowser.loadFavorites();
                            }

                            if (mViewMode == 1)
                            {
                                adapter.setItems(browserState.fileBrowser.filterByType(mFolderId));
                            }
                            else
                            {
                                adapter.setItems(browserState.fileBrowser.items);
                            }

                            if (fileManagerMode.type == 21)
                            {
                                refreshFileList();
                            }
                        }
                    }
                }
                // Save-as-note passes mSecondPath on as the "amho" extra before saving.
                if (data.getBooleanExtra("isSaveAsNote", false))
                {
                    boolean isCreate = data.getBooleanExtra("isCreate", false);
                    data.putExtra("amho", mSecondPath);
                    if (isCreate)
                    {
                        // A new note asks for a name in the returned folder. The trailing
                        // separator is added because the dialog is given the folder path followed
                        // by the ".spd" extension.
                        folderPath = data.getStringExtra("folderPath");
                        folderPath += File.separator;
                        mPickerDialog = new NameInputDialog(context, folderPath, ".spd", 2);

                        // The callback keeps the intent so the save can continue once a name is
                        // chosen.
                        FileNameCallback callback = new FileNameCallback(this, data);
                        mPickerDialog.resultListener = callback;
                        mPickerDialog.show();
                    }
                    else
                    {
                        fileHelper.startSave(data);
                    }
                }
            }
            // Tag edit results are applied whether or not the result handler exists.
            if (requestCode == 110)
            {
                handleTagEditResult(resultCode, data);
            }

            // The list is refreshed after every accepted result, whatever the request code.
            refreshFileList();
        }
    }

    /**
     * Applies the tags and the location tag edited for a memo and saves the note.
     */
    private void handleTagEditResult(int resultCode, Intent data)
    {
        // The whole edit runs inside a catch-all, so any failure is only logged and the note stays
        // as it was on disk.
        if (data != null)
        {
            try
            {
                String filePath = data.getStringExtra("action_path");
                SpenNoteDoc doc;

                // The database record is looked up before the document is opened, so its tagged
                // flag can be updated after the edit.
                NoteMeta noteMeta = DbManager.queryRecord(SNoteApp.getInstance(),
                        NoteSqlBuilder.buildWhereClause(3, true, new String[] { filePath }));

                // Favorite items are opened with mCurrentName as the extra argument; all other
                // items are opened with null.
                if ((mViewMode == 1 ? browserState.fileBrowser.filterByType(mFolderId) : browserState.fileBrowser.items)
                        .get(currentPosition).favorite)
                {
                    doc = SpenHelper.createDoc(context, filePath, mCurrentName, false);
                }
                else
                {
                    doc = SpenHelper.createDoc(context, filePath, null, false);
                }

                // A cancelled edit or a document that fails to open ends here without saving.
                if (resultCode != Activity.RESULT_OK || doc == null)
                {
                    return;
                }

                // Every existing tag on the first page is removed, so the returned list replaces
                // the tags rather than being added to them.
                for (String tag : doc.getPage(0).getTag())
                {
                    doc.getPage(0).removeTag(tag);
                }

                for (String tag : data.getStringArrayListExtra("Action_taglist"))
                {
                    doc.getPage(0).addTag(tag);
                }

                if (data != null && doc.getPage(0) != null)
                {
                    // "location_tag_edit_type" is compared with TagEditMode ordinals. Any other
                    // value, including the default 0 when it does not match EDIT or DELETE, leaves
                    // the geo tag as it is.
                    int requestTap = data.getIntExtra("location_tag_edit_type", 0);
                    if (requestTap == TagEditMode.EDIT.ordinal())
                    {
                        double lati;
                        double longti;
                        // Missing coordinate extras fall back to the page's current coordinates.
                        lati = data.getDoubleExtra("tag_Latitude", doc.getPage(0).getGeoTagLatitude());
                        longti = data.getDoubleExtra("tag_longitude", doc.getPage(0).getGeoTagLongitude());

                        SpenPageDoc pagedoc = doc.getPage(0);
                        if (pagedoc != null)
                        {
                            pagedoc.setGeoTag(lati, longti);
                            // Both the edit and the delete path mark the page with location tag
                            // type 1.
                            markLocationTag(pagedoc, 1);
                        }
                    }
                    else if (requestTap == TagEditMode.DELETE.ordinal())
                    {
                        SpenPageDoc pagedoc = doc.getPage(0);
                        if (pagedoc != null)
                        {
                            pagedoc.removeGeoTag();
                            markLocationTag(pagedoc, 1);
                        }
                    }
                }

                if (noteMeta != null)
                {
                    // The record's "deleted" field is filled from hasTaggedPage().
                    noteMeta.deleted = doc.hasTaggedPage();
                    DbManager.updateRecord(SNoteApp.getInstance(), noteMeta, noteMeta.path);
                }

                FileOutputStream outputStream = null;
                try
                {
                    // Opening with append set to false overwrites the whole file with the edited
                    // document.
                    outputStream = new FileOutputStream(filePath, false);
                    doc.save(filePath);

                    // Reindexing happens only after a successful save, so the index reads the new
                    // content.
                    indexPageGeoTags(context, filePath);
                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    // The stream is closed before the document is released. A close failure is
                    // only logged.
                    if (outputStream != null)
                    {
                        try
                        {
                            outputStream.close();
                        } catch (Exception e)
                        {
                            Logger.log("Cesc", "outputStream issue!!!!!!!");
                        }
                    }
                    if (doc != null)
                    {
                        SpenHelper.closeDoc(doc);
                    }
                }
            }
            catch (Exception e)
            {
                Logger.log("CescAhn", "Reqeust Tag issue");
            }
        }
    }

    /**
     * Rebuilds the page and tag index rows for one note file. Nothing happens when the file does
     * not exist.
     */
    private static void indexPageGeoTags(Context context, String path)
    {
        SpenNoteDoc doc = null;
        File nativeFile = new File(path);
        if (nativeFile.exists())
        {
            // A screen width of 0 means CommonUtils has not been initialised yet.
            if (CommonUtils.screenWidth == 0) {
            	CommonUtils.init(context);
            }

            // Old rows are deleted first so re-indexing the same path does not leave duplicate
            // rows.
            TagDbManager.deleteTagNote(context, path);
            PageDbManager.deletePageNote(context, path);
            
            try {
                doc = SpenHelper.createDoc(context, path, null, true);
                int pageCount = doc.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    SpenPageDoc page = doc.getPage(i);
                    // Pages are indexed by their zero-based position in the document.
                    PageDbManager.insertPage(context, page, path, i);              
                    TagDbManager.indexPage(context, page, path, i);              
                }

                GeoTagUpdateTask task = new GeoTagUpdateTask(context, path);
                // Geo tag updating runs on the shared thread pool, so it can still be running
                // after this method returns.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);                
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The document is released even when indexing throws.
                if (doc != null) {
                    SpenHelper.closeDoc(doc);
                }
            }
        }
    }

    /**
     * Always writes location tag type 1, whatever value is passed in type.
     */
    private static void markLocationTag(SpenPageDoc pageDoc, int type)
    {
        if (pageDoc != null)
        {
            pageDoc.setExtraDataInt("LOCATION_TAG_TYPE", 1);
        }
    }

    /**
     * Refreshes the list the file manager shows.
     */
    public final void refreshList2()
    {
        // Modes 21 and 1 also run the full refreshList() before the browser reload.
        if (fileManagerMode.type == 21 || fileManagerMode.type == 1)
        {
            refreshFileList();
        }

        browserState.fileBrowser.refresh2(true);

        // Open dialogs are dismissed because they may refer to items that are no longer in the
        // reloaded list.
        if (gridAdapter != null && gridAdapter.isShowing())
        {
            gridAdapter.dismiss();
        }
        if (mPickerDialog != null && mPickerDialog.isShowing())
        {
            mPickerDialog.dismiss();
        }
        if (dialogHelper != null && ShortcutCreator.currentDialog.isShowing())
        {
        	ShortcutCreator.currentDialog.dismiss();
        }
        if (contextMenuHelper.dialog != null && contextMenuHelper.isDialogShowing())
        {
            contextMenuHelper.dismissDialog();
        }

        List<FileInfo> files = mViewMode == 1 ? browserState.fileBrowser.filterByType(mFolderId) : browserState.fileBrowser.items;
        adapter.setItems(files);

        // An empty list hides the grid. The toolbar is disabled only when that empty folder is the
        // root; an empty subfolder keeps it enabled so the user can still act.
        if (files.size() == 0)
        {
            gridView.setVisibility(View.GONE);
            if (browserState.currentPath.equals(browserState.rootPath))
            {
                setToolbarEnabled(false);
            }
        }
        else
        {
            gridView.setVisibility(View.VISIBLE);
            setToolbarEnabled(true);
        }
        
        if (fileManagerMode.type == 22)
        {
        	browserState.fileBrowser.loadFavorites();
        }
        if (mViewMode == 1)
        {
            adapter.setItems(browserState.fileBrowser.filterByType(mFolderId));
        }
        else
        {
            adapter.setItems(browserState.fileBrowser.items);
        }

        adapter.notifyDataSetChanged();
    }

    public final void refreshOnResume()
    {
        // Skipped while the grid is animating so the reload does not disturb it.
        if (gridView != null && !gridView.getProcessingAnimation())
        {

            Logger.log("MainActionMemoFragment","updateRefreshData start ");
            // A private path cannot stay open once private mode is off, so browsing falls back to
            // the action memo directory.
            if(!CommonUtils.isPrivateModeEnabled(context) && CommonUtils.isPrivatePath(context,browserState.currentPath))
            {
                enterPickerMode();
                browserState.changeDirectory(CommonUtils.actionMemoDir);
                folderNaviLayout.setDisable(false);
            }

            // A folder deleted while the screen was away falls back to the S Note data directory.
            if(!new File(browserState.currentPath).exists())
            {
                enterPickerMode();
                browserState.changeDirectory(CommonUtils.snoteDataDir);
            }

            browserState.fileBrowser.refresh2(true);

            loadFolderContents();
            Logger.log("MainActionMemoFragment","updateRefreshData end ");
        }
    }

    @Override
    public final void onSortConfirmed(boolean ascending, int type)
    {
    }

    @Override
    public final void onCheckedChanged(CompoundButton btnView, boolean isChecked)
    {
    }

    /**
     * Clear all checked items.
     */
    void clearSelection()
    {
        // Both the grid's choices and the adapter's own checked array are cleared, because the
        // adapter keeps its own copy of the checked state.
        gridView.clearChoices();
        LibraryViewAdapter2 adapter = this.adapter;
        if (adapter.checkedItems != null)
        {
            int count = adapter.checkedItems.length;
            for (int i = 0; i < count; i++)
            {
                adapter.checkedItems[i] = false;
            }
        }
    }

    /**
     * Returns grid positions that may take part in the current action, in ascending key order of
     * the grid's checked array.
     */
    final ArrayList<Integer> getCheckedPositions()
    {
        ArrayList<Integer> result = new ArrayList<Integer>();
        SparseBooleanArray grid = gridView.getCheckedItemPositions();

        List<FileInfo> list = mViewMode == 1 ? browserState.fileBrowser.filterByType(mFolderId)
                : browserState.fileBrowser.items;

        if (grid != null && list.size() != 0)
        {

            for (int i = 0, count = grid.size(); i < count; i++)
            {
                // Keys at or beyond the list size are ignored, since the grid can still hold
                // checks from a longer list.
                if (grid.keyAt(i) < list.size())
                {
                    FileInfo item = list.get(grid.keyAt(i));
                    // The private data folder and special folders are never returned.
                    if (item.mimeType.equals(CommonUtils.getPrivateSnoteDataDir(context))
                            || CoverUtils.isSpecialFolder(item.mimeType))
                    {
                        continue;
                    }

                    if (grid.valueAt(i))
                    {
                        if (fileManagerMode.type == 1)
                        {
                            // In mode 1, locked files are left out unless selection mode is
                            // supported.
                            if (!this.getResources().getBoolean(R.bool.support_selection_mode))
                            {
                                FileInfoHelper.getInstance();
                                if (!FileInfoHelper.isLockedFile(item))
                                {
                                    result.add(grid.keyAt(i));
                                }
                            }
                            else
                            {
                                result.add(grid.keyAt(i));
                            }
                        }
                        else if (fileManagerMode.type == 19)
                        {
                            // In mode 19, favorites and the private data folder are excluded.
                            if (!item.favorite && !item.mimeType.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext())))
                            {
                               
                                if (item.checked)
                                {
                                    // Checked items qualify here only when width is positive and
                                    // differs from height.
                                    if (item.width > 0 && item.width != item.height)
                                    {
                                        result.add(grid.keyAt(i));
                                    }
                                }
                                else
                                {
                                    result.add(grid.keyAt(i));
                                   
                                }
                            }
                        }
                        else
                        {
                            result.add(grid.keyAt(i));
                        }
                    }
                }
            }
        }

        return result;
    }

    private int getCheckedCount()
    {
        return getCheckedPositions().size();
    }

    /**
     * Switches the grid to multiple choice and disables folder navigation while picking.
     */
    final void enterPickerMode2()
    {
    	folderNaviLayout.setDisable(true);
        gridView.clearChoices();
        gridView.setOnItemLongClickListener(null);
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        gridView.setSoundEffectsEnabled(false);
        gridView.setPickerMode(true);
        gridView.setOnTouchListener(null);
        
        // Mode 21 keeps long click for dragging and takes a separate copy of the current items in
        // mFileItems.
        if (fileManagerMode.type == 21)
        {
            gridView.setOnItemLongClickListener(this);
            gridView.setOnCreateContextMenuListener(null);
            
            FolderList browser = browserState.fileBrowser;
            mFileItems = new ArrayList<FileInfo>();
            if (mViewMode == 1)
            {
                mFileItems.addAll(browser.filterByType(mFolderId));
                adapter.setItems(browser.filterByType(mFolderId));
            }
            else
            {
                mFileItems.addAll(browser.items);
                adapter.setItems(browser.items);
            }
            adapter.notifyDataSetChanged();
            mFolderStatus.setEmptyState(true);
        }
        adapter.selectionListener = mFileListener;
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
        if (CommonUtils.isPrivateModeEnabled(this.context) && "/storage/Private/SnoteData".equals(this.browserState.currentPath)
                || CommonUtils.isPrivateModeEnabled(this.context) && CommonUtils.snoteDataDir.equals(browserState.currentPath)
                || this.browserState.fileBrowser.consumeHideFlag()) {
            browserState.fileBrowser.refresh2(false);
            loadFolderContents();
        }
        // The undo popup is offered after the reload so it shows over the refreshed listing.
        showPendingPopup();
        this.actionModeCallback.setEmptyState(false);
        // isBusy is released last, after the picker state and views are restored.
        this.isBusy = false;
    }

    /**
     * Called when an item is selected in the file list.
     * @param pos   Position of the selected item.
     */
    private void setSelectedPosition(Integer pos) {
        mCurrentPosition = pos;
    }

    @Override
    public final void lockOrientationCallback()
    {
        CommonUtils.lockOrientation(context);
    }

    @Override
    public final void setAutoOrientationCallback()
    {
        CommonUtils.setAutoOrientation(context);
    }

    @Override
    public final void onFolderChanged(String path)
    {
        if (hostActivity != null && !hostActivity.isFinishing())
        {
            dialogHelper2.syncFiles();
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

        FileInfo item = browserState.fileBrowser.items.get(endPosition);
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
            if (fileManagerMode.type == 2) {
                openFolder(browserState.currentPath);
            }
            return;
        }
        // -2 returns without any reload, unlike -1.
        if (endPosition == -2) {
            return;
        }
        FileInfo item = browserState.fileBrowser.items.get(endPosition);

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
            openFolder(browserState.fileBrowser.items.get(endPosition).path);
        } else if (fileManagerMode.type == 2) {
            openFolder(browserState.currentPath);
        }
    }

    /**
     * Checks the position in both the grid and the adapter, then returns the new checked count.
     */
    @Override
    public final int getItemOffset(int position)
    {
        gridView.setItemChecked(position, true);
        adapter.setItemChecked(position, true);
        int checkedCount = getCheckedPositions().size();
        updateActionBar();
        return checkedCount;
    }

    @Override
    public final void onDragStart()
    {
        if (sharedView != null)
        {
            resetViewAlpha(sharedView);
            sharedView = null;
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

    // The grid and the list report a drag through OnLibraryDragAndDropListener and
    // OnLibraryDragListener; each report is handed to the ItemActionListener method above that
    // handles it.
    @Override
    public final int dragStarted(int position) {
        return getItemOffset(position);
    }

    @Override
    public final void dragLocation(int from, int to, int heightInRoot, int heightInBoard) {
        onItemMoved(from, to);
    }

    @Override
    public final void dragDrop(int from, int to) {
        onItemSwapped(from, to);
    }

    @Override
    public final void dragDragEnded() {
    }

    @Override
    public final void dragEntered() {
    }

    @Override
    public final void dragDragExited() {
        onItemMoved(-1, -1);
    }

    @Override
    public final void startDrag() {
        onDragStart();
    }

    @Override
    public final void endDrag() {
        onDragEnd();
    }

    /**
     * The grid and the list report the end of their delete, paste, create-folder and reorder
     * animations through OnMoveCompletedListener; this hands each to the matching stage of the
     * given animation callbacks.
     */
    private static com.samsung.android.snote.view.filemanager.animation.OnMoveCompletedListener toMoveCompletedListener(
            final AnimationCallbacks callbacks) {
        return new com.samsung.android.snote.view.filemanager.animation.OnMoveCompletedListener() {
            @Override
            public void onOrderChanged(int groupPosition, int childPosition) {
                callbacks.onReset();
            }

            @Override
            public void onMultiDeleteCompleted() {
                callbacks.onCollapsed();
            }

            @Override
            public void onPasteCompleted() {
                callbacks.onSlideInDone();
            }

            @Override
            public void onCreateFolderCompleted(int newFolderPosition) {
                callbacks.onExpanded();
            }
        };
    }

    /**
     * The animation callbacks report a new size of the layout; the grid is laid out again for it.
     */
    static void onResized(FileManagerFragment fragment, int width, int height) {
        fragment.applyGridLayout();
    }

    /** A long press may go on into a drag only while the fragment is shown and no animation runs. */
    final boolean isDragAllowed() {
        return isResumed() && !this.gridView.getProcessingAnimation();
    }

    private static void resetViewAlpha(View v)
    {
        v.animate().alpha(1.0f).setDuration(0);
    }

    /**
     * Called when a path is selected.
     * 
     * @param path
     *            The selected path.
     */
    private void onPathSelected(String path)
    {
        if (fileManagerMode.type == 2)
        {

            // Positions are read before clearSelection(), which empties them.
            ArrayList<Integer> checkedPoss = getCheckedPositions();

            FolderList browser = browserState.fileBrowser;
            List<FileInfo> listItems = mViewMode == 1 ? browser.filterByType(mFolderId)
                    : browser.items;

            ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();
            for (Integer checkedPos : checkedPoss)
            {
                fileList.add(listItems.get(checkedPos));
            }
            browserState.copyItems(fileList);

            // After the copy the mode changes to 4 and checking is turned off.
            fileManagerMode.type = 4;
            clearSelection();

            gridView.setOnItemLongClickListener(this);
            gridView.setOnTouchListener(null);
            adapter.selectAllowed = false;
            updateAdapterState();
        }
        else if (fileManagerMode.type == 3 || fileManagerMode.type == 21)
        {
            moveSelectedFiles();
        }

        reloadFileList(false, false, false, path, false);
    }
	private static View sView = null;
	private View rootView;
	ArrayList<String> mTargetPaths;
	private TagQueryHelper mResolver;
	private boolean isAnimating;
    boolean pendingRefresh = false;
	boolean isSelectionMode;


	@Override
	public final void onDBUpdate(String strUri) {
		// A null or empty zone string is logged and ignored; no refresh happens.
		if (strUri != null && strUri.length() != 0) {
			int appId = MultiWindowUtils.getZoneInfo2(getActivity());

			// An update whose zone matches this window's own zone is not refreshed, so only
			// changes made in another zone reload the folder.
			if (!Integer.toString(appId).equals(strUri)) {
				Logger.log("MainActionMemoFragment", "Folder refresh : DB Update Zone :" + strUri + " Updated App Zone : " + MultiWindowUtils.getZoneInfo2(getActivity()));
				refreshList2();
			} else {
				Logger.log("MainActionMemoFragment", "Folder doesn't refresh : DB Update Zone :" + strUri + " Updated App Zone : " + MultiWindowUtils.getZoneInfo2(getActivity()));
			}
		} else {
			Logger.log("MainActionMemoFragment", "strUri is null");
		}
	}

    @Override
    public final void onDeleted(ArrayList<String> deletedPaths, boolean z) {
        com.samsung.android.snote.control.core.sound.FeedbackPlayer.playAddDelete(this.context);
        this.mIsLoading = z;
        List<FileInfo> folderItems = this.browserState.fileBrowser.items;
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
            collectVisibleViews(arrayList);
        }
        animateItemsOut(arrayList);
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

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.setPickedPosition(Integer.valueOf(position));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

	void recycleViews() {
		// References that were cleared give null views, which are handed to the recycler as they
		// are.
		for (WeakReference<View> ref : mPendingViews) {
			View view = ref.get();
			ViewRecycler.recycle(view);
		}
	}

	private void showDeleteConfirm() {
		// The popup is shown at most once per undo session: once it has started under undo support
		// it is not shown again until the flag is reset.
		if ((!UndoManager.isSupportsUndo() || !UndoManager.isUndoPopupStarted()) && gridAdapter != null) {
			switch (UndoManager.getUndoType()) {
				case UNDO_TYPE_DELETE:
					String string = String.format(getActivity().getString(R.string.string_delete_tag_num_popup), UndoManager.getUndoPaths().size());
					gridAdapter.showResult(string);
					break;
				default:
					break;
			}
			gridAdapter.show();
			UndoManager.setUndoPopupStarted(true);
		}
	}

	private void checkPendingDelete() {
		if (UndoManager.isSupportsUndo() && UndoManager.isUndoEnabled()) {
			showDeleteConfirm();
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
        if (this.fileManagerMode.type == 22) {
            this.browserState.fileBrowser.loadFavorites();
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
                this.gridView.setUndoDeleteList(value);
                this.gridView.requestLayout();
            } else {
                this.listView.prepareAnimationForPaste(value);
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

	void setDeletePaths(ArrayList<String> filePaths, ArrayList<String> fileNames) {
		this.filePaths2 = filePaths;
		this.fileNames = fileNames;
	}

	private void showFileDialog(FileInfo file, int contextMenuString) {
		PasswordDialog callback = new PasswordDialog(context, file.name, file.mimeType, contextMenuString);
		callback.callback = new ContextMenuActionListener(this, file);
		callback.show();
	}

	private void showDeleteAllDialog(boolean confirmed, int mode) {
		new AlertDialog.Builder(context).setTitle(R.string.string_s_note)
				.setMessage(R.string.string_all_memos_except_locked_memos_will_be_deleted)
				.setPositiveButton(R.string.string_delete, new ConfirmActionClickListener(this, confirmed, mode))
				.setNegativeButton(R.string.string_cancel, new NoopDialogListener(this))
				.setOnCancelListener(new CancelInvalidateMenuListener(this)).show();
	}

	private void prepareSaveAsSnote(int clickPosition)
	{
		FileInfo file;
		if (mViewMode == 1) {
			file = browserState.fileBrowser.filterByType(mFolderId).get(clickPosition);
		} else {
			file = browserState.fileBrowser.items.get(clickPosition);
		}
		mTargetPaths = new ArrayList<String>();
		fileNames = new ArrayList<String>();
		// Only .snb files are checked by the native lock test; any other file type counts as
		// unlocked.
		boolean lockCheck = file.mimeType.endsWith(".snb") ? new SnbConverter().isLockedSnbFile(file.mimeType) : false;
		// Locked or favorite files go through the password dialog. Any other file is left alone
		// here, so mTargetPaths stays empty.
		if (file.favorite || lockCheck) {
			mTargetPaths.add(file.mimeType);
			showFileDialog(file, R.id.menu_filemanager_context_option_save_as_snote);
		}
	}

	void prepareDeleteItem(int clickPosition)
	{
		List<FileInfo> fileInfoList;
		if (mViewMode == 1) {
			fileInfoList = browserState.fileBrowser.filterByType(mFolderId);
		} else {
			fileInfoList = browserState.fileBrowser.items;
		}
		FileInfo file = fileInfoList.get(clickPosition);
		filePaths2 = new ArrayList<String>();
		fileNames = new ArrayList<String>();
		boolean lockCheck = false;

		if (file.mimeType.endsWith(".snb")) {
			SnbConverter converter = new SnbConverter();
			lockCheck = converter.isLockedSnbFile(file.mimeType);
		}
		// A locked or favorite file must pass the password dialog before it is deleted. Checked
		// entries are expanded by the collector, and an unchecked file is deleted on its own.
		if (file.favorite || lockCheck) {
			filePaths2.add(file.mimeType);
			showFileDialog(file, R.id.menu_filemanager_context_long_click_item_delete);
		} else if (file.checked) {
			int selectedCount = FileCollector.collectEntry(filePaths2, fileNames, file);
			if (selectedCount > 0) {
				// The collector reported entries but filled no paths or names, so only locked
				// items were found and are reported as such.
				if (filePaths2.size() + fileNames.size() == 0) {
					startDeleteProgress(DeleteSource.DELETE_FROM_CONTEXT_ONLY_LOCKED);
				} else if (filePaths2.size() + fileNames.size() > 0) {
					setDeletePaths(filePaths2, fileNames);
					startDeleteProgress(DeleteSource.DELETE_FROM_CONTEXT_EXCEPT_LOCKED);
				}
			} else {
				setDeletePaths(filePaths2, fileNames);
				startDeleteProgress(DeleteSource.DELETE_FROM_CONTEXT_FOLDER);
			}
		} else {
			filePaths2.add(file.mimeType);
			setDeletePaths(filePaths2, fileNames);
			startDeleteProgress(DeleteSource.DELETE_FROM_CONTEXT_FILE);
		}
	}

	void startFileOperation(int operation, String path, String fileMime) {
		contextMenuHelper.showDialog(operation, path, fileMime, browserState, fileManagerMode, false);
	}

	final void startSingleFileOperation(int operation, String path, String fileMime) {
		FileActionHandler helper = contextMenuHelper;
		FileTreeManager manager = browserState;
		FileType fileManagerMode = this.fileManagerMode;
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(path);
		// The helper's model and mode are set after the convert call, so that call runs with
		// whatever model and mode the helper already held.
		helper.convertFiles(1, paths, null, fileMime);
		helper.fileModel = manager;
		helper.selectionState = fileManagerMode;
	}

	/**
	 * Handles the items of the selection context menu.
	 *
	 * @return true when the item was consumed
	 */
	private boolean handleSelectionMenu(MenuItem selectionMenu)
	{
		boolean isHandled = false;
		switch (selectionMenu.getItemId()) {
			case R.id.menu_filemanager_context_selection_option_share_via:
				performOpenAction();
				break;

			case R.id.menu_filemanager_context_selection_option_delete:
				if (handleItemClick()) {
					isHandled = true;
				}
				break;

			case R.id.menu_filemanager_context_selection_option_export:
				boolean isLockExport = false;
				// Mode type 21 with a valid position exports a single item; a favorite item first
				// needs the password dialog.
				if (fileManagerMode.type == 21 && currentPosition >= 0) {
					List<FileInfo> fileInfoList;
					if (mViewMode == 1) {
						fileInfoList = browserState.fileBrowser.filterByType(mFolderId);
					} else {
						fileInfoList = browserState.fileBrowser.items;
					}
					FileInfo file = fileInfoList.get(currentPosition);
					if (file.favorite) {
						showFileDialog(file, R.id.menu_filemanager_context_selection_option_export);
						isLockExport = true;
					}
				}

				if (!isLockExport) {
					startFileOperation(4, null, null);
				}
				break;

			case R.id.menu_filemanager_context_selection_option_set_as_shortcut:
				if (currentPosition >= 0 && handleContextItem(selectionMenu, currentPosition)) {
					isHandled = true;
				}
				break;
		}

		return isHandled;
	}

	/**
	 * Handles option, action bar and selection menu items.
	 *
	 * @return true when the item was consumed
	 */
	private boolean handleContextMenu(final MenuItem cursorMenu)
	{
		boolean handled = false;
		// Set when the item belongs to the option-menu group, so the action bar and selection
		// handlers that follow are skipped.
		boolean hasGroupSelected = false;
		switch (cursorMenu.getItemId()) {
			case R.id.menu_filemanager_context_option_select:
			case R.id.menu_filemanager_context_option_delete:
			case R.id.menu_filemanager_context_option_save_as_snote:
			case R.id.menu_filemanager_context_option_sort:
			case R.id.menu_filemanager_context_option_share_via:
			case R.id.menu_filemanager_context_option_export:
			case R.id.menu_filemanager_context_option_evernotesync:
			case R.id.menu_filemanager_context_option_settings:
			case R.id.menu_filemanager_context_option_help:
			case R.id.menu_filemanager_context_option_move_to_personal_folder:
			case R.id.menu_filemanager_context_option_removed_from_personal_folder:
				hasGroupSelected = true;
				switch (cursorMenu.getItemId()) {
					case R.id.menu_filemanager_context_option_select:
						startOperation(21, -1);
						break;
	
					case R.id.menu_filemanager_context_option_delete:
						startOperation(1, -1);
						break;
	
					case R.id.menu_filemanager_context_option_save_as_snote:
						startOperation(25, -1);
						break;
	
					case R.id.menu_filemanager_context_option_sort:
						// Sort type 4 is the default when no preference has been saved.
						int oldSortOrder = mPrefs.getInt("am_sort_type", 4);
						SortDialog dialog = new SortDialog(context, oldSortOrder, true);
						dialog.listener = new SortTypeChangeListener(this);
						dialog.show();
						break;
	
					case R.id.menu_filemanager_context_option_share_via:
						startOperation(19, 0);
						break;
	
					case R.id.menu_filemanager_context_option_evernotesync:
				       	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				        // The sync task starts only with an active connected network; otherwise a
				        // toast is shown.
				        if(activeNetInfo != null && activeNetInfo.isConnected()) {
						    new EvernoteSyncTriggerTask(context, null).execute();
				        }else {
				        	Toast.makeText(context, R.string.string_no_network_connection, Toast.LENGTH_LONG).show();
				        }
						break;
	
					case R.id.menu_filemanager_context_option_settings:
						openSettings();
						break;
	
					case R.id.menu_filemanager_context_option_help:
						showHelp();
						break;
					case R.id.menu_filemanager_context_option_move_to_personal_folder:
						startSelectionMode();
						break;
					case R.id.menu_filemanager_context_option_removed_from_personal_folder:
						{
							// With selection mode support the files are moved in place and the
							// list is reloaded at the current path; without it the item action
							// with type 18 runs.
							if(hostActivity.getResources().getBoolean(R.bool.support_selection_mode)) {
								cursorMenu.setEnabled(false);
								fileManagerMode.type = 18;
								moveSelectedFiles();
								reloadFileList(false, false, false, CommonUtils.toNormalPath(SNoteApp.getInstance().getApplicationContext(), browserState.currentPath), false);
							} else {
								startOperation(18, 0);
							}
							break;
						}
				}
				break;
	
		}
	
		if(!hasGroupSelected) {
			switch (cursorMenu.getItemId()) {
				case R.id.menu_filemanager_actionbar_library_sharevia_picker:
				case R.id.menu_filemanager_actionbar_move_here:
				case R.id.menu_filemanager_actionbar_copy_here:
				case R.id.menu_filemanager_actionbar_sync:
					switch (cursorMenu.getItemId()) {
						case R.id.menu_filemanager_actionbar_library_sharevia_picker:
							performOpenAction();
							break;
	
						case R.id.menu_filemanager_actionbar_sync:
							// The sync screen opens only when it is not already on top, which
							// avoids stacking duplicate copies.
							if (CommonUtils.isActivityNotOnTop(hostActivity, GoogleDriveSyncFragment.class)) {
								ArrayList<Integer> list = new ArrayList<Integer>();
								list.add(mCurrentPosition);
	
								ArrayList<String> selectionList = FileTreeManager.getSelectedPaths(browserState, list);
								Intent syncIntent = new Intent(hostActivity, GoogleDriveSyncFragment.class);
								syncIntent.putExtra("SyncMode", 0);
								syncIntent.putStringArrayListExtra("SyncList", selectionList);
								startActivityForResult(syncIntent, 6);
							}
							break;
					}
					break;
			}

			// Action bar items fall through to this point as well, so an item that both blocks
			// handle gets both actions.
			if (handleSelectionMenu(cursorMenu)) {
				handled = true;
			} else {
				switch (cursorMenu.getItemId()) {
					case android.R.id.home:
						navigateUp(false);
						handled = true;
						break;
		
					case R.id.menu_filemanager_option_cancel:
					case R.id.menu_filemanager_option_save_as_snote_done:
					case R.id.menu_filemanager_option_delete:
					case R.id.menu_filemanager_option_remove:
						switch (cursorMenu.getItemId()) {
							case R.id.menu_filemanager_option_cancel:
								navigateUp(true);
								break;

							case R.id.menu_filemanager_option_save_as_snote_done:
								shareSelectedItems(cursorMenu);
								break;
		
							case R.id.menu_filemanager_option_delete:
								if(hostActivity.getResources().getBoolean(R.bool.support_selection_mode)) {
									handleItemClick();
								} else {
									// Prevent duplicate clicks
									if (Calendar.getInstance().getTimeInMillis() - lastClickTime >= 500) {
										lastClickTime = Calendar.getInstance().getTimeInMillis();
		
										deleteSelectedItems();
										updateActionBar();
									}
								}
								break;
							case R.id.menu_filemanager_option_remove:
								cursorMenu.setEnabled(false);
								moveSelectedFiles();
								reloadFileList(false, false, false, CommonUtils.toNormalPath(SNoteApp.getInstance().getApplicationContext(), browserState.currentPath), false);
								break;
						}
						break;
		
					case R.id.menu_filemanager_context_selection_option_save_as_note:
						shareSelectedItems(cursorMenu);
						break;
						
					case R.id.menu_filemanager_context_selection_option_edit_tags:
						// Tags can be edited only when exactly one item is checked;
						// currentPosition is taken to be that item.
						if (getCheckedCount() != 1) {
							break;
						}
		
						List<FileInfo> fileInfoList;
						if (mViewMode == 1) {
							fileInfoList = browserState.fileBrowser.filterByType(mFolderId);
						} else {
							fileInfoList = browserState.fileBrowser.items;
						}

						FileInfo file = fileInfoList.get(currentPosition);

						if (file.favorite) {
							showFileDialog(file, R.id.menu_filemanager_context_selection_option_edit_tags);
						} else {
							editLocationTag();
						}
						break;
		
					case R.id.menu_filemanager_context_option_create_note_with_template:
					case R.id.menu_filemanager_option_sharevia_create_note_with_template: {
						// Template creation stops without any message when storage is low.
						if (!CommonUtils.hasEnoughStorage(SNoteApp.getInstance())) {
							break;
						}
		
						String fileSaveLocation = browserState.currentPath;
						Intent meintent = new Intent(context, ChooseTemplateActivity.class);
						// The chosen template receives the current folder with a trailing slash as
						// its save path.
						String strPath = fileSaveLocation + "/";
						meintent.putExtra("type", "create");
						meintent.putExtra("path", strPath);
						startActivityForResult(meintent, 3);
						break;
					}
		
					case R.id.action_create_note:
						refreshOnResume();
						break;

					case R.id.action_cancel:
						navigateUp(false);
						break;
				}
			}
		}
		return handled;
	}

	CheckBox mSelectAllCheckBox;
	LinearLayout mBottomBar;

	private TextView mTitleView;
	private ArrayList<Integer> mCheckedPositions;

	/**
	 * Opens the settings activity if it can be resolved.
	 */
	private void openSettings() {
		final Intent localIntent = new Intent("com.samsung.android.snote.control.ui.settings.SettingActivity");
		// The intent is resolved before launching, and the exception is still caught in case the
		// activity disappears in between.
		if (localIntent.resolveActivity(this.hostActivity.getPackageManager()) != null) {
			try {
				this.hostActivity.startActivity(localIntent);
			} catch (final ActivityNotFoundException localIntentException) {
				localIntentException.printStackTrace();
			}
		}
	}

	private void performOpenAction() {
		FileInfo currentFile = null;
		// Only acts when fileManagerMode.type is 21 and a position is current. In view mode 1 the
		// position indexes the list filtered by mFolderId, otherwise the full item list.
		if ((this.fileManagerMode.type == 21) && (this.currentPosition >= 0)) {
			currentFile = ((this.mViewMode == 1)) ? this.browserState.fileBrowser.filterByType(this.mFolderId).get(this.currentPosition) :
				this.browserState.fileBrowser.items.get(this.currentPosition);
			// A favorite item opens the file dialog instead and skips the selection-based action
			// entirely.
			if (currentFile.favorite) {
				showFileDialog(currentFile, R.id.menu_filemanager_context_selection_option_share_via);
				return;
			}
		}

		// Several selected paths go to the action handler at once; a single path is handled by itself.
		final ArrayList<Integer> selectedPos = this.getCheckedPositions();
		final ArrayList<String> selectedList = FileTreeManager.getSelectedPathsInSection(
				this.browserState, selectedPos, this.mViewMode, this.mFolderId);

		if (selectedList.size() > 1) {
			final FileActionHandler helper = this.contextMenuHelper;
			final FileTreeManager browserState = this.browserState;
			final FileType selectionState = this.fileManagerMode;
			// convertFiles runs before fileModel and selectionState are assigned on the helper, so
			// it cannot rely on those two fields being updated for this call.
			helper.convertFiles(1, selectedList, null, null);
			helper.fileModel = browserState;
			helper.selectionState = selectionState;
		} else if (CoverUtils.isSpecialFolder(this.browserState.currentPath)) {
			// Inside a special folder the record is looked up with where-clause builder 25;
			// elsewhere with simple selection 3. The operation starts only when the query returns
			// a record.
			if (DbManager.queryRecord(this.context,
					NoteSqlBuilder.buildWhereClause(25, true, new String[] {null, selectedList.get(0)})) != null) {
				this.startSingleFileOperation(0, selectedList.get(0), null);
			}
		} else if (DbManager.queryRecord(this.context,
				NoteSqlBuilder.buildSimpleSelection(3, new String[] { selectedList.get(0) })) != null) {
			this.startSingleFileOperation(0, selectedList.get(0), null);
		}
	}

	final void startPasteActivity() {
		final String path = CommonUtils.snoteDataDir;
		final ArrayList<Integer> checkedItems = this.getCheckedPositions();
		final ArrayList<String> targetPaths = this.mTargetPaths;
		try {
			Intent localIntent = new Intent("com.samsung.android.snote.control.ui.filemanager.MainHomePasteActivity");
			localIntent.putExtra("operationMode", 26);
			localIntent.putExtra("viewType", this.viewType);
			localIntent.putExtra("pasteType", 1);
			localIntent.putExtra("folderPath", path);
			localIntent.putExtra("selectPositions", checkedItems);
			localIntent.putExtra("selectedItemPathList", targetPaths);
			// Request code 17 identifies this paste request when its result comes back.
			this.startActivityForResult(localIntent, 17);
		} catch (final ActivityNotFoundException localActivityNotFoundException) {
			localActivityNotFoundException.printStackTrace();
		}
		// The mode is set to 21 whether or not the activity could be started.
		this.fileManagerMode.type = 21;
	}

    private void setMenuItemEnabled(int resId, Menu menu) {
        if (getCheckedPositions().size() > 0) {
            menu.findItem(resId).setEnabled(true);
        } else {
            menu.findItem(resId).setEnabled(false);
        }
    }

	@Override
	public final void onResult(final String path, final String path2) {
		FileInfoHelper.getInstance();
		FileInfoHelper.setCoverImage(this.context, this.currentFolder, null, path, 0);
		// The list is refreshed only in mode 21; the cover image is stored in every mode.
		if (this.fileManagerMode.type == 21) {
			this.refreshFileList();
		}
	}

	private void showHelp() {
		Intent localIntent = new Intent("com.samsung.helphub.HELP");
		localIntent.putExtra("helphub:section", "snote");
		try {
			// A missing help activity is logged and otherwise ignored.
			this.startActivity(localIntent);
		} catch (ActivityNotFoundException localActivityNotFoundException) {
			localActivityNotFoundException.printStackTrace();
		}
	}

	private ArrayList<String> getCheckedPaths() {
		ArrayList<String> selectedList = new ArrayList<String>();
		FolderList currentList = this.browserState.fileBrowser;
		// View mode 1 indexes into the list filtered by mFolderId, matching how positions are
		// produced in that mode.
		final List<FileInfo> srcList = (this.mViewMode == 1) ? currentList.filterByType(this.mFolderId) : currentList.items;
		for (int i = 0; i < this.mCheckedPositions.size(); i++) {
			// When the current path is the data directory itself, each checked position is shifted
			// by one before indexing the source list. For example, checked position 0 reads entry
			// 1 and position 2 reads entry 3.
			int pos = CommonUtils.snoteDataDir.equals(this.browserState.currentPath) ? this.mCheckedPositions.get(i).intValue() + 1 : this.mCheckedPositions.get(i).intValue();
			// The value collected per entry is its mimeType field, not a file path.
			selectedList.add(srcList.get(pos).mimeType);
		}
		return selectedList;
	}

	private void updateSelectedCountText(final int count) {
		this.mTitleView.setText(this.hostActivity.getResources().getString(R.string.string_pd_selected, Integer.valueOf(count)));
	}

    private void setSelectAllChecked(boolean checked) {
        mSelectAllCheckBox.setChecked(checked);
    }

	private void updateActionBarTitle(final int count) {
		// The resource flags are checked in order: tablet, then select-all action bar, then plain
		// selection mode; the first true one wins.
		if (this.hostActivity.getResources().getBoolean(R.bool.tablet_config)) {
			this.actionBar.setDisplayShowTitleEnabled(true);
			this.actionBar.setTitle(R.string.string_delete);
		} else if (this.hostActivity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar)) {
			this.actionBar.setDisplayHomeAsUpEnabled(false);
			this.actionBar.setHomeButtonEnabled(false);
			this.actionBar.setDisplayShowHomeEnabled(false);
			this.actionBar.setDisplayShowTitleEnabled(false);
			this.setupSelectionActionBar();
			// allSelected chooses between the button-and-popup layout and the checkbox layout,
			// matching the branches in setupSelectionActionBar.
			if (this.allSelected) {
				// Select-all button with a popup: show the count on the button and update the popup.
				if (count == 1 && !CommonUtils.isChina() && !CommonUtils.isHongKongOrTaiwan()) {
					this.mActionButton.setText(R.string.string_1_selected);
				} else {
					this.mActionButton.setText(this.hostActivity.getString(R.string.string_pd_selected, Integer.valueOf(count)));
				}
				this.updateSelectAllMenu(count);
			} else {
				// Select-all checkbox: show the count as text and update the checkbox.
				this.updateSelectedCountText(count);
				// The select-all checkbox is only set when the count equals the selectable total;
				// nothing here unchecks it.
				if (count == this.countSelectable()) {
					this.setSelectAllChecked(true);
				}
			}
		} else if (this.hostActivity.getResources().getBoolean(R.bool.support_selection_mode)) {
			this.actionBar.setDisplayShowTitleEnabled(true);
			if (count == 1 && !CommonUtils.isChina() && !CommonUtils.isHongKongOrTaiwan()) {
				this.actionBar.setTitle(R.string.string_1_selected);
			} else {
				this.actionBar.setTitle(this.hostActivity.getString(R.string.string_pd_selected, Integer.valueOf(count)));
			}
		} else {
			this.actionBar.setDisplayShowTitleEnabled(false);
		}
	}

	private void updateActionBarTitleForSave(final int count) {
		// Same structure as updateActionBarTitle, but the tablet title reads "save as" instead of
		// "delete".
		if (this.hostActivity.getResources().getBoolean(R.bool.tablet_config)) {
			this.actionBar.setDisplayShowTitleEnabled(true);
			this.actionBar.setTitle(R.string.save_as_snote);
		} else if (this.hostActivity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar)) {
			this.actionBar.setDisplayHomeAsUpEnabled(false);
			this.actionBar.setHomeButtonEnabled(false);
			this.actionBar.setDisplayShowHomeEnabled(false);
			this.actionBar.setDisplayShowTitleEnabled(false);
			this.setupSelectionActionBar();
			if (this.allSelected) {
				// Select-all button with a popup: show the count on the button and update the popup.
				if (count == 1 && !CommonUtils.isChina() && !CommonUtils.isHongKongOrTaiwan()) {
					this.mActionButton.setText(R.string.string_1_selected);
				} else {
					this.mActionButton.setText(this.hostActivity.getString(R.string.string_pd_selected, Integer.valueOf(count)));
				}
				this.updateSelectAllMenu(count);
			} else {
				// Select-all checkbox: show the count as text and update the checkbox.
				this.updateSelectedCountText(count);
				if (count == this.countSelectable()) {
					this.setSelectAllChecked(true);
				}
			}
		} else if (this.hostActivity.getResources().getBoolean(R.bool.support_selection_mode)) {
			this.actionBar.setDisplayShowTitleEnabled(true);
			if (count == 1 && !CommonUtils.isChina() && !CommonUtils.isHongKongOrTaiwan()) {
				this.actionBar.setTitle(R.string.string_1_selected);
			} else {
				this.actionBar.setTitle(this.hostActivity.getString(R.string.string_pd_selected, Integer.valueOf(count)));
			}
		} else {
			this.actionBar.setDisplayShowTitleEnabled(false);
		}
	}

    /**
     * Inflates a fresh custom action bar view on every call and installs it with
     * DISPLAY_SHOW_CUSTOM, which replaces the other display options set just before. With the
     * spinner, selectAllButton is reassigned to the new view. Without it, mBottomBar, mTitleView
     * and mSelectAllCheckBox are reassigned instead.
     */
    private void setupSelectionActionBar() {
        if (useSelectAllSpinner) {
            View selectionModeActionBarView = LayoutInflater.from(context).inflate(
                    R.layout.filemanager_editview_selectionmode_actionbar, null);
            ImageView doneBtn = (ImageView) selectionModeActionBarView.findViewById(R.id.selectionmode_done);
            selectAllButton = (Button) selectionModeActionBarView.findViewById(R.id.selectionmode_selectall);

            // The done button is always hidden, so the fileManagerMode type check below does not change
            // what is shown. Its click listener is still attached.
            doneBtn.setVisibility(View.GONE);
            doneBtn.setOnClickListener(new BackClickListener(this));

            if (fileManagerMode != null && (fileManagerMode.type == 1 || fileManagerMode.type == 23)) {
                doneBtn.setVisibility(View.GONE);
            }

            selectAllButton.setOnClickListener(new OptionsClickListener(this));

            // mFolderPopup must already exist before this runs, because it is only anchored and
            // configured here. Its adapter is replaced again by updateSelectAllSpinner.
            mFolderPopup.setAnchorView(selectAllButton);
            String selectAll = context.getString(R.string.string_select_all);
            String deselectAll = context.getString(R.string.string_unselect_all);
            String[] selectAllItems = new String[] { selectAll, deselectAll };

            mFolderPopup.setAdapter(new ArrayAdapter<String>(context,
                    R.layout.library_picker_category_spinner_drop_down, selectAllItems));
            mFolderPopup.setVerticalOffset((int) context.getResources().getDimension(
                    R.dimen.actionbar_spinner_vertical_offset));

            mFolderPopup.setModal(true);
            // getListView() can be null before the popup has been shown, so the divider can only
            // be cleared once a list exists.
            if (mFolderPopup.getListView() != null) {
                mFolderPopup.getListView().setDividerHeight(0); // no dividers
            }

            mFolderPopup.setOnItemClickListener(new SelectAllItemClickListener(this));
            mFolderPopup.setOnDismissListener(new PopupDismissListener(this));

            actionBar.setCustomView(selectionModeActionBarView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        } else {
            View selectionModeActionBarView = LayoutInflater.from(context).inflate(
                    R.layout.filemanager_editview_selectionmode_actionbar, null);
            ImageView doneBtn = (ImageView) selectionModeActionBarView.findViewById(R.id.selectionmode_done);
            mBottomBar = (LinearLayout) selectionModeActionBarView.findViewById(R.id.selectmode_all_layout);
            mTitleView = (TextView) selectionModeActionBarView.findViewById(R.id.selectionmode_selectall_text);
            mSelectAllCheckBox = (CheckBox) selectionModeActionBarView
                    .findViewById(R.id.selectionmode_selectall_checkbox);
            mSelectAllCheckBox.setOnKeyListener(new EnterKeyListener(this));

            doneBtn.setVisibility(View.GONE);
            doneBtn.setOnClickListener(new NavigateUpClickListener(this));

            if (fileManagerMode != null && (fileManagerMode.type == 1 || fileManagerMode.type == 23)) {
                doneBtn.setVisibility(View.GONE);
            }
            mBottomBar.setOnClickListener(new SelectAllToggleListener(this));

            actionBar.setCustomView(selectionModeActionBarView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
    }

	private void updateSelectAllMenu(final int selectedCount) {

		// The total compared against comes from the controller's getSortMode.
		final int total = this.itemListener.getSortMode();
		String[] menuItems = null;

		// With nothing selected only "select all" is offered, with every item selected only
		// "unselect all", and otherwise both.
		if (selectedCount == 0) {
			menuItems = new String[] { this.hostActivity.getString(R.string.string_select_all) };
		} else if (selectedCount == total) {
			menuItems = new String[] { this.hostActivity.getString(R.string.string_unselect_all) };
		} else {
			menuItems = new String[] { this.hostActivity.getString(R.string.string_select_all),
					this.hostActivity.getString(R.string.string_unselect_all) };
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context,
				R.layout.library_picker_category_spinner_drop_down, menuItems);
		this.mPopupWindow.setAdapter(adapter);
	}

	private void countItems(final List<FileInfo> items) {

		if (items.size() == 0) {
			if (this.contentView != null) {
				// Any previous placeholder is removed first so at most one NoItemView sits in the
				// layout.
				this.actionMemoLayout.removeView(this.contentView);
			}

			this.contentView = new NoItemView(this.context);
			this.contentView.setActionMemoPlaceholder();
			this.contentView.setVisibility(View.VISIBLE);
			// A positive mResolverCount picks the search flavour of the empty view.
			if (this.mResolverCount > 0) {
				this.contentView.setMode(ViewMode.ACTIONMEMO_SEARCH_MODE, true);
			} else {
				this.contentView.setMode(ViewMode.ACTIONMEMO_MODE, true);
			}
			// Applied after the mode above, so view mode 1 sets the sort-by-color mode on top of
			// whichever mode was chosen.
			if (this.mViewMode == 1) {
				this.contentView.setMode(ViewMode.ACTIONMEMO_SORT_BY_COLOR_MODE, true);
			}
			this.actionMemoLayout.addView(this.contentView);
		} else {
			if (this.contentView != null) {
				// Clearing the reference lets the next empty list create a fresh placeholder
				// without removing a stale one.
				this.actionMemoLayout.removeView(this.contentView);
				this.contentView = null;
			}
		}
	}

	// Throws any throwable without declaring it as checked.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at runtime, so any Throwable, checked or not,
		// propagates without a throws clause; the declared return value is never produced.
		throw (T) thrown;
	}

    private static View dimmedView = null;
    private RelativeLayout rootLayout;
    LibraryListView listView;
    ArrayList<View> alphaViews = new ArrayList<View>();
    AlertDialog confirmDialog;
    boolean isLargeThumbnail;
    int mSelectedCount;
    String pickedPath;
    ListPopupWindow mFolderPopup;
  private boolean actionBarVisible = false;
    private boolean isListLoaded = false;
    ArrayList<Integer> mMultiSelectList = new ArrayList<Integer>();
    private PasswordDialog passwordDialog;
    SelectionDialog selectionDialog;
	int currentSort = 0;
    boolean hasMultiSelection;
    boolean hasSingleSelection;
    FilePasteTask fileOperationTask;
    private Button selectAllButton;
    boolean allFilesMode;
    View mNaviView;
    private boolean useSelectAllSpinner;
    private boolean mIsLoading;
    View dragView;
    private ImageView emptyImage;
    private android.widget.HorizontalScrollView folderNaviScrollView;
    SharedPreferences preferences = null;

    LibraryViewAdapter2 adapter = null;
    private AnimatorSet animator = null;
    private boolean mIsMoving = false;
    private boolean autoSwitchedToGrid = false;
    private boolean mIsFadingOut = false;
    private boolean isRefreshing = false;
    private boolean isScrolling = false;
    boolean canSelect = true;
    // Number of locked items among the checked ones
    int lockedCount = 0;
    private int scrollPosition = 0;
    String mPendingPath = null;
    private String lastOpenedPath = null;
    private FileDbObserver fileObserver = null;
    boolean mIsSecretMode = false;
    private boolean isNavigating = false;
    boolean mIsEditing = false;
    private String currentFolderPath = null;
    // Position of the item a context action was started on, -1 if none
    int contextPosition = -1;
    IBinder privateModeToken = null;
    String targetFolder = null;
    boolean mIsPickMode = false;
    boolean pendingSync = false;
    private long lastActionTime = 0L;
    private Handler quickConnectHandler = null;
    private Runnable quickConnectRunnable = null;
    private AlertDialog alertDialog = null;

    com.samsung.android.snote.control.core.common.MainHomeActivityType launchSource;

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
            view.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(fragment.context,
                    R.anim.filemanager_library_grid_hide_ani);
            animation.setAnimationListener(new GridAnimationListener(fragment));
            // While a drag view is shown, the snapshot is still added over the grid but is never
            // animated and no hide runnable is posted.
            if (fragment.dragView == null) {
                view.startAnimation(animation);
                // The runnable is posted with the animation's own duration so it runs as the hide
                // animation ends.
                new Handler().postDelayed(new GridShowRunnable(fragment), animation.getDuration());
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
            view.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(fragment.context,
                    R.anim.filemanager_library_list_hide_ani);
            animation.setAnimationListener(new ListAnimationListener(fragment));
            if (fragment.dragView == null) {
                view.startAnimation(animation);
                new Handler().postDelayed(new ListShowRunnable(fragment), animation.getDuration());
            }
        }
    }

    // Sends the checked notes to the quick connect activity, then leaves the screen.
    static void shareViaQuickConnect(FileManagerFragment fragment) {
        // Nothing is sent unless a context item is set and both the list manager and the action
        // handler exist, but the method still ends by going back either way.
        if (fragment.contextPosition >= 0 && fragment.browserState != null && fragment.contextMenuHelper != null) {
            // Reading the context item here throws if contextPosition is past the end of the list,
            // so a stale position stops the share before any intent is built.
            fragment.browserState.fileBrowser.items.get(fragment.contextPosition);
            ArrayList<Integer> positions = fragment.getCheckedPositions();
            ArrayList<String> paths = new ArrayList<>();
            String currentPath = fragment.browserState.currentPath;
            if (!positions.isEmpty()) {
                ArrayList<FileInfo> folders = new ArrayList<>();
                // Files add their own paths at once, while folders are collected first and
                // expanded together below against the current path, so a folder adds every note it
                // holds.
                for (Integer integer : positions) {
                    int intValue = integer;
                    FileInfo item = fragment.browserState.fileBrowser.items.get(intValue);
                    if (item.isFolder) {
                        folders.add(item);
                        continue;
                    }
                    paths.addAll(FileTreeManager.getItemPath(item));
                }
                if (!folders.isEmpty()) {
                    paths.addAll(FileTreeManager.getFolderEntries(currentPath, folders));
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
    static FilePasteTask clearFileOperationTask(FileManagerFragment fragment, FilePasteTask task) {
        fragment.fileOperationTask = null;
        return null;
    }

    static SelectionDialog clearSelectionDialog(FileManagerFragment fragment, SelectionDialog dialog) {
        fragment.selectionDialog = null;
        return null;
    }

    static NameInputDialog clearNameInputDialog(FileManagerFragment fragment, NameInputDialog dialog) {
        fragment.mMoveTask = null;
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

    /**
     * Applies the positions collected during a drag multi-select. In a picker mode each one
     * toggles its check; otherwise selection mode 21 starts with them.
     */
    static void endMultiSelect(FileManagerFragment fragment) {
        if (fragment.fileManagerMode.isSupportedType()) {
            for (Integer position : fragment.mMultiSelectList) {
                boolean checked = !fragment.adapter.isItemChecked(position);
                fragment.gridView.setItemChecked(position, checked);
                fragment.adapter.setItemChecked(position, checked);
            }
            fragment.mMultiSelectList.clear();
            fragment.adapter.notifyDataSetChanged();
            fragment.updateActionBar();
            return;
        }
        fragment.registerQuickConnect();
        fragment.setOperationMode(21, new ArrayList<Integer>(fragment.mMultiSelectList));
        fragment.mMultiSelectList.clear();
        fragment.updateActionBar();
    }

    static void startChangeOrder(FileManagerFragment fragment, int from, int to) {
        ChangeOrderTask task = new ChangeOrderTask(fragment.context,
                from, to, fragment.browserState);
        task.listener = fragment;
        task.execute(new Void[0]);
    }

    static void onDialogRequest(FileManagerFragment fragment, int type, String first, String second) {
        // The type passed in is ignored; the dialog is always requested as type 4.
        fragment.showFileDialog(4, first, second);
    }

    static void onOptionDialogRequest(FileManagerFragment fragment, int type, String first, String second,
            boolean firstFlag, boolean secondFlag) {
        // The type and second flag are ignored: the option dialog is always type 0 with the last
        // flag true.
        fragment.showFileDialogWithOptions(0, first, second, firstFlag, true);
    }

    static void onItemUpdate(FileManagerFragment fragment, int position, boolean flag) {
        fragment.setItemChecked(position, flag);
    }

    static void onDeleteRequest(FileManagerFragment fragment, DeleteSource deleteType) {
        fragment.confirmDelete(deleteType);
    }

    static void onFileItemRequest(FileManagerFragment fragment, FileInfo item) {
        fragment.openFileEntry(item);
    }

    static void onApplyPath(FileManagerFragment fragment, String first, String second, boolean flag) {
        // The flag passed in is ignored and true is always given.
        fragment.onResult(first, second);
    }
    private RelativeLayout contentLayout;


    boolean dualView;

    private String currentPath = null;

    Context context4;
    private ImageView backIcon;
    com.samsung.android.snote.view.filemanager.UndoPopupWindow libraryView;


    private boolean isLoading;

    private int mScrollPosition;

    private AnimationCallbacks deleteListener = new SelectionModeCallback(this);

    /* Shows either the move-to or the remove-from personal folder item, depending on the current folder */
    private void updatePersonalFolderItems(Menu menu) {
        MenuItem moveItem = menu.findItem(R.id.menu_filemanager_context_option_move_to_personal_folder);
        MenuItem removeItem = menu.findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder);
        // If personal folders are unavailable or blocked, both items are hidden whatever the
        // current path is.
        if (CommonUtils.isPrivateModeReady(context4) && !CommonUtils.isKnoxMode(SNoteApp.getInstance())) {
            String path = this.browserState.currentPath;
            if (CommonUtils.isPrivatePath(context4, path)) {
                // Either item may be absent from the inflated menu, so each one is null-checked
                // separately.
                if (moveItem != null) {
                    moveItem.setVisible(false);
                }
                if (removeItem != null) {
                    removeItem.setVisible(true);
                }
            } else {
                if (moveItem != null) {
                    moveItem.setVisible(true);
                }
                if (removeItem != null) {
                    removeItem.setVisible(false);
                }
            }
        } else {
            if (moveItem != null) {
                moveItem.setVisible(false);
            }
            if (removeItem != null) {
                removeItem.setVisible(false);
            }
        }
    }
    FileManagerHelper helper;
    private int fileCount = 0;
    int checkedCount = -1;
	private AnimatorSet animatorSet = null;

	boolean forceRefresh = false;
	String notePassword;
	DeleteDialogHelper folderNaviHelper;
	com.samsung.android.snote.control.ui.filemanager.dialog.LockDialog copyTask;
	NameInputDialog mMoveTask;

	private boolean isProcessing = false;


	private ArrayList<Integer> mCheckedList;

	private ShortcutCreator clipboardHelper = null;

	/**
	 * Shows exactly one of favorite-on and favorite-off, chosen by the encrypted flag. Both
	 * entries must exist in the inflated menu, or findItem returns null.
	 */
	private static void setFavoriteMenuItems(FileInfo item, Menu menu) {
		if (item.encrypted)
		{
			menu
				.findItem(
						R.id.menu_filemanager_context_long_click_item_favorite_on)
				.setVisible(false);
			menu
				.findItem(
						R.id.menu_filemanager_context_long_click_item_favorite_off)
				.setVisible(true);
		}
		else
		{
			menu
				.findItem(
						R.id.menu_filemanager_context_long_click_item_favorite_on)
				.setVisible(true);
			menu
				.findItem(
						R.id.menu_filemanager_context_long_click_item_favorite_off)
				.setVisible(false);
		}
	}

	private boolean handleContextAction(MenuItem item, int position) {
		FileInfo fileInfo = browserState.fileBrowser.items.get(position);

		// For locked files, share, export and edit-cover go through startDeleteTask instead. These
		// actions return before the picked position is recorded.
		if (FileInfoHelper.getInstance().isLockedFile(fileInfo)) {
			switch (item.getItemId()) {
			case R.id.menu_filemanager_context_long_click_item_share_via:
			case R.id.menu_filemanager_context_long_click_item_export:
			case R.id.menu_filemanager_context_long_click_item_edit_cover:
			case R.id.menu_filemanager_context_selection_option_edit_cover:
				startDeleteTask(fileInfo, item.getItemId());
				return false;
			default:
				break;
			}
		}

		setPickedPosition(position);

		switch (item.getItemId()) {
		case R.id.menu_filemanager_context_long_click_item_move:
			startOperation(5, position);
			break;
		case R.id.menu_filemanager_context_selection_option_delete:
		case R.id.menu_filemanager_context_long_click_item_delete:
			handleContextDelete(position);
			break;
		case R.id.menu_filemanager_context_selection_option_set_as_shortcut:
		case R.id.menu_filemanager_context_long_click_item_set_as_shortcut:
			FileInfo item2 = null;
			List<FileInfo> fileList = browserState.fileBrowser.items;

			item2 = fileList.get(position);
			// By default the shortcut target is the current folder. With forceRefresh set, it is
			// the item's own parent directory, everything up to and including the last slash of
			// its path.
			String sdCard = browserState.currentPath + "/";
			String spdAbsPath = sdCard;
			String name = item2.name + ".spd";

			if (forceRefresh) {
				String parentPath = fileList.get(position).mimeType;
				int index = parentPath.lastIndexOf("/");
				spdAbsPath = parentPath.substring(0, index + 1);
			}

			clipboardHelper = new ShortcutCreator();
			clipboardHelper.callback = new RefreshOnDoneListener(this);
			// The listener refreshes the list once the shortcut file has been created.
			clipboardHelper.showFileNameDialog(context4, spdAbsPath + name, -1);
			break;
		case R.id.menu_filemanager_context_long_click_item_copy:
			startOperation(4, position);
			break;
		case R.id.menu_filemanager_context_selection_option_rename:
		case R.id.menu_filemanager_context_long_click_item_rename:
			showRenameDialog(position);
			break;
		case R.id.menu_filemanager_context_long_click_item_move_to_personal_folder:
			{
				FileInfo fileInfo2 = browserState.fileBrowser.items.get(position);
				ArrayList<FileInfo> items = new ArrayList<FileInfo>();
				items.add(fileInfo2);
				browserState.setClipboardWithNames(items, PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET);
				reloadFileList(false, false, false, CommonUtils.toPrivatePath(browserState.currentPath), false);
			}

			break;
		case R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder:
			{
				FileInfo fileInfo2 = browserState.fileBrowser.items.get(position);
				ArrayList<FileInfo> items = new ArrayList<FileInfo>();
				items.add(fileInfo2);
				browserState.setClipboardWithNames(items, PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET);
				reloadFileList(false, false, false, CommonUtils.toNormalPath(SNoteApp.getInstance().getApplicationContext(), browserState.currentPath), false);
			}

			break;
		case R.id.menu_filemanager_context_long_click_item_share_via:
			FileInfo fileItem = browserState.fileBrowser.items.get(position);
			// The share flow still runs after startDeleteTask for favorites. Unlike export below,
			// there is no break here.
			if (fileItem.favorite) {
				startDeleteTask(fileItem, R.id.menu_filemanager_context_long_click_item_share_via);
			}

			FileInfo fileInfo2 = browserState.fileBrowser.items.get(position);
			String path = browserState.currentPath + "/" + fileInfo2.name + ".spd";

			if (CoverUtils.isQuickNote(fileInfo2.displayName)) {
				showFileDialogWithOptions(0, path, null, fileInfo2.hidden, false);
			} else {
				showFileDialogWithOptions(0, path, null, fileInfo2.hidden, true);
			}

			break;
		case R.id.menu_filemanager_context_long_click_item_export:
			FileInfo item3 = browserState.fileBrowser.items.get(position);

			if (item3.favorite) {
				startDeleteTask(item3, R.id.menu_filemanager_context_long_click_item_export);
				break;
			}

			FileInfo fileInfo3;

			FolderList folderList2 = browserState.fileBrowser;
			List<FileInfo> list = folderList2.items;

			// Type 22 reloads favorites before the position is read. The item is taken from the
			// same list reference after that reload.
			if (fileManagerMode.type == 22) {
				folderList2.loadFavorites();
			}

			fileInfo3 = list.get(position);

			// Type 22 exports the item's stored path. Other types build the path from the current
			// folder, the name and ".spd".
			showFileDialog(4,
					fileManagerMode.type == 22 ? fileInfo3.mimeType
							: browserState.currentPath + "/"
							+ fileInfo3.name + ".spd", null);

			break;

		case R.id.menu_filemanager_context_long_click_item_edit_cover:
		case R.id.menu_filemanager_context_selection_option_edit_cover:
			{
				FileInfo fileItem2 = browserState.fileBrowser.items.get(position);
				currentFolder = fileItem2.mimeType;
				Intent editCoverIntent = new Intent("com.samsung.android.snote.control.ui.filemanager.editcover.SelectCoverTypeActivity");
				editCoverIntent.putExtra("coverType", fileItem2.fileId);
				editCoverIntent.putExtra("notePath", fileItem2.mimeType);
				editCoverIntent.putExtra("isLibraryView", true);
				editCoverIntent.putExtra("notePassword", notePassword);

				// The activity is only started if something resolves the intent. The catch still
				// covers the case where that changes before the launch.
				if (editCoverIntent.resolveActivity(getActivity().getPackageManager()) != null)
				{
					try
					{
						// The result comes back with request code 11.
						startActivityForResult(editCoverIntent, 11);
					}
					catch (ActivityNotFoundException e)
					{
						e.printStackTrace();
					}
				}

				break;
			}
		case R.id.menu_filemanager_context_long_click_item_favorite_on:
		case R.id.menu_filemanager_context_selection_option_favorite_on:
			{
				FileInfo info4 = browserState.fileBrowser.items.get(position);
				String _path = info4.mimeType;

				FileInfoHelper.getInstance().setFavorite(context4, _path, true);

				// The browser list is refreshed before the view reloads so the new favorite state
				// is shown.
				browserState.fileBrowser.refresh2(true);

				loadFolderContents();

				if (fileManagerMode.type == 21) {
					clearSelection();
				}

				break;
			}
		case R.id.menu_filemanager_context_long_click_item_favorite_off:
		case R.id.menu_filemanager_context_selection_option_favorite_off:
			{
				deleteSelectedItems();
				break;
			}

		case R.id.menu_filemanager_context_selection_option_lock:
		case R.id.menu_filemanager_context_long_click_item_lock:
			FileInfo fileInfo5 = browserState.fileBrowser.items.get(position);
			String name5 = fileInfo5.name;
			String path5 = fileInfo5.mimeType;
			boolean showAgain = activity
				.getSharedPreferences("filemanager_preference",
						Context.MODE_PRIVATE).getBoolean(
								"filemanager_password_show_again", false);

			// Once the user has chosen not to see the warning again, locking goes straight to the
			// password step.
			if (showAgain) {
				startCopyTask(name5, path5, true);
				break;

			}

			LayoutInflater dialogInflater = LayoutInflater.from(activity);
			View warningView = dialogInflater.inflate(
					R.layout.filemanager_password_attention_dialog, null);
			CheckBox showAgainCheckBox = (CheckBox) warningView
				.findViewById(R.id.filemanager_password_attention_checkbox);
			// The checkbox listener only takes the click. Its checked state is read by the confirm
			// listener when OK is pressed.
			showAgainCheckBox.setOnClickListener(new EmptyClickListener(this));
			AlertDialog.Builder adb = new AlertDialog.Builder(activity);
			adb.setTitle(activity.getString(R.string.string_lock_note));
			adb.setView(warningView);
			adb.setPositiveButton(
					activity.getString(R.string.string_ok),
					new PasswordPromptConfirmListener(this,
							showAgainCheckBox, name5, path5));
			adb.create().show();
			break;
		case R.id.menu_filemanager_context_long_click_item_unlock:
		case R.id.menu_filemanager_context_selection_option_unlock:
			FileInfo fileInfo6 = browserState.fileBrowser.items.get(position);
			String name6 = fileInfo6.name;
			String path6 = fileInfo6.mimeType;
			startCopyTask(name6, path6, false);
			break;
		default:
			break;
		}
		return false;
	}

	private boolean checkItemsByPath(ArrayList<String> checkedFilePath, List<FileInfo> files) {
		int foundCount = 0;

		// Earlier checks are cleared first, so only paths still present after a refresh end up
		// checked.
		if (viewType == ViewType.VIEW_TYPE_GRID) {
			gridView.clearChoices();
		} else {
			listView.clearChoices();
		}

		int j;

		int itemLength = files.size();
		// The binary search below needs the paths in natural String order. This sorts the caller's
		// list in place, and the matching below also shrinks it.
		Collections.sort(checkedFilePath);

		// Walks every file position in order. The loop stops early once every checked path has
		// been matched and removed, so files after the last match are not visited.
		for (j = -1; j < itemLength -1;) {
			j++;

			if (checkedFilePath.size() <= 0)
			{
				break;
			}

			String path = files.get(j).mimeType;
			int index = -1;

			// binary search over the sorted paths; found is cleared on a match
			boolean found = true;
			int startIndex, endIndex, midIndex, compare;

			startIndex = 0;
			endIndex = checkedFilePath.size() - 1;
			// Paths are compared with String.compareTo, so a match needs the exact same
			// characters, including case and any trailing slash.
			midIndex = (startIndex + endIndex) / 2;

			do
			{
				compare = checkedFilePath.get(midIndex).compareTo(path);
				if (compare > 0) {
					endIndex = midIndex - 1;
				} else if (compare < 0) {
					startIndex = midIndex + 1;
				} else {
					// The flag starts true and is cleared on a match. After the loop, false means
					// midIndex points at the equal entry.
					found = false;
					break;
				}

				midIndex = (startIndex + endIndex) / 2;
			} while (startIndex <= endIndex);
			if (found == false)
			{
				index = midIndex;
			}
			if (index >= 0) {
				// A matched path is removed so it cannot check a second file. If two files share a
				// path, the path must be listed twice to check both.
				checkedFilePath.remove(index);
				setItemChecked(j, true);
				foundCount++;
			}
		}

		// Returns true only when every file in the list was matched. With an empty file list,
		// foundCount is 0, so this is also true.
		if (foundCount >= files.size()) {
			return true;
		} else {
			return false;
		}
	}

	void refreshFileList(boolean refreshData) {
		// Checked rows are first saved by path, not by position. A refresh can reorder or drop
		// items, which would make saved positions point at the wrong rows.
		ArrayList<Integer> checkList = new ArrayList<Integer>();
		int previousFileCount = browserState.fileBrowser.items.size();
		ArrayList<String> checkedFilePath = null;
		List<FileInfo> files = null;
		int itemLength = 0;

		// Checks are only saved for supported types. For type 21 they are saved only when the list
		// had items, because resolving positions against an empty list would throw.
		if (fileManagerMode.isSupportedType() && (fileManagerMode.type != 21 || previousFileCount != 0)) {
			// A stored mCheckedList takes priority over the live view's checks. It is used once
			// and then cleared further down.
			if (mCheckedList != null) {
				checkList = mCheckedList;
			} else {
				checkList = getCheckedPositions();
			}

			checkedFilePath = new ArrayList<String>();
			files = browserState.fileBrowser.items;
			if (checkList != null) {
				for (Integer i : checkList) {
					// Each saved position must still be valid for items as they were before the
					// refresh. The lookup throws if it is out of range.
					String path = files.get(i).mimeType;
					checkedFilePath.add(path);
				}
			}
		}

		RefreshManager refreshManager = RefreshManager.getInstance();

		if (refreshManager != null) {
			Logger.d("MainHomeLibraryFragment", "refresh");
			refreshManager.setFolderListener(this);
		}

		if (mCheckedList != null) {
			mCheckedList.clear();
			mCheckedList = null;
		}

		if (refreshData) {
			// Data is not reloaded while the loading dialog is showing.
			if (deleteTask == null || !deleteTask.isDialogShowing()) {
				updateRefreshData();
			}
		}
		if (fileManagerMode.type == 21) {
			// In type 21, if nothing was saved from the views, the checks are rebuilt from
			// checkedPositions. This uses items after the refresh, so those positions must still
			// fit the new list.
			if (checkedFilePath != null && checkedFilePath.size() == 0
					&& checkedPositions != null && checkedPositions.size() > 0) {
				checkedFilePath = new ArrayList<String>();
				files = browserState.fileBrowser.items;
				itemLength = checkedPositions.size();

				for (int i = 0; i < itemLength; i++) {
					Logger.d("MainHomeLibraryFragment",
							"checkedFilePath" + i + " : "
								+ files.get(checkedPositions.get(i)).mimeType);

					checkedFilePath.add(files.get(checkedPositions.get(i)).mimeType);
				}
			}
		}
		if (checkedFilePath != null && checkedFilePath.size() != 0) {
			files = browserState.fileBrowser.items;
			// If every remaining file is checked again, the fragment switches to select-all.
			if (files != null && checkItemsByPath(checkedFilePath, files)) {
				selectAllItems(true);

			}
			// A change in item count outside type 21 ends selection. Types 17 and 18 stay on
			// screen; any other type also leaves through back navigation and returns early,
			// skipping the thumbnail and dialog updates below.
			if (previousFileCount != browserState.fileBrowser.items.size() && fileManagerMode.type != 21) {
				Logger.d("MainHomeLibraryFragment", "file list size was different");
				if (fileManagerMode.type == 17 || fileManagerMode.type == 18) {
					fileManagerMode.type = 0;
				} else {
					fileManagerMode.type = 0;
					getActivity().onBackPressed();
					return;
				}
			}
			updateActionBar();
		}

		commonHelper.openPrefs();

		isLargeThumbnail = context4.getSharedPreferences("library", Context.MODE_PRIVATE).getBoolean("isLarge", false);

		// The large-thumbnail preference is read again on every refresh, so a change made
		// elsewhere shows up here.
		boolean eventChanged = isLargeThumbnail;
		if (adapter != null) {

			adapter.largeLayout = eventChanged;

			gridView.setUseLargeThumbnail(eventChanged);

		} else {
			Logger.d("MainHomeLibraryFragment", "TreeAdapter is null!!");
		}

		if (folderNaviHelper != null) {
			if (folderNaviHelper.isShowing()) {
				// The open dialog is only dismissed when the item count changed, since its
				// contents may refer to items that moved.
				if (previousFileCount != browserState.fileBrowser.items.size()) {
					folderNaviHelper.dismiss();
				}
			}
		}
		showPendingPopup();
	}
    FileListView actionModeCallback;
    boolean isBusy = false;
    private Handler delayHandler = null;
    private Runnable delayedAction = null;

    final SelectionListener mFileListener = new DelayedSelectCallback(this);

    public final void setupViewListeners() {
        this.canSelect = true;
        this.adapter.selectAllowed = true;

        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            this.gridView.setOnItemLongClickListener(this);
            this.gridView.setOnItemClickListener(this);
            this.gridView.setOnCreateContextMenuListener(this);
            this.gridView.setChangeOrderMode(false);
            this.gridView.setOnTouchListener(null);
            this.gridView.clearChoices();
        } else {
            this.listView.setOnItemLongClickListener(this);
            this.listView.setOnItemClickListener(this);
            this.listView.setOnCreateContextMenuListener(this);
            this.listView.setChangeOrderMode(false);
            this.listView.clearChoices();
        }

        Fragment favorite = this.activity.getSupportFragmentManager().findFragmentByTag("favourite");
        if (favorite != null && favorite.isVisible()) {
            this.fileManagerMode.type = 22;
        } else {
            this.fileManagerMode.type = 0;
        }

        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            this.gridView.setOperationMode(this.fileManagerMode.type);
            this.gridView.setPickerMode(this.fileManagerMode.isSupportedType());
        } else {
            this.listView.setOperationMode(this.fileManagerMode.type);
        }

        refreshActionBar();
    }

    // Switches the visible view and saves the choice under "grid_view_type". The adapter is
    // removed from the view being hidden, so the caller must set a new adapter on the shown view
    // afterwards, as loadFolderContents does.
    private void switchViewType(ViewType targetType) {
        SharedPreferences.Editor editor = this.preferences.edit();

        if (targetType == ViewType.VIEW_TYPE_GRID) {
            this.listView.setVisibility(View.GONE);
            this.listView.setAdapter(null);
            this.gridView.setVisibility(View.VISIBLE);
            this.gridView.setOnItemClickListener(this);
            this.gridView.setOnCreateContextMenuListener(this);
            this.gridView.setOnItemLongClickListener(this);

            this.gridView.setOperationMode(this.fileManagerMode.type);
            this.gridView.setPickerMode(this.fileManagerMode.isSupportedType());
            this.viewType = ViewType.VIEW_TYPE_GRID;
            editor.putBoolean("grid_view_type", true);
        } else {
            this.gridView.setVisibility(View.GONE);
            this.gridView.setAdapter(null);
            this.listView.setVisibility(View.VISIBLE);
            this.listView.setOnItemClickListener(this);
            this.listView.setOnCreateContextMenuListener(this);
            this.listView.setOnItemLongClickListener(this);

            this.listView.setOperationMode(this.fileManagerMode.type);
            this.viewType = ViewType.VIEW_TYPE_LIST;
            editor.putBoolean("grid_view_type", false);
        }

        editor.apply();
    }

    // In type 19 only the drag flag is set. In the other supported types both drag and sort are
    // turned off. The options menu is invalidated after notifying so it reflects the new item
    // state.
    final void refreshAdapter() {
        if (this.fileManagerMode.isSupportedType()) {
            if (this.fileManagerMode.type == 19) {
                this.adapter.dragModeActive = true;
            } else {
                this.adapter.sortModeActive = false;
                this.adapter.dragModeActive = false;
            }
        }

        this.adapter.notifyDataSetChanged();
        this.activity.invalidateOptionsMenu();
    }

    // isNavigating blocks a second launch. It is set before the activity starts, and while it is
    // set further calls return at once.
    public final void openSearch() {
        if (this.isNavigating) {
            return;
        }
        this.isNavigating = true;

        Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.search.SearchActivity");
        // The activity is started only when something resolves the intent. The catch still covers
        // a resolver that disappears in between.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                // Request code 9 identifies this result in onActivityResult.
                startActivityForResult(intent, 9);
            } catch (ActivityNotFoundException e) {
                ActivityNotFoundException e2 = e;
                e2.printStackTrace();
            }
        }
    }

    // Nothing happens when storage is short. In the action memo directory a quick memo service
    // starts instead of a new note file.
    public final void startFileOperation() {
        if (!CommonUtils.hasEnoughStorage(SNoteApp.getInstance())) {
            return;
        }
        if (this.isNavigating) {
            return;
        }

        if (CommonUtils.actionMemoDir.equals(this.browserState.currentPath)) {
            ActionMemoLauncher.startQuickMemoService(this.context);
        } else if (!this.actionModeCallback.isLoading() && !this.isNavigating) {
            this.isNavigating = true;

            // A running press animation is cancelled and its listeners removed, so its end
            // callback cannot run while the note is being created.
            if (this.animator != null && this.animator.isRunning()) {
                this.animator.cancel();
                this.animator.removeAllListeners();
                this.animator = null;
            }

            this.dialogHelper2.createNoteFile(null, null, this.actionModeCallback);
        }
    }

    // An item with checked set is treated as a folder. It shows a message for special folders and
    // navigates otherwise. Quick notes open through the action memo launcher, and everything else
    // is opened as a document.
    private void openEntry(FileInfo item) {
        if (item.checked) {
            if (CoverUtils.isSpecialFolder(item.mimeType)) {
                this.actionModeCallback.showMessage(item.mimeType);
            } else {
                this.browserState.navigateToPath(item.mimeType);
                resetSelection();
                loadFolderContents();
            }
        } else if (CoverUtils.isQuickNote(item.displayName)) {
            ActionMemoLauncher.openPath(this.context, item.mimeType, item.favorite);
        } else {
            if (!this.isDragging && !item.checked) {
                this.isDragging = true;
            }

            // getChildAt counts only the visible children. The view is taken before resetSelection
            // clears the state.
            View gridItemView = this.gridView.getChildAt(this.currentPosition);
            resetSelection();
            this.dialogHelper2.createSpdItem(item, null, this.fileManagerMode, this.actionModeCallback, gridItemView);
        }
    }

    // Checks or unchecks every item in the current view.
    final void selectAllItems(boolean selectAll) {
        if (selectAll) {
            if (this.viewType == ViewType.VIEW_TYPE_GRID) {
                int count = this.gridView.getCount();
                for (int i = 0; i < count; i++) {
                    setItemChecked(i, true);
                }
            } else if (this.viewType == ViewType.VIEW_TYPE_LIST) {
                int count = this.listView.getCount();
                for (int i = 0; i < count; i++) {
                    setItemChecked(i, true);
                }
            }

            // In the data directory the first item is unchecked again after select all. The
            // exception is when forceRefresh is set or the type is 23.
            if (!this.forceRefresh
                    && this.fileManagerMode.type != 23
                    && CommonUtils.snoteDataDir.equals(this.browserState.currentPath)) {
                setItemChecked(0, false);
            }
        } else if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            int count = this.gridView.getCount();
            for (int i = 0; i < count; i++) {
                setItemChecked(i, false);
            }
        } else if (this.viewType == ViewType.VIEW_TYPE_LIST) {
            int count = this.listView.getCount();
            for (int i = 0; i < count; i++) {
                setItemChecked(i, false);
            }
        }

        refreshActionBar();
    }

    // Shows the action bar. Returns true only for type 0; for every other type the back icon is
    // hidden.
    private boolean prepareActionBar() {
        boolean contextMode = false;

        if (this.activity.getActionBar() != null) {
            this.activity.getActionBar().show();
        }

        if (this.fileManagerMode.type == 0) {
            contextMode = true;
        } else {
            this.backIcon.setVisibility(View.GONE);
        }

        return contextMode;
    }

    private void updateActionBarTitle(ActionBar bar) {
        // In type 21 the title display flag is left as it is.
        if (this.fileManagerMode.type != 21) {
            bar.setDisplayShowTitleEnabled(true);
        }

        // The action memo directory always gets its own title. The "all" title is used only when
        // allFilesMode is off.
        if (CommonUtils.actionMemoDir.equals(this.browserState.currentPath)) {
            bar.setTitle(R.string.string_action_memo);
        } else if (!this.allFilesMode) {
            bar.setTitle(this.context.getString(R.string.string_all));
        }

        this.activity.invalidateOptionsMenu();
    }

    private void styleActionBar(ActionBar bar) {
        if (this.fileManagerMode.type == 21
                || this.fileManagerMode.type == 1
                || this.fileManagerMode.type == 23) {
            this.activity.setTheme(R.style.CustomSelectionTheme);
            bar.setBackgroundDrawable(null);

            // The platform action bar id is looked up by name at run time. Child 1 of that view is
            // expected to be the LinearLayout holding the action items.
            int actionBarId = Resources.getSystem().getIdentifier("action_bar", "id", "android");
            View actionBarView = this.activity.findViewById(actionBarId);
            if (actionBarView != null) {
                View container = ((ViewGroup) actionBarView).getChildAt(1);
                if (container != null) {
                    ((LinearLayout) container)
                            .setDividerDrawable(getResources()
                                    .getDrawable(R.drawable.tw_divider_ab_holo_light));
                    container.invalidate();
                }
                // Every ImageView child gets the "more" icon, and mNaviView keeps the last one
                // found. With no children, the icon is set again on the view remembered from
                // before.
                if (container != null && ((ViewGroup) container).getChildCount() > 0) {
                    for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
                        View child = ((ViewGroup) container).getChildAt(i);
                        if (child != null && child instanceof ImageView) {
                            this.mNaviView = child;
                            ((ImageView) this.mNaviView).setImageResource(R.drawable.menu_icon_more);
                        }
                    }
                } else if (this.mNaviView != null) {
                    ((ImageView) this.mNaviView).setImageResource(R.drawable.menu_icon_more);
                }
            }
        } else {
            bar.setBackgroundDrawable(null);

            int actionBarId = Resources.getSystem().getIdentifier("action_bar", "id", "android");
            View actionBarView = this.activity.findViewById(actionBarId);
            if (actionBarView != null) {
                View container = ((ViewGroup) actionBarView).getChildAt(1);
                if (container != null) {
                    ((LinearLayout) container)
                            .setDividerDrawable(getResources()
                                    .getDrawable(R.drawable.main_menu_divider));
                    container.invalidate();
                }
                // In this branch the icons are replaced only when the container has exactly three
                // children. In any other case the previously remembered view is used.
                if (container != null && ((ViewGroup) container).getChildCount() == 3) {
                    for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
                        View child = ((ViewGroup) container).getChildAt(i);
                        if (child != null && child instanceof ImageView) {
                            this.mNaviView = child;
                            ((ImageView) this.mNaviView).setImageResource(R.drawable.menu_icon_more);
                        }
                    }
                } else if (this.mNaviView != null) {
                    ((ImageView) this.mNaviView).setImageResource(R.drawable.menu_icon_more);
                }
            }
        }

        // outside the selection modes the custom view is hidden and the plain title shown
        if (this.fileManagerMode.type != 21
                && this.fileManagerMode.type != 1
                && this.fileManagerMode.type != 23) {
            if (bar.getCustomView() != null) {
                bar.getCustomView().setVisibility(View.INVISIBLE);
            }
            bar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            bar.setDisplayShowCustomEnabled(false);
        }
    }
  String launchPath;
  private FileActivityResultHandler mSearchTask;
  FilePasteTask mPasteTask;
  private boolean checked;
  private boolean dialogShown;
  IBinder mPrivateClientBinder = null;
  PrivateModeManager mPrivateModeManager = null;
  Context mContext;

  public final void refreshActionBar()
  {
    if (this.actionBar != null)
    {
      updateActionBarTitle(this.actionBar);
      boolean titleSet = this.allFilesMode;
      styleActionBar(this.actionBar);
      if (prepareActionBar())
      {
        this.activity.invalidateOptionsMenu();
      } else {
        // Index of the last separator. The substring after it is the folder name in the titles
        // below, or the whole path when there is no separator.
        int lastIndexOf = this.browserState.currentPath.lastIndexOf("/");

        // Up navigation is disabled only at the data root.
        if (this.browserState.currentPath.equals(CommonUtils.snoteDataDir))
        {
          this.actionBar.setDisplayHomeAsUpEnabled(false);
          this.actionBar.setHomeButtonEnabled(false);
        } else
        {
          this.actionBar.setDisplayHomeAsUpEnabled(true);
          this.actionBar.setHomeButtonEnabled(true);
        }
        this.actionBar.setDisplayShowHomeEnabled(true);
        this.actionBar.setDisplayShowTitleEnabled(true);
        if (this.fileManagerMode.isSupportedType())
        {
          this.isBusy = false;
          this.actionBar.setCustomView(null);
          this.actionBar.setHomeButtonEnabled(true);
          this.actionBar.setDisplayHomeAsUpEnabled(true);

          // On devices that select through the action bar, the custom view is hidden except in
          // modes 21, 23 and 1. Those modes build their own bar below.
          if ((this.activity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar)) && (this.fileManagerMode.type != 21) && (this.fileManagerMode.type != 23) && (this.fileManagerMode.type != 1))
            this.actionBar.setDisplayShowCustomEnabled(false);
          int selectedCount = getCheckedPositions().size();

          if (this.fileManagerMode.type == 21)
          {
            updateTitle(selectedCount, false);
            return;
          }
          if (this.fileManagerMode.type == 1)
          {
            updateActionBar(selectedCount);
            return;
          }
          if (this.fileManagerMode.type == 23)
          {
            if (this.activity.getResources().getBoolean(R.bool.tablet_config))
            {
              this.actionBar.setDisplayShowTitleEnabled(true);
              this.actionBar.setTitle(R.string.string_remove_from_favourites);
              return;
            }
            if (this.activity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar))
            {
              this.actionBar.setDisplayHomeAsUpEnabled(false);
              this.actionBar.setHomeButtonEnabled(false);
              this.actionBar.setDisplayShowHomeEnabled(false);
              this.actionBar.setDisplayShowTitleEnabled(false);
              setupSelectionActionBar();
              if (this.useSelectAllSpinner)
              {
                // The singular "1 selected" string is used only when neither the locale nor the
                // region requires the numeric form.
                if ((selectedCount == 1) && (!CommonUtils.isChina()) && (!CommonUtils.isHongKongOrTaiwan()))
                  this.selectAllButton.setText(R.string.string_1_selected);
                else {
                  this.selectAllButton.setText(this.activity.getString(R.string.string_pd_selected, Integer.valueOf(selectedCount)));
                }
                updateSelectAllSpinner(selectedCount);
                return;
              }
              updateSelectAllMenu(selectedCount);
              // The select-all box is checked when every item is selected.
              if (selectedCount == this.itemListener.getSortMode())
                setSelectAllChecked(true);
              return;
            }
            if (this.activity.getResources().getBoolean(R.bool.support_selection_mode))
            {
              this.actionBar.setDisplayShowTitleEnabled(true);
              if ((selectedCount == 1) && (!CommonUtils.isChina()) && (!CommonUtils.isHongKongOrTaiwan()))
              {
                this.actionBar.setTitle(R.string.string_1_selected);
                return;
              }
              this.actionBar.setTitle(this.activity.getString(R.string.string_pd_selected, Integer.valueOf(selectedCount)));
              return;
            }
            this.actionBar.setDisplayShowTitleEnabled(false);
            return;
          }
          if (selectedCount == 1)
          {
            if ((!this.activity.getResources().getBoolean(R.bool.tablet_config)) && (!this.activity.getResources().getBoolean(R.bool.support_selection_mode)))
            {
              this.actionBar.setDisplayShowTitleEnabled(false);
              return;
            }
            this.actionBar.setDisplayShowTitleEnabled(true);
            if (CommonUtils.isChina())
            {
              this.actionBar.setTitle(this.activity.getString(R.string.string_pd_selected, Integer.valueOf(selectedCount)));
              return;
            }
            this.actionBar.setTitle(R.string.string_1_selected);
            return;
          }
          if (selectedCount > 1)
          {
            if ((!this.activity.getResources().getBoolean(R.bool.tablet_config)) && (!this.activity.getResources().getBoolean(R.bool.support_selection_mode)))
            {
              this.actionBar.setDisplayShowTitleEnabled(false);
              return;
            }
            this.actionBar.setDisplayShowTitleEnabled(true);
            this.actionBar.setTitle(this.activity.getString(R.string.string_pd_selected, Integer.valueOf(selectedCount)));
            return;
          }
          // Reached only with nothing selected. The title then reflects the pending operation,
          // such as copy, move or share.
          switch (this.fileManagerMode.type)
          {
            case 1:
              updateActionBar(selectedCount);
              break;
            case 2:
              if (this.activity.getResources().getBoolean(R.bool.tablet_config))
              {
                this.actionBar.setDisplayShowTitleEnabled(true);
                this.actionBar.setTitle(R.string.string_copy);
              } else {
                this.actionBar.setDisplayShowTitleEnabled(false);
              }

              break;
            case 3:
            case 17:
            case 18:
              if (this.activity.getResources().getBoolean(R.bool.tablet_config))
              {
                this.actionBar.setDisplayShowTitleEnabled(true);
                this.actionBar.setTitle(R.string.string_move);
              } else {
                this.actionBar.setDisplayShowTitleEnabled(false);
              }

              break;
            case 19:
              if (this.activity.getResources().getBoolean(R.bool.tablet_config))
              {
                this.actionBar.setDisplayShowTitleEnabled(true);
                this.actionBar.setTitle(R.string.string_share_via);
              } else {
                this.actionBar.setDisplayShowTitleEnabled(false);
              }

              break;
            default:
              ActionBar localActionBar = this.activity.getActionBar();

              if (localActionBar != null) {
                String path = this.browserState.currentPath;
                // The title is the folder name followed by the item count between the open and
                // close symbols.
                localActionBar.setTitle(path.substring(lastIndexOf + 1) + this.activity.getString(R.string.string_symbol_mopen) + this.browserState.fileBrowser.getItemCount() + this.activity.getString(R.string.string_symbol_mclose));
              }
              break;
          }
        } else {
          switch (this.fileManagerMode.type)
          {
            case 0:
            case 22:
              // The favourites title is set only when allFilesMode was false on entry.
              if (!titleSet)
                this.actionBar.setTitle(R.string.string_favourites);
              this.actionBar.setDisplayHomeAsUpEnabled(true);
              this.actionBar.setDisplayShowHomeEnabled(false);
              break;
            default:
              String path = this.browserState.currentPath;
              this.actionBar.setTitle(path.substring(lastIndexOf + 1) + getString(R.string.string_symbol_mopen) + this.browserState.fileBrowser.getItemCount() + getString(R.string.string_symbol_mclose));
              break;
          }
        }

        // Small picker windows never show up navigation, whatever was set above.
        if (getResources().getBoolean(R.bool.support_small_picker_window))
        {
          ActionBar localActionBar = this.activity.getActionBar();
          if (localActionBar != null)
          {
            localActionBar.setDisplayHomeAsUpEnabled(false);
            localActionBar.setHomeButtonEnabled(false);
          }
        }
        this.activity.invalidateOptionsMenu();
      }
    }
  }

  // Fades every collected view to transparent over 500 ms. Because all fades share the same
  // duration and a zero start delay, the end listener goes only on the last view. Its end stands
  // for the end of the whole batch, and that listener receives the removed positions. With no
  // visible views to fade, the removal runs at once.
  private void animateItemsOut(ArrayList<Integer> list)
  {
    View lastView = null;

    if (this.alphaViews.size() == 0)
    {
      removeAnimatedItems(list);
    }
    else
    {
      Iterator<View> iterator = this.alphaViews.iterator();
      while (iterator.hasNext())
      {
        View v = iterator.next();
        v.animate().alpha(0.0F).setDuration(500L).setStartDelay(0L);
        lastView = v;
      }
      if (lastView != null)
        lastView.animate().setListener(new AnimationEndListener2(this, lastView, list, this.alphaViews));
    }
  }

  // Reloads the folder listing and hands it to the adapter. When positions were removed, it works
  // out how far each remaining item moved so the views can animate the gap closing. With no shift,
  // or no removed positions, it reloads the folder contents directly.
  void removeAnimatedItems(ArrayList<Integer> list)
  {
    boolean animate = false;
    if (this.browserState != null)
    {
      this.browserState.fileBrowser.refresh2(false);
      List<FileInfo> items = this.browserState.fileBrowser.items;

      // In picker launches, a leading entry whose mimeType equals the private data directory is
      // dropped, so it never reaches the adapter.
      if ((this.launchSource == MainHomeActivityType.ACTIVITY_MAINHOME_PICKER) && (items.size() > 0) && (items.get(0).mimeType.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()))))
        items.remove(0);

      if (this.forceRefresh)
        this.browserState.fileBrowser.refresh2(true);
      // The adapter receives the new items before the shift table is built, so getCount() below is
      // the count after removal.
      this.adapter.setItems(this.browserState.fileBrowser.items);

      if (list != null)
      {
        if (this.viewType == ViewType.VIEW_TYPE_GRID)
          this.gridView.setProcessingAnimation(true);
        else
          this.listView.setProcessingAnimation(true);
        // Keeps selection from changing while the removal animation runs.
        this.adapter.selectionLocked = true;

        // One slot per item before removal; removed positions are marked with -1
        ArrayList<Integer> list2 = new ArrayList<Integer>();
        // j is the item count after removal, so k = j + list.size() rebuilds the count before
        // removal. That gives one slot per original position.
        int j = this.adapter.getCount();
        int k = j + list.size();

        for (int m = 0; m < k; m++)
          list2.add(0);

        // Positions at or beyond the rebuilt size are ignored rather than throwing.
        for (Integer i : list)
          if (i < list2.size())
            list2.set(i, -1);
        int size = list2.size();
        // Each kept item is shifted by the number of removed items before it
        for (int z = 0; z < size; z++)
        {
          if (list2.get(z) != -1)
            continue;
          for (int y = z + 1; y < size; y++)
          {
            if (list2.get(y) == -1)
              continue;
            list2.set(y, list2.get(y) + 1);
            if (animate == false)
              animate = true;
          }

        }

        // No kept item was shifted, because nothing was removed or only trailing items were. The
        // views stop animation processing without any removal animation.
        if (animate == false)
        {
          if (this.viewType == ViewType.VIEW_TYPE_GRID)
            this.gridView.setProcessingAnimation(false);
          else
            this.listView.setProcessingAnimation(false);
        }
        else
        {
          // Walks backwards so removing an entry does not shift the indices still to be visited.
          for (int n = list2.size() - 1; n >= 0; n--)
          {
            if (list2.get(n) == -1)
              list2.remove(n);
          }

          if (this.viewType == ViewType.VIEW_TYPE_GRID)
          {
            this.gridView.prepareAnimationForMultiDelete(list2);
            this.gridView.requestLayout();
          }
          else
          {
            this.listView.prepareAnimationForMultiDelete(list2);
            this.listView.requestLayout();
          }

        }

      }

      // When no animation runs, media is refreshed and the folder reloaded here. In modes 1 and
      // 21, undo is started first when it is supported.
      if (!animate)
      {
        MediaRefresher.refreshMedia(this.mContext, null);

        if ((this.fileManagerMode.type == 1) || (this.fileManagerMode.type == 21))
        {
          if ((this.browserState != null) && (UndoManager.isSupportsUndo()))
            UndoManager.startUndo();
          exitPickerMode();
          setupViewListeners();
          loadFolderContents();
          return;
        }
        exitPickerMode();
        setupViewListeners();
        loadFolderContents();
      }
      // Outside the supported selection states, and once loading has finished, the undo popup
      // (when supported) and the count popup follow.
      if (!this.fileManagerMode.isSupportedType())
      {
        if (!this.isLoading)
        {
          if (UndoManager.isSupportsUndo())
            UndoManager.startUndo();
          showCountPopup();
        }
      }
    }
  }

  private void startDeleteThread(DeleteSource source)
  {
    new Thread(new RefreshRunnable2(this, source), "THREAD_FM_DELETE_PROGRESS").start();
  }

  private void startPasteTask(boolean useTrash, boolean fShowUndo, boolean fileExist, String toPath, boolean isRefresh)
  {
    // Walks backwards so removing an entry does not shift the entries still unchecked. Entries
    // whose file no longer exists are dropped before pasting.
    List<String> localList = this.browserState.clipboardPaths;

    // Drop clipboard entries whose files no longer exist
    for (int i = -1 + localList.size(); i >= 0; i--)
      if (!new File(localList.get(i)).exists())
        localList.remove(i);

    this.browserState.refreshPending = isRefresh;
    // With a private-mode client binder present, the paste goes through the private-mode manager
    // instead of a plain paste.
    if (this.mPrivateClientBinder != null)
      this.mPasteTask = this.browserState.pasteWithPrivateMode(useTrash, fShowUndo, fileExist, toPath, this.mPrivateModeManager);
    else
      this.mPasteTask = this.browserState.paste(useTrash, fShowUndo, fileExist, toPath);
  }

  // Copies the checked items into the file manager and restores normal long-click handling. The
  // selection stays in place when forceRefresh is set.
  void applySelection()
  {
    ArrayList<Integer> checkedPos = getCheckedPositions();
    List<FileInfo> allItems = this.browserState.fileBrowser.items;

    ArrayList<FileInfo> selectedItems = new ArrayList<FileInfo>();

    for (int i : checkedPos)
      selectedItems.add(allItems.get(i));

    this.browserState.copyItems(selectedItems);

    if (!this.forceRefresh)
      resetSelection();

    if (this.viewType == ViewType.VIEW_TYPE_GRID)
    {
      this.gridView.setOnItemLongClickListener(this);
      this.gridView.setOnTouchListener(null);
    }
    else
    {
      this.listView.setOnItemLongClickListener(this);
      this.listView.setOnTouchListener(null);
    }
    this.adapter.hoverEnabled = false;

    refreshAdapter();
  }

  // Puts the checked items on the clipboard according to the current mode. Nothing happens when no
  // item is checked.
  private void handleSelectedTransfer()
  {
    ArrayList<Integer> checkedPositions = getCheckedPositions();

    if (checkedPositions.size() > 0)
    {
      List<FileInfo> list = this.browserState.fileBrowser.items;
      ArrayList<FileInfo> selected = new ArrayList<FileInfo>();

      for (int i : checkedPositions)
        selected.add(list.get(i));

      switch (this.fileManagerMode.type)
      {
        // Modes 17 and 18 move to or restore from the secret area. forceRefresh chooses between
        // the plain clipboard call and the call that records names.
        case 17:
          if (this.forceRefresh)
            this.browserState.setClipboardItems(selected, PasteType.PASTE_TYPE_MOVE_TO_SECRET);
          else
            this.browserState.setClipboardWithNames(selected, PasteType.PASTE_TYPE_MOVE_TO_SECRET);

          this.browserState.updateCount();
          break;

        case 18:
          if (this.forceRefresh)
            this.browserState.setClipboardItems(selected, PasteType.PASTE_TYPE_RESTORE_FROM_SECRET);
          else
            this.browserState.setClipboardWithNames(selected, PasteType.PASTE_TYPE_RESTORE_FROM_SECRET);

          this.browserState.updateCount();
          break;

        // Any other mode becomes a plain move. The state switches to type 5, and the selection UI
        // is torn down.
        default:
          this.browserState.setClipboardWithNames(selected, PasteType.PASTE_TYPE_MOVE);

          this.fileManagerMode.type = 5;
          resetSelection();

          if (this.viewType == ViewType.VIEW_TYPE_GRID)
          {
            this.gridView.setOnItemLongClickListener(this);
            this.gridView.setOnTouchListener(null);
          }
          else
          {
            this.listView.setOnItemLongClickListener(this);
            this.listView.setOnTouchListener(null);
          }

          this.adapter.hoverEnabled = false;

          refreshAdapter();
          break;
      }
    }
  }

  @Override
  public final void onFileUiCommand(FileUiCommand commandId)
  {
    // The previous delete task reference is dropped on every command, including cancel.
    this.deleteTask = null;

    if (this.fileManagerMode.isSupportedType())
      this.isBusy = true;

    switch (commandId)
    {
      case eUC_File_ContextFileDelete_Confirm:
        // Choices are cleared before deletion starts, so checked positions do not linger on items
        // that are about to disappear.
        if (this.viewType == ViewType.VIEW_TYPE_GRID)
          this.gridView.clearChoices();
        else if (this.viewType == ViewType.VIEW_TYPE_LIST)
          this.listView.clearChoices();
        // The last argument is true only when undo is not supported.
        this.deleteTask = new DeleteTask(this.mContext, this.filePaths, this.fileNames, !UndoManager.isSupportsUndo());
        this.deleteTask.listener = this;
        this.deleteTask.execute(new String[0]);
        break;

      case eUC_File_CheckedFileDelete_Confirm:
        if (this.viewType == ViewType.VIEW_TYPE_GRID)
          this.gridView.clearChoices();
        else if (this.viewType == ViewType.VIEW_TYPE_LIST)
          this.listView.clearChoices();
        this.deleteTask = new DeleteTask(this.mContext, this.filePaths, this.fileNames, !UndoManager.isSupportsUndo());
        this.deleteTask.listener = this;
        this.deleteTask.execute(new String[0]);
        break;

      case eUC_File_ContextFileDelete_Cancel:
      case eUC_File_CheckedFileDelete_Cancel:
        handleBackPress();
        break;

      default:
        break;
    }
  }

  // Always returns false. In mode 19 it first steps up one folder when it is below both the data
  // root and a non-null remembered start path. In that case it returns without clearing the
  // selection.
  private boolean handleBackPress()
  {
    if (this.fileManagerMode.type == 19)
    {
      if ((!this.browserState.currentPath.equals(CommonUtils.snoteDataDir)) && (this.currentPath != null) && (!this.browserState.currentPath.equals(this.currentPath)))
      {
        resetSelection();
        this.browserState.navigateUp();
        loadFolderContents();
        return false;
      }
      this.currentPath = null;
    }
    if (this.fileManagerMode.type == 21)
    {
      if (this.viewType == ViewType.VIEW_TYPE_GRID)
        this.gridView.setChangeOrderMode(false);
      else
        this.listView.setChangeOrderMode(false);
    }
    clearSelection();
    return false;
  }

  // Returns true when the caller should treat back as consumed upward. That happens in favourites
  // mode (22), at the data root, or when called from back outside selection. Otherwise it
  // navigates up or resets the view. The favourites flag is persisted on every path that reaches
  // the preferences.
  public final boolean handleBackNavigation(boolean fromBack)
  {
    boolean b = false;
    if ((UndoManager.isSupportsUndo()) && (UndoManager.isUndoPopupStarted()))
      this.libraryView.dismiss();
    if (this.fileManagerMode.type == 21)
      exitPickerMode();
    if ((this.browserState != null) && (this.browserState.currentPath != null))
    {
      SharedPreferences.Editor editor = this.preferences.edit();

      if (this.fileManagerMode.type == 22)
      {
        editor.putBoolean("IsFavoriteMode", true);
        editor.apply();
        b = true;
      }
      else
      {
        editor.putBoolean("IsFavoriteMode", false);
        editor.apply();

        if (this.fileManagerMode.type == 14)
        {
          switchViewType(this.viewType);
          setupViewListeners();
          loadFolderContents();
        }
        else
        {
          if (this.fileManagerMode.isSupportedType())
          {
            b = handleBackPress();
          }
          else
          {
            // Below the root and not from back, it climbs one folder and reloads instead.
            if ((this.browserState.currentPath.equals(CommonUtils.snoteDataDir)) || (fromBack))
            {
              b = true;
            } else {
              this.browserState.navigateUp();
              loadFolderContents();
            }
          }
        }
      }
    }
    return b;
  }
    OptionsPopup optionsPopup;
    NameInputDialog nameDialog;
    boolean editMode;
    private ImageView iconView;
    private android.widget.HorizontalScrollView scrollView;
    private boolean suppressMenuUpdate = false;
    private boolean isRestoring = false;
    int scrollOffset = 0;
    private int quickNoteCount = 0;
    private String lastFolderPath = null;
    private PopupHelper popupHelper = null;

    /**
     * Reloads the current folder, closes dialogs whose item no longer exists and updates the list or grid.
     */
    public final void refreshFileList() {
        if (this.fileManagerMode.type == 21 || this.fileManagerMode.type == 1) {
            clearSelection();
        }
        this.browserState.fileBrowser.refresh2(true);
        if (this.fileManagerMode.type == 22) {
            this.browserState.fileBrowser.loadFavorites();
        }
        // quickNoteCount keeps its previous value when the query returns null.
        ArrayList<NoteMeta> quickNotes = DbManager.queryRecords(SNoteApp.getInstance(),
                NoteSqlBuilder.buildSimpleSelection(20, new String[]{"Quick Note"}), (String) null);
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
                if (this.passwordDialog != null && this.passwordDialog.isShowing()) {
                    this.passwordDialog.cancel();
                }
                if (this.copyTask != null && this.copyTask.isShowing()) {
                    this.copyTask.dismissDialog();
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
        updateEmptyView();
        // With an empty folder both views are hidden; the menu is turned off only when the current
        // path is the root path.
        if (this.browserState.fileBrowser.items.size() == 0) {
            this.gridView.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
            if (this.browserState.currentPath.equals(this.browserState.rootPath)) {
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
            this.adapter.setItems(this.browserState.fileBrowser.items);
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
            if (!CommonUtils.isPrivateModeEnabled(this.context) && CommonUtils.isPrivatePath(this.context, this.browserState.currentPath)) {
                setupViewListeners();
                this.browserState.changeDirectory(CommonUtils.snoteDataDir);
            }
            if (!new File(this.browserState.currentPath).exists()) {
                setupViewListeners();
                this.browserState.changeDirectory(CommonUtils.snoteDataDir);
            }
            this.browserState.fileBrowser.refresh2(true);
            loadFolderContents();
            Logger.d("MainHomeLibraryFragment", "updateRefreshData end ");
        }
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
        if (this.browserState != null) {
            return this.browserState.currentPath;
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

    private static void restoreViewAlpha(View v) {
        v.animate().alpha(1.0f).setDuration(0);
    }

    /**
     * Opens the given folder.
     */
    private void openFolder(String path) {
        if (fileManagerMode.type == 2) {
            exitPickerMode();
        } else if (fileManagerMode.type == 3 || fileManagerMode.type == 21) {
            resetActionBar(this.actionBar);
        }
        reloadFileList(false, false, false, path, false);
    }

    @Override
    public final void onChanged(String strUri) {
        if (strUri != null && strUri.length() != 0) {
            // The refresh is skipped when the update came from this window's own zone, so a change
            // made here does not reload twice.
            if (!Integer.toString(MultiWindowUtils.getZoneInfo2(getActivity())).equals(strUri)) {
                Logger.d("MainHomeLibraryFragment", "Folder refresh : DB Update Zone :" + strUri + " Updated App Zone : " + MultiWindowUtils.getZoneInfo2(getActivity()));
                refreshFileList();
            } else {
                Logger.d("MainHomeLibraryFragment", "Folder doesn't refresh : DB Update Zone :" + strUri + " Updated App Zone : " + MultiWindowUtils.getZoneInfo2(getActivity()));
            }
        } else {
            Logger.d("MainHomeLibraryFragment", "strUri is null");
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
        if (!hwKey || fileManagerMode.type == 1 || fileManagerMode.type == 2 || fileManagerMode.type == 3 || fileManagerMode.type == 19 || fileManagerMode.type == 21 || isNavigating) {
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
            if (isAdded() && fileManagerMode.type == 0 && !getResources().getBoolean(R.bool.support_selection_mode)) {
                if (viewType == ViewType.VIEW_TYPE_GRID) {
                    View view = gridView.findFocus();
                    if (view != null) {
                        mSelectedCount = gridView.getSelectedItemPosition();
                        showRenameDialog(gridView.getSelectedItemPosition());
                        result = true;
                    }
                } else {
                    View view = listView.findFocus();
                    if (view != null) {
                        mSelectedCount = listView.getSelectedItemPosition();
                        showRenameDialog(listView.getSelectedItemPosition());
                        result = true;
                    }
                }
            } else if (fileManagerMode.type == 21 && getCheckedPositions().size() == 1) {
                ArrayList<Integer> arrayList = getCheckedPositions();
                // The single checked position is used as the picked item rather than the focused
                // one.
                mSelectedCount = arrayList.get(0);
                if (viewType == ViewType.VIEW_TYPE_GRID) {
                    View view = gridView.findFocus();
                    if (view != null) {
                        showRenameDialog(arrayList.get(0));
                        result = true;
                    }
                } else {
                    View view = listView.findFocus();
                    if (view != null) {
                        showRenameDialog(arrayList.get(0));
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

    private void setPendingItems(ArrayList<String> filePaths, ArrayList<String> fileNames) {
        this.filePaths = filePaths;
        this.fileNames = fileNames;
    }

    /**
     * Shows the password dialog for a single item.
     */
    private void startDeleteTask(FileInfo fileInfo, int position) {
        passwordDialog = new PasswordDialog(this.context, fileInfo.name, fileInfo.path, position);
        // The dialog result is passed to a listener bound to this item.
        this.passwordDialog.callback = new ContextActionListener(this, fileInfo);
        passwordDialog.show();
    }

    /**
     * Shows the lock dialog for a single file path.
     */
    void startCopyTask(String sourcePath, String targetPath, boolean isFolder) {
        Context context = this.context;
        // The returned intent is not used.
        this.activity.getIntent();
        this.copyTask = new com.samsung.android.snote.control.ui.filemanager.dialog.LockDialog(context, sourcePath, isFolder, targetPath);
        // The result of the lock dialog is delivered to this fragment.
        this.copyTask.callback = new ActionDoneListener(this);
        this.copyTask.showDialog();
    }
	boolean isDeleting = false;
	private long mLastUpdateTime = 0;

	/**
	 * The confirm dialog deletes everything except locked notes. Cancel and back both go to
	 * listeners that restore the screen.
	 */
	private void showDeleteConfirmDialog(final boolean showAllNotesExceptLocked, final int deleteSource) {
		new AlertDialog.Builder(this.context4)
				.setTitle(R.string.string_delete)
				.setMessage(R.string.string_all_notes_except_locked_notes_will_be_deleted)
				.setPositiveButton(
						R.string.string_delete,
						new ConditionalActionClickListener(this, showAllNotesExceptLocked, deleteSource)
				)
				.setNegativeButton(R.string.string_cancel, new DialogOkRefreshListener(this))
				.setOnCancelListener(new DialogCancelListener(this))
				.show();
	}

	/**
	 * Deletes the entry at the given list position. Nothing happens while a delete is already
	 * running. Favorite entries and locked .snb files go through the delete task instead of the
	 * delete dialog.
	 */
	private void handleContextDelete(int position) {
		if (!this.isDeleting) {
			FileInfo entry2 = this.browserState.fileBrowser.items.get(position);
			this.filePaths = new ArrayList<String>();
			this.fileNames = new ArrayList<String>();
			boolean lockedSnb = false;
			// In supported states the fragment is marked busy for the rest of the delete flow.
			if (this.fileManagerMode.isSupportedType()) {
				this.isBusy = true;
			}
			// Only paths ending in .snb are checked for a lock.
			if (entry2.mimeType.endsWith(".snb")) {
				lockedSnb = new SnbConverter().isLockedSnbFile(entry2.mimeType);
			}
			if (entry2.favorite || lockedSnb) {
				this.filePaths.add(entry2.mimeType);
				this.startDeleteTask(entry2, R.id.menu_filemanager_context_long_click_item_delete);
			} else if (entry2.checked) {
				// A checked entry is collected into paths and names. A positive count that still
				// yields empty lists only clears the selection. A count of zero or less deletes it
				// as a folder.
				if (FileCollector.collectEntry(this.filePaths, this.fileNames, entry2) > 0) {
					if (this.filePaths.size() + this.fileNames.size() == 0) {
						if (this.fileManagerMode.isSupportedType()) {
							this.clearSelection();
						}
					} else {
						if (this.filePaths.size() + this.fileNames.size() <= 0) return;
						setPendingItems(this.filePaths, this.fileNames);
						this.confirmDelete(DeleteSource.DELETE_FROM_CONTEXT_EXCEPT_LOCKED);
					}
				} else {
					setPendingItems(this.filePaths, this.fileNames);
					this.confirmDelete(DeleteSource.DELETE_FROM_CONTEXT_FOLDER);
				}
			} else {
				// Any other entry is deleted as a single file by its path.
				this.filePaths.add(entry2.mimeType);
				setPendingItems(this.filePaths, this.fileNames);
				this.confirmDelete(DeleteSource.DELETE_FROM_CONTEXT_FILE);
			}
		}
	}

	/**
	 * Opens the rename dialog for the entry at the given position. Checked entries get no parent
	 * path. The listener receives both the stored parent path and the parent directory of the file
	 * path.
	 */
	void showRenameDialog(int position) {
		FileInfo entry = this.browserState.fileBrowser.items.get(position);
		String path = entry.parentPath;
		String startPath = new File(entry.mimeType).getParent();
		if (entry.checked) {
			this.mMoveTask = new NameInputDialog(this.context4, entry.mimeType, null, 1);
		} else {
			this.mMoveTask = new NameInputDialog(this.context4, entry.mimeType, path, 1);
		}
		this.mMoveTask.resultListener = new RenameListener(this, path, startPath);
		this.mMoveTask.show();
	}

	/**
	 * Thin wrappers that pass this fragment's tree, state and refresh flag to the file action
	 * handler.
	 */
	void showFileDialog(int type, String from, String to) {
		this.contextMenuHelper.showDialog(type, from, to, this.browserState, this.fileManagerMode, this.forceRefresh);
	}

	void showFileDialogWithOptions(int type, String from, String to, boolean isNote, boolean waitForUI) {
		this.contextMenuHelper.showDialogWithOptions(type, from, to, isNote, this.browserState, this.fileManagerMode, waitForUI);
	}

	/**
	 * Handles selection-mode item actions behind a 500 ms guard against repeated taps.
	 */
	private boolean handleSelectionMenuItem(MenuItem menuItem) {
		boolean handled = true;
		boolean mNeedLongPressBlocking = false;
		switch (menuItem.getItemId()) {
		case R.id.menu_filemanager_context_selection_option_share_via:
		case R.id.menu_filemanager_context_selection_option_delete:
		case R.id.menu_filemanager_context_selection_option_export:
		case R.id.menu_filemanager_context_selection_option_set_as_shortcut:
		case R.id.menu_filemanager_option_remove_favorite_done:
		case R.id.menu_filemanager_context_selection_option_rename:
		case R.id.menu_filemanager_context_selection_option_edit_cover:
		case R.id.menu_filemanager_context_selection_option_favorite_on:
		case R.id.menu_filemanager_context_selection_option_favorite_off:
		case R.id.menu_filemanager_context_selection_option_lock:
		case R.id.menu_filemanager_context_selection_option_unlock:
			// taps repeated within 500 ms are swallowed
			if (SystemClock.elapsedRealtime() - this.mLastUpdateTime < 500L) {
				mNeedLongPressBlocking = true;
			} else {
				this.mLastUpdateTime = SystemClock.elapsedRealtime();
				switch (menuItem.getItemId()) {
				case R.id.menu_filemanager_context_selection_option_share_via:
					this.shareFile();
					break;
				case R.id.menu_filemanager_context_selection_option_delete:
					if (this.handleItemClick())
						mNeedLongPressBlocking = true;
					break;
				case R.id.menu_filemanager_context_selection_option_export:
					boolean deleteFirst = false;

					// In selection mode 21 with a selected position, a favorite entry goes through
					// the delete task first and the export dialog is not opened here.
					if (this.fileManagerMode.type == 21 &&
							this.checkedCount >= 0) {
						FileInfo entry = this.browserState.fileBrowser.items.get(this.checkedCount);
						if (entry.favorite) {
							this.startDeleteTask(entry, R.id.menu_filemanager_context_selection_option_export);
							deleteFirst = true;
						}
					}

					if (!deleteFirst)
						this.showFileDialog(4, null, null);
					break;
				case R.id.menu_filemanager_context_selection_option_set_as_shortcut:
				case R.id.menu_filemanager_context_selection_option_rename:
				case R.id.menu_filemanager_context_selection_option_edit_cover:
				case R.id.menu_filemanager_context_selection_option_favorite_on:
				case R.id.menu_filemanager_context_selection_option_favorite_off:
				case R.id.menu_filemanager_context_selection_option_lock:
				case R.id.menu_filemanager_context_selection_option_unlock:
					// checkedCount starts at -1; a negative value means no position is selected,
					// so these per-item actions do nothing.
					if (this.checkedCount >= 0)
						if (this.handleContextAction(menuItem, this.checkedCount))
							mNeedLongPressBlocking = true;

					break;
				case R.id.menu_filemanager_option_remove_favorite_done:
					if (this.deleteSelectedItems())
						mNeedLongPressBlocking = true;
					break;
				default:
					handled = false;
				}
			}
			// Falling through to default is deliberate: unless a branch set the blocking flag,
			// control reaches default and the method returns false, even after an action ran.
			// Callers see true only for a swallowed repeat tap or an action that asked to block.
			if (mNeedLongPressBlocking)
				break;
		default:
			handled = false;
		}

		return handled;
	}

	/**
	 * Dispatches options, action bar and selection menu items. Returns true only for home, or when
	 * the selection handler reports the item as handled.
	 */
	private boolean handleMenuItem(MenuItem menuItem) {
		boolean isHandled = false;
		boolean isContextOption = false;
		switch (menuItem.getItemId()) {
		case R.id.menu_filemanager_context_option_select:
		case R.id.menu_filemanager_context_option_delete:
		case R.id.menu_filemanager_context_option_sort:
		case R.id.menu_filemanager_context_option_share_via:
		case R.id.menu_filemanager_context_option_export:
		case R.id.menu_filemanager_context_option_evernotesync:
		case R.id.menu_filemanager_context_option_settings:
		case R.id.menu_filemanager_context_option_help:
		case R.id.menu_filemanager_context_option_move_to_personal_folder:
		case R.id.menu_filemanager_context_option_removed_from_personal_folder:
		case R.id.menu_filemanager_context_option_listview:
		case R.id.menu_filemanager_context_option_thumbnailview:
		case R.id.menu_filemanager_context_option_removed_from_favorite:
		case R.id.menu_filemanager_context_option_import:
		case R.id.menu_filemanager_context_option_create_folder:
		case R.id.menu_filemanager_context_option_copy:
		case R.id.menu_filemanager_context_option_move:
			isContextOption = true;

			switch (menuItem.getItemId()) {
			case R.id.menu_filemanager_context_option_select:
				startOperation(21, -1);
				break;
			case R.id.menu_filemanager_context_option_delete:
				startOperation(1, -1);
				break;
			case R.id.menu_filemanager_context_option_sort:
				// When no sort type has been saved yet, 4 is used.
				int id = this.preferences.getInt("sort_type", 4);

				SortDialog dialog = new SortDialog(this.context4, id);
				dialog.listener  = new SortTypeListener(this);
				dialog.show();
				break;
			case R.id.menu_filemanager_context_option_share_via:
				startOperation(19, 0);
				break;
			case R.id.menu_filemanager_context_option_evernotesync:
				boolean hasNetworkConnection = false;
				ConnectivityManager connMgr= (ConnectivityManager) this.context4
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo wifiInfo = connMgr.getActiveNetworkInfo();

				// Any connected active network counts, not only Wi-Fi. With no active network,
				// getActiveNetworkInfo returns null and a toast is shown instead of a sync.
				if (wifiInfo != null && wifiInfo.isConnected()) {
					hasNetworkConnection = true;
				}

				if (hasNetworkConnection) {
					new EvernoteSyncTriggerTask(this.context4, null).execute();
				} else {
					Toast.makeText(this.context4, R.string.string_no_network_connection, Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.menu_filemanager_context_option_settings:
				openSettings();
				break;
			case R.id.menu_filemanager_context_option_help:
				PackageUtils.openHelpHub(this.context4);
				break;
			case R.id.menu_filemanager_context_option_move_to_personal_folder:
				this.startSelectionMode();
				break;
			case R.id.menu_filemanager_context_option_removed_from_personal_folder:
				// With selection-mode support, the removal runs at once on the current folder,
				// converted to its normal path. Otherwise it enters operation mode 18 so the user
				// can pick items first.
				if (this.activity.getResources().getBoolean(R.bool.support_selection_mode)) {
					// The item is disabled so the removal cannot be triggered twice while it runs.
					menuItem.setEnabled(false);
					this.fileManagerMode.type = 18;
					this.moveSelectedFiles();
					reloadFileList(false, false, false,
							CommonUtils.toNormalPath(SNoteApp.getInstance().getApplicationContext(), this.browserState.currentPath), false);
				} else {
					this.startOperation(18, 0);
				}
				break;
			case R.id.menu_filemanager_context_option_listview:
			case R.id.menu_filemanager_context_option_thumbnailview:
				if (this.viewType == ViewType.VIEW_TYPE_GRID) {
					Animation gridSomeItem = AnimationUtils.loadAnimation(this.context4, R.anim.filemanager_library_grid_hide_ani);
					gridSomeItem.setAnimationListener(new GridAnimationListener(this));

					// The view type is switched and contents reloaded before the show animation is
					// built, so the layout animation applies to the newly populated view.
					switchViewType(ViewType.VIEW_TYPE_LIST);
					loadFolderContents();
					Animation listSomeItem = AnimationUtils.loadAnimation(this.context4, R.anim.filemanager_library_list_show_ani);
					listSomeItem.setInterpolator(new com.easing.animation.interpolator.EaseInterpolator());
					// The list show animation starts a quarter of the way into the grid hide
					// animation. For example, a 400 ms hide gives a 100 ms offset.
					long delay = gridSomeItem.getDuration()/4;
					listSomeItem.setStartOffset(delay);
					// The duration is stretched by the start offset, so the show animation still
					// ends offset + original duration after it starts.
					listSomeItem.setDuration(listSomeItem.getStartOffset() + listSomeItem.getDuration());

					LayoutAnimationController aniCon = new LayoutAnimationController(listSomeItem);
					aniCon.setDelay(0.05f);
					aniCon.setOrder(LayoutAnimationController.ORDER_NORMAL);

					// Animations run only when bottomBar is null; otherwise the view type changes
					// and the folder reloads with no transition.
					if (this.bottomBar == null) {
						this.listView.setLayoutAnimation(aniCon);
						this.gridView.startAnimation(gridSomeItem);
						this.listView.startLayoutAnimation();
						this.listView.startAnimation(listSomeItem);
					}
				} else {
					Animation listAnim = AnimationUtils.loadAnimation(this.context4, R.anim.filemanager_library_list_hide_ani);
					listAnim.setAnimationListener(new ListAnimationListener(this));

					switchViewType(ViewType.VIEW_TYPE_GRID);
					loadFolderContents();
					Animation gridAnim = AnimationUtils.loadAnimation(this.context4, R.anim.filemanager_library_grid_show_ani);
					gridAnim.setInterpolator(new com.easing.animation.interpolator.EaseInterpolator());

					GridLayoutAnimationController gridAnimCon = new GridLayoutAnimationController(gridAnim);
					gridAnimCon.setColumnDelay(0);
					// Rows of the grid appear 0.17 of an item duration apart, with no delay
					// between columns.
					gridAnimCon.setRowDelay(0.17f);

					if (this.bottomBar == null) {
						this.gridView.setLayoutAnimation(gridAnimCon);
						this.listView.startAnimation(listAnim);
						this.gridView.startLayoutAnimation();
					}
				}
				break;
			case R.id.menu_filemanager_context_option_removed_from_favorite:
				// The moving flag is set before entering operation 23, removal from favorites.
				this.mIsMoving = true;
				this.startOperation(23, -1);
				break;
			case R.id.menu_filemanager_context_option_import:
				this.showFileDialog(1, null, null);
				break;
			case R.id.menu_filemanager_context_option_create_folder:
				this.setupSelectionAdapter();
				break;
			case R.id.menu_filemanager_context_option_copy:
				this.startOperation(2, 0);
				break;
			case R.id.menu_filemanager_context_option_move:
				this.startOperation(3, 0);
				break;
			}

			break;
		default:
			break;
		}

		// Context options are handled entirely above; this block runs only for action bar items,
		// selection items and the rest.
		if (!isContextOption) {
			switch (menuItem.getItemId()) {
			case R.id.menu_filemanager_actionbar_library_sharevia_picker:
			case R.id.menu_filemanager_actionbar_create_folder:
			case R.id.menu_filemanager_actionbar_move_here:
			case R.id.menu_filemanager_actionbar_copy_here:
			case R.id.menu_filemanager_actionbar_sync:
				switch (menuItem.getItemId()) {
				case R.id.menu_filemanager_actionbar_library_sharevia_picker:
					this.shareFile();
					break;
				case R.id.menu_filemanager_actionbar_create_folder:
					this.setupSelectionAdapter();
					break;
				case R.id.menu_filemanager_actionbar_sync:
					// The sync screen is started only when it is not already on top, so repeated
					// taps do not stack copies.
					if (CommonUtils.isActivityNotOnTop(this.activity, GoogleDriveSyncFragment.class)) {
						ArrayList<Integer> selectedIndexArr = new ArrayList<Integer>();
						// mSelectedCount is used as a single index into the file list, and its
						// path is what gets synced.
						selectedIndexArr.add(this.mSelectedCount);
						ArrayList<String> tempList = FileTreeManager.getSelectedPaths(this.browserState, selectedIndexArr);

						Intent googleIntent = new Intent(this.activity, GoogleDriveSyncFragment.class);
						googleIntent.putExtra("SyncMode", 0);
						googleIntent.putStringArrayListExtra("SyncList", tempList);
						this.startActivityForResult(googleIntent, 6);
					}

					break;
				}
				break;
			default:
				break;
			}

			// Action bar items such as share or create folder have already run above, and are then
			// offered to the selection handler too. The selection handler returns true only when a
			// tap is swallowed or an action asks to block, so an item it ran can still reach the
			// switch below.
			if (this.handleSelectionMenuItem(menuItem)) {
				isHandled = true;
			} else {
				switch (menuItem.getItemId()) {
				case android.R.id.home:
					this.navigateUp(false);
					isHandled = true;
					break;
				case R.id.menu_filemanager_option_cancel:
				case R.id.menu_filemanager_option_save_as_snote_done:
				case R.id.menu_filemanager_option_delete:
				case R.id.menu_filemanager_option_remove:
					switch (menuItem.getItemId()) {
					case R.id.menu_filemanager_option_cancel:
						this.navigateUp(true);
						break;
					case R.id.menu_filemanager_option_remove_favorite_done:
						this.deleteSelectedItems();
						break;
					case R.id.menu_filemanager_option_save_as_snote_done:
						this.shareSelectedItems(menuItem);
						break;
					case R.id.menu_filemanager_option_delete:
						// Ignored while a delete is already in progress, so no second delete can
						// start.
						if (!this.isDeleting) {
							if (this.activity.getResources().getBoolean(R.bool.support_selection_mode)) {
								this.handleItemClick();
							} else {
								// Time-based guard against a double tap on delete. It uses
								// wall-clock time, unlike the elapsedRealtime guard in the
								// selection handler.
								if (Calendar.getInstance().getTimeInMillis() - this.lastClickTime < 500L)
									return isHandled;
								this.lastClickTime = Calendar.getInstance().getTimeInMillis();
								this.deleteSelectedItems2();
								this.refreshAdapter();
							}
						}
						break;
					case R.id.menu_filemanager_option_remove:
						menuItem.setEnabled(false);
						this.moveSelectedFiles();
						reloadFileList(false, false, false,
								CommonUtils.toNormalPath(SNoteApp.getInstance().getApplicationContext(), this.browserState.currentPath), false);
						break;
					}
					break;
				case R.id.menu_filemanager_context_selection_option_save_as_note:
					this.shareSelectedItems(menuItem);
					break;
				case R.id.menu_filemanager_context_option_create_note_with_template:
				case R.id.menu_filemanager_option_sharevia_create_note_with_template:
					// The template chooser opens only when there is enough storage; otherwise the
					// item does nothing. The path passed ends with a separator.
					if (CommonUtils.hasEnoughStorage(SNoteApp.getInstance())) {
						String currentPath = this.browserState.currentPath;
						Intent intent = new Intent(this.context4, ChooseTemplateActivity.class);
						String path = currentPath + "/";
						intent.putExtra("type", "create");
						intent.putExtra("path", path);
						startActivityForResult(intent, 3);
					}
					break;
				case R.id.menu_filemanager_context_selection_option_copy:
				case R.id.menu_filemanager_option_copy:
					// With forceRefresh set, the selection is first saved as clipboard paths and
					// passed as paths; otherwise checked positions are passed. Copy uses request 4
					// with mode 1, move uses request 5 with mode 2.
					if (this.forceRefresh) {
						this.handleSelectedTransfer();
						this.startPasteActivity(4,
								this.browserState.currentPath,
								1, this.browserState.clipboardPaths, true);
					} else {
						this.startPasteActivityWithPositions(4,
								this.browserState.currentPath,
								1, this.getCheckedPositions());
					}
					break;
				case R.id.menu_filemanager_context_selection_option_move:
				case R.id.menu_filemanager_option_move:
					if (this.forceRefresh) {
						this.handleSelectedTransfer();
						this.startPasteActivity(5,
								this.browserState.currentPath,
								2, this.browserState.clipboardPaths, true);
					} else {
						this.startPasteActivityWithPositions(5, this.browserState.currentPath,
								2, this.getCheckedPositions());
					}
					break;
				case R.id.action_create_note:
					this.startFileOperation();
					break;
				case R.id.action_cancel:
					this.navigateUp(false);
					break;
				default:
					break;
				}
			}
		}

		return isHandled;
	}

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
        final List<FileInfo> files = browserState.fileBrowser.items;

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
                if (files.get(index).favorite) {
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
                if (!CommonUtils.isKnoxMode(SNoteApp.getInstance()) && !CommonUtils.isEasyModeOff(SNoteApp.getInstance().getContentResolver()) && !browserState.currentPath.contains("/storage/Private/SnoteData")) {
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(true);
                } else {
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(false);
                    contextMenu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setEnabled(false);
                }

                //EDIT COVER
                if (files.get(index).fileId == 7)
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
                if (checkedFileCount != 0 && forceRefresh && fileManagerMode.type == 21) {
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
                FileInfo file = browserState.fileBrowser.items.get(position);
                if (file.checked) {
                    checkedFolders.add(file);
                    continue;
                }
                filePaths.addAll(FileTreeManager.getItemPath(file));
            }

            // Folders are gathered first and resolved in one call against the current path.
            if (!checkedFolders.isEmpty()) {
                emptyFolderPaths = FileTreeManager.getVisibleFolderEntries(
                        browserState.currentPath, checkedFolders);
                filePaths.addAll(emptyFolderPaths);
            }
            checkedFolders.clear();
        }
        emptyFolderPaths.clear();

        // Status 0 from getPrivateStatus shows remove from personal folder; status 1 shows move to
        // personal folder. With no collected paths, the current path decides instead. Any other
        // status hides both options.
        if (CommonUtils.isPrivateModeReady(context4) && checkedPositions.size() != 0) {
            if (CommonUtils.getPrivateStatus(context4, filePaths) == 0 || (filePaths.size() == 0 && CommonUtils.isPrivatePath(context4, browserState.currentPath))) {
                contextMenu.findItem(R.id.menu_filemanager_context_option_move_to_personal_folder).setVisible(false);
                contextMenu.findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder).setVisible(true);
                contextMenu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(false);
            } else if (1 == CommonUtils.getPrivateStatus(context4, filePaths) || (filePaths.size() == 0 && !CommonUtils.isPrivatePath(context4, browserState.currentPath))) {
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
        List<FileInfo> files = browserState.fileBrowser.items;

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
                        if (file.checked) {     // folder
                            // Action memo folders are not counted
                            if (CommonUtils.actionMemoDir.equals(file.path) || "/storage/Private/SnoteData/Action memo".equals(file.path)) {
                                continue;
                            } else {

                                checkedFolderCount++;
                                // Folders with children add their child and locked child counts;
                                // empty folders are counted separately in slot 10.
                                if (file.width > 0) {
                                    folderItemCount += file.width;
                                    folderLockedCount += file.height;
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
                            if (file.favorite) {
                                lockedFileCount++;
                            } else if (CommonUtils.isSnbFile(file.path)) {
                                snbFileCount++;
                                // Each unlocked snb file is checked natively for a lock, creating
                                // a new SnbConverter per file.
                                if (new SnbConverter().isLockedSnbFile(file.path))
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
    int countSelectable() {
        // The count depends on the state type: 1 and 19 have their own rules, and every other type
        // uses the last branch.
        int count = 0;
        List<FileInfo> files = browserState.fileBrowser.items;

        // Without selection mode support, locked files are not selectable but folders always are.
        if (fileManagerMode.type == 1) {
            if (activity.getResources().getBoolean(R.bool.support_selection_mode)) {
                count = files.size();
            } else {
                for (FileInfo file : files) {
                    if (!FileInfoHelper.getInstance().isLockedFile(file) || file.checked) {
                        count++;
                    }
                }
            }
        } else if (fileManagerMode.type == 19) {
            // Type 19: unlocked files count, and folders count only when they have at least one
            // unlocked child, e.g. 3 children with 3 locked gives no count.
            for (FileInfo file : files) {
                if (!file.checked) {
                    if (!file.favorite) {
                        count++;
                    }
                } else {
                    if (file.width > 0 && file.width != file.height) {
                        count++;
                    }
                }
            }
        } else {
            if (activity.getResources().getBoolean(R.bool.support_selection_mode) || fileManagerMode.isSupportedType()) {
                count = files.size();
            } else {
                for (FileInfo file : files) {
                    if (file.checked || !FileInfoHelper.getInstance().isLockedFile(file)) {
                        count++;
                    }
                }
                // the private data folder is not selectable here
                if (browserState.currentPath.equals(CommonUtils.snoteDataDir) && CommonUtils.isPrivateModeEnabled(context4)) {
                    count--;
                }
            }
        }

        // A second decrement can follow, so at the root in type 0 with private mode enabled the
        // count drops by up to three in total, e.g. 10 items in the last branch can give 7.
        if (SNoteApp.getAppState() != 2 && !CoverUtils.isSpecialFolder(browserState.currentPath)) {
            if (browserState.currentPath.equals(CommonUtils.snoteDataDir) && fileManagerMode.type == 0) {
                count--;
                if (CommonUtils.isPrivateModeEnabled(context4)) {
                    count--;
                }
            }
        }
        return count;
    }

    /**
     * Opens the tag screen for the item at currentPosition; its result comes back under request
     * code 110, which handleTagEditResult applies.
     */
    final void editLocationTag() {
        List<FileInfo> items = mViewMode == 1 ? browserState.fileBrowser.filterByType(mFolderId) : browserState.fileBrowser.items;
        FileInfo item = items.get(currentPosition);
        Intent intent = new Intent(context, CommonUtils.isChina() ? AMapAddTagActivity.class : AddTagActivity.class);
        intent.putExtra("tag_path", item.mimeType);
        intent.putExtra("tag_isLock", item.favorite);
        intent.putExtra("tag_canvas_mode", "VIEW_MODE");
        startActivityForResult(intent, 110);
    }

    private void setupSelectionAdapter() {
        // The path, null and 0 are passed into NameInputDialog as given, and the result goes to an
        // ItemSelectListener bound to this fragment.
        mMoveTask = new NameInputDialog(context4, browserState.currentPath, null, 0);
        ItemSelectListener listener = new ItemSelectListener(this);
        mMoveTask.resultListener = listener;
        mMoveTask.show();
    }

    boolean deleteSelectedItems() {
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
                path = browserState.fileBrowser.items.get(file_index).path;
                // This path only clears favorite flags; no file is removed here.
                FileInfoHelper.getInstance().setFavorite(context4, path, false);
                browserState.fileBrowser.refresh2(true);
                adapter.notifyDataSetChanged();
                refreshAdapter();
                // Types 21 and 23 also need the folder reloaded after the list refresh.
                if (fileManagerMode.type == 21 || fileManagerMode.type == 23) {
                    loadFolderContents();
                }

            } else {
                List<FileInfo> files = browserState.fileBrowser.items;
                // Every checked item is cleared before one refresh, so the indexes still match the
                // list.
                for (Integer i : checkedIndex) {
                    path = files.get(i).path;
                    FileInfoHelper.getInstance().setFavorite(context4, path, false);
                }
                browserState.fileBrowser.refresh2(true);
                refreshAdapter();
                if (fileManagerMode.type == 21 || fileManagerMode.type == 23) {
                    loadFolderContents();
                }
            }
            // clear selected state
            clearSelection();
        }
        return false;
    }
    private final FileManagerController itemListener = new FileManagerCallbacks(this);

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
                    showDeleteConfirmDialog(true, checkedCount);
                } else {
                    fileNames = new ArrayList<>();
                    filePaths = new ArrayList<>();

                    // checkedCount indexes browserState.fileBrowser.items directly; if that
                    // list changed since the tap, this reads a different entry or throws.
                    FileInfo fileInfo = browserState.fileBrowser.items.get(checkedCount);
                    FileCollector.collectEntryMarking(filePaths, fileNames, fileInfo);

                    if (fileInfo.checked) {
                        List<FileInfo> children = fileInfo.children;
                        // An entry with width and height of 1 and no loaded children takes its
                        // favorites from the database instead of the in-memory child list.
                        if (fileInfo.width == 1 && fileInfo.height == 1 && children.size() == 0) {
                            ArrayList<NoteMeta> favorites = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildFolderSelection(29, false, fileNames), null);
                            if (fileManagerMode.isSupportedType()) {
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
                                    if (fileManagerMode.isSupportedType()) {
                                        isBusy = true;
                                    }
                                    boolean isLocked = false;
                                    if (favorite.mimeType.endsWith(".snb")) {
                                        // Only ".snb" paths are checked for a lock through the
                                        // native converter; every other type is treated as not
                                        // locked.
                                        isLocked = new SnbConverter().isLockedSnbFile(favorite.mimeType);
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
                handleContextDelete(this.checkedCount);
            }
        } else {
            // With several items checked and undo supported, a pending multi-selection is only
            // cleared; otherwise the checked items go to deletion.
            if (hasMultiSelection && UndoManager.isSupportsUndo()) {
                showDeleteConfirmDialog(false, -1);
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
        List<FileInfo> inputList = browserState.fileBrowser.items;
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
            if (fileManagerMode.isSupportedType()) {
                clearSelection();
            }
        } else if (lockedFileCount > 0 && (filePaths.size() + fileNames.size()) > 0) {
            if (UndoManager.isSupportsUndo()) {
                // The undo index is the number of unlocked checked entries, which are the ones
                // that will actually be removed.
                UndoManager.setUndoIndex(FileCollector.countUnlockedEntries(inputList, checkedPositions));
            }
            setPendingItems(filePaths, fileNames);
            this.confirmDelete(DeleteSource.DELETE_FROM_PICKER_EXCEPT_LOCKED);
        } else {
            if (UndoManager.isSupportsUndo()) {
                UndoManager.setUndoIndex(FileCollector.countUnlockedEntries(inputList, checkedPositions));
            }
            setPendingItems(filePaths, fileNames);
            this.confirmDelete(DeleteSource.DELETE_FROM_PICKER);
        }
    }

    // Type 17 pastes into the private counterpart of the current path; any other type only shows a
    // hint and leaves picker mode. Both paths reset the picker state first.
    final void moveSelectedItems() {
        ArrayList<Integer> checkedPositions = getCheckedPositions();
        if (checkedPositions.size() <= 0) {
            return;
        }

        if (fileManagerMode.type == 17) {
            moveSelectedFiles();
            reloadFileList(false, false, false, CommonUtils.toPrivatePath(browserState.currentPath), false);
        } else {
            moveSelectedFiles();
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
                fileManagerMode.type = 17;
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
        List<FileInfo> fileInfos = browserState.fileBrowser.items;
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

            dialogHelper2.createDataFile(null, null, actionModeCallback, paths);
        }

        // Type 21 marks the share state before the selection is cleared.
        fileManagerMode.type = 21;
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
        } else if (fileManagerMode.type == 22) {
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
    void setOperationMode(int operation, ArrayList<Integer> positionList) {
        checkedPositions = positionList;
        if (positionList == null) {
            // A null list also clears the picked position, so no stale pick survives a mode
            // switch.
            setPickedPosition(Integer.valueOf(-1));
        }

        fileManagerMode.type = operation;

        /** start up copy/paste activity */
        if (fileManagerMode.type == 4) {
            startPasteActivityWithPositions(4, browserState.currentPath, 1, checkedPositions);
        } else if (fileManagerMode.type == 5) {
            startPasteActivityWithPositions(5, browserState.currentPath, 2, checkedPositions);
        } else {
            enterPickerMode();

            refreshFileList(false);
            checkedPositions = null;
            refreshActionBar();
            refreshAdapter();
        }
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

    private void shareFile() {
        String currentCategory = browserState.currentPath;
        // Only in share state with a valid checked index can a favorite trigger the confirmation
        // dialog; the return skips the normal share path.
        if (fileManagerMode.type == 21 && this.checkedCount >= 0) {
            FileInfo item = browserState.fileBrowser.items.get(checkedCount);

            if (item.favorite) {
                if (confirmDialog != null) {
                    this.confirmDialog = null;
                }
                this.confirmDialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.string_share)
                        .setMessage(R.string.string_locked_notes_can_only_be_shared_as_snote_files)
                        .setCancelable(true)
                        .setNegativeButton(R.string.string_cancel, new NoopDialogListener(this))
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
                FileInfo item = browserState.fileBrowser.items.get(position);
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
            contextMenuHelper.showListDialog(0, paths, null, browserState, fileManagerMode);
        } else if (CommonUtils.actionMemoDir.equals(browserState.currentPath)) {
            NoteMeta note = DbManager.queryRecord(context, NoteSqlBuilder.buildSimpleSelection(20, new String[]{paths.get(0)}));
            if (note != null) {
                showFileDialogWithOptions(0, paths.get(0), null, note.synced, false);
            }
        } else {
            NoteMeta note = DbManager.queryRecord(context, NoteSqlBuilder.buildSimpleSelection(3, new String[]{paths.get(0)}));
            if (note != null) {
                showFileDialogWithOptions(0, paths.get(0), null, note.synced, true);
            }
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

    final ArrayList<Integer> getPrivateItemPositions() {
        // Only at either data root, and only while forceRefresh is off, are the leading special or
        // root folders returned; they sit at index 0 or 1. Anywhere else the result is null, not
        // an empty list.
        if (("/storage/Private/SnoteData".equals(browserState.currentPath) || CommonUtils.snoteDataDir.equals(browserState.currentPath)) && !forceRefresh) {
            ArrayList<Integer> positions = new ArrayList<>();
            List<FileInfo> fileList = browserState.fileBrowser.items;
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
                if (count == 1 && CommonUtils.isChina() == false && CommonUtils.isHongKongOrTaiwan() == false) {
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
            if (count == 1 && CommonUtils.isChina() == false && CommonUtils.isHongKongOrTaiwan() == false) {
                actionBar.setTitle(R.string.string_1_selected);
            } else {
                actionBar.setTitle(activity.getString(R.string.string_pd_selected, count));
            }
        }
    }

    /**
     * Sets the action bar for selection mode. Resource flags are checked in a fixed order, so a
     * tablet config wins over both selection-mode flags, and when no flag is set the title is
     * simply hidden.
     */
    private void updateActionBar(int selectedCount) {
        if (activity.getResources().getBoolean(R.bool.tablet_config) == true) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.string_delete);
        } else if (activity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar) == true) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            setupSelectionActionBar();
            if (useSelectAllSpinner) {
                // The singular "1 selected" string is used only for a count of exactly one outside
                // China, Hong Kong and Taiwan. Every other case, including zero, goes through the
                // formatted count string.
                if (selectedCount == 1 && !CommonUtils.isChina() && !CommonUtils.isHongKongOrTaiwan()) {
                    selectAllButton.setText(R.string.string_1_selected);
                } else {
                    selectAllButton.setText(activity.getString(R.string.string_pd_selected, selectedCount));
                }
                updateSelectAllSpinner(selectedCount);
            } else {
                updateSelectedCount(selectedCount);
                // This only ever checks the box. Falling below the full count does not uncheck it
                // here, so unchecking has to happen elsewhere.
                if (selectedCount == itemListener.getSortMode()) {
                    setSelectAllChecked(true);
                }
            }
        } else if (activity.getResources().getBoolean(R.bool.support_selection_mode) == true) {
            actionBar.setDisplayShowTitleEnabled(true);
            if (selectedCount == 1 && !CommonUtils.isChina() && !CommonUtils.isHongKongOrTaiwan()) {
                actionBar.setTitle(R.string.string_1_selected);
            } else {
                actionBar.setTitle(activity.getString(R.string.string_pd_selected, selectedCount));
            }
        } else {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void updateSelectedCount(int selectedCount) {
        mTitleView.setText(activity.getString(R.string.string_pd_selected, selectedCount));
    }

    /**
     * Rebuilds the popup entries from the selection count. With 0 selected only "select all" is
     * offered, and when every item is selected only "unselect all" is offered. If there are no
     * items at all, the first branch matches, because 0 equals 0.
     */
    private void updateSelectAllSpinner(int selectedCount) {
        int fileCount = itemListener.getSortMode();
        String[] selectAllItems;
        if (selectedCount == 0) {
            selectAllItems = new String[] { activity.getString(R.string.string_select_all) };
        } else if (selectedCount == fileCount) {
            selectAllItems = new String[] { activity.getString(R.string.string_unselect_all) };
        } else {
            selectAllItems = new String[] { activity.getString(R.string.string_select_all),
                    activity.getString(R.string.string_unselect_all) };
        }

        mFolderPopup.setAdapter(new ArrayAdapter<String>(context,
                R.layout.library_picker_category_spinner_drop_down, selectAllItems));
    }

    /**
     * Keeps the visible view and the adapter in step. Only the view matching viewType is updated,
     * so switching view type relies on the adapter's state.
     */
    void setItemChecked(int position, boolean checked) {
        if (viewType == ViewType.VIEW_TYPE_GRID) {
            gridView.setItemChecked(position, checked);
        } else {
            listView.setItemChecked(position, checked);
        }
        adapter.setItemChecked(position, checked);
    }

    private QuickConnectManager.QuickConnectListener mQuickConnectListener = null;
    private QuickConnectManager mQuickConnectManager = null;

    /**
     * getActivity() must not be null here, so this is only valid while the fragment is attached.
     * The listener is registered only when it was just created, so repeated calls do not register
     * it twice. If the system service is unavailable, the new listener is kept but never
     * registered, and later calls will not try again.
     */
    final void registerQuickConnect() {
        if (mQuickConnectManager == null) {
            mQuickConnectManager = (QuickConnectManager) getActivity().getSystemService("quickconnect");
        }
        if (mQuickConnectListener == null) {
            mQuickConnectListener = new QuickConnectItemListener(this);
            if (mQuickConnectManager != null && mQuickConnectListener != null) {
                Logger.d("MainHomeLibraryFragment", "MainHomeLibraryFragment QuickConnectManager register");
                mQuickConnectManager.registerListener(mQuickConnectListener);
            }
        }
    }

    // Shows the empty view while there are no entries and removes it otherwise.
    private void updateEmptyView() {
        // The empty view is created once and reused while the list stays empty. Its mode is fixed
        // when it is created, so a change in activityType or fileManagerMode.type only takes effect after
        // entries appear and the view is removed. That branch reads fileManagerMode.type without a null
        // check, unlike setupSelectionActionBar.
        if (browserState.fileBrowser.items.size() == 0) {
            if (emptyView == null) {
                emptyView = new NoItemView(context);
                if (activityType == MainHomeActivityType.ACTIVITY_MAINHOME_SEARCH) {
                    emptyView.setMode(ViewMode.SEARCH_MODE, true);
                } else if (fileManagerMode.type == 22) {
                    emptyView.setMode(ViewMode.FAVOURITE_MODE, true);
                } else {
                    emptyView.setMode(ViewMode.LIBRARY_SEARCH_MODE, true);
                }
                emptyView.showNoContentBackground();
                emptyView.adjustParentLayout();
                contentLayout.addView(emptyView);
            }
        } else if (emptyView != null) {
            contentLayout.removeView(emptyView);
            emptyView = null;
        }
    }
}
