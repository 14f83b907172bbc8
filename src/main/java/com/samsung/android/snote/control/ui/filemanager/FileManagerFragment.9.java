package com.samsung.android.snote.control.ui.filemanager;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.samsung.android.quickconnect.QuickConnectManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.FolderList;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.ui.filemanager.views.FileManagerController;
import com.samsung.android.snote.control.ui.filemanager.dialog.PlusCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmListener;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.NoItemView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.ViewMode;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public final class FileManagerFragment extends Fragment implements
			AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
			AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
			PopupMenu.OnMenuItemClickListener, OnFolderChangedListener, FileDbListener, SortConfirmListener,
			PlusCallback, ResultListener, ChangeOrderListener, DeleteListener, StepListener,
			ItemActionListener, UndoPopupListener {

	public final int MODE_MAIN;
	public int mViewMode;
	int mFolderId;

	private int mResolverCount;

	private final FileManagerController mEventHandler;

	Context context;
	FragmentActivity hostActivity;

	CheckBox mSelectAllCheckBox;

	FileActionHandler contextMenuHelper;
	com.samsung.android.snote.view.filemanager.UndoPopupWindow gridAdapter;

	FileTreeManager browserState;
	String currentFolder;

	private ArrayList<Integer> selectedPositions;

	private FrameLayout actionMemoLayout;
	private NoItemView contentView;
	private ActionBar actionBar;
	int currentPosition;

	ViewType viewType;
	LinearLayout mBottomBar;

	private TextView mTitleView;
	private Button mActionButton;
	ListPopupWindow mPopupWindow;
	ArrayList<String> filePaths2, mTargetPaths;

	FileManagerCallback navigator;
	private View emptyView;
	boolean isEditable, busy;
	QuickConnectManager.QuickConnectListener quickConnectListener;
	private boolean allSelected;

	FileType fileManagerMode;
	private ArrayList<Integer> mCheckedPositions;

	private boolean isDragging;

	ArrayList<View> visibleViews;

	MainHomeActivityType activityOrigin;

	private static View sharedView = null;

	com.samsung.android.snote.control.ui.filemanager.dialog.PasteConflictDialog contentAdapter;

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
			currentFile = ((this.mViewMode == 1)) ? (FileInfo) this.browserState.fileBrowser.filterByType(this.mFolderId).get(this.currentPosition) :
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

	private void setMenuItemEnabled(final int itemId, final Menu menu) {
		// The item is enabled exactly when at least one position is checked.
		if (this.getCheckedPositions().size() > 0) {
			menu.findItem(itemId).setEnabled(true);
		} else {
			menu.findItem(itemId).setEnabled(false);
		}
	}

	@Override
	public final void onResult(final String path, final String path2) {
		FileInfoHelper.getInstance();
		FileInfoHelper.setCoverImage(this.context, this.currentFolder, null, path, 0);
		// The list is refreshed only in mode 21; the cover image is stored in every mode.
		if (this.fileManagerMode.type == 21) {
			this.refreshList();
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

	private void setSelectAllChecked(final boolean checked) {
		this.mSelectAllCheckBox.setChecked(true);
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
				if (count == this.getSelectableCount()) {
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
				if (count == this.getSelectableCount()) {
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

	private void setupSelectionActionBar() {
		// Both branches inflate the same layout; they differ in which of its views get wired up.
		if (this.allSelected) {
			View customView = LayoutInflater.from(this.context).inflate(R.layout.filemanager_editview_selectionmode_actionbar, null);
			ImageView actionBarDone = (ImageView) customView.findViewById(R.id.selectionmode_done);
			this.mActionButton = (Button) customView.findViewById(R.id.selectionmode_selectall);
 			actionBarDone.setVisibility(View.GONE);
			actionBarDone.setOnClickListener(new BackPressClickListener(this));
			if ((this.fileManagerMode != null )&& (this.fileManagerMode.type == 1 || this.fileManagerMode.type == 23)) {
				actionBarDone.setVisibility(View.GONE);
			}
			this.mActionButton.setOnClickListener(new ShowPopupClickListener(this));
			// The popup is anchored to the select-all button, so the button must be looked up
			// before this call.
			this.mPopupWindow.setAnchorView(this.mActionButton);
			String[] menuItems = {this.context.getString(R.string.string_select_all), this.context.getString(R.string.string_unselect_all)};
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, R.layout.library_picker_category_spinner_drop_down, menuItems);
			this.mPopupWindow.setAdapter(adapter);
			this.mPopupWindow.setVerticalOffset((int) this.context.getResources().getDimension(R.dimen.actionbar_spinner_vertical_offset));
			this.mPopupWindow.setModal(true);
			this.mPopupWindow.setOnItemClickListener(new SelectAllItemClickListener(this));
			this.mPopupWindow.setOnDismissListener(new PopupDismissListener2(this));
			// -1 is MATCH_PARENT, so the custom view fills the action bar in both directions.
			this.actionBar.setCustomView(customView, new ActionBar.LayoutParams(-1, -1));
			// 0x10 is ActionBar.DISPLAY_SHOW_CUSTOM; setting it alone also clears the home, title
			// and up display flags.
			this.actionBar.setDisplayOptions(0x10);
		} else {
			View customView = LayoutInflater.from(this.context).inflate(R.layout.filemanager_editview_selectionmode_actionbar, null);
			ImageView actionBarDone = (ImageView) customView.findViewById(R.id.selectionmode_done);
			// mBottomBar, mTitleView and mSelectAllCheckBox are only assigned in this branch; the
			// checkbox path of the title updates relies on them.
			this.mBottomBar = (LinearLayout) customView.findViewById(R.id.selectmode_all_layout);
			this.mTitleView = (TextView) customView.findViewById(R.id.selectionmode_selectall_text);
			this.mSelectAllCheckBox = (CheckBox) customView.findViewById(R.id.selectionmode_selectall_checkbox);
			this.mSelectAllCheckBox.setOnKeyListener(new EnterKeyListener(this));
			actionBarDone.setVisibility(View.GONE);
			actionBarDone.setOnClickListener(new NavigateBackClickListener(this));
			if ((this.fileManagerMode != null )&& (this.fileManagerMode.type == 1 || this.fileManagerMode.type == 23)) {
				actionBarDone.setVisibility(View.GONE);
			}
			this.mBottomBar.setOnClickListener(new ToggleCheckClickListener(this));
			this.actionBar.setCustomView(customView, new ActionBar.LayoutParams(-1, -1));
			this.actionBar.setDisplayOptions(0x10);
		}
	}

	private void updateSelectAllMenu(final int selectedCount) {

		// The total compared against comes from the controller's getSortMode.
		final int total = this.mEventHandler.getSortMode();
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
			this.contentView.showActionMemoPlaceholder();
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

}
