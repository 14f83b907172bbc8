/*
 * Runs a first-run setup wizard as a full-screen activity with five steps: welcome video, cover
 * choice, template choice, account and sync, and Samsung account download. The current step is
 * held in mCurrentType. onCreate prepares the window, sync control, cover scaling and the welcome
 * video, then posts INIT_RESOURCE so that resource set-up runs later on the inner handler. Two
 * handlers hold the activity only through weak references and route messages back to it:
 * ImportHandler reads msg.arg1, and SetupWizardInnerHandler reads msg.what. The template preview
 * dialog moves mSelTemplateGroupPos and mSelTemplatePos, and its dismiss listener applies them to
 * the grids.
 */
package com.samsung.android.snote.control.ui.settings;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.ResourceInitManager;
import com.samsung.android.snote.control.core.filemanager.InnerHandler;
import com.samsung.android.snote.control.core.sync.SyncAccount;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadResponseThreadListener;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.SNoteThread;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.builder.SNoteBuilder;
import com.samsung.android.snote.control.ui.filemanager.CoverInfo;
import com.samsung.android.snote.control.ui.settings.sync.DownloadFileTask;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListUtil;
import com.samsung.android.snote.model.provider.SNotePreferences;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements many listener interfaces itself, so one instance receives media, view, adapter and
 * download callbacks; each callback must tell its sources apart by view or id.
 */
public class SetupWizardActivity extends Activity implements
	MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
	View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
	View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
	DownloadResponseThreadListener {
	private final String TAG = SetupWizardActivity.class.getSimpleName();

	public static final int REQUEST_ADD_SAMSUNG_ACCOUNT = 1000;


	/**
	 * Account choice made on the account step and held in mAccountType; the negative button of the
	 * verification dialog switches it through changeAccountTypeToLater.
	 */
	private enum accountType {
		accountNone,
		accountSamsung,
		accountEvernote,
		accountLater,
	}

	/**
	 * Wizard steps in display order; mCurrentType holds the one being shown.
	 */
	private enum swType {
		swWelcome, swCover, swTemplate, swAccountSync, swSamsungAccountDownload,
	}

	/**
	 * One group of templates; the shown code uses mTemplateType[0] with mSWTemplateItemView and
	 * mTemplateType[1] with mSWTemplateItemViewLand, so the array needs at least two groups.
	 */
	private static class TemplateType {
		TemplateItems[] mTemplateItems;

		/**
		 * The array has a fixed length and every slot is null until it is assigned, so each item
		 * must be filled in before the preview or dismiss code reads isSelect.
		 */
		public TemplateType(int size) {
			mTemplateItems = new TemplateItems[size];
		}

		private static class TemplateItems {
			public boolean isSelect;
			public int type;
			public String name;
			public String fullpath;
			public int thumbnailDrawableId;
			public String thumbnailName;
			public String thumbnailFullpath;

			/**
			 * The parameter order puts thumbnailName before thumbnailDrawableId, which differs
			 * from the field order, so callers must pass arguments in the order of this signature.
			 */
			public TemplateItems(boolean isSelect, int type, String name, String fullpath, String thumbnailName,
					int thumbnailDrawableId, String thumbnailFullpath) {
				this.isSelect = isSelect;
				this.type = type;
				this.name = name;
				this.fullpath = fullpath;
				this.thumbnailDrawableId = thumbnailDrawableId;
				this.thumbnailName = thumbnailName;
				this.thumbnailFullpath = thumbnailFullpath;
			}
		}
	}

	private static class CoverItem {
		public int coverIdx;
		public int coverThumbnail;
		public int coverThumbnailTitleColor;
		public boolean isSelect;

		public CoverItem(int coverIdx, int coverThumbnail, int coverThumbnailTitleColor, boolean isSelect) {
			this.coverIdx = coverIdx;
			this.coverThumbnail = coverThumbnail;
			this.coverThumbnailTitleColor = coverThumbnailTitleColor;
			this.isSelect = isSelect;
		}
	}

	/**
	 * Runs cleanUpInstallationResidue off the main thread; the instance is created with the
	 * activity, and a Thread can be started only once.
	 */
	private class CleanUpInstallationResidueThread extends Thread {
		@Override
		public void run() {
			cleanUpInstallationResidue();
		}
	}

	/**
	 * Reads mInitManager when it runs; the field starts as null, so it must be assigned before
	 * this thread is started.
	 */
	private class ResourceCopyThread extends Thread {
		@Override
		public void run() {
			mInitManager.copyResource(true);
		}
	}

	private swType mCurrentType;
	/**
	 * These ids travel in msg.arg1, not msg.what, because ImportHandler switches on arg1.
	 */
	private static final int HANDLER_MSG_DOWNLOAD_COMPLETE = 100;
	private static final int HANDLER_MSG_GETLIST_COMPLETE = 101;

	private static int PRELOAD = 0;
	private static int SELECT_COVER_MAX = 30;
	private static int MOVE_X = 300;
	/**
	 * Asset folder prefixes end with a slash so a file name can be appended directly.
	 */
	private static String INTERNAL_ASSETS_PORTRAIT_PATH = "template_portrait/";
	private static String INTERNAL_ASSETS_LANDSCAPE_PATH = "template_landscape/";

	private ScrollView mGroupTemplateScrollView;
	private LinearLayout mGroupTemplateScrollViewLayout;

	private GridView mSWCoverItemView;
	private TextView mSWCoverTitle, mSWCoverTxt, mSWTemplateItemTitle;

	private GridView mSWTemplateItemView;
	private GridView mSWTemplateItemViewLand;
	private CoverAdapter mCoverGridViewAdapter;
	private TemplateAdapter mTemplateGridViewAdapter;
	private TemplateAdapterLand mTemplateGridViewAdapterLand;
	private TemplateType[] mTemplateType;
	private CoverItem[] mCoverItems;

	private LinearLayout mLayoutIndicator;
	private FrameLayout mLayoutSaveItem;
	private LinearLayout mLayoutBg;
	private ImageView mSaveTemplate, mSaveRotateCover, mSavePage, mSaveBottom, mSetupBGImg;
	private TextView mSaveTemplateTxt;
	private float coordinatesX; // Template Item Click Coordinate
	private View mSelTemplateItem; // Selection Template Item
	private View mSelCoverItem; // Selection CoverImage
	private int mTemplateDestinationX, mTemplateDestinationY;
	private int mTemplateRotationX, mTemplateRotationY;
	private int mIndicatorStartY, mIndicatorEndY;
	private float mSelItemX, mSelItemY;
	private int mTemplateTitleMarginTop, mSelectCoverTopMargin;
	private int mTemplateMarginLeft, mTemplateScrollPaddingBottom;
	private int mTemplateMarginRight, mTemplateTVLMarginLeft, mTemplateTVLMarginRight;
	private int mTemplateMarginTop, mTemplateMarginBottom;
	private int mTemplateHSpacing, mTemplateLandHSpacing;
	private int mTemplateGirdViewHeight, mTemplateGridViewLandHeight;
	private float mTemplateScaleWidthAni, mTemplateScaleHeightAni;
	private int mSelectCoverWidth, mSelectCoverHeight;
	/**
	 * Group index (0 or 1) and the position within that group, as with mSelTemplateGroupPos and
	 * mSelTemplatePos.
	 */
	private int mTemplateSelGroupPos, mTemplateSelPos;
	private Intent mIntent;

	private TextView mWelcomeTxt, mWelcomSub;
	private TextView mSNote;

	private boolean mIsCoverAni = false;
	private boolean mIsBtn = false;

	private AdapterView<?> mTemplateParent;
	/**
	 * Template that the preview dialog currently shows: group 0 or 1 and the index within that
	 * group's mTemplateItems. Prev and next wrap these across groups.
	 */
	private int mSelTemplateGroupPos, mSelTemplatePos;
	private SNoteBuilder mBuilder;
	private int mPageEndX;
	private int mCoverEndX;
	private int mCoverStrartX;
	private float mCoverScaleX, mCoverScaleY;
	private boolean mIsItemSelAni = false;
	private int mSaveTemplateType, mSaveTemplateImg;
	private String mSaveTemplateName, mSaveTemplatePath;
	private int  mSavePageViewWidth, mSavePageViewHeight, mSaveBottomViewWidth, mSaveBottomViewHeight;
	private int mTemplateSaveMarginLeft, mTemplateSaveMarginTop;
	private float mStartAngle, mEndAngle;
	private int [] mSaveCoverPath;
	private VideoView mSWVideo;
	private ImportHandler mImportHandler;
	private ImportSCloudListUtil mImportSCloudListUtil;
	private ImportSCloudListUtil.Tree mTree;
	private ArrayList<ImportSCloudListUtil.Node> mServerFileList;
	private SNotePreferences.SyncType mSyncType;
	private int mSelectedItemNum;
	public ProgressDialog mLoadingDialog;
	public ProgressDialog mDownloadDialog;
	private DownloadFileTask mDownloadFileTask;
	private String mFilePath;
	private String mFileName;
	private CheckBox mSelectAllCheckBox;
	private FrameLayout mLayoutSetupWizardBtn;
	private LinearLayout mLayoutWelcome, mLayoutSelCover, mLayoutSelTemplate, mLayoutSaveTemplate;
	private LinearLayout mLayoutSelCoverGrid;
	private Button mSetupWizardPreBtn, mSetupWizardBtn;
	private int mBtnTxtMarginRight;
	private int mBtnPreTxtMarginLeft;
	private LinearLayout mSelectAllLinearLayout;

	private ListView mSNBDownloadList;
	private TextView mSNBDownloadListEmpty;
	private ImportSCloudListUtil.ImportAdapter mAdapter;

	private TextView mCopyrightTxt;
	private int mCoverMarginLeft, mCoverMarginRight, mCoverMarginTop, mCoverMarginBottom, mCoverHSpacing, mCoverVSpacing, mCoverPaddingTop, mCoverPaddingBottom, mCoverPaddingLeft, mCoverPaddingRight;
	private int mCoverTitleMarginTop;
	private TextView mVersionInfoTxt;
	private TextView mAccountText;
	private RadioButton mAccountEvernote;
	private RadioButton mAccountSamsung;
	private RadioButton mAccountLater;
	private accountType mAccountType;
	private SyncAccount mSyncControl;
	private SyncAccount.EvernoteRequestType mEvernoteRequestType;
	private SyncAccount.SamsungAccountRequestType mSamsungAccountRequestType;
	private LinearLayout mAccountLayout;
	private LinearLayout mAccountSelectLayout;

	private LinearLayout mSamsungAccountLayout;
	private LinearLayout mAccountSamsungLayout;
	private LinearLayout mAccountEvernoteLayout;
	private LinearLayout mAccountLaterLayout;
	private FrameLayout mAccountSamsungDownloadLayout;

	private TextView mAccountSamsungDownload;
	private TextView mAccountTitle;

	private TextView mGroupTextPort, mGroupTextLand;
	private ProgressDialog mSamsungAccountProgressDialog;

	Uri mPortVideoUriFirst = null;
	Uri mPortVideoUriSecond = null;
	Uri mLandVideoUriFirst = null;
	Uri mLandVideoUriSecond = null;

	private Button mPreviewPrevBtn = null;
	private Button mPreviewNextBtn = null;
	private Dialog mTemplatePreviewDialog = null;
	private ImageView mSelTemplatePreViewImage = null;
	private ImageView mSelTemplateShadowImage = null;
	private TextView mSelTemplatePreviewText = null;
	/**
	 * Set to true whenever the preview crosses into the other group, which marks that the group
	 * being drawn has changed.
	 */
	boolean mChangeTemplate = true;

	/**
	 * Set only by the select button; the dismiss listener acts only while it is true and then
	 * resets it, so cancel or back leaves the grids unchanged.
	 */
	private boolean mIsPreviewSelBtn = false;

	private AlertDialog mSamsungAccountVerificationDialig;
	private boolean mIsVideoFirst = false;

	private boolean mIsStart = true;
	/**
	 * SharedPreferences file name and the keys stored in it for the wizard's state.
	 */
	private static String SETUPWIZARD_PREF = "setupWizard";
	private static String ISENABLED = "isEnabled";
	private static String ISCOVER = "isCover";
	private static String ISSELNUM = "isSelNum";
	private static String ISTEMPLATE = "isTemplate";
	private static String ISTEMPLATETYPE = "isTempalteType";
	private static String FILEPATH = "filepath";
	private static String FILENAME = "filename";
	private boolean mIsFirstStart = true;

	private boolean mIsShowGridLand = false;
	private boolean mIsPlaying = true;

	private SNoteThread noteThread = null;
	boolean isChecked = false;

	private boolean mDownloadComplateStart = false;

	private final Interpolator decelerator = new DecelerateInterpolator();

	private ResourceInitManager mInitManager = null;
	/**
	 * Both threads are built eagerly with the activity; each one can be started once per activity
	 * instance.
	 */
	CleanUpInstallationResidueThread mCleanUpInstallationResidueThread = new CleanUpInstallationResidueThread();
	ResourceCopyThread mResourceCopyThread = new ResourceCopyThread();

	private Context mContext;

	/**
	 * Bound to the main looper, so handlerImport always runs on the UI thread. The weak reference
	 * lets queued messages be dropped once the activity is gone instead of keeping it alive.
	 */
	private static class ImportHandler extends Handler {
		WeakReference<SetupWizardActivity> mImport;

		public ImportHandler(SetupWizardActivity importScloud) {
			super(Looper.getMainLooper());
			mImport = new WeakReference<SetupWizardActivity>(importScloud);
		}

		@Override
		public void handleMessage(Message msg) {
			SetupWizardActivity importScloud = mImport.get();
			if (importScloud != null) {
				// Dispatches on arg1; messages with any other arg1 are ignored.
				switch (msg.arg1) {
				case HANDLER_MSG_DOWNLOAD_COMPLETE:
				case HANDLER_MSG_GETLIST_COMPLETE:
					importScloud.handlerImport(msg);
					break;
				}
			}
			super.handleMessage(msg);
		}

	}

	private CoverInfo mCoverInfo;
	/**
	 * Has the same value as HANDLER_MSG_DOWNLOAD_COMPLETE without a clash, since this one is sent
	 * as msg.what to the inner handler, not as arg1 to ImportHandler.
	 */
	private final int INIT_RESOURCE = 100;
	private static class SetupWizardInnerHandler extends InnerHandler<SetupWizardActivity> {

		public SetupWizardInnerHandler(SetupWizardActivity activity) {
			super(activity);
		}

		public SetupWizardInnerHandler(SetupWizardActivity activity, Looper looper) {
			super(activity, looper);
		}

		@Override
		public void handleMessage(Message msg) {
			SetupWizardActivity activity = this.getWeakRef();
			if (activity != null) {
				switch (msg.what) {
				// The literal here must stay equal to INIT_RESOURCE, because the handler matches
				// the number and not the field.
				case 100: // INIT_RESOURCE
					activity.handlerInit();
					break;
				case 101:
					activity.handlerRetryToDoNextAfterSignIn();
					break;
				case 102:
					// Forwards msg.arg1 as the argument of handlerInitRes.
					activity.handlerInitRes(msg.arg1);
					break;
				}
			}
			super.handleMessage(msg);
		}
	}

	private SetupWizardInnerHandler mInnerHandler;

	// After "select" in the preview dialog: clear the other group's selection,
	// scroll to the chosen template and select it.
	private final DialogInterface.OnDismissListener mPreviewDialogDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		@SuppressLint("NewApi")
		public void onDismiss(DialogInterface dialog) {
			// Starts as true and becomes false only when the system configuration lacks the
			// landscape bit.
			boolean isLandscape = true;
			Log.d(TAG, "onDismiss");
			if (mIsPreviewSelBtn) {
				// Picks the other group: a selection in group 0 gives 1, and any other group gives
				// 0.
				int groupPos = 0;
				if (mSelTemplateGroupPos == 0) {
					groupPos = 1;
				}
				int i;
				// The model flag is cleared for every item, but a background is cleared only where
				// getChildAt returns a view; it returns null past the attached children.
				for (i = 0; i < mTemplateType[groupPos].mTemplateItems.length; i++) {
					View childView;
					if (groupPos == 0) {
						childView = mSWTemplateItemView.getChildAt(i);
					} else {
						childView = mSWTemplateItemViewLand.getChildAt(i);
					}
					mTemplateType[groupPos].mTemplateItems[i].isSelect = false;
					if (childView != null) {
						View bgImg;
						if (groupPos == 0) {
							bgImg = childView.findViewById(R.id.template_selected_bg);
						} else {
							bgImg = childView.findViewById(R.id.template_landscape_selected_bg);
						}
						if (bgImg != null) {
							bgImg.setBackground(null);
						}
					}
				}
				// Reads orientation from Resources.getSystem(), not from the activity's own
				// resources.
				Configuration sysConfig = Resources.getSystem().getConfiguration();
				if ((sysConfig.orientation & Configuration.ORIENTATION_LANDSCAPE) == 0) {
					isLandscape = false;
				}
				// mTemplateParent ends up as the grid of the selected group, and templateSelector
				// may rely on it.
				for (i = 0; i < mTemplateType[mSelTemplateGroupPos].mTemplateItems.length; i++) {
					View childView;
					if (mSelTemplateGroupPos == 0) {
						childView = mSWTemplateItemView.getChildAt(i);
						mTemplateParent = mSWTemplateItemView;
					} else {
						childView = mSWTemplateItemViewLand.getChildAt(i);
						mTemplateParent = mSWTemplateItemViewLand;
					}
					if (childView != null && i == mSelTemplatePos) {
						// The item's Y is relative to its grid, so on tablets an offset for group
						// 0 is added. For example, an item at y 240 in a grid at y 900 scrolls to
						// 1140.
						int viewY = (int) childView.getY();
						if (getResources().getBoolean(R.bool.tablet_config)) {
							if (mSelTemplateGroupPos == 0) {
								viewY = (int) (viewY + mSWTemplateItemView.getY());
							}
						} else {
							// On phones, only the second grid's offset is added. In portrait the
							// first row of group 0 scrolls to the top (viewY = 0), so the title
							// above the grid stays visible.
							if (mSelTemplateGroupPos > 0) {
								viewY = (int) (viewY + mSWTemplateItemViewLand.getY());
							}
							if (mSelTemplateGroupPos == 0 && !isLandscape
									&& mSelTemplatePos < mSWTemplateItemView.getNumColumns()) {
								viewY = 0;
							}
						}
						mGroupTemplateScrollView.smoothScrollTo(0, viewY);
					}
				}
				// Selection is applied after the scroll request, so the item it marks is the one
				// being scrolled into view.
				templateSelector(mSelTemplateGroupPos, mSelTemplatePos);
				mIsPreviewSelBtn = false;
			}
		}
	};

	// Preview dialog buttons; prev/next wrap around into the other template group.
	private final View.OnClickListener mPreviewDialogListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.prev_btn:
				// Stepping back from index 0 moves to the last item of the other group. For
				// example, group 0 at index 0 with 6 items in group 1 gives group 1, index 5.
				mSelTemplatePos--;
				if (mSelTemplatePos < 0) {
					if (mSelTemplateGroupPos == 0) {
						mSelTemplateGroupPos = 1;
					} else {
						mSelTemplateGroupPos = 0;
					}
					mChangeTemplate = true;
					mSelTemplatePos = mTemplateType[mSelTemplateGroupPos].mTemplateItems.length - 1;
				}
				DrawPreviewImage(mSelTemplateGroupPos);
				break;
			case R.id.next_btn:
				mSelTemplatePos++;
				// Stepping past the last index moves to index 0 of the other group, so the preview
				// cycles through both groups without end.
				if (mSelTemplatePos >= mTemplateType[mSelTemplateGroupPos].mTemplateItems.length) {
					if (mSelTemplateGroupPos == 0) {
						mSelTemplateGroupPos = 1;
					} else {
						mSelTemplateGroupPos = 0;
					}
					mChangeTemplate = true;
					mSelTemplatePos = 0;
				}
				DrawPreviewImage(mSelTemplateGroupPos);
				break;
			case R.id.cancel_btn:
				mTemplatePreviewDialog.dismiss();
				break;
			case R.id.select_btn:
				// Set before dismiss() so that mPreviewDialogDismissListener, when it runs for
				// this dismissal, applies the selection.
				mIsPreviewSelBtn = true;
				if (mSelTemplateGroupPos == 0) {
					mSWTemplateItemView.setSelection(mSelTemplatePos);
				} else {
					mSWTemplateItemViewLand.setSelection(mSelTemplatePos);
				}
				mTemplatePreviewDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Hides the progress dialog first on any broadcast. It then acts only when mSyncControl
	 * reports REQUEST_VERIFY for the intent, asking mSyncControl to start the required action.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			hideSamsungAccountProgressDialog();
			if (mSyncControl != null) {
				switch (mSyncControl.processSamsungAccountOnReceiver(intent)) {
				case REQUEST_VERIFY:
					mSyncControl.requestSamsungAccountRequiredAction(intent);
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Acts only for the Samsung account verification dialog. The negative button falls back to
	 * choosing an account later. The positive button shows progress and asks mSyncControl to check
	 * validation; mReceiver hides that progress when the reply arrives.
	 */
	private final DialogInterface.OnClickListener mClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dlg, int id) {
			if (dlg != null) {
				dlg.dismiss();
				// Every dialog using this listener is dismissed first; only the verification
				// dialog gets further handling.
				if (dlg.equals(mSamsungAccountVerificationDialig)) {
					switch (id) {
					case DialogInterface.BUTTON_NEGATIVE:
						changeAccountTypeToLater();
						break;
					case DialogInterface.BUTTON_POSITIVE:
						if (mSyncControl != null) {
							showSamsungAccountProgressDialog();
							mSyncControl.requestSamsungAccountCheckValidation();
						}
						break;
					}
				}
			}
		}
	};

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		Log.d(TAG, "onCreate");

		setContentView(R.layout.setup_wizard_video);
		// The window attributes are changed on the fetched object and then written back with
		// setAttributes; without that call the changes are not applied.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.privateFlags |= 0x2000;

		getWindow().setAttributes(lp);

		mCoverInfo = CoverInfo.getInstance();
		mContext = this;

		// The handler must exist before sendInnerHandlerMsg at the end of onCreate queues a
		// message to it.
		mInnerHandler = new SetupWizardInnerHandler(this);
		mIntent = getIntent();

		// Marks this as the first start of this activity instance; other callbacks can read this
		// flag.
		mIsFirstStart = true;
		mSWVideo = (VideoView)findViewById(R.id.vv_sw_welcome);

		// Sync control is set up before the video starts, so account callbacks can find
		// mSyncControl whenever they arrive.
		initSyncControl();

		setCoverScale();

		// The video is initialised before swPlayVideo starts it.
		swInitVideo();
		swPlayVideo();

		// Queues INIT_RESOURCE through sendInnerHandlerMsg; the inner handler maps it to
		// handlerInit, so resource set-up is not done inline in onCreate.
		sendInnerHandlerMsg(INIT_RESOURCE, -1, 1500, true);
	}
}
