/*
 * Shows the current folder of a note library in a grid or a list view and reacts to UI, drag,
 * database, secret-mode and dialog callbacks. Deletion runs in steps: handlerDisplayDeleteDlg
 * builds a DeleteDialog and registers the fragment as its command listener, onDeleteCompleted
 * starts the removal animation and broadcasts the deleted paths, and handlerDelete redraws from
 * the updated folder. Search results arrive through handlerSearch in three phases (start, one
 * item, finish) and fill mSearchFileItems. Most menu actions share mFileTree's current folder and
 * are gated by mFileManagerMode's operation number, and mMoveToRecent blocks a second search or
 * note launch while it is set.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.SNoteMultiWindow;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.UiEnum;
import com.samsung.android.snote.control.ui.filemanager.knox.KnoxCopyAsyncTask;
import com.samsung.android.snote.control.ui.filemanager.knox.KnoxManager;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener
, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener, TextView.OnEditorActionListener, FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener, DeleteMultipleTask.OnDeleteListener, SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener, SortConfirmDialog.OnSortConfirmCompleteListener, OnLibraryDragAndDropListener, OnLibraryDragListener {
	private static final String TAG = "MainHomeLibraryFragment";
	private Context mContext = null;
	private FragmentActivity mActivity;
	private MainHomeInterface mInterface = null;
	private LibraryGridView mGridView = null;
	private LibraryListView mListView = null;

	private EditText mHSearchFrame;
	private HorizontalScrollView mFoldernavigationScrollView;

	private ViewType mViewType;
	private FileTree mFileTree = null;

	private LibraryViewAdapter mTreeAdapter = null;
	private MainHomeLibraryInnerHandler mInnerHandler;
	private ArrayList<View> mDeleteAnimationViews;

	/**
	 * Resets the display and layout, then rebuilds the whole folder view if nothing is left to
	 * show. Otherwise it pushes the remaining list into the adapter and sets every view faded by
	 * the delete animation back to full opacity, so they do not stay dimmed. In that branch
	 * mDeleteAnimationViews is iterated without a null check, so it must be filled before this
	 * runs.
	 */
	public void handlerDelete() {

		displayDefault();
		changeLayout();

		if(mFileTree.getCurrentFolder().getDisplayList().size() == 0) {
			displayCurrentFolder();
		} else {
        	mTreeAdapter.updateListItems(mFileTree.getCurrentFolder().getDisplayList());
    		mTreeAdapter.notifyDataSetChanged();
    		for(View view : mDeleteAnimationViews) {
    			view.setAlpha(1.0f);
    		}
        }
	}

	@Override
	public void onDeleteCompleted(ArrayList<String> deletedFiles) {
		// Removal with animation comes first, then the same path list is broadcast so stroke
		// search can drop the deleted files.
		deleteSeletedItemsWithAnimation(deletedFiles);
		Common.sendBroadCastDeleteForStrokeSearch(mContext, deletedFiles);
	}

	/**
	 * Picker deletions build a message from the number of checked items, while context deletions
	 * use a fixed single-note, folder or except-locked message.
	 */
	public void handlerDisplayDeleteDlg(MainHomeLibraryFragment frag, DeleteType type) {
		if(type == DeleteType.DELETE_FROM_PICKER || type == DeleteType.DELETE_FROM_PICKER_EXCEPT_LOCKED) {
			if(mDeleteFileList != null) {
				String strMsg = null;
				// Locked files are excluded from the count: 5 checked with 2 locked gives 3 and
				// the plural message, and 3 checked with 2 locked gives 1 and the singular
				// message.
				int checkedItemCount = getCheckedItemCnt() - mDeleteLockedFileCnt;

				if(checkedItemCount == 1) {
					if(type == DeleteType.DELETE_FROM_PICKER) {
						strMsg = getString(R.string.string_1_item_will_be_deleted);
					} else {
						strMsg = getString(R.string.string_all_notes_except_locked_notes_will_be_deleted);
						strMsg += '\n';
						strMsg += getString(R.string.string_1_item_will_be_deleted);
					}
				} else {
					if(type == DeleteType.DELETE_FROM_PICKER) {
						strMsg = String.format(mActivity.getString(R.string.string_pd_items_will_be_deleted), checkedItemCount);
					} else {
						strMsg = getString(R.string.string_all_notes_except_locked_notes_will_be_deleted);
						strMsg += '\n';
						strMsg += String.format(mActivity.getString(R.string.string_pd_items_will_be_deleted), checkedItemCount);
					}
				}
				m_oDeleteMsgDialog = new DeleteDialog(mActivity, getText(R.string.string_delete), strMsg, UiEnum.EUnitStyle.eUS_Dialog2Button);
			}
		} else {
			String strMsg = null;
			if(type == DeleteType.DELETE_FROM_CONTEXT_FILE) {
				strMsg = getString(R.string.string_this_note_will_be_deleted);
			} else if(type == DeleteType.DELETE_FROM_CONTEXT_FOLDER) {
				strMsg = getString(R.string.string_this_folder_will_be_deleted);
			} else if(type == DeleteType.DELETE_FROM_CONTEXT_EXCEPT_LOCKED) {
				strMsg = getString(R.string.string_all_notes_except_locked_notes_will_be_deleted);
			}
			m_oDeleteMsgDialog = new DeleteDialog(mActivity, getText(R.string.string_delete), strMsg, UiEnum.EUnitStyle.eUS_Dialog2Button);
		}

		// Context deletions get only a confirm command. Picker deletions also get a cancel
		// command, so both outcomes are reported back to frag through the registered listener.
		m_oDeleteMsgDialog.createView();
		m_oDeleteMsgDialog.registerCommandListener(frag);
		if(type == DeleteType.DELETE_FROM_CONTEXT_FILE || type == DeleteType.DELETE_FROM_CONTEXT_FOLDER || type == DeleteType.DELETE_FROM_CONTEXT_EXCEPT_LOCKED) {
			m_oDeleteMsgDialog.setPositiveDismissCommand(DeleteDialog.EUnitCommand.eUC_File_ContextFileDelete_Confirm, null);
			m_oDeleteMsgDialog.show(true);
		} else {
			m_oDeleteMsgDialog.setPositiveDismissCommand(DeleteDialog.EUnitCommand.eUC_File_CheckedFileDelete_Confirm, null);
			m_oDeleteMsgDialog.setNagativeDismissCommand(DeleteDialog.EUnitCommand.eUC_File_CheckedFileDelete_Cancel, null, 0);
			m_oDeleteMsgDialog.show(true);
		}

	}

	/**
	 * Any open refresh progress dialog is dismissed for every value of what. Only 100 also clears
	 * the Refresh singleton's refreshing flag and reloads the data.
	 */
	public void handlerRefresh(int what) {
		if (mRefreshPdl != null && mRefreshPdl.isShowing()) {
			mRefreshPdl.dismiss();
			mRefreshPdl = null;
		}
		switch(what) {
		case 100:
		{
			Log.i(TAG, "PROGRESS_DIALOG_REFRESHING");
			Refresh.getInstance().setRefreshing(false);
			updateRefreshData();
		}
		break;
		default:
		break;
		}
	}

	/**
	 * Phase 0 clears the old results, hides folder navigation and shows progress. Phase 1 appends
	 * one item and pushes the whole list to the search adapter that matches the view type. Phase 2
	 * shows the final list and closes the progress dialog.
	 */
	public void handlerSearch(int what, Object item) {

		switch(what) {
		case 0: {
			mSearchFileItems.clear();
			mFoldernavigationScrollView.setVisibility(View.GONE);
			showSearchingProgressDialog();
			break;
		}
		case 1: {
			if(item != null) {
				// If the matching adapter is still null, the item is kept in mSearchFileItems and
				// appears when the list is next displayed.
				mSearchFileItems.add((Folder.DisplayListItem) item);
				if(mViewType == ViewType.VIEW_TYPE_GRID) {
					if(mSearchGridAdapter != null){
						mSearchGridAdapter.updateListItems(mSearchFileItems);
						mSearchGridAdapter.notifyDataSetChanged();
					}
				} else {
					if(mSearchListAdapter != null){
						mSearchListAdapter.updateListItems(mSearchFileItems);
						mSearchListAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
		case 2: {
			displayCurrentSearchList();
			// An empty result resets the keyword to an empty string. The search box gets focus
			// back only when mProductName is 0.
			if(mSearchFileItems != null && mSearchFileItems.size() == 0){
				mSearchKeyword = "";
			}
			if( mSearchingProgress != null )
				mSearchingProgress.dismiss();
			if( mProductName == 0 ) {
				mHSearchFrame.requestFocus();
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The work is posted to the UI thread because this may be called from another thread, so
	 * mContext must be an Activity for the cast to succeed.
	 */
	public void handlerShowIME() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The fields are checked again inside run because the runnable executes later and
				// they may have changed by then.
				if (mContext == null)
					return;
				if (mHSearchFrame == null)
					return;

				InputMethodManager Imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (Imm == null)
					return;

				// The soft keyboard is requested only when isAccessoryKeyboardState reports 0.
				if (Imm.isAccessoryKeyboardState() == 0)
					Imm.showSoftInput(mHSearchFrame, 0);
			}
		});
	}

	/**
	 * The handler is created lazily on the main looper, so every message is handled on the UI
	 * thread.
	 */
	private void sendInnerHandlerMsg(int what, int childWhat, long delayTimeMillis, boolean uptimeType, Object o) {
		if (mInnerHandler == null)
			mInnerHandler = new MainHomeLibraryInnerHandler(this, mContext.getMainLooper());
		// Passing childWhat -1 with no object sends a bare what code, and any other combination
		// builds a Message with arg1 and obj. A delay of 0 sends immediately. A positive delay is
		// relative when uptimeType is true and an absolute uptime timestamp when it is false. A
		// negative delay sends nothing. For example, (5, -1, 300, true, null) calls
		// sendEmptyMessageDelayed(5, 300).
		if (-1 == childWhat && o == null) {
			if (0 == delayTimeMillis)
				mInnerHandler.sendEmptyMessage(what);
			else if (0 < delayTimeMillis && uptimeType) 	//Each message behind sent message appended by delayTimeMillis
				mInnerHandler.sendEmptyMessageDelayed(what, delayTimeMillis);
			else if (0 < delayTimeMillis && !uptimeType)	//Over SystemClock.uptimeMillis()
				mInnerHandler.sendEmptyMessageAtTime(what, delayTimeMillis);
		} else {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = childWhat;
			msg.obj = o;
			if (0 == delayTimeMillis)
				mInnerHandler.sendMessage(msg);
			else if (0 < delayTimeMillis && uptimeType)
				mInnerHandler.sendMessageDelayed(msg, delayTimeMillis);
			else if (0 < delayTimeMillis && !uptimeType)
				mInnerHandler.sendMessageAtTime(msg, delayTimeMillis);
		}
	}

	/**
	 * Reset the thumbnails of the search result items to empty slots.
	 */
	private void initSearchThumbnailList() {
		// Items with a null or empty thumbnail list are left untouched. Others are refilled with
		// nulls, one per note for a folder or one per page for a note, so a folder with 3 notes
		// gets three null slots. Only the list search adapter is notified afterwards.
		if(mSearchFileItems != null) {
			for(int idx = 0; idx < mSearchFileItems.size(); idx++) {
				Folder.DisplayListItem item = mSearchFileItems.get(idx);
				if(item != null && item.thumbnailImageList != null && item.thumbnailImageList.size() != 0) {
					item.thumbnailImageList.clear();
					if(item.isFolder) {
						for(int i = 0; i < item.noteCount; i++) {
							item.thumbnailImageList.add(null);
						}
					} else {
						for(int i = 0; i < item.pageCountInNote; i++) {
							item.thumbnailImageList.add(null);
						}
					}
				}
			}
			if(mSearchListAdapter != null) {
				mSearchListAdapter.notifyDataSetChanged();
			}
		}
	}

	public void setSearchRefresh(boolean bRefresh) {
		mSearchRefresh = bRefresh;
	}

	/**
	 * Selects which of mGridView/mListView and which search adapter the handlers update.
	 */
	enum ViewType
	{
		VIEW_TYPE_GRID,
		VIEW_TYPE_LIST,
	}

	/**
	 * The context types show fixed messages, while the picker types build a counted message and
	 * also register a cancel command.
	 */
	enum DeleteType
	{
		DELETE_FROM_CONTEXT_FILE,
		DELETE_FROM_CONTEXT_FOLDER,
		DELETE_FROM_CONTEXT_EXCEPT_LOCKED,
		DELETE_FROM_PICKER,
		DELETE_FROM_PICKER_EXCEPT_LOCKED
	}

	/**
	 * handlerSearch returns focus to the search box only when this is 0.
	 */
	private int mProductName;

	/**
	 * Position and checkbox state captured in onItemSelected. setSelectionModeKeyShortcutItem
	 * toggles relative to them.
	 */
	private int mViewCurrentIndex = 0;
	private boolean mViewCurrentIndexisChecked = false;

	private LibraryViewAdapter mSearchGridAdapter = null;
	private LibraryViewAdapter mSearchListAdapter = null;

	private ProgressDialog mRefreshPdl = null;
	private ProgressDialog mSearchingProgress = null;

	private OperationMode mFileManagerMode = null;

	private PopupMenu mMorePopupMenu = null;		// option menu
	private int mSelectedItemIndex = -1;			// -1 means un-selected
	private boolean mIsStartForAddPersonalPage = false;
	private AnimatorSet mStartNoteAnim = null;
	/**
	 * Time of the last delete menu press that was accepted, used for the 500 ms debounce in
	 * startLibaryDeleteMenu.
	 */
	private long mResumeDeleteClick;
	private DeleteDialog m_oDeleteMsgDialog;
	private boolean mSearchRefresh = false;
	/**
	 * Set when the search screen is launched. While it is true, the search key, the search menu
	 * and note creation all return early.
	 */
	private boolean mMoveToRecent = false;
	private String mSearchKeyword;
	private KnoxManager mKnoxManager;
	private KnoxCopyAsyncTask mKnoxMoveTask;
	private boolean mReceiveSetAsContactPhoto = false;
	private boolean mReturnImage = true;
	private boolean mReturnPDF = true;
	private boolean mReturnSNote = true;
	private boolean mReturnAudio = true;
	/**
	 * Filled by handlerSearch and read by the search adapters and initSearchThumbnailList.
	 */
	List<Folder.DisplayListItem> mSearchFileItems = new ArrayList<Folder.DisplayListItem>();

	private ArrayList<String> mDeleteFileList;
	/**
	 * Subtracted from the checked count when the picker delete message is built.
	 */
	private int mDeleteLockedFileCnt = 0; // Delete Locked File Count
	private int mSelectedItemCount;
	/**
	 * Static, so it is shared across instances of this fragment. It holds the folder view
	 * currently dimmed as a drop target.
	 */
	private static View mDragLastSelectedView = null;

	/**
	 * When a drag leaves, the dimmed target is restored and forgotten, so a later drag starts with
	 * no selection.
	 */
	@Override
	public void dragDragExited() {
		if(mDragLastSelectedView != null) {
			dragClearAnimation(mDragLastSelectedView);
			mDragLastSelectedView = null;
		}
	}

	/**
	 * A duration of 0 makes the half-transparent drop-target marking immediate.
	 */
	private void dragSelectFolderAnimation(View view) {
		view.animate().alpha(0.5f).setDuration(0);
	}

	private void dragClearAnimation(View view) {
		view.animate().alpha(1.0f).setDuration(0);
	}

	/**
	 * Mode 2 marks the selection for copy, and mode 3 or 22 marks it for move. paste runs for
	 * destFolder in every mode, even when nothing was marked here.
	 */
	private void dragCopyMove(String destFolder) {
		if(mFileManagerMode.getOperationMode() == 2) {
			copySelectedItem();
		} else if(mFileManagerMode.getOperationMode() == 3 || mFileManagerMode.getOperationMode() == 22) {
			moveSelectedItem();
		}
		paste(false, destFolder);
	}

	public void setReceiveSetAsContactPhoto(boolean setReceiveAsContactPhoto) {
		mReceiveSetAsContactPhoto = setReceiveAsContactPhoto;
	}

	public void setReceiveReturnType(boolean image, boolean pdf, boolean snote, boolean audio) {
		mReturnImage = image;
		mReturnPDF = pdf;
		mReturnSNote = snote;
		mReturnAudio = audio;
	}

	/**
	 * Refresh the library only when the database was updated from another zone.
	 */
	@Override
	public void changeDatabase(String strUri, String filename) {
		if(strUri != null && strUri.length() != 0) {
			if(!Integer.toString(SNoteMultiWindow.getZone(getActivity())).equals(strUri)) {
				Log.d(TAG, "Folder refresh : DB Update Zone :" + strUri + " Updated App Zone : " + SNoteMultiWindow.getZone(getActivity()));
				updateLibraryData();
			} else {
				Log.d(TAG, "Folder doesn't refresh : DB Update Zone :" + strUri + " Updated App Zone : " + SNoteMultiWindow.getZone(getActivity()));
			}
		} else {
			Log.d(TAG, "strUri is null");
		}
	}

	/**
	 * Turning secret mode on while at the root refreshes the root listing. Turning it off while
	 * inside a secret directory, or while in operation mode 18, leaves a picker activity, jumps to
	 * the root and refreshes it.
	 */
	@Override
	public void updateSecretMode(boolean mode) {
		if(mode && mFileTree.getCurrentPath().equals(Common.PATH_FULL_ROOT_NAME)) {
			displayDefault();
			mFileTree.getCurrentFolder().refresh(false);
			displayCurrentFolder();
		} else if(SecretService.isSecretMode() == false && (SecretService.isSecretDir(mContext, mFileTree.getCurrentPath())
				|| mFileManagerMode.getOperationMode() == 18)) {
			if(getActivity() instanceof MainHomePickerActivity) {
				getActivity().onBackPressed();
			}
			mFileTree.setCurrentFolder(Common.PATH_FULL_ROOT_NAME);
			displayDefault();
			mFileTree.getCurrentFolder().refresh(false);
			displayCurrentFolder();
		}
	}

	public void setStartOptionForAddToPersonalPage() {
		mIsStartForAddPersonalPage = true;
	}

	/**
	 * Search key opens the search screen in allowed modes, menu key shows the more menu.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key opens search with request code 9 only outside the listed operation modes
		// and when no launch is pending. The menu key shows the popup only with no permanent menu
		// key, in mode 0 and with a popup present, and returns false even then.
		boolean result = false;
		if(KeyEvent.KEYCODE_SEARCH == event.getKeyCode()) {
			if(mFileManagerMode.getOperationMode() != 6 && mFileManagerMode.getOperationMode() != 1
					&& mFileManagerMode.getOperationMode() != 2 && mFileManagerMode.getOperationMode() != 3
					&& mFileManagerMode.getOperationMode() != 21 && mFileManagerMode.getOperationMode() != 13
					&& mFileManagerMode.getOperationMode() != 4 && mFileManagerMode.getOperationMode() != 5
					&& mFileManagerMode.getOperationMode() != 20 && mFileManagerMode.getOperationMode() != 14
					&& mFileManagerMode.getOperationMode() != 16 && mFileManagerMode.getOperationMode() != 17
					&& mFileManagerMode.getOperationMode() != 22 && !mMoveToRecent) {
				mMoveToRecent = true;
				Intent intentSearch = new Intent(mContext, MainHomeSearchActivity.class);
				startActivityForResult(intentSearch, 9);
				result = true;
			}
		} else if(KeyEvent.KEYCODE_MENU == event.getKeyCode() && !Common.hasPermanentMenuKey(mContext)
				&& mFileManagerMode.getOperationMode() == 0 && mMorePopupMenu != null) {
			setMoreMenuItems(mMorePopupMenu);
			mMorePopupMenu.show();
		}
		return result;
	}

	/**
	 * Maps each checked position to its path in the current folder's display list and appends it
	 * to the caller's list. Every position must be a valid index into that list.
	 */
	private void getCheckedFileList(ArrayList<String> strFileList, ArrayList<Integer> checkedPosList) {
		List<Folder.DisplayListItem> displaylist = mFileTree.getCurrentFolder().getDisplayList();

		for(Integer i: checkedPosList) {
			strFileList.add(displaylist.get(i).paths);
		}
	}

	/**
	 * The task runs on AsyncTask's thread pool, so it does not wait behind other tasks on the
	 * default serial executor.
	 */
	private void moveCheckedItemForKnox(ArrayList<Integer> checkedItemPosList){
		if(checkedItemPosList != null && checkedItemPosList.size() > 0) {
			mSelectedItemCount = checkedItemPosList.size();
			ArrayList<String> strFileList = new ArrayList<String>();
			getCheckedFileList(strFileList, checkedItemPosList);
			mKnoxMoveTask  = new KnoxCopyAsyncTask(mContext, strFileList, mKnoxManager);
			mKnoxMoveTask.setOnMoveListener(mKnoxMoveListener);
			mKnoxMoveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}
	}

	/**
	 * Image loading keeps running during normal scrolls and pauses only while a list is flinging.
	 */
	private void applyScrollListener() {
		mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
	}

	/**
	 * Start Create Note Menu
	 * */
	public void startLibraryCreateNoteMenu() {
		// Returns early if a note is already starting or a search launch is pending.
		if(mInterface.getNoteStarting() == true || mMoveToRecent == true) {
			return;
		}
		// A running start animation is cancelled and its listeners removed, so its callbacks
		// cannot fire during the new launch.
		if(mStartNoteAnim != null && mStartNoteAnim.isRunning() == true) {
			mStartNoteAnim.cancel();
			mStartNoteAnim.removeAllListeners();
			mStartNoteAnim = null;
		}

		try {
			createNote(null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The buttons are disabled even when createNote threw, because the exception is only
		// printed.
		setButtonEnable(false);
	}
	/**
	 * Start search Menu
	 * */
	public void startLibrarySearchMenu() {
		// The flag is set before launching, so repeated taps start only one search. Request code 9
		// matches the search-key path.
		if(mMoveToRecent == true) {
			return;
		}
		mMoveToRecent = true;
		Intent intentSearch = new Intent(mContext, MainHomeSearchActivity.class);
		startActivityForResult(intentSearch, 9);
	}
	/**
	 * Start Help Menu
	 * */
	public void startLibraryHelpMenu() {
		Intent helpIntent = new Intent("com.samsung.helphub.HELP");
		helpIntent.putExtra("helphub:section", "snote");
		startActivity(helpIntent);
	}
	/**
	 * Start Copy Menu
	 * */
	public void startLibaryCopyMenu() {

		// After the checked items are marked for copy, note files are hidden so that only folders
		// remain as targets.
		if(getCheckedItemCnt() >= 1) {

			copySelectedItem();
			Toast.makeText(mContext, R.string.string_select_a_folder_to_copy, Toast.LENGTH_SHORT).show();
			mTreeAdapter.hideNoteFile(mFileTree.getCurrentFolder().getDisplayList());
			moveToNormalMode();
			mTreeAdapter.notifyDataSetChanged();
			displayActionBar();
		}
	}
	/**
	 * Start Delete Menu
	 * */
	public boolean startLibaryDeleteMenu() {

		if(getCheckedItemCnt() >= 1) {

			// A second press within 500 ms returns true and deletes nothing: a press at 1000
			// followed by one at 1300 is ignored. Every other path returns false.
			Calendar mNow = Calendar.getInstance();

			if((mNow.getTimeInMillis() - mResumeDeleteClick) < 500)
				return true;

			mResumeDeleteClick = Calendar.getInstance().getTimeInMillis();

			// A single checked item goes through the long-click delete path using
			// mSelectedItemIndex.
			if(getCheckedItemCnt() == 1) {
				deleteLongClickItem(mSelectedItemIndex);
			} else {
				deleteSelcetedItem();
			}
			displayActionBar();
		}
		return false;
	}
	/**
	 * Start Move Menu
	 * */
	public void startLibaryMoveMenu() {

		if(getCheckedItemCnt() >= 1) {
			// Mode 18 moves directly into the directory given by SecretService.getMoveToSecretDir.
			// Mode 21 hands the checked positions to the copy task. Every other mode marks the
			// items and hides notes so the user can pick a target folder.
			if(mFileManagerMode.getOperationMode() == 18) {
				moveSelectedItem();
				paste(false, SecretService.getMoveToSecretDir(mFileTree.getCurrentPath()));
			} else if(mFileManagerMode.getOperationMode() == 21){
				ArrayList<Integer> checkedItemPosList = getCheckedItemPosition();
				moveCheckedItemForKnox(checkedItemPosList);
			} else {
				moveSelectedItem();
				Toast.makeText(mContext,R.string.string_select_a_folder_to_move, Toast.LENGTH_SHORT).show();
				moveToNormalMode();
				mTreeAdapter.hideNoteFile(mFileTree.getCurrentFolder().getDisplayList());
				mTreeAdapter.notifyDataSetChanged();
			}
			displayActionBar();
		}
	}
	/**
	 * Start Copy or Move Here Menu
	 * */
	public void startLibaryCopyMoveHereMenu() {
		// Pastes whatever copy or move was marked into the currently shown folder.
		paste(false, mFileTree.getCurrentPath());
	}

	/**
	 * Applies the inverse of the state captured in onItemSelected to whichever view is active and
	 * mirrors it in the adapter's checkbox state.
	 */
	public void setSelectionModeKeyShortcutItem() {
		boolean isChecked = false;
		if (!mViewCurrentIndexisChecked) {
			isChecked = true;
		}
		if (mViewType == ViewType.VIEW_TYPE_GRID) {
			mGridView.setItemChecked(mViewCurrentIndex, isChecked);
		} else if (mViewType == ViewType.VIEW_TYPE_LIST) {
			mListView.setItemChecked(mViewCurrentIndex, isChecked);
		}
		mTreeAdapter.setCheckbox(mViewCurrentIndex, isChecked);
		displayActionBar();
	}

	/**
	 * Reads the checkbox state by asking the adapter to bind the selected position into the
	 * selected view, so that view's tag must be a ViewHolder.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (mTreeAdapter != null && view != null) {
			mViewCurrentIndex = position;
			mViewCurrentIndexisChecked = ((ViewHolder) mTreeAdapter.getView(
					mViewCurrentIndex, view, parent).getTag()).checkBoxItemChecked
					.isChecked();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
