package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.LibrarySettings;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.FolderList;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.filemanager.PasteType;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;
import com.samsung.android.snote.control.ui.filemanager.dialog.CopyTask;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper;
import com.samsung.android.snote.control.ui.filemanager.dialog.MoveTask;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteTask;
import com.samsung.android.snote.control.ui.shortcut.ShortcutCreator;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.animation.AnimationCallbacks;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@SuppressLint("ValidFragment")
public final class FileManagerFragment extends Fragment
implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
											AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener, OnFolderChangedListener, FileDbListener,
											DeleteCallback, ResultListener,
											ChangeOrderListener, DeleteListener, StepListener, ItemActionListener, UndoPopupListener
{
	FragmentActivity activity;
	FileType appState;
	FileTreeManager fileManager2;
	private ArrayList<Integer> checkedPositions;
	private ArrayList<Integer> selectedPositions;

	LibraryViewAdapter2 adapter = null;
	private AnimatorSet animatorSet = null;

	boolean forceRefresh = false;
	boolean isLargeThumbnail;

	boolean allFilesMode;

	ViewType viewType;
	int currentSort = 0;
	String currentFolder;
	String notePassword;

	LibraryGridView gridView;
	LibraryListView listView;

	MainHomeFolderNaviLayout folderNaviLayout;
	UndoPopupWindow libraryView;
	DeleteDialogHelper folderNaviHelper;

	Context context4;
	LibrarySettings librarySettings;

	private SetupWizardPrefs commonHelper;
	FileOperator fileOperator;
	CopyTask copyTask;
	MoveTask mMoveTask;

	private boolean isProcessing = false;

	private FileDbObserver fileObserver = null;

	private DeleteTask loadingHelper = null;
	private boolean isNavigating = false;
	private final List<WeakReference<View>> viewRefs = new ArrayList<WeakReference<View>>();

	private ArrayList<Integer> mCheckedList;

	private ShortcutCreator clipboardHelper = null;

	private long lastClickTime = 0L;
	boolean isDragging = false;
	private AnimationCallbacks deleteListener = new SelectionModeCallback(this);

	private int mScrollPosition;

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = activity.getMenuInflater();
		int what;

		if (!appState.isSupportedType()) {
			// mScrollPosition picks which menu to build: 0 builds the item menu, 1 builds the sort
			// menu.
			switch (mScrollPosition)
			{
			case 0: // item menu
				what = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
				FileInfo item = fileManager2.fileBrowser.items.get(what);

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

	@Override
	public final boolean onContextItemSelected(MenuItem item)
	{
		// The password is cleared before each context action, so one from an earlier action is not
		// reused.
		notePassword = null;

		if ((item.getGroupId() == R.id.context_menu_library_note)
				|| (item.getGroupId() == R.id.context_menu_library_folder)
				|| (item.getGroupId() == R.id.context_menu_library_quicknote)) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
			return handleContextAction(item, info.position);
		} else {
			return false;
		}
	}

	private boolean handleContextAction(MenuItem item, int position) {
		FileInfo fileInfo = fileManager2.fileBrowser.items.get(position);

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
			deleteItem(position);
			break;
		case R.id.menu_filemanager_context_selection_option_set_as_shortcut:
		case R.id.menu_filemanager_context_long_click_item_set_as_shortcut:
			FileInfo item2 = null;
			List<FileInfo> fileList = fileManager2.fileBrowser.items;

			item2 = fileList.get(position);
			// By default the shortcut target is the current folder. With forceRefresh set, it is
			// the item's own parent directory, everything up to and including the last slash of
			// its path.
			String sdCard = fileManager2.currentPath + "/";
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
			startRename(position);
			break;
		case R.id.menu_filemanager_context_long_click_item_move_to_personal_folder:
			{
				FileInfo fileInfo2 = fileManager2.fileBrowser.items.get(position);
				ArrayList<FileInfo> items = new ArrayList<FileInfo>();
				items.add(fileInfo2);
				fileManager2.setClipboardWithNames(items, PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET);
				pasteInto(false, false, false, CommonUtils.toPrivatePath(fileManager2.currentPath), false);
			}

			break;
		case R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder:
			{
				FileInfo fileInfo2 = fileManager2.fileBrowser.items.get(position);
				ArrayList<FileInfo> items = new ArrayList<FileInfo>();
				items.add(fileInfo2);
				fileManager2.setClipboardWithNames(items, PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET);
				pasteInto(false, false, false, CommonUtils.toNormalPath(SNoteApp.getInstance().getApplicationContext(), fileManager2.currentPath), false);
			}

			break;
		case R.id.menu_filemanager_context_long_click_item_share_via:
			FileInfo fileItem = fileManager2.fileBrowser.items.get(position);
			// The share flow still runs after startDeleteTask for favorites. Unlike export below,
			// there is no break here.
			if (fileItem.favorite) {
				startDeleteTask(fileItem, R.id.menu_filemanager_context_long_click_item_share_via);
			}

			FileInfo fileInfo2 = fileManager2.fileBrowser.items.get(position);
			String path = fileManager2.currentPath + "/" + fileInfo2.name + ".spd";

			if (CoverUtils.isQuickNote(fileInfo2.displayName)) {
				startPasteActivity(0, path, null, fileInfo2.hidden, false);
			} else {
				startPasteActivity(0, path, null, fileInfo2.hidden, true);
			}

			break;
		case R.id.menu_filemanager_context_long_click_item_export:
			FileInfo item3 = fileManager2.fileBrowser.items.get(position);

			if (item3.favorite) {
				startDeleteTask(item3, R.id.menu_filemanager_context_long_click_item_export);
				break;
			}

			FileInfo fileInfo3;

			FolderList folderList2 = fileManager2.fileBrowser;
			List<FileInfo> list = folderList2.items;

			// Type 22 reloads favorites before the position is read. The item is taken from the
			// same list reference after that reload.
			if (appState.type == 22) {
				folderList2.loadFavorites();
			}

			fileInfo3 = list.get(position);

			// Type 22 exports the item's stored path. Other types build the path from the current
			// folder, the name and ".spd".
			startExport(
					4,
					appState.type == 22 ? fileInfo3.mimeType
							: fileManager2.currentPath + "/"
							+ fileInfo3.name + ".spd", null);

			break;

		case R.id.menu_filemanager_context_long_click_item_edit_cover:
		case R.id.menu_filemanager_context_selection_option_edit_cover:
			{
				FileInfo fileItem2 = fileManager2.fileBrowser.items.get(position);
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
				FileInfo info4 = fileManager2.fileBrowser.items.get(position);
				String _path = info4.mimeType;

				FileInfoHelper.getInstance().setFavorite(context4, _path, true);

				// The browser list is refreshed before the view reloads so the new favorite state
				// is shown.
				fileManager2.fileBrowser.refresh2(true);

				loadFolderContents();

				if (appState.type == 21) {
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
			FileInfo fileInfo5 = fileManager2.fileBrowser.items.get(position);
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
			FileInfo fileInfo6 = fileManager2.fileBrowser.items.get(position);
			String name6 = fileInfo6.name;
			String path6 = fileInfo6.mimeType;
			startCopyTask(name6, path6, false);
			break;
		default:
			break;
		}
		return false;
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
		if (appState.type != 21) {
			refreshOnResume();
		}

		super.onResume();

		fileOperator.isCreating = false;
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

		if (appState.type == 22) {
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
		if (PasteTask.dialog != null) {
			PasteTask.dialog.restore();
		}

		// This runs last so the observers, drag listeners and restored dialogs are all in place
		// before the data reloads.
		refreshFileList(true);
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

	private void refreshFileList(boolean refreshData) {
		// Checked rows are first saved by path, not by position. A refresh can reorder or drop
		// items, which would make saved positions point at the wrong rows.
		ArrayList<Integer> checkList = new ArrayList<Integer>();
		int previousFileCount = fileManager2.fileBrowser.items.size();
		ArrayList<String> checkedFilePath = null;
		List<FileInfo> files = null;
		int itemLength = 0;

		// Checks are only saved for supported types. For type 21 they are saved only when the list
		// had items, because resolving positions against an empty list would throw.
		if (appState.isSupportedType() && (appState.type != 21 || previousFileCount != 0)) {
			// A stored mCheckedList takes priority over the live view's checks. It is used once
			// and then cleared further down.
			if (mCheckedList != null) {
				checkList = mCheckedList;
			} else {
				checkList = getCheckedPositions();
			}

			checkedFilePath = new ArrayList<String>();
			files = fileManager2.fileBrowser.items;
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
			if (loadingHelper == null || !loadingHelper.isDialogShowing()) {
				refreshLibraryData();
			}
		}
		if (appState.type == 21) {
			// In type 21, if nothing was saved from the views, the checks are rebuilt from
			// checkedPositions. This uses items after the refresh, so those positions must still
			// fit the new list.
			if (checkedFilePath != null && checkedFilePath.size() == 0
					&& checkedPositions != null && checkedPositions.size() > 0) {
				checkedFilePath = new ArrayList<String>();
				files = fileManager2.fileBrowser.items;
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
			files = fileManager2.fileBrowser.items;
			// If every remaining file is checked again, the fragment switches to select-all.
			if (files != null && checkItemsByPath(checkedFilePath, files)) {
				selectAllItems(true);

			}
			// A change in item count outside type 21 ends selection. Types 17 and 18 stay on
			// screen; any other type also leaves through back navigation and returns early,
			// skipping the thumbnail and dialog updates below.
			if (previousFileCount != fileManager2.fileBrowser.items.size() && appState.type != 21) {
				Logger.d("MainHomeLibraryFragment", "file list size was different");
				if (appState.type == 17 || appState.type == 18) {
					appState.type = 0;
				} else {
					appState.type = 0;
					getActivity().onBackPressed();
					return;
				}
			}
			updateSelectionState();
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
				if (previousFileCount != fileManager2.fileBrowser.items.size()) {
					folderNaviHelper.dismiss();
				}
			}
		}
		showPendingPopup();
	}

}
