/*
 * Shows the note library as a grid or a list and handles the file, share, move and refresh events
 * that change it. A host wires it up through the setters, and onCreate builds a FileTree rooted at
 * a preset folder or the default root. Async work reports back through the listener fields:
 * conversion results become share, print or toast actions, checkbox clicks keep the view, adapter
 * and select-all box in step, and move callbacks update the file DB before redisplaying. onPause
 * detaches listeners, the DB observer and image caches. onDestroy releases the adapter and views
 * and clears the context references.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.fileconverter.ConvertUtil;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.ui.fileconverter.ShareVia;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SetPasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.TextInputDialog;
import com.samsung.android.snote.control.ui.filemanager.knox.KnoxCopyAsyncTask;
import com.samsung.android.snote.control.ui.filemanager.knox.KnoxManager;
import com.samsung.android.snote.control.ui.setasshoutcut.SetAsShortcutDialog;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;
import java.util.ArrayList;

/**
 * The extra constructor that takes an operation mode is why the ValidFragment lint check is
 * suppressed; when the framework recreates the fragment it calls the no-arg constructor, so the
 * mode falls back to 0.
 */
@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements View.OnClickListener,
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
						SortConfirmDialog.OnSortConfirmCompleteListener,
						OnLibraryDragAndDropListener,
						OnLibraryDragListener {
	
	/**
	 * Host callback supplied through setOnFileManagerInterface; it stays null until the host sets
	 * it.
	 */
	private MainHomeInterface mInterface;
	/**
	 * These six share-related fields are only written together, by setShareViaInfo, and keep
	 * whatever values the caller passes, nulls included.
	 */
	private boolean mIsShareVia;
	private String mReceiveSendType;
	private String mReceiveText;
	private String mReceiveTitle;
	private String mFromApp;
	private String mReturnType;
	private Context mContext;
	private FragmentActivity mActivity;
	/**
	 * Host listeners set through the setters below; each setter replaces any listener set earlier.
	 */
	private OnLibraryViewCreatedListener mLibraryViewCreatedListener;
	private OnMoveRecentListener mMoveRecentListener;

	private KnoxManager mKnoxManager;
	/**
	 * Filled from Common.getProductName() in onCreate.
	 */
	private int mProductName;
	/**
	 * True from onMoveStart until onMoveCompletion of the move task.
	 */
	private boolean mDoingKnoxMove = false;

	private SecretService mSecretService;
	private SetPasswordDialog mSetPasswordDialog;
	private TextInputDialog mTextInputDialog;
	private SetAsShortcutDialog mSetAsShortcutDialog = null;
	/**
	 * When true, onCreate immediately opens the picker at the tree's current folder.
	 */
	private boolean mIsStartForAddPersonalPage = false;
	
	public interface OnLibraryViewCreatedListener {
		public void onLibraryViewCreated();
	}

	public interface OnMoveRecentListener {
		public void onGotoRecent();
	}

	public void setOnMoveRecentListener(OnMoveRecentListener moveRecentListener)
	{
		mMoveRecentListener = moveRecentListener;
	}
	
	public void setOnLibraryViewCreatedListener(OnLibraryViewCreatedListener libraryViewCreatedListener)
	{
		mLibraryViewCreatedListener = libraryViewCreatedListener;
	}
	
	public void setOnFileManagerInterface(MainHomeInterface fileManagerInterface) {
		mInterface = fileManagerInterface;
	}
	
	public void setShareViaInfo(String sendType, String text, String title, boolean isShareVia, String fromapp, String returnType) {
	    mReceiveSendType = sendType;
	    mReceiveText = text;
	    mReceiveTitle = title;
	    mIsShareVia = isShareVia;
	    mFromApp = fromapp;
	    mReturnType = returnType;
	}
	
	enum ViewType {
		VIEW_TYPE_GRID,
		VIEW_TYPE_LIST,
	}
	
	private SharedPreferences mPrefs = null;
	private LibraryViewAdapter mTreeAdapter = null;
	
	private CheckBox mSelectAllCheckBox;
	private LibraryGridView mGridView;
	private LibraryListView mListView;
	private ViewType mViewType;
	private AnimatorSet mStartNoteAnim = null;

	/**
	 * Raised only around the programmatic select-all setChecked call in the item checkbox
	 * listener, and lowered right after it.
	 */
	private boolean mCheckStateChangedByItemClick;

	private MainHomeLibraryInnerHandler mInnerHandler;

	/**
	 * If this is non-null when onCreate runs, the tree is built from this path instead of
	 * Common.PATH_FULL_ROOT_NAME.
	 */
	private String mSettedFolderPath = null;
	
	private FileTree mFileTree;
	
	// more popup menu
	private PopupMenu mMorePopupMenu;

	// for delete
	private ArrayList<View> mDeleteAnimationViews;

	// for refresh
	private ProgressDialog mRefreshPdl = null;

	/**
	 * Expects four parameters: [0] request type, [1] output paths, [2] result code, [3] converted
	 * type. The (type, convertedType) pair picks a branch, and the result code then picks share, a
	 * toast or a dialog. For example, type 0, converted 12, result 107 shows the warning dialog
	 * and keeps the activity open.
	 */
	private final ITaskResponse mConvertResponseListener = new ITaskResponse() {
		@Override
		public void onResponse(Object... param) {
			Integer type = (Integer) param[0];
			ArrayList<String> outItems = (ArrayList<String>) param[1];
			Integer result = (Integer) param[2];
			Integer convertedType = (Integer) param[3];
			boolean nFinishActivity = true;
			// The loading dialog is closed first, so every later toast or dialog appears over the
			// library rather than over the progress indicator.
			hideLoadingDialog();
			
			// In each branch, result 0 means success; 106 gives the no-page toast, and any other
			// code the generic failure toast.
			if (type.intValue() == 0 && convertedType.intValue() == 10) {
				if (result.intValue() == 0) {
					new ShareVia(mContext).sendShareVia(10, outItems);
				} else if (106 == result.intValue()) {
					Toast.makeText(mContext, R.string.string_no_page, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.string_failed, Toast.LENGTH_SHORT).show();
				}
			} else if (type.intValue() == 0 && convertedType.intValue() == 11) {
				// For this converted type, success also needs at least one output path before
				// sharing.
				if (result.intValue() == 0 && outItems.size() > 0) {
					new ShareVia(mContext).sendShareVia(11, outItems);
				} else {
					Toast.makeText(mContext, R.string.string_failed, Toast.LENGTH_SHORT).show();
				}
			} else if (type.intValue() == 0 && convertedType.intValue() == 12) {
				if (result.intValue() == 0) {
					new ShareVia(mContext).sendShareVia(12, outItems);
				} else if (106 == result.intValue()) {
					Toast.makeText(mContext, R.string.string_no_page, Toast.LENGTH_SHORT).show();
				} else if (107 == result.intValue()) {
					// Clearing the flag keeps a picker-mode activity open, so the warning dialog
					// stays visible instead of being torn down by finish().
					nFinishActivity = false;
					showConvertWarningDlg();
				} else {
					Toast.makeText(mContext, R.string.string_failed, Toast.LENGTH_SHORT).show();
				}
			} else if (type.intValue() == 0 && convertedType.intValue() == 13) {
				if (result.intValue() == 0) {
					new ShareVia(mContext).sendShareVia(13, outItems);
				} else if (106 == result.intValue()) {
					Toast.makeText(mContext, R.string.string_no_page, Toast.LENGTH_SHORT).show();
				} else if (109 == result.intValue()) {
					nFinishActivity = false;
					showContainVideoFileDlg();
				} else {
					Toast.makeText(mContext, R.string.string_failed, Toast.LENGTH_SHORT).show();
				}
			} else if (type.intValue() == 0 && convertedType.intValue() == 14) {
				if (result.intValue() == 0) {
					new ShareVia(mContext).sendShareVia(14, outItems);
					// After a successful share, the media DB is rescanned for Common.EXPORT_PATH.
					Common.refreshMediaDb(mActivity, Common.EXPORT_PATH);
				} else if (106 == result.intValue()) {
					Toast.makeText(mContext, R.string.string_no_page, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.string_failed, Toast.LENGTH_SHORT).show();
				}
			} else if (type.intValue() == 1 && convertedType.intValue() == 10) {
				Common.refreshMediaDb(mActivity, Common.EXPORT_PATH);
				ConvertUtil convertUtil = new ConvertUtil(mContext);
				convertUtil.showResultToast(result);
			} else if (type.intValue() == 1 && convertedType.intValue() == 11) {
				ConvertUtil convertUtil = new ConvertUtil(mContext);
				convertUtil.showResultToast(result);
			} else if (type.intValue() == 2 && convertedType.intValue() == 10) {
				// Only the first output path is printed, and only when the list is non-null and
				// non-empty.
				if (result.intValue() == 0 && outItems != null && outItems.size() > 0) {
					ShareVia shareVia = new ShareVia(mContext);
					shareVia.sendPrint(outItems.get(0));
				} else if (106 == result.intValue()) {
					Toast.makeText(mContext, R.string.string_no_page, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.string_failed, Toast.LENGTH_SHORT).show();
				}
			}
			
			// In picker mode, return the current folder to the caller and close
			if (nFinishActivity && mFileManagerMode.isPickerMode()) {
				// Reached only when no branch cleared nFinishActivity, that is, for every result
				// except 107 and 109 with their matching converted types.
				Intent intent = new Intent();
				intent.putExtra("folderPath", mFileTree.getCurrentPath());
				mActivity.setResult(FragmentActivity.RESULT_OK, intent);
				mActivity.finish();
			}
		}
	};

	/**
	 * Once a conversion finishes, the library data is reloaded so the new file shows up.
	 */
	private final ITaskResponse mPdf2SpdListener = new ITaskResponse() {
		@Override
		public void onResponse(Object... param) {
			updateRefreshData();
		}
	};

	/**
	 * count is the item position. The same position is checked in whichever view is active and in
	 * the adapter, so the two never disagree about selection.
	 */
	private final LibraryViewAdapter.OnAdapterCheckBoxClickListener mAdapterCheckBoxClickListener = new LibraryViewAdapter.OnAdapterCheckBoxClickListener() {
		@Override
		public void onClickCheckBox(int count, boolean isChecked) {
			if (mViewType == ViewType.VIEW_TYPE_GRID) {
				mGridView.setItemChecked(count, isChecked);
			} else {
				mListView.setItemChecked(count, isChecked);
			}
			mTreeAdapter.setCheckbox(count, isChecked);
			mCheckStateChangedByItemClick = true;
			// The flag brackets this call so that the change to the select-all box can be told
			// apart from a direct user toggle.
			mSelectAllCheckBox.setChecked(isSelectAll(getCheckedItemCnt()));
			mCheckStateChangedByItemClick = false;
			// Called after the check counts are updated, so the action bar reflects the new
			// selection.
			displayActionBar();
		}
	};

	/**
	 * Callbacks from the move task. Each moved file is removed from the file DB, and on completion
	 * either the picker closes or the current folder is refreshed.
	 */
	private final KnoxCopyAsyncTask.OnMoveListener mKnoxMoveListener = new KnoxCopyAsyncTask.OnMoveListener() {
		@Override
		public void onMoveCompletion(ArrayList<String> fileList, int moveCount) {
			mDoingKnoxMove = false;
			// Inside the picker activity the move ends the activity; otherwise the current folder
			// is reread with refresh(true) and redrawn.
			if (getActivity() instanceof MainHomePickerActivity) {
				getActivity().finish();
			} else {
				mFileTree.getCurrentFolder().refresh(true);
				displayCurrentFolder();
			}
		}

		@Override
		public void onMoveOneItem(String filePath) {
			FileDbOperation.deleted(mContext, filePath);
		}

		@Override
		public void onUpdateDb(ArrayList<String> fileList) {
			// Used for batch updates: every path in the list is marked deleted, one call per file.
			for (String filePath : fileList) {
				FileDbOperation.deleted(mContext, filePath);
			}
		}

		@Override
		public void onMoveStart() {
			mDoingKnoxMove = true;
		}
	};
	
	/**
	 * With true, only the data is reloaded. With false, the progress dialog is dismissed, the
	 * shared refresh flag is cleared, and this fragment re-registers as the refresh listener
	 * before reloading.
	 */
	public void refreshEnd(boolean noNeedListAdapting) 
	{
		if (noNeedListAdapting)
		{
			updateRefreshData();
		}
		else
		{
			if (mRefreshPdl != null
					&& mRefreshPdl.isShowing())
			{
				mRefreshPdl.dismiss();
				mRefreshPdl = null;
			}
			// The global Refresh singleton's flag is reset here, so other screens also see the
			// refresh as finished.
			Refresh.getInstance().setRefreshing(false);
			Refresh mRefresh = Refresh.getInstance();
			if (mRefresh != null) {
				Log.e("MainHomeLibraryFragment", "refresh");
				mRefresh.setListener(this);
			}
			updateRefreshData();
		}
	}
	
	/**
	 * Progress updates arriving when no dialog is showing are dropped.
	 */
	public void setRefreshProgress(int currProgress) {
		if (mRefreshPdl != null && mRefreshPdl.isShowing()) {
			mRefreshPdl.setProgress(currProgress);
		}
	}
	
	
	// for observer
	private FileDbObserver mFileDbObserver = null;

	private OperationMode mFileManagerMode;

	/**
	 * Default mode is 0. The null check always succeeds here, because field initialisers have not
	 * assigned the mode yet.
	 */
	public MainHomeLibraryFragment() {
		super();
		if (mFileManagerMode == null) {
			mFileManagerMode = new OperationMode();
			Log.d("MainHomeLibraryFragment", "MainHomeLibraryFragment new OperationMode()");
		}
		mFileManagerMode.setOperationMode(0);
	}

	public MainHomeLibraryFragment(int operationMode)
	{
		super();
		if (mFileManagerMode == null) {
			mFileManagerMode = new OperationMode();
			Log.d("MainHomeLibraryFragment", "MainHomeLibraryFragment new OperationMode(mode)");
		}
		mFileManagerMode.setOperationMode(operationMode);
	}
	
	/**
	 * Replaces the mode object by reference, so the caller and this fragment then share one
	 * OperationMode.
	 */
	public void setFileManagerMode(OperationMode operationMode)
	{
		mFileManagerMode = operationMode;
	}
	
	public OperationMode getFileManagerMode()
	{
		return mFileManagerMode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Context and activity are cached here and reused by the listeners; onDestroy nulls them
		// again.
		mContext = this.getActivity();  
		mActivity = this.getActivity();
		// Common.init runs before any Common path or helper is used below.
		Common.init(mContext);
		Log.d("MainHomeLibraryFragment", "MainHomeLibraryFragment onCreate()");
		
		if (mFileManagerMode == null) {
			mFileManagerMode = new OperationMode();
		}
		
		// The tree must be constructed before the picker launch below, which reads its current
		// path.
		mFileTree = new FileTree(getActivity());
		if (mSettedFolderPath != null) {
			mFileTree.construct(mSettedFolderPath);
		} else {
			mFileTree.construct(Common.PATH_FULL_ROOT_NAME);
		}

		mInnerHandler = new MainHomeLibraryInnerHandler(this);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mDeleteAnimationViews = new ArrayList<View>();
		setHasOptionsMenu(true);
		mTextInputDialog = null;
		mSetPasswordDialog = null;
		
		mSecretService = new SecretService();
		
		// Open the picker at the current folder to add a personal page
		if(mIsStartForAddPersonalPage) {
			
		// 18 is the request passed to the picker, along with the current folder path.
		startPickerActivity(18, mFileTree.getCurrentPath(), 0, 0);
		}		
		mKnoxManager = new KnoxManager(mContext);
		mProductName = Common.getProductName();

		// super.onCreate is called last, after all fields exist.
		super.onCreate(savedInstanceState);
	}

	

	@Override
	public void onDestroy() {
		Log.d("MainHomeLibraryFragment", "MainHomeLibraryFragment onDestroy()");
        // Both views are unregistered whichever one was shown.
        unregisterForContextMenu(mGridView);
        unregisterForContextMenu(mListView);
		mKnoxManager.destory();
        super.onDestroy();
        if (mMorePopupMenu != null) {
            mMorePopupMenu = null;
        }
        if (mTreeAdapter != null) {
        	// The adapter is recycled before its reference is dropped, so its resources are
        	// released before the views go away.
        	mTreeAdapter.recyle();
		mTreeAdapter = null;
        }
        recyle();
	
		mGridView = null;
		mListView = null;

		mContext = null;
		mActivity = null;
	}

	@Override
	public void onPause() {
		Log.d("MainHomeLibraryFragment", "MainHomeLibraryFragment onPause()");
		
		// In library help mode at the Library_Show step, the static helper overlay shared through
		// LibraryViewAdapter is hidden and cleared, so it does not outlive the screen.
		if (HelpSection.Library.isHelpMode(mActivity.getIntent()))
		{
			HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
			if (helperStep == HelpStep.Library_Show)
			{
				if (LibraryViewAdapter.mSNoteHelper != null)
				{
					LibraryViewAdapter.mSNoteHelper.hide();
					LibraryViewAdapter.mSNoteHelper = null;	
				}
			}
		}
		
        // The start-note animation is cancelled only in grid mode and only while running; its
        // listeners are removed so no callback fires after pause.
        if (mViewType == ViewType.VIEW_TYPE_GRID) {
        	if (mStartNoteAnim != null
        		&& mStartNoteAnim.isRunning()) {
        		mStartNoteAnim.cancel();
        		mStartNoteAnim.removeAllListeners();
        		mStartNoteAnim = null;
        	}
        	if (mGridView != null) {
        		// Drag listeners are detached so no drag events reach a paused fragment.
        		mGridView.setDragListener(null);
        	}
        } else {
        	if (mListView != null) {
        		mListView.setDragListener(null);
        	}
        }

		if (mSecretService != null) {
			mSecretService.setSecreModeListener(null);
		}
		
		// The DB observer is unregistered and the field nulled, so no file DB change reaches the
		// fragment while paused.
		if (mFileDbObserver != null) {
			mFileDbObserver.unRegister();
			mFileDbObserver = null;
		}

		// Both the memory and disc caches of the image loader are cleared on every pause, so
		// thumbnails are decoded again on return.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();

		if (mSetAsShortcutDialog != null) {
			// Forwards the pause to the shortcut dialog only if one was created.
			mSetAsShortcutDialog.onPause();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		// The handler reference is dropped on stop and is not rebuilt until onCreate runs again.
		if (mInnerHandler != null) {
			mInnerHandler = null;
		}
		super.onStop();
	}
}
