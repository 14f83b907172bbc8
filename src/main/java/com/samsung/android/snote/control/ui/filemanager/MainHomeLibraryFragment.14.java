/*
 * Runs the library screen's file manager fragment. It shows folder contents and search results in
 * either a grid or a list view, and turns checked items into move, delete and paste actions on a
 * shared FileTree. Checked positions index the current folder's display list and become item lists
 * handed to FileTree or to a DeleteMultipleTask, whose results come back through the listener
 * interfaces the class implements. Search is a separate mode: initSearch swaps in search adapters
 * over one shared result list, then doSearch starts a FileSearch that reports to a main-looper
 * handler. Search categories persist as five boolean preference keys, mapped to and from a spinner
 * position.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileListManager;
import com.samsung.android.snote.control.core.filemanager.FileSearch;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.ui.filemanager.dialog.CopyOverridingDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.UiEnum;
import com.samsung.android.snote.control.ui.settings.SettingLogActivity;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance registers itself as the listener for views, dialogs, the file database observer,
 * refresh progress, deletion, secret mode and drag and drop, so most UI and background events
 * arrive as callbacks here.
 */
@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements
		View.OnClickListener,
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,
		AdapterView.OnItemSelectedListener,
		CompoundButton.OnCheckedChangeListener,
		PopupMenu.OnMenuItemClickListener,
		TextView.OnEditorActionListener,
		FileDbObserver.OnFileDbChangeListener,
		Refresh.OnRefreshProgressListener,
		DeleteMultipleTask.OnDeleteListener,
		SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener,
		SortConfirmDialog.OnSortConfirmCompleteListener, OnLibraryDragAndDropListener,
		OnLibraryDragListener {
	/**
	 * Built on first use by showSearchingProgressDialog and reused afterwards.
	 */
	private ProgressDialog mSearchingProgress;

	private String mSearchKeyword;
	private TextView mSearchNoResults;
	private EditText mHSearchFrame;

	private Spinner mSearchCategory;

	private LibraryListView mListView;
	private LibraryGridView mGridView;

	/**
	 * Adapter for the plain folder listing; the copy-overwrite path refreshes it after pasting.
	 */
	private LibraryViewAdapter mTreeAdapter = null;
	/**
	 * Both search adapters wrap mSearchFileItems; only the one matching mViewType is built in
	 * initSearch and refreshed later.
	 */
	private LibraryViewAdapter mSearchListAdapter;
	private LibraryViewAdapter mSearchGridAdapter;

	private CheckBox mSelectAllCheckBox;

	private RelativeLayout mNoItemLayout;
	private RelativeLayout mNoItemLayoutLand;

	/**
	 * Created lazily in doSearch on the main looper, so the messages FileSearch posts to it are
	 * handled on the UI thread.
	 */
	private MainHomeLibraryInnerHandler mInnerHandler;
	private SharedPreferences mPrefs = null;
	FileSearch mFilesearch;

	/**
	 * Locked-file count from the last delete list build in deleteSelcetedItem.
	 */
	private int mDeleteLockedFileCnt = 0;

	/**
	 * Rebuilt as new lists on every deleteSelcetedItem call and read by onCommand when a delete is
	 * confirmed, so a confirm needs a prior list build.
	 */
	private ArrayList<String> mDeleteFileList;
	private ArrayList<String> mDeleteFolderList;

	private Context mContext;
	private FragmentActivity mActivity;
	private FileTree mFileTree;

	private LinearLayout mHSearchView;
	private LinearLayout mSelectAllLinearLayout;

	private ViewType mViewType;
	/**
	 * Keeps the view type from before search when search starts in operation mode 8, because
	 * initSearch then forces the list view.
	 */
	private ViewType mSearchTypeTemp;

	private MainHomeInterface mInterface;

	/**
	 * Its numeric value chooses the paste type in moveSelectedItem and the setup in initSearch;
	 * the same object is given to the search adapters and views.
	 */
	private OperationMode mFileManagerMode;

	/**
	 * The EXCEPT_LOCKED variants are chosen when some of the selected notes were found locked.
	 */
	enum DeleteType {
		DELETE_FROM_CONTEXT_FILE, DELETE_FROM_CONTEXT_FOLDER, DELETE_FROM_CONTEXT_EXCEPT_LOCKED, DELETE_FROM_PICKER, DELETE_FROM_PICKER_EXCEPT_LOCKED, 
	}

	enum ViewType {
		VIEW_TYPE_GRID, VIEW_TYPE_LIST
	}

	/**
	 * Moves the checked items of the current folder; with nothing checked it does nothing.
	 */
	private void moveSelectedItem() {
		ArrayList<Integer> selectedItemPositionList = getCheckedItemPosition();

		mSelectedItemCount = selectedItemPositionList.size();

		if (mSelectedItemCount > 0) {
			Folder currentFolder = mFileTree.getCurrentFolder();
			List<Folder.DisplayListItem> displaylist = currentFolder
					.getDisplayList();
			ArrayList<Folder.DisplayListItem> listForMove = new ArrayList<Folder.DisplayListItem>();
			Folder.DisplayListItem selectedItemForCopy;

			// Each checked position is used as an index into the current folder's display list, so
			// a position past its end makes get throw.
			for (int i = 0; i < mSelectedItemCount; i++) {
				selectedItemForCopy = displaylist.get(selectedItemPositionList
						.get(i));
				listForMove.add(selectedItemForCopy);
			}

			// Modes 18 and 19 only pick the move-to-secret or restore-from-secret paste type and
			// leave the mode, choices and listeners untouched.
			if (mFileManagerMode.getOperationMode() == 18) {
				mFileTree.move(listForMove, FileTree.PasteType.PASTE_TYPE_MOVE_TO_SECRET);
			} else if (mFileManagerMode.getOperationMode() == 19) {
				mFileTree.move(listForMove, FileTree.PasteType.PASTE_TYPE_RESTORE_FROM_SECRET);
			} else {
				mFileTree.move(listForMove, FileTree.PasteType.PASTE_TYPE_MOVE);
				// An ordinary move leaves the selection state: mode 5, cleared choices, long-press
				// restored and touch listener removed on the visible view, then changeLayout
				// redraws.
				mFileManagerMode.setOperationMode(5);
				clearChoices();

				if (mViewType == ViewType.VIEW_TYPE_GRID) {
					mGridView.setOnItemLongClickListener(this);
					mGridView.setOnTouchListener(null);
				} else {
					mListView.setOnItemLongClickListener(this);
					mListView.setOnTouchListener(null);
				}

				mTreeAdapter.setAirviewEnable(false);

				changeLayout();
			}
		}
	}

	/**
	 * Builds the delete lists from the checked items and picks one of three dialogs by how many
	 * locked files were found.
	 */
	private void deleteSelcetedItem() {
		Folder currentFolder = mFileTree.getCurrentFolder();
		List<Folder.DisplayListItem> displaylist = currentFolder.getDisplayList();
		ArrayList<Folder.DisplayListItem> listForDelete = new ArrayList<Folder.DisplayListItem>();
		Folder.DisplayListItem selectedItemForDelete;
		ArrayList<Integer> deleteItemsPosList = getCheckedItemPosition();

		mDeleteFileList = new ArrayList<String>();
		mDeleteFolderList = new ArrayList<String>();

		for (Integer cnt : deleteItemsPosList) {
			selectedItemForDelete = displaylist.get(cnt);
			listForDelete.add(selectedItemForDelete);
		}

		// Expands the selection into separate file and folder path lists, walking subfolders; the
		// returned count is treated as the number of locked files.
		int lockedFileCount = FileListManager.getDeleteFileListIncludeSubDir(
				mDeleteFileList, mDeleteFolderList, listForDelete);

		mDeleteLockedFileCnt = lockedFileCount;

		// Example: two checked locked notes give empty lists and a count of 2, so a one-button
		// notice appears whose positive button sends the cancel command, which finishes the
		// activity.
		if ((mDeleteFileList.size() + mDeleteFolderList.size()) == 0	&& lockedFileCount > 0) {
			DeleteDialog MsgDialog = new DeleteDialog(	mActivity,
														getString(R.string.string_delete),
														getString(R.string.string_locked_notes_will_not_be_deleted),
														UiEnum.EUnitStyle.eUS_Dialog1Button);
			MsgDialog.createView();
			MsgDialog.registerCommandListener(this);
			MsgDialog.setPositiveDismissCommand(DeleteDialog.EUnitCommand.eUC_File_CheckedFileDelete_Cancel,
												null);
			MsgDialog.show(true);

		} else if (lockedFileCount > 0	&& (mDeleteFileList.size() + mDeleteFolderList.size()) > 0) {
			displayDeleteDialog(DeleteType.DELETE_FROM_PICKER_EXCEPT_LOCKED);
		} else {
			displayDeleteDialog(DeleteType.DELETE_FROM_PICKER);
		}
	}

	/**
	 * Reset to null on every command, so it only ever refers to a task started by the latest
	 * confirm.
	 */
	private DeleteMultipleTask dmt = null;
	@Override
	public void onCommand(DeleteDialog.EUnitCommand command) {
		dmt = null;

		switch (command) {
		case eUC_File_ContextFileDelete_Confirm:
			if (mViewType == ViewType.VIEW_TYPE_GRID) {
				mGridView.clearChoices();
			} else if (mViewType == ViewType.VIEW_TYPE_LIST) {
				mListView.clearChoices();
			}
			dmt = new DeleteMultipleTask(mContext, mDeleteFileList,mDeleteFolderList);
			dmt.setOnDeleteListener(this);
			dmt.execute();
			break;
		case eUC_File_CheckedFileDelete_Confirm:
			// The checked-delete path also detaches the select-all checkbox and its row, so
			// select-all taps no longer reach this fragment after the confirm.
			mSelectAllCheckBox.setOnClickListener(null);
			mSelectAllCheckBox.setOnCheckedChangeListener(null);
			mSelectAllLinearLayout.setOnClickListener(null);

			if (mViewType == ViewType.VIEW_TYPE_GRID) {
				mGridView.clearChoices();
			} else if (mViewType == ViewType.VIEW_TYPE_LIST) {
				mListView.clearChoices();
			}
			dmt = new DeleteMultipleTask(mContext, mDeleteFileList,
					mDeleteFolderList);
			dmt.setOnDeleteListener(this);
			dmt.execute();
			break;
		case eUC_File_CheckedFileDelete_Cancel:
			// Cancelling the locked-only notice closes the whole activity with a cancelled result
			// rather than only the dialog.
			mActivity.setResult(Activity.RESULT_CANCELED);
			mActivity.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false when the paste buffer is empty, and also when any buffered path would move
	 * into its own parent, into itself, or into one of its subfolders.
	 */
	public boolean isPossibleMovePaste() {
		boolean fallback = false;
		List<String> moveItemsList = mFileTree.getAbsolutePathListForPaste();
		String curFolderPath = mFileTree.getCurrentPath();
		boolean bEnabled = true;

		if (moveItemsList == null || moveItemsList.size() == 0) {
			return fallback;
		}

		for (String pasteFilePath : moveItemsList) {
			int pasteFilePathLen = pasteFilePath.length();
			// The parent folder of the buffered item, used to refuse moving an item into the
			// folder it already sits in.
			String strMoveRootFolder = pasteFilePath.substring(0,
					pasteFilePath.lastIndexOf("/"));
			String strMinComparePath = null;

			if (curFolderPath.length() >= pasteFilePathLen) {
				strMinComparePath = curFolderPath
						.substring(0, pasteFilePathLen);
			}

			// Example: buffered "/a/b/x" with current folder "/a/b" gives parent "/a/b", which
			// matches, so moving is refused.
			if (strMoveRootFolder.equals(curFolderPath)) {
				bEnabled = false;
				break;
			}

			if (pasteFilePath.equals(curFolderPath)) {
				bEnabled = false;
				break;
			}

			// Example: buffered "/a/b" with current "/a/b/c" has prefix "/a/b" and a '/' at index
			// 4, so the target is inside the source; with current "/a/bc" the char is 'c' and the
			// move stays allowed.
			if (null != strMinComparePath
					&& pasteFilePath.equals(strMinComparePath)) {
				if (curFolderPath.length() > pasteFilePathLen
						&& curFolderPath.charAt(pasteFilePathLen) == '/') {
					bEnabled = false;
					break;
				}
			}

		}
		return bEnabled;
	}

	/**
	 * Same prefix rules as isPossibleMovePaste but without the parent-folder check, so copying an
	 * item into the folder that holds it is allowed.
	 */
	public boolean isPossibleCopyPaste() {
		boolean fallback = false;
		List<String> copyItemsList = mFileTree.getAbsolutePathListForPaste();
		String curFolderPath = mFileTree.getCurrentPath();
		boolean bEnabled = true;

		if (copyItemsList == null || copyItemsList.size() == 0) {
			return fallback;
		}

		for (String pasteFilePath : copyItemsList) {
			int pasteFilePathLen = pasteFilePath.length();
			String strMinComparePath = null;

			// The prefix exists only when the current path is at least as long as the buffered
			// path; a shorter current path cannot lie inside it.
			if (curFolderPath.length() >= pasteFilePathLen) {
				strMinComparePath = curFolderPath
						.substring(0, pasteFilePathLen);
			}

			if (pasteFilePath.equals(curFolderPath)) {
				bEnabled = false;
				break;
			}

			if (null != strMinComparePath
					&& pasteFilePath.equals(strMinComparePath)) {
				if (curFolderPath.length() > pasteFilePathLen
						&& curFolderPath.charAt(pasteFilePathLen) == '/') {
					bEnabled = false;
					break;
				}
			}

		}
		return bEnabled;
	}

	/**
	 * The cancel listener only dismisses the dialog; it calls nothing on the running search.
	 */
	private void showSearchingProgressDialog() {
		if (mSearchingProgress == null) {
			mSearchingProgress = new ProgressDialog(mContext);
			mSearchingProgress.setIndeterminate(true);
			mSearchingProgress.setMessage(getString(R.string.string_search));
			mSearchingProgress
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
						}
					});
		}
		mSearchingProgress.show();
	}

	List<Folder.DisplayListItem> mSearchFileItems = new ArrayList<Folder.DisplayListItem>();

	/**
	 * Refreshes only the adapter for the visible view type; zero results hide that view and show
	 * the no-results text, and a missing adapter leaves everything as is.
	 */
	private void displayCurrentSearchList() {
		if (mViewType == ViewType.VIEW_TYPE_GRID) {
			if (mSearchGridAdapter != null) {
				mSearchGridAdapter.notifyDataSetChanged();

				if (mSearchGridAdapter.getCount() == 0) {
					mSearchNoResults.setVisibility(View.VISIBLE);
					mGridView.setVisibility(View.GONE);
				} else {
					mSearchNoResults.setVisibility(View.GONE);
					mGridView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (mSearchListAdapter != null) {
				mSearchListAdapter.notifyDataSetChanged();

				if (mSearchListAdapter.getCount() == 0) {
					mSearchNoResults.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				} else {
					mSearchNoResults.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private String mSearchBasePath = null;

	private int mSelectedItemCount = 0;

	/**
	 * Maps the five saved category flags to a spinner position: all set gives 0, otherwise the
	 * first set flag in order folder, note, tag, text, handwriting gives 1 to 5, and none set
	 * gives 0.
	 */
	private int getSearchIdx() {
		int ret = 0;
		boolean folderName = mPrefs.getBoolean("search_type_folder", true);
		boolean noteName = mPrefs.getBoolean("search_type_file", true);
		boolean tag = mPrefs.getBoolean("search_type_tag", true);
		boolean text = mPrefs.getBoolean("search_type_text", true);
		boolean handwriting = mPrefs.getBoolean("search_type_handwriting", true);
		if (folderName && noteName && tag && text && handwriting) {
			ret = 0;
		} else if (folderName) {
			ret = 1;
		} else if (noteName) {
			ret = 2;
		} else if (tag) {
			ret = 3;
		} else if (text) {
			ret = 4;
		} else if (handwriting) {
			ret = 5;
		}

		return ret;
	}

	/**
	 * Inverse of getSearchIdx: position 0 stores all five flags true, position p keeps only flag
	 * p-1 true.
	 */
	private void saveSearchCatetory(int pos) {
		boolean type[] = new boolean[5];
		type[0] = type[1] = type[2] = type[3] = type[4] = true;
		if (pos != 0) {
			for (int i = 0; i < 5; i++) {
				// Example: position 3 keeps type[2] (tag) and clears the rest, and getSearchIdx
				// then maps the stored flags back to 3.
				if (((pos - 1) == i) == false) {
					type[i] = false;
				}
			}
		}
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean("search_type_folder", type[0]);
		editor.putBoolean("search_type_file", type[1]);
		editor.putBoolean("search_type_tag", type[2]);
		editor.putBoolean("search_type_text", type[3]);
		editor.putBoolean("search_type_handwriting", type[4]);
		editor.commit();
	}

	/**
	 * Fills the category spinner and restores its position from the saved flags; any later
	 * selection is written straight back to preferences.
	 */
	private void initSearchCategory(boolean isChange) {
		ArrayAdapter<CharSequence> adapter;
		int search_array = 0;
		// The item array depends on whether stroke search is enabled.
		if (SNote.getInstance().isStrokeSearchEnabled()) {
			search_array = R.array.libary_Stroke_search_items;
		} else {
			search_array = R.array.libary_search_items;
		}

		// When isChange is set the spinner is resized from dimension resources before the adapter
		// is attached.
		if (isChange) {
			LinearLayout.LayoutParams origin = (LinearLayout.LayoutParams) mSearchCategory.getLayoutParams();
			origin.width = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_search_category_width);
			origin.height = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_search_category_height);
			mSearchCategory.setLayoutParams(origin);
		}
		adapter = ArrayAdapter.createFromResource(mContext, search_array,
				R.layout.library_category_spinner);
		adapter.setDropDownViewResource(R.layout.library_category_spinner_drop_down);
		mSearchCategory.setAdapter(adapter);
		int cur_pos = getSearchIdx();
		mSearchCategory.setSelection(cur_pos);
		mSearchCategory
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						saveSearchCatetory(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * Enters search mode: sets the mode, rebuilds the action bar and points the visible view at a
	 * fresh search adapter over an emptied result list.
	 */
	private void initSearch() {

		if (mFileManagerMode.getOperationMode() == 8) {
			mSearchTypeTemp = mViewType;
			mViewType = ViewType.VIEW_TYPE_LIST;
		}

		// switch to search mode
		mFileManagerMode.setOperationMode(9);
		// Invalidating the options menu after the mode change lets the menu be rebuilt for search
		// mode.
		mActivity.invalidateOptionsMenu();

		displayActionBar();

		if (mViewType == ViewType.VIEW_TYPE_GRID) {
			mGridView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);

			mSearchGridAdapter = new LibraryViewAdapter(mContext, mSearchFileItems, true, false, false, true, null, mFileManagerMode);
			mSearchGridAdapter.setOnFileManagerInterface(mInterface);
			mGridView.setAdapter(mSearchGridAdapter);
			mGridView.setOnItemClickListener(this);
			mGridView.setOperationMode(mFileManagerMode);
			// Long-press and context menus are removed so search results only respond to single
			// taps.
			mGridView.setOnItemLongClickListener(null);
			mGridView.setOnCreateContextMenuListener(null);
		} else {
			mGridView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);

			mSearchListAdapter = new LibraryViewAdapter(mContext, mSearchFileItems, false, false, false, true,null, mFileManagerMode);
			mSearchListAdapter.setOnFileManagerInterface(mInterface);
			mListView.setAdapter(mSearchListAdapter);
			mListView.setOnItemClickListener(this);

			mListView.setOperationMode(mFileManagerMode);
			mListView.setOnItemLongClickListener(null);
			mListView.setOnCreateContextMenuListener(null);
		}
		mSearchNoResults.setVisibility(View.GONE);
		mNoItemLayout.setVisibility(View.GONE);
		mNoItemLayoutLand.setVisibility(View.GONE);

		mSearchFileItems.clear();

		// Records the folder that was open when search began.
		mSearchBasePath = mFileTree.getCurrentPath();
	}

	/**
	 * Empties the shared results and pushes the empty list into the active adapter so old hits
	 * vanish before the new search starts.
	 */
	private void doSearch(String keyword, String folder) {
		mSearchFileItems.clear();
		if (mViewType == ViewType.VIEW_TYPE_GRID) {
			if (mSearchGridAdapter != null) {
				mSearchGridAdapter.updateListItems(mSearchFileItems);
				mSearchGridAdapter.notifyDataSetChanged();
			}
		} else {
			if (mSearchListAdapter != null) {
				mSearchListAdapter.updateListItems(mSearchFileItems);
				mSearchListAdapter.notifyDataSetChanged();
			}
		}

		FileTree.SearchType mSearchType = new FileTree.SearchType();

		mSearchType.folderName = mPrefs.getBoolean("search_type_folder", true);
		mSearchType.noteName = mPrefs.getBoolean("search_type_file", true);
		// When the keys were never saved, folder and note names default to searched here and the
		// tag, text and handwriting categories to not searched.
		mSearchType.tag = mPrefs.getBoolean("search_type_tag", false);
		mSearchType.text = mPrefs.getBoolean("search_type_text", false);
		mSearchType.handwriting = mPrefs.getBoolean("search_type_handwriting", false);

		mSearchKeyword = keyword;

		if (mInnerHandler == null) {
			mInnerHandler = new MainHomeLibraryInnerHandler(this,mContext.getMainLooper());
		}

		// A new FileSearch is built per call with the current flags and reports through
		// mInnerHandler.
		mFilesearch = new FileSearch(mContext, mInnerHandler,mSearchType.folderName, mSearchType.noteName,mSearchType.tag, mSearchType.text,mSearchType.handwriting);
		mFilesearch.startSearch(keyword);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean result = false;

		boolean ret = false;
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		String query = "" + mHSearchFrame.getText();
		String folder = Common.PATH_FULL_ROOT_NAME;

		if (query != null) {
			// A blank or whitespace-only query returns early, leaving focus and the keyboard as
			// they are.
			if (query.trim().length() <= 0) {
				// we can't search without keyword
				return result;
			}
			mHSearchFrame.clearFocus(); // clear the focus first.

			// a valid log key opens the log settings instead of searching
			if (SettingLogActivity.isKeyValid(query)) {
				Intent intent = new Intent(mContext, SettingLogActivity.class);
				intent.putExtra("key",query);
				mContext.startActivity(intent);

				ret = true;
			} else {
				initSearch();
				doSearch(query, folder);
				ret = true;
			}
		}

		// The keyboard is hidden through the search view's window token once a query has been
		// handled.
		imm.hideSoftInputFromWindow(mHSearchView.getWindowToken(), 0);
		result = ret;

		return result;
	}

	/**
	 * Turns a file-operation error into a one-button message, except a duplicate item, which asks
	 * whether to overwrite; codes not listed here reach the message dialog with a null title and
	 * message.
	 */
	private void displayErrorDialog(FileTree.FileOperationError code, final String destFolder) {
		String title = null;
		String msg = null;

		if (code == FileTree.FileOperationError.FILE_OPERATION_COPY_SRC_IS_SUBDIR) {
			title = getString(R.string.string_copy);
			msg = getString(R.string.string_destination_folder_is_a_subfolder_of_the_source_folder);
		} else if (code == FileTree.FileOperationError.FILE_OPERATION_MOVE_SRC_IS_SUBDIR) {
			title = getString(R.string.string_move);
			msg = getString(R.string.string_destination_folder_is_a_subfolder_of_the_source_folder);
		} else if (code == FileTree.FileOperationError.FILE_OPERATION_COPY_SRC_IS_SAMEDIR) {
			title = getString(R.string.string_copy);
			msg = getString(R.string.string_destination_folder_is_the_same_as_the_source_folder);
		} else if (code == FileTree.FileOperationError.FILE_OPERATION_MOVE_SRC_IS_SAMEDIR) {
			title = getString(R.string.string_move);
			msg = getString(R.string.string_destination_folder_is_the_same_as_the_source_folder);
		} else if (code == FileTree.FileOperationError.FILE_OPERATION_MAX_FILENAME_LENTH) {
			// The file name length and storage space errors always use the copy title, whichever
			// operation failed.
			title = getString(R.string.string_copy);
			msg = getString(R.string.string_file_name_too_long);
		} else if (code == FileTree.FileOperationError.FILE_OPERATION_SPACE_IS_NOT_ENOUGH_SPACE) {
			title = getString(R.string.string_copy);
			msg = getString(R.string.string_not_enough_space_in_device_storage_desc);
		} else if (code == FileTree.FileOperationError.FILE_OPERATION_DUPLICATE_ITEM) {
			CopyOverridingDialog cpDialog = new CopyOverridingDialog(mActivity);
			CopyOverridingDialog.OnCopyOverridingDialogListner copyOverDialogListener = new CopyOverridingDialog.OnCopyOverridingDialogListner() {

				@Override
				public void onCopyOverridingOk() {
					// Overwriting repeats the paste into the same destination with the overwrite
					// flag set, then reloads the tree adapter from the current folder's display
					// list.
					paste(true, destFolder);
					mTreeAdapter.showNoteFile(mFileTree.getCurrentFolder().getDisplayList());
					mTreeAdapter.notifyDataSetChanged();
				}

				@Override
				public void onCopyOverridingCancel() {
					// Cancelling clears the copy buffer, so nothing is left pending for a later
					// paste.
					mFileTree.cleanCopyBuffer();
				}
			};
			cpDialog.setOnCopyOverridingDialogListener(copyOverDialogListener);
			cpDialog.createView();
			cpDialog.show(true);
			// Returns early so the plain message dialog below is not also shown.
			return;
		}
		DeleteDialog MsgDialog = new DeleteDialog(mActivity, title, msg,UiEnum.EUnitStyle.eUS_Dialog1Button);
		MsgDialog.createView();
		MsgDialog.show(true);
	}
}
