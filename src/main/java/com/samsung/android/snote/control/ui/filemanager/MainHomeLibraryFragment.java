/*
 * A support-library Fragment that drives the note library screen: it keeps references to its grid,
 * list, search and selection widgets, the current mode, the folder tree and delete and search
 * state, and receives callbacks from many views, dialogs and background tasks. The two listener
 * objects shown here are where a finished action comes back into the fragment. One opens the
 * single note produced by a share-via conversion. The other maps a numeric type code picked in a
 * dialog to a conversion, export, sync or import step, and shares mConvertManager,
 * mFileManagerMode, mFileTree and the checked-item positions with the rest of the fragment.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.fileconverter.ConvertManager;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileSearch;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.Utils;
import com.samsung.android.snote.control.ui.commom.SelectTypeDialog;
import com.samsung.android.snote.control.ui.fileconverter.ExportImage;
import com.samsung.android.snote.control.ui.fileconverter.ExportToPdf;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SetPasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.TextInputDialog;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.control.ui.filemanager.knox.KnoxCopyAsyncTask;
import com.samsung.android.snote.control.ui.filemanager.knox.KnoxManager;
import com.samsung.android.snote.control.ui.setasshoutcut.SetAsShortcutDialog;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListActivity;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns off the lint check that a Fragment subclass be one the framework can re-create by itself.
 */
@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, 
AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
PopupMenu.OnMenuItemClickListener, TextView.OnEditorActionListener, FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener, DeleteMultipleTask.OnDeleteListener, SecretService.OnSecretmodeChangeListener,
DeleteDialog.OnCommandListener, SortConfirmDialog.OnSortConfirmCompleteListener, OnLibraryDragAndDropListener, OnLibraryDragListener
{
	/**
	 * Static, so one value is shared by every instance of this fragment, not kept per instance.
	 */
	private static View mDragLastSelectedView = null;
	
	/**
	 * Implemented by the host to receive onGotoRecent.
	 */
	public interface OnMoveRecentListener
	{
		public void onGotoRecent();
	}
	/**
	 * Implemented by the host to receive onLibraryViewCreated.
	 */
	public interface OnLibraryViewCreatedListener
	{
		public void onLibraryViewCreated();
	}
	/**
	 * Kept in mContextMenuType to mark which of the two menus is in use: the long-click item menu
	 * or the sort menu.
	 */
	enum ContextMenuType
	{
		CONTEXT_TYPE_LONG_CLICK_ITEM_MENU,
		CONTEXT_TYPE_SORT,
	}
	/**
	 * Grid or list. The fragment keeps three copies of it (mViewType, mSearchTypeTemp,
	 * mViewByViewType), so one can be saved and brought back without losing the others.
	 */
	enum ViewType
	{
		VIEW_TYPE_GRID,
		VIEW_TYPE_LIST,
	}

	/**
	 * Request code for the account chooser that the type-24 branch of mSelecttypeListener starts
	 * when the account check fails.
	 */
	private static final int REQUEST_ADD_SAMSUNG_ACCOUNT = 7;
	private static final int IMAGE_INSERT = 100;
	private static final int IMAGE_INSERT_CROP = 101;
	
	private static final String TAG = "MainHomeLibraryFragment";
	private static final String LIBRARY_PREF = "library";
	private static final String LIBRARY_PREF_IS_LARGE = "isLarge";
	private static final String SETUPWIZARD_PREF = "setupWizard";
	private static final String CROP_IMAGE_TEMP_NAME = "image_temp";
	private static final String ISCOVER = "isCover";
	private static final String CURRENTCOVERINDEX = "currentCoverIndex";
	private static final String ISTEMPLATE = "isTemplate";
	private static final String ISSELNUM = "isSelNum";
	
	/**
	 * REQUEST_* values are passed to startActivityForResult so that each result can be matched to
	 * the call that started it. For example, the type-20 branch uses REQUEST_IMPORT_IMAGE, and
	 * types 21 and 22 use the two MYFILES codes.
	 */
	private static final int REQUEST_SET_COVER = 40;	
	private static final int REQUEST_IMPORT_IMAGE = 1;
	private static final int REQUEST_IMPORT_IMAGE_CROP = 2;
	private static final int REQUEST_IMPORT_TEMPLATE = 3;
	private static final int REQUEST_IMPORT_MYFILES_PDF = 4;
	private static final int REQUEST_IMPORT_MYFILES_SNB = 5;
	private static final int REQUEST_SYNC_GOOGLE_DRIVE = 6;
	private static final int REQUEST_PICKER_MODE = 8;
	private static final int REQUEST_SEARCH_MODE = 9;
	private static final int REQUEST_CHANGE_ORDER_MODE = 10;
		
	private final static int PROGRESS_DIALOG_REFRESHING = 100;
	
	/**
	 * The two arguments mSelecttypeListener passes to showSyncDialog: EXPORT from the type-12
	 * branch and IMPORT from the type-25 branch.
	 */
	private static final int SNOTE_SYNC_EXPORT = 0;
	private static final int SNOTE_SYNC_IMPORT = 1;	

	private static final int HANDLER_DELTE_MSG_ID = 0;
	private static final int MAX_INPUT_LENGTH = 50;
	
	private static final int REQUEST_SET_CALENDAR_SELET_PAGE = 60;
	private static final int REQUEST_SET_PICK_CREATE_NOTE = 70;
	private static final int REQUEST_SET_THUMBNAIL_COVER = 50;
	
	/**
	 * Shared by both conversion listeners. mSelecttypeListener creates it on first use and then
	 * reuses it for every later text, image, note or memo request.
	 */
	private String mCropOutPath = null;
	private SharedPreferences mPrefs = null;
	
	/**
	 * Holds the numeric mode that the export and sync branches set, such as 13 before a
	 * selection-based export and 7 before the sync export dialog or picker mode.
	 */
	private OperationMode mFileManagerMode;
	private FragmentActivity mActivity;
	private Context mContext;	
	private ActionBar mActionBar;
	private MainHomeInterface mInterface;	
	private OnMoveRecentListener mMoveRecentListener;
	private OnLibraryViewCreatedListener mLibraryViewCreatedListener;	

	private MainHomeLibraryInnerHandler mInnerHandler;
	
	private SecretService mSecretService;
	private ConvertManager mConvertManager;
	
	/**
	 * Source of the current path and, together with getCheckedItemPosition, of the notes chosen
	 * for export or sync.
	 */
	private FileTree 	mFileTree;
	FileSearch mFilesearch;
	private FileTree.PasteType mPasteType;
	private ViewType 	mViewType;
	private ViewType 	mSearchTypeTemp;
	private ViewType 	mViewByViewType;
	private ContextMenuType mContextMenuType;	
	private List<Folder.DisplayListItem> mBackupChangerOrderList;
	private MainHomeNoteInfo mNoteInfo;	
	private String mCurrentPath;
	private ProgressDialog mLoadingDialog;
	private DeleteDialog m_oDeleteMsgDialog;
	private TextInputDialog mTextInputDialog;
	private PopupMenu mMorePopupMenu;

	private RelativeLayout mNoItemLayout;
	private RelativeLayout mNoItemLayoutLand;
	private LinearLayout mNoItemTitleLayout;
	private LinearLayout mNoItemTitleLayoutLand;
	private TextView mNoItemDescription;
	private TextView mNoItemDescriptionLand;

	private boolean mIsStartForAddPersonalPage = false;
	private LibraryGridView mGridView;
	private LibraryListView mListView;
	private FrameLayout mFoldernaviIncludeLayout;
	private HorizontalScrollView mFoldernavigationScrollView;
	private MainHomeFolderNaviLayout mMainHomeFolderNaviLayout;
	private ImageView mLibraryDivider;
	private String mReturnType;
	private boolean mCheckStateChangedByItemClick;

	
	private LinearLayout mHSearchView;
	private EditText mHSearchFrame;
	private LinearLayout mHSearchImageLayout;
	private ImageView mHSearchCancelBtn;

	/**
	 * Starts at -1, before any item index has been stored.
	 */
	private int mSelectedItemIndex = -1;
	
	private Button mTopMenuLibraryHome;
	private ImageView mTopMenuLibrarySearchDivider;
	private Button mTopMenuLibrarySearch;
	private ImageView mTopMenuLibraryCreateNoteDivider;
	private Button mTopMenuLibraryCreateNote;
	private ImageView mTopMenuLibraryMoreDivider;
	private Button mTopMenuLibraryMore;
	private LinearLayout mLayoutTopMenuLibrary;
	
	private LinearLayout mSelectAllLinearLayout;
	private CheckBox mSelectAllCheckBox;
	
	private Button mSelectionSelectAll;
	private ImageView mSelectionDoneBtn;
	private PopupMenu mSelectionSelectAllPopupMenu;
	private View mSelectionActionBar;
	private Spinner mSearchCategory;
	private SearchView mSearchFieldView;
	private ImageView mSearchCancelBtn;
	private LinearLayout mSearchLayout;
	private ImageView mSearchCategoryDivider;
	private ImageView mSearchDoneDivider;
	private LinearLayout mSearchDoneBtn;
	private LibraryViewAdapter mSearchListAdapter;
	private LibraryViewAdapter mSearchGridAdapter;
	private TextView mSearchNoResults;
	private ProgressDialog mSearchingProgress;
	private String mSearchKeyword;
	private boolean mSearchRefresh = false;
	private String mCurrentSelectedPath;
	private String mCurrentSelectedPassword;
	private boolean mUseLargeThumnail;
	private String mReceiveTitle;
	private String mReceiveText;
	private String mReceiveSendType;
	private String mFromApp;
	private boolean mIsShareVia;
	private boolean mReceiveSetAsContactPhoto = false;

	private int mCurrentSelectedPos;
	private int mProductName;
	
	/**
	 * All four start true.
	 */
	private boolean mReturnImage = true;
	private boolean mReturnPDF = true;
	private boolean mReturnSNote = true;
	private boolean mReturnAudio = true;
	
	private int mDeleteLockedFileCnt = 0;
	private ArrayList<View> mDeleteAnimationViews;
	private ArrayList<String> mDeleteFileList;
	private ArrayList<String> mDeleteFolderList;
	/**
	 * The DeleteMultipleTask for the current multi-delete. It is null until one is set.
	 */
	private DeleteMultipleTask dmt = null;
	
	private ProgressDialog mRefreshPdl = null;

	private FileDbObserver mFileDbObserver = null;
	

	private String mSearchBasePath = null;
	private String mSearchCurrentPath = null;
	/**
	 * Package-private and created non-null, so code can add to it without checking for null first.
	 */
	List<Folder.DisplayListItem> mSearchFileItems = new ArrayList<Folder.DisplayListItem>();
	
	private int mCoverNum;
	private int mCoverTotalNum;
	private int[] mCoverIndex;
	
	private int mSyncMode;
	
	private String mSaveEnteredPath = null;
	private Integer mSelectedPosFromItemLongClick;
	private Button mChangeOrderCancelBtn;
	private Button mChangeOrderDoneBtn;
	private int mSelectedItemCount = 0;
	
	private long mResumeDeleteClick = 0L;

	private boolean mIsLockedNoteViewMode = true;
	
	private LibraryViewAdapter mTreeAdapter = null;
	private LibraryViewAdapter mViewByListAdapter = null;
	private AnimatorSet mStartNoteAnim = null;

	private KnoxManager mKnoxManager;
	private KnoxCopyAsyncTask mKnoxMoveTask;
	private boolean mDoingKnoxMove = false;
	private boolean mbClickNoteNew = false;
	private boolean mMoveToRecent = false;
	private String mSettedFolderPath = null;

	/**
	 * Holds views through WeakReference, so being in this list does not on its own stop a view
	 * from being garbage-collected.
	 */
	private final List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	private SetAsShortcutDialog mSetAsShortcutDialog = null;
	private int mViewCurrentIndex = 0;
	private boolean mViewCurrentIndexisChecked = false;

	private SetPasswordDialog mSetPasswordDialog;
	/**
	 * Set to true only by mSnb2SpdInShareViaListener, just before it opens a converted note.
	 */
	private boolean mIsOpendedWithConvert = false;


	/**
	 * Result callback for a share-via conversion. It reads param[1] as the list of output file
	 * paths and param[2] as the password, and never reads param[0].
	 */
	private final ITaskResponse mSnb2SpdInShareViaListener = new ITaskResponse() {

		@Override
		public void onResponse(Object... param) {
			// Unchecked casts: if the caller passes other types at these positions, a
			// ClassCastException is thrown here.
			ArrayList<String> outItems = (ArrayList<String>) param[1];
			String password = (String) param[2];

			// Acts only when the conversion made exactly one file. Zero or several outputs are
			// ignored without notice.
			if (outItems.size() == 1) {
				Folder.DisplayListItem item = new Folder.DisplayListItem();
				File file = new File(outItems.get(0));
				// A missing or zero-length output is also skipped, so openNoteFile never gets an
				// empty file. For example, an output named "trip.spd" of 2048 bytes gives the item
				// name "trip".
				if (file.exists() && file.length() > 0) {
					// strip the four-character file extension
					item.name = file.getName().substring(0, file.getName().length() - 4);
					item.isFolder = false;
					// A null password marks the note unlocked. Any other value, even an empty
					// string, marks it locked.
					if(password == null) {
						item.isLocked = false;
					}
					else {
						item.isLocked = true;
					}
					
					// Set before openNoteFile so the flag is already true while the note is being
					// opened.
					mIsOpendedWithConvert = true;
					openNoteFile(item);
				}
			}
		}
	};


	/**
	 * Callback from SelectTypeDialog. The type code chooses the action, and a code not tested
	 * below does nothing. For several codes a null first element in paths means the notes should
	 * come from the checked items in the library instead of from paths. Those branches read
	 * paths.get(0), so paths must have at least one element.
	 */
	private final SelectTypeDialog.OnSelectTypeListener mSelecttypeListener = new SelectTypeDialog.OnSelectTypeListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void selectedType(int type, ArrayList<String> paths, ArrayList<Integer> pages, String passWord) {
			// Created lazily on first use, then kept for all later selections.
			if (mConvertManager == null)
				mConvertManager = new ConvertManager(mContext);
			// Types 0, 1, 3 and 4 all show the loading dialog first and then send the same paths,
			// pages and password to ConvertManager. They differ only in the request method called:
			// text, image, note or memo. Each result goes to mConvertResponseListener.
			if (type == 0) {
				showLoadingDialog(R.string.string_loading_dot_dot_dot, false, null);
				mConvertManager.requestText(0, paths, pages, null, mConvertResponseListener, passWord);
			}
			else if (1 == type) {
				showLoadingDialog(R.string.string_loading_dot_dot_dot, false, null);
				mConvertManager.requestImage(0, paths, pages, null, mConvertResponseListener, passWord);
			}
			else if (2 == type) {
				// Selection-based export: the mode is set to 13, the checked positions are turned
				// into note paths through FileInfo, and the current folder path plus "/" is passed
				// as an extra argument. The path-based else branch passes pages and password
				// instead. Unlike type 10, this branch shows no loading dialog.
				if (paths.get(0) == null) {
					mFileManagerMode.setOperationMode(13);
					ArrayList<Integer> checkeditem = (ArrayList<Integer>) getCheckedItemPosition();
					ArrayList<String> list = FileInfo.getInstance().getSelectedNotesForExport(mFileTree,
							checkeditem);
					ExportToPdf converter = new ExportToPdf(mContext, 0, list, null
							, null, null, mConvertResponseListener, mFileTree.getCurrentPath() + "/");

					converter.converting();
				} else {
					new ExportToPdf(mContext, 0, paths, pages, passWord, null,
							mConvertResponseListener).converting();
				}
			}
			else if (3 == type) {
				showLoadingDialog(R.string.string_loading_dot_dot_dot, false, null);
				mConvertManager.requestNote(0, paths, pages, null, mConvertResponseListener, passWord);
			}
			else if (4 == type) {
				showLoadingDialog(R.string.string_loading_dot_dot_dot, false, null);
				mConvertManager.requestMemo(0, paths, pages, null, mConvertResponseListener, passWord);
			}
			else if (10 == type) {
				// The loading dialog comes before both ExportImage paths. Here the selection-based
				// path still passes the password, unlike the PDF branches.
				showLoadingDialog(R.string.string_loading_dot_dot_dot, false, null);
				if (paths.get(0) == null) {
					mFileManagerMode.setOperationMode(13);
					ArrayList<Integer> checkeditem = (ArrayList<Integer>) getCheckedItemPosition();
					ArrayList<String> list = FileInfo.getInstance().getSelectedNotesForExport(mFileTree,
							checkeditem);

					new ExportImage(mActivity, 1, list, null, passWord, null,
							mConvertResponseListener).preExportImage();
				} else {
					new ExportImage(mActivity, 1, paths, pages, passWord, null,
							mConvertResponseListener).preExportImage();
				}
			}
			else if (11 == type) {
				// Same structure as type 2, but the ExportToPdf constructor gets 1 instead of 0 as
				// its second argument.
				if (paths.get(0) == null) {
					mFileManagerMode.setOperationMode(13);
					ArrayList<Integer> checkeditem = (ArrayList<Integer>) getCheckedItemPosition();
					ArrayList<String> list = FileInfo.getInstance().getSelectedNotesForExport(mFileTree,
							checkeditem);
					new ExportToPdf(mContext, 1, list,
							null, null, null, mConvertResponseListener, mFileTree.getCurrentPath()
							+ "/").converting();
				} else {
					new ExportToPdf(mContext, 1, paths, pages,
							passWord, null, mConvertResponseListener).converting();
				}
			}
			else if (12 == type) {
				// Sync export. If checked notes exist, the mode is set to 7 and the export dialog
				// opens. With nothing checked, paths decides what happens. An empty list, or a
				// real first path, opens the dialog directly: paths = ["a"] opens it. A null first
				// path switches to picker mode so the user can choose notes: paths = [null] enters
				// picker mode.
				ArrayList<Integer> checkeditem = (ArrayList<Integer>) getCheckedItemPosition();
				ArrayList<String> list = FileInfo.getInstance().getSelectedNotePaths(mFileTree,
						checkeditem);
				if (list == null || list.size() == 0 || list.get(0) == null) {
					if (paths == null || paths.size() == 0 || paths.get(0) != null) {
						showSyncDialog(SNOTE_SYNC_EXPORT);
					}
					else {
						// Order matters here. The default display and picker mode are set up
						// first, the mode is set to 7 before changeLayout, and the action bar is
						// redrawn last so it matches the new layout.
						displayDefault();
						moveToPickerMode();
						mFileManagerMode.setOperationMode(7);
						changeLayout();
						displayActionBar();
					}
				}
				else {
					mFileManagerMode.setOperationMode(7);
					showSyncDialog(SNOTE_SYNC_EXPORT);
				}
			}
			else if (20 == type) {
				// Lets any app that can supply an image answer. The result comes back under
				// REQUEST_IMPORT_IMAGE.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_IMPORT_IMAGE);
			}
			else if (23 == type) {
				Toast.makeText(mContext, "Not supported", Toast.LENGTH_SHORT).show();
			}
			else if (21 == type) {
				// Asks a specific file-picker action for PDF content. The result comes back under
				// REQUEST_IMPORT_MYFILES_PDF.
				Intent intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
				intent.putExtra("CONTENT_TYPE", "application/pdf");
				startActivityForResult(intent, REQUEST_IMPORT_MYFILES_PDF);
			}
			else if (22 == type) {
				// Multiple-pick request limited to the two note MIME types, separated by ";".
				Intent intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");

				intent.putExtra("CONTENT_TYPE", "application/snb;application/spd");
				try {
					startActivityForResult(intent, REQUEST_IMPORT_MYFILES_SNB);
				} catch (ActivityNotFoundException anfe) {
					// My Files is not available
					Log.e(this, "intent fail : com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
					// Fallback when no activity handles the pick action: it starts a fixed
					// component and passes the picker's package name as an extra, using request
					// code 0.
					Intent intent2 = new Intent();
					intent2.setClassName("com.sec.android.app.popupuireceiver",
							"com.sec.android.app.popupuireceiver.DisableApp");
					intent2.putExtra("app_package_name", "com.sec.android.app.myfiles");
					startActivityForResult(intent2, 0);
				}
			}
			else if (25 == type) {
				// Opens the same sync dialog as type 12, in import mode.
				showSyncDialog(SNOTE_SYNC_IMPORT);
			}
			else if (24 == type) {
				// With an account present, the cloud import list opens straight away. Otherwise an
				// account chooser limited to the single account type listed is started, and its
				// result comes back under REQUEST_ADD_SAMSUNG_ACCOUNT.
				if (Utils.checkSamsungAccount(getActivity().getApplicationContext())) {
					Intent intent = new Intent(mContext, ImportSCloudListActivity.class);
					startActivity(intent);
				} else {
					Intent intent = AccountManager.newChooseAccountIntent(null, new ArrayList<Account>(),
							new String[] { "com.osp.app.signin" }, false, null, null, null, null);

					startActivityForResult(intent, REQUEST_ADD_SAMSUNG_ACCOUNT);
				}
			}
		}
	};

}
