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
import android.widget.AbsListView;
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
import android.os.Bundle;
import android.preference.PreferenceManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.fileconverter.ConvertUtil;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.ui.fileconverter.ShareVia;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import com.samsung.android.snote.control.ui.settings.SettingLogActivity;
import java.lang.reflect.Field;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;
import com.samsung.android.snote.utils.PackageInfo;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.LayoutAnimationController;
import com.samsung.android.snote.control.core.filemanager.ViewBy;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncTriggerTask;
import com.samsung.android.snote.control.ui.template.ChooseTemplateActivity;
import com.sec.android.easing.SineIn33;
import java.util.Calendar;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.widget.AdapterView.AdapterContextMenuInfo;
import com.samsung.android.snote.control.core.filemanager.FileListManager;
import com.samsung.android.snote.control.core.filemanager.Folder.DisplayListItem;
import com.samsung.android.snote.control.ui.filemanager.dialog.UiEnum;
import android.net.Uri;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.OnFolderNaviItemListener;
import com.samsung.android.snote.view.filemanager.animation.OnMoveCompletedListener;
import java.util.Iterator;
import android.widget.GridView;
import com.samsung.android.snote.control.core.common.SNoteMultiWindow;
import com.samsung.android.snote.control.core.template.Template;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import com.samsung.android.snote.control.ui.fileconverter.ConvertToSpd;
import com.samsung.android.snote.control.ui.filemanager.dialog.InsertPasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.fromotherapp.SelectPageActivity;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import com.samsung.android.snote.control.ui.filemanager.dialog.CopyOverridingDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncOperator;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import android.content.res.TypedArray;
import android.os.Handler;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.ui.async.GoogleDriveSyncFragment;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseBooleanArray;
import android.widget.ListView;
import com.samsung.android.snote.control.core.geotag.PageDBGeoTagUpdateTask;
import java.util.Collections;
import android.os.Message;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import android.os.Looper;
import com.samsung.android.snote.control.core.common.RecycleUtils;
import com.samsung.android.snote.control.core.filemanager.InnerHandler;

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

    public interface OnMoveRecentListener {
        void onGotoRecent();
    }

    public interface OnLibraryViewCreatedListener {
        /**
         * Fragment layout is created
         */
        void onLibraryViewCreated();
    }

    enum ContextMenuType {
        CONTEXT_TYPE_LONG_CLICK_ITEM_MENU,
        CONTEXT_TYPE_SORT,
    }

    enum ViewType {
        /**
         * Grid view type
         */
        VIEW_TYPE_GRID,
        /**
         * List view type
         */
        VIEW_TYPE_LIST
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

	private OperationMode mFileManagerMode = null;
	private FragmentActivity mActivity;
	private Context mContext = null;	
	private ActionBar mActionBar;
	private MainHomeInterface mInterface = null;	
	private OnMoveRecentListener mMoveRecentListener;
	private OnLibraryViewCreatedListener mLibraryViewCreatedListener;	

	private MainHomeLibraryInnerHandler mInnerHandler;
	
	private SecretService mSecretService;
	private ConvertManager mConvertManager;
	private FileTree mFileTree = null;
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

	private PopupMenu mMorePopupMenu = null;

	private RelativeLayout mNoItemLayout;
	private RelativeLayout mNoItemLayoutLand;
	private LinearLayout mNoItemTitleLayout;
	private LinearLayout mNoItemTitleLayoutLand;
	private TextView mNoItemDescription;
	private TextView mNoItemDescriptionLand;

	private boolean mIsStartForAddPersonalPage = false;

    private LibraryGridView mGridView = null;
	private LibraryListView mListView = null;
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

	/** The text field inside mSearchFieldView, found by the platform's id for it. */
	private TextView getQueryTextView() {
		return (TextView) mSearchFieldView.findViewById(
				mSearchFieldView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
	}
	private ImageView mSearchCancelBtn;
	private LinearLayout mSearchLayout;
	private ImageView mSearchCategoryDivider;
	private ImageView mSearchDoneDivider;
	private LinearLayout mSearchDoneBtn;
	private LibraryViewAdapter mSearchListAdapter = null;

	private LibraryViewAdapter mSearchGridAdapter = null;
	private TextView mSearchNoResults;
	private ProgressDialog mSearchingProgress = null;
	private String mSearchKeyword;
	private boolean mSearchRefresh = false;
	private String mCurrentSelectedPath;
	private String mCurrentSelectedPassword;
	private boolean mUseLargeThumnail;
	private String mReceiveTitle;
    private String mReceiveText = null;
	private String mReceiveSendType;
    private String mFromApp = null;
	
	/**
	 * Together with mReceiveSendType and mReceiveText, decides whether updateTitleArea hides the
	 * top menu.
	 */
	private boolean mIsShareVia = false;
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
	
	/**
	 * After a multi-delete finishes and the folder still has items, these views get their alpha
	 * set back to 1.
	 */
	private ArrayList<View> mDeleteAnimationViews = null;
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
					ArrayList<Integer> checkeditem = getCheckedItemPosition();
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
					ArrayList<Integer> checkeditem = getCheckedItemPosition();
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
					ArrayList<Integer> checkeditem = getCheckedItemPosition();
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
				ArrayList<Integer> checkeditem = getCheckedItemPosition();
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
	 * Callback given to every ConvertToSpd started here, so the folder listing refreshes when a
	 * conversion responds.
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

    /**
     * Inflates the layout, looks up every child view, then builds the action bar or search UI for
     * the current operation mode before attaching listeners, so the mode branch must find
     * mActionBar-related views already in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("MainHomeLibraryFragment", "MainHomeLibraryFragment onCreateView()");
        // Inflated without a parent, so the root gets no layout params from container; the
        // fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.filemanager_home_library, null);
        mGridView = (LibraryGridView) view.findViewById(R.id.filemanager_home_library_gridView);
        mListView = (LibraryListView) view.findViewById(R.id.filemanager_home_library_listView);
        mLayoutTopMenuLibrary = (LinearLayout) view.findViewById(R.id.layout_top_menu_library);
        mTopMenuLibrarySearch = (Button) view.findViewById(R.id.top_menu_library_search);
        mTopMenuLibrarySearchDivider = (ImageView) view.findViewById(R.id.top_menu_library_search_divider);
        mTopMenuLibraryCreateNoteDivider = (ImageView) view.findViewById(R.id.top_menu_library_create_note_divider);
        mTopMenuLibraryMoreDivider = (ImageView) view.findViewById(R.id.top_menu_library_more_divider);
        mTopMenuLibraryCreateNote = (Button) view.findViewById(R.id.top_menu_library_create_note);
        mTopMenuLibraryMore = (Button) view.findViewById(R.id.top_menu_library_more);
        mMorePopupMenu = createPopupMenu(mTopMenuLibraryMore);
        mTopMenuLibraryHome = (Button) view.findViewById(R.id.top_menu_library_home);
        mFoldernaviIncludeLayout = (MainHomeFolderNaviLayout) view.findViewById(R.id.foldernavi_include_layout);
        mSelectAllCheckBox = (CheckBox) view.findViewById(R.id.select_all);

        mSelectAllLinearLayout = (LinearLayout) view.findViewById(R.id.upper_folder_holder);

        mNoItemLayout = (RelativeLayout) view.findViewById(R.id.filemanager_no_item);
        mNoItemLayoutLand = (RelativeLayout) view.findViewById(R.id.filemanager_no_item_land);
        mNoItemTitleLayout = (LinearLayout) view.findViewById(R.id.filemanager_no_item_title_layout);
        mNoItemTitleLayoutLand = (LinearLayout) view.findViewById(R.id.filemanager_no_item_title_layout_land);

        mNoItemDescription = (TextView) view.findViewById(R.id.filemanager_no_item_description);
        mNoItemDescriptionLand = (TextView) view.findViewById(R.id.filemanager_no_item_description_land);

        mSearchNoResults = (TextView) view.findViewById(R.id.search_no_result);

        // Caps the home button's width at image width plus text width plus twice the left padding;
        // with 40, 100 and 8 px this gives 40 + 100 + 16 = 156 px.
        int maxwidth = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_image_width)
            + getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_text_width)
            + getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_padding_left) * 2;

        mTopMenuLibraryHome.setMaxWidth(maxwidth);
        setTopMenuSearchCreateNote();

        setNoItemLayout(false);

        mSelectAllCheckBox.setOnCheckedChangeListener(this);

        // The folder-navigation layout is created once and reused when onCreateView runs again; it
        // is then added to the newly inflated include layout.
        if (mMainHomeFolderNaviLayout == null) {
            mMainHomeFolderNaviLayout = new MainHomeFolderNaviLayout(mContext);
        }
        if (mMainHomeFolderNaviLayout.getParent() != null) {
            ((ViewGroup) mMainHomeFolderNaviLayout.getParent()).removeView(mMainHomeFolderNaviLayout);
        }

        mFoldernaviIncludeLayout.addView(mMainHomeFolderNaviLayout);
        // These two views are looked up inside the navigation layout, not in the fragment root,
        // because that is where they are inflated.
        mLibraryDivider = (ImageView) mMainHomeFolderNaviLayout.findViewById(R.id.filemanager_library_divider);
        mFoldernavigationScrollView = (HorizontalScrollView) mMainHomeFolderNaviLayout.findViewById(R.id.foldernavigation_scrollview);

        // Modes 8 and 9 get a search UI: product value 0 wires the search bar already in the
        // fragment layout, any other value inflates a search bar into the action bar.
        if (mFileManagerMode.getOperationMode() == 8
            || mFileManagerMode.getOperationMode() == 9) {
            if (mProductName == 0) {
               onCreateHSearchView(view);
            } else {
                mActionBar = mActivity.getActionBar();
                View custom = LayoutInflater.from(mContext).inflate(R.layout.filemanager_searchbar, null);
                onCreateSearchView(custom);
                mActionBar.setCustomView(custom,
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
                // setDisplayOptions with one flag replaces all display options, so only the custom
                // view stays visible in the action bar.
                mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            }
        } else if (mFileManagerMode.getOperationMode() == 22
            || (mFileManagerMode.getOperationMode() == 1
                && getResources().getBoolean(R.bool.support_selection_mode))) {
            setSelectionModeActionBar();
        } else if (mFileManagerMode.getOperationMode() == 6 && !mContext.getResources().getBoolean(R.bool.tablet_config)) {
            if (mProductName != 0 && mProductName != 3) {
                mActionBar = mActivity.getActionBar();
                View custom = LayoutInflater.from(mContext).inflate(R.layout.filemanager_actionbar_cancel_done_item, null);
                mChangeOrderDoneBtn = (Button) custom.findViewById(R.id.actionbar_done_item_view);
                mChangeOrderCancelBtn = (Button) custom.findViewById(R.id.actionbar_cancel_item_view);
                mChangeOrderDoneBtn.setOnClickListener(this);
                mChangeOrderCancelBtn.setOnClickListener(this);
                mActionBar.setCustomView(custom,
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
                mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                setChangeOrderActionbar();
            }
        }

        // Clear the hidden permanent-menu-key flag so the overflow menu is shown
        if (!Common.hasPermanentMenuKey(mContext)) {
            try {
                ViewConfiguration config = ViewConfiguration.get(mContext);
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initListener();

        updateTitleArea();

        // Lets the grid fetch a cell's thumbnail for its scale-down effect; returns null while no
        // adapter is set.
        mGridView.setOnGetViewForScaleDownListener(new LibraryGridView.OnGetViewForScaleDownListener() {
            @Override
            public View getViewForScaleDown(int pos) {
                return mTreeAdapter != null? mTreeAdapter.getGridViewThumbnail(pos) : null;
            }
        });

        // Both views share this fragment as their selection listener and context-menu owner, so
        // switching between grid and list needs no re-registration.
        mGridView.setOnItemSelectedListener(this);
        mListView.setOnItemSelectedListener(this);

        registerForContextMenu(mGridView);
        registerForContextMenu(mListView);

        mCoverNum = 0;

        // The layout listener is never removed, so the column count is recomputed after every
        // layout pass; the activity check skips this once the fragment is detached.
        ViewTreeObserver vto = mGridView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (MainHomeLibraryFragment.this.getActivity() != null) {
                        MainHomeLibraryFragment.this.setGridViewColumn();
                    }
                }
            });

        // Any Throwable, such as a missing method or drawable, is swallowed so the views keep
        // their default overscroll look and creation carries on.
        try {
            Drawable overscroll_edge = mContext.getResources().getDrawable(R.drawable.tw_overscroll_edge_holo);
            Drawable overscroll_glow = mContext.getResources().getDrawable(R.drawable.tw_overscroll_glow_holo);
            // The edge-glow setter is a device extension of AbsListView, so it is looked up by name.
            AbsListView.class.getMethod("updateCustomEdgeGlow", Drawable.class, Drawable.class).invoke(mGridView, overscroll_edge, overscroll_glow);
            AbsListView.class.getMethod("updateCustomEdgeGlow", Drawable.class, Drawable.class).invoke(mListView, overscroll_edge, overscroll_glow);
        } catch (Throwable e) {}

        applyScrollListener();

        // Only the root view is tracked; its children are reached through it.
        mRecycleList.add(new WeakReference<View>(view));
        return view;
    }

    /**
     * Wires the action-bar SearchView variant: the done button, the category spinner, the close
     * button behaviour, a 50-character limit and query submission.
     */
    private void onCreateSearchView(View view) {
        mSearchLayout = (LinearLayout) view.findViewById(R.id.layout_search);
        mSearchDoneBtn = (LinearLayout) view.findViewById(R.id.search_done);
        mSearchDoneDivider = (ImageView) view.findViewById(R.id.search_done_divider);
        mSearchCategoryDivider = (ImageView) view.findViewById(R.id.search_category_divider);
        mSearchCategory = (Spinner) view.findViewById(R.id.search_category);
        mSearchFieldView = (SearchView) view.findViewById(R.id.search_field_view);
        mSearchDoneBtn.setOnClickListener(this);
        // On tablet configurations the spinner gets a different background and both dividers are
        // hidden.
        if(mContext.getResources().getBoolean(R.bool.tablet_config)){
            mSearchCategory.setBackgroundResource(R.drawable.selector_tw_spinner_holo_light);
            mSearchDoneDivider.setVisibility(View.GONE);
            mSearchCategoryDivider.setVisibility(View.GONE);
        }
        /* modify searchView */
        try {
            // Reaches SearchView's private close button by reflection so its click can be
            // replaced; if the field is missing the exception is printed and the default close
            // behaviour stays.
            Field searchField = SearchView.class.getDeclaredField("mCloseButton");
            searchField.setAccessible(true);
            mSearchCancelBtn = (ImageView) searchField.get(mSearchFieldView);
            mSearchCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In modes 9 and 10 cancelling leaves search completely: restore the saved
                    // view type, return to the base folder, or the root if there is none, refresh,
                    // and clear the keyword and text; in mode 8 it only clears the text.
                    if(mFileManagerMode.getOperationMode() == 9 || mFileManagerMode.getOperationMode() == 10){
                        mSearchCurrentPath = null;
                        mViewType = mSearchTypeTemp;
                        if (mViewType == ViewType.VIEW_TYPE_GRID) {
                            selectViewType(ViewType.VIEW_TYPE_GRID);
                        } else {
                        selectViewType(ViewType.VIEW_TYPE_LIST);
                        }
                        displayDefault();
                        displayActionBar();

                        if (mSearchBasePath != null) {
                            mFileTree.setCurrentFolder(mSearchBasePath);
                            // Cleared after use, so a later cancel without a new base path falls
                            // back to the root folder.
                            mSearchBasePath = null;
                        } else {
                            mFileTree.setCurrentFolder(Common.PATH_FULL_ROOT_NAME);
                        }
                        mFileTree.getCurrentFolder().refresh(true);
                        displayCurrentFolder();
                        mSearchKeyword = "";
                        getQueryTextView().setText("");
                    }
                    else if(mFileManagerMode.getOperationMode() == 8){
                        getQueryTextView().setText("");
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        InputFilter[] filters = new InputFilter[1];
        // Input past 50 characters is dropped as it is typed, so a query never exceeds 50
        // characters.
        filters[0] = new InputFilter.LengthFilter(50);
        getQueryTextView().setFilters(filters);
        // Opens the search view expanded instead of as an icon.
        mSearchFieldView.onActionViewExpanded();
        mSearchFieldView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                boolean result = false;
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                String folder = Common.PATH_FULL_ROOT_NAME;
                if (query != null) {
                    result = true;
                    if (SettingLogActivity.isKeyValid(query)) {
                        Intent intent = new Intent(mContext, SettingLogActivity.class);
                        intent.putExtra("key", query);
                        mContext.startActivity(intent);
                    } else {
                        // initSearch runs before doSearch, and the search always starts at the
                        // root folder; afterwards the keyboard is hidden and focus cleared so the
                        // results are not covered.
                        initSearch();
                        doSearch(query, folder);
                        imm.hideSoftInputFromWindow(mSearchFieldView.getWindowToken(), 0 );
                        mSearchFieldView.clearFocus();
                    }
                }
                return result;
            }

            @Override
            public boolean onQueryTextChange(String arg0) {
                // Returning false leaves text changes to SearchView's default handling; searching
                // happens only on submit.
                return false;
            }
        });
        // false selects the action-bar variant here; onCreateHSearchView passes true for the
        // in-layout variant.
        initSearchCategory(false);
        setSearchLayout();
    }

    /**
     * Wires the in-layout search variant: clicks on the cancel button and the edit field go to
     * onClick, keyboard actions go to onEditorAction.
     */
    private void onCreateHSearchView(View view) {
        mSearchLayout = (LinearLayout) view.findViewById(R.id.filemanager_search_layout);
        mSearchCategory = (Spinner) view.findViewById(R.id.filemanager_search_category);
        mHSearchView = (LinearLayout) view.findViewById(R.id.filemanager_search_view);
        mHSearchImageLayout = (LinearLayout) view.findViewById(R.id.search_image_layout);
        mHSearchFrame = (EditText) view.findViewById(R.id.search_edit_frame);
        mHSearchCancelBtn = (ImageView) view.findViewById(R.id.search_cancel_btn);

        mHSearchCancelBtn.setOnClickListener(this);
        mHSearchFrame.setOnClickListener(this);
        mHSearchFrame.setOnEditorActionListener(this);

        mHSearchFrame.addTextChangedListener( new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Reads the field's current text rather than the callback arguments: non-empty
                // text hides the search icon and shows the cancel button, empty text does the
                // reverse.
                boolean hasText = false;
                if (!TextUtils.isEmpty(mHSearchFrame.getText())) {
                    hasText = true;
                }
                if (hasText) {
                    mHSearchImageLayout.setVisibility(View.GONE);
                    mHSearchCancelBtn.setVisibility(View.VISIBLE);
                } else {
                    mHSearchImageLayout.setVisibility(View.VISIBLE);
                    mHSearchCancelBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void afterTextChanged(Editable arg0) {}
        });
        initSearchCategory(true);
        setSearchLayout();
    }

    /**
     * Puts the selection-mode bar into the action bar as its only visible content; the done button
     * goes to onClick and the select-all popup items go to onMenuItemClick.
     */
    private void setSelectionModeActionBar() {
        mActionBar = mActivity.getActionBar();
        mSelectionActionBar = LayoutInflater.from(mContext).inflate(R.layout.filemanager_selectionmode_actionbar, null);
        mSelectionDoneBtn = (ImageView) mSelectionActionBar.findViewById(R.id.selectionmode_done);
        mSelectionDoneBtn.setOnClickListener(this);
        mSelectionSelectAll = (Button) mSelectionActionBar.findViewById(R.id.selectionmode_selectall);
        mSelectionSelectAllPopupMenu = new PopupMenu(mContext, mSelectionSelectAll);
        mSelectionSelectAllPopupMenu.inflate(R.menu.menu_filemanager_popup_for_select_item);
        mSelectionSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posting shows the popup after the current click has been handled; dismissing
                // first means repeated taps do not stack popups.
                mSelectionActionBar.post(new Runnable() {
                    @Override
                    public void run() {
                        mSelectionSelectAllPopupMenu.dismiss();
                        mSelectionSelectAllPopupMenu.show();
                    }
                });
            }
        });
        mSelectionSelectAllPopupMenu.setOnMenuItemClickListener(this);
        mActionBar.setCustomView(mSelectionActionBar,
            new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    /**
     * Shows only "select all" when nothing is checked, only "unselect all" when every item of the
     * active view is checked, and both otherwise; for example 10 items with 4 checked show both.
     */
    private void setSelectAllPopupMenuItems(int checkedCount) {
        int listItemCount = 0;
        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            listItemCount = mGridView.getCount();
        } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
            listItemCount = mListView.getCount();
        }
        // Checked first, so an empty view with 0 checked shows "select all" rather than "unselect
        // all" even though 0 equals the item count.
        if (checkedCount == 0) {
            mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_select_all).setVisible(true);
            mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_unselect_all).setVisible(false);
        } else if (checkedCount == listItemCount) {
            mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_select_all).setVisible(false);
            mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_unselect_all).setVisible(true);
        } else {
            mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_select_all).setVisible(true);
            mSelectionSelectAllPopupMenu.getMenu().findItem(R.id.selectionmode_unselect_all).setVisible(true);
        }
    }
    
    /**
     * Sets the same check state both on the view (setItemChecked) and on the adapter checkbox for
     * each position from 0 to the view's getCount, so the list's checked positions and the drawn
     * checkboxes match.
     */
    public void doSelectAll(final boolean isChecked) {
    	if(isChecked) {
    		if(mViewType == ViewType.VIEW_TYPE_GRID) {
    			for(int i = 0 ; i < mGridView.getCount(); i++) {
    				mGridView.setItemChecked(i, true);
    				mTreeAdapter.setCheckbox(i, true);
    			}
    		}else if(mViewType == ViewType.VIEW_TYPE_LIST) {
    			for(int i = 0 ; i < mListView.getCount(); i++) {
    				mListView.setItemChecked(i, true);
    				mTreeAdapter.setCheckbox(i, true);
    			}
    		}
    	}else {
    		if(mViewType == ViewType.VIEW_TYPE_GRID) {
    			for(int i = 0 ; i < mGridView.getCount(); i++) {
    				mGridView.setItemChecked(i, false);
    				mTreeAdapter.setCheckbox(i, false);
    			}
    		}else if(mViewType == ViewType.VIEW_TYPE_LIST) {
    			for(int i = 0 ; i < mListView.getCount(); i++) {
    				mListView.setItemChecked(i, false);
    				mTreeAdapter.setCheckbox(i, false);
    			}
    		}
    	}
    	
    	// Runs even when nothing was toggled, so the action bar is always rebuilt from the current
    	// check state.
    	displayActionBar();
    }
    
    @Override
    public void onDestroyView() {
    	Log.d("MainHomeLibraryFragment", "MainHomeLibraryFragment onDestroyView()");
    	
    	super.onDestroyView();
    }
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
    	Log.d("MainHomeLibraryFragment", "MainHomeLibraryFragment onViewCreated()");
    	super.onViewCreated(view, savedInstanceState);
    	
    	// Fired before the view type is chosen, so the listener runs before any mode-specific
    	// setup below.
    	if(mLibraryViewCreatedListener != null) {
    		mLibraryViewCreatedListener.onLibraryViewCreated();
    	}
    	
    	// Defaults to true, so grid is used unless the preference was stored as false; help mode
    	// for the library always forces the grid.
    	boolean isGridView = mPrefs.getBoolean("grid_view_type", true);
        if(!isGridView && !HelpSection.Library.isHelpMode(getActivity().getIntent())) {
            selectViewType(ViewType.VIEW_TYPE_LIST);
        } else {
            selectViewType(ViewType.VIEW_TYPE_GRID);
            // Column count is applied only on the grid path.
            setGridViewColumn();
        }

		// Modes not listed get no extra setup here but still reach setOperationMode below.
		switch(mFileManagerMode.getOperationMode()) {
			case 1:
			case 22:
				// The adapter is null-checked in this branch only, and changeLayout is skipped
				// when there is no adapter.
				mIsLockedNoteViewMode = false;
				if(mTreeAdapter != null) {
				    moveToPickerMode();
					mTreeAdapter.setLockedFileViewEnable(mIsLockedNoteViewMode);
				}
				displayActionBar();
				if(mTreeAdapter != null) {
					changeLayout();
				}
				break;
				
			case 2:
			case 3:
			case 21:
			case 18:
			case 19:
				moveToPickerMode();
				displayActionBar();
				changeLayout();
				break;
				
			case 8:
				displaySearchLayout();
				break;
                case 13:
                case 20:
				// Saved before moveToPickerMode, so the path recorded is the one that was current
				// on entry.
				mSaveEnteredPath = mFileTree.getCurrentPath();

    			moveToPickerMode();
				displayActionBar();
				changeLayout();
                    break;
				
			case 6:
				// Refreshes data first so the backup copy and the hidden-secret list are both
				// built from current folder contents.
				updateRefreshData();
				Folder currentItemsForChangeOrder = mFileTree.getCurrentFolder();
				
                mBackupChangerOrderList = new ArrayList<Folder.DisplayListItem>();
                mBackupChangerOrderList.addAll(currentItemsForChangeOrder.getDisplayList());
                
                // Hiding happens after the backup copy is taken, so mBackupChangerOrderList still
                // contains the secret folder.
                currentItemsForChangeOrder.hideSecretFolder();
				
				if(mViewType == ViewType.VIEW_TYPE_GRID) {
					mGridView.setChangeOrderMode(true);
					// The shown view becomes its own long-click listener, and context menus are
					// removed so that long presses are not claimed by a menu.
					mGridView.setOnItemLongClickListener(mGridView);
					mGridView.setOnCreateContextMenuListener(null);
					mTreeAdapter.setGridView(mGridView);
				}else {
					mListView.setChangeOrderMode(true);
					mListView.setOnItemLongClickListener(mListView);
					mListView.setOnCreateContextMenuListener(null);
					mTreeAdapter.setListView(mListView);
				}
				mTreeAdapter.updateListItems(currentItemsForChangeOrder.getDisplayList());
		        mTreeAdapter.setChangeOrderState(true);
		        mActivity.invalidateOptionsMenu();
                
				displayActionBar();
				mTreeAdapter.notifyDataSetChanged();
		        // Airview is disabled for the whole time the change-order layout is shown.
		        mTreeAdapter.setAirviewEnable(false);

		        /*
				 * Warn that the orders of old version S Note files can't be changed
				 */
		        File file2 = new File(mFileTree.getCurrentPath());
			    // listFiles returns null when the path is not a readable directory, which is why
			    // the scan is guarded.
			    File[] list2 = file2.listFiles(Common.getSupportAllFileFilter());
			    if(list2 != null) {
					for(int i=0; i < list2.length ; i++) {
						File file = list2[i];
						// Directories are skipped; the first supported file that isSnbFile accepts
						// triggers the warning.
						if (!file.isDirectory()) {
							String noteFilePath = file.getName();
							if (Common.isSnbFile(noteFilePath)) {
								// If current folder has old version s note files
								AlertDialog.Builder dialog;
								dialog = new AlertDialog.Builder(mContext);
								dialog.setTitle(R.string.string_attention);
								dialog.setMessage(R.string.string_unable_to_change_orders_of_old_version_s_note_files_desc);
								dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
										dialog.dismiss();
									}
								});
								dialog.show();

								// Leaves the file loop after the first match, so at most one
								// dialog is shown; the switch itself ends at the later break.
								break;
							}
						}
					}
				}
				
				break;
				
			case 4:
			case 5:
				// Takes only the one long-pressed item, wraps it in a single-element list and
				// hands it to FileTree as a copy or move depending on mPasteType, with a matching
				// toast.
				updateRefreshData();
				Folder currentItemsForCopy = mFileTree.getCurrentFolder();
				List<Folder.DisplayListItem> displayListForCopy = currentItemsForCopy.getDisplayList();
				Folder.DisplayListItem selectedItemForCopy = displayListForCopy.get(mSelectedPosFromItemLongClick);
				
				ArrayList<Folder.DisplayListItem> selectedItemListForCopy = new ArrayList<Folder.DisplayListItem>();
				selectedItemListForCopy.add(selectedItemForCopy);
				
				if(mPasteType == FileTree.PasteType.PASTE_TYPE_COPY) {
					mFileTree.copy(selectedItemListForCopy);
					Toast.makeText(mContext, R.string.string_select_a_folder_to_copy, Toast.LENGTH_SHORT).show();
				}else if(mPasteType == FileTree.PasteType.PASTE_TYPE_MOVE) {
					mFileTree.move(selectedItemListForCopy, FileTree.PasteType.PASTE_TYPE_MOVE);
					Toast.makeText(mContext, R.string.string_select_a_folder_to_move, Toast.LENGTH_SHORT).show();
				}

				// Reads the folder again after copy/move and passes its display list to
				// hideNoteFile before redrawing.
				mTreeAdapter.hideNoteFile(mFileTree.getCurrentFolder().getDisplayList());
				mTreeAdapter.notifyDataSetChanged();
				
				displayActionBar();
				break;
		}
		
		// Applied after every branch, so the shown view always gets the current mode, including
		// modes without their own case.
		if(mViewType == ViewType.VIEW_TYPE_GRID) {
			mGridView.setOperationMode(mFileManagerMode);
		}else if(mViewType == ViewType.VIEW_TYPE_LIST) {
			mListView.setOperationMode(mFileManagerMode);
		}
	}
    
    /**
     * check the library status update
     */
    private void checkFolderRefresh() {
        // Refreshes when the Refresh cache has no list for the path, the tree list is null, the
        // sizes differ, or any tree item's paths is missing from the cache; for example, three
        // cached paths against three tree items where one path differs gives a refresh.
        boolean bRefresh = false;
        Refresh refresh = Refresh.getInstance();
        
        if (refresh != null && mFileTree != null) {
            String fileTreePath = mFileTree.getCurrentPath();
            List<Folder.DisplayListItem> treeFileList = mFileTree.getCurrentFolder().getDisplayList();
            ArrayList<String> refreshFileList = refresh.getFileList(fileTreePath);
            
            if (refreshFileList == null  || treeFileList == null) {
                bRefresh = true;
            } else if (refreshFileList.size() == treeFileList.size()) {
                for (int i = 0 ; i < treeFileList.size(); i++) {
                    // contains compares strings with equals, so paths must match exactly.
                    if (!refreshFileList.contains(treeFileList.get(i).paths)) {
                        bRefresh = true;
                        break;
                    }
                }
            } else {
                bRefresh = true;
            }
            
            if (bRefresh) { 
                updateRefreshData();
            }

        }
    }

    /**
     * Builds a new adapter over mSearchFileItems on every call for the current view type and hides
     * the other view, so after a rotation the results reappear in the view that is now shown.
     */
    private void createSearchResultLayout() {
		
		if (mViewType == ViewType.VIEW_TYPE_GRID) {
			mGridView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			
			mSearchGridAdapter = new LibraryViewAdapter(mContext, mSearchFileItems, true, false, false, true, null, mFileManagerMode);
			mSearchGridAdapter.setOnFileManagerInterface(mInterface);
			
			mGridView.setAdapter(mSearchGridAdapter);
			mGridView.setOnItemClickListener(this);
		} else {
			mGridView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			
			mSearchListAdapter = new LibraryViewAdapter(mContext, mSearchFileItems, false, false, false, true, null, mFileManagerMode);
			mSearchListAdapter.setOnFileManagerInterface(mInterface);
			
			mListView.setAdapter(mSearchListAdapter);
			mListView.setOnItemClickListener(this);
		}	
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        
    	// In library help at the Library_Show step, the static helper on LibraryViewAdapter is
    	// hidden and set to null, so later checks of that field see no helper.
    	if (HelpSection.Library.isHelpMode(mActivity.getIntent())) {
    		HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
	    	if (helperStep == HelpStep.Library_Show && LibraryViewAdapter.mSNoteHelper != null) {
	    		LibraryViewAdapter.mSNoteHelper.hide();
	    		LibraryViewAdapter.mSNoteHelper = null;
	    	}
    	}
    	
        super.onConfigurationChanged(newConfig);
        if (mFileManagerMode != null) {
            // The folder refresh check runs only outside the listed modes; among the listed ones,
            // picker mode or modes 6, 4, 5, 14, 16 and 17 only invalidate the options menu, and
            // the rest do neither.
            if (mFileManagerMode.getOperationMode() != 6
                    && mFileManagerMode.getOperationMode() != 1
                    && mFileManagerMode.getOperationMode() != 2
                    && mFileManagerMode.getOperationMode() != 3
                    && mFileManagerMode.getOperationMode() != 21
                    && mFileManagerMode.getOperationMode() != 13
                    && mFileManagerMode.getOperationMode() != 4
                    && mFileManagerMode.getOperationMode() != 5
                    && mFileManagerMode.getOperationMode() != 20
                    && mFileManagerMode.getOperationMode() != 14
                    && mFileManagerMode.getOperationMode() != 16
                    && mFileManagerMode.getOperationMode() != 17
                    && mFileManagerMode.getOperationMode() != 22
                    && mFileManagerMode.getOperationMode() != 9) {
                checkFolderRefresh();
            } else if(mFileManagerMode.isPickerMode() ||
                    mFileManagerMode.getOperationMode() == 6 ||
                    mFileManagerMode.getOperationMode() == 4 ||
                    mFileManagerMode.getOperationMode() == 5 ||
                    mFileManagerMode.getOperationMode() == 14 
                    || mFileManagerMode.getOperationMode() == 16
                    || mFileManagerMode.getOperationMode() == 17) {
            	mActivity.invalidateOptionsMenu();
            }
            
            // Search mode 9 rebuilds the result layout when there are results and otherwise only
            // shows the no-results text.
            if(mFileManagerMode.getOperationMode() == 9) {
            	if (mSearchFileItems.size() > 0) {
            		mSearchNoResults.setVisibility(View.GONE);
            		createSearchResultLayout();
            	} else {
            		mSearchNoResults.setVisibility(View.VISIBLE);
            		
            	}
            }
            
            if(mFileManagerMode.getOperationMode() == 6) {            	
            	// The change-order action bar is rebuilt only on non-tablet configurations when
            	// mProductName is neither 0 nor 3.
            	if(!mContext.getResources().getBoolean(R.bool.tablet_config)) {
                	if (mProductName != 0 && mProductName != 3) {
                		setChangeOrderActionbar();
                	}
            	}
            }
        }
        // These run for every mode, including when mFileManagerMode is null.
        setTopMenuLibrary();
        setTopMenuSearchCreateNote();
        setTopMenuLibraryHome();
        setNoItemLayout(true);
 
		setGridViewColumn();
		setLibraryDivider();
		// Called on mGridView whatever the current view type is.
		mGridView.setFocusCursorToPosition();
		
		// Search modes 8, 9 and 10 re-create the search category and the search layout after the
		// other layout updates.
		if (mFileManagerMode != null && (mFileManagerMode.getOperationMode() == 8 ||
				mFileManagerMode.getOperationMode() == 9 ||
				mFileManagerMode.getOperationMode() == 10)) {
			initSearchCategory(true);
			setSearchLayout();
		}
    }


    /**
     * Inflates one menu resource per operation mode and sets item visibility. A second pass then
     * enables the action item of picker, paste and change-order modes. The whole body runs only
     * when both the menu and the mode are non-null.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clearing first keeps items from an earlier mode from piling up, since every branch
            // below inflates into this same menu.
            menu.clear();

            if (mFileManagerMode == null) {
                Log.e("MainHomeLibraryFragment", "FileManagerMode is null!!");
            } else {
                // This return skips super.onCreateOptionsMenu too, so the root screen shows an
                // empty options menu while the popup is in use.
                if (!Common.hasPermanentMenuKey(mContext) && mFileManagerMode.getOperationMode() == 0) {
                    // no options menu in the root screen while the more popup menu is used
                    if (mMorePopupMenu != null) {
                        return;
                    }
                }

                // In picker mode on builds that support selection mode, the custom action bar view
                // is turned off for every mode except 22 and 1.
                if (mFileManagerMode.isPickerMode() && getResources().getBoolean(R.bool.support_selection_mode)) {
                    if (mFileManagerMode.getOperationMode() != 22 &&
                            mFileManagerMode.getOperationMode() != 1) {
                        mActivity.getActionBar().setDisplayShowCustomEnabled(false);
                    }
                }

                // Exactly one branch of this chain runs. Modes 3, 21 and 18 all share the move
                // option menu, and any mode not listed falls to the default context option menu at
                // the end.
                if (mFileManagerMode.getOperationMode() == 22) {
                    inflater.inflate(R.menu.menu_filemanager_context_selection, menu);

                } else if (mFileManagerMode.getOperationMode() == 2) {
                    inflater.inflate(R.menu.menu_filemanager_option_copy, menu);

                } else if (mFileManagerMode.getOperationMode() == 1) {
                    inflater.inflate(R.menu.menu_filemanager_option_delete, menu);

                } else if (mFileManagerMode.getOperationMode() == 3
                        || mFileManagerMode.getOperationMode() == 21) {
                    inflater.inflate(R.menu.menu_filemanager_option_move, menu);

                } else if (mFileManagerMode.getOperationMode() == 18) {
                    inflater.inflate(R.menu.menu_filemanager_option_move, menu);

                } else if (mFileManagerMode.getOperationMode() == 19) {
                    inflater.inflate(R.menu.menu_filemanager_option_remove, menu);

                } else if (mFileManagerMode.getOperationMode() == 4) {
                    inflater.inflate(R.menu.menu_filemanager_context_paste, menu);

                } else if (mFileManagerMode.getOperationMode() == 5) {
                    inflater.inflate(R.menu.menu_filemanager_context_move_paste, menu);

                } else if (mFileManagerMode.getOperationMode() == 6) {
                    // Tablets always use the change-order menu resource. Phones use it only for
                    // product values 0 and 3 and otherwise show the custom button, whose state is
                    // set near the end of this method.
                    if (mContext.getResources().getBoolean(R.bool.tablet_config) == true) {
                        inflater.inflate(R.menu.menu_filemanager_option_changeorder, menu);
                    } else if (mProductName == 0
                        || mProductName == 3) {
                        inflater.inflate(R.menu.menu_filemanager_option_changeorder, menu);
                    } else {
                        // using custom view for Action Bar button
                        mActivity.getActionBar().setDisplayShowCustomEnabled(true);
                    }

                } else if (mFileManagerMode.getOperationMode() == 13) {
                    inflater.inflate(R.menu.menu_filemanager_context_export, menu);
                    // The export item starts enabled only when at least one item is checked. For
                    // example, 0 checked items leave it disabled until the menu is rebuilt.
                    if (getCheckedItemCnt() > 0) {
                        menu.findItem(R.id.menu_filemanager_actionbar_export_picker).setEnabled(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_actionbar_export_picker).setEnabled(false);
                    }

                } else if (mFileManagerMode.getOperationMode() == 7) {
                    inflater.inflate(R.menu.menu_filemanager_context_sync, menu);
                    if (getCheckedItemCnt() > 0) {
                        menu.findItem(R.id.menu_filemanager_actionbar_sync).setEnabled(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_actionbar_sync).setEnabled(false);
                    }

                } else if (mFileManagerMode.getOperationMode() == 8
                        || mFileManagerMode.getOperationMode() == 9
                        || mFileManagerMode.getOperationMode() == 10) {
                    // Modes 8, 9, 10, 11 and 15 inflate nothing. The menu stays empty after clear,
                    // and close() dismisses it if it is open.
                    menu.close();

                } else if (mFileManagerMode.getOperationMode() == 11) {
                    menu.close();

                } else if (mFileManagerMode.getOperationMode() == 12) {
                    inflater.inflate(R.menu.menu_filemanager_option_viewby_tag, menu);
                    MenuItem viewType =  menu.findItem(R.id.menu_filemanager_viewby_option_view_type);
                    // The toggle offers the view that is not current, so a grid layout shows the
                    // list-view title.
                    if (mViewByViewType == ViewType.VIEW_TYPE_GRID) {
                        viewType.setTitle(R.string.string_list_view);
                    } else {
                        viewType.setTitle(R.string.string_thumbnail_view);
                    }

                } else if (mFileManagerMode.getOperationMode() == 15) {
                    menu.close();

                } else if (mFileManagerMode.getOperationMode() == 14
                        || mFileManagerMode.getOperationMode() == 16
                        || mFileManagerMode.getOperationMode() == 17) {
                    inflater.inflate(R.menu.menu_filemanager_option_sharevia, menu);
                    // The null check comes first because mFromApp may be unset. Only the exact
                    // value "emeeting" hides the template item.
                    if (mFromApp != null && mFromApp.equals("emeeting")) {
                        menu.findItem(R.id.menu_filemanager_option_sharevia_create_note_with_template).setVisible(false);
                    } else {
                        menu.findItem(R.id.menu_filemanager_option_sharevia_create_note_with_template).setVisible(true);
                    }

                } else if (mFileManagerMode.getOperationMode() == 20) {
                    inflater.inflate(R.menu.menu_filemanager_context_library_sharevia, menu);
                    if (getCheckedItemCnt() > 0) {
                        menu.findItem(R.id.menu_filemanager_actionbar_library_sharevia_picker).setEnabled(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_actionbar_library_sharevia_picker).setEnabled(false);
                    }

                } else {
                    // Fallback branch, reached for mode 0 and for every mode not matched above.
                    // setOptionsMenuEnable recognises this menu by its view-by item.
                    inflater.inflate(R.menu.menu_filemanager_context_option, menu);

                    // findItem returns null when an id is not in the inflated menu, so both
                    // secret-box items are null-checked before use.
                    MenuItem moveToSecretBox = menu
                            .findItem(R.id.menu_filemanager_context_option_move_to_personal_folder);
                    MenuItem removeToSecretBox = menu
                            .findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder);
                    // The secret-box items appear only in secret mode with Knox off. Inside a
                    // secret directory only the remove item shows, elsewhere only the move item,
                    // and otherwise both are hidden.
                    if (SecretService.isSecretMode() && !SNote.getInstance().isKnoxEnabled()) {
                        String currentPath = mFileTree.getCurrentPath();
                        if (SecretService.isSecretDir(mContext, currentPath)) {
                            if (moveToSecretBox != null) {
                                moveToSecretBox.setVisible(false);
                            }
                            if (removeToSecretBox != null) {
                                removeToSecretBox.setVisible(true);
                            }
                        } else {
                            if (moveToSecretBox != null) {
                                moveToSecretBox.setVisible(true);
                            }
                            if (removeToSecretBox != null) {
                                removeToSecretBox.setVisible(false);
                            }
                        }
                    } else {
                        if (moveToSecretBox != null) {
                            moveToSecretBox.setVisible(false);
                        }
                        if (removeToSecretBox != null) {
                            removeToSecretBox.setVisible(false);
                        }
                    }

                    // Only the item for switching away from the current layout is shown, so a grid
                    // layout shows the list-view item.
                    if (mViewType == ViewType.VIEW_TYPE_GRID) {
                        menu.findItem(R.id.menu_filemanager_context_option_listview).setVisible(true);
                        menu.findItem(R.id.menu_filemanager_context_option_thumbnailview).setVisible(false);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_option_listview).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_option_thumbnailview).setVisible(true);

                    }

                    // evernote sync.
                    if (SyncUtil.checkEnableEvernoteSync(SNote.getInstance())) {
                        menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(false);
                    }

                    // interactive help.
                    if (PackageInfo.interactiveHelpExists(getActivity())) {
                        menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(false);
                    }

                    // On builds with selection-mode support, share, export, copy and move are
                    // hidden from this menu.
                    if (getResources().getBoolean(R.bool.support_selection_mode)) {
                        menu.findItem(R.id.menu_filemanager_context_option_share_via).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_option_export).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_option_copy).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_option_move).setVisible(false);
                    }
                }

                // in picker mode the action item is enabled only while items are checked
                if (mFileManagerMode.isPickerMode()) {
                    MenuItem fileOperationItem = null;
                    switch (mFileManagerMode.getOperationMode()) {
                        case 2:
                            fileOperationItem = menu.findItem(R.id.menu_filemanager_option_copy);
                            break;
                        case 1:
                            fileOperationItem = menu.findItem(R.id.menu_filemanager_option_delete);
                            break;
                        case 18:
                            fileOperationItem = menu.findItem(R.id.menu_filemanager_option_move);
                            break;
                        case 19:
                            fileOperationItem = menu
                                    .findItem(R.id.menu_filemanager_option_remove);
                            break;
                        case 3:
                        case 21:
                            fileOperationItem = menu.findItem(R.id.menu_filemanager_option_move);
                            break;
                    }
                    if (fileOperationItem != null) {
                        // A NullPointerException raised while counting is printed and swallowed,
                        // so the item keeps the enabled state it had when inflated.
                        try {
                            if (getCheckedItemCnt() > 0) {
                                fileOperationItem.setEnabled(true);
                            } else {
                                fileOperationItem.setEnabled(false);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The paste items are enabled only when isPossibleMovePaste or isPossibleCopyPaste
                // allows a paste here.
                if (mFileManagerMode.getOperationMode() == 5) {
                    MenuItem movePasteItem = menu.findItem(R.id.menu_filemanager_actionbar_move_here);
                    movePasteItem.setEnabled(isPossibleMovePaste());
                } else if (mFileManagerMode.getOperationMode() == 4) {
                    MenuItem copyPasteItem = menu.findItem(R.id.menu_filemanager_actionbar_copy_here);
                    copyPasteItem.setEnabled(isPossibleCopyPaste());
                } else if (mFileManagerMode.getOperationMode() == 6) {
                    // Starts false, so if mViewType is neither grid nor list the done control
                    // stays disabled. It becomes true only when the active view reports a changed
                    // order.
                    boolean isChangedInChangeOrder = false;
                    if (mContext.getResources().getBoolean(R.bool.tablet_config) == true) {
                        // Tablets and product values 0 and 3 inflated the change-order menu above,
                        // so the done item is looked up in the menu rather than using the custom
                        // button.
                        MenuItem changeOrderDone = menu.findItem(R.id.menu_filemanager_actionbar_change_order_done);
                        if (mViewType == ViewType.VIEW_TYPE_GRID) {
                            isChangedInChangeOrder = mGridView.getIsChangedItemInChangeOrder();
                        } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
                            isChangedInChangeOrder = mListView.getIsChangedItemInChangeOrder();
                        }
                        changeOrderDone.setEnabled(isChangedInChangeOrder);
                    } else {
                        if (mProductName == 0
                                || mProductName == 3) {
                            MenuItem changeOrderDone = menu.findItem(R.id.menu_filemanager_actionbar_change_order_done);
                            if (mViewType == ViewType.VIEW_TYPE_GRID) {
                                isChangedInChangeOrder = mGridView.getIsChangedItemInChangeOrder();
                            } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
                                isChangedInChangeOrder = mListView.getIsChangedItemInChangeOrder();
                            }
                            changeOrderDone.setEnabled(isChangedInChangeOrder);
                        } else {
                            // using custom view for Action Bar button
                            if (mViewType == ViewType.VIEW_TYPE_GRID) {
                                isChangedInChangeOrder = mGridView.getIsChangedItemInChangeOrder();
                            } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
                                isChangedInChangeOrder = mListView.getIsChangedItemInChangeOrder();
                            }
                            // The custom button has no menu item to grey out, so its text color is
                            // switched between two resource colors along with its enabled state.
                            if (isChangedInChangeOrder) {
                                mChangeOrderDoneBtn.setTextColor(mContext.getResources().getColor(R.color.colorlist_ffffff));
                            } else {
                                mChangeOrderDoneBtn.setTextColor(mContext.getResources().getColor(R.color.filemanager_text_shadow_white_30));
                            }
                            mChangeOrderDoneBtn.setEnabled(isChangedInChangeOrder);
                        }
                    }
                }

                // Reached for every mode except the early return above.
                super.onCreateOptionsMenu(menu, inflater);
            }
        } else {
            Log.e("MainHomeLibraryFragment", "menu is null!!");
        }
    }

    /**
     * Runs before each display of the menu, so enable states are recomputed from current data even
     * when the menu is not rebuilt.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        setOptionsMenuEnable(menu);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Picks one of three paths. If the view-by item is present, the default context option menu is
     * showing, whatever the mode; otherwise mode 22 adjusts the selection menu; otherwise mode 1
     * may hide cancel. Other menus are left as inflated.
     */
    void setOptionsMenuEnable(Menu menu) {

        if (menu.findItem(R.id.menu_filemanager_context_option_view_by) != null) {
            // View-by is enabled only when the page table has at least one row. The cursor is
            // closed after counting, and a null cursor leaves the item's state unchanged.
            Cursor c = PageDbManager.getAllPages(mContext);
            if (c != null) {
                if (c.getCount() == 0) {
                    menu.findItem(R.id.menu_filemanager_context_option_view_by).setEnabled(false);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_option_view_by).setEnabled(true);
                }
                c.close();
            }

            if (mTreeAdapter != null) {

                // In secret mode at the full root, one adapter entry is not counted. Change order
                // needs at least two entries after that, for example 3 entries become 2 and enable
                // it, while 2 entries become 1 and disable it.
                int count = mTreeAdapter.getCount();

                if (SecretService.isSecretMode()
                        && Common.PATH_FULL_ROOT_NAME.equals(mFileTree.getCurrentPath())) {
                    count--;
                }

                if (count <= 1) {
                    menu.findItem(R.id.menu_filemanager_context_option_change_order).setEnabled(
                            false);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_option_change_order).setEnabled(true);
                }

                // Delete depends on getSelectableFileCount under the mode current at this point,
                // before the mode is rewritten below.
                if (getSelectableFileCount() == 0) {
                    menu.findItem(R.id.menu_filemanager_context_option_delete).setEnabled(false);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_option_delete).setEnabled(true);
                }

                String selection;
                // count is reused here for the number of database rows matching the selection
                // built by DbHelper.buildQuery from 1 and the current path plus "/". Zero rows
                // disable sort, copy and move.
                selection = DbHelper.buildQuery(1, mFileTree.getCurrentPath() + "/");
                count = DbManager.getCount(SNote.getInstance(), selection);
                // 1. Disabled sort menu.
                if (count == 0) {
                    menu.findItem(R.id.menu_filemanager_context_option_sort).setEnabled(false);
                    menu.findItem(R.id.menu_filemanager_context_option_copy).setEnabled(false);
                    menu.findItem(R.id.menu_filemanager_context_option_move).setEnabled(false);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_option_sort).setEnabled(true);
                    menu.findItem(R.id.menu_filemanager_context_option_copy).setEnabled(true);
                    menu.findItem(R.id.menu_filemanager_context_option_move).setEnabled(true);
                }

                // With selection-mode support, Knox is given 0 instead of the row count.
                if (getResources().getBoolean(R.bool.support_selection_mode)) {
                    mKnoxManager.setKnoxMenu(mContext, menu, KnoxManager.MenuType.MENU_OPTION, 0);
                } else {
                    mKnoxManager.setKnoxMenu(mContext, menu, KnoxManager.MenuType.MENU_OPTION, count);
                }

                // In secret mode, only the secret-box item that fits the current directory
                // changes: remove inside a secret directory, move elsewhere. It is enabled only
                // when the row count is above zero.
                if (SecretService.isSecretMode()) {
                    MenuItem moveToSecretBox = menu
                            .findItem(R.id.menu_filemanager_context_option_move_to_personal_folder);
                    MenuItem removeToSecretBox = menu
                            .findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder);

                    if (count == 0) {
                        if (SecretService.isSecretDir(mContext, mFileTree.getCurrentPath())) {
                            if (removeToSecretBox != null) {
                                removeToSecretBox.setEnabled(false);
                            }
                        } else {
                            if (moveToSecretBox != null) {
                                moveToSecretBox.setEnabled(false);
                            }
                        }
                    } else {
                        if (SecretService.isSecretDir(mContext, mFileTree.getCurrentPath())) {
                            if (removeToSecretBox != null) {
                                removeToSecretBox.setEnabled(true);
                            }
                        } else {
                            if (moveToSecretBox != null) {
                                moveToSecretBox.setEnabled(true);
                            }
                        }
                    }
                }

                // count the files selectable for export, then go back to the normal mode
                mFileManagerMode.setOperationMode(13);

                // getSelectableFileCount reads the mode just set, so this count follows mode 13's
                // rules rather than those used for the delete item above.
                count = getSelectableFileCount();

                // The mode is set to 0 whatever value it held on entry. Export and share are then
                // enabled only when the mode-13 count is above zero.
                mFileManagerMode.setOperationMode(0);
                if (count == 0) {
                    menu.findItem(R.id.menu_filemanager_context_option_export).setEnabled(false);
                    menu.findItem(R.id.menu_filemanager_context_option_share_via).setEnabled(false);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_option_export).setEnabled(true);
                    menu.findItem(R.id.menu_filemanager_context_option_share_via).setEnabled(true);
                }
            }

        } else if (mFileManagerMode.getOperationMode() == 22) {
            // Reads five slots: [0] selected folders, [1] selected pages, [2] the display-list
            // index of a selected page, [3] the index stored in mSelectedItemIndex, and [4]
            // cntFolderInNoteItem.
            int[] selectedItemsInfo = getSelectedItemsInfo();
            int folderItemCount =  selectedItemsInfo[0];
            int pageItemCount =  selectedItemsInfo[1];
            int pageIndex =  selectedItemsInfo[2];
            mSelectedItemIndex = selectedItemsInfo[3];
            int cntFolderInNoteItem = selectedItemsInfo[4];


            Folder currentFolder = mFileTree.getCurrentFolder();
            // pageIndex indexes this display list of the current folder, so the flags of the
            // selected page are read from it.
            List<Folder.DisplayListItem> seletedItemList = currentFolder.getDisplayList();

            // With no folders selected, the case of exactly one page is handled by that page's
            // lock and favorite flags. A locked page, for example, shows Unlock and hides Lock.
            if (folderItemCount == 0) {
                if (pageItemCount == 1) {
                    if (seletedItemList.get(pageIndex).isLocked) {
                        menu.findItem(R.id.menu_filemanager_context_selection_option_lock).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_unlock).setVisible(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_selection_option_lock).setVisible(true);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_unlock).setVisible(false);
                    }

                    if (seletedItemList.get(pageIndex).isFavorite) {
                        menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_on).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_off).setVisible(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_on).setVisible(true);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_off).setVisible(false);
                    }

                    // Easy launcher mode both hides and disables the shortcut item. Otherwise it
                    // is made visible, and its enabled state is left as it was.
                    if (Common.IsEasyLauncherMode()) {
                        menu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setEnabled(false);
                    } else {
                        // the shortcut item is always shown when one note is selected
                        menu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut).setVisible(true);
                    }

                } else {
                    // Zero pages here means nothing is selected, so bulk actions are hidden. Two
                    // or more pages keep the bulk actions but lose every single-note action below.
                    if (pageItemCount == 0) {
                        menu.findItem(R.id.menu_filemanager_context_selection_option_delete).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_share_via)
                                .setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_export).setVisible(
                                false);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_copy).setVisible(
                                false);
                        menu.findItem(R.id.menu_filemanager_context_selection_option_move).setVisible(
                                false);
                    }
                    menu.findItem(R.id.menu_filemanager_context_selection_option_rename)
                            .setVisible(false);
                    menu.findItem(R.id.menu_filemanager_context_selection_option_edit_cover)
                            .setVisible(false);
                    menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_on)
                            .setVisible(false);
                    menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_off)
                            .setVisible(false);
                    menu.findItem(R.id.menu_filemanager_context_selection_option_lock)
                            .setVisible(false);
                    menu.findItem(R.id.menu_filemanager_context_selection_option_unlock)
                            .setVisible(false);

                    menu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut)
                            .setVisible(false);
                }

            } else { // folderItemCount > 0
                // Rename appears only when exactly one folder and no pages are selected, for
                // example one folder plus one page hides it.
                if (pageItemCount == 0 && folderItemCount == 1) {
                    menu.findItem(R.id.menu_filemanager_context_selection_option_rename)
                            .setVisible(true);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_selection_option_rename)
                            .setVisible(false);
                }

                // Share and export are hidden only when no pages are selected and
                // cntFolderInNoteItem is 0.
                if (pageItemCount == 0 && cntFolderInNoteItem == 0) {
                    menu.findItem(R.id.menu_filemanager_context_selection_option_share_via)
                            .setVisible(false);
                    menu.findItem(R.id.menu_filemanager_context_selection_option_export).setVisible(
                            false);
                }

                // The edit-cover, favorite, lock and shortcut actions apply only to a single note,
                // so they are hidden whenever a folder is part of the selection.
                menu.findItem(R.id.menu_filemanager_context_selection_option_edit_cover)
                        .setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_on)
                        .setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_selection_option_favorite_off)
                        .setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_selection_option_lock).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_selection_option_unlock).setVisible(
                        false);

                menu.findItem(R.id.menu_filemanager_context_selection_option_set_as_shortcut)
                        .setVisible(false);
            }

            // Knox receives the total number of selected folders and pages, for example 2 folders
            // and 3 pages give 5.
            mKnoxManager.setKnoxMenu(mContext, menu, KnoxManager.MenuType.MENU_OPTION, folderItemCount + pageItemCount);
        } else if (mFileManagerMode.getOperationMode() == 1) {
            // In mode 1 on builds that support selection mode, the cancel item of the delete menu
            // is hidden.
            if (getResources().getBoolean(R.bool.support_selection_mode)) {
                // the cancel button is hidden in delete mode
                menu.findItem(R.id.menu_filemanager_option_cancel).setVisible(false);
            }
        }
    }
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
				if (Common.checkStorageFreeSize() && !mInterface.getNoteStarting()) {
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

				deleteSelectedItem();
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

    /**
     * Carried as msg.obj with message code 1 to tell handlerDisplayDeleteDlg which delete case it
     * is showing.
     */
    enum DeleteSource {
        DELETE_FROM_CONTEXT_FILE,
        DELETE_FROM_CONTEXT_FOLDER,
        DELETE_FROM_CONTEXT_EXCEPT_LOCKED,
        DELETE_FROM_PICKER,
        DELETE_FROM_PICKER_EXCEPT_LOCKED,
    }

	/**
	 * Leaves the menu empty in picker mode. Otherwise the item menu gets a header naming the
	 * pressed item, one of two layouts, and show/hide toggles for each state.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        MenuInflater inflator = mActivity.getMenuInflater();
        // Returns before any inflation, so no menu entries are ever added while picking.
        if(mFileManagerMode.isPickerMode()) return;

        switch (mContextMenuType) {
	        case CONTEXT_TYPE_LONG_CLICK_ITEM_MENU: {
	        	Folder folder = mFileTree.getCurrentFolder();
	        	List<DisplayListItem> seletedItemList = folder.getDisplayList();
	            AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
	            seletedItemList.get(info.position);

	            // This return comes before the header title is set, so in operation mode 6 a long
	            // press produces an empty menu.
	            if(mFileManagerMode.getOperationMode() == 6) return;

	            menu.setHeaderTitle(seletedItemList.get(info.position).name);

	            // Folders and files that Common.isSnbFile accepts use the folder layout and skip
	            // all the lock, favorite, shortcut and copy/move toggles below.
	            if (seletedItemList.get(info.position).isFolder || Common.isSnbFile(seletedItemList.get(info.position).paths)) {
	                inflator.inflate(R.menu.menu_filemanager_context_long_click_folder, menu);
	            }
	            else {
	                inflator.inflate(R.menu.menu_filemanager_context_long_click_note, menu);
	                // Exactly one of lock and unlock is left visible, matching the note's current
	                // isLocked flag.
	                if (seletedItemList.get(info.position).isLocked) {
	                    menu.findItem(R.id.menu_filemanager_context_long_click_item_lock).setVisible(false);
	                    menu.findItem(R.id.menu_filemanager_context_long_click_item_unlock).setVisible(true);
	                } else {
	                    menu.findItem(R.id.menu_filemanager_context_long_click_item_lock).setVisible(true);
	                    menu.findItem(R.id.menu_filemanager_context_long_click_item_unlock).setVisible(false);
	                }

	                // Same pairing for favorites: a favorite note shows only "favorite off", any
	                // other note shows only "favorite on".
	                if(seletedItemList.get(info.position).isFavorite) {
	                	menu.findItem(R.id.menu_filemanager_context_long_click_item_favorite_on).setVisible(false);
	                	menu.findItem(R.id.menu_filemanager_context_long_click_item_favorite_off).setVisible(true);
	                } else {
	                	menu.findItem(R.id.menu_filemanager_context_long_click_item_favorite_on).setVisible(true);
	                	menu.findItem(R.id.menu_filemanager_context_long_click_item_favorite_off).setVisible(false);
	                }

	                // In easy launcher mode the shortcut entry is both hidden and disabled;
	                // otherwise it is shown again.
	                if(Common.IsEasyLauncherMode()) {
	                	menu.findItem(R.id.menu_filemanager_context_long_click_item_set_as_shortcut).setVisible(false);
	                	menu.findItem(R.id.menu_filemanager_context_long_click_item_set_as_shortcut).setEnabled(false);
					} else {
						menu.findItem(R.id.menu_filemanager_context_long_click_item_set_as_shortcut).setVisible(true);
	                }

	                // Only when the support_selection_mode resource flag is true are copy and move
	                // hidden for locked notes; without it they stay visible.
	                if(getResources().getBoolean(R.bool.support_selection_mode)) {
	                	if(seletedItemList.get(info.position).isLocked) {
	                		// Copy and move are hidden for locked notes
		                	menu.findItem(R.id.menu_filemanager_context_long_click_item_copy).setVisible(false);
		                	menu.findItem(R.id.menu_filemanager_context_long_click_item_move).setVisible(false);
	                	}
	                }
	            }

	            // Runs for both layouts, and findItem results are used without null checks, so
	            // both menu resources must define these two ids. When the secret dir is not
	            // mounted, both entries are hidden.
	            if (SecretService.isSecretDirMounted(mContext)) {
	            	if(SecretService.isSecretDir(mContext, seletedItemList.get(info.position).paths)) {
	            		menu.findItem(R.id.menu_filemanager_context_long_click_item_move_to_personal_folder).setVisible(false);
			            menu.findItem(R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder).setVisible(true);
			        } else {
			        	menu.findItem(R.id.menu_filemanager_context_long_click_item_move_to_personal_folder).setVisible(true);
			        	menu.findItem(R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder).setVisible(false);
			        }
		        } else {
		        	menu.findItem(R.id.menu_filemanager_context_long_click_item_move_to_personal_folder).setVisible(false);
		        	menu.findItem(R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder).setVisible(false);
		        }

				// Runs after every visibility change above, so any setting it makes to the same
				// items takes precedence.
				mKnoxManager.setKnoxMenu(mContext, menu, KnoxManager.MenuType.MENU_CONTEXT, 1);
	            break;
	        }
	        case CONTEXT_TYPE_SORT: {
	            menu.setHeaderTitle(R.string.string_sort_by);
	            inflator.inflate(R.menu.menu_filemanager_context_sort, menu);
	            break;
	        }
    	
	        default:
	        	break;
        }
    }

	/**
	 * Returns false while a password is pending or when nothing can be deleted, and true once a
	 * confirmation dialog is shown.
	 */
	public boolean deleteLongClickItem(int itemPosition) {
        mSelectedPosFromItemLongClick = itemPosition;
		Folder folder = mFileTree.getCurrentFolder();
		DisplayListItem selectedItemForCheckLock = folder.getDisplayList().get(itemPosition);

		mDeleteFileList = new ArrayList<String>();
		mDeleteFolderList = new ArrayList<String>();

		// A locked note is queued in mDeleteFileList first, then checkPassword receives the delete
		// menu id so it knows which action was asked for.
		if (selectedItemForCheckLock.isLocked) {
			mDeleteFileList.add(selectedItemForCheckLock.paths);
			checkPassword(selectedItemForCheckLock,  selectedItemForCheckLock.mCoverType-10, selectedItemForCheckLock.pageCountInNote, false, R.id.menu_filemanager_context_long_click_item_delete);
			return false;
		} else {
			if (selectedItemForCheckLock.isFolder) {
				// Fills both lists with the deletable contents of the folder and returns how many
				// locked files it found. Example: a folder with three notes, one locked, returns 1
				// with non-empty lists, so the "except locked" dialog appears.
				int lockedFileCount = FileListManager.getDeleteFileListIncludeSubDir(mDeleteFileList, mDeleteFolderList, selectedItemForCheckLock);
				if (lockedFileCount > 0) {
					// No deletable entries remain even though locked ones exist, so only a
					// one-button message is shown and nothing is deleted.
					if ((mDeleteFileList.size() + mDeleteFolderList.size()) == 0) {
						DeleteDialog MsgDialog = new DeleteDialog(mActivity, getString(R.string.string_delete), getString(R.string.string_locked_notes_will_not_be_deleted), UiEnum.EUnitStyle.eUS_Dialog1Button);
						MsgDialog.createView();
						MsgDialog.show(true); 
						return false;
					} else if ((mDeleteFileList.size() + mDeleteFolderList.size()) > 0) {
						displayDeleteDialog(DeleteSource.DELETE_FROM_CONTEXT_EXCEPT_LOCKED);
					}
				} else {
					displayDeleteDialog(DeleteSource.DELETE_FROM_CONTEXT_FOLDER);
				}
			} else {
				// A plain unlocked note: its own path is the only entry, and mDeleteFolderList
				// stays empty.
				mDeleteFileList.add(selectedItemForCheckLock.paths);
				displayDeleteDialog(DeleteSource.DELETE_FROM_CONTEXT_FILE);
			}
		}
		return true;
	}

	/**
	 * Opens the picker from the current path with the item position; only the numeric arguments
	 * differ from moveLongClickItem.
	 */
	public boolean copyLongClickItem(int itemPosition) {
		startPickerActivity(4, mFileTree.getCurrentPath(), 1, itemPosition);
		return true;
	}

	public boolean moveLongClickItem(int itemPosition) {
		startPickerActivity(5, mFileTree.getCurrentPath(), 2, itemPosition);
		return true;
	}

	/**
	 * Folders are renamed with a null extension. Notes pass their extension to the dialog, and the
	 * callback appends it back onto both names.
	 */
	public boolean renameLongClickItem(int itemPosition) {
		mSelectedPosFromItemLongClick = itemPosition;

		Folder folder = mFileTree.getCurrentFolder();
		final List<DisplayListItem> list = folder.getDisplayList();
		DisplayListItem selectedItemForRename = list.get(itemPosition);
		final String extension = selectedItemForRename.extension;

		if (selectedItemForRename.isFolder) {
			mTextInputDialog = new TextInputDialog(mContext, selectedItemForRename.paths, null, 1);
		} else {
			mTextInputDialog = new TextInputDialog(mContext, selectedItemForRename.paths, extension, 1);
		}
		TextInputDialog.OnTextInputDialogListener renameDialogListener = new TextInputDialog.OnTextInputDialogListener() {
			@Override
			public void onCreateCompletion(String str) {
			}

			@Override
			public void onRenameCompletion(String strSrc, String strDest, boolean bIsFolder) {
				if (bIsFolder) {
                    mFileTree.rename(strSrc, strDest);
				} else {
					// TextInputDialog doesn't allow to modify extension. So we should add it here.
					String strTmpSrc = strSrc + extension;
					// Example: names "old" and "new" with extension ".spd" become "old.spd" and
					// "new.spd" before mFileTree.rename is called.
					String strTmpDest = strDest + extension;
					mFileTree.rename(strTmpSrc, strTmpDest);
				}
				
				// The dialog field is cleared first. The media DB refresh with a null argument and
				// the adapter reload then bring the list up to date.
				mTextInputDialog = null;
				Common.refreshMediaDb(mContext, null);
				mTreeAdapter.updateListItems(mFileTree.getCurrentFolder().getDisplayList());

				// In operation mode 22 the rename also ends the activity, returning the current
				// folder path under "folderPath" with RESULT_OK.
				if(mFileManagerMode.getOperationMode() == 22) {
				 	 Intent intent = new Intent();
		             intent.putExtra("folderPath", mFileTree.getCurrentPath());
		             mActivity.setResult(Activity.RESULT_OK, intent);
		             mActivity.finish();
				}
			}
		};
        mTextInputDialog.setOnTextInputDialogListener(renameDialogListener);
        mTextInputDialog.showDialog();

		return true;
	}

	/**
	 * Locked notes go to checkPassword and return false. Otherwise the file path is rebuilt from
	 * the current path and item name, not from the item's paths field.
	 */
	public boolean shareviaLongClickItem(int itemPosition) {
		mSelectedPosFromItemLongClick = itemPosition;

		Folder folder = mFileTree.getCurrentFolder();
		DisplayListItem selectedItemForCheckLock = folder.getDisplayList().get(itemPosition);

		if (selectedItemForCheckLock.isLocked) {
			checkPassword(selectedItemForCheckLock,  selectedItemForCheckLock.mCoverType-10, selectedItemForCheckLock.pageCountInNote, false, R.id.menu_filemanager_context_long_click_item_share_via);
			return false;
		} else {
			folder = mFileTree.getCurrentFolder();
			final List<DisplayListItem> list = folder.getDisplayList();
			DisplayListItem selectShareViaItemForName = list.get(itemPosition);
			// Example: current path "/x/Notes" and name "Memo" give "/x/Notes/Memo.spd".
			final String shareViaFilePath = mFileTree.getCurrentPath() + "/"
					+ selectShareViaItemForName.name + ".spd";
			// Type 0 also passes hasVoiceRecord; export below uses type 2 and the shorter
			// overload.
			showSelectTypeDialog(0, shareViaFilePath, null, selectShareViaItemForName.hasVoiceRecord);
			return true;
		}
	}
	/**
	 * Same lock check and ".spd" path rule as shareviaLongClickItem, but shows the select-type
	 * dialog with type 2.
	 */
	public boolean exportLongClickItem(int itemPosition) {
		mSelectedPosFromItemLongClick = itemPosition;

		Folder folder = mFileTree.getCurrentFolder();
		DisplayListItem selectedItemForCheckLock = folder.getDisplayList().get(itemPosition);

		if (selectedItemForCheckLock.isLocked) {
			checkPassword(selectedItemForCheckLock,  selectedItemForCheckLock.mCoverType-10, selectedItemForCheckLock.pageCountInNote, false, R.id.menu_filemanager_context_long_click_item_export);
			return false;
		} else {
			folder = mFileTree.getCurrentFolder();
			final List<DisplayListItem> list = folder.getDisplayList();
			DisplayListItem selectExportItemForName = list.get(itemPosition);
			final String exportFilePath = mFileTree.getCurrentPath() + "/"
					+ selectExportItemForName.name + ".spd";
			showSelectTypeDialog(2, exportFilePath, null);
			return true;
		}
	}

	/**
	 * Only picks from the note or folder menu groups are handled; sort and other groups return
	 * false so other handlers may process them.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		mCurrentSelectedPassword = null;
		boolean result;
		if (item.getGroupId() == R.id.context_menu_library_note
				|| item.getGroupId() == R.id.context_menu_library_folder) {
			AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo)item.getMenuInfo();
			result = contextItemSelected(item, menuInfo.position);
		} else {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Always returns false, whatever the action. Each case reads the item at the given position
	 * from the current folder's display list.
	 */
	private boolean contextItemSelected(MenuItem item, int position) {
		Folder folder = mFileTree.getCurrentFolder();
		DisplayListItem selectedItemForCheckLock = folder.getDisplayList().get(position);
		// Uses FileInfo's lock test. Only these four actions are stopped for a password here;
		// delete goes on to deleteLongClickItem, which runs its own lock check.
		if(FileInfo.getInstance().isLocked(selectedItemForCheckLock)) {
			switch (item.getItemId()) {
			case R.id.menu_filemanager_context_long_click_item_share_via:
			case R.id.menu_filemanager_context_long_click_item_export:
			case R.id.menu_filemanager_context_long_click_item_edit_cover:
			case R.id.menu_filemanager_context_selection_option_edit_cover:
				checkPassword(selectedItemForCheckLock,  selectedItemForCheckLock.mCoverType-10, selectedItemForCheckLock.pageCountInNote, false, item.getItemId());
				return false;
			}
		}

		switch (item.getItemId()) {
			case R.id.menu_filemanager_context_long_click_item_delete: 
			case R.id.menu_filemanager_context_selection_option_delete:
				deleteLongClickItem(position);
				break;
			case R.id.menu_filemanager_context_long_click_item_copy: {
				copyLongClickItem(position);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_move: {
				moveLongClickItem(position);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_rename: 
			case R.id.menu_filemanager_context_selection_option_rename: {
				renameLongClickItem(position);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_move_to_personal_folder: {
				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				DisplayListItem moveToSecretBox = list.get(position);

				ArrayList<DisplayListItem> moveToSecretBoxItem = new ArrayList<DisplayListItem>();
				moveToSecretBoxItem.add(moveToSecretBox);

				// The item is wrapped in a one-element list for mFileTree.move with a long-click
				// paste type, then paste(false, ...) runs with a destination that SecretService
				// derives from the current path.
				mFileTree.move(moveToSecretBoxItem, FileTree.PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET);
				paste(false, SecretService.getMoveToSecretDir(mFileTree.getCurrentPath()));
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder: {
				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				DisplayListItem removeFromSecretBox = list.get(position);

				ArrayList<DisplayListItem> removeFromSecretBoxItem = new ArrayList<DisplayListItem>();
				removeFromSecretBoxItem.add(removeFromSecretBox);

				// Mirror of the move-to-secret case, using the restore paste type and the restore
				// destination.
				mFileTree.move(removeFromSecretBoxItem, FileTree.PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET);
				paste(false, SecretService.getRestoreFromSecretDir(mFileTree.getCurrentPath()));
				break;
			}
			// Both directions use the same helper, which receives a one-element list holding the
			// pressed position.
			case R.id.menu_filemanager_context_long_click_item_move_to_knox:
			case R.id.menu_filemanager_context_long_click_item_removed_from_knox: {
				ArrayList<Integer> checkedItemPosList = new ArrayList<Integer>();
				checkedItemPosList.add(position);
				moveCheckedItemForKnox(checkedItemPosList);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_share_via: 
			case R.id.menu_filemanager_context_long_click_item_export: {
				// Share and export share one case label set but are split again here by item id.
				if(item.getItemId() == R.id.menu_filemanager_context_long_click_item_share_via) {
					shareviaLongClickItem(position);
				} else {
					exportLongClickItem(position);
				}
				break;
			}
    		case R.id.menu_filemanager_context_long_click_item_edit_cover:
    		case R.id.menu_filemanager_context_selection_option_edit_cover: {
				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				DisplayListItem selectedItemForEditCover = list.get(position);

				String selectedPath = selectedItemForEditCover.paths;

				// The cover path is stored before the dialog opens; the dialog gets the cover type
				// minus 10 and the page count.
				setEditCoverFilePath(selectedPath);
				showEditCoverSelectModeDialog(selectedItemForEditCover.mCoverType-10, selectedItemForEditCover.pageCountInNote);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_favorite_on: 
			case R.id.menu_filemanager_context_selection_option_favorite_on: {
				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				DisplayListItem selectedItemForFavoriteOn = list.get(position);

				String favoriteOnPath = selectedItemForFavoriteOn.paths;

				// After the flag is written, the folder is refreshed and redisplayed so the menu
				// toggle and list reflect the new state.
				FileInfo.getInstance().setFavoriteFile(mContext, favoriteOnPath, true);
				mFileTree.getCurrentFolder().refresh(true);
				displayCurrentFolder();

				if(mFileManagerMode.getOperationMode() == 22) {
					Intent intent = new Intent();
		            intent.putExtra("folderPath", mFileTree.getCurrentPath());
		            mActivity.setResult(Activity.RESULT_OK, intent);
		            mActivity.finish();
				}

				break;
			}
			case R.id.menu_filemanager_context_long_click_item_favorite_off: 
			case R.id.menu_filemanager_context_selection_option_favorite_off: {
				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				DisplayListItem selectedItemForFavoriteOff = list.get(position);

				String favoriteOffPath = selectedItemForFavoriteOff.paths;

				FileInfo.getInstance().setFavoriteFile(mContext, favoriteOffPath, false);
				mFileTree.getCurrentFolder().refresh(true);
				displayCurrentFolder();

				if(mFileManagerMode.getOperationMode() == 22) {
					Intent intent = new Intent();
		            intent.putExtra("folderPath", mFileTree.getCurrentPath());
		            mActivity.setResult(Activity.RESULT_OK, intent);
		            mActivity.finish();
				}

				break;
			}
			case R.id.menu_filemanager_context_long_click_item_lock:
			case R.id.menu_filemanager_context_selection_option_lock: {
				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				DisplayListItem selectedItemForLock = list.get(position);
				String itemName = selectedItemForLock.name;
				
				// "filemanager_password_show_again" defaults to false, so the attention dialog is
				// shown until that preference is set to true; after that, locking goes straight to
				// setPassword.
				SharedPreferences mSharePreference = getActivity().getSharedPreferences("filemanager_preference", Context.MODE_PRIVATE);
				boolean mEnableAttentionDialog = mSharePreference.getBoolean("filemanager_password_show_again", false);
				
				if(!mEnableAttentionDialog) {
					showPasswordAttentionDialog(itemName);
				}
				else setPassword(itemName, true);
				
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_unlock: 
			case R.id.menu_filemanager_context_selection_option_unlock: {
				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				DisplayListItem selectedItemForUnLock = list.get(position);
				// Unlock needs only the item name and false; no attention dialog is involved.
				setPassword(selectedItemForUnLock.name, false);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_set_as_shortcut: 
			case R.id.menu_filemanager_context_selection_option_set_as_shortcut: {

				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				
				DisplayListItem selectShortcutItemForName = list.get(position);
				
				// Splits the target into folder and ".spd" file name; they are concatenated again
				// for show.
				String path 		= mFileTree.getCurrentPath() + "/";
				String name 		= selectShortcutItemForName.name + ".spd";
				
				mSetAsShortcutDialog = new SetAsShortcutDialog();
				mSetAsShortcutDialog.setOnSetAsShortcutDialogListener(new SetAsShortcutDialog.OnSetAsShortcutDialogListener() {
					
					@Override
					public void onDialogDismiss() {
						// Dismissal is the point where operation mode 22 returns the folder path
						// and finishes, whether or not a shortcut was created.
						if(mFileManagerMode.getOperationMode() == 22) {
							Intent intent = new Intent();
				            intent.putExtra("folderPath", mFileTree.getCurrentPath());
				            mActivity.setResult(Activity.RESULT_OK, intent);
				            mActivity.finish();
						}
					}
				});
				mSetAsShortcutDialog.show(mContext, path + name);
			}
			break;
		}
		return false;
	}
	
	/**
	 * Option 2 of showEditCoverSelectModeDialog passes this path on, so set it before that option
	 * is chosen.
	 */
	private void setEditCoverFilePath(String coverPath)
	{
		mCurrentSelectedPath = coverPath;
	}
	
	private void setEditCoverFilePassword(String coverPass)
	{
	    mCurrentSelectedPassword = coverPass;
	}
	
	/**
	 * coverType reaches only the default-cover option and pageCount only the thumbnail option; the
	 * dialog closes on an outside touch without starting anything.
	 */
	private void showEditCoverSelectModeDialog(final int coverType, final int pageCount){
		final AlertDialog.Builder build = new AlertDialog.Builder(mContext).setTitle(R.string.string_edit_cover)
				.setItems(new String[]{getString(R.string.string_images_not_abb),
									   getString(R.string.string_all_covers),
									   getString(R.string.string_note_pages)}
				, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
						case 0: //call gallery
							// Asks the gallery app through GET_CONTENT for an image cropped at
							// 17:12, with the crop written to mCropOutPath when a folder is known.
							Intent intent = new Intent();
							intent.setAction("android.intent.action.GET_CONTENT");
							intent.setPackage("com.sec.android.gallery3d");
							intent.setType("image/*");
							intent.putExtra("crop", "true");
							intent.putExtra("set-as-image", true);
							intent.putExtra("aspectX", 17);
							intent.putExtra("aspectY", 12);
							intent.putExtra("scale", true);
							intent.putExtra("return-data", true);
							intent.putExtra("theme", 2);
							intent.putExtra("noFaceDetection", true);
							if (mFileTree != null)
							{
								// The prefix is fixed at 1, so every edit writes the same file
								// name in the current folder and overwrites the previous temporary
								// image.
								final int prefix = 1;
								mCropOutPath = mFileTree.getCurrentPath() + "/" + prefix + "_image_temp.png";
								intent.putExtra("output", Uri.fromFile(new File(mCropOutPath)));
							}
							startActivityForResult(intent, 101);
							break;
							
						case 1: //Default Cover
							// Default covers carry coverKind 1 and use request code 40, with no
							// temporary output path.
							Intent defaultCoverintent = new Intent(mContext, EditCoverActivity.class);
					        defaultCoverintent.putExtra("coverType", coverType);
					        defaultCoverintent.putExtra("coverKind", 1);
					        startActivityForResult(defaultCoverintent, 40);
							break;
							
						case 2: // Thumbnail Cover
							// Thumbnail covers carry the note path, its password, the page count
							// and the temp path; they share request code 101 with the gallery
							// crop, so both results arrive under the same code.
							final Intent thumbnailCoverIntent = new Intent(mContext, EditCoverActivity.class);
							thumbnailCoverIntent.putExtra("coverKind", 2);
							thumbnailCoverIntent.putExtra("notePath", mCurrentSelectedPath);
							thumbnailCoverIntent.putExtra("amho", mCurrentSelectedPassword);
							thumbnailCoverIntent.putExtra("getPage", pageCount);

							if (mFileTree != null)
							{
								final int prefix = 1;
								mCropOutPath = mFileTree.getCurrentPath() + "/" + prefix + "_image_temp.png";
								thumbnailCoverIntent.putExtra("tempImgOutPath", mCropOutPath);
							}
							startActivityForResult(thumbnailCoverIntent, 101);
							break;
						}
					}
				});
		final AlertDialog mEditCover = build.create();        
		mEditCover.setCanceledOnTouchOutside(true);
		mEditCover.show();
	}
	
	/**
	 * Only the OK button stores the checkbox state and continues to setPassword(itemName, true);
	 * cancelling with back skips setPassword.
	 */
	private void showPasswordAttentionDialog(final String itemName) {
		final View mContentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.filemanager_password_attention_dialog, null);

		final CheckBox mCheckBox = (CheckBox) mContentView.findViewById(R.id.filemanager_password_attention_checkbox);
		mCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.string_attention));
		builder.setView(mContentView);
		builder.setPositiveButton(
				getString(R.string.string_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dlg, int which) {
						final boolean mbIsChecked = mCheckBox.isChecked();
						final SharedPreferences.Editor mPreferenceEditor = getActivity().getSharedPreferences("filemanager_preference", Context.MODE_PRIVATE).edit();
						mPreferenceEditor.putBoolean("filemanager_password_show_again", mbIsChecked);
						// commit writes synchronously, so the preference is saved before
						// setPassword runs.
						mPreferenceEditor.commit();
						setPassword(itemName, true);
					}
				});
		final AlertDialog attentionDlg = builder.create();
		attentionDlg.show();
	}
	
    @Override
    public void onResume(){
    	// Listener registration comes first so the secret-mode, database and drag callbacks reach
    	// this fragment before any refresh starts.
    	super.onResume();
    	
    	mbClickNoteNew = false;
    	mResumeDeleteClick = Calendar.getInstance().getTimeInMillis();
    	mMoveToRecent = false;
    	
    	if (mSecretService != null) {
    		mSecretService.setSecreModeListener(this);
    	}
    	
    	if (mFileDbObserver == null)
    	{
    		mFileDbObserver = new FileDbObserver(mContext);
    		mFileDbObserver.register(this);
    	}
    	
    	if (mViewType == ViewType.VIEW_TYPE_GRID){
    		if (mGridView != null) {
    		    mGridView.setDragListener(this);
    		}
    	}
    	else{
    	    if (mListView != null) {
    	    	mListView.setDragListener(this);
    	    }
    	}
    	// The IME is shown only when mProductName is 0 and the mode is 8, 9 or 10.
    	if ( (mProductName == 0) && (mFileManagerMode.getOperationMode() == 8 || mFileManagerMode.getOperationMode() == 9 || mFileManagerMode.getOperationMode() == 10))
    	{
			showIme();  
    	}
	
    	// Mode 9 handles search and then ends the method; nothing after this branch runs for it.
    	if (mFileManagerMode.getOperationMode() == 9) {

    		if (mViewType == ViewType.VIEW_TYPE_GRID && mGridView != null && mGridView.getChildCount() > 0 ) {
    		    // Exact float comparison: only a tile left at exactly 0.9 is animated back to 1.0
    		    // over 150 ms.
    		    if (Float.compare(mGridView.getChildAt(mCurrentSelectedPos).getScaleX(), 0.9f) == 0 ) {
    		    	mGridView.getChildAt(mCurrentSelectedPos).animate().scaleX(1.0f).scaleY(1.0f).setDuration(150);
    		    }
    		}
    		
    		if (mSearchRefresh == true) {
    			final String folder = Common.PATH_FULL_ROOT_NAME;
    			String query;
    			// Concatenating with "" turns the CharSequence into a String; a blank query
    			// returns after the flag is cleared, so it is not retried.
    			if (mProductName == 0)
    				query = "" + mHSearchFrame.getText();
    			else
    				query = "" + getQueryTextView().getText();
    			mSearchRefresh = false;

    			if (query == null || query.trim().length() <= 0)
    				return;
    			if (mProductName == 0)
    				mHSearchFrame.clearFocus();
    			else
    				mSearchFieldView.clearFocus(); 
    			// initSearch resets search state before doSearch searches the full root folder.
    			initSearch();
    			doSearch(query, folder);
    		} else {
    			initSearchThumbnailList();
    		}
    	}
    	else {
    		ArrayList<String> checkdFilePath = null;
    		
    		// This pre-refresh size is reused later to skip picker handling in mode 22, to detect
    		// a changed list and to dismiss the delete dialog.
    		int sizeOfListBeforeUpdateRefreshData = mFileTree.getCurrentFolder().getDisplayList().size();
    		// Checked positions are turned into paths before the refresh, because positions can
    		// shift while paths stay stable. For example, checks at positions 1 and 3 are saved as
    		// their two paths and looked up again afterwards.
    		if ( mFileManagerMode.isPickerMode() && ( mFileManagerMode.getOperationMode() != 22 || sizeOfListBeforeUpdateRefreshData != 0) ){
        		ArrayList<Integer> checkedPos = getCheckedItemPosition();
        		checkdFilePath = new ArrayList<String>();
        		List<Folder.DisplayListItem> list = mFileTree.getCurrentFolder().getDisplayList();
        		for(Integer pos : checkedPos)
        			checkdFilePath.add(list.get(pos).paths);
        	}

        	Refresh mRefresh = null;
        	mRefresh = Refresh.getInstance();
        	if (mRefresh != null)
        	{
        		Log.e("MainHomeLibraryFragment", "refresh");
        		// The singleton's listener is pointed back at this fragment on every resume.
        		mRefresh.setListener(this);
        	}

        	setButtonEnable(true);
        	// The refresh is skipped in mode 6, while mDoingKnoxMove is set, or while dmt is still
        	// deleting.
        	if (mFileManagerMode.getOperationMode() != 6 && mDoingKnoxMove == false) {
        		if (dmt == null || dmt.isDeleteing() == false)
        			updateRefreshData();
        	}
        	
        	
        	// With an initially empty list in mode 22, the single selection comes from the
        	// long-clicked position, read from the refreshed list.
        	if ( mFileManagerMode.getOperationMode() == 22 && sizeOfListBeforeUpdateRefreshData == 0 ) {
        		checkdFilePath = new ArrayList<String>();
        		List<Folder.DisplayListItem> list = mFileTree.getCurrentFolder().getDisplayList();
        		checkdFilePath.add( list.get(mSelectedPosFromItemLongClick).paths );

        	}
        	// Each saved path is found by a linear scan of the list, and both the view's checked
        	// state and the adapter checkbox are set so the two stay in step.
        	if (checkdFilePath != null && checkdFilePath.size() != 0)
        	{
        		final List<Folder.DisplayListItem> list = mFileTree.getCurrentFolder().getDisplayList();

        		mSelectAllCheckBox.setChecked(isSelectAll(checkdFilePath.size()));
        		
        		if (mViewType == ViewType.VIEW_TYPE_GRID){
        			mGridView.clearChoices();
        			
        			for(String path: checkdFilePath){
        				int i = 0;
	        			for(Folder.DisplayListItem item : list){
	        		    	if (item.paths.equals(path)) {
	        		    		mGridView.setItemChecked(i, true);
	        		    		mTreeAdapter.setCheckbox(i, true);
	        		    		break;
	        		    	}
	        		    	i++;
	        		    }
        			}
        		}
        		else if (mViewType == ViewType.VIEW_TYPE_LIST){
        			mListView.clearChoices();
        			
        			for(String path: checkdFilePath){
        				int i = 0;
	        			for(Folder.DisplayListItem item : list){
	        		    	if (item.paths.equals(path)) {
	        		    		mListView.setItemChecked(i, true);
	        		    		mTreeAdapter.setCheckbox(i, true);
	        		    		break;
	        		    	}
	        		    	i++;
	        		    }
        			}
        		}
        	
        		// If the size changed, for example from 10 to 9 items, the mode is reset to 0 and
        		// back is pressed; mode 22 is exempt and the action bar is not redrawn.
        		int sizeOfListAfterUpdateRefreshData = mFileTree.getCurrentFolder().getDisplayList().size();
        		if( sizeOfListBeforeUpdateRefreshData != sizeOfListAfterUpdateRefreshData && mFileManagerMode.getOperationMode() != 22 ) {
        			Log.e("MainHomeLibraryFragment", "file list size was different");
        			mFileManagerMode.setOperationMode(0);
        			getActivity().onBackPressed();
        			return;
        		}
        		
        		displayActionBar();
        	}
        	
        	// In modes 4 and 5 the activity finishes if the current folder has vanished.
        	if (mFileManagerMode.getOperationMode() == 4 ||
        		mFileManagerMode.getOperationMode() == 5)
        	{
        		final File f = new File(mFileTree.getCurrentPath());
        		if (f.exists() == false)
                {
        			getActivity().finish();
        			return;
                }
        		switch (mFileTree.getPasteType())
        		{
	        		case PASTE_TYPE_MOVE:
	        		case PASTE_TYPE_COPY:
	        			final List<String> mOldList = mFileTree.getAbsolutePathListForPaste();
	        			final List<String> mUpList = new ArrayList<String>();
	    				if (mOldList != null)
	        			{
		        			for (String file : mOldList)
		        			{
			            		final File mOldFile = new File(file);
			            		if (mOldFile.exists())
			            			mUpList.add(file);
		        			}
		    				// Every source of a move or copy is gone, for example three sources
		    				// all deleted, so nothing is left to paste; a null source list does
		    				// not finish.
		    				if (mUpList.size() == 0)
		        			{
		        				getActivity().finish();
		        				return;
		        			}
	        			}
	        			break;
                   	default:
                   		break;
       		}
        	}
        	
        	SharedPreferences setupWiz_pref = mContext.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
        	mCoverTotalNum = setupWiz_pref.getInt("isSelNum", 0);
        	
			SharedPreferences library_pref = mContext.getSharedPreferences("library", Context.MODE_PRIVATE);
        	mUseLargeThumnail = library_pref.getBoolean("isLarge", false);
        	// The library mode is applied only when a grid view exists.
        	if (mGridView != null)
        		setLibraryMode(mUseLargeThumnail);
        	
        	mCoverIndex = new int[mCoverTotalNum];
        	for (int i = 0; i < mCoverTotalNum; i++) {
        		mCoverIndex[i] = setupWiz_pref.getInt("isCover"+i, 0);
        	}

	        // Mode 6 puts the adapter into change-order state.
	        if (mFileManagerMode.getOperationMode() == 6) {
				mTreeAdapter.setChangeOrderState(true);
			}
            
            if (mTextInputDialog != null) {
            	mTextInputDialog.onResume();
            }
            
            if (mSetPasswordDialog != null) {
            	mSetPasswordDialog.onResume();
            }
            
            // The delete dialog is dismissed when the refresh changed the list size, so a dialog
            // opened for the earlier list is not left showing.
            if (m_oDeleteMsgDialog != null && 
            	m_oDeleteMsgDialog.isShowing() && 
            	sizeOfListBeforeUpdateRefreshData != mFileTree.getCurrentFolder().getDisplayList().size())
            {
            	m_oDeleteMsgDialog.dismiss();
            }
           
            if (mSetAsShortcutDialog != null) {
            	mSetAsShortcutDialog.onResume();
            }
    	}
    }
    
    /**
     * The adapter is updated before the grid; without an adapter neither is changed and only a log
     * line is written.
     */
    private void setLibraryMode(boolean mode){
    	if (mTreeAdapter != null ){
    		mTreeAdapter.setUseLargeThumbnail(mode);
    		if (mGridView != null) {
    			mGridView.setUseLargeThumbnail(mode);
    		}
    		else
    			Log.e("MainHomeLibraryFragment", "GridView is null!!");
    	}
    	else
    		Log.e("MainHomeLibraryFragment", "TreeAdapter is null!!");
    }
	
		
	/**
	 * Dereferences mFileTree, both views, the navigation layout, all four top buttons,
	 * mMorePopupMenu and the select-all controls, so every one of them must be assigned before
	 * this is called or it throws NullPointerException.
	 */
	private void initListener() {
		FileTree.OnFileTreeListener fileTreeListener = new FileTree.OnFileTreeListener() {
	         @Override
	         public void onPasteCompletion(ArrayList<String[]> pasteList, FileTree.PasteType type) {

	            // The operation mode is reset to 0 before anything else, so the paste state is
	            // left even when pasteList is null.
	            mFileManagerMode.setOperationMode( 0 );
                              
	            // When pasteList is null, no toast is shown and the paste count is not reset,
	            // although the view refresh below still runs.
	            if( pasteList != null )
	            {
	               if (type == FileTree.PasteType.PASTE_TYPE_COPY) 
	               {
	                  // getPasteValue is the number of items handled. A value of 1 picks the
	                  // singular string, and any other count is formatted into the plural string,
	                  // so 3 is substituted into the string_pd_items_copied text.
	                  if (mFileTree.getPasteValue() == 1) 
	                  {                  		                                 
	                     Toast.makeText(mContext, mContext.getString(R.string.string_1_item_copied), Toast.LENGTH_SHORT).show();
                     
	                  } 
	                  else 
	                  {
	                     Toast.makeText(mContext, String.format(mContext.getString(R.string.string_pd_items_copied), mFileTree.getPasteValue()), Toast.LENGTH_SHORT).show();
	                  }
	               } 
	               else if (type == FileTree.PasteType.PASTE_TYPE_MOVE) 
	               {		            	 
	                  if (mFileTree.getPasteValue() == 1)
	                  {                         
	                     Toast.makeText(mContext, mContext.getString(R.string.string_1_item_moved), Toast.LENGTH_SHORT).show();
	                     
	                  } else 
	                  {		            	  
	                     Toast.makeText(mContext, String.format(mContext.getString(R.string.string_pd_items_moved), mFileTree.getPasteValue()), Toast.LENGTH_SHORT).show();
	                  }	            	  
	               }
	               else if(type == FileTree.PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET || type == FileTree.PasteType.PASTE_TYPE_MOVE_TO_SECRET )
	               {
	            	   if( mFileTree.getPasteValue() == 1 )
	            	   {
	            		   Toast.makeText(mContext, mContext.getString(R.string.string_1_item_added_to_personal_page), Toast.LENGTH_SHORT).show();
	            	   }
	            	   else
	            	   {
	            		   Toast.makeText(mContext, String.format(mContext.getString(R.string.string_pd_items_added_to_personal_page), mFileTree.getPasteValue()), Toast.LENGTH_SHORT).show();
	            	   }
	               }
	               else if(type == FileTree.PasteType.PASTE_TYPE_RESTORE_FROM_SECRET || type == FileTree.PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET)
	               {
	            	   if( mFileTree.getPasteValue() == 1 )
	            	   {
	            		   Toast.makeText(mContext, mContext.getString(R.string.string_1_item_removed_from_personal_page), Toast.LENGTH_SHORT).show();
	            	   }
	            	   else
	            	   {
	            		   Toast.makeText(mContext, String.format(mContext.getString(R.string.string_pd_items_removed_from_personal_page), mFileTree.getPasteValue()), Toast.LENGTH_SHORT).show();
	            	   }
	               }
	               
	               // The count is zeroed after the toast so that the next paste reports only its
	               // own items.
	               mFileTree.setPasteValue( 0 );
	            }
	            
	            // Only the two non-long-click secret types refresh the media DB and finish the
	            // activity. The rest of this method still runs afterwards, on the finishing
	            // activity.
	            if(type == FileTree.PasteType.PASTE_TYPE_MOVE_TO_SECRET || type == FileTree.PasteType.PASTE_TYPE_RESTORE_FROM_SECRET)
	            {
	            	Common.refreshMediaDb(mContext, null);
	            	mActivity.finish();
	            }
	            
	        	// Clears checked items in whichever view is active before its content is
	        	// refreshed.
	        	if( mViewType == ViewType.VIEW_TYPE_GRID )
	        	{
		            mGridView.clearChoices();
	        	}
	        	else if( mViewType == ViewType.VIEW_TYPE_LIST )
	        	{
	        		mListView.clearChoices();
	        	}
	        	
	            mTreeAdapter.showNoteFile(mFileTree.getCurrentFolder().getDisplayList());
	            
				// The paste animation runs only for ordinary copy and move, and all four
				// secret-related types skip it.
				if (type != FileTree.PasteType.PASTE_TYPE_MOVE_TO_SECRET && type != FileTree.PasteType.PASTE_TYPE_RESTORE_FROM_SECRET
						&& type != FileTree.PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET
						&& type != FileTree.PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET) {
		            startPasteAnimation(pasteList);
				}
	            
	            // Secret moves and restores are reported to stroke search as renames, and every
	            // other paste is reported as a copy.
	            if(type == FileTree.PasteType.PASTE_TYPE_MOVE_TO_SECRET || type == FileTree.PasteType.PASTE_TYPE_RESTORE_FROM_SECRET
	            		|| type == FileTree.PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET
	            		|| type == FileTree.PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET
	            		)
	            {
	            	Common.sendBroadCastRenameForStrokeSearch(mContext, pasteList);
	            }
	            else
	            {
	            	Common.sendBroadCastCopyForStrokeSearch(mContext, pasteList);
	            }
	         }

			@Override
			public void onPasteOneFileStart(String fileName) 
			{
			}

			// On an error, the media DB is refreshed and the error is shown. Then the selection
			// state and the folder view are rebuilt from scratch.
			@Override
			public void onPasteError(FileTree.FileOperationError error, String fileName) {
				Common.refreshMediaDb( mContext , null );
				
				displayErrorDialog( error, fileName );
				
				displayDefault();
				
				displayCurrentFolder();
			}
	   };
	   mFileTree.setOnFileTreeListener(fileTreeListener);
	   
	   LibraryGridView.OnScaleOperatorListener mScaleListener = new LibraryGridView.OnScaleOperatorListener()
	   {
		   @Override
		   public void onScaleOperator( boolean useLarge, int firstVisiblePos )
		   {
				// Mode 0 is Context.MODE_PRIVATE, and commit writes the preference synchronously
				// before the adapter changes thumbnail size.
				SharedPreferences library_pref 	= mContext.getSharedPreferences("library", Context.MODE_PRIVATE);
				SharedPreferences.Editor library_edit 			= library_pref.edit();
				library_edit.putBoolean( "isLarge", useLarge );
				library_edit.commit();
								
				mUseLargeThumnail = useLarge;
				mTreeAdapter.setUseLargeThumbnail( mUseLargeThumnail );
							
				// The animation flag is cleared and the columns are recomputed for the new
				// thumbnail size, then the view scrolls back to the first item that was visible
				// before scaling.
				mGridView.setProcessingAnimation( false );
				
				setGridViewColumn();
				
				mGridView.setSelection( firstVisiblePos );
		   }
	   };
	   mGridView.SetOnScaleOperatorListener( mScaleListener );
	   
	   mGridView.setOnMoveCompletedListener( new OnMoveCompletedListener()
	   {

		@Override
		public void onOrderChanged( int from, int to )
		{
			// Drag-reorder in either view goes through dropedFromChangeOrder with the source and
			// target positions.
			dropedFromChangeOrder( from, to );
		}

		@Override
		public void onMultiDeleteCompleted() {
			
			Common.refreshMediaDb( mContext , null );
		
			// In operation modes 1 and 22, a finished delete ends the activity and returns the
			// current folder path with RESULT_OK. Any other mode resets the screen in place.
			if( mFileManagerMode.getOperationMode() == 1 ||
				mFileManagerMode.getOperationMode() == 22 )
			{					
				Intent intent = new Intent();
			   	if( mFileTree != null )
			   	{
			   		intent.putExtra("folderPath", mFileTree.getCurrentPath());
			   	}
			   	mActivity.setResult(Activity.RESULT_OK, intent);
				mActivity.finish();				
			}
			else
			{
				displayDefault();
				changeLayout();												
				
				// A folder emptied by the delete goes through displayCurrentFolder to show the
				// empty layout. Otherwise the existing adapter is refreshed, and the views faded
				// during the animation are made opaque again.
				if( mFileTree.getCurrentFolder().getDisplayList().size() == 0 )
				{
					displayCurrentFolder();
				}
				else
				{
					mTreeAdapter.updateListItems( mFileTree.getCurrentFolder().getDisplayList() );
					mTreeAdapter.notifyDataSetChanged();
					
					Iterator<View> iter = mDeleteAnimationViews.iterator();
					while( iter.hasNext() )
					{
						View view = iter.next();
						view.setAlpha( 1f );
					}
				}
				
				// The animation flag is cleared before moveToNormalMode so the grid is no longer
				// marked as processing when normal mode starts.
				mGridView.setProcessingAnimation( false );
				
				moveToNormalMode();
			}
		}

		@Override
		public void onCreateFolderCompleted( int addedPos ) {
		
			Common.refreshMediaDb( mContext , null );
			
			mGridView.setProcessingAnimation( false );
		}

		@Override
		public void onPasteCompleted() 
		{
			Common.refreshMediaDb( mContext , null );
			
			mGridView.setProcessingAnimation( false );			
			
			// Finishing a paste through the animation always closes the screen and returns the
			// current folder path to the caller.
			Intent intent = new Intent();

			intent.putExtra("folderPath", mFileTree.getCurrentPath());
			mActivity.setResult(Activity.RESULT_OK, intent);
			
			mActivity.finish();
		}
		
	   });
	   
		// Handles the list view the same way the grid listener above does, so a change to one
		// should be mirrored in the other.
		mListView.setOnMoveCompletedListener(new OnMoveCompletedListener() {
			
			@Override
			public void onOrderChanged(int from, int to) {
				dropedFromChangeOrder( from, to );
			}
			
			@Override
			public void onMultiDeleteCompleted() {
				
				Common.refreshMediaDb( mContext , null );
				
				if( mFileManagerMode.getOperationMode() == 1 ||
					mFileManagerMode.getOperationMode() == 22 )
				{
					Intent intent = new Intent();
				   	if( mFileTree != null ) {
				   		intent.putExtra("folderPath", mFileTree.getCurrentPath());
				   	}
				   	mActivity.setResult(Activity.RESULT_OK, intent);
					mActivity.finish();				
				}
				else
				{
					displayDefault();
					changeLayout();												
					
					if( mFileTree.getCurrentFolder().getDisplayList().size() == 0 )
					{
						displayCurrentFolder();
					}
					else
					{
						mTreeAdapter.updateListItems( mFileTree.getCurrentFolder().getDisplayList() );
						mTreeAdapter.notifyDataSetChanged();
						
						Iterator<View> iter = mDeleteAnimationViews.iterator();
						while( iter.hasNext() )
						{
							View view = iter.next();
							view.setAlpha( 1f );
						}
					}
					
					mListView.setProcessingAnimation( false );

					moveToNormalMode();
				}
			}

			@Override
			public void onCreateFolderCompleted( int addedPos )
			{
				Common.refreshMediaDb( mContext , null );
				
				mListView.setProcessingAnimation( false );
			}

			@Override
			public void onPasteCompleted()
			{
				Common.refreshMediaDb( mContext , null );
				
				mListView.setProcessingAnimation( false );
				
				Intent intent = new Intent();
				intent.putExtra( "folderPath", mFileTree.getCurrentPath() );
				mActivity.setResult(Activity.RESULT_OK, intent);
				mActivity.finish();
			}
	    });

		mMainHomeFolderNaviLayout.setOnFolderNaviItemListener( new OnFolderNaviItemListener() {
			
			@Override
			public void refreshCurrentFolderForFolderNavi(String mSelectedFolderPath) {
				// The FileTree's current folder is switched first, so updateRefreshData works on
				// the folder picked in the navigation bar.
				mFileTree.setCurrentFolder( mSelectedFolderPath );
				updateRefreshData();
			}

			@Override
			public OperationMode getFileManagerMode() {
				// Hands over the fragment's own mode object, so mode changes made here are seen by
				// the navigation layout.
				return mFileManagerMode;
			}

		});
		
		// Library top menu buttons		
		mTopMenuLibrarySearch.setOnClickListener(this);
		mTopMenuLibraryCreateNote.setOnClickListener(this);
		mTopMenuLibraryHome.setOnClickListener(this);
		mTopMenuLibraryMore.setOnClickListener(this);
				
		// The fragment itself handles popup item clicks and taps on both the select-all checkbox
		// and the row around it.
		mMorePopupMenu.setOnMenuItemClickListener(this);
		mSelectAllCheckBox.setOnClickListener(this);
		mSelectAllLinearLayout.setOnClickListener(this);
	}
	
	/**
	 * Puts back the item click, long-click and context menu listeners on the active view, turns
	 * off reorder mode, and clears the selection and the selected count. It also unchecks
	 * select-all and redraws the action bar.
	 */
	private void displayDefault() 
	{
		mIsLockedNoteViewMode = true;
		
		mTreeAdapter.setLockedFileViewEnable(mIsLockedNoteViewMode);			
		
		if( mViewType == ViewType.VIEW_TYPE_GRID )
		{
			mGridView.setOnItemLongClickListener(this);
			mGridView.setOnItemClickListener(this);
			mGridView.setOnCreateContextMenuListener(this);
			mGridView.setChangeOrderMode( false ); 
			// Clears any touch listener that was set on the grid earlier. The list branch has no
			// matching call.
			mGridView.setOnTouchListener( null );
			
			mGridView.clearChoices();
		}
		else
		{
			mListView.setOnItemLongClickListener(this);
			mListView.setOnItemClickListener(this);
			mListView.setOnCreateContextMenuListener(this);
			mListView.setChangeOrderMode( false ); 
			
			mListView.clearChoices();
		}
		
		mSelectedItemCount = 0;
			
		// The mode becomes 8 while the librarySearch fragment is visible and 0 otherwise. The
		// active view then receives this same mode object.
		Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag( "librarySearch" );
		if(fragment != null && fragment.isVisible())
		{
			mFileManagerMode.setOperationMode( 8 );
		}
		else
		{
			mFileManagerMode.setOperationMode( 0 );
		}
		
		if( mViewType == ViewType.VIEW_TYPE_GRID )
		{
			mGridView.setOperationMode(mFileManagerMode);
		}
		else
		{
			mListView.setOperationMode(mFileManagerMode);				
		}
		mSelectAllCheckBox.setChecked( false );
		displayActionBar();
	}
	
	/**
	 * Shows mFileTree's current folder. It switches between the item views and the empty-state
	 * layouts, replaces the adapter on the active view, and updates the action bar and the path
	 * bar.
	 */
	private void displayCurrentFolder() 
	{
		String dirPath = mFileTree.getCurrentPath();
		Folder folder = mFileTree.getCurrentFolder();
		// When the folder is null, this only logs. Nothing on screen changes, and mCurrentPath
		// keeps its old value.
		if (folder == null)
		{
			Log.d("MainHomeLibraryFragment", "error >> folder is null");
		}
		else
		{			
			List<Folder.DisplayListItem> list = folder.getDisplayList();
			
			// For an empty folder, both views are hidden and the no-item layout is shown. Search
			// is disabled only when the root itself is empty.
			if (list.size() == 0)
			{
				setNoItemLayout( false );
				
				mGridView.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);		
								
				// If there is no files or folders, should disable search menu
				if( Common.PATH_FULL_ROOT_NAME.equals( dirPath ) )
				{
					mTopMenuLibrarySearch.setEnabled( false );
				}

				// In modes 8, 9, 4 and 5, the empty-state description texts are hidden as well.
				if( mFileManagerMode.getOperationMode() == 8 ||
					mFileManagerMode.getOperationMode() == 9 ||
					mFileManagerMode.getOperationMode() == 4 ||
					mFileManagerMode.getOperationMode() == 5 )
				{
					mNoItemDescription.setVisibility( View.GONE );
					mNoItemDescriptionLand.setVisibility( View.GONE );
				}
			}
			else 
			{
				mNoItemLayout.setVisibility(View.GONE);
				mNoItemLayoutLand.setVisibility(View.GONE);
				
				if( mViewType == ViewType.VIEW_TYPE_GRID )
				{
					mGridView.setVisibility(View.VISIBLE);
				}
				else
				{
					mListView.setVisibility(View.VISIBLE);			
				}

				// Search is re-enabled only at the root, and deeper folders leave its enabled
				// state as it was.
				if( Common.PATH_FULL_ROOT_NAME.equals( dirPath ) )
				{
					mTopMenuLibrarySearch.setEnabled( true );
				}
			}
			
			// Modes 8, 9 and 10 hide the search no-results text on every display, whether or not
			// the folder is empty.
			if( mFileManagerMode.getOperationMode() == 8 ||
				mFileManagerMode.getOperationMode() == 9 ||
				mFileManagerMode.getOperationMode() == 10)
			{
				mSearchNoResults.setVisibility( View.GONE );
			}
			
			boolean curNoteHideMode = false;
			// When isSnbHideMode is true, snb files are hidden and the folder is refreshed before
			// the adapter is built.
			if(isSnbHideMode())
			{
				mFileTree.getCurrentFolder().hideSnbFile();
				mFileTree.getCurrentFolder().refresh(false);
			}

			// In secret mode while picking at the root, the secret folder is hidden, but only when
			// the list is not empty.
			if( SecretService.isSecretMode() && mFileManagerMode.isPickerMode() && Common.PATH_FULL_ROOT_NAME.equals( dirPath ) )
			{
				if( list.size() != 0 )
				{
					mFileTree.getCurrentFolder().hideSecretFolder();
				}
			}
			
			// A new adapter is created every time. The third argument is true for the grid and
			// false for the list, and the column count is set only for the grid.
			if( mViewType == ViewType.VIEW_TYPE_GRID )
			{
				mTreeAdapter = new LibraryViewAdapter(mContext, list, true, mFileManagerMode.isPickerMode(), curNoteHideMode, dirPath, mFileManagerMode);
				mGridView.setAdapter(mTreeAdapter);				
				setGridViewColumn();
			}
			else
			{
				mTreeAdapter = new LibraryViewAdapter(mContext, list, false, mFileManagerMode.isPickerMode(), curNoteHideMode, dirPath, mFileManagerMode);
				mListView.setAdapter(mTreeAdapter);				
			}
			
			// The lock flag, the interface and the checkbox listener are applied again because the
			// adapter was just replaced.
			mTreeAdapter.setLockedFileViewEnable( mIsLockedNoteViewMode );				
			mTreeAdapter.setOnFileManagerInterface(mInterface);
			mTreeAdapter.setOnAdapterCheckBoxClickListener(mAdapterCheckBoxClickListener);
			
			changeLayout();								
			displayActionBar();

			// The path bar is updated except in modes 9 and 10, or when no navigation layout
			// exists.
			if( mFileManagerMode.getOperationMode() != 9 &&
				mFileManagerMode.getOperationMode() != 10 &&
				mMainHomeFolderNaviLayout != null )
			{
				mMainHomeFolderNaviLayout.displayCurrentFolderPathInView(mFileTree.getCurrentPath());
			}
			
			mCurrentPath = mFileTree.getCurrentPath();
		}
	}

    
    /**
     * Builds a MainHomeNoteInfo for a new note in mCurrentPath and asks mInterface to start it. A
     * null tempFilePath together with a null tempFileName means the template name comes from the
     * "isTemplate" preference. The cover is chosen and the stored index advanced before any branch
     * runs, so a cover is used up even when no note is started.
     */
    private void createNote(Template.TemplateForm tempType, String tempFilePath, String tempFileName) throws Exception {
    	/*
    	 * New note creating cannot be processed before the previous note creation reply comes back.
    	 */
		Log.d("Monitor", "Note creation : start");
        // Once mbClickNoteNew is true, the whole method is skipped.
        if (!mbClickNoteNew) {

        	String filePath = mCurrentPath + "/";

            // Cover rotation and the default template share the "setupWizard" preferences file,
            // opened in private mode (0).
            SharedPreferences setupWiz_pref = mContext.getSharedPreferences("setupWizard",Context.MODE_PRIVATE);
            SharedPreferences.Editor setupWiz_edit = setupWiz_pref.edit();

            mCoverNum = setupWiz_pref.getInt("currentCoverIndex", 0);
            // The flag is raised before the note is started and stays raised even when
            // getNoteStarting later blocks the start.
            mbClickNoteNew = true;

            // Wraps the stored index. With mCoverTotalNum 4 and a stored value of 4, cover slot 0
            // is used and 1 is saved.
            if(mCoverNum >= mCoverTotalNum)
            {
                mCoverNum = 0;
            }

            String templateName;
            // The template name is read from preferences only when both arguments are null;
            // otherwise the two are joined with no separator.
            if (tempFilePath == null && tempFileName == null) {
            	templateName = setupWiz_pref.getString("isTemplate", null);
            } else {
            	templateName = tempFilePath + tempFileName;
            }
	
            // The file name is produced before the mode branches, so every branch uses the same
            // name and the log line names it.
            String fileName = FileInfo.getInstance().createNoteFileName(mContext, null);
            // Turns the cover entry into a cover type by adding 9. For example, an entry of 3
            // gives coverType 12.
            int coverType = mCoverIndex[mCoverNum] - 1 + 10;

            // Saves the next slot right away with commit(), so the next note gets the next cover
            // even if this one is never opened.
            mCoverNum += 1;

            setupWiz_edit.putInt("currentCoverIndex",mCoverNum);
            setupWiz_edit.commit();
         Log.e("MainHomeLibraryFragment", "%s created..", fileName);

            // Mode 14 with received text passes that text and title along and sets
            // receive_send_intent. Mode 14 without text falls through to the plain branch at the
            // end.
            if ((mFileManagerMode.getOperationMode() == 14) && (mReceiveText != null)) {
            	MainHomeNoteInfo info = new MainHomeNoteInfo();
            	info.path = filePath;
            	info.name = fileName;
            	info.coverType = coverType;
            	info.templateName = templateName;
            	info.received_send_text = mReceiveText;
            	info.received_send_title = mReceiveTitle;
            	info.receive_send_intent = true;
            	info.isFirst = true;
            	// Only start the note if none is already starting
            	 if(!mInterface.getNoteStarting())
            	 {
            		 mInterface.startNoteActivity(info);
            	 }
            } else if (mFileManagerMode.getOperationMode() == 16
                    || mFileManagerMode.getOperationMode() == 17) {
            	// Modes 16 and 17 differ from the plain case only in setting activity_result to
            	// 70.
            	MainHomeNoteInfo info = new MainHomeNoteInfo();
            	info.path = filePath;
            	info.name = fileName;
            	info.coverType = coverType;
            	info.templateName = templateName;
            	info.activity_result = 70;
            	info.isFirst = true;
            	// Only start the note if none is already starting
            	 if(!mInterface.getNoteStarting())
            	 {
            		 mInterface.startNoteActivity(info);
            	 }
            } else {

            	// Every other mode starts a plain note with isFirst set and no extra data.
            	MainHomeNoteInfo info = new MainHomeNoteInfo();
            	info.path = filePath;
            	info.name = fileName;
            	info.coverType = coverType;
            	info.templateName = templateName;
            	info.isFirst = true;
            	// Only start the note if none is already starting
            	 if(!mInterface.getNoteStarting())
            	 {
            		 mInterface.startNoteActivity(info);
            	 }
           }
        }
    }

   
    /**
     * Makes one of the two views visible and takes the adapter off the other one, so only the
     * visible view holds it. The chosen view gets this fragment's listeners and the operation
     * mode. The choice is saved, the current folder is shown again, and both ImageLoader caches
     * are cleared.
     */
    private void selectViewType(ViewType type) {
        SharedPreferences.Editor editor = mPrefs.edit();

        if (type == ViewType.VIEW_TYPE_GRID) {
            mListView.setVisibility(View.GONE);
            mListView.setAdapter(null);

            mGridView.setVisibility(View.VISIBLE);
            mGridView.setOnItemClickListener(this);
            mGridView.setOnCreateContextMenuListener(this);
            mGridView.setOnItemLongClickListener(this);
            mGridView.setOperationMode(mFileManagerMode);

            mViewType = ViewType.VIEW_TYPE_GRID;
            // In help mode, grid is never saved; list is always saved.
            if (!HelpSection.Library.isHelpMode(getActivity().getIntent()))
                editor.putBoolean("grid_view_type", true);
        } else {
            mGridView.setVisibility(View.GONE);
            mGridView.setAdapter(null);

            mListView.setVisibility(View.VISIBLE);
            mListView.setOnItemClickListener(this);
            mListView.setOnCreateContextMenuListener(this);
            mListView.setOnItemLongClickListener(this);
            mListView.setOperationMode(mFileManagerMode);

            mViewType = ViewType.VIEW_TYPE_LIST;
            editor.putBoolean("grid_view_type", false);
        }

        // The preference is committed before displayCurrentFolder runs, so the choice is stored
        // before the folder is redrawn.
        editor.commit();
        displayCurrentFolder();

        // Both the memory cache and the disc cache are emptied on every switch, so thumbnails are
        // loaded again afterwards.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
    }

    /**
     * Gives the search field its fixed width from resources, then clears the margins of the
     * SearchView's internal edit frame.
     */
    private void setSearchLayout() {
        if (mProductName == 0 || mSearchFieldView == null)
            return;

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mSearchFieldView.getLayoutParams();
        param.width = (int) mContext.getResources().getDimension(R.dimen.filemanager_main_search_layout_width);
        mSearchFieldView.setLayoutParams(param);

        // Clear the margins of the SearchView's private edit frame via reflection
        try {
            // Looks up the private field by name. If it is missing, the exception is printed and
            // only the width change takes effect.
            Field searchField = SearchView.class.getDeclaredField("mSearchEditFrame");
            searchField.setAccessible(true);
            LinearLayout searchEditFrame = (LinearLayout) searchField.get(mSearchFieldView);

            if (searchEditFrame != null) {
                // The margins are changed on the existing params object and setLayoutParams is not
                // called, so they apply the next time the frame is laid out.
                param = (LinearLayout.LayoutParams) searchEditFrame.getLayoutParams();
                param.leftMargin = 0;
                param.rightMargin = 0;

                param.topMargin = 0;
                param.bottomMargin = 0;
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies large or normal column width, spacing and side padding to mGridView. getDimension
     * returns a float, and the cast drops any fraction.
     */
    private void setGridViewColumn() {
        int columnWidth;
        int minimum_horizontal_Spacing;
        int gridView_padding_Left;
        int gridView_paddingRight;

        if(mUseLargeThumnail){
            columnWidth= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_column_width_large));
            minimum_horizontal_Spacing= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_minimum_horizontal_Spacing_large));
            gridView_padding_Left= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_padding_left_large));
            gridView_paddingRight= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_padding_Right_large));
        }else{
            columnWidth= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_column_width));
            minimum_horizontal_Spacing= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_minimum_horizontal_Spacing));
            gridView_padding_Left= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_padding_left));
            gridView_paddingRight= (int) (mContext.getResources().getDimension(R.dimen.filemanager_gridview_padding_Right));
        }

        mGridView.setHorizontalSpacing(minimum_horizontal_Spacing);
        // STRETCH_SPACING keeps each column at columnWidth and puts extra width into the gaps
        // between columns.
        mGridView.setStretchMode(GridView.STRETCH_SPACING);
        mGridView.setPadding(gridView_padding_Left, 0, gridView_paddingRight, 0);
        mGridView.setColumnWidth(columnWidth);

        // An explicit column count is passed to setColumns again after the new width is set; with
        // AUTO_FIT this step is skipped.
        if (mGridView.getNumColumns() != GridView.AUTO_FIT)
            mGridView.setColumns(mGridView.getNumColumns());

        // The adapter is told the thumbnail size only when it exists.
        if(null!=mTreeAdapter){
            mTreeAdapter.setUseLargeThumbnail(mUseLargeThumnail);
        }


    }

    /**
     * Sets the top menu's height and limits the Home button's width. For example, an image width
     * of 24, a text width of 60 and a left padding of 8 give a maximum of 24+60+8*2 = 100 px.
     */
    private void setTopMenuLibrary() {
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_layout_height);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mLayoutTopMenuLibrary.getLayoutParams();
        param.height = height;
        mLayoutTopMenuLibrary.setLayoutParams(param);

        int maxwidth = getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_image_width)
                + getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_text_width)
                + getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_padding_left) * 2;
        mTopMenuLibraryHome.setMaxWidth(maxwidth);
    }

    /**
     * Lays out the Search, Create note and More buttons and their dividers. Multi-window mode
     * gives all three buttons the multi-window search width. Otherwise Search and Create note get
     * their own widths, and More still uses the multi-window search width.
     */
    public void setTopMenuSearchCreateNote() {
        int topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_margin_top);
        int dividerTopMargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_divider_margin_top);
        int drawablePadding = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_drawableleft_padding);
        int searchwidth = 0;
        int createnotewidth = 0;
        int morewidth = 0;

        if (SNoteMultiWindow.isMultiWindow(mActivity)) {
            searchwidth = mContext.getResources()
                            .getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_width_multiwindow);
            createnotewidth = mContext.getResources()
                               .getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_width_multiwindow);
            morewidth = mContext.getResources()
                            .getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_width_multiwindow);
        } else {

            searchwidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_width);
            createnotewidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_create_note_width);
            morewidth = mContext.getResources()
                            .getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_width_multiwindow);
        }

        // Content descriptions are cleared only in landscape on a device that is neither a tablet
        // nor in multi-window. In every other case they are set from strings.
        if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getResources().getBoolean(R.bool.tablet_config) || SNoteMultiWindow.isMultiWindow(mActivity)) {
                mTopMenuLibrarySearch.setContentDescription(getResources().getString(R.string.string_search));
                mTopMenuLibraryCreateNote.setContentDescription(getResources().getString(R.string.string_create_note));
                mTopMenuLibraryMore.setContentDescription(getResources().getString(R.string.string_more));
            } else {
                mTopMenuLibrarySearch.setContentDescription(null);
                mTopMenuLibraryCreateNote.setContentDescription(null);
                mTopMenuLibraryMore.setContentDescription(null);
            }
        } else {
            mTopMenuLibrarySearch.setContentDescription(getResources().getString(R.string.string_search));
            mTopMenuLibraryCreateNote.setContentDescription(getResources().getString(R.string.string_create_note));
            mTopMenuLibraryMore.setContentDescription(getResources().getString(R.string.string_more));
        }

        // These params are changed in place without calling setLayoutParams, so the new margins
        // and widths apply on the next layout pass.
        LinearLayout.LayoutParams param_search_divider = (LinearLayout.LayoutParams) mTopMenuLibrarySearchDivider.getLayoutParams();
        param_search_divider.topMargin = dividerTopMargin;

        LinearLayout.LayoutParams param_search = (LinearLayout.LayoutParams) mTopMenuLibrarySearch.getLayoutParams();
        param_search.topMargin = topMargin;
        param_search.width = searchwidth;
        mTopMenuLibrarySearch.setCompoundDrawablePadding(drawablePadding);

        LinearLayout.LayoutParams param_create_note_divider = (LinearLayout.LayoutParams) mTopMenuLibraryCreateNoteDivider
                .getLayoutParams();
        param_create_note_divider.topMargin = dividerTopMargin;
        LinearLayout.LayoutParams param_createnote = (LinearLayout.LayoutParams) mTopMenuLibraryCreateNote.getLayoutParams();
        param_createnote.topMargin = topMargin;
        param_createnote.width = createnotewidth;
        mTopMenuLibraryCreateNote.setCompoundDrawablePadding(drawablePadding);

        LinearLayout.LayoutParams param_more_divider = (LinearLayout.LayoutParams) mTopMenuLibraryMoreDivider.getLayoutParams();
        param_more_divider.topMargin = dividerTopMargin;

        LinearLayout.LayoutParams param_more = (LinearLayout.LayoutParams) mTopMenuLibraryMore.getLayoutParams();
        param_more.topMargin = topMargin;
        param_more.width = morewidth;

        // With a hardware menu key, More and two dividers are hidden, and Search and Create note
        // get extra outer margins.
        if (Common.hasPermanentMenuKey(mContext)) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mTopMenuLibrarySearch.getLayoutParams();
            param.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_search_margin_left);

            LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) mTopMenuLibraryCreateNote.getLayoutParams();
            param1.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_create_note_margin_right);

            mTopMenuLibraryMore.setVisibility(View.GONE);
            mTopMenuLibraryMoreDivider.setVisibility(View.GONE);
            mTopMenuLibrarySearchDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the Home button its top margin and reapplies the params so the change is laid out.
     */
    private void setTopMenuLibraryHome() {
        int topmargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_topmenu_item_margin_top);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopMenuLibraryHome.getLayoutParams();
        params.topMargin = topmargin;
        mTopMenuLibraryHome.setLayoutParams(params);
    }

    /**
     * In landscape the divider follows the search layout: it shows only when that layout exists
     * and is visible. In portrait it shows only when the folder navigation bar is visible and the
     * operation mode is 0.
     */
    private void setLibraryDivider() {
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mSearchLayout != null && mSearchLayout.getVisibility() == View.VISIBLE) {
                mLibraryDivider.setVisibility(View.VISIBLE);
            } else {
                mLibraryDivider.setVisibility(View.GONE);
            }
        } else {
            if (mFoldernavigationScrollView.getVisibility() == View.VISIBLE && 
                    mFileManagerMode != null && mFileManagerMode.getOperationMode() == 0) {
                mLibraryDivider.setVisibility(View.VISIBLE);
            } else {
                mLibraryDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads two widths from dimension resources and gives them to the two change-order buttons.
     * setLayoutParams is called so each button is laid out again.
     */
    private void setChangeOrderActionbar() {
        int cancelWidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_actionbar_cancel_width);
        int doneWidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_actionbar_done_width);

        LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) mChangeOrderDoneBtn.getLayoutParams();
        cancelParams.width = cancelWidth;
        mChangeOrderDoneBtn.setLayoutParams(cancelParams);

        LinearLayout.LayoutParams doneParams = (LinearLayout.LayoutParams) mChangeOrderCancelBtn.getLayoutParams();
        doneParams.width = doneWidth;
        mChangeOrderCancelBtn.setLayoutParams(doneParams);
    }

    /**
     * Updates the select-all row and the adapter's modes for picker mode. It then redraws the list
     * and rebuilds the options menu.
     */
    private void changeLayout() {
        if (mFileManagerMode.isPickerMode()) {
            // The select-all row shows only when the support_selection_mode resource is false.
            if (!getResources().getBoolean(R.bool.support_selection_mode)) {
                mSelectAllLinearLayout.setVisibility(View.VISIBLE);
            } else {
                mSelectAllLinearLayout.setVisibility(View.GONE);
            }

            // Mode 13 turns on export mode and mode 20 turns on share-via mode. Each leaves the
            // other flag as it was, and any other picker mode clears both.
            if (mFileManagerMode.getOperationMode() == 13) {
                mTreeAdapter.setExportMode(true);
            } else if (mFileManagerMode.getOperationMode() == 13 ||
                    mFileManagerMode.getOperationMode() == 20) {
                mTreeAdapter.setShareViaMode(true);
            } else {
                mTreeAdapter.setExportMode(false);
                mTreeAdapter.setShareViaMode(false);
            }
        } else {
            // Outside picker mode the adapter's export and share-via flags are left unchanged.
            mSelectAllLinearLayout.setVisibility(View.GONE);
        }

        // notifyDataSetChanged makes the rows redraw with the new flags, and invalidateOptionsMenu
        // makes the activity rebuild its menu.
        mTreeAdapter.notifyDataSetChanged();

        mActivity.invalidateOptionsMenu();
    }

    /**
     * Shows the empty-library panel for the current device and orientation. A call after a
     * configuration change redraws the panel only if one of the two empty panels was already
     * showing, so it never brings up the empty state on its own.
     */
    private void setNoItemLayout(boolean configchanged) {
        if (!configchanged || mNoItemLayout.getVisibility() == View.VISIBLE || mNoItemLayoutLand.getVisibility() == View.VISIBLE) {
            // Tablets always use the portrait panel in any orientation, with a fixed top margin on
            // the description.
            if(mContext.getResources().getBoolean(R.bool.tablet_config)) {
                mNoItemLayout.setVisibility(View.VISIBLE);
                mNoItemDescription.setVisibility(View.VISIBLE);

                mNoItemLayoutLand.setVisibility(View.GONE);
                mNoItemDescriptionLand.setVisibility(View.GONE);

                // In modes 8, 9, 10, 4 and 5 the description is hidden and only the title shows.
                if (mFileManagerMode != null && (
                        mFileManagerMode.getOperationMode() == 8 ||
                        mFileManagerMode.getOperationMode() == 9 ||
                        mFileManagerMode.getOperationMode() == 10 ||
                        mFileManagerMode.getOperationMode() == 4 ||
                        mFileManagerMode.getOperationMode() == 5)) {
                    mNoItemDescription.setVisibility(View.GONE);
                }

                int top = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_no_item_description_margin_top);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNoItemDescription.getLayoutParams();
                params.topMargin = top;
            } else {
                // On non-tablets, orientation picks the portrait or the landscape panel, and the
                // other one is hidden.
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // LibraryPortrait
                    mNoItemLayout.setVisibility(View.VISIBLE);
                    mNoItemDescription.setVisibility(View.VISIBLE);

                    mNoItemLayoutLand.setVisibility(View.GONE);
                    mNoItemDescriptionLand.setVisibility(View.GONE);
                } else {
                    // Library Landscape
                    mNoItemLayout.setVisibility(View.GONE);
                    mNoItemDescription.setVisibility(View.GONE);

                    mNoItemLayoutLand.setVisibility(View.VISIBLE);
                    mNoItemDescriptionLand.setVisibility(View.VISIBLE);
                }

                // In the same five modes, both descriptions are hidden and the visible title is
                // moved down by the search layout height.
                if (mFileManagerMode != null && (
                        mFileManagerMode.getOperationMode() == 8 ||
                        mFileManagerMode.getOperationMode() == 9 ||
                        mFileManagerMode.getOperationMode() == 10 ||
                        mFileManagerMode.getOperationMode() == 4 ||
                        mFileManagerMode.getOperationMode() == 5)) {
                    mNoItemDescription.setVisibility(View.GONE);
                    mNoItemDescriptionLand.setVisibility(View.GONE);

                    int titlemargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_main_search_layout_height);
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNoItemTitleLayoutLand.getLayoutParams();
                        // setMargins replaces all four margins, so any left margin set earlier for
                        // landscape becomes zero.
                        params.setMargins(0, titlemargin, 0, 0);
                        mNoItemTitleLayoutLand.setLayoutParams(params);
                    } else {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNoItemTitleLayout.getLayoutParams();
                        params.setMargins(0, titlemargin, 0, 0);
                        mNoItemTitleLayout.setLayoutParams(params);
                    }
                } else {
                    // In other modes only the landscape title gets a left margin. It is set on the
                    // existing params and takes effect on the next layout.
                    if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        int lefttitlemargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_no_item_title_margin_left_land);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNoItemTitleLayoutLand.getLayoutParams();
                        params.setMargins(lefttitlemargin, 0, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the search bar; the divider is only touched in landscape, so in portrait it
     * keeps whatever visibility it had.
     */
    private void searchChangeLayout(boolean bSearchMode) {

        if (bSearchMode) {
            mSearchLayout.setVisibility(View.VISIBLE);
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLibraryDivider.setVisibility(View.VISIBLE);
            }

            mFoldernavigationScrollView.setVisibility(View.GONE);
        } else {
            mSearchLayout.setVisibility(View.GONE);
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLibraryDivider.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The mode and an empty keyword are set before displayActionBar runs, so the action bar is
     * built with the search state already in place.
     */
    private void displaySearchLayout() {
        mFileManagerMode.setOperationMode(8);

        mSearchKeyword = "";
        displayActionBar();

        searchChangeLayout(true);
        
        // The keyboard is raised here only when mProductName is 0; otherwise the user must tap the
        // search field.
        if (mProductName == 0) {
            showIme();
        }
    }

    /**
     * Null-checked, so it is safe to call before the home button has been bound.
     */
    public void setLibBtnEnable(boolean val) {

        if (mTopMenuLibraryHome != null) {
            mTopMenuLibraryHome.setEnabled(val);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_done_item_view:
            // In the sort view a click is ignored while either view still holds a drag drawable,
            // which keeps an unfinished reorder from being saved.
            if (mFileManagerMode != null
                    && mFileManagerMode.getOperationMode() == 6) {
                if ((mViewType == ViewType.VIEW_TYPE_GRID && mGridView != null && mGridView
                        .getDragDrawable() != null)
                        || (mViewType == ViewType.VIEW_TYPE_LIST && mListView != null && mListView
                        .getDragDrawable() != null)) {
                    // a drag is still in progress: ignore the click
                } else {
                    // done button on Sort Option view
                    Folder folder = mFileTree.getCurrentFolder();
                    // Shows the secret folder again and saves the new order before the chosen sort
                    // type is written.
                    folder.showSecretFolder();
                    folder.changeOrderDone();

                    // Parity picks the stored value: the default 4 is even, so 3 is written; a
                    // stored 5 is odd, so 7 is written.
                    int nCurrentSort = mPrefs.getInt("sort_type", 4);

                    boolean ordertype;
                    ordertype = (nCurrentSort % 2 == 0) ? false : true;
                    SharedPreferences.Editor editor = mPrefs.edit();

                    if (ordertype == false) {
                        editor.putInt("sort_type", 3);
                    } else {
                        editor.putInt("sort_type", 7);
                    }
                    // commit writes the preference synchronously, so the new sort type is stored
                    // before the activity finishes with RESULT_OK.
                    editor.commit();

                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }
                break;
            }
            // outside the sort option view: falls through
        case R.id.actionbar_cancel_item_view:
            // When done is pressed outside mode 6, control reaches this check, finds the mode is
            // still not 6 and falls through again, so done and cancel end up only raising the
            // keyboard.
            if (mFileManagerMode != null
                    && mFileManagerMode.getOperationMode() == 6) {
                // cancel button on Sort Option view
                if (onBackPressed(false)) {
                    mActivity.setResult(Activity.RESULT_CANCELED);
                    mActivity.finish();
                }
                break;
            }
            // outside the sort option view: falls through
        case R.id.search_edit_frame:
            showIme();
            break;

        case R.id.upper_folder_holder:
            boolean checked;
            // Tapping the upper-folder holder flips the select-all checkbox, so the whole row acts
            // as its toggle.
            checked = mSelectAllCheckBox.isChecked();
            mSelectAllCheckBox.setChecked(checked == true ? false : true);
            break;
        case R.id.top_menu_library_home:
            // Home only works in mode 0; clearMainHomeLibraryData runs only when a listener exists
            // to receive onGotoRecent.
            if (mFileManagerMode != null
                    && mFileManagerMode.getOperationMode() == 0) {
                mMoveToRecent = true;

                if (mMoveRecentListener != null) {
                    mMoveRecentListener.onGotoRecent();
                    clearMainHomeLibraryData();
                }
            }
            break;

        case R.id.top_menu_library_search:
            startLibrarySearchMenu();
            break;
        case R.id.top_menu_library_create_note:
            startLibraryCreateNoteMenu();
            break;

        case R.id.top_menu_library_more:
            // Visibility is reset on every open because secret mode, the current folder and the
            // view type can change between opens.
            if (mMorePopupMenu != null) {
                setMoreMenuItems(mMorePopupMenu);
                mMorePopupMenu.show();
            }
            break;
        case R.id.search_done:
            if (onBackPressed(false))
                mActivity.finish();
            break;
        case R.id.search_cancel_btn:
            // mFileManagerMode is used without a null check here, unlike the done and cancel
            // branches.
            if (mFileManagerMode.getOperationMode() == 9
                    || mFileManagerMode.getOperationMode() == 10) {
                mSearchCurrentPath = null;
                // The view type saved before search is restored, and selectViewType is called with
                // the matching constant.
                mViewType = mSearchTypeTemp; // restore original view type

                if (mViewType == ViewType.VIEW_TYPE_GRID) {
                    // display Grid
                    selectViewType(ViewType.VIEW_TYPE_GRID);
                } else {
                    // default : ViewType.VIEW_TYPE_LIST
                    selectViewType(ViewType.VIEW_TYPE_LIST);
                }

                displayDefault();
                displayActionBar();

                if (mSearchBasePath != null) {
                    mFileTree.setCurrentFolder(mSearchBasePath);
                    mSearchBasePath = null;
                } else {
                    // Falls back to the root folder when no base path was saved.
                    mFileTree.setCurrentFolder(Common.PATH_FULL_ROOT_NAME);
                }

                // The folder is refreshed before displayCurrentFolder so the restored listing is
                // current.
                mFileTree.getCurrentFolder().refresh(true);
                displayCurrentFolder();
                mSearchKeyword = "";
                mHSearchFrame.setText("");
            } else if (mFileManagerMode.getOperationMode() == 8) {
                // In mode 8 only the typed text is cleared; the folder and view type are left as
                // they are.
                mHSearchFrame.setText("");
            }
            // show keyboard.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mHSearchFrame, 0);
            break;

        case R.id.selectionmode_done:
            if (onBackPressed(false)) {

                Intent intent = new Intent();
                // The folderPath extra is added only when a FileTree exists, so the caller may get
                // RESULT_OK with an empty intent.
                if (mFileTree != null) {
                    intent.putExtra("folderPath", mFileTree.getCurrentPath());
                }
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return (optionsItemSelected(item));
    }

    private PopupMenu createPopupMenu(View view) {
        PopupMenu morePopupMenu = new PopupMenu(mContext, view);
        MenuInflater menuInflater = morePopupMenu.getMenuInflater();
        // The menu is inflated only in mode 0; in any other mode the popup starts empty and
        // setMoreMenuItems only applies setOptionsMenuEnable to it.
        if (mFileManagerMode.getOperationMode() == 0) {
            menuInflater.inflate(R.menu.menu_filemanager_context_option,
                    morePopupMenu.getMenu());
        }

        return morePopupMenu;
    }

    private void setMoreMenuItems(PopupMenu morePopupMenu) {

        final Menu menu = morePopupMenu.getMenu();

        if (mFileManagerMode.getOperationMode() == 0) {

            MenuItem moveToSecretBoxMenuItem = menu
                    .findItem(R.id.menu_filemanager_context_option_move_to_personal_folder);
            MenuItem removeToSecretBoxMenuItem = menu
                    .findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder);

            // Check for SecretMode, If not set, Hide Private menu items
            if ((!SecretService.isSecretMode()) || SNote.getInstance().isKnoxEnabled()) {
                if (moveToSecretBoxMenuItem != null)
                    moveToSecretBoxMenuItem.setVisible(false);
                if (removeToSecretBoxMenuItem != null)
                    removeToSecretBoxMenuItem.setVisible(false);
            } else {
                String currentPath = mFileTree.getCurrentPath();
                if (SecretService.isSecretDir(mContext, currentPath)) {
                    if (moveToSecretBoxMenuItem != null)
                        moveToSecretBoxMenuItem.setVisible(false);
                    if (removeToSecretBoxMenuItem != null)
                        removeToSecretBoxMenuItem.setVisible(true);
                } else {
                    if (moveToSecretBoxMenuItem != null)
                        moveToSecretBoxMenuItem.setVisible(true);
                    if (removeToSecretBoxMenuItem != null)
                        removeToSecretBoxMenuItem.setVisible(false);
                }
            }

            // The menu offers the view the user is not using: grid shows the list option, and list
            // shows the thumbnail option.
            if (mViewType == ViewType.VIEW_TYPE_GRID)
            {
                MenuItem menuItem1 = menu.findItem(R.id.menu_filemanager_context_option_listview);
                menuItem1.setVisible(true);
                MenuItem menuItem2 = menu.findItem(R.id.menu_filemanager_context_option_thumbnailview);
                menuItem2.setVisible(false);
            }
            else
            {
                MenuItem menuItem1 = menu.findItem(R.id.menu_filemanager_context_option_listview);
                menuItem1.setVisible(false);
                MenuItem menuItem2 = menu.findItem(R.id.menu_filemanager_context_option_thumbnailview);
                menuItem2.setVisible(true);
            }

            // Show the Evernote sync menu item only when Evernote sync is enabled
            if (SyncUtil.checkEnableEvernoteSync(SNote.getInstance())) {
                menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(true);
            } else {
                menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(false);
            }

            if (PackageInfo.interactiveHelpExists(getActivity())) {
                menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(true);
            } else {
                menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(false);
            }

            // With selection mode supported, share, export, copy and move are hidden from the more
            // menu.
            if (getResources().getBoolean(R.bool.support_selection_mode)) {
                menu.findItem(R.id.menu_filemanager_context_option_share_via)
                        .setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_export).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_copy).setVisible(false);
                menu.findItem(R.id.menu_filemanager_context_option_move).setVisible(false);
            }

        }

        // Runs in every mode, after all visibility changes.
        setOptionsMenuEnable(menu);
    }

    public void setButtonEnable(boolean bSet) {
        // Unlike setLibBtnEnable there are no null checks, so all four top buttons must be bound
        // before this is called.
        mTopMenuLibraryHome.setEnabled(bSet);
        mTopMenuLibrarySearch.setEnabled(bSet);
        mTopMenuLibraryCreateNote.setEnabled(bSet);
        mTopMenuLibraryMore.setEnabled(bSet);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position,
            long id) {
        boolean ret = false;

        // Returning true consumes the long press; returning false leaves it unconsumed so other
        // long-press handling can still run.
        if (getResources().getBoolean(R.bool.support_selection_mode)
                && mFileManagerMode.getOperationMode() == 0) {
            mCurrentSelectedPos = position;


            if (mViewType == ViewType.VIEW_TYPE_GRID) {

                // A locked grid item is not animated; only the item context menu target is
                // recorded.
                if (mFileTree.getCurrentFolder().getDisplayList().get(position).isLocked) {
                    // a locked item gets the item context menu instead of the picker
                    mContextMenuType = MainHomeLibraryFragment.ContextMenuType.CONTEXT_TYPE_LONG_CLICK_ITEM_MENU;
                    mSelectedPosFromItemLongClick = position;

                    return false;
                }

                mStartNoteAnim = new AnimatorSet();

                // The pressed cell shrinks to 90 percent on both axes over 150 ms before the
                // picker opens.
                mStartNoteAnim.playTogether(ObjectAnimator.ofFloat(view, "scaleY", 1F,
                        0.9F), ObjectAnimator.ofFloat(view, "scaleX", 1F, 0.9F));
                mStartNoteAnim.addListener(new Animator.AnimatorListener() {
                    // onAnimationEnd is also called after onAnimationCancel, so this flag keeps a
                    // cancelled animation from starting the picker.
                    boolean isCanced = false;

                    public void onAnimationStart(Animator animation) {

                    }

                    public void onAnimationRepeat(Animator animation) {

                    }

                    public void onAnimationEnd(Animator animation) {
                        if (!isCanced) {
                            startPickerActivity(22,
                                    mFileTree.getCurrentPath(), 0, mCurrentSelectedPos);
                            displayActionBar();
                        }
                    }

                    public void onAnimationCancel(Animator animation) {
                        isCanced = true;
                    }
                });

                mStartNoteAnim.setDuration(150L)
                        .start();
            } else {

                // List view opens the picker at once, with no animation and no locked-item check.
                startPickerActivity(22,
                        mFileTree.getCurrentPath(), 0, mCurrentSelectedPos);
                displayActionBar();
            }

            ret = true;
        } else if ((mFileManagerMode.isPickerMode())
                || mFileManagerMode.getOperationMode() == 5
                || mFileManagerMode.getOperationMode() == 4
                || mFileManagerMode.getOperationMode() == 5
                || mFileManagerMode.getOperationMode() == 9
                || mFileManagerMode.getOperationMode() == 10
                || mFileManagerMode.getOperationMode() == 14
                || mFileManagerMode.getOperationMode() == 16
                || mFileManagerMode.getOperationMode() == 17
                || (mGridView != null && mGridView.getProcessingAnimation())) {
            ret = true;
        } else {

            // A long press on the secret box directory is consumed, so it never gets the item
            // context menu.
            if (mFileTree.getCurrentFolder().getDisplayList().get(position).paths.equals(SecretService
                    .getSecretBoxDir())) {
                // here: we long touch on Personal folder
                ret = true;
            } else {
                if (mFileManagerMode.getOperationMode() == 6) {
                    ret = false;
                } else {
                    // Records the menu type and position for later handling and returns false.
                    mContextMenuType = ContextMenuType.CONTEXT_TYPE_LONG_CLICK_ITEM_MENU;
                    mSelectedPosFromItemLongClick = position;


                }
            }
        }

        return ret;
    }

    /**
     * True only on exact equality, so a checked count above the selectable count also returns
     * false.
     */
    public boolean isSelectAll(int checkedCount) {
        return getSelectableFileCount() == checkedCount;
    }

    private int getSelectableFileCount() {
        int selectCount = 0;
        // The count depends on the mode, and any branch can return 0 for an empty folder.
        List<Folder.DisplayListItem> displayList = mFileTree.getCurrentFolder().getDisplayList();

        if (mFileManagerMode.getOperationMode() == 1
                || mFileManagerMode.getOperationMode() == 22) {
            // folders and unlocked notes only (locked notes are not selectable)
            for (Folder.DisplayListItem item : displayList) {
                // In modes 1 and 22 the lock check goes through FileInfo, so every folder counts
                // and only locked notes are skipped.
                if ((FileInfo.getInstance().isLocked(item)) && !item.isFolder) {
                } else {
                    ++selectCount;
                }

            }
        } else if (mFileManagerMode.getOperationMode() == 13
                || mFileManagerMode.getOperationMode() == 20) {
            // unlocked notes, and folders holding at least one unlocked note
            for (Folder.DisplayListItem item : displayList) {
                if (item.isFolder) {
                    // A folder counts only if it has notes and not all of them are locked: 3 notes
                    // with 3 locked is skipped, 3 with 2 locked counts, and an empty folder is
                    // skipped.
                    if (item.totalNoteCount > 0) {
                        if (item.totalNoteCount != item.totalLockedNoteCount) {
                            ++selectCount;
                        }
                    }
                } else {
                    // Here the item's own isLocked field is used rather than FileInfo.
                    if (!item.isLocked) {
                        ++selectCount;
                    }
                }
            }
        } else if (mFileManagerMode.isPickerMode()) {
            // if here, I select all items(include folder)
            selectCount = displayList.size();
        } else {
            // By default every folder counts, plus each note that FileInfo does not report as
            // locked.
            for (Folder.DisplayListItem item : displayList) {
                if (item.isFolder) {
                    ++selectCount;
                } else {
                    if (!FileInfo.getInstance().isLocked(item)) {
                        ++selectCount;
                    }
                }
            }

            // At the root in secret mode the count drops by one: 3 folders, 2 unlocked notes and 1
            // locked note give 5, minus 1 is 4.
            if (mFileTree.getCurrentPath().equals(Common.PATH_FULL_ROOT_NAME)) {
                if (SecretService.isSecretMode()) {
                    selectCount--;
                }
            }
        }

        return selectCount;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// Operation mode 6 ignores item clicks entirely.
	if (mFileManagerMode.getOperationMode() != 6) {
	    if (mTreeAdapter.isAirViewPopupShowing()) {
		mTreeAdapter.dismissAirViewPopup();
	    }

	    Folder.DisplayListItem item;
	    // Search results can go stale, so an entry whose file no longer exists shows a toast and
	    // ends the click here.
	    if (mFileManagerMode.getOperationMode() == 9) {
		item = mSearchFileItems.get(position);
		if (item == null) {
		    return;
		} else {
		    File file = new File(item.paths);
		    if (file != null && !file.exists()) {
			Toast.makeText(mContext, R.string.string_note_not_found_it_may_have_been_moved_desc,
				Toast.LENGTH_SHORT).show();
			return;
		    }
		}
	    } else {
		item = (Folder.DisplayListItem) mTreeAdapter.getItem(position);
	    }

	    // While choosing a contact photo in secret mode, items inside the secret directory are
	    // refused with a toast.
	    if (mReceiveSetAsContactPhoto == true && SecretService.isSecretMode() == true
		    && SecretService.isSecretDir(mContext, item.paths) == true) {

		Toast.makeText(mContext, getString(R.string.string_unable_to_use_note_for_selected_purpose),
			Toast.LENGTH_SHORT).show();
	    } else {
		if (item != null) {
		    // The file is checked again for every mode. If it is gone, the else branch shows a
		    // toast and reloads the data through updateRefreshData.
		    if (new File(item.paths).exists()) {
			mCurrentSelectedPos = position;

			// Modes 4 and 5 react only to folders; taps on notes are dropped.
			if (mFileManagerMode.getOperationMode() == 4
				|| mFileManagerMode.getOperationMode() == 5) {
			    if (item.isFolder == false) {
				return;
			    }
			}

			if (mFileManagerMode.isPickerMode() == true) {
			    int mode = mFileManagerMode.getOperationMode();
			    if (item.isLocked == true && (mode == 1 || mode == 13 || mode == 20 || mode == 22)) {
				// locked notes cannot be selected in these modes
			    } else if ((mode == 13 || mode == 20) && item.isFolder == true) {
				// A folder opens only if it holds at least one unlocked note. For example, 3 notes
				// with 3 locked is ignored, while 3 notes with 1 locked opens.
				if (item.totalNoteCount > 0 && item.totalNoteCount != item.totalLockedNoteCount) {
				    executeClickItem(item);
				}
			    } else {
				String curSecretBoxPath = SecretService.getSecretBoxDir();
				// The secret box folder itself can never be checked.
				if (item.paths.equals(curSecretBoxPath)) {
				    // no action
				} else {
				    CheckBox checkBoxItemChecked = ((ViewHolder) mTreeAdapter.getView(position, view,
					    parent).getTag()).checkBoxItemChecked;

				    // isChecked is the state before the toggle. So when it was false, the item has
				    // just become checked and its highlight is shown below.
				    boolean isChecked = checkBoxItemChecked.isChecked();
				    ((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).checkBoxItemChecked
					    .setChecked(!isChecked);

				    if (getResources().getBoolean(R.bool.support_selection_mode)) {

					// In grid view, folders and notes use different focus overlays. Exactly one is
					// shown when the item becomes checked, and both are hidden when it is
					// unchecked.
					if (mViewType == ViewType.VIEW_TYPE_GRID) {
					    if (isChecked) {
						((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).selectionfocus
							.setVisibility(View.GONE);
						((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).folderselectionfocus
							.setVisibility(View.GONE);
					    } else {
						if (item.isFolder == true) {
						    ((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).folderselectionfocus
							    .setVisibility(View.VISIBLE);
						    ((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).selectionfocus
							    .setVisibility(View.GONE);
						} else {
						    ((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).folderselectionfocus
							    .setVisibility(View.GONE);
						    ((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).selectionfocus
							    .setVisibility(View.VISIBLE);
						}
					    }
					} else {
					    if (isChecked) {
						((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).imageViewSelectedBg
							.setVisibility(View.GONE);
					    } else {
						((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).imageViewSelectedBg
							.setVisibility(View.VISIBLE);

						// On tablets, the list highlight is inset by the select-all layout margins
						// taken from dimens.
						if (mContext.getResources().getBoolean(R.bool.tablet_config)) {

						    int listviewSelectionLeftMargin = (int) mContext.getResources().getDimension(
							    R.dimen.filemanager_main_selectall_layout_margin_left);
						    int listviewSelectionRightMargin = (int) mContext.getResources().getDimension(
							    R.dimen.filemanager_main_selectall_layout_margin_right);

						    FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) ((ViewHolder) mTreeAdapter.getView(
							    position, view, parent).getTag()).imageViewSelectedBg.getLayoutParams();

						    mParams.setMargins(listviewSelectionLeftMargin, 0,
							    listviewSelectionRightMargin, 0);

						    ((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).imageViewSelectedBg
							    .setLayoutParams(mParams);
						}
					    }
					}
				    }

				    mCheckStateChangedByItemClick = true;
				    // The select-all box reflects whether isSelectAll is true for the new checked
				    // count. displayActionBar then refreshes the action bar for that count.
				    mSelectAllCheckBox.setChecked(isSelectAll(getCheckedItemCnt()));
				    mCheckStateChangedByItemClick = false;
				    displayActionBar();
				}
			    }
			} else {
			    if (Common.isSnbFile(item.paths) == true) {
				// savePath keeps the trailing slash, so the converted file goes next to the
				// source. For example, "/a/b/c.snb" gives "/a/b/".
				int startOfname = item.paths.lastIndexOf("/") + 1; //$NON-NLS-1$
				String savePath = item.paths.substring(0, startOfname);

				ConvertToSpd convertToSpd;
				// Mode 14 converts with type 18 and mSnb2SpdInShareViaListener. All other modes
				// use type 17 with no listener.
				if (mFileManagerMode.getOperationMode() == 14) {
				    convertToSpd = new ConvertToSpd(mContext, 18, item.paths,
					    savePath, mSnb2SpdInShareViaListener);
				} else {
				    convertToSpd = new ConvertToSpd(mContext, 17, item.paths,
					    savePath, null);
				}
				convertToSpd.converting();
			    } else if (mViewType == ViewType.VIEW_TYPE_GRID) {
				// The tapped cell shrinks to 90% on both axes over 150 ms, and the item opens only
				// once the animation ends.
				mStartNoteAnim = new AnimatorSet();
				mStartNoteAnim.playTogether(ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f), //$NON-NLS-1$
					ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f)); //$NON-NLS-1$

				final Folder.DisplayListItem item1 = item;

				mStartNoteAnim.addListener(new Animator.AnimatorListener() {
				    // Android calls onAnimationEnd even after a cancel. This flag stops a
				    // cancelled animation from still opening the item.
				    boolean isCanced = false;

				    @Override
				    public void onAnimationStart(Animator arg0) {
				    }

				    @Override
				    public void onAnimationRepeat(Animator arg0) {
				    }

				    @Override
				    public void onAnimationEnd(Animator arg0) {
					if (isCanced == false) {
					    executeClickItem(item1);
					}
				    }

				    @Override
				    public void onAnimationCancel(Animator arg0) {
					isCanced = true;
				    }
				});
				mStartNoteAnim.setDuration(150).start();
			    } else {
				executeClickItem(item);
			    }
			}
		    } else {
			Toast.makeText(mContext, getString(R.string.string_note_not_found_it_may_have_been_moved_desc),
				Toast.LENGTH_SHORT).show();
			updateRefreshData();
		    }
		}
	    }
	}
    }

    private void executeClickItem(Folder.DisplayListItem item) {
	if (item.isFolder == true) {
	    // A folder chosen from search results becomes the current folder directly, is refreshed,
	    // and moves the mode from 9 to 10. Other modes go through selectFolder. In both cases
	    // choices are cleared and the new folder is displayed.
	    if (mFileManagerMode.getOperationMode() == 9) {
		mSearchCurrentPath = item.paths;
		mFileTree.setCurrentFolder(item.paths);
		mFileTree.getCurrentFolder().refresh(true);

		mFileManagerMode.setOperationMode(10);
	    } else {
		mFileTree.selectFolder(item.paths);
	    }
	    clearChoices();
	    displayCurrentFolder();
	} else {
	    // Modes 16 and 17 pick a note for another app; every other mode opens it.
	    if (mFileManagerMode.getOperationMode() == 16
		    || mFileManagerMode.getOperationMode() == 17) {
		pickNoteFile(item);
	    } else {
		openNoteFile(item);
	    }
	}
    }

    private void pickNoteFile(Folder.DisplayListItem item) {
	if (mContext != null && item != null) {
	    mNoteInfo = new MainHomeNoteInfo();
	    mNoteInfo.path = item.paths;
	    mNoteInfo.name = item.name;
	    mNoteInfo.search_keyword = mSearchKeyword;
	    mNoteInfo.isLocked = item.isLocked;

	    // The view of a locked note is kept so that a failed password can restore the view's
	    // scale.
	    if (item.isLocked == true) {
		mNoteInfo.view = mGridView.getChildAt(mCurrentSelectedPos);
	    }

	    if (item.isLocked == true) {
		InsertPasswordDialog dialog = new InsertPasswordDialog(mContext, item.name, item.paths, 0);

		dialog.setOnPasswordDialogListener(new InsertPasswordDialog.OnInsertPasswordDialogListener() {
		    @Override
		    public void onPasswordCompletion(String filename, String filepath, String password, int itemID,
			    boolean result) {
			if (result == true) {
			    Intent intent = new Intent(mContext, SelectPageActivity.class);
			    // The locked path rebuilds the full file name from the dialog's folder path and
			    // name plus ".spd". The unlocked branch passes item.paths as it is.
			    intent.putExtra("selectedNote", filepath + filename + ".spd");
			    intent.putExtra("amho", password);
			    intent.putExtra("app_name", mFromApp);
			    intent.putExtra("receive_send_type", mReceiveSendType);
			    intent.putExtra("returnType", mReturnType);

			    intent.putExtra("ReturnImage", mReturnImage);
			    intent.putExtra("ReturnPDF", mReturnPDF);
			    intent.putExtra("ReturnSNote", mReturnSNote);

			    intent.putExtra("ReturnAudio", mReturnAudio);

			    // Only mode 17 asks SelectPageActivity to allow selecting more than one item.
			    if (mFileManagerMode.getOperationMode() == 17) {
				intent.putExtra("multiSelect", true);
			    }

			    // Request code 60 identifies this page-selection result when it returns.
			    startActivityForResult(intent, 60);
			} else {
			    if (mNoteInfo.view != null) {
				// When the password fails and itemID is -1, the remembered view scales back to
				// full size over 150 ms, undoing the grid's shrink.
				if (itemID == -1) {
				    mNoteInfo.view.animate().scaleX(1f).scaleY(1f).setDuration(1 * 150);
				}
			    }
			}
		    }
		});
		dialog.showDialog();
	    } else {
		Intent intent = new Intent(mContext, SelectPageActivity.class);
		intent.putExtra("selectedNote", item.paths);
		intent.putExtra("app_name", mFromApp);
		intent.putExtra("receive_send_type", mReceiveSendType);
		intent.putExtra("returnType", mReturnType);

		intent.putExtra("ReturnImage", mReturnImage);
		intent.putExtra("ReturnPDF", mReturnPDF);
		intent.putExtra("ReturnSNote", mReturnSNote);

		intent.putExtra("ReturnAudio", mReturnAudio);

		if (mFileManagerMode.getOperationMode() == 17) {
		    intent.putExtra("multiSelect", true);
		}

		startActivityForResult(intent, 60);
	    }
	} else {
	    Log.e("MainHomeLibraryFragment", "pickNoteFile is null!!"); //$NON-NLS-1$ //$NON-NLS-2$
	}
    }

    private void openNoteFile(Folder.DisplayListItem item) {
	if (mFileManagerMode.getOperationMode() == 6) {
	    Toast.makeText(mContext, "Can not enter in change mode status", Toast.LENGTH_SHORT).show();
	} else {
	    String path;
	    String name;

	    int startPage = -1;
	    // Search items carry a full file path. For example, "/x/y/n.spd" gives path "/x/y/" with
	    // the name kept as stored. In other modes, the path is the current folder and ".spd" is
	    // appended to the name.
	    if (mFileManagerMode.getOperationMode() == 9) {
		int index = item.paths.lastIndexOf("/"); //$NON-NLS-1$
		path = item.paths.substring(0, index) + "/"; //$NON-NLS-1$
		name = item.name;
		// A non-negative thumbnailPageIndex from the search hit becomes the page the note opens
		// at.
		if (item.thumbnailPageIndex >= 0) {
		    startPage = item.thumbnailPageIndex;
		}
	    } else {
		path = mFileTree.getCurrentPath() + "/"; //$NON-NLS-1$
		name = item.name + ".spd";
	    }

	    // In mode 14, received text travels with the note, which opens on a new page.
	    if (mFileManagerMode.getOperationMode() == 14 && mReceiveText != null) {
		MainHomeNoteInfo info = new MainHomeNoteInfo();
		info.path = path;
		info.name = name;
		info.search_keyword = mSearchKeyword;
		info.received_send_text = mReceiveText;
		info.receive_send_intent = true;
		info.isLocked = item.isLocked;
		info.isNewPage = true;
		if (mIsOpendedWithConvert == true) {
		    info.mIsOpendedWithConvert = true;
		    mIsOpendedWithConvert = false;
		}
		if (item.isLocked == true) {
		    info.view = mGridView.getChildAt(mCurrentSelectedPos);
		}
		if (mInterface != null) {
		    // getNoteStarting guards against starting a second note while one is already
		    // launching, for example after a fast double tap.
		    if (!mInterface.getNoteStarting()) {
			mInterface.startNoteActivity(info);
		    }
		}
	    } else {
		MainHomeNoteInfo info = new MainHomeNoteInfo();
		info.path = path;
		info.name = name;
		info.search_keyword = mSearchKeyword;
		info.isLocked = item.isLocked;
		if (mIsOpendedWithConvert == true) {
		    info.mIsOpendedWithConvert = true;
		    mIsOpendedWithConvert = false;
		}

		// Incoming video, image or multi_send content always opens the note on a new page.
		if ("video".equals(mReceiveSendType)
			|| "image".equals(mReceiveSendType)
			|| "multi_send".equals(mReceiveSendType)) {
		    info.isNewPage = true;
		}

		if (item.isLocked == true) {
		    info.view = mGridView.getChildAt(mCurrentSelectedPos);
		}

		if (startPage >= 0) {
		    info.pageIndex = startPage;
		}
		if (mInterface != null) {
		    if (!mInterface.getNoteStarting()) {
			mInterface.startNoteActivity(info);
		    }
		}
	    }
	}
    }

    /**
     * Opens a note named name plus ".spd" from the current folder. It sets only the path and name
     * in MainHomeNoteInfo.
     */
    public void openPagePreviewHelp(String name) {
	MainHomeNoteInfo info = new MainHomeNoteInfo();
	info.path = mFileTree.getCurrentPath() + "/"; //$NON-NLS-1$
	info.name = name + ".spd";
	mInterface.startNoteActivity(info);
    }

    /**
     * Returns true only in mode 0, where the action bar is hidden and the library top menu shown.
     * Every other mode shows the action bar and hides both the divider and the top menu. Mode 0
     * leaves the divider as it is.
     */
    private boolean setTopMenuVisibility() {
	boolean ret = false;

	if (mFileManagerMode.getOperationMode() == 0) {
	    if (mActivity.getActionBar() != null) {
		mActivity.getActionBar().hide();
	    }
	    mLayoutTopMenuLibrary.setVisibility(View.VISIBLE);
	    ret = true;

	} else {
	    if (mActivity.getActionBar() != null) {
		mActivity.getActionBar().show();
	    }

	    mLibraryDivider.setVisibility(View.GONE);
	    mLayoutTopMenuLibrary.setVisibility(View.GONE);
	}
	return ret;
    }

    /**
     * Every branch rewrites action-bar flags, and later blocks override earlier ones, so order
     * matters: the picker or mode block runs first, then the search-mode block for 8, 9 and 10,
     * and last the small-picker-window check, which always turns home-as-up off. The options menu
     * is invalidated on both paths.
     */
    private void displayActionBar() {
        // When setTopMenuVisibility returns true, the action bar is left as is and only the
        // options menu is rebuilt.
        if (!setTopMenuVisibility()) {

            // Used for the folder title: for a current path "/a/b/Notes" the substring after the
            // last slash gives "Notes"; a path with no slash gives -1, so substring(0) keeps the
            // whole path.
            int separatorPos = mFileTree.getCurrentPath().lastIndexOf("/");
            // At the root folder there is nothing above to go to, so home-as-up starts disabled;
            // the picker branch below turns it back on.
            if (mFileTree.getCurrentPath().equals(Common.PATH_FULL_ROOT_NAME)) {
                mActivity.getActionBar().setDisplayHomeAsUpEnabled(false);
                mActivity.getActionBar().setHomeButtonEnabled(false);
            } else {
                mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                mActivity.getActionBar().setHomeButtonEnabled(true);
            }

            mActivity.getActionBar().setDisplayShowHomeEnabled(true);
            mActivity.getActionBar().setDisplayShowTitleEnabled(true);
            // Picker mode always enables home-as-up first, then may hide it again for the
            // selection modes 22 and 1.
            if (mFileManagerMode.isPickerMode()) {
                mActivity.getActionBar().setHomeButtonEnabled(true);
                mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                if (getResources().getBoolean(R.bool.support_selection_mode)) {
                    // With selection mode supported, the custom view is hidden for every picker
                    // mode except 22 and 1, which use mSelectionSelectAll.
                    if ((mFileManagerMode.getOperationMode() != 22)
                            && (mFileManagerMode.getOperationMode() != 1)) {
                        mActivity.getActionBar().setDisplayShowCustomEnabled(false);
                    }
                }

                int checkCnt = getCheckedItemCnt();
                // Modes 22, and 1 when selection mode is supported, hide home and title and show
                // the count on the select-all button instead; for 3 checked items the text comes
                // from string_pd_selected with 3.
                if ((mFileManagerMode.getOperationMode() == 22)
                        || ((mFileManagerMode.getOperationMode() == 1) && (getResources()
                                .getBoolean(R.bool.support_selection_mode)))) {
                    mActivity.getActionBar().setDisplayHomeAsUpEnabled(false);
                    mActivity.getActionBar().setHomeButtonEnabled(false);
                    mActivity.getActionBar().setDisplayShowHomeEnabled(false);
                    mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                    if (checkCnt == 1) {
                        mSelectionSelectAll.setText(R.string.string_1_selected);
                    } else {
                        mSelectionSelectAll
                                .setText(getString(R.string.string_pd_selected, checkCnt));
                    }
                    setSelectAllPopupMenuItems(checkCnt);
                } else if (checkCnt == 1) {
                    if (getResources().getBoolean(R.bool.tablet_config)) {
                        mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                        mActivity.getActionBar().setTitle(R.string.string_1_selected);
                    } else {
                        mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                    }
                } else if (checkCnt > 1) {
                    if (getResources().getBoolean(R.bool.tablet_config)) {
                        mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                        mActivity.getActionBar().setTitle(
                                getString(R.string.string_pd_selected, checkCnt));
                    } else {
                        mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                    }
                } else {
                    // With nothing checked, a tablet title names the pending action for the mode;
                    // any mode not listed falls through to the folder name with its note count.
                    if (mFileManagerMode.getOperationMode() == 2) {
                        if (getResources().getBoolean(R.bool.tablet_config)) {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                            mActivity.getActionBar().setTitle(R.string.string_copy);
                        } else {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                        }
                    } else if ((mFileManagerMode.getOperationMode() == 3)
                            || (mFileManagerMode.getOperationMode() == 21)
                            || (mFileManagerMode.getOperationMode() == 18)
                            || (mFileManagerMode.getOperationMode() == 19)) {
                        if (getResources().getBoolean(R.bool.tablet_config)) {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                            mActivity.getActionBar().setTitle(R.string.string_move);
                        } else {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                        }
                    } else if (mFileManagerMode.getOperationMode() == 1) {
                        if (getResources().getBoolean(R.bool.tablet_config)) {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                            mActivity.getActionBar().setTitle(R.string.string_delete);
                        } else {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                        }
                    } else if (mFileManagerMode.getOperationMode() == 13) {
                        if (getResources().getBoolean(R.bool.tablet_config)) {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                            mActivity.getActionBar().setTitle(R.string.string_export);
                        } else {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                        }
                    } else if (mFileManagerMode.getOperationMode() == 20) {
                        if (getResources().getBoolean(R.bool.tablet_config)) {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                            mActivity.getActionBar().setTitle(R.string.string_share_via);
                        } else {
                            mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                        }
                    } else {
                        // Title format is folder name, open symbol, note count, close symbol; with
                        // a folder "Notes" holding 12 notes it reads "Notes", the open symbol, 12,
                        // then the close symbol.
                        mActivity.getActionBar()
                                .setTitle(
                                        mFileTree.getCurrentPath().substring(separatorPos + 1)
                                                + getString(R.string.string_symbol_mopen)
                                                + mFileTree.getCurrentFolder().getNoteDocCount()
                                                + getString(R.string.string_symbol_mclose));
                    }
                }
            } else if ((mFileManagerMode.getOperationMode() == 4)
                    || (mFileManagerMode.getOperationMode() == 5)) {
                mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                mActivity.getActionBar().setHomeButtonEnabled(true);
                mActivity.getActionBar().setDisplayShowCustomEnabled(false);

                if (getResources().getBoolean(R.bool.tablet_config)) {
                    mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                    if (mSelectedItemCount == 0) {
                        mActivity.getActionBar().setTitle(R.string.string_1_selected);
                    }
                } else {
                    mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                }
            } else {
                // Mode 6 on a phone with mProductName other than 0 and 3 swaps the home area and
                // title for the custom view.
                if (mFileManagerMode.getOperationMode() == 6) {
                    mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                    mActivity.getActionBar().setHomeButtonEnabled(true);
                    if (getResources().getBoolean(R.bool.tablet_config)) {
                        mActivity.getActionBar().setDisplayShowTitleEnabled(true);
                        mActivity.getActionBar().setTitle(R.string.string_change_order);
                    } else {
                        mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                        if (mProductName != 0 && mProductName != 3) {
                            mActivity.getActionBar().setDisplayHomeAsUpEnabled(false);
                            mActivity.getActionBar().setHomeButtonEnabled(false);
                            mActivity.getActionBar().setDisplayShowHomeEnabled(false);
                            mActivity.getActionBar().setDisplayShowCustomEnabled(true);
                        }
                    }

                } else if ((mFileManagerMode.getOperationMode() == 16)
                        || (mFileManagerMode.getOperationMode() == 17)) {
                    mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                    mActivity.getActionBar().setHomeButtonEnabled(true);

                    mActivity.getActionBar().setTitle(R.string.string_s_note);
                } else if ((mFileManagerMode.getOperationMode() == 0)
                        || (mFileManagerMode.getOperationMode() == 14)
                        || (mFileManagerMode.getOperationMode() == 8)) {
                    mActivity.getActionBar().setTitle(R.string.string_s_note);
                } else {
                    mActivity.getActionBar()
                            .setTitle(
                                    mFileTree.getCurrentPath().substring(separatorPos + 1)
                                            + getString(R.string.string_symbol_mopen)
                                            + mFileTree.getCurrentFolder().getNoteDocCount()
                                            + getString(R.string.string_symbol_mclose));
                }
            }
            // Modes 8, 9 and 10 keep home-as-up on tablets and when mProductName is 0, otherwise
            // hide home and title; the search-results title is skipped for 8, which already got
            // the plain title above.
            if ((mFileManagerMode.getOperationMode() == 8)
                    || (mFileManagerMode.getOperationMode() == 9)
                    || (mFileManagerMode.getOperationMode() == 10)) {
                if (getResources().getBoolean(R.bool.tablet_config)) {
                    mActivity.getActionBar().setHomeButtonEnabled(true);
                    mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                } else if (mProductName == 0) {
                    mActivity.getActionBar().setHomeButtonEnabled(true);
                    mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                    if (mFileManagerMode.getOperationMode() != 8) {
                        mActivity.getActionBar().setTitle(R.string.string_search_results);
                    }
                } else {
                    mActivity.getActionBar().setHomeButtonEnabled(false);
                    mActivity.getActionBar().setDisplayHomeAsUpEnabled(false);
                    mActivity.getActionBar().setDisplayShowHomeEnabled(false);
                    mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                }
            }

            if (getResources().getBoolean(R.bool.support_small_picker_window)) {
                mActivity.getActionBar().setDisplayHomeAsUpEnabled(false);
                mActivity.getActionBar().setHomeButtonEnabled(false);
            }
            mActivity.invalidateOptionsMenu();
        } else {
            mActivity.invalidateOptionsMenu();
        }
    }

    /**
     * The argument holds full paths; each display item whose paths field equals one of them
     * contributes its index, and the inner break means a path listed twice still yields that index
     * only once.
     */
    void deleteSeletedItemsWithAnimation(ArrayList<String> deleteItemsPath) {
        List<Folder.DisplayListItem> allItemsList = mFileTree.getCurrentFolder().getDisplayList();
        ArrayList<Integer> deleteItemsPosList = new ArrayList<Integer>();

        int index = 0;
        for (Folder.DisplayListItem item : allItemsList) {
            for (String deletePath : deleteItemsPath) {
                if (item.paths.equals(deletePath)) {
                    deleteItemsPosList.add(index);
                    break;
                }
            }
            index++;
        }

        View lastAnimationView = null;

        mDeleteAnimationViews.clear();
        // Collect only the views of deleted items that are currently on screen
        for (Integer wantedPosition : deleteItemsPosList) {
            // Grid children are indexed from the first visible position, so with first 10 and
            // wanted 12 the view is child 2.
            if (mViewType == ViewType.VIEW_TYPE_GRID) {
                int first = mGridView.getFirstVisiblePosition();
                int last = mGridView.getLastVisiblePosition();

                if ((wantedPosition >= first) && (wantedPosition <= last)) {
                    int wantedChild = wantedPosition - first;

                    mDeleteAnimationViews.add(mGridView.getChildAt(wantedChild));
                }
            } else {
                int first = mListView.getFirstVisiblePosition();
                int last = mListView.getLastVisiblePosition();
                int headerViewCount = mListView.getHeaderViewsCount();

                if ((wantedPosition >= first) && (wantedPosition <= last)) {
                    // For the list the offset subtracts the header count from first; with first 5,
                    // one header and wanted 7 the child index is 7 - (5 - 1) = 3.
                    int wantedChild = wantedPosition - (first - headerViewCount);

                    mDeleteAnimationViews.add(mListView.getChildAt(wantedChild));
                }
            }
        }

        // If none of the deleted items is on screen there is nothing to fade, so the finish steps
        // run at once: message 0 goes to the handler, the media database is refreshed, and a
        // MainHomePickerActivity host is closed.
        if (mDeleteAnimationViews.size() == 0) {
            sendInnerHandlerMsg(0, 0, 0L, false, null);

            Common.refreshMediaDb(mContext, null);
            if (mActivity instanceof MainHomePickerActivity) {
                mActivity.finish();
            }

            return;
        }

        // All views fade to alpha 0 over 500 ms with no delay, so they finish together; the
        // completion listener goes only on the last one so its work runs once and receives the
        // full position list.
        for (View v : mDeleteAnimationViews) {
            lastAnimationView = v;
            v.animate().alpha(0f).setDuration(500L).setStartDelay(0);
        }

        if (lastAnimationView != null) {
            lastAnimationView.animate().setListener(
                    new MultiDeleteAnimatorListner(lastAnimationView, deleteItemsPosList));
        }
    }

    /**
     * The note file path is the current folder plus the name plus ".spd". The dialog is kept in
     * mSetPasswordDialog so it can be reached while open.
     */
    private void setPassword(String name, boolean setLock) {
        String path = mFileTree.getCurrentPath() + "/" + name + ".spd";
        mSetPasswordDialog = new SetPasswordDialog(mContext, name, setLock, path,
                mActivity.getIntent());
        SetPasswordDialog.OnSetPasswordDialogListener setPasswordDialogListener = new SetPasswordDialog.OnSetPasswordDialogListener() {
            @Override
            public void onPasswordCompletion(String filename, String oldPassword, boolean setlock,
                    boolean bSetPassword) {
                // Only a completed password change reloads the folder (refresh(true)) and redraws
                // it; a cancel changes nothing, and onDialogDismiss leaves mSetPasswordDialog set.
                if (bSetPassword) {
                    mFileTree.getCurrentFolder().refresh(true);
                    displayCurrentFolder();
                    mSetPasswordDialog = null;
                    // In mode 22 the result -1 (Activity.RESULT_OK) carries the current folder
                    // under "folderPath", and the activity then closes.
                    if (mFileManagerMode.getOperationMode() == 22) {
                        Intent intent = new Intent();
                        intent.putExtra("folderPath", mFileTree.getCurrentPath());
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                }
            }

            @Override
            public void onDialogDismiss() {
            }
        };
        mSetPasswordDialog.setOnSetPasswordDialogListener(setPasswordDialogListener);
        mSetPasswordDialog.showDialog();
    }

    /**
     * The dialog is built from the tapped item and the menu id that needs the password; coverType
     * and pageCount are captured for the edit-cover path. The dialog is local, so nothing else can
     * reach it once shown.
     */
    private void checkPassword(final Folder.DisplayListItem item, final int coverType,
            final int pageCount, boolean setLock, int itemID) {
        InsertPasswordDialog checkLockPasswordDialog = new InsertPasswordDialog(mContext,
                item.name, item.paths, itemID);
        InsertPasswordDialog.OnInsertPasswordDialogListener setPasswordDialogListener = new InsertPasswordDialog.OnInsertPasswordDialogListener() {
            @Override
            public void onPasswordCompletion(String filename, String oldPasswordPath,
                    String newPassword, int itemID, boolean bSetPassword) {
                // After a correct password the originating menu id picks the action. Paths are
                // rebuilt from the filename the dialog returns, not from item.name, and the
                // entered password goes on to the next step.
                if (bSetPassword) {
                    switch (itemID) {
                        case R.id.menu_filemanager_context_long_click_item_delete:
                            // delete
                            displayDeleteDialog(DeleteSource.DELETE_FROM_CONTEXT_FILE);
                            break;
                        case R.id.menu_filemanager_context_long_click_item_share_via: {
                            String shareViaFilePath = mFileTree.getCurrentPath() + "/" + filename
                                    + ".spd";
                            // Share-via uses select type 0 and also passes whether the item has a
                            // voice recording; export uses type 2 without it.
                            showSelectTypeDialog(0, shareViaFilePath,
                                    newPassword, item.hasVoiceRecord);
                            break;
                        }
                        case R.id.menu_filemanager_context_long_click_item_export: {
                            String exportFilePath = mFileTree.getCurrentPath() + "/" + filename
                                    + ".spd";
                            showSelectTypeDialog(2, exportFilePath, newPassword);
                            break;
                        }
                        case R.id.menu_filemanager_context_long_click_item_edit_cover:
                        case R.id.menu_filemanager_context_selection_option_edit_cover:
                            // Edit-cover stores path and password before opening the mode dialog,
                            // which then relies on those stored values.
                            setEditCoverFilePath(mFileTree.getCurrentPath() + "/" + filename
                                    + ".spd");
                            setEditCoverFilePassword(newPassword);
                            showEditCoverSelectModeDialog(coverType, pageCount);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        checkLockPasswordDialog.setOnPasswordDialogListener(setPasswordDialogListener);
        checkLockPasswordDialog.showDialog();
    }

    /**
     * Each call starts a new named thread whose only work is posting message 1 with arg -1 and the
     * DeleteSource as its object; any dialog comes from the handling of that message.
     */
    private void displayDeleteDialog(final DeleteSource type) {
        Thread mDeleteProgressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                sendInnerHandlerMsg(1, -1, 0L, false, type);
            }
        }, "THREAD_FM_DELETE_PROGRESS");
        mDeleteProgressThread.start();
    }

    private void showAddFolderDialog() {
        // The dialog is opened on the current path in mode 0 with no existing name; only
        // onCreateCompletion acts, and rename completion is a no-op.
        mTextInputDialog = new TextInputDialog(mContext, mFileTree.getCurrentPath(), null, 0);
        TextInputDialog.OnTextInputDialogListener createDialogListener = new TextInputDialog.OnTextInputDialogListener() {
            @Override
            public void onCreateCompletion(String fullPath) {
                Folder currentFolder = mFileTree.getCurrentFolder();
                // The folder model is updated first, then the adapter refilled, so getFilePosition
                // can find the new entry.
                currentFolder.addSubFolder(fullPath);

                mTreeAdapter.updateListItems(currentFolder.getDisplayList());
                int addedPos = mTreeAdapter.getFilePosition(fullPath);
                // A found position gets the create animation. When it is not found and the
                // returned path is "." or "..", a toast asks for a name; any other miss does
                // nothing.
                if (addedPos >= 0) {
                    startCreateFolderAnimation(addedPos);
                } else if (fullPath.equals(".") || fullPath.equals("..")) {
                    Toast.makeText(mContext, mContext.getString(R.string.string_enter_name),
                            Toast.LENGTH_SHORT).show();
                }
                mTextInputDialog = null;
            }

            @Override
            public void onRenameCompletion(String strOldFullPath, String strNewFullPath,
                    boolean bNewFolder) {
            }
        };
        mTextInputDialog.setOnTextInputDialogListener(createDialogListener);
        mTextInputDialog.showDialog();
    }

    /**
     * The list from getAbsolutePathListForPaste is pruned of sources that no longer exist before
     * FileTree.paste runs with the forced flag and destination.
     */
    private void paste(boolean forced, String destFolder) {
        List<String> pasteItemsList = mFileTree.getAbsolutePathListForPaste();
        // Drop entries whose source file no longer exists
        for (int i = pasteItemsList.size() - 1; i >= 0; i--) {
            File f = new File(pasteItemsList.get(i));
            if (f != null && !f.exists()) {
                pasteItemsList.remove(i);
            }
        }
        mFileTree.paste(forced, destFolder);
    }

    private void copySelectedItem() {
        // Positions must be read before clearChoices below, which empties the checked state they
        // come from.
        ArrayList<Integer> selectedItemPositionList = getCheckedItemPosition();

        Folder currentFolder = mFileTree.getCurrentFolder();
        List<Folder.DisplayListItem> displaylist = currentFolder.getDisplayList();
        ArrayList<Folder.DisplayListItem> listForCopy = new ArrayList<Folder.DisplayListItem>();
        for (Integer cnt : selectedItemPositionList) {
            // Positions index the current folder's display list directly, so they assume the view
            // still matches that list.
            Folder.DisplayListItem selectedItemForCopy = displaylist.get(cnt);
            listForCopy.add(selectedItemForCopy);
        }
        // The copied count is stored for displayActionBar, which in mode 4 decides the tablet
        // title from it.
        mSelectedItemCount = listForCopy.size();
        mFileTree.copy(listForCopy);
        // Switching to mode 4 and clearing checks puts the screen into its post-copy state;
        // long-click comes back and the touch listener is removed on the live view only, chosen by
        // mViewType.
        mFileManagerMode.setOperationMode(4);
        clearChoices();
        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            mGridView.setOnItemLongClickListener(this);
            mGridView.setOnTouchListener(null);
        } else {
            mListView.setOnItemLongClickListener(this);
            mListView.setOnTouchListener(null);
        }
        mTreeAdapter.setAirviewEnable(false);
        // Layout is rebuilt last, so it sees the new mode, the cleared choices and the disabled
        // air view.
        changeLayout();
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
	private void deleteSelectedItem() {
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
			displayDeleteDialog(DeleteSource.DELETE_FROM_PICKER_EXCEPT_LOCKED);
		} else {
			displayDeleteDialog(DeleteSource.DELETE_FROM_PICKER);
		}
	}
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
	private void saveSearchCategory(int pos) {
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
						saveSearchCategory(position);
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
    
    /**
     * Edits the list returned by getDisplayList in place: it removes the item at fromPos, then
     * inserts it at toPos. Example: [A,B,C] with fromPos 0 and toPos 2 gives [B,C] after the
     * removal, then [B,C,A] after the insert. toPos indexes the shortened list, so it must lie in
     * 0..size-1 or add throws.
     */
    private void dropedFromChangeOrder(int fromPos, int toPos) {

    	boolean isEqual = true;
    	Folder currentFolder = mFileTree.getCurrentFolder();    	
    	List<Folder.DisplayListItem> currentDisplayList = currentFolder.getDisplayList();
    	Folder.DisplayListItem tempItem = currentDisplayList.get(fromPos);
		currentDisplayList.remove(fromPos);
		currentDisplayList.add(toPos, tempItem);
		
    	// List equals compares item by item. Dragging items back to their original order therefore
    	// sends false to the active view, and any other order sends true.
    	if (mBackupChangerOrderList.equals(currentDisplayList)) {
		    if (mViewType == ViewType.VIEW_TYPE_GRID) {
		    	mGridView.setIsChangedItemInChangeOrder(!isEqual);
		    } else {
		    	mListView.setIsChangedItemInChangeOrder(!isEqual);	 
		    }
		    
	    } else {
	    	if (mViewType == ViewType.VIEW_TYPE_GRID) {
		    	mGridView.setIsChangedItemInChangeOrder(isEqual);
		    } else {
		    	mListView.setIsChangedItemInChangeOrder(isEqual);
		    }
	    }

		// Pushes the reordered list into the adapter and redraws it, so the moved item shows in
		// its new slot.
		mTreeAdapter.updateListItems(currentDisplayList);
		mTreeAdapter.notifyDataSetChanged();

		mActivity.invalidateOptionsMenu();//call onPrepareOptionsMenu
    }

    
    /**
     * Returns true when the press is consumed here and false to let the caller handle it. Branches
     * are tried in order, so an earlier mode check wins over the path checks below it. A null tree
     * or path does nothing and returns false, mode 6 only consumes, and mode 15 restores the
     * normal view without consuming. isModeCancel skips the climb to the parent folder, so the
     * later mode checks apply even below the root.
     */
    public boolean onBackPressed(boolean isModeCancel) {
        boolean retConsumed = false;

        if (mFileTree == null) {
            // Do nothing
        } else if (mFileTree.getCurrentPath() == null) {
            // Do nothing
        } else if (mFileManagerMode.getOperationMode() == 6) {
            retConsumed = true;
        } else if (mFileManagerMode.getOperationMode() == 15) {
        	selectViewType(mViewType);
        	displayDefault();
        	displayCurrentFolder();
        } else if (mFileManagerMode.isPickerMode()) {
            // Picker modes 13 and 20 climb one folder per press, clearing checked items and the
            // select-all box first. Any other picker mode simply consumes the press.
            if (mFileManagerMode.getOperationMode() == 13
                || mFileManagerMode.getOperationMode() == 20) {
                String currentPath = mFileTree.getCurrentPath();
                // Example: entered at folder A and now in its subfolder B. The first press goes up
                // to A. The second press matches mSaveEnteredPath, so it consumes and clears it. A
                // null mSaveEnteredPath consumes at once.
                if (currentPath.equals(Common.PATH_FULL_ROOT_NAME) || mSaveEnteredPath == null || currentPath.equals(mSaveEnteredPath) == true) {
                    retConsumed = true;
                    mSaveEnteredPath = null;
                } else {
                    clearChoices();
                    mSelectAllCheckBox.setChecked(false);
                    mFileTree.upToFolder();
                    displayCurrentFolder();
                }
            } else {
                retConsumed = true;
            }
        } else if (mFileManagerMode.getOperationMode() == 10 && mFileTree.getCurrentPath().equals(mSearchCurrentPath)) {
            mSearchCurrentPath = null;

            mFileManagerMode.setOperationMode(9);
            mSearchListAdapter = new LibraryViewAdapter(mContext, mSearchFileItems, false, false, false, true, null, mFileManagerMode);
        	mSearchListAdapter.setOnFileManagerInterface(mInterface);
            mListView.setAdapter(mSearchListAdapter);
            mListView.setOnItemClickListener(this);
            mListView.setOperationMode(mFileManagerMode);
            
            // folder navigation
            mFoldernavigationScrollView.setVisibility(View.GONE);
            
            // list view
            mListView.setVisibility(View.VISIBLE);
            
            // page view
            mNoItemLayout.setVisibility(View.GONE);
            mNoItemLayoutLand.setVisibility(View.GONE);

        } else if (mFileManagerMode.getOperationMode() == 9) {
            // back to search previous mode 
            mViewType = mSearchTypeTemp;

            // Leaving the search listing restores the view type saved in mSearchTypeTemp and
            // returns to mSearchBasePath, or to the root if it is null. That folder is reloaded
            // with refresh(true), and both the keyword and the visible search text are cleared.
            if (mViewType == ViewType.VIEW_TYPE_GRID) {
            	selectViewType(ViewType.VIEW_TYPE_GRID);
            } else {
            	selectViewType(ViewType.VIEW_TYPE_LIST);
            }

            displayDefault();
            displayActionBar();

            if (mSearchBasePath != null) {
                mFileTree.setCurrentFolder(mSearchBasePath);
                mSearchBasePath = null;

            } else {
                mFileTree.setCurrentFolder(Common.PATH_FULL_ROOT_NAME);
            }

            mFileTree.getCurrentFolder().refresh(true);
            displayCurrentFolder();
            mSearchKeyword = "";

            if (mProductName == 0) {
                mHSearchFrame.setText("");
            } else {
                getQueryTextView().setText("");
            }

        } else if (mFileManagerMode.getOperationMode() == 8) {
            // Mode 8 always consumes the press; with mProductName 0 it also hides the soft
            // keyboard.
            if (mProductName == 0)
                hideIme();
            retConsumed = true;
        } else if (!mFileTree.getCurrentPath().equals(Common.PATH_FULL_ROOT_NAME) && !isModeCancel) {
            // Below the root, and unless isModeCancel is set, each press climbs one folder and is
            // not consumed.
            mFileTree.upToFolder();
            displayCurrentFolder();
        } else if (mFileManagerMode.getOperationMode() == 4
                || mFileManagerMode.getOperationMode() == 5) {
            retConsumed = true;
        } else if (mFileManagerMode.getOperationMode() == 14
                || mFileManagerMode.getOperationMode() == 16
                || mFileManagerMode.getOperationMode() == 17) {
            // Modes 14, 16 and 17 reach this point at the root or with isModeCancel set. There the
            // whole activity finishes and the method returns false.
            mActivity.finish();
        } else {
            retConsumed = true;
        }
        
        return retConsumed;
        
    }
    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 2 and 101 are issued by this fragment's own pick handlers, so a pick result
        // immediately starts the follow-up crop. Most cases act only on RESULT_OK. Cases 3, 6, 9,
        // 100 and 101 run whatever the result code, and case 8 finishes the activity either way.
        switch (requestCode) {
            case 1: // import image
                    if (resultCode == Activity.RESULT_OK) {
                        onActivityResult_requestImportImage(data);
                    }
                break;

            case 2: // cropped image for import
                    if (resultCode == Activity.RESULT_OK) {
                        onActivityResult_requestImportImageCrop(data);
                    }
                break;

            case 3: // template chosen
            	Log.d("UCTDF", "MainHomeLibraryFragment onActivityResult - REQUEST_IMPORT_TEMPLATE");
            	if (data != null) {
            		String filePath = data.getStringExtra("filepath");
            		String fileName = data.getStringExtra("filename");
        			int filetype = data.getIntExtra("filetype", -1);
        			// filetype 1 maps to DOWNLOAD and 2 to USER_CREATED. Anything else stays
        			// PRELOAD, including the -1 default for a missing extra.
        			Template.TemplateForm type = Template.TemplateForm.PRELOAD;
        			if (filetype == 1) {
        				 type = Template.TemplateForm.DOWNLOAD;
					} else if (filetype == 2) {
						 type = Template.TemplateForm.USER_CREATED;
					}
        			// Any exception from createNote is printed and swallowed, so the result
        			// handler still returns normally.
        			try {
                    	createNote(type, filePath, fileName);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
				}
               break;
            case 4: // PDF file picked
                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = data.getData();
                        // Only file-scheme URIs are converted; other schemes are silently ignored.
                        // The converted note is written into the current folder, and
                        // mPdf2SpdListener refreshes the listing afterwards.
                        if (uri.getScheme().equalsIgnoreCase("file")) {
                            String filePath = uri.getPath();
                            ConvertToSpd mConvertToSpd = new ConvertToSpd(mContext, 15, filePath,
                                    mFileTree.getCurrentPath() + "/", mPdf2SpdListener);
                            mConvertToSpd.converting();
                        }
                    }
                break;

            case 5: // PDF passed as intent data
                    if (resultCode == Activity.RESULT_OK) {
                        // Here the whole Intent goes to ConvertToSpd with mode 16, instead of a
                        // file path with mode 15. The target folder and listener are the same.
                        ConvertToSpd mConvertToSpd = new ConvertToSpd(mContext, 16, data,
                                mFileTree.getCurrentPath() + "/", mPdf2SpdListener);
                        mConvertToSpd.converting();
                    }
                break;

            case 6: // Google Drive sync
                    // A picker host closes on return. Otherwise the current folder is reloaded and
                    // the screen is reset to mode 0.
                    if (this.getActivity() instanceof MainHomePickerActivity) {
                        Log.d("MainHomeLibraryFragment", "REQUEST_SYNC_GOOGLE_DRIVE MainHomePickerActivity finish");
                        this.getActivity().finish();
                    } else {
                        Log.d("MainHomeLibraryFragment", "REQUEST_SYNC_GOOGLE_DRIVE refresh current folder");
                        mFileTree.getCurrentFolder().refresh(true);
                        
                        mFileManagerMode.setOperationMode(0);
                        displayDefault();
                        displayCurrentFolder();
                    }
                break;

            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    
                    // A plain start with no request code, so nothing comes back into this switch.
                    Intent activity = new Intent(mContext, ImportSCloudListActivity.class);
                    this.startActivity(activity);
                }
                break;

            case 8:
            	// A returned folderPath becomes the current folder; a missing extra leaves the
            	// tree where it was.
            	if (resultCode == Activity.RESULT_OK) {
                    String folderPath = data.getStringExtra("folderPath");
                    if (folderPath != null) {
                    	mFileTree.setCurrentFolder(folderPath);
                    }
            	}
            	if (mIsStartForAddPersonalPage) {
            		mActivity.finish();
            	}
            	break;
            	
            case 9:
                // The folder from getCurrentFolderPath is reused only if it still exists on disk;
                // otherwise the tree falls back to the root.
                String path = getCurrentFolderPath();
                File folderCheck = new File(path);
                if (path != null && folderCheck.exists()) {
                	mFileTree.setCurrentFolder(path);
                } else {
                	mFileTree.setCurrentFolder(Common.PATH_FULL_ROOT_NAME);
                }
            	if (mIsStartForAddPersonalPage) {
            		mActivity.finish();
            	}
                break;

            case 10:
                    if (resultCode == Activity.RESULT_OK) {
                        updateRefreshData();
                    }
                break;
                
            case 40:
                    if (resultCode == Activity.RESULT_OK) {
                        onActivityResult_requestSetCover(data);
                    }
                break;
                
            case 50:
                    if (resultCode == Activity.RESULT_OK) {
                        onActivityResult_requestSetThumbnailCover(data);
                    }
                break;
            
            case 60:
                if (resultCode == Activity.RESULT_OK) {
                	onActivityResult_requestCalendarSelectPage(data);
                }
                break;               
            case 70: // note created from picker
            	if (resultCode == Activity.RESULT_OK) {
            		Bundle extra = data.getExtras();
            		if (extra != null) {
            			// page_count defaults to 0 when absent. One page in mode 16 goes to the
            			// calendar-page handler. More than one page, or mode 17 with any count,
            			// picks the whole note by noteName. Anything else is only logged.
            			int pageCount = extra.getInt("page_count", 0);
            			if (1 == pageCount && mFileManagerMode.getOperationMode() == 16) {
                            // With return type "Textonly" and no EXTRA_TEXT, the user gets a
                            // no-data alert and the method returns without passing anything back.
                            if (extra.getString(Intent.EXTRA_TEXT) == null && "Textonly".equals(mReturnType)) {
                            	AlertDialog.Builder builder = new AlertDialog.Builder(mContext,5);
                            	builder.setMessage(R.string.string_filemanager_nodata);
                            	builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            		@Override
                            		public void onClick(DialogInterface dialog, int which) {
                            			dialog.dismiss();
                            		}
                            	});
                            	builder.show();
                            	return;
                            } else {
                				// For a non-null return type other than "Imageonly", and a
                				// non-null caller other than the excluded name, the thumbnail path
                				// string is replaced under the same key by a one-element list
                				// holding its file Uri.
                				if (mReturnType != null && !"Imageonly".equals(mReturnType)) {
                					if (mFromApp != null) {
                						if (!"SPlanner".equals(mFromApp)) {
                							String thumbPath = extra.getString("thumbnail");
                							if (thumbPath != null) {
												Uri uri = Uri.fromFile(new File (thumbPath));
												ArrayList<Uri> arrImageUri = new ArrayList<Uri>();
												arrImageUri.add(uri);
												data.removeExtra("thumbnail");
												data.putParcelableArrayListExtra("thumbnail", arrImageUri);
                							}
                						}
									}
                				}
                				onActivityResult_requestCalendarSelectPage(data);
                			}
            			} else if (1 < pageCount || mFileManagerMode.getOperationMode() == 17) {
                            // Only paths is filled in on the new item, taken from the noteName
                            // extra; pickNoteFile works from that field.
                            Folder.DisplayListItem item = new Folder.DisplayListItem();
                			item.paths = extra.getString("noteName");
                			pickNoteFile(item);
                		} else {
                			
                            Log.e(this, "REQUEST_SET_PICK_CREATE_NOTE : Create Page Fail!! pageCount is " + pageCount);
                		}
            		} else {
                        Log.e(this, "REQUEST_SET_PICK_CREATE_NOTE : getExtras() is null!!");
            		}
            	}
            	break;
                
            case 100: // image picked for insert
            	onActivityResult_imageInsert(data);
            	break;

            case 101: // cropped image for insert
            	onActivityResult_imageInsertCrop(data);
                break;
                
            default:
                break;
        }
    }

    /**
     * Starts the crop step of the cover-insert chain. The picked image is cropped at a 17:12
     * aspect into mCropOutPath in the current folder, and the result returns under request 101.
     * Null data starts nothing and leaves mCropOutPath unchanged.
     */
    private void onActivityResult_imageInsert(Intent data) {
        if (data != null) {
            int preFix = 1; 
            // The name is fixed, so every insert in a folder reuses and overwrites the same
            // temporary file.
            mCropOutPath =  mFileTree.getCurrentPath() + "/" + preFix + "_image_temp.png";//png 
            
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data.getData(), "image/*");

            // Store Image at temp directory.
            intent.putExtra("scale", true);
            // return-data asks for the bitmap in the result extras as well. The crop handler falls
            // back to that "data" extra when the output file is missing.
            intent.putExtra("return-data", true);
            intent.putExtra("noFaceDetection", true);// don't need face detection
            intent.putExtra("output", Uri.fromFile(new File(mCropOutPath)));
            intent.putExtra("aspectX", 17);
            intent.putExtra("aspectY", 12);
            
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Finishes the cover-insert chain. It takes the cropped image from mCropOutPath, or else from
     * the result's "data" bitmap written to the same name. It then records cover type 1 for
     * mCurrentSelectedPath, scales the image to 352 by 260 and rewrites the file as JPEG. Finally
     * it sets that file as the note cover, queues an upload, deletes the temporary file and
     * redraws.
     */
    private void onActivityResult_imageInsertCrop(Intent data) {
    	int preFix = 1;
    	// The database record is read before any file work. A missing record only skips the
    	// cover-type update.
    	SpdInfoItem spdInfo = DbManager.get(mContext, DbHelper.buildQuery(3, mCurrentSelectedPath));
    	Bitmap bitmap = null;
    	final int INSERT_COVER_IMAGE_WIDTH = 352;
    	final int INSERT_COVER_IMAGE_HEIGHT = 260;  
    	File mTempFile = null;
       

        if (mCropOutPath != null && !mCropOutPath.isEmpty()) {
        	mTempFile = new File(mCropOutPath);
		}

        // No file and null data, or data without a bitmap, abandons the chain. mCropOutPath is
        // cleared so a later result does not reuse a stale path.
        if (mTempFile == null || !mTempFile.exists()) {
        	Log.w("MainHomeLibraryFragment", "Temp Image file is not exist!");

            if (data == null) {
                // intent on error (Cancel?)
            	mCropOutPath = null;
                return;
            } else {
                Bundle extras = data.getExtras();
                if (extras != null) {
                	bitmap = (Bitmap) extras.getParcelable("data");
                }

                if (bitmap == null) {
                	mCropOutPath = null;
                    return;
                } else {
                	FileOutputStream out = null;
                	
                	mCropOutPath = mFileTree.getCurrentPath() + "/" + preFix + "_image_temp.png";
                	mTempFile = new File(mCropOutPath);
                	
                	try {
                		// A false return from createNewFile is only logged. The stream below
                		// truncates and rewrites the existing file anyway.
                		if (!mTempFile.createNewFile()) {
    		                Log.e("Log","file exists");
    		            }
    		            out = new FileOutputStream(mTempFile);
                           		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                	} catch (IOException e) {
                		e.printStackTrace();                  
                	} finally {
                    	if (out != null) {
                    		try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
                    	}
                	}
                }
            }
        }

    	if(spdInfo != null) {
    		spdInfo.m_nCoverType = preFix;
    		DbManager.update(mContext, spdInfo, mCurrentSelectedPath);
    	} 
    	
        // Scaling ignores the crop's proportions. For example, a 340 by 240 crop comes out as
        // exactly 352 by 260.
        bitmap = BitmapFactory.decodeFile(mCropOutPath);
    	Bitmap previewThumbnailbitmap = Bitmap.createScaledBitmap(bitmap, INSERT_COVER_IMAGE_WIDTH, INSERT_COVER_IMAGE_HEIGHT, true);

    	FileOutputStream out = null;
    	try {
    		out = new FileOutputStream(mCropOutPath);//overwrite original bmp that write png type
    		// The scaled image replaces the file's contents, so this write must finish before
    		// setNoteCoverImage reads the same path.
    		previewThumbnailbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} finally {
        	if (out != null) {
        		try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
    	}

        // The cover is set from the file before the file is deleted below, so the order of these
        // steps must be kept.
        FileInfo.getInstance().setNoteCoverImage(mContext, mCurrentSelectedPath, mCurrentSelectedPassword, mCropOutPath, 0);
        EvernoteSyncOperator.getInstance().uploadNote(mContext, mCurrentSelectedPath, false, false);
       
    	// Deleting the temporary file and clearing mCropOutPath ends the chain. A failed delete is
    	// only logged, and the path is still cleared.
    	if (mTempFile != null && mTempFile.exists()) {
    		if (!mTempFile.delete()) {
    			Log.e("MainHomeLibraryFragment", "Could not delete file!");
    		}

            mCropOutPath = null;

    	}

        mTreeAdapter.notifyDataSetChanged();

        // In mode 22, the activity hands the current folder back to its caller and closes.
        if (mFileManagerMode.getOperationMode() == 22){
    		Intent intent = new Intent();
    		intent.putExtra("folderPath", mFileTree.getCurrentPath());
			mActivity.setResult(Activity.RESULT_OK, intent);
			mActivity.finish();
    	} 

    }

    /**
     * Starts the crop step of image import. Any leftover file at the temporary crop path is
     * deleted first. The crop is launched only if that delete succeeded or no file was there, and
     * it writes a PNG to that path and answers under request 2.
     */
    private void onActivityResult_requestImportImage(Intent data) {
        File tempOutFile = new File(FileInfo.getInstance().getTempCropImagePath(mContext));
        boolean ok = true;

        if (tempOutFile.exists()) {
            ok = tempOutFile.delete();
        }

        if (ok) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data.getData(), "image/*");

            // Store Image at temp directory.
            intent.putExtra("scale", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempOutFile));
            startActivityForResult(intent, 2);
        }
    }


    /**
     * The cropped image is not read here. The template chooser opens in create mode, and its
     * choice returns under request 3, where createNote builds the note.
     */
    private void onActivityResult_requestImportImageCrop(Intent data) {
        Log.d("UCTDF", "MainHomeLibraryFragment onActivityResult_requestImportImageCrop");
    	Intent createIntent = new Intent(mContext,ChooseTemplateActivity.class);
    	createIntent.putExtra("type","create");
        startActivityForResult(createIntent, 3);		
    }
	
    /**
     * Builds a stock cover from the resource arrays at index coverType and applies it to the
     * selected note. For example, coverType 2 gives a cover number of 12 and the temp file
     * "<current folder>/12_<name at index 2>". The index must be valid for both arrays, or the
     * lookup throws.
     */
    private void onActivityResult_requestSetCover(Intent data) {
        String tempFileName = null;
    	int newCoverType = data.getIntExtra("coverType", 0);
    	
    	FileOutputStream out = null;
    	Bitmap bmp = null;
        TypedArray resImgs = null;
        try {
            resImgs = mContext.getResources().obtainTypedArray(R.array.cover_item_image);
            String[] resNames = mContext.getResources().getStringArray(R.array.cover_item_name);
            String add_name = resNames[newCoverType];
            // Stock covers are stored as index plus 10, so the thumbnail path can use 0 for its
            // own cover type.
            int select_cover_img = newCoverType + 10;

            tempFileName = (mFileTree.getCurrentPath()+"/")+select_cover_img +"_"+add_name;
            bmp = BitmapFactory.decodeResource(mContext.getResources(),resImgs.getResourceId(newCoverType, 0));
            File f = new File(tempFileName);
            
            // If createNewFile fails, only a log is written. The stream below still opens and
            // overwrites the file.
            if (!f.exists()) {
                if(!f.createNewFile()) {
                    Log.e("Log", "file exists");
                }
            }
            out = new FileOutputStream(f);
            // A null bitmap leaves an empty temp file, but the database and cover update still go
            // ahead.
            if(bmp!=null) {
                bmp.compress(Common.THUMB_FORMAT_COVER, 100, out);
            }
            // Query kind 3 looks up the note's row by path. When no row exists, the cover type is
            // not stored and no object-change broadcast is sent.
            SpdInfoItem mSnbFileInfo = DbManager.get(mContext, DbHelper.buildQuery(3, mCurrentSelectedPath));
            if (mSnbFileInfo != null) {
                mSnbFileInfo.m_nCoverType = select_cover_img;
                DbManager.update(mContext, mSnbFileInfo, mCurrentSelectedPath);

            }  
            FileInfo.getInstance().setNoteCoverImage(mContext, mCurrentSelectedPath, mCurrentSelectedPassword, tempFileName, 0);
            
            if (mSnbFileInfo != null) {
                Uri mUri = Uri.fromFile(new File(mSnbFileInfo.m_strFilePath));
                // Tells the media transfer layer that the note file changed, so a connected host
                // sees the new cover.
                Intent mtpIntent = new Intent("com.android.MTP.OBJECT_PROP_CHANGED", mUri);
                mContext.sendBroadcast(mtpIntent);
            }
            
            EvernoteSyncOperator.getInstance().uploadNote(mContext, mCurrentSelectedPath, false, false);

            // Resources are released here and set to null, so the finally block does not recycle
            // them a second time.
            if( resImgs != null ) {
                resImgs.recycle();
                resImgs = null;
            }

            if( bmp != null && !bmp.isRecycled() ) {
                bmp.recycle();
                bmp = null;
            }

            if(out != null){
                out.close();
            }

            // The temp image is only a source for setNoteCoverImage, so it is removed after the
            // cover has been set.
            if (f.exists() && !f.delete()) {
                Log.e("MainHomeLibraryFragment", "Could not delete file!");
            }
            mTreeAdapter.notifyDataSetChanged();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if( resImgs != null ) {
                resImgs.recycle();
            }

            if( bmp != null && !bmp.isRecycled() ) {
                bmp.recycle();
            }
            
            if(out != null){
                try {
                    out.close();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
            
            // In operation mode 22 the screen exists only for this cover change. Whether it
            // succeeds or fails, it returns the current folder path and closes.
            if (mFileManagerMode.getOperationMode() == 22) {
            	Intent in = new Intent();
            	in.putExtra("folderPath", mFileTree.getCurrentPath());
            	mActivity.setResult(Activity.RESULT_OK, in);
            	mActivity.finish();
            }
        }
    }
    
    /**
     * Uses a saved page thumbnail as the cover. The "coverType" extra is the page index (default
     * 1), not a stock cover index. If the thumbnail cannot be decoded, nothing is changed.
     */
    private void onActivityResult_requestSetThumbnailCover(Intent data) {
        FileOutputStream out = null;

        int notePageIndex = data.getIntExtra("coverType", 1);
        Bitmap thumbnail = BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(mContext, mCurrentSelectedPath, notePageIndex));		
        if (thumbnail == null) {
        	Log.e("MainHomeLibraryFragment", "There is no thumbnail in database");
        } else {
    		// cnt stays 0, so the temp path is always "<current folder>/0_image_temp.png" and the
    		// stored cover type is 0, which sets it apart from stock covers (10 and above).
    		int cnt = 0;
            String imageTempPath = (mFileTree.getCurrentPath() + "/") + cnt + "_image_temp.png";
        	
            File imageTempFile = new File(imageTempPath);
            try {
            	if (!imageTempFile.createNewFile()) {
            		Log.e("MainHomeLibraryFragment", "file exists");
            	}
                out = new FileOutputStream(imageTempFile);
            	thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
            	SpdInfoItem mSnbFileInfo = DbManager.get(mContext, DbHelper.buildQuery(3, mCurrentSelectedPath));
            	if (mSnbFileInfo != null) {
            		mSnbFileInfo.m_nCoverType = cnt;
            		DbManager.update(mContext, mSnbFileInfo, mCurrentSelectedPath);
            	}  
            	FileInfo.getInstance().setNoteCoverImage(mContext, mCurrentSelectedPath, mCurrentSelectedPassword, imageTempPath, 0);
            	EvernoteSyncOperator.getInstance().uploadNote(mContext, mCurrentSelectedPath, false, false);
            	mTreeAdapter.notifyDataSetChanged();
            	
            } catch (IOException e) {
            	e.printStackTrace();
            	
            } finally {
                if(out != null){
                    try {
                        out.close();
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
                
            // Runs after the stream is closed in finally, so the temp file is removed even when
            // writing or updating failed.
            if (imageTempFile != null && imageTempFile.exists()) {
                if(!imageTempFile.delete()) {
                    Log.e("MainHomeLibraryFragment", "Could not delete file!");
                }
            }
        }
    }
    
    /**
     * Copies the chosen page's text, note name, page id and lock flag into the activity result and
     * closes. With null data it still returns RESULT_OK with no extras. With a missing bundle it
     * returns without finishing.
     */
    private void onActivityResult_requestCalendarSelectPage(Intent data) {
    	Intent returnData = new Intent();
		
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				Log.e("MainHomeLibraryFragment", "REQUEST_SET_CALENDAR_SELET_PAGE : bundle is null!");
				return;
			}
			returnData.putExtra(Intent.EXTRA_TEXT, bundle.getString(Intent.EXTRA_TEXT));
			returnData.putExtra("noteName", bundle.getString("noteName"));
			returnData.putExtra("page_id", bundle.getString("page_id"));
			returnData.putExtra("SnbFileLock", bundle.getBoolean("SnbFileLock", false));
			// An image-only return type or a SPlanner caller gets one thumbnail string. Every
			// other caller gets the parcelable thumbnail list from the incoming intent.
			if ((mReturnType != null && "Imageonly".equals(mReturnType)) || (mFromApp != null && "SPlanner".equals(mFromApp))) {
				returnData.putExtra("thumbnail", bundle.getString("thumbnail"));
			} else {
				returnData.putParcelableArrayListExtra("thumbnail", data.getParcelableArrayListExtra("thumbnail"));
			}
		}
		mActivity.setResult(Activity.RESULT_OK, returnData);
		mActivity.finish();
	}

	/**
	 * Collects note paths and starts the sync screen with request code 6. Mode 0 syncs a
	 * selection: the checked items in operation mode 7, otherwise the single long-clicked
	 * position. Any other mode syncs every note under the current folder.
	 */
	private void showSyncDialog(int mode) {
		mSyncMode = mode;
		ArrayList<String> syncList;
		if (0 == mSyncMode) {
			if (mFileManagerMode.getOperationMode() == 7) {
				syncList = FileInfo.getInstance().getSelectedNotePaths(mFileTree, getCheckedItemPosition());
			} else {
				ArrayList<Integer> cpList = new ArrayList<Integer>();
				// If no item was long-clicked, this adds a null position to the list.
				cpList.add(mSelectedPosFromItemLongClick);
				syncList = FileInfo.getInstance().getSelectedNotePaths(mFileTree, cpList);
			}
		} else {
			syncList = FileInfo.getInstance().getAllNoteList(mFileTree.getCurrentPath() + "/");
		}
		Intent googleDriveIntent = new Intent(getActivity(), GoogleDriveSyncFragment.class);
		googleDriveIntent.putExtra("SyncMode", mSyncMode);
		googleDriveIntent.putStringArrayListExtra("SyncList", syncList);
		startActivityForResult(googleDriveIntent, 6);
	}
	
	private boolean isSnbHideMode() {
		// Returns false when no mode object exists yet. Only modes 7, 13, 20 and 6 count as hide
		// mode.
		if (mFileManagerMode != null && (mFileManagerMode.getOperationMode() == 7 || mFileManagerMode.getOperationMode() == 13 || mFileManagerMode.getOperationMode() == 20 ||  mFileManagerMode.getOperationMode() == 6)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Shows one progress dialog at a time: any dialog already shown is dismissed before the new
	 * one replaces it. Touches outside never cancel it, and the back key cancels it only when
	 * cancleable is true.
	 */
	public void showLoadingDialog(int Res,boolean cancleable, DialogInterface.OnCancelListener listener){				
		String loadMsg = mContext.getResources().getString(Res);
		if (mLoadingDialog != null){
			mLoadingDialog.dismiss();
		}
		mLoadingDialog = new ProgressDialog(mContext);
		mLoadingDialog.setMessage(loadMsg);
		mLoadingDialog.setCanceledOnTouchOutside(false); // not cancelled by touching outside the dialog
		mLoadingDialog.setCancelable(cancleable);
		if (listener != null){
			mLoadingDialog.setOnCancelListener(listener);
		}
		mLoadingDialog.show();
		
	}
	
	 
	/**
	 * Sets the field to null after dismissing, so repeated calls and a later showLoadingDialog do
	 * not act on a closed dialog.
	 */
	public void hideLoadingDialog(){
		if (mLoadingDialog != null){
			
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
	
	/**
	 * Warns that a note with a video cannot be shared. On OK in picker mode, it returns the
	 * current folder path and closes the screen.
	 */
	private void showContainVideoFileDlg(){
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		ab.setTitle(R.string.string_attention);
		ab.setMessage(R.string.string_unable_to_share_inserted_video_file_together_for_file_size);
		ab.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (mFileManagerMode.isPickerMode()) {
					Intent in = new Intent();
					in.putExtra("folderPath", mFileTree.getCurrentPath());
					mActivity.setResult(Activity.RESULT_OK, in);
					mActivity.finish();
				}
			}
		});
		ab.show();
	}
	
	/**
	 * Warns that the selected pages have no text. On OK in picker mode, it ends the activity the
	 * same way as the video warning.
	 */
	private void showConvertWarningDlg(){
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		ab.setTitle(R.string.string_attention);
		ab.setMessage(R.string.string_there_is_no_text_on_the_selected_pages);
		ab.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (mFileManagerMode.isPickerMode()) {
					Intent in = new Intent();
					in.putExtra("folderPath", mFileTree.getCurrentPath());
					mActivity.setResult(Activity.RESULT_OK, in);
					mActivity.finish();
				}
			}
		});
		ab.show();
	}
	
	
	private void showSelectTypeDialog(int ModeKind, String filePath,String password){		
		SelectTypeDialog selectDialog = new SelectTypeDialog(mContext, ModeKind, filePath,
				mSelecttypeListener, password);
		selectDialog.showDialog();
	}
	
	/**
	 * Passes msgShop and a fixed true to the dialog, which the other overloads do not set.
	 */
	private void showSelectTypeDialog(int ModeKind, String filePath,String password,boolean msgShop){		
		SelectTypeDialog selectDialog = new SelectTypeDialog(mContext, ModeKind, filePath,
				mSelecttypeListener, password, msgShop, true);
		selectDialog.showDialog();
	}

	private void showSelectTypeDialog(int ModeKind, ArrayList<String> filePath,String password)  {		
		SelectTypeDialog selectDialog = new SelectTypeDialog(mContext, ModeKind, filePath,
				mSelecttypeListener, password);
		selectDialog.showDialog();
	}

	/**
	 * Reloads the current folder and shows the no-item layout, with search disabled, when nothing
	 * is left to display. Otherwise it hides both no-item layouts and shows the view for
	 * mViewType. The adapter always gets the new list, even when it is empty.
	 */
	public void updateLibraryData() {
    	mFileTree.getCurrentFolder().refresh(true);
    	if(mFileTree.getCurrentFolder().getDisplayList().size() == 0) {     	      		
    		setNoItemLayout(false);
    		mGridView.setVisibility(View.GONE);
    		mListView.setVisibility(View.GONE);
    		mTopMenuLibrarySearch.setEnabled(false);
    	} else {
    		mNoItemLayout.setVisibility(View.GONE);
    		mNoItemLayoutLand.setVisibility(View.GONE);
    		if(mViewType == ViewType.VIEW_TYPE_GRID) {
    			mGridView.setVisibility(View.VISIBLE);
    		} else {
    			mListView.setVisibility(View.VISIBLE);
    		}
    		mTopMenuLibrarySearch.setEnabled(true);
    	}    		
		mTreeAdapter.updateListItems(mFileTree.getCurrentFolder().getDisplayList());
		mTreeAdapter.notifyDataSetChanged();   
    }
	
	public void updateRefreshData() {
		// Skips the reload while the views are not yet created or the active view is running an
		// animation, so the adapter data does not change during one.
		if( mGridView==null || mListView==null  || (mViewType == ViewType.VIEW_TYPE_GRID ? mGridView.getProcessingAnimation():mListView.getProcessingAnimation() )) {
			// skipped while an animation is running
		} else {
            Log.d("MainHomeLibraryFragment", "updateRefreshData start ");
			// When secret mode is off but the current folder is a secret one, the view resets to
			// the root before reloading, so hidden content is not listed.
			if(!SecretService.isSecretMode() &&  SecretService.isSecretDir(mContext, mFileTree.getCurrentPath())) {
				displayDefault();
				mFileTree.setCurrentFolder(Common.PATH_FULL_ROOT_NAME);
			}
	    	mFileTree.getCurrentFolder().refresh(true);
	    	displayCurrentFolder();
            Log.d("MainHomeLibraryFragment", "updateRefreshData end ");
		}
	
    }
	
	/**
	 * Applies only to share-via launches that carry both a send type and text. These hide the
	 * library top menu and switch to operation mode 14.
	 */
	public void updateTitleArea() {
		if(mIsShareVia) {
			if(mReceiveSendType != null && mReceiveText != null) {
				mLayoutTopMenuLibrary.setVisibility(View.GONE);
				mFileManagerMode.setOperationMode(14);
			}
		}
	}

	@Override
	public void onSortConfirmComplete(boolean dialogResult, int sortType) {
		if(dialogResult) {
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putInt("sort_type", sortType);
			editor.commit();
			mFileTree.getCurrentFolder().setSortType(sortType);
			displayCurrentFolder();				
		}			
	}
	
	/**
	 * Waits 100 ms and then sends message 5 to the inner handler, giving the search field time to
	 * be laid out before the keyboard is shown. The Handler is bound to the calling thread's
	 * looper, so this must be called from a thread that has one.
	 */
	public void showIme() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				sendInnerHandlerMsg(5,-1,0L,false,null);
			}
		}, 100L);
	}
	public void hideIme() {
		// Does nothing before the context or the search field exists. The keyboard is hidden using
		// the search field's window token.
		if (mContext != null && mHSearchFrame != null){
			InputMethodManager Imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (Imm.isActive()){
				Imm.hideSoftInputFromWindow(mHSearchFrame.getWindowToken(),0);
			}
		}
	}
	
	/**
	 * Builds, for each adapter item, how far it shifts when a folder is added at addedPos: the new
	 * item is marked -1 and every item after it gets +1. For example, with 4 items and addedPos 1,
	 * the list becomes [0,-1,1,1]. addedPos must be within the adapter count, or set throws.
	 */
	private void startCreateFolderAnimation(int addedPos) {
		if(mViewType == ViewType.VIEW_TYPE_GRID) {			
			// Marks the view as animating, which makes updateRefreshData skip reloads until the
			// view clears this flag.
			mGridView.setProcessingAnimation(true);
		} else {		
			mListView.setProcessingAnimation(true);
		}
		
		ArrayList<Integer> arrayList = new ArrayList<Integer>();

		final int itemsCnt = mTreeAdapter.getCount();

		for (int i = 0; i < itemsCnt; i++) {
			arrayList.add(0);
		}

		arrayList.set(addedPos, -1);

		// every item after the added one moves by one more slot
		for (int i = 0; i < arrayList.size(); i++) {
			if (arrayList.get(i) == -1) {
				for (int j = i + 1; j < arrayList.size(); j++) {
					if (arrayList.get(j) != -1) {
						arrayList.set(j, arrayList.get(j) + 1);
					}
				}
			}
		}
				
		
		// A count of 1 means the new folder is the only item, so the folder is redrawn and the
		// media database refreshed before the animation is prepared.
		if (mTreeAdapter.getCount() == 1) { // when all files are deleted and new one created.
			displayCurrentFolder();
			Common.refreshMediaDb(mContext, null);
		}		
		
		if(mViewType == ViewType.VIEW_TYPE_GRID) {			
			mGridView.prepareAnimationForCreateFolder(arrayList);
			mGridView.requestLayout();
		} else {
			mListView.prepareAnimationForCreateFolder(arrayList);
			mListView.requestLayout();
		}
	}

    /**
     * Builds, for each position, how far that item must shift because pasted items were inserted
     * before it, then hands the counts to the active view. A null list returns before the
     * processing flag is set.
     */
    private void startPasteAnimation(final List<String[]> pasteList) {

        if (pasteList == null) {

            return; 
        }

        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            mGridView.setProcessingAnimation(true);
        } else {
            mListView.setProcessingAnimation(true);
        }

        //collect pasted position
        ArrayList<Integer> pastePos = new ArrayList<Integer>();
        // Matches each pasted entry by its second element against display-list paths; an entry
        // with no match adds no position.
        final List<Folder.DisplayListItem> displayList = mFileTree.getCurrentFolder().getDisplayList();
        for (String[] item : pasteList) {
            int index = 0;
            for (Folder.DisplayListItem dispItem : displayList) {
                if (item[1].equals(dispItem.paths)) {
                    pastePos.add(index);
                    break;
                }
                index++;
            }
        }

        Collections.sort(pastePos);  

        // One slot per adapter position: -1 marks a pasted item and every other slot counts the
        // pasted items before it. Example with 5 items and pastes at 1 and 3: [0,-1,1,-1,2].
        ArrayList<Integer> cntToMoveList = new ArrayList<Integer>();
        final int itemsCnt = mTreeAdapter.getCount(); 

        for (int i = 0; i < itemsCnt; i++) {
            cntToMoveList.add(0);
        }
        for (Integer idx : pastePos) {
            cntToMoveList.set(idx, -1);
        }

        //calculate how many item(s) to move
        for (int i = 0; i < cntToMoveList.size(); ++i) {
            if (cntToMoveList.get(i) == -1) {
                for (int j = (i+1); j < cntToMoveList.size(); ++j) {
                    if (cntToMoveList.get(j) != -1) {
                        cntToMoveList.set(j, cntToMoveList.get(j)+1);
                    }
                }
            }
        }

        //if current folder is empty, need to display contents
        if ((mTreeAdapter.getCount() - pastePos.size()) == 0) {
            displayCurrentFolder();
        }

        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            mGridView.prepareAnimationForPaste(cntToMoveList);
            mGridView.requestLayout();
        } else {
            mListView.prepareAnimationForPaste(cntToMoveList);
            mListView.requestLayout();

        }
    }

    /**
     * Computes how far each surviving item moves up after a multi-delete and starts the animation.
     * Returns true only when an animation was prepared, and false for a null list or when no
     * survivor has to move.
     */
    private boolean startMultiDeleteAnimation(ArrayList<Integer> deletedPosList) {

        if (deletedPosList == null) {
            return false; 
        }

        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            mGridView.setProcessingAnimation(true);
        } else {
            mListView.setProcessingAnimation(true);
        }
        mTreeAdapter.setAnimationState(true);

        ArrayList<Integer> cntToMoveList = new ArrayList<Integer>();
        final int itemsCnt = mTreeAdapter.getCount(); 

        // Sized to the adapter count plus the number of deleted positions, so it covers the
        // positions before the deletions; out-of-range indices are skipped by the check below.
        for (int i = 0; i < itemsCnt + deletedPosList.size(); i++) {
            cntToMoveList.add(0);
        }
        for (Integer idx : deletedPosList) {
            if (idx < cntToMoveList.size()) {
                cntToMoveList.set(idx, -1);
            }
        }

        boolean isNeedAnimation = false;

        //calculate how many item(s) to move
        for (int i = 0; i < cntToMoveList.size(); ++i) {
            if (cntToMoveList.get(i) == -1) {
                for (int j = (i+1); j < cntToMoveList.size(); ++j) {
                    if (cntToMoveList.get(j) != -1) {
                        cntToMoveList.set(j, cntToMoveList.get(j)+1);
                        if (!isNeedAnimation) {
                            isNeedAnimation = true;
                        }
                    }
                }
            }
        }

        // if the selected items are at the end, no need to animate
        if (!isNeedAnimation) {
            if (mViewType == ViewType.VIEW_TYPE_GRID) {
                mGridView.setProcessingAnimation(false);
            } else {
                mListView.setProcessingAnimation(false);
            }
            return false;
        }

        //remove the positions not to move for delete
        for (int i = cntToMoveList.size() - 1; i >= 0; --i) {
            if (cntToMoveList.get(i) == -1) {
                cntToMoveList.remove(i);
            }
        }

        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            mGridView.prepareAnimationForMultiDelete(cntToMoveList);
            mGridView.requestLayout();
        } else {
            mListView.prepareAnimationForMultiDelete(cntToMoveList);
            mListView.requestLayout();
        }
        return true;
    }

    /**
     * Handles the select-all checkbox by checking or unchecking every position in both the active
     * view and the adapter, then refreshes the options menu and the action bar.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mCheckStateChangedByItemClick) {
            return;
        }
        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            final int itemcount = mGridView.getCount();
            for (int i = 0; i < itemcount; ++i) {
                mGridView.setItemChecked(i, isChecked);
                mTreeAdapter.setCheckbox(i, isChecked);
            }
        } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
            final int itemcount = mListView.getCount();
            for (int i = 0; i < itemcount; ++i) {
                mListView.setItemChecked(i, isChecked);
                mTreeAdapter.setCheckbox(i, isChecked);
            }
        }
        mActivity.invalidateOptionsMenu();
        displayActionBar();
    }

    /**
     * The flag is set around setChecked(false) so that clearing the select-all box does not run
     * the uncheck-all loop in onCheckedChanged.
     */
    protected void clearChoices() {
        if (mViewType == ViewType.VIEW_TYPE_GRID && mGridView != null) {
            mGridView.clearChoices();
        } else if (mViewByViewType == ViewType.VIEW_TYPE_LIST && mListView != null) {
            mListView.clearChoices();
        }
        mCheckStateChangedByItemClick = true;
        mSelectAllCheckBox.setChecked(false);
        mCheckStateChangedByItemClick= false;
    }

    /**
     * Returns five counters: [0] checked folders, [1] checked notes, [2] position of the last
     * checked note, [3] position of the last checked item, [4] checked folders whose noteCount is
     * above zero. Because SparseBooleanArray keys are ascending, "last" means the highest
     * position. With nothing checked, every entry stays 0.
     */
    private int[] getSelectedItemsInfo() {
        int ret[] = new int[5];
        int folderCount = 0;
        int noteCount = 0;
        int selectedNoteIndex = 0;
        int selectedItemIndex = 0;
        int folderInNoteCount = 0;
        SparseBooleanArray checkedItems = null;
        if(mViewType == ViewType.VIEW_TYPE_GRID) {
            checkedItems = mGridView.getCheckedItemPositions();
        } else {
            checkedItems = mListView.getCheckedItemPositions();
        }
        if (checkedItems != null && mFileTree.getCurrentFolder().getDisplayList().size() != 0) {
            int size = checkedItems.size();
            for (int index = 0; index < size; ++index) {

                // The array can keep entries whose value is false for unchecked positions, so only
                // true values are counted.
                if (checkedItems.valueAt(index) == true) {
                    Folder.DisplayListItem item = mFileTree.getCurrentFolder().getDisplayList().get(checkedItems.keyAt(index));
                    if (item.isFolder) {
                        folderCount += 1;
                        if (item.noteCount > 0) {
                            folderInNoteCount += 1;
                        }
                    } else {
                        noteCount += 1; 
                        selectedNoteIndex = checkedItems.keyAt(index);
                    }
                    selectedItemIndex = checkedItems.keyAt(index);
                }
            }
        }
        ret[0] = folderCount;
        ret[1] = noteCount;
        ret[2] = selectedNoteIndex;
        ret[3] = selectedItemIndex;
        ret[4] = folderInNoteCount;
        return ret;
    }

    /**
     * Returns checked positions after applying the filter for the current operation mode, so the
     * result can be shorter than the raw checked set.
     */
    private ArrayList<Integer> getCheckedItemPosition() {
        ArrayList<Integer> posList = new ArrayList<Integer>();
        SparseBooleanArray checkedItems = null;
        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            checkedItems = mGridView.getCheckedItemPositions();
        } else {
            checkedItems = mListView.getCheckedItemPositions();
        }
        if (checkedItems != null && mFileTree.getCurrentFolder().getDisplayList().size() != 0) {
            int size = checkedItems.size();
            for (int index = 0; index < size; ++index) {
                if (checkedItems.valueAt(index) == true) {
                    // In modes 1 and 22, items that FileInfo reports as locked are left out.
                    if (mFileManagerMode.getOperationMode() == 1 ||
                            mFileManagerMode.getOperationMode() == 22) {
                        if (FileInfo.getInstance().isLocked(mFileTree.getCurrentFolder().getDisplayList().get(checkedItems.keyAt(index)))) {
                            continue;
                        }
                        posList.add(checkedItems.keyAt(index));
                    } else if (mFileManagerMode.getOperationMode() == 13 || mFileManagerMode.getOperationMode() == 20) {
                        Folder.DisplayListItem item =mFileTree.getCurrentFolder().getDisplayList().get(checkedItems.keyAt(index));
                        if (item.isLocked || item.paths.equals(SecretService.getSecretBoxDir())) {
                            continue;
                        }
                        if (item.isFolder) {
                            if (item.totalNoteCount <= 0  || item.totalNoteCount == item.totalLockedNoteCount) {
                                continue;
                            }
                        }
                        posList.add(checkedItems.keyAt(index));
                    } else {
                        posList.add(checkedItems.keyAt(index));
                    }
                }
            }
        }
        return posList;
    }

    /**
     * Counts only the positions that pass the mode filter in getCheckedItemPosition.
     */
    public int getCheckedItemCnt() {
        return getCheckedItemPosition().size();
    }

    /**
     * Applies only in mode 22. The selection is posted to the UI handler, so it runs after the
     * current message, meaning after moveToPickerMode has set the adapter.
     * mSelectedPosFromItemLongClick must be set beforehand through
     * setSelectedPosFromItemLongClick.
     */
    private void setSelectionModeFocus() {
        if (mFileManagerMode.getOperationMode() == 22) {
            Handler handleSelectionModeFocus = new Handler();
            handleSelectionModeFocus.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if(mViewType == ViewType.VIEW_TYPE_GRID) {
                                mGridView.setSelection(mSelectedPosFromItemLongClick);
                            } else {
                                mListView.setSelection(mSelectedPosFromItemLongClick);
                            }
                        }
                    }
                    );
        }
    }

    /**
     * Puts the active view into multiple-choice mode with this fragment as its drag-and-drop
     * listener. Long-press on the view is enabled only in modes 2, 3 and 22; other modes set the
     * long-click listener to null.
     */
    private void moveToPickerMode() {
        if(mViewType == ViewType.VIEW_TYPE_GRID) {
            mGridView.clearChoices();
            if (mFileManagerMode.getOperationMode() == 2
                    || mFileManagerMode.getOperationMode() == 3
                    || (mFileManagerMode.getOperationMode() == 22)) {
                mGridView.setOnItemLongClickListener(mGridView);
            } else {
                mGridView.setOnItemLongClickListener(null);
            }
            mGridView.setOnLibraryDragAndDropListener(this);
            mGridView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            mGridView.setOnTouchListener(mGridView);
            mGridView.setAdapter(mTreeAdapter);
        } else {
            mListView.clearChoices();
            if (mFileManagerMode.getOperationMode() == 2
                    || mFileManagerMode.getOperationMode() == 3
                    || (mFileManagerMode.getOperationMode() == 22)) {
                mListView.setOnItemLongClickListener(mListView);
            } else {
                mListView.setOnItemLongClickListener(null);
            }
            mListView.setOnLibraryDragAndDropListener(this);
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            mListView.setAdapter(mTreeAdapter);
        }
        setSelectionModeFocus();
        // In secret mode at the root path, the secret folder is hidden from the display list and
        // the adapter is reloaded with the trimmed list.
        if (SecretService.isSecretMode() && Common.PATH_FULL_ROOT_NAME.equals(mFileTree.getCurrentPath())) {
            mFileTree.getCurrentFolder().hideSecretFolder();
            mTreeAdapter.updateListItems(mFileTree.getCurrentFolder().getDisplayList());
        }
        mTreeAdapter.setOnAdapterCheckBoxClickListener(mAdapterCheckBoxClickListener);
    }

    /**
     * Reloads and redraws the current folder when picker mode may have trimmed it (secret mode at
     * the root) or when showSnbFile returns true. Always returns false.
     */
    private boolean moveToNormalMode() {
        if ((SecretService.isSecretMode() 
                    && Common.PATH_FULL_ROOT_NAME.equals(mFileTree.getCurrentPath())) 
                || mFileTree.getCurrentFolder().showSnbFile()) {
            mFileTree.getCurrentFolder().refresh(false);
            displayCurrentFolder();
        }
        return false;
    }

    /**
     * Outside secret mode, a path inside the secret directory is replaced by the root path so that
     * it is never opened.
     */
    public void setSettedFolderPath(String _mSettedFolderPath) {
        if (!SecretService.isSecretMode() && SecretService.isSecretDir(mContext, _mSettedFolderPath)) {
            mSettedFolderPath = Common.PATH_FULL_ROOT_NAME;
        } else {
            mSettedFolderPath = _mSettedFolderPath;
        }
    }
    public void setSelectedPosFromItemLongClick(Integer pos) {
        mSelectedPosFromItemLongClick = pos;
    }
    public void setPasteType(FileTree.PasteType type) {
        mPasteType = type;
    }

    /**
     * Returns null until mFileTree has been assigned.
     */
    public String getCurrentFolderPath() {
        String path = null;
        if (mFileTree != null) {
            path = mFileTree.getCurrentPath();
        }
        return path;
    }

    /**
     * Rotation stays locked for the whole drag; endDrag must follow to release it.
     */
    @Override
    public void startDrag() {
        Common.lockRotation(mContext);
    }

    @Override
    public void endDrag() {
        Common.releaseRotation(mContext);
    }

    private void clearMainHomeLibraryData() {
        if (mMainHomeFolderNaviLayout != null) {
            mMainHomeFolderNaviLayout.removeFolderNaviViewsInLayout();
        }
    }

    /**
     * Passes the mode, folder, paste type and position as extras and waits for the picker's result
     * with request code 8.
     */
    private void startPickerActivity(int operationMode,String folderPath,int pasteType, int itemPosition) {
        final Intent submitIntent = new Intent(mContext, MainHomePickerActivity.class);
        submitIntent.putExtra("pickerType", operationMode);
        submitIntent.putExtra("folderPath", folderPath);
        submitIntent.putExtra("pasteType", pasteType);
        submitIntent.putExtra("selectPosition", itemPosition);
        startActivityForResult(submitIntent, 8);
    }

    /**
     * Skipped when the activity is gone or finishing, because filesync creates a dialog on
     * mContext.
     */
    @Override
    public void onRefreshStart(final String foldpath) {
        if ((mActivity == null) || mActivity.isFinishing()) {
            return;
        }
        filesync(foldpath);
    }

    /**
     * Exits at once if the Refresh singleton is already refreshing; otherwise it sets that flag
     * before doing any work, so overlapping calls are rejected. The local list is the sorted root
     * list, extended with the secret box list in secret mode. The database list comes from query 6
     * in secret mode and query 4 otherwise.
     */
    private void filesync(String a_oCurrentFolderPath) {
        Log.i("MainHomeLibraryFragment", "filesync()!!!");
        boolean isRefreshing = Refresh.getInstance().isRefreshing();
        if (isRefreshing) {
            Log.i("MainHomeLibraryFragment", "filesync isRefreshing");
            return;
        }
        Refresh.getInstance().setRefreshing(true);

        ArrayList<String> m_oLocalFileList = Refresh.getInstance().getSortedFileList(Common.PATH_FULL_ROOT_NAME);
        if (SecretService.isSecretMode()) {
            final ArrayList<String> secretFileList = Refresh.getInstance().getSortedFileList(SecretService.getSecretBoxDir());
            if (secretFileList == null) {
                Log.e("MainHomeLibraryFragment", "filesync : secretFileList is null!");
            } else {
                m_oLocalFileList.addAll(secretFileList);
            }
        }
        ArrayList<SpdInfoItem> m_oDBFileList = null;
        if (SecretService.isSecretMode()) {
            m_oDBFileList = DbManager.getList(mContext.getApplicationContext(), 
                    DbHelper.buildQuery(6), 
                    DbHelper.buildSortQuery(7, 0, 0));
        } else {
            m_oDBFileList = DbManager.getList(mContext.getApplicationContext(), 
                    DbHelper.buildQuery(4), 
                    DbHelper.buildSortQuery(7, 0, 0));
        }
        // The count computed from both lists becomes the progress maximum, both in Refresh and in
        // the dialog below.
        final int maxCount = Refresh.getInstance().getCountForRefresh(mContext, m_oLocalFileList, m_oDBFileList);
        Refresh.getInstance().setMaxRefreshCount(maxCount);

        //Refresh dialog
        mRefreshPdl = new ProgressDialog(mContext);

        // The dialog cannot be cancelled, so the user waits for the sync to report progress.
        mRefreshPdl.setCancelable(false);
        mRefreshPdl.setMessage(mContext.getText(R.string.string_refreshing_dot_dot_dot));
        mRefreshPdl.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mRefreshPdl.setIndeterminate(false);
        mRefreshPdl.setProgress(0);
        mRefreshPdl.setMax(maxCount);
        mRefreshPdl.show();

        final ArrayList<SpdInfoItem> list2 = m_oDBFileList;
        // The sync runs on a new thread. After it returns, that thread queues the geotag update on
        // the AsyncTask thread pool and sends the REFRESH_FINISH local broadcast; the dialog is
        // not dismissed here.
        new Thread (new Runnable() {
            @Override
            public void run() {
                Refresh.getInstance().syncProcess(mContext,m_oLocalFileList, list2);
                //Generate geotags of old data
                PageDBGeoTagUpdateTask task = new PageDBGeoTagUpdateTask(SNote.getInstance().getApplicationContext(), m_oLocalFileList);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.snote.REFRESH_FINISH");
                LocalBroadcastManager.getInstance(SNote.getInstance()).sendBroadcast(intent);
            }
        }).start();
    }

    /**
     * Called while an item is dragged over position dest. The previous highlight is always cleared
     * first, and a new one is placed only on a visible folder that is not one of the dragged
     * (checked) items. A dest of -1 only clears the highlight.
     */
    @Override
    public void dragLocation(int src, int dest, int x, int y) {

        if (dest == -1) {
            if (mDragLastSelectedView != null) {
                dragClearAnimation(mDragLastSelectedView);
                mDragLastSelectedView = null;
            }
        } else if (src == dest || dest == -1) {
            return;
        } else {
            if (mDragLastSelectedView != null) {
                dragClearAnimation(mDragLastSelectedView);
                mDragLastSelectedView = null;
            }
            if (mFileTree.getCurrentFolder().getDisplayList().get(dest).isFolder) {
                boolean isSameFolder = false;
                View view = null;
                if (mViewType == ViewType.VIEW_TYPE_GRID) {
                    // Subtracting the first visible position turns an adapter position into a
                    // child index; for example, dest 12 with first visible 10 gives child 2. The
                    // result is null when that row is off screen.
                    view = mGridView.getChildAt(dest - mGridView.getFirstVisiblePosition());
                } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
                    view = mListView.getChildAt(dest - mListView.getFirstVisiblePosition());
                }
                ArrayList<Integer> checkedItemIds = getCheckedItemPosition();

                for (int i = 0; i < checkedItemIds.size(); ++i) {
                    if (checkedItemIds.get(i) == dest) {
                        isSameFolder = true;
                        break;
                    }
                }

                if (view != null && !isSameFolder) {
                    mDragLastSelectedView = view;
                    dragSelectFolderAnimation(view);
                }
            } else {
                return;
            }
        }
    }

    /**
     * A drop outside any item or onto its source copies or moves into the current folder, but only
     * in mode 2. A dest of -2 does nothing. A drop on a folder clears its highlight and targets
     * that folder's path. A drop on a note falls back to the current folder in mode 2.
     */
    @Override
    public void dragDrop(int src, int dest) {

        if ((dest == -1) || (src == dest)) {

            if (mFileManagerMode.getOperationMode() == 2) {
                dragCopyMove(mFileTree.getCurrentPath());
            }
        } else if (dest != -2) {
            if (mFileTree.getCurrentFolder().getDisplayList().get(dest).isFolder) {

                View view = null;

                if (mViewType == ViewType.VIEW_TYPE_GRID) {
                    view = mGridView.getChildAt(dest - mGridView.getFirstVisiblePosition());
                } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
                    view = mListView.getChildAt(dest - mListView.getFirstVisiblePosition());
                }

                if (view != null) {
                    dragClearAnimation(view);
                }

                dragCopyMove(mFileTree.getCurrentFolder().getDisplayList().get(dest).paths);

            } else if (mFileManagerMode.getOperationMode() == 2) {
                dragCopyMove(mFileTree.getCurrentPath());
            }
        }
    }

    @Override
    public void dragDragEnded() {

    }

    /**
     * Checks the dragged item, syncs the select-all box and action bar, and returns the filtered
     * checked count. When selection mode is supported and the item is locked, it returns 0 and
     * checks nothing.
     */
    @Override
    public int dragStarted(int position) {
        int count = 0;

        if (getResources().getBoolean(R.bool.support_selection_mode)
                && FileInfo.getInstance().isLocked((Folder.DisplayListItem) mTreeAdapter.getItem(position))) {
            return count;
        }

        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            mGridView.setItemChecked(position, true);
        } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
            mListView.setItemChecked(position, true);
        }
        mTreeAdapter.setCheckbox(position, true);

        count = getCheckedItemCnt();

        // Called without the guard flag, so a change in this checkbox's state also runs
        // onCheckedChanged.
        mSelectAllCheckBox.setChecked(isSelectAll(count));

        displayActionBar();

        return count;
    }

    /**
     * Entering the drag area needs no handling here; target highlighting is done in dragLocation.
     */
    @Override
    public void dragEntered() {

    }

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
	public void handlerDisplayDeleteDlg(MainHomeLibraryFragment frag, DeleteSource type) {
		if(type == DeleteSource.DELETE_FROM_PICKER || type == DeleteSource.DELETE_FROM_PICKER_EXCEPT_LOCKED) {
			if(mDeleteFileList != null) {
				String strMsg = null;
				// Locked files are excluded from the count: 5 checked with 2 locked gives 3 and
				// the plural message, and 3 checked with 2 locked gives 1 and the singular
				// message.
				int checkedItemCount = getCheckedItemCnt() - mDeleteLockedFileCnt;

				if(checkedItemCount == 1) {
					if(type == DeleteSource.DELETE_FROM_PICKER) {
						strMsg = getString(R.string.string_1_item_will_be_deleted);
					} else {
						strMsg = getString(R.string.string_all_notes_except_locked_notes_will_be_deleted);
						strMsg += '\n';
						strMsg += getString(R.string.string_1_item_will_be_deleted);
					}
				} else {
					if(type == DeleteSource.DELETE_FROM_PICKER) {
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
			if(type == DeleteSource.DELETE_FROM_CONTEXT_FILE) {
				strMsg = getString(R.string.string_this_note_will_be_deleted);
			} else if(type == DeleteSource.DELETE_FROM_CONTEXT_FOLDER) {
				strMsg = getString(R.string.string_this_folder_will_be_deleted);
			} else if(type == DeleteSource.DELETE_FROM_CONTEXT_EXCEPT_LOCKED) {
				strMsg = getString(R.string.string_all_notes_except_locked_notes_will_be_deleted);
			}
			m_oDeleteMsgDialog = new DeleteDialog(mActivity, getText(R.string.string_delete), strMsg, UiEnum.EUnitStyle.eUS_Dialog2Button);
		}

		// Context deletions get only a confirm command. Picker deletions also get a cancel
		// command, so both outcomes are reported back to frag through the registered listener.
		m_oDeleteMsgDialog.createView();
		m_oDeleteMsgDialog.registerCommandListener(frag);
		if(type == DeleteSource.DELETE_FROM_CONTEXT_FILE || type == DeleteSource.DELETE_FROM_CONTEXT_FOLDER || type == DeleteSource.DELETE_FROM_CONTEXT_EXCEPT_LOCKED) {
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

				// The soft keyboard is requested only when isAccessoryKeyboardState reports 0; that
				// query is a device extension, so where it is missing no accessory keyboard is known.
				int accessoryKeyboardState = 0;
				try {
					accessoryKeyboardState = (Integer) InputMethodManager.class.getMethod("isAccessoryKeyboardState").invoke(Imm);
				} catch (Exception e) {
					accessoryKeyboardState = 0;
				}
				if (accessoryKeyboardState == 0)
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
				deleteSelectedItem();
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

    /**
     * Passes each registered view to RecycleUtils.recursiveRecycle; a view that has been collected
     * yields null from its reference. The list is not cleared, so calling again visits the same
     * entries.
     */
    public void recyle() {
        for (WeakReference<View> ref : mRecycleList) {
            RecycleUtils.recursiveRecycle(ref.get());
        }
    }

    // Rethrows any throwable without declaring it as checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, is thrown
        // unchanged. The RuntimeException return type lets a caller write throw rethrow$(e) to
        // satisfy flow analysis.
        throw (T) thrown;
    }

    /**
     * Reaches the fragment only through getWeakRef, so a queued message cannot keep a destroyed
     * fragment alive.
     */
    private static class MainHomeLibraryInnerHandler extends InnerHandler<MainHomeLibraryFragment> {

        public MainHomeLibraryInnerHandler(MainHomeLibraryFragment frag) {
            super(frag);
        }

        /**
         * Binds the handler to the given looper instead of the creating thread's looper.
         */
        public MainHomeLibraryInnerHandler(MainHomeLibraryFragment frag, Looper looper) {
            super(frag, looper);
        }

        @Override
        public void handleMessage(Message msg) {
            MainHomeLibraryFragment mainHomeLibraryFrag = null;

            // If the fragment has been collected, the message is dropped and only the base handler
            // sees it.
            if ((mainHomeLibraryFrag = getWeakRef()) != null) {
                switch (msg.what) {
                case 2: // refresh
                    mainHomeLibraryFrag.handlerRefresh(msg.arg1);
                    break;
                case 4: // search
                    mainHomeLibraryFrag.handlerSearch(msg.arg1, msg.obj);
                    break;
                // msg.obj must be a DeleteSource: null is logged and ignored, while any other type
                // would fail the cast with ClassCastException.
                case 1: // display delete dialog
                    DeleteSource type = null;
                    if (msg.obj != null) {
                        type = (DeleteSource) msg.obj;
                        mainHomeLibraryFrag.handlerDisplayDeleteDlg(mainHomeLibraryFrag, type);
                    } else {
                        Log.e("MainHomeLibraryFragment",
                                "Inner Handler : HANDLER_MSG_DISPLAY_DELETE_DLG : msg.obj is Null!!");
                    }
                    break;
                case 5: // show IME
                    mainHomeLibraryFrag.handlerShowIME();
                    break;
                case 0: // delete
                    mainHomeLibraryFrag.handlerDelete();
                    break;
                }
            }
            // Runs for every message, including codes not matched above.
            super.handleMessage(msg);
        }
    }

    /**
     * Non-static so it can use the fragment's tree, adapter and activity; it keeps the animated
     * view and the remaining positions for the next step.
     */
    class MultiDeleteAnimatorListner implements Animator.AnimatorListener {
        View mView;
        ArrayList<Integer> mDeletedItemsPosList;

        public MultiDeleteAnimatorListner(View view, ArrayList<Integer> deletedItemsPosList) {
            this.mView = view;
            this.mDeletedItemsPosList = deletedItemsPosList;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // A ViewPropertyAnimator keeps its listener across animations, so clearing it stops
            // later animations on this view from calling this method again.
            this.mView.animate().setListener(null);
            mFileTree.getCurrentFolder().refresh(false);

            List<Folder.DisplayListItem> item = mFileTree.getCurrentFolder().getDisplayList();
            // In the picker, a first entry whose path is the secret box directory is removed from
            // the display list before the adapter update.
            if (getActivity() instanceof MainHomePickerActivity) {
                if (item.size() > 0 && item.get(0).paths.equals(SecretService.getSecretBoxDir())) {
                    item.remove(0);
                }
            }
            mTreeAdapter.updateListItems(mFileTree.getCurrentFolder().getDisplayList());

            // Only when startMultiDeleteAnimation returns false does this listener refresh the
            // media database and leave the delete flow.
            if (!startMultiDeleteAnimation(mDeletedItemsPosList)) {

                Common.refreshMediaDb(mContext, null);

                // In operation modes 1 and 22 the current folder path goes back to the caller as a
                // RESULT_OK result; any other mode returns the fragment to normal mode and redraws
                // it.
                if (mFileManagerMode.getOperationMode() == 1
                        || mFileManagerMode.getOperationMode() == 22) {
                    Intent intent = new Intent();
                    if (mFileTree != null) {
                        intent.putExtra("folderPath", mFileTree.getCurrentPath());
                    }
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    // Only the picker activity is closed here; any other host keeps running with
                    // its result set.
                    if (mActivity instanceof MainHomePickerActivity) {
                        mActivity.finish();
                    }

                } else {
                    moveToNormalMode();
                    displayDefault();
                    displayCurrentFolder();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }
}
