/*
 * Handles the options menu of a note library screen that shows notes and folders in either a grid
 * or a list view. optionsItemSelected maps each menu id to one of several actions: a dialog, a
 * picker activity started with a numeric type and the current folder path, a copy, move or delete
 * helper, or a switch between the two views. The grid/list switch fades one view out and plays a
 * layout animation on the other. The view-by path builds a fresh adapter over mSearchFileItems,
 * which makeViewByItemList fills beforehand. Shared preferences hold the sort type and the view-by
 * layout choice between calls.
 */
package com.samsung.android.snote.control.ui.filemanager;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.ViewBy;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncTriggerTask;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.control.ui.template.ChooseTemplateActivity;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;
import com.sec.android.easing.SineIn33;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment that also acts as the listener for clicks, item selection, menu clicks, file database
 * changes, refresh progress, deletion results, secret mode changes, dialogs and drag-and-drop on
 * the library views.
 */
@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment
		implements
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
			SecretService.OnSecretmodeChangeListener,
			DeleteDialog.OnCommandListener,
			SortConfirmDialog.OnSortConfirmCompleteListener, OnLibraryDragAndDropListener, OnLibraryDragListener {

	/** The no item layout. */
	private RelativeLayout mNoItemLayout;
	/** The no item layout for landscape. */
	private RelativeLayout mNoItemLayoutLand;
	/**
	 * Host activity; several menu handlers set its result and finish it when leaving picker or
	 * change-order screens.
	 */
	private FragmentActivity mActivity;
	/**
	 * Context used for intents, dialogs, animation loading, toasts and database queries.
	 */
	private Context mContext;
	/**
	 * Host callback; its getNoteStarting flag blocks creating a note while one is already
	 * starting, and it is handed to every view-by adapter.
	 */
	private MainHomeInterface mInterface;
	/** The m prefs. */
	private SharedPreferences mPrefs = null;
	/** The m file tree. */
	private FileTree mFileTree;
	/** The m current path. */
	private String mCurrentPath;
	/** View type : grid view or list view. */
	enum ViewType {
		/**
		 * mViewType tracks the main library layout, while mViewByViewType tracks the view-by
		 * layout separately.
		 */
		VIEW_TYPE_GRID, VIEW_TYPE_LIST
	};
	/** The view type. */
	private ViewType mViewType;
	/** The m grid view. */
	private LibraryGridView mGridView;
	/** The m list view. */
	private LibraryListView mListView;
	/** The m start note anim. */
	private AnimatorSet mStartNoteAnim = null;

	/** The selected item index. */
	private int mSelectedItemIndex = -1;
	/** The m search file items. */
	List<Folder.DisplayListItem> mSearchFileItems = new ArrayList<Folder.DisplayListItem>();
	/** View-By Grid View. */
	private ViewType mViewByViewType;
	/** View-By Adapter. */
	private LibraryViewAdapter mViewByListAdapter = null;
	/** Time of the last delete click, used to ignore repeated clicks. */
	private long mResumeDeleteClick = 0L;
	/** The file manager mode. */
	private OperationMode mFileManagerMode;
	/**
	 * Options(for main items) item selected.
	 *
	 * @param item
	 *            the item
	 * @return true, if successful
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns whatever optionsItemSelected returns, which is false for most items, so the
		// framework keeps its normal handling for them.
		return optionsItemSelected(item);
	}

	/**
	 * Options item selected.
	 *
	 * @param item
	 *            the item
	 * @return true, if successful
	 */
	private boolean optionsItemSelected(MenuItem item) {

		// Most cases break and fall through to return false. Only a few end early: home, a drag
		// still in progress, change-order done, a repeated delete click, a selection delete that
		// reports true, and the selection items that return contextItemSelected's result.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed(false);
				return true;

			case R.id.menu_filemanager_option_cancel:
				// The activity is closed with RESULT_CANCELED only when onBackPressed(true)
				// returns true.
				if (onBackPressed(true) == true) {
					mActivity.setResult(Activity.RESULT_CANCELED);
					mActivity.finish();
				}
				break;
			case R.id.menu_filemanager_actionbar_export_picker:
			case R.id.menu_filemanager_context_selection_option_export:
				showSelectTypeDialog(2, (String)null, null);
				break;

			case R.id.menu_filemanager_actionbar_library_sharevia_picker:
			case R.id.menu_filemanager_context_selection_option_share_via:
				// Checked positions are resolved to note paths. With more than one path, the type
				// dialog gets the whole list. With a single path, its database record is looked up
				// first so the dialog receives its voice-record flag, and nothing is shown if that
				// lookup returns null.
				ArrayList<Integer> checkeditem = getCheckedItemPosition();
				ArrayList<String> nFileList = FileInfo.getInstance().getSelectedNotesForExport(mFileTree, checkeditem);

				if (nFileList.size() > 1) {
					showSelectTypeDialog(0, nFileList, null);
				} else {
					SpdInfoItem spdInfoItem = DbManager.get(this.mContext, DbHelper.buildQuery(3, nFileList.get(0)));
					if (spdInfoItem != null) {
						showSelectTypeDialog(0, nFileList.get(0), null, spdInfoItem.m_bHasVoiceRecord);
					}

				}
				break;

			case R.id.menu_filemanager_actionbar_create_folder:
				showAddFolderDialog();
				break;
			case R.id.menu_filemanager_actionbar_move_here:
			case R.id.menu_filemanager_actionbar_copy_here: {
				// The item is disabled before the operation starts, so a second tap cannot select
				// it again while it stays disabled.
				item.setEnabled(false);
				startLibaryCopyMoveHereMenu();
				break;
			}

			case R.id.menu_filemanager_context_option_create_note_with_template:
			case R.id.menu_filemanager_option_sharevia_create_note_with_template:
				Intent intent = new Intent(mContext, ChooseTemplateActivity.class);
				// The template chooser gets the current path with a trailing slash and the create
				// type; its result returns under request code 3.
				String filePath = mCurrentPath + "/";

				intent.putExtra("type", "create");
				intent.putExtra("path", filePath);
				startActivityForResult(intent, 3);
				break;

			case R.id.menu_filemanager_context_option_delete:
				startPickerActivity(1, mFileTree.getCurrentPath(), 0, 0);
				break;
			case R.id.menu_filemanager_context_option_sort:
				// The sort dialog is seeded with the stored sort_type, or 4 when none is saved,
				// and reports back to this fragment as its sort-confirm listener.
				int sort_type = mPrefs.getInt("sort_type", 4);
				final SortConfirmDialog dialog = new SortConfirmDialog(mContext, sort_type);
				dialog.setOnSortConfirmCompleteListener(this);
				dialog.show();
				break;
			case R.id.menu_filemanager_context_option_view_by:
				showViewBySubMenuDialog();
				break;

			case R.id.menu_filemanager_context_option_listview:
			case R.id.menu_filemanager_context_option_thumbnailview:
				// Grid to list: the grid fades out and is set GONE when its animation ends.
				// Meanwhile the list plays a layout animation whose per-item delay is 0.2 of the
				// item animation's duration.
				if (mViewType == ViewType.VIEW_TYPE_GRID) {
					Animation gridViewHide = AnimationUtils.loadAnimation(mContext, R.anim.alpha_outgoing_animation);
					gridViewHide.setInterpolator(new SineIn33());
					gridViewHide.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationStart(Animation animation) {
						}
						public void onAnimationRepeat(Animation animation) {
						}

						// substitute between views effects
						public void onAnimationEnd(Animation animation) {
							mGridView.setVisibility(View.GONE);
							mGridView.setAnimation(null);
							mListView.setAnimation(null);
						}
					});
					// selectViewType runs before any animation starts, and the title set next
					// names the list layout now shown.
					this.selectViewType(ViewType.VIEW_TYPE_LIST);
					item.setTitle(R.string.string_list_view);

					Animation listNoteSet = AnimationUtils.loadAnimation(mContext, R.anim.library_show_mainhome);
					listNoteSet.setInterpolator(new SineIn33());
					LayoutAnimationController listControl = new LayoutAnimationController(listNoteSet);
					listControl.setDelay(0.2f); // set animation effects to wait
					// When either empty-state layout is showing, no animations start, so the end
					// listener that hides the old view never runs.
					if (mNoItemLayout.getVisibility() != View.VISIBLE
							&& mNoItemLayoutLand.getVisibility() != View.VISIBLE) {
						mListView.setLayoutAnimation(listControl); // start animation effects
						mGridView.startAnimation(gridViewHide);
						mListView.startLayoutAnimation();
						mListView.startAnimation(listNoteSet);
					}
				} else {

					// List to grid uses a 400 ms fade for the list and a grid layout animation
					// staggered by 0.3 of the duration per column and 0.1 per row.
					Animation listViewHide = AnimationUtils.loadAnimation(mContext, R.anim.alpha_outgoing_animation);
					listViewHide.setDuration(400);
					listViewHide.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationStart(Animation animation) {
						}
						public void onAnimationRepeat(Animation animation) {
						}

						// substitute between views effects
						public void onAnimationEnd(Animation animation) {
							mListView.setVisibility(View.GONE);
							mListView.setAnimation(null);
						}
					});
					this.selectViewType(ViewType.VIEW_TYPE_GRID);
					item.setTitle(R.string.string_thumbnail_view);

					Animation gridNoteSet = AnimationUtils.loadAnimation(mContext, R.anim.library_show_mainhome);
					GridLayoutAnimationController gridControl = new GridLayoutAnimationController(gridNoteSet);
					gridControl.setColumnDelay(0.3f);
					gridControl.setRowDelay(0.1f);
					if (mNoItemLayout.getVisibility() != View.VISIBLE
							&& mNoItemLayoutLand.getVisibility() != View.VISIBLE) {
						mGridView.setLayoutAnimation(gridControl); // start animation effects
						mListView.startAnimation(listViewHide);
						mGridView.startLayoutAnimation();
					}
				}
				break;

			case R.id.menu_filemanager_context_option_share_via:
				startPickerActivity(20, mFileTree.getCurrentPath(), 0, 0);
				break;

			case R.id.menu_filemanager_context_option_import:
				showSelectTypeDialog(1, (String)null, null);
				break;

			case R.id.menu_filemanager_context_option_export:
				startPickerActivity(13, mFileTree.getCurrentPath(), 0, 0);
				break;

			case R.id.menu_filemanager_context_option_create_folder:
				showAddFolderDialog();
				break;

			case R.id.menu_filemanager_context_option_change_order:
				Intent intentChangeOrder = new Intent(mContext, MainHomePickerActivity.class);
				intentChangeOrder.putExtra("pickerType", 6);
				intentChangeOrder.putExtra("folderPath", mFileTree.getCurrentPath());
				startActivityForResult(intentChangeOrder, 10);
				break;

			case R.id.menu_filemanager_context_option_copy:
				startPickerActivity(2, mFileTree.getCurrentPath(), 0, 0);
				break;

			case R.id.menu_filemanager_context_option_move:
				startPickerActivity(3, mFileTree.getCurrentPath(), 0, 0);
				break;
			case R.id.menu_filemanager_context_option_move_to_personal_folder:
				startPickerActivity(18, mFileTree.getCurrentPath(), 0, 0);
				break;
			case R.id.menu_filemanager_context_option_removed_from_personal_folder:
				startPickerActivity(19, mFileTree.getCurrentPath(), 0, 0);
				break;

			case R.id.menu_filemanager_context_option_move_to_knox:
			case R.id.menu_filemanager_context_option_removed_from_knox:
				// When selection mode is supported, the checked positions are moved directly with
				// the item disabled. Otherwise the picker activity opens with type 21 and the
				// current path.
				if (getResources().getBoolean(R.bool.support_selection_mode)) {
					item.setEnabled(false);
					ArrayList<Integer> checkedItemPosList = getCheckedItemPosition();
					moveCheckedItemForKnox(checkedItemPosList);
				} else {
					startPickerActivity(21, mFileTree.getCurrentPath(), 0, 0);
				}
				break;

				case R.id.menu_filemanager_context_option_evernotesync:
					ConnectivityManager connManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo mNetworkInfo = connManager.getActiveNetworkInfo();
					// The sync task starts only when an active network exists and reports
					// connected; with no active network at all, the no-connection toast is shown
					// as well.
					if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
						EvernoteSyncTriggerTask tTask =  new EvernoteSyncTriggerTask(this.mContext, null);
						tTask.execute();
					} else  {
						Toast.makeText(mContext, R.string.string_no_network_connection, Toast.LENGTH_LONG).show();
					}
					break;

			case R.id.menu_filemanager_context_option_settings:
				Intent settingActivity = new Intent("com.samsung.android.snote.SETTINGS");
				startActivity(settingActivity);
				break;

			case R.id.menu_filemanager_context_option_help:
				startLibraryHelpMenu();
				break;

			case R.id.menu_filemanager_context_selection_option_delete:
				if (startLibaryDeleteMenu()) {
					return true;
				}
				break;

			case R.id.menu_filemanager_option_copy:
			case R.id.menu_filemanager_context_selection_option_copy: {
				item.setEnabled(false);
				startLibaryCopyMenu();
				break;
			}

			case R.id.menu_filemanager_option_move:
			case R.id.menu_filemanager_context_selection_option_move: {
				item.setEnabled(false);
				startLibaryMoveMenu();
				break;
			}

			case R.id.menu_filemanager_context_selection_option_rename:
			case R.id.menu_filemanager_context_selection_option_edit_cover:
			case R.id.menu_filemanager_context_selection_option_favorite_on:
			case R.id.menu_filemanager_context_selection_option_favorite_off:
			case R.id.menu_filemanager_context_selection_option_lock:
			case R.id.menu_filemanager_context_selection_option_unlock:
			case R.id.menu_filemanager_context_selection_option_set_as_shortcut:
				if (mSelectedItemIndex > -1)
					return contextItemSelected(item, mSelectedItemIndex);
				break;

			case R.id.menu_filemanager_actionbar_create_note:
			case R.id.action_create_note:
				// A note is created only if the storage check passes and the host reports no note
				// already starting. Any running start animation is cancelled and its listeners
				// removed first, so they cannot act once creation begins. Exceptions from
				// createNote are printed and swallowed.
				if (Common.checkStorageFreeSzie() && !mInterface.getNoteStarting()) {
					if (mStartNoteAnim != null && mStartNoteAnim.isRunning()) {
						mStartNoteAnim.cancel();
						mStartNoteAnim.removeAllListeners();
						mStartNoteAnim = null;
					}
					try {
						createNote(null, null, null);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				break;

			case R.id.menu_filemanager_actionbar_sync:
				showSyncDialog(0);
				break;

			case R.id.menu_filemanager_actionbar_change_order_cancel:
				if (onBackPressed(false) == true) {
					mActivity.setResult(Activity.RESULT_CANCELED);
					mActivity.finish();
				}
				break;

			case R.id.menu_filemanager_actionbar_change_order_done: {

				// an item is still being dragged
				if (mViewType == ViewType.VIEW_TYPE_GRID && mGridView != null
						&& mGridView.getDragDrawable() != null) {
					return true;
				} else if (mViewType == ViewType.VIEW_TYPE_LIST && mListView != null
						&& mListView.getDragDrawable() != null) {
					return true;
				}

				// change orderingType
				Folder curFolder = mFileTree.getCurrentFolder();
				curFolder.showSecretFolder();
				curFolder.changeOrderDone();

				// The stored sort type is replaced by one of two fixed values chosen by its
				// parity. An odd value such as 5 gives orderbyIndex 1 and stores 7; an even value
				// such as the default 4 gives 0 and stores 3.
				int orderbyIndex = 0;
				int curIndex = mPrefs.getInt("sort_type", 4);
				orderbyIndex = curIndex % 2 != 0 ? 1 : 0;
				SharedPreferences.Editor editor = mPrefs.edit();
				if (orderbyIndex == 0) {
					editor.putInt("sort_type", 3);
				} else {
					editor.putInt("sort_type", 7);
				}
				editor.commit();

				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
				return true;
			}

			// Options (Home tab)
			case R.id.menu_filemanager_option_delete:
				// Clicks within 500 ms of the previous delete click are consumed and ignored. For
				// example, a second tap 300 ms later returns true without deleting and without
				// updating the timestamp.
				if (Calendar.getInstance().getTimeInMillis() - mResumeDeleteClick < 500) {
					return true;
				}
				mResumeDeleteClick = Calendar.getInstance().getTimeInMillis();

				deleteSelcetedItem();
				displayActionBar();
				break;

			case R.id.menu_filemanager_option_remove: {

				// The item is disabled, moveSelectedItem is called, and then paste runs with false
				// and the restore directory that SecretService derives from the current path.
				item.setEnabled(false);
				moveSelectedItem();
				paste(false, SecretService.getRestoreFromSecretDir(mFileTree.getCurrentPath()));
				break;
			}

			case R.id.action_cancel:
				if (onBackPressed(false) == true) {
					// The result intent carries the current folder path only when a file tree
					// exists, but RESULT_OK is set either way.
					final Intent i = new Intent();
					if(mFileTree != null) {
						i.putExtra("folderPath", mFileTree.getCurrentPath());
					}
					mActivity.setResult(Activity.RESULT_OK, i);
					mActivity.finish();
				}
				break;

			case R.id.menu_filemanager_viewby_option_view_type:
				// Each tap flips the view-by layout; viewBySelectViewType stores the new choice
				// and rebuilds the adapter.
				if (mViewByViewType == ViewType.VIEW_TYPE_GRID) {
					item.setTitle(R.string.string_thumbnail_view);
					this.viewBySelectViewType(ViewType.VIEW_TYPE_LIST);
				} else {
					item.setTitle(R.string.string_list_view);
					this.viewBySelectViewType(ViewType.VIEW_TYPE_GRID);
				}
				break;

			case R.id.selectionmode_select_all:
				doSelectAll(true);
				break;
			case R.id.selectionmode_unselect_all:
				doSelectAll(false);
				break;

			default:
				break;
		}
		return false;
	}

	private void showViewBySubMenuDialog() {
		String[] menuTitle;
		// The location entry is offered only when the device is not a Chinese model and
		// isKnoxEnabled is false. With two entries, index 2 in the click handler can never be
		// chosen.
		if (!Common.IsChineseModel() && !SNote.getInstance().isKnoxEnabled()) {
			menuTitle = new String[] {getString(R.string.string_tag), getString(R.string.string_time),
					getString(R.string.string_location)};
		} else {
			menuTitle = new String[] {getString(R.string.string_tag), getString(R.string.string_time)};
		}
		AlertDialog.Builder build = new AlertDialog.Builder(mContext).setTitle(R.string.string_view_by).setItems(menuTitle,
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// which is the index into menuTitle, and each entry opens ViewByActivity with
					// the matching ViewByType extra.
					switch (which) {
						case 0:
							Intent viewByTagIntent = new Intent(mContext, ViewByActivity.class);
							viewByTagIntent.putExtra("ViewByType", FileInfo.ViewByType.VIEW_BY_TYPE_TAGS);
							startActivity(viewByTagIntent);
							break;

						case 1:
							Intent viewByTimeIntent = new Intent(mContext, ViewByActivity.class);
							viewByTimeIntent.putExtra("ViewByType", FileInfo.ViewByType.VIEW_BY_TYPE_TIME);
							startActivity(viewByTimeIntent);
							break;

						case 2:
							Intent viewByLocationIntent = new Intent(mContext, ViewByActivity.class);
							viewByLocationIntent.putExtra("ViewByType", FileInfo.ViewByType.VIEW_BY_TYPE_LOCATION);
							startActivity(viewByLocationIntent);
							break;

						default:
							break;

					}
				}
		});
		final AlertDialog mViewBySubMenu = build.create();
		// Touching outside dismisses the dialog without starting any activity.
		mViewBySubMenu.setCanceledOnTouchOutside(true);
		mViewBySubMenu.show();
	}

	private void viewBySelectViewType(ViewType type) {
		// The first block swaps visibility, detaches the hidden view's adapter and saves
		// viewby_grid_view_type. The second block then builds a new adapter over mSearchFileItems
		// for the visible view, so that list must be filled before this call for entries to
		// appear.
		SharedPreferences.Editor editor = mPrefs.edit();
		if (type == ViewType.VIEW_TYPE_GRID) {
			this.mListView.setVisibility(View.GONE);
			this.mListView.setAdapter(null);
			this.mGridView.setVisibility(View.VISIBLE);
			this.mGridView.setOnItemClickListener(this);
			mViewByViewType = ViewType.VIEW_TYPE_GRID;
			editor.putBoolean("viewby_grid_view_type", true);
		} else {
			this.mGridView.setVisibility(View.GONE);
			this.mGridView.setAdapter(null);
			this.mListView.setVisibility(View.VISIBLE);
			this.mListView.setOnItemClickListener(this);
			mViewByViewType = ViewType.VIEW_TYPE_LIST;
			editor.putBoolean("viewby_grid_view_type", false);
		}
		editor.commit();
		if (mViewByViewType == ViewType.VIEW_TYPE_GRID) {
			mGridView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			// A new adapter is built on every switch, and its third argument is true only for the
			// grid layout.
			mViewByListAdapter = new LibraryViewAdapter(mContext, mSearchFileItems, true, true, null, mFileManagerMode);
			mViewByListAdapter.setOnFileManagerInterface(mInterface);
			mGridView.setAdapter(mViewByListAdapter); // Set grid view so that we can see it.
			mGridView.setOnItemClickListener(this);
			// Calculate or set a proper grid view setting
			setGridViewColumn();
		} else {
			mGridView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mViewByListAdapter = new LibraryViewAdapter(mContext, mSearchFileItems, false, true, null, mFileManagerMode);
			mViewByListAdapter.setOnFileManagerInterface(mInterface);
			mListView.setAdapter(mViewByListAdapter); // Set list view so that we can see it.
			mListView.setOnItemClickListener(this);
		}
		displayViewByPageList();
	}
	/**
	 * Display view by page list.
	 */
	private void displayViewByPageList() {
		// Requires mViewByListAdapter to have been created by viewBySelectViewType beforehand.
		mViewByListAdapter.notifyDataSetChanged();
	}

	/**
	 * make view by page list.
	 *
	 * @param infoList
	 *            the infoList
	 */
	protected void makeViewByItemList(ArrayList<ViewBy.ViewByItemInfo> infoList) {
		// Items are appended to mSearchFileItems without clearing it, so repeated calls accumulate
		// entries; directories are never added.
		for (int index = 0; index < infoList.size(); index++) {
			Folder.DisplayListItem displayItem = new Folder.DisplayListItem();
			ViewBy.ViewByItemInfo itemInfo = infoList.get(index);
			File f = new File(itemInfo.path);
			String name = f.getName();
			String parent = f.getParent();
			// The extension is stripped only when a dot appears after the first character.
			// "notes.x" becomes "notes", while ".hidden" keeps its full name because idx is 0.
			int idx = name.lastIndexOf(".");
			if (idx > 0) {
				displayItem.name = name.substring(0, idx);
				displayItem.pinyin = Common.getPinyinSort(displayItem.name);
			} else {
				displayItem.name = name;
				displayItem.pinyin = Common.getPinyinSort(displayItem.name);
			}
			// paths stores the parent directory, not the file's own path.
			displayItem.paths = parent;
			displayItem.modifiedTime = f.lastModified();
			displayItem.isFolder = f.isDirectory();
			if (!displayItem.isFolder) {
				// The page index from the view-by result is kept so the entry can point at a
				// specific page.
				displayItem.mViewByItemIndex = itemInfo.pageIndex;
				displayItem.isLocked = FileInfo.getInstance().isLocked(f.getAbsolutePath());
				displayItem.isFavorite = FileInfo.getInstance().isFavorited(f.getAbsolutePath());
				// get page number
				displayItem.pageCountInNote = (int) DbManager.getFieldValueLong(SNote.getInstance().getApplicationContext(), "InnerNoteCount", DbHelper.buildQuery(3,f.getAbsolutePath()), 1L);

				// pageCountInNote is read from the note's InnerNoteCount field with 1 as the
				// fallback argument. The thumbnail list then gets one null placeholder per page,
				// for example three for a three-page note.
				for (int i = 0; i < displayItem.pageCountInNote; i++) {
					displayItem.thumbnailImageList.add(null);
				}

				mSearchFileItems.add(displayItem);
			}
		}
	}
}
