package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;
import com.samsung.android.quickconnect.QuickConnectManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.AppState;
import com.samsung.android.snote.control.core.common.DeleteSource;
import com.samsung.android.snote.control.core.sound.FeedbackPlayer;
import com.samsung.android.snote.control.core.fileconverter.SnbConverter;
import com.samsung.android.snote.control.core.filemanager.FileCollector;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.core.filemanager.ViewRecycler;
import com.samsung.android.snote.control.core.init.MultiWindowUtils;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.core.resolver.TagQueryHelper;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncTriggerTask;
import com.samsung.android.snote.control.ui.async.GoogleDriveSyncFragment;
import com.samsung.android.snote.control.ui.dialog.PasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.LockDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortDialog;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.control.ui.filemanager.helper.LayoutHelper;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.template.ChooseTemplateActivity;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ValidFragment")
public final class FileManagerFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener, OnFolderChangedListener, 
		FileDbListener, SortConfirmListener, DeleteCallback, ResultListener, ChangeOrderListener, DeleteListener, 
		StepListener, ItemActionListener, UndoPopupListener
{
	private static View sView = null;
	private boolean isEditable;
	private boolean isDragging;
	private ImageView dividerView;
	private HorizontalScrollView mNaviScrollView;
	private MainHomeFolderNaviLayout folderNaviLayout;
	private FrameLayout actionMemoLayout;
	LibraryGridView gridView;
	private View rootView;
	ArrayList<View> visibleViews;
	private ArrayList<Integer> selectedPositions; 
	ArrayList<String> filePaths2;
	ArrayList<String> fileNames;
	ArrayList<String> mTargetPaths;
	int mCurrentPosition;
	String currentFolder;
	UndoPopupWindow gridAdapter;
	private boolean deferRefresh;
	FileActionHandler contextMenuHelper;
	LinearLayout bottomBar;
	private TagQueryHelper mResolver;
	FileManagerHelper dialogHelper2;
	private LockDialog lockDialog;
	FileManagerController mEventHandler;
	FileTreeManager fileTreeManager;
	public final int MODE_MAIN;
	public int mViewMode;
	SharedPreferences mPrefs;
	int mFolderId;
	QuickConnectManager quickConnectManager;
	LibraryViewAdapter fileListAdapter;
	private AnimatorSet mAnimatorSet;
	private boolean isAnimating;
	private boolean pendingRefresh;
	boolean busy;
	boolean isSelectionMode;
	private final List<WeakReference<View>> mPendingViews;
	private long lastClickTime;
	int currentPosition;
	private final LayoutHelper layoutHelper;
	Context context;
	FragmentActivity hostActivity;
	FileType fileManagerMode;
	AppState appState;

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
	public final void onDeleted(ArrayList<String> deletionPaths, boolean refresh) {
		FeedbackPlayer.playAddDelete(context);
		deferRefresh = refresh;
		// View mode 1 reads only the current folder's items; any other mode reads the full item
		// list. Positions here must match the grid's adapter order.
		List<FileInfo> entries = mViewMode == 1 ? fileTreeManager.fileBrowser.getFolderItems(mFolderId)
				: fileTreeManager.fileBrowser.allItems;
		ArrayList<Integer> rawPositions = new ArrayList<Integer>();
		// Positions are collected only when the delete is not deferred for undo. In the undo case
		// selectedPositions keeps its earlier value, which onUndo later reads.
		if (!deferRefresh || !UndoManager.isSupportsUndo()) {
			int index = 0;
			for (FileInfo entry : entries) {
				// Each entry is matched against the deleted paths, with the path held in mimeType.
				// The labeled break stops at the first match, so an entry is never added twice.
				outer: for (String path : deletionPaths) {
					if (entry.mimeType.equals(path)) {
						rawPositions.add(index);
						break outer;
					}
				}
				index++;
			}

			selectedPositions = rawPositions;
			visibleViews.clear();
			collectVisibleViews(rawPositions);
		}

		// The fade runs with the collected positions, which is an empty list when the delete was
		// deferred for undo.
		fadeOutItems(rawPositions);
		CommonUtils.notifyDbDeletedList(context, deletionPaths);
	}

	@Override
	public final void onDeleteCount(int count) {
		// The count is recorded only when undo is supported; otherwise it is dropped.
		if (UndoManager.isSupportsUndo()) {
			UndoManager.setUndoCount(count);
		}
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}

	private void recycleViews() {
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
		// Only delete operations are restored; other undo types just reset the undo state below.
		switch (UndoManager.getUndoType()) {
			case UNDO_TYPE_DELETE:
				UndoManager.restoreAll();
				break;
			default:
				break;
		}
		// Undo is turned off before refreshing, so the same delete cannot be restored twice.
		UndoManager.setUndoButtonActive(true);
		UndoManager.setUndoEnabled(false);

		MediaRefresher.refreshMedia(context, null);
		refreshList2();
		// selectedPositions holds the positions recorded in onDeleted and drives the re-insert
		// animation. A null value skips the animation.
		ArrayList<Integer> restoredPositions = selectedPositions;
		if (restoredPositions != null) {
			applyGridLayout();
			int deletedCount = restoredPositions.size();
			ArrayList<Integer> offsets = new ArrayList<Integer>();

			// The offsets list covers the list as it was before the delete: current adapter count
			// plus the restored items, so every restored position has a slot.
			int listSize = fileListAdapter.getCount() + deletedCount;
			for (int i = 0; i < listSize; i++) {
				offsets.add(0);
			}

			for (Integer position : restoredPositions) {
				// Positions past the end are skipped rather than indexed, so a stale selection
				// from a larger list cannot throw.
				if (position < offsets.size()) {
					offsets.set(position, -1);
				}
			}

			// Every item after a restored one is shifted by one slot per restored item before it
			boolean isEmptyList = true;
			int offsetsSize = offsets.size();
			for (int i = 0; i < offsetsSize; i++) {
				if (offsets.get(i) == -1) {
					for (int j = i + 1; j < offsetsSize; j++) {
						if (offsets.get(j) != -1) {
							offsets.set(j, offsets.get(j) + 1);
							if (isEmptyList) {
								isEmptyList = false;
							}
						}
					}
				}
			}

			// With nothing to shift, the animation flag is cleared here, because no layout pass is
			// requested to clear it.
			if (isEmptyList) {
				gridView.setProcessingAnimation(false);
			} else {
				gridView.applyItemOffsets(offsets);
				gridView.requestLayout();
			}
		}
	}

	@Override
	public final void onDismiss() {
		UndoManager.finishUndo();
	}

	private void setDeletePaths(ArrayList<String> filePaths, ArrayList<String> fileNames) {
		this.filePaths2 = filePaths;
		this.fileNames = fileNames;
	}

	private void showFileDialog(FileInfo file, int contextMenuString) {
		PasswordDialog callback = new PasswordDialog(context, file.name, file.mimeType, contextMenuString);
		callback.callback = new ContextMenuActionListener(this, file);
		callback.show2();
	}

	private void showDeleteAllDialog(boolean confirmed, int mode) {
		new AlertDialog.Builder(context).setTitle(R.string.string_s_note)
				.setMessage(R.string.string_all_memos_except_locked_memos_will_be_deleted)
				.setPositiveButton(R.string.string_delete, new DeleteAllPositiveListener(this, confirmed, mode))
				.setNegativeButton(R.string.string_cancel, new DeleteAllNegativeListener(this))
				.setOnCancelListener(new DeleteAllCancelListener(this)).show();
	}

	private void prepareSaveAsSnote(int clickPosition)
	{
		FileInfo file;
		if (mViewMode == 1) {
			file = (FileInfo) fileTreeManager.fileBrowser.getFolderItems(mFolderId).get(clickPosition);
		} else {
			file = fileTreeManager.fileBrowser.allItems.get(clickPosition);
		}
		mTargetPaths = new ArrayList<String>();
		fileNames = new ArrayList<String>();
		// Only .snb files are checked by the native lock test; any other file type counts as
		// unlocked.
		boolean lockCheck = file.mimeType.endsWith(".snb") ? new SnbConverter().native_isLockedSnbFile(file.mimeType) : false;
		// Locked or favorite files go through the password dialog. Any other file is left alone
		// here, so mTargetPaths stays empty.
		if (file.favorite || lockCheck) {
			mTargetPaths.add(file.mimeType);
			showFileDialog(file, R.id.menu_filemanager_context_option_save_as_snote);
		}
	}

	private void prepareDeleteItem(int clickPosition)
	{
		List<FileInfo> fileInfoList;
		if (mViewMode == 1) {
			fileInfoList = fileTreeManager.fileBrowser.getFolderItems(mFolderId);
		} else {
			fileInfoList = fileTreeManager.fileBrowser.allItems;
		}
		FileInfo file = fileInfoList.get(clickPosition);
		filePaths2 = new ArrayList<String>();
		fileNames = new ArrayList<String>();
		boolean lockCheck = false;

		if (file.mimeType.endsWith(".snb")) {
			SnbConverter converter = new SnbConverter();
			lockCheck = converter.native_isLockedSnbFile(file.mimeType);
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

	private void startFileOperation(int operation, String path, String fileMime) {
		contextMenuHelper.showDialog(operation, path, fileMime, fileTreeManager, fileManagerMode, false);
	}

	final void startSingleFileOperation(int operation, String path, String fileMime) {
		FileActionHandler helper = contextMenuHelper;
		FileTreeManager manager = fileTreeManager;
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
				if (handleItemTap()) {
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
						fileInfoList = fileTreeManager.fileBrowser.getFolderItems(mFolderId);
					} else {
						fileInfoList = fileTreeManager.fileBrowser.allItems;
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
						startActionForItem(21, -1);
						break;
	
					case R.id.menu_filemanager_context_option_delete:
						startActionForItem(1, -1);
						break;
	
					case R.id.menu_filemanager_context_option_save_as_snote:
						startActionForItem(25, -1);
						break;
	
					case R.id.menu_filemanager_context_option_sort:
						// Sort type 4 is the default when no preference has been saved.
						int oldSortOrder = mPrefs.getInt("am_sort_type", 4);
						SortDialog dialog = new SortDialog(context, oldSortOrder, true);
						dialog.listener = new SortTypeChangeListener(this);
						dialog.show();
						break;
	
					case R.id.menu_filemanager_context_option_share_via:
						startActionForItem(19, 0);
						break;
	
					case R.id.menu_filemanager_context_option_evernotesync:
				       	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				        // The sync task starts only with an active connected network; otherwise a
				        // toast is shown.
				        if(activeNetInfo != null && activeNetInfo.isConnected()) {
						    new EvernoteSyncTriggerTask(context).execute();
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
						initPrivateMode();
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
								reloadFileList(false, false, false, CommonUtils.toNormalPath(SNoteApp.getInstance().getApplicationContext(), fileTreeManager.currentPath), false);
							} else {
								startActionForItem(18, 0);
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
	
								ArrayList<String> selectionList = FileTreeManager.getSelectedPaths(fileTreeManager, list);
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
								saveSelectedAsNote();
								break;
		
							case R.id.menu_filemanager_option_delete:
								if(hostActivity.getResources().getBoolean(R.bool.support_selection_mode)) {
									handleItemTap();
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
								reloadFileList(false, false, false, CommonUtils.toNormalPath(SNoteApp.getInstance().getApplicationContext(), fileTreeManager.currentPath), false);
								break;
						}
						break;
		
					case R.id.menu_filemanager_context_selection_option_save_as_note:
						saveSelectedAsNote();
						break;
						
					case R.id.menu_filemanager_context_selection_option_edit_tags:
						// Tags can be edited only when exactly one item is checked;
						// currentPosition is taken to be that item.
						if (getCheckedCount() != 1) {
							break;
						}
		
						List<FileInfo> fileInfoList;
						if (mViewMode == 1) {
							fileInfoList = fileTreeManager.fileBrowser.getFolderItems(mFolderId);
						} else {
							fileInfoList = fileTreeManager.fileBrowser.allItems;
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
		
						String fileSaveLocation = fileTreeManager.currentPath;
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
						handleResumeState();
						break;

					case R.id.action_cancel:
						navigateUp(false);
						break;
				}
			}
		}
		return handled;
	}
	
}
