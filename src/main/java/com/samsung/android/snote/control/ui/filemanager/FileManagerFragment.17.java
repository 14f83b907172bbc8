package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.Toast;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.DeleteSource;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.fileconverter.SnbConverter;
import com.samsung.android.snote.control.core.filemanager.FileCollector;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncTriggerTask;
import com.samsung.android.snote.control.ui.async.GoogleDriveSyncFragment;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper;
import com.samsung.android.snote.control.ui.filemanager.dialog.NameInputDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortDialog;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.template.ChooseTemplateActivity;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.NoItemView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ValidFragment")
public final class FileManagerFragment extends Fragment
		implements AdapterView.OnItemClickListener,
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
		UndoPopupListener

{
	Context context4;
	FragmentActivity activity;

	LibraryViewAdapter2 adapter = null;
	ViewType viewType;

	private boolean actionBarVisible;

	FileTreeManager fileManager2;

	ArrayList<String> filePaths;
	ArrayList<String> fileNames;

	UndoPopupWindow libraryView;
	NoItemView bottomBar;

	FileType appState;
	private AnimatorSet animator = null;
	FileActionHandler copyOperation;
	MainHomeActivityType launchSource;
	boolean allFilesMode;
	boolean forceRefresh = false;
	NameInputDialog mMoveTask;
	private boolean mIsMoving = false;
	int currentSort = 0;

	private int fileCount = 0;
	private final List<WeakReference<View>> viewRefs = new ArrayList<WeakReference<View>>();
	ArrayList<View> alphaViews;
	int mSelectedCount;
	private long lastClickTime = 0;
	int checkedCount = -1;
	boolean isBusy = false;
	boolean isDeleting = false;
	private long mLastUpdateTime = 0;
	DeleteDialogHelper folderNaviHelper;
	LibraryListView listView;
	LibraryGridView gridView;
	FileManagerHelper fileOperator;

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
						new DeleteConfirmListener(this, showAllNotesExceptLocked, deleteSource)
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
			FileInfo entry2 = this.fileManager2.fileBrowser.entries.get(position);
			this.filePaths = new ArrayList<String>();
			this.fileNames = new ArrayList<String>();
			boolean lockedSnb = false;
			// In supported states the fragment is marked busy for the rest of the delete flow.
			if (this.appState.isSupportedType()) {
				this.isBusy = true;
			}
			// Only paths ending in .snb are checked for a lock.
			if (entry2.mimeType.endsWith(".snb")) {
				lockedSnb = new SnbConverter().native_isLockedSnbFile(entry2.mimeType);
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
						if (this.appState.isSupportedType()) {
							this.clearSelection();
						}
					} else {
						if (this.filePaths.size() + this.fileNames.size() <= 0) return;
						setPendingItems(this.filePaths, this.fileNames);
						this.startDelete(DeleteSource.DELETE_FROM_CONTEXT_EXCEPT_LOCKED);
					}
				} else {
					setPendingItems(this.filePaths, this.fileNames);
					this.startDelete(DeleteSource.DELETE_FROM_CONTEXT_FOLDER);
				}
			} else {
				// Any other entry is deleted as a single file by its path.
				this.filePaths.add(entry2.mimeType);
				setPendingItems(this.filePaths, this.fileNames);
				this.startDelete(DeleteSource.DELETE_FROM_CONTEXT_FILE);
			}
		}
	}

	/**
	 * Opens the rename dialog for the entry at the given position. Checked entries get no parent
	 * path. The listener receives both the stored parent path and the parent directory of the file
	 * path.
	 */
	private void showRenameDialog(int position) {
		FileInfo entry = this.fileManager2.fileBrowser.entries.get(position);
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
	private void showFileDialog(int type, String from, String to) {
		this.copyOperation.showDialog(type, from, to, this.fileManager2, this.appState, this.forceRefresh);
	}

	private void showFileDialogWithOptions(int type, String from, String to, boolean isNote, boolean waitForUI) {
		this.copyOperation.showDialogWithOptions(type, from, to, isNote, this.fileManager2, this.appState, waitForUI);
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
					if (this.appState.type == 21 &&
							this.checkedCount >= 0) {
						FileInfo entry = this.fileManager2.fileBrowser.entries.get(this.checkedCount);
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
					new EvernoteSyncTriggerTask(this.context4).execute();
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
				this.moveToPersonalFolder();
				break;
			case R.id.menu_filemanager_context_option_removed_from_personal_folder:
				// With selection-mode support, the removal runs at once on the current folder,
				// converted to its normal path. Otherwise it enters operation mode 18 so the user
				// can pick items first.
				if (this.activity.getResources().getBoolean(R.bool.support_selection_mode)) {
					// The item is disabled so the removal cannot be triggered twice while it runs.
					menuItem.setEnabled(false);
					this.appState.type = 18;
					this.prepareRemoval();
					runPrivateRemoval(false, false, false,
							CommonUtils.toNormalPath(SNoteApp.getInstance().getApplicationContext(), this.fileManager2.currentPath), false);
				} else {
					this.startOperation(18, 0);
				}
				break;
			case R.id.menu_filemanager_context_option_listview:
			case R.id.menu_filemanager_context_option_thumbnailview:
				if (this.viewType == ViewType.VIEW_TYPE_GRID) {
					Animation gridSomeItem = AnimationUtils.loadAnimation(this.context4, R.anim.filemanager_library_grid_hide_ani);
					gridSomeItem.setAnimationListener(new GridHideAnimationListener(this));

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
					listAnim.setAnimationListener(new ListHideAnimationListener(this));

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
				this.showCreateFolderDialog();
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
					this.showCreateFolderDialog();
					break;
				case R.id.menu_filemanager_actionbar_sync:
					// The sync screen is started only when it is not already on top, so repeated
					// taps do not stack copies.
					if (CommonUtils.isActivityNotOnTop(this.activity, GoogleDriveSyncFragment.class)) {
						ArrayList<Integer> selectedIndexArr = new ArrayList<Integer>();
						// mSelectedCount is used as a single index into the file list, and its
						// path is what gets synced.
						selectedIndexArr.add(this.mSelectedCount);
						ArrayList<String> tempList = FileTreeManager.getSelectedPaths(this.fileManager2, selectedIndexArr);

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
					this.closeSelectionMode(false);
					isHandled = true;
					break;
				case R.id.menu_filemanager_option_cancel:
				case R.id.menu_filemanager_option_save_as_snote_done:
				case R.id.menu_filemanager_option_delete:
				case R.id.menu_filemanager_option_remove:
					switch (menuItem.getItemId()) {
					case R.id.menu_filemanager_option_cancel:
						this.closeSelectionMode(true);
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
								this.refreshAfterDelete();
							}
						}
						break;
					case R.id.menu_filemanager_option_remove:
						menuItem.setEnabled(false);
						this.prepareRemoval();
						runPrivateRemoval(false, false, false,
								CommonUtils.toNormalPath(SNoteApp.getInstance().getApplicationContext(), this.fileManager2.currentPath), false);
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
						String currentPath = this.fileManager2.currentPath;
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
						this.saveSelectionForPaste();
						this.startPasteActivity(4,
								this.fileManager2.currentPath,
								1, this.fileManager2.clipboardPaths, true);
					} else {
						this.startPasteActivityWithPositions(4,
								this.fileManager2.currentPath,
								1, this.getCheckedPositions());
					}
					break;
				case R.id.menu_filemanager_context_selection_option_move:
				case R.id.menu_filemanager_option_move:
					if (this.forceRefresh) {
						this.saveSelectionForPaste();
						this.startPasteActivity(5,
								this.fileManager2.currentPath,
								2, this.fileManager2.clipboardPaths, true);
					} else {
						this.startPasteActivityWithPositions(5, this.fileManager2.currentPath,
								2, this.getCheckedPositions());
					}
					break;
				case R.id.action_create_note:
					this.startFileOperation();
					break;
				case R.id.action_cancel:
					this.closeSelectionMode(false);
					break;
				default:
					break;
				}
			}
		}

		return isHandled;
	}

	SharedPreferences preferences = null;
	private ArrayList<Integer> selectedPositions;
	private int mScrollPosition;
}
