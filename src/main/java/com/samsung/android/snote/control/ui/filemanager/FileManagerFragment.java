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

@SuppressLint("ValidFragment")
public final class FileManagerFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener,
		com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener,
		com.samsung.android.snote.control.core.filemanager.FileDbListener,
		com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmListener,
		com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback,
		com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener,
		com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener, DeleteListener,
		StepListener, com.samsung.android.snote.view.filemanager.ItemActionListener,
		com.samsung.android.snote.view.filemanager.UndoPopupListener {
	private static View sharedView = null;
	private boolean isMultiSelect;
	private boolean isDragging;
	private com.samsung.android.snote.view.filemanager.NoItemView noItemView;
	private ImageView mFolderNaviButton;
	private android.widget.HorizontalScrollView mNaviScrollView;
	private MainHomeFolderNaviLayout folderNaviLayout;
	private FrameLayout actionMemoLayout;
	LibraryGridView gridView;
	com.samsung.android.snote.control.ui.filemanager.dialog.PasteConflictDialog pasteConflictDialog;
	private View emptyView;
	com.samsung.android.snote.control.core.common.ViewType viewType;
	ArrayList<View> collectedViews;
	private ArrayList<Integer> selectedPositions;
	ArrayList<String> filePaths;
	ArrayList<String> extraPaths;
	ArrayList<String> targetPaths;
	/** Dialog asking to confirm a delete. */
	com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper deleteDialog;
	int colorPosition;
	private List<com.samsung.android.snote.control.core.filemanager.FileInfo> fileItems;
	private com.samsung.android.snote.control.ui.filemanager.dialog.NameInputDialog nameInputDialog;
	private int resolverCount;
	boolean isEditable;
	com.samsung.android.snote.control.core.filemanager.FilePasteTask currentTask;
	String lastPath;
	private ArrayList<Integer> checkedPositions;
	com.samsung.android.snote.control.core.filemanager.helper.FileHelper fileHelper;
	private Button actionButton;
	ListPopupWindow spinnerPopup;
	private TextView titleView;
	CheckBox selectAllCheckBox;
	LinearLayout bottomBar;
	private boolean allSelected;
	Integer[] colorIds;
	boolean actionEnabled;
	int currentPosition;
	String cropOutPath;
	String currentFolder;
	String mCurrentName;
	MainHandler mHandler;
	com.samsung.android.snote.view.filemanager.UndoPopupWindow undoPopupWindow;
	private boolean isMenuReady;
	private com.samsung.android.snote.control.ui.commom.SetupWizardPrefs setupWizardPrefs;
	SaveAsNoteManager saveAsNoteManager;
	private FileActivityResultHandler activityResultHandler;
	LinearLayout printItemLayout;
	Intent resultIntent;
	private ArrayList<com.samsung.android.snote.control.core.resolver.TagPage> resolveInfos;
	private com.samsung.android.snote.control.core.resolver.TagQueryHelper tagQueryHelper;
	FileActionHandler actionHandler;
	private ArrayList<Integer> pendingPositions;
	private com.samsung.android.snote.control.ui.filemanager.dialog.LockDialog lockDialog;
	FileManagerCallback navigator;
	com.samsung.android.snote.control.ui.filemanager.views.FileListView fileListView;
	boolean mIsDirty;
	ArrayList<Integer> checkedItems;
	ListPopupWindow popupWindow;
	ImageView mLockIcon;
	String initialPath;
	String folderPath;
	private String lastQuery;
	private ActionBar actionBar;
	com.samsung.android.snote.control.core.filemanager.FileTreeManager fileTreeManager;
	public final int MODE_MAIN;
	public final int MODE_PICK;
	/** Current view mode; 1 shows only the items of {@link #folderId}. */
	public int mViewMode;
	SharedPreferences mPrefs;
	int folderId;
	private int contextMenuType;
	QuickConnectManager.QuickConnectListener quickConnectListener;
	QuickConnectManager quickConnectManager;
	LibraryViewAdapter fileListAdapter;
	private AnimatorSet mAnimatorSet;
	private boolean cancelled;
	private boolean mChanged;
	private boolean mOrientationChanged;
	boolean busy;
	/** Number of locked items among the checked ones. */
	int lockedItemCount;
	private String appName;
	String searchKeyword;
	ProgressDialog progressDialog;
	private com.samsung.android.snote.control.core.filemanager.FileDbObserver fileDbObserver;
	boolean hasPendingChange;
	private DeleteTask deleteTask;
	private boolean mIsRenaming;
	boolean isLaunchingSearch;
	private final List<WeakReference<View>> viewRefs;
	String pendingPath;
	private com.samsung.android.snote.control.ui.shortcut.ShortcutCreator shortcutCreator;
	private long lastClickTime;
	int menuItemId;
	IBinder privateClientToken;
	IPrivateModeClient privateModeClient;
	PrivateModeManager privateModeManager;
	String selectedItemPath;
	boolean isPrivateMode;
	boolean deferRefresh;
	private Handler handler;
	private Runnable pendingRunnable;
	private BroadcastReceiver storageReceiver;
	private BroadcastReceiver deleteReceiver;
	private com.samsung.android.snote.view.animation.AnimationCallbacks animationCallbacks;
	private final View.OnClickListener clickListener;
	final FileManagerController controller;
	private final com.samsung.android.snote.control.ui.filemanager.views.FileListViewListener fileListViewListener;
	Context context;
	android.support.v4.app.p activity;
	com.samsung.android.snote.control.core.filemanager.FileStateManager fileStateManager;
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
		fragment.finishSelection();
		fragment.updateMenu();
		if (fragment.fileTreeManager.fileList.items.size() == 0) {
			fragment.showNoItemView();
		} else {
			fragment.fileListAdapter.setItems(fragment.fileTreeManager.fileList.items);
			fragment.fileListAdapter.notifyDataSetChanged();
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
			List<com.samsung.android.snote.control.core.filemanager.FileInfo> list = fragment.fileTreeManager.fileList
					.getItemsInFolder(fragment.folderId);
			com.samsung.android.snote.control.core.filemanager.FileInfo fromItem = list.get(from);
			com.samsung.android.snote.control.core.filemanager.FileInfo toItem = list.get(to);
			List<com.samsung.android.snote.control.core.filemanager.FileInfo> allItems = fragment.fileTreeManager.fileList.items;
			from = allItems.indexOf(fromItem);
			to = allItems.indexOf(toItem);
		}
		com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderTask task = new com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderTask(
				fragment.context, from, to, fragment.fileTreeManager);
		// Setting the fragment as listener before execute() means the task's result is delivered
		// back to this fragment.
		task.listener = fragment;
		task.execute(new Void[0]);
	}

	/**
	 * The handler is created lazily on the context's main looper, so messages are handled on the
	 * UI thread. Only what = 1 is ever sent, with arg1 = -1 when obj is present, and the what,
	 * arg, delay and flag parameters are not used.
	 */
	static void sendRefreshMessage(FileManagerFragment fragment, int what, int arg, long delay, boolean flag, Object obj) {
		if (fragment.mHandler == null) {
			fragment.mHandler = new MainHandler(fragment, fragment.context.getMainLooper());
		}
		if (obj == null) {
			if (0L == 0L) {
				fragment.mHandler.sendEmptyMessage(1);
			} else if (0L < 0L) {
				fragment.mHandler.sendEmptyMessageAtTime(1, 0L);
			}
		} else {
			Message message = Message.obtain();
			message.what = 1;
			message.arg1 = -1;
			message.obj = obj;
			if (0L == 0L) {
				fragment.mHandler.sendMessage(message);
			} else if (0L < 0L) {
				fragment.mHandler.sendMessageAtTime(message, 0L);
			}
		}
	}

	/**
	 * Only the total is forwarded. The progress dialog is always opened with type 21.
	 */
	static void onProgressChanged(FileManagerFragment fragment, int type, String path, int current, int total) {
		fragment.showProgressDialog(21, total);
	}

	static void requestInputDialog(FileManagerFragment fragment, int type, String name, String path) {
		fragment.showInputDialog(4, name, path);
	}

	static void requestMessageDialog(FileManagerFragment fragment, int type, String title, String message, boolean first,
			boolean second) {
		fragment.showMessageDialog(0, title, message);
	}

	static void requestListDialog(FileManagerFragment fragment, int type, ArrayList list) {
		fragment.showListDialog(21, list);
	}

	static void requestDelete(FileManagerFragment fragment, com.samsung.android.snote.control.core.common.DeleteType deleteType) {
		fragment.confirmDelete(deleteType);
	}

	static void requestOpenFile(FileManagerFragment fragment, com.samsung.android.snote.control.core.filemanager.FileInfo fileInfo) {
		fragment.openFile(fileInfo);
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
					PasteConflictListener conflictListener = new PasteConflictListener(fragment, srcPath);
					fragment.pasteConflictDialog.listener = conflictListener;
					fragment.pasteConflictDialog.create();
					fragment.pasteConflictDialog.dialog.show();
					return;
				}
			// Unlisted results still show a one-button dialog, with null title and message.
			default:
				title = null;
				break;
		}
		com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper errorDialog = new com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper(
				fragment.activity, title, message, com.samsung.android.snote.control.core.common.DialogStyle.DELETE_DIALOG_STYLE_1_BUTTON);
		errorDialog.create();
		errorDialog.show(true);
	}

	static void showPasteResult(FileManagerFragment fragment, com.samsung.android.snote.control.core.filemanager.PasteType pasteType) {
		switch (pasteType) {
			case PASTE_TYPE_COPY:
				// A copy or move with zero processed items shows no toast. Private and restore
				// results always toast, even for zero.
				if (fragment.fileTreeManager.processedCount == 1) {
					Toast.makeText(fragment.context, fragment.context.getString(com.samsung.android.snote.R.string.string_1_item_copied), 0)
							.show();
					break;
				}
				if (fragment.fileTreeManager.processedCount > 0) {
					Toast.makeText(fragment.context,
							String.format(fragment.context.getString(com.samsung.android.snote.R.string.string_pd_items_copied),
							Integer.valueOf(fragment.fileTreeManager.processedCount)), 0).show();
				}
				break;
			case PASTE_TYPE_MOVE:
				if (fragment.fileTreeManager.processedCount == 1) {
					Toast.makeText(fragment.context, fragment.context.getString(com.samsung.android.snote.R.string.string_1_item_moved), 0)
							.show();
					break;
				}
				if (fragment.fileTreeManager.processedCount > 0) {
					Toast.makeText(fragment.context,
							String.format(fragment.context.getString(com.samsung.android.snote.R.string.string_pd_items_moved),
							Integer.valueOf(fragment.fileTreeManager.processedCount)), 0).show();
				}
				break;
			case PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET:
			case PASTE_TYPE_MOVE_TO_SECRET:
				if (fragment.fileTreeManager.processedCount == 1) {
					Toast.makeText(fragment.context,
							fragment.context.getString(com.samsung.android.snote.R.string.string_1_items_moved_to_private), 0)
							.show();
				} else {
					Toast.makeText(fragment.context,
							String.format(fragment.context.getString(com.samsung.android.snote.R.string.string_pd_items_moved_to_private),
							Integer.valueOf(fragment.fileTreeManager.processedCount)), 0).show();
				}
				// After a move into private storage the private-mode client is released, and its
				// token is cleared so it is unregistered at most once.
				if (fragment.privateClientToken != null) {
					fragment.privateModeManager.unregisterClient(fragment.privateClientToken, true);
					fragment.privateClientToken = null;
				}
				fragment.currentTask = null;
				break;
			case PASTE_TYPE_RESTORE_FROM_SECRET:
			case PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET:
				if (fragment.fileTreeManager.processedCount == 1) {
					Toast.makeText(fragment.context,
							fragment.context.getString(com.samsung.android.snote.R.string.string_1_item_removed_from_private), 0)
							.show();
					break;
				}
				Toast.makeText(fragment.context,
						String.format(fragment.context.getString(com.samsung.android.snote.R.string.string_pd_items_removed_from_private),
						Integer.valueOf(fragment.fileTreeManager.processedCount)), 0).show();
				break;
			default:
				break;
		}
		// The processed count is reset after every result, including types with no toast, so the
		// next paste counts from zero.
		fragment.fileTreeManager.processedCount = 0;
	}

	static void showDeleteConfirm(FileManagerFragment fragment, FileManagerFragment callback,
			com.samsung.android.snote.control.core.common.DeleteType deleteType) {
		// When confirmation is disabled, the same confirm event is raised that the dialog's
		// positive button would raise. Context delete types get the context event and all other
		// types get the checked-items event.
		if (com.samsung.android.snote.control.core.filemanager.DeleteConfirmSettings.isConfirmDisabled()) {
			// Skip the dialog and act as if the user confirmed.
			if (deleteType != com.samsung.android.snote.control.core.common.DeleteType.DELETE_FROM_CONTEXT_FILE
					&& deleteType != com.samsung.android.snote.control.core.common.DeleteType.DELETE_FROM_CONTEXT_FOLDER
					&& deleteType != com.samsung.android.snote.control.core.common.DeleteType.DELETE_FROM_CONTEXT_EXCEPT_LOCKED) {
				fragment.handleUiEvent(com.samsung.android.snote.control.core.common.UiEvent.eUC_File_CheckedFileDelete_Confirm);
			} else {
				fragment.handleUiEvent(com.samsung.android.snote.control.core.common.UiEvent.eUC_File_ContextFileDelete_Confirm);
			}
		} else {
			// Picker deletes build a count-based message. The only-locked types get a one-button
			// notice, and the remaining types get a per-item message.
			if (deleteType != com.samsung.android.snote.control.core.common.DeleteType.DELETE_FROM_PICKER
					&& deleteType != com.samsung.android.snote.control.core.common.DeleteType.DELETE_FROM_PICKER_EXCEPT_LOCKED) {
				if (deleteType != com.samsung.android.snote.control.core.common.DeleteType.DELETE_FROM_PICKER_ONLY_LOCKED
						&& deleteType != com.samsung.android.snote.control.core.common.DeleteType.DELETE_FROM_CONTEXT_ONLY_LOCKED) {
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
							com.samsung.android.snote.control.core.common.DialogStyle.DELETE_DIALOG_STYLE_2_BUTTON);
				} else {
					fragment.deleteDialog = new com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper(fragment.activity,
							fragment.activity.getString(com.samsung.android.snote.R.string.string_delete_memos),
							fragment.activity.getString(com.samsung.android.snote.R.string.string_locked_notes_will_not_be_deleted),
							com.samsung.android.snote.control.core.common.DialogStyle.DELETE_DIALOG_STYLE_1_BUTTON);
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
					if (deleteType == com.samsung.android.snote.control.core.common.DeleteType.DELETE_FROM_PICKER) {
						message = fragment.getString(com.samsung.android.snote.R.string.string_this_memo_will_be_deleted);
					} else {
						String lockedNotice = fragment.getString(com.samsung.android.snote.R.string.string_all_memos_except_locked_memos_will_be_deleted)
								+ "\n";
						message = lockedNotice
								+ fragment.getString(com.samsung.android.snote.R.string.string_this_memo_will_be_deleted);
					}
				} else {
					title = fragment.getString(com.samsung.android.snote.R.string.string_delete_memos);
					if (deleteType == com.samsung.android.snote.control.core.common.DeleteType.DELETE_FROM_PICKER) {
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
						message, com.samsung.android.snote.control.core.common.DialogStyle.DELETE_DIALOG_STYLE_2_BUTTON);
			}
			// No dialog is built here for the picker types when filePaths is null. The dialog used
			// then is whatever deleteDialog already held.
			fragment.deleteDialog.create();
			fragment.deleteDialog.listener = callback;
			if (deleteType != com.samsung.android.snote.control.core.common.DeleteType.DELETE_FROM_CONTEXT_FILE
					&& deleteType != com.samsung.android.snote.control.core.common.DeleteType.DELETE_FROM_CONTEXT_FOLDER
					&& deleteType != com.samsung.android.snote.control.core.common.DeleteType.DELETE_FROM_CONTEXT_EXCEPT_LOCKED) {
				if (deleteType != com.samsung.android.snote.control.core.common.DeleteType.DELETE_FROM_PICKER_ONLY_LOCKED
						&& deleteType != com.samsung.android.snote.control.core.common.DeleteType.DELETE_FROM_CONTEXT_ONLY_LOCKED) {
					fragment.deleteDialog.setPositiveButton(
							com.samsung.android.snote.control.core.common.UiEvent.eUC_File_CheckedFileDelete_Confirm, null);
					fragment.deleteDialog.setNegativeButton(
							com.samsung.android.snote.control.core.common.UiEvent.eUC_File_CheckedFileDelete_Cancel, null);
					fragment.deleteDialog.show(true);
				} else {
					// The only-locked notice has a single button, and that button raises the
					// cancel event so nothing is deleted.
					fragment.deleteDialog.setPositiveButton(
							com.samsung.android.snote.control.core.common.UiEvent.eUC_File_CheckedFileDelete_Cancel, null);
					fragment.deleteDialog.show(true);
				}
			} else {
				fragment.deleteDialog.setPositiveButton(
						com.samsung.android.snote.control.core.common.UiEvent.eUC_File_ContextFileDelete_Confirm, null);
				fragment.deleteDialog.setNegativeButton(
						com.samsung.android.snote.control.core.common.UiEvent.eUC_File_ContextFileDelete_Cancel, null);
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
		fragment.collectPaths(fragment.filePaths, fragment.extraPaths);
		fragment.confirmDelete(com.samsung.android.snote.control.core.common.DeleteType.DELETE_FROM_PICKER);
	}

	static void requestDeleteItems(FileManagerFragment fragment, ArrayList list) {
		fragment.deleteItems(list);
	}

	static void requestCollectPaths(FileManagerFragment fragment, ArrayList paths, ArrayList extra) {
		fragment.collectPaths(paths, extra);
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
					? fragment.fileTreeManager.fileList.getItemsInFolder(fragment.folderId)
					: fragment.fileTreeManager.fileList.items;
			// Each entry carries the file path at index 1. An entry whose path matches no item
			// adds no position. The positions are counted in the list that is currently shown, so
			// in mode 1 they are relative to the folder's items.
			for (String[] entry : (List<String[]>) removedItems) {
				int position = 0;
				for (com.samsung.android.snote.control.core.filemanager.FileInfo item : items) {
					if (entry[1].equals(item.filePath)) {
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
			int count = fragment.fileListAdapter.getCount();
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
			if (fragment.fileListAdapter.getCount() - removedPositions.size() == 0) {
				fragment.showNoItemView();
			}
			fragment.gridView.animateItemRemoval(shifts);
			fragment.gridView.requestLayout();
		}
	}

	/**
	 * The third flag is always passed as false, whatever the caller gives.
	 */
	static void requestRefreshList(FileManagerFragment fragment, boolean first, boolean second, boolean third, String path,
			boolean fourth) {
		fragment.refreshList(first, second, false, path, fourth);
	}
}
