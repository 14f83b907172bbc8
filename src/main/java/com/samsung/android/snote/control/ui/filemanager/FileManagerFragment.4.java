package com.samsung.android.snote.control.ui.filemanager;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import com.samsung.android.quickconnect.QuickConnectManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.ActivityOrigin;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.BrowserState;
import com.samsung.android.snote.control.core.filemanager.FileBrowser;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileItem;
import com.samsung.android.snote.control.core.filemanager.FileLockManager;
import com.samsung.android.snote.control.core.filemanager.FileManagerMode;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.filemanager.PasteType;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.ui.commom.PrefsHelper;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialogHelper;
import com.samsung.android.snote.control.ui.filemanager.dialog.NameInputDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmListener;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteTask;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.control.ui.shortcut.ShortcutCreator;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.animation.AnimationCallbacks;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint({"ValidFragment"})
public final class FileManagerFragment extends Fragment
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener,
		OnFolderChangedListener, FileDbListener, SortConfirmListener,
		DeleteCallback, ResultListener, ChangeOrderListener, DeleteListener,
		StepListener, ItemActionListener, UndoPopupListener {
	boolean useLargeThumbnail;
	FileManagerMode fileManagerMode;
	FileManagerCallback navigator;
	private PrefsHelper commonHelper;
	FileListAdapter fileListAdapter;
	String currentFolder;
	String mSecondPath;
	LibraryGridView gridView;
	LinearLayout bottomBar;
	public final int MODE_MAIN;
	boolean isEditable;
	private ArrayList<Integer> checkedPositions;
	BrowserState browserState;
	private boolean hasPendingChange;
	boolean busy;
	private FileDbObserver dragDropHelper;
	private DeleteTask deleteTask;
	QuickConnectManager quickConnectManager;
	QuickConnectManager.QuickConnectListener quickConnectListener;
	private long lastClickTime;
	private MainHomeFolderNaviLayout folderNaviLayout;
	private NameInputDialog mPickerDialog;
	int mFolderId;
	public int mViewMode;
	private AnimationCallbacks deleteProgressHandler;
	private int contextMenuType;
	UndoPopupWindow gridAdapter;
	CreationState dialogHelper2;
	private boolean isLaunchingSearch;
	Context context;
	FragmentActivity hostActivity;
	DeleteDialogHelper mDeleteDialog;
	ActivityOrigin activityOrigin;
	private static View sharedView = null;
	private BroadcastReceiver deleteEmptyReceiver;
	private ShortcutCreator dialogHelper;

	private void updateShortcutMenuItem(Menu m, boolean b) {
		if (m.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut) != null) {
			if (this.getCheckedPositions().size() == 1 && !CommonUtils.isShortcutBlocked(this.context) && !CommonUtils.isShortcutRestricted(SNoteApp.getInstance().getContentResolver())) {
				m.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(b);
			} else {
				m.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(false);
			}
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		if (paramMenuItem.getItemId() == R.id.menu_filemanager_context_option_create) {
			this.handleResumeState();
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
	public final void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo) {
		MenuInflater inflater = hostActivity.getMenuInflater();
		if (!this.fileManagerMode.isSupportedType()) {
			AdapterView.AdapterContextMenuInfo ctx;
			switch (contextMenuType) {
				case 0: {
					FileBrowser folderList = this.browserState.fileBrowser;
					List<FileItem> targetList;
					if (mViewMode == 1) {
						targetList = folderList.filterByType(mFolderId);
					} else {
						targetList = folderList.items;
					}
					ctx = (AdapterView.AdapterContextMenuInfo) paramContextMenuInfo;
					targetList.get(ctx.position);

					paramContextMenu.setHeaderTitle(targetList.get(ctx.position).name);
					if (!targetList.get(ctx.position).checked && !CommonUtils.isFolderPath(targetList.get(ctx.position).filePath)) {
						inflater.inflate(R.menu.menu_filemanager_context_long_click_note, paramContextMenu);
						if (CommonUtils.isShortcutRestricted(SNoteApp.getInstance().getContentResolver())) {
							paramContextMenu.findItem(R.id.menu_filemanager_context_long_click_item_set_as_shortcut).setVisible(false);
						} else {
							paramContextMenu.findItem(R.id.menu_filemanager_context_long_click_item_set_as_shortcut).setVisible(true);
						}
					} else {
						inflater.inflate(R.menu.menu_filemanager_context_long_click_folder, paramContextMenu);
					}

					if (CommonUtils.isPersonalFolderSupported()) {
						if (CommonUtils.isInPersonalFolder(context, targetList.get(ctx.position).filePath)) {
							paramContextMenu.findItem(R.id.menu_filemanager_context_long_click_item_move_to_personal_folder).setVisible(false);
							paramContextMenu.findItem(R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder).setVisible(true);
						} else {
							paramContextMenu.findItem(R.id.menu_filemanager_context_long_click_item_move_to_personal_folder).setVisible(true);
							paramContextMenu.findItem(R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder).setVisible(false);
						}
					} else {
						paramContextMenu.findItem(R.id.menu_filemanager_context_long_click_item_move_to_personal_folder).setVisible(false);
						paramContextMenu.findItem(R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder).setVisible(false);
					}
					return;
				}
				case 1: {
					paramContextMenu.setHeaderTitle(R.string.string_sort_by);
					inflater.inflate(R.menu.menu_filemanager_context_sort, paramContextMenu);
					return;
				}
			}
		}
	}

	private boolean handleContextItem(MenuItem paramMenuItem, int paramInt) {
		FileItem info;
		if (this.mViewMode == 1) {
			info = (FileItem) this.browserState.fileBrowser.filterByType(this.mFolderId).get(paramInt);
		} else {
			info = (FileItem) this.browserState.fileBrowser.items.get(paramInt);
		}
		FileLockManager.getInstance();
		if (FileLockManager.isLockedFile(info)) {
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
				FileBrowser folderList = this.browserState.fileBrowser;
				List<FileItem> selectedFile;
				if (mViewMode == 1) {
					selectedFile = folderList.filterByType(this.mFolderId);
				} else {
					selectedFile = folderList.items;
				}
				FileItem selectedItem = (FileItem) selectedFile.get(paramInt);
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
				FileBrowser folderList = this.browserState.fileBrowser;
				List<FileItem> selectedFile;
				if (this.mViewMode == 1) {
					selectedFile = folderList.filterByType(this.mFolderId);
				} else {
					selectedFile = folderList.items;
				}

				FileItem selectedItem = (FileItem) selectedFile.get(paramInt);

				ArrayList<FileItem> aslist = new ArrayList<FileItem>();
				aslist.add(selectedItem);
				this.browserState.setClipboardWithNames(aslist, PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET);
				this.reloadFileList(false, false, false, CommonUtils.toNormalFolderPath(SNoteApp.getInstance().getApplicationContext(), this.browserState.currentPath), false);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_move_to_personal_folder: {
				FileBrowser folderList = this.browserState.fileBrowser;
				List<FileItem> selectedFile;
				if (this.mViewMode == 1) {
					selectedFile = folderList.filterByType(this.mFolderId);
				} else {
					selectedFile = folderList.items;
				}
				FileItem selectedItem = (FileItem) selectedFile.get(paramInt);
				ArrayList<FileItem> aslist = new ArrayList<FileItem>();
				aslist.add(selectedItem);
				this.browserState.setClipboardWithNames(aslist, PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET);
				this.reloadFileList(false, false, false, CommonUtils.toPersonalFolderPath(this.browserState.currentPath), false);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_share_via: {
				FileItem selectedToShare;
				if (this.mViewMode == 1) {
					selectedToShare = (FileItem) this.browserState.fileBrowser.filterByType(this.mFolderId).get(paramInt);
				} else {
					selectedToShare = this.browserState.fileBrowser.items.get(paramInt);
				}
				isFavorite = selectedToShare.favorite;
				if (isFavorite) {
					this.showFileDialog(selectedToShare, R.id.menu_filemanager_context_long_click_item_share_via);
				}
				FileBrowser folderList = this.browserState.fileBrowser;
				List<FileItem> selectedFile;
				if (mViewMode == 1) {
					selectedFile = folderList.filterByType(this.mFolderId);
				} else {
					selectedFile = folderList.items;
				}
				FileItem selectedItem = (FileItem) selectedFile.get(paramInt);
				String filePath = this.browserState.currentPath + "/" + selectedItem.name + ".spd";
				CoverUtils.setShareName(selectedItem.displayName);
				this.startSingleFileOperation(0, filePath, null);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_export: {
				FileItem selectedToExport;
				FileBrowser folderList;
				if (this.mViewMode == 1) {
					selectedToExport = (FileItem) this.browserState.fileBrowser.filterByType(this.mFolderId).get(paramInt);
				} else {
					selectedToExport = this.browserState.fileBrowser.items.get(paramInt);
				}
				isFavorite = selectedToExport.favorite;
				if (isFavorite) {
					this.showFileDialog(selectedToExport, R.id.menu_filemanager_context_long_click_item_export);
					break;
				} else {
					folderList = this.browserState.fileBrowser;
					List<FileItem> targetList;
					if (this.mViewMode == 1) {
						targetList = folderList.filterByType(this.mFolderId);
					} else {
						targetList = folderList.items;
					}

					if (this.fileManagerMode.type == 22) {
						folderList.loadFavorites();
					}
					FileItem selectedItem = (FileItem) targetList.get(paramInt);
					String filePath = this.fileManagerMode.type == 22 ? selectedItem.filePath : (this.browserState.currentPath + "/" + selectedItem.name + ".spd");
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
			fileListAdapter.setItemChecked(i, true);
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
			List<FileItem> fileList = 1 == this.mViewMode ? this.browserState.fileBrowser.filterByType(this.mFolderId) : this.browserState.fileBrowser.items;
			for (Integer i : checkedZeroIndexes) {
				checkedFilePathsSave.add(fileList.get(i.intValue()).filePath);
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
			List<FileItem> fileList = 1 == this.mViewMode ? this.browserState.fileBrowser.filterByType(this.mFolderId) : this.browserState.fileBrowser.items;

			int i = this.checkedPositions.size();
			for (int j = 0; j < i; j++) {
				Logger.d("MainActionMemoFragment", "checkedFilePath" + j + " : " + fileList.get(this.checkedPositions.get(j).intValue()).filePath);
				checkedFilePathsSave.add(fileList.get(this.checkedPositions.get(j).intValue()).filePath);
				checkedZeroIndexes.add(this.checkedPositions.get(j));
			}
		}
		if ((checkedFilePathsSave != null) && (checkedFilePathsSave.size() != 0)) {
			List<FileItem> fileList = 1 == this.mViewMode ? this.browserState.fileBrowser.filterByType(this.mFolderId) : this.browserState.fileBrowser.items;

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
				.getSharedPreferences("library", 0).getBoolean("isLarge",
						false);
		boolean currentTheme = this.useLargeThumbnail;
		if (this.fileListAdapter != null) {
			this.fileListAdapter.isLargeMode = currentTheme;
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

	final void unregisterQuickConnect() {
		if ((this.quickConnectManager != null) && (this.quickConnectListener != null)) {
			Logger.i("MainActionMemoFragment", "MainActionMemoFragment QuickConnectManager unregister");
			this.quickConnectManager.unregisterListener(this.quickConnectListener);
			this.quickConnectManager.terminate();
			this.quickConnectManager = null;
			this.quickConnectListener = null;
		}
	}

	private static ArrayList<Uri> toUriList(ArrayList<String> filePaths) {
		ArrayList<Uri> result = null;
		if (null != filePaths) {
			result = new ArrayList<Uri>();
			int c = filePaths.size();
			for (int i = 0; i < c; i++) {
				String path = filePaths.get(i);
				Uri uri = Uri.fromFile(new File(path));
				result.add(uri);
			}
		}
		return result;
	}

	@Override
	public final void onResume() {
		if (this.gridView.getProcessingDelete()) {
			this.deleteProgressHandler.resume();
		}

		if (this.fileManagerMode.type != 21) {
			this.unregisterQuickConnect();
		}
		super.onResume();

		this.dialogHelper2.isCreating = false;
		this.isLaunchingSearch = false;
		if (this.dragDropHelper == null) {
			this.dragDropHelper = new FileDbObserver(this.context);
			this.dragDropHelper.register(this);
		}

		this.gridView.setDragListener(this);
		if (this.fileManagerMode.type == 22) {
			this.folderNaviLayout.setVisibility(8);
		}
		if (this.dialogHelper != null) {
			ShortcutCreator.showKeyboardIfNeeded();
		}

		this.lastClickTime = Calendar.getInstance().getTimeInMillis();

		if (this.mPickerDialog != null) {
			this.mPickerDialog.refresh();
		}

		this.refreshList(true);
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

	final void enterPickerMode() {
		this.isEditable = true;
		this.fileListAdapter.showAllItems = true;
		this.gridView.setOnItemLongClickListener(this);
		this.gridView.setOnItemClickListener(this);
		this.gridView.setOnCreateContextMenuListener(this);
		this.gridView.setChangeOrderMode(false);
		this.gridView.setOnTouchListener(null);

		this.gridView.clearChoices();

		Fragment recentFragment = this.hostActivity.mFragments.findFragmentByTag("favourite");
		if ((recentFragment != null) && recentFragment.isVisible()) {
			this.fileManagerMode.type = 22;
		} else {
			this.fileManagerMode.type = 0;
		}

		this.gridView.setOperationMode(this.fileManagerMode.type);
		this.gridView.setPickerMode(this.fileManagerMode.isSupportedType());

		this.updateActionBar();
	}
}
