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
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.sec.android.easing.SineIn33;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import com.samsung.android.snote.control.core.common.Common;
import android.content.SharedPreferences;
import com.samsung.android.snote.control.ui.homescreenwidget.HomescreenWidgetProvider;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;
import com.samsung.android.snote.helper.SnoteHelpResourceSyncTask;
import java.io.File;
import android.os.Environment;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.ScreenCodecDecoderWrapper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.widget.Toast;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadSNote;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.Map;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SoundEffectConstants;
import android.widget.BaseAdapter;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.SyncException;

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
	private int mTemplateGridViewHeight, mTemplateGridViewLandHeight;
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
	private int mCoverStartX;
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
	private volatile Looper mImportLooper = null;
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

	private AlertDialog mSamsungAccountVerificationDialog;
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

	private boolean mDownloadCompleteStart = false;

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
				if (dlg.equals(mSamsungAccountVerificationDialog)) {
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

	/**
	 * Reads the activity's own configuration. Any orientation other than portrait or landscape
	 * leaves the previous values, which start at 0.
	 */
	private void setCoverScale()
    {
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
			mCoverScaleX = 1.42f;
			mCoverScaleY= 1.45f;
        }
		else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
			mCoverScaleX = 1.0f;
			mCoverScaleY= 1.0f;
        }
        
    }
	
	private void swInitVideo()
	{
		Log.d(TAG, "swInitVideo");
		
		mCurrentType = swType.swWelcome;
		mIsVideoFirst = true;
		// Each URI names a raw resource in this app's package, so only the file name differs
		// between the four.
		mPortVideoUriFirst = Uri.parse("android.resource://" + getPackageName() + "/raw/snoteport");
		mPortVideoUriSecond = Uri.parse("android.resource://" + getPackageName() + "/raw/snoteportblur");
		mLandVideoUriFirst = Uri.parse("android.resource://" + getPackageName() + "/raw/snoteland");
		mLandVideoUriSecond = Uri.parse("android.resource://" + getPackageName() + "/raw/snotelandblur");
		// The activity itself receives the clip's completion callback.
		mSWVideo.setOnCompletionListener(this);
		
		Log.d(TAG, "swInitVideo end");
	}
	
	private void swPlayVideo()
	{
		Log.d(TAG, "swPlayVideo");
		
		// Uses the system-wide configuration, not the activity's as setCoverScale does. The bit
		// test with LANDSCAPE (2) is nonzero for 2 and zero for portrait (1) or undefined (0), so
		// those play the portrait clips.
		Configuration sysConfig = Resources.getSystem().getConfiguration();
	    boolean isLandscape = false;
	    if ( (sysConfig.orientation & Configuration.ORIENTATION_LANDSCAPE) != 0 ) {
	    	isLandscape = true;
	    }

		if(isLandscape) {
			if(mIsVideoFirst) mSWVideo.setVideoURI(mLandVideoUriFirst);
			else  mSWVideo.setVideoURI(mLandVideoUriSecond);
		} else {
			if(mIsVideoFirst) mSWVideo.setVideoURI(mPortVideoUriFirst);
			else mSWVideo.setVideoURI(mPortVideoUriSecond);
		}
		videoStart(mSWVideo);
		
		Log.d(TAG, "swPlayVideo end");
	}
	
	private void swStartView()
	{
		Log.d(TAG, "swStartView");

		// Start offset 2100 ms plus duration 700 ms means the welcome layout is fully shown about
		// 2.8 s after the animation starts.
		Animation welcomeView = AnimationUtils.loadAnimation(mContext, R.anim.note_setupwizard_main_show);
		welcomeView.setDuration(700);
		welcomeView.setStartOffset(2100);
		welcomeView.setInterpolator(new SineIn33());
		welcomeView.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation anim)
			{
			}
			public void onAnimationRepeat(Animation anim)
			{
			}
			public void onAnimationEnd(Animation anim)
			{
				ViewStub mainViewStub = (ViewStub)findViewById(R.id.sw_next_viewstub);
				// A ViewStub leaves the view tree once inflated, so a later lookup returns null.
				// The check keeps a second animation end from inflating it again.
				if(mainViewStub != null)
				{
					LinearLayout mainLayout = (LinearLayout) mainViewStub.inflate();
					mainLayout.setVisibility(View.VISIBLE);
				}
				initSetupWizardView(false);
				// The wizard button becomes enabled, opaque and focused only here, after the
				// welcome animation ends.
				mSetupWizardBtn.setEnabled(true);
				mSetupWizardBtn.setAlpha(1.0f);
				mSetupWizardBtn.requestFocus();
			}
		});

		mLayoutWelcome.setVisibility(View.VISIBLE);
		mLayoutWelcome.setAnimation(welcomeView);

	}

	private void initSyncControl()
	{
		// Both request types go back to REQUEST_NONE before a new SyncAccount is built.
		mSamsungAccountRequestType = SyncAccount.SamsungAccountRequestType.REQUEST_NONE;
		mEvernoteRequestType = SyncAccount.EvernoteRequestType.REQUEST_NONE;
		// The adapter routes SyncAccount's calls to this activity, so results of its
		// startActivityForResult calls come back to this activity.
		mSyncControl = new SyncAccount(new SyncAccount.SyncAccountInterface() {
			@Override
			public void startActivityForResult(Intent intent, int requestCode) {
				SetupWizardActivity.this.startActivityForResult(intent, requestCode);
			}

			@Override
			public void startActivity(Intent intent) {
				SetupWizardActivity.this.startActivity(intent);
			}

			@Override
			public void sendBroadcast(Intent intent) {
				SetupWizardActivity.this.sendBroadcast(intent);
			}

			@Override
			public Context getContext() {
				return SetupWizardActivity.this;
			}
		});
	}

    /**
     * With isStart true only the welcome views are found and styled; with false the wizard pages,
     * listeners, adapters and import list are set up. The false pass calls
     * mLayoutWelcome.setOnTouchListener, so a true pass must have run earlier or that call throws
     * NullPointerException.
     */
    private void initSetupWizardView(boolean isStart) {
        Log.d(TAG, "initSetupWizardView");
        mSelectedItemNum = 0;
        // A fresh array means any covers chosen before this call are dropped.
        mSaveCoverPath = new int[SELECT_COVER_MAX];
        mIsStart = isStart;
        if (isStart) {
            mLayoutWelcome = (LinearLayout) findViewById(R.id.layout_setupwizard_welcome);
            mSNote = (TextView) findViewById(R.id.tv_sw_s_note);
            mWelcomeTxt = (TextView) findViewById(R.id.tv_sw_welcome);
            mWelcomSub = (TextView) findViewById(R.id.tv_sw_welcome_sub);
            mCopyrightTxt = (TextView) findViewById(R.id.tv_sw_copyright_text);
            mVersionInfoTxt = (TextView) findViewById(R.id.tv_sw_version_info_text);

            if (Common.isEnabledAppUpdate()) {
                mCopyrightTxt.setText(String.format(mContext.getString(R.string.string_c_pd_samsung_electronics_coltd),
                        Integer.valueOf(2011)));
                mCopyrightTxt.setVisibility(View.VISIBLE);

                mVersionInfoTxt.setText(Common.getVersionInfo());
                mVersionInfoTxt.setVisibility(View.VISIBLE);
            }


            // Product name 0 picks one system font file and any other value picks another; if
            // loading throws, the title keeps its current typeface and only a log line is written.
            try {
                Typeface mFont;
                if (Common.getProductName() == 0) {
                    mFont = Typeface.createFromFile("/system/fonts/Roboto-Light.ttf");
                } else {
                    mFont = Typeface.createFromFile("/system/fonts/SamsungSans-Bold.ttf");
                }

                if (mFont != null) {
                    mSNote.setTypeface(mFont);
                }
            } catch (Exception e) {
                e.getMessage();
                Log.d(TAG, "SamsungSans-Bold not available");
            }

        } else {
            mLayoutSetupWizardBtn = (FrameLayout) findViewById(R.id.flayout_sw_btn);
            mSetupWizardBtn = (Button) findViewById(R.id.btn_sw_welcome);
            mSetupWizardPreBtn = (Button) findViewById(R.id.btn_sw_previous);

            // The next button starts at 40% opacity.
            mSetupWizardBtn.setAlpha(0.4f);
            mSetupWizardBtn.setOnClickListener(this);
            mSetupWizardPreBtn.setOnClickListener(this);
            mSetupWizardBtn.setOnTouchListener(this);
            mSetupWizardPreBtn.setOnTouchListener(this);
            // mLayoutWelcome comes from the earlier isStart pass; this pass never assigns it.
            mLayoutWelcome.setOnTouchListener(this);
            mSetupWizardPreBtn.setOnKeyListener(this);
            mSetupWizardBtn.setOnKeyListener(this);

            mLayoutBg = (LinearLayout) findViewById(R.id.layout_sw_bg);
            mSetupBGImg = (ImageView) findViewById(R.id.setupwizard_bg_img);

            // select cover
            mLayoutSelCover = (LinearLayout) findViewById(R.id.layout_select_cover);
            mLayoutSelCoverGrid = (LinearLayout) findViewById(R.id.sw_select_cover_layout);
            mSWCoverTitle = (TextView) findViewById(R.id.select_cover_title);
            mSWCoverTxt = (TextView) findViewById(R.id.select_cover_txt);
            mSWCoverItemView = (GridView) findViewById(R.id.sw_select_cover);
            // The cover adapter receives mCoverItems as it stands now; nothing in this method
            // assigns that array.
            mCoverGridViewAdapter = new CoverAdapter(this, mCoverItems);
            mSWCoverItemView.setAdapter(mCoverGridViewAdapter);

            mSWCoverItemView.setOnItemClickListener(this);
            mSWCoverItemView.setVerticalFadingEdgeEnabled(true);
            mSWCoverItemView.setFadingEdgeLength(10);

            // select template
            mLayoutSelTemplate = (LinearLayout) findViewById(R.id.layout_select_template);
            mGroupTemplateScrollViewLayout = (LinearLayout) findViewById(R.id.template_scrollview_layout);
            mGroupTemplateScrollView = (ScrollView) findViewById(R.id.sw_select_template_scrollview);
            mGroupTemplateScrollView.setSmoothScrollingEnabled(true);
            // Layout changes are the point where the landscape grid's Y position is known, so the
            // pending scroll request is served here and not when the flag is set.
            mGroupTemplateScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6,
                        int arg7, int arg8) {
                    Log.d(TAG, "onLayoutChange");
                    if (mIsShowGridLand && mSWTemplateItemViewLand != null && mGroupTextLand != null) {
                        // Scrolls so the landscape grid's top minus the header height sits at the
                        // top of the view; with the grid at y=900 and a 60-pixel header the scroll
                        // becomes 840, which keeps the landscape header in sight.
                        mGroupTemplateScrollView.setScrollY((int) (mSWTemplateItemViewLand.getY())
                                - mGroupTextLand.getHeight());
                        // Cleared so later layout passes leave the user's own scrolling alone.
                        mIsShowGridLand = false;
                    }
                }
            });
            mSWTemplateItemTitle = (TextView) findViewById(R.id.select_template_title);
            mGroupTextPort = (TextView) findViewById(R.id.sw_select_template_port_group);
            mGroupTextLand = (TextView) findViewById(R.id.sw_select_template_land_group);
            mGroupTextPort.setOnClickListener(this);
            mGroupTextLand.setOnClickListener(this);
            // Group headers show item counts; with 12 portrait templates the portrait string is
            // formatted with 12.
            String portTemplateCount = String.format(mContext.getString(R.string.string_portrait_templates),
                    Integer.valueOf(mTemplateType[0].mTemplateItems.length));
            String landTemplateCount = String.format(mContext.getString(R.string.string_landscape_templates),
                    Integer.valueOf(mTemplateType[1].mTemplateItems.length));
            mGroupTextPort.setText(portTemplateCount);
            mGroupTextLand.setText(landTemplateCount);
            mSWTemplateItemView = (GridView) findViewById(R.id.sw_select_template);
            // These models get a grid height from a separate dimension resource; all others keep
            // the layout's height.
            if (Common.IsJPNCModel()) {
                mSWTemplateItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_gridview_height_jpn)));
            }

            mSWTemplateItemViewLand = (GridView) findViewById(R.id.sw_select_template_landscape);
            // Portrait and landscape grids each get their own adapter over their group's items,
            // and both send clicks to this activity; only the portrait grid also reports item
            // selection.
            mTemplateGridViewAdapter = new TemplateAdapter(this, mTemplateType[0].mTemplateItems);
            mTemplateGridViewAdapterLand = new TemplateAdapterLand(this, mTemplateType[1].mTemplateItems);
            mSWTemplateItemView.setAdapter(mTemplateGridViewAdapter);
            mSWTemplateItemView.setOnItemClickListener(this);
            mSWTemplateItemView.setOnItemSelectedListener(this);
            mSWTemplateItemView.setVerticalFadingEdgeEnabled(true);
            mSWTemplateItemView.setFadingEdgeLength(10);

            mSWTemplateItemViewLand.setAdapter(mTemplateGridViewAdapterLand);
            mSWTemplateItemViewLand.setOnItemClickListener(this);
            mSWTemplateItemViewLand.setVerticalFadingEdgeEnabled(true);
            mSWTemplateItemViewLand.setFadingEdgeLength(10);

            // account and sync
            mAccountLayout = (LinearLayout) findViewById(R.id.layout_account_sync);
            mAccountTitle = (TextView) findViewById(R.id.select_account_sync_title);
            mAccountSelectLayout = (LinearLayout) findViewById(R.id.layout_account_sync_select);
            mAccountSamsungLayout = (LinearLayout) findViewById(R.id.account_samsung_layout);
            mAccountSamsung = (RadioButton) findViewById(R.id.radiobtn_account_samsung);
            mAccountEvernoteLayout = (LinearLayout) findViewById(R.id.account_evernote_layout);
            mAccountEvernote = (RadioButton) findViewById(R.id.radiobtn_account_evernote);
            mAccountLaterLayout = (LinearLayout) findViewById(R.id.account_later_layout);
            mAccountLater = (RadioButton) findViewById(R.id.radiobtn_account_later);
            mSamsungAccountLayout = (LinearLayout) findViewById(R.id.layout_samsung_account_download);
            mAccountSamsungDownloadLayout = (FrameLayout) findViewById(R.id.layout_account_samsung_download);
            mAccountSamsungDownload = (TextView) findViewById(R.id.textview_account_samsung_download);
            mAccountType = accountType.accountNone;
            // Hover popups are switched off on all three account radio buttons.
            mAccountSamsung.setOnClickListener(this);
            mAccountSamsung.setOnFocusChangeListener(this);

            mAccountEvernote.setOnClickListener(this);
            mAccountEvernote.setOnFocusChangeListener(this);
            mAccountLater.setOnClickListener(this);
            mAccountLater.setOnFocusChangeListener(this);
            mAccountSamsungDownload.setOnClickListener(this);
            // These models replace the account description text and hide the second account
            // option, leaving two visible choices.
            if (Common.IsCTCModel()) {
                mAccountText = (TextView) findViewById(R.id.select_account_sync_txt);
                mAccountText.setText(
                        R.string.string_you_can_sync_your_notes_to_access_s_note_from_other_phone_tablet_or_pc_with_your_samsung_account);
                mAccountEvernote.setVisibility(View.GONE);
            }

            // Save S Note
            mLayoutSaveItem = (FrameLayout) findViewById(R.id.flayout_save_sw);
            mSaveBottom = (ImageView) findViewById(R.id.iv_save_bottom);
            mSaveRotateCover = (ImageView) findViewById(R.id.iv_save_cover);
            mSavePage = (ImageView) findViewById(R.id.iv_save_page);
            mSaveTemplate = (ImageView) findViewById(R.id.iv_save_template);
            mLayoutSaveTemplate = (LinearLayout) findViewById(R.id.layout_save_template);
            mSaveTemplateTxt = (TextView) findViewById(R.id.tv_save_template);

            // indicator and animation
            mLayoutIndicator = (LinearLayout) findViewById(R.id.layout_viewpager_indi);

            // The server file list starts empty, so the import list shows no rows until results
            // arrive.
            mServerFileList = new ArrayList<ImportSCloudListUtil.Node>();
            mImportSCloudListUtil = new ImportSCloudListUtil();
            // ImportAdapter is an inner class, so it has to be created through the
            // ImportSCloudListUtil instance; this activity is passed in as the listener.
            mAdapter = mImportSCloudListUtil.new ImportAdapter(this, R.layout.setupwizard_import_item_list,
                    mServerFileList, this);
            mSNBDownloadList = (ListView) findViewById(R.id.samsung_account_list);
            mSNBDownloadList.setAdapter(mAdapter);
            mSNBDownloadList.setOnItemClickListener(this);

            mSelectAllCheckBox = (CheckBox) findViewById(R.id.select_all_scloud_import_check);
            mSelectAllLinearLayout = (LinearLayout) findViewById(R.id.select_all_scloud_import_layout);
            mSelectAllCheckBox.setOnClickListener(this);
            mSelectAllLinearLayout.setOnClickListener(this);
            mSNBDownloadListEmpty = (TextView) findViewById(R.id.samsung_account_empty_text);
            // Created only in the false pass; before that pass import results have no handler to
            // reach the activity.
            mImportHandler = new ImportHandler(this);

            // When mSyncControl exists and requestScloudSyncSetting returns true, the four account
            // rows swap to their download-height dimensions so the download row fits; otherwise
            // the layout heights stay as inflated.
            if (mSyncControl != null && mSyncControl.requestScloudSyncSetting()) {

                LinearLayout.LayoutParams mSamsungLayoutParams = (LinearLayout.LayoutParams) mAccountSamsungLayout
                        .getLayoutParams();
                mSamsungLayoutParams.height = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.setupwizard_account_samsung_height_download);
                mAccountSamsungLayout.setLayoutParams(mSamsungLayoutParams);

                LinearLayout.LayoutParams mEvernoteLayoutParams = (LinearLayout.LayoutParams) mAccountEvernoteLayout
                        .getLayoutParams();
                mEvernoteLayoutParams.height = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.setupwizard_account_erernote_height_download);
                mAccountEvernoteLayout.setLayoutParams(mEvernoteLayoutParams);

                LinearLayout.LayoutParams mLaterLayoutParams = (LinearLayout.LayoutParams) mAccountLaterLayout
                        .getLayoutParams();
                mLaterLayoutParams.height = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.setupwizard_account_later_height_download);
                mAccountLaterLayout.setLayoutParams(mLaterLayoutParams);

                LinearLayout.LayoutParams mSamsungDownloadLayoutParams = (LinearLayout.LayoutParams) mAccountSamsungDownloadLayout
                        .getLayoutParams();
                mSamsungDownloadLayoutParams.height = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.setupwizard_account_samsung_download_height);
                mAccountSamsungDownloadLayout.setLayoutParams(mSamsungDownloadLayoutParams);
            }
            // Runs only after every view above is found, so setupAnimation can use any of them.
            setupAnimation();
        }
    }

    /**
     * Reads the template resource arrays into mTemplateType and preselects the first template of
     * the default group, filling the mSaveTemplate fields. The portrait name and thumbnail arrays
     * come from separate resources on these models and from the default resources elsewhere, while
     * the landscape arrays are shared.
     */
    private void templateItemSetting() {
        // The landscape thumbnails are paired with landscape names by position, so both arrays
        // need the same order and at least as many thumbnails as names.
        TypedArray templateImgThumb = getResources().obtainTypedArray(R.array.template_item_images_thumb_landscape);
        TypedArray templateItemNameArr;
        TypedArray templateImgThumbArr;
        if (Common.IsJPNCModel()) {
            templateImgThumbArr = getResources().obtainTypedArray(R.array.template_item_images_thumb_jpn);
            templateItemNameArr = getResources().obtainTypedArray(R.array.preload_template_file_jpn);
        } else {
            templateImgThumbArr = getResources().obtainTypedArray(R.array.template_item_images_thumb);
            templateItemNameArr = getResources().obtainTypedArray(R.array.preload_template_file);
        }

        TypedArray templateItemNameArrLand = getResources().obtainTypedArray(R.array.preload_template_file_landscape);

        TypedArray templateGroupIdx = getResources().obtainTypedArray(R.array.setupwizard_group_idx);

        mTemplateType = new TemplateType[2];
        mTemplateType[0] = new TemplateType(templateItemNameArr.length());
        mTemplateType[1] = new TemplateType(templateItemNameArrLand.length());

        // Item i of each group pairs name i with thumbnail i; getResourceId returns 0 when the
        // thumbnail entry holds no resource.
        for (int i = 0, j = templateItemNameArr.length(); i < j; i++) {
            mTemplateType[0].mTemplateItems[i] = new TemplateType.TemplateItems(false, PRELOAD,
                    templateItemNameArr.getString(i), INTERNAL_ASSETS_PORTRAIT_PATH, null,
                    templateImgThumbArr.getResourceId(i, 0), null);
        }

        for (int i = 0; i < templateItemNameArrLand.length(); i++) {
            mTemplateType[1].mTemplateItems[i] = new TemplateType.TemplateItems(false, PRELOAD,
                    templateItemNameArrLand.getString(i), INTERNAL_ASSETS_LANDSCAPE_PATH, null,
                    templateImgThumb.getResourceId(i, 0), null);
        }
        // Default group is the first integer of setupwizard_group_idx, or 0 when that entry has no
        // value; it must be 0 or 1 and name a group with at least one item, or the lines below
        // throw.
        int group_idx = templateGroupIdx.getInt(0, 0);

        // Exactly one item starts selected, and mTemplateSelPos and mTemplateSelGroupPos below
        // must stay in step with this flag.
        mTemplateType[group_idx].mTemplateItems[0].isSelect = true;

        mTemplateSelPos = 0;
        mTemplateSelGroupPos = group_idx;

        mSaveTemplateImg = mTemplateType[group_idx].mTemplateItems[0].thumbnailDrawableId;
        mSaveTemplateName = mTemplateType[group_idx].mTemplateItems[0].name;
        mSaveTemplateType = mTemplateType[group_idx].mTemplateItems[0].type;
        // Path is folder prefix plus name; if the group index is 1 and the first landscape name is
        // N, the path is "template_landscape/" followed by N.
        mSaveTemplatePath = mTemplateType[group_idx].mTemplateItems[0].fullpath
                + mTemplateType[group_idx].mTemplateItems[0].name;

        // All five TypedArrays are recycled after their values are copied out, so they must not be
        // read after this point.
        templateImgThumbArr.recycle();
        templateImgThumb.recycle();
        templateItemNameArr.recycle();
        templateItemNameArrLand.recycle();
        templateGroupIdx.recycle();
    }

    /**
     * Builds the cover items from the cover image array; cover indices start at 1.
     */
    private void coverItemSetting() {

        TypedArray coverImgArr = getResources().obtainTypedArray(R.array.cover_item_image);
        mCoverItems = new CoverItem[coverImgArr.length()];

        int titleColorResId = 0;

        for (int jj = 0; jj < coverImgArr.length(); jj++) {
            // getResourceId falls back to 0 when an entry is not a resource reference.
            titleColorResId = mCoverInfo.getTitleColor(coverImgArr.getResourceId(jj, 0));
            mCoverItems[jj] = new CoverItem(jj + 1, coverImgArr.getResourceId(jj, 0), titleColorResId,
                    false);
        }

        // Done after the last read, because a recycled TypedArray must not be used again.
        coverImgArr.recycle();

    }

    private void savePreferences() {
        SharedPreferences setupWiz_pref = getSharedPreferences(SETUPWIZARD_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor setupWiz_edit = setupWiz_pref.edit();

        setupWiz_edit.putBoolean(ISENABLED, true);
        setupWiz_edit.putInt(ISTEMPLATETYPE, mSaveTemplateType);
        setupWiz_edit.putString(ISTEMPLATE, mSaveTemplatePath);
        setupWiz_edit.putInt(ISSELNUM, mSelectedItemNum);
        setupWiz_edit.putString(FILEPATH, mFilePath);
        setupWiz_edit.putString(FILENAME, mFileName);

        // Each key is the prefix plus the index, so three selected covers are written as isCover0,
        // isCover1 and isCover2. A count of zero writes none, and keys left over from an earlier,
        // larger save stay in the store.
        for (int i = 0; i < mSelectedItemNum; i++) {
            setupWiz_edit.putInt(ISCOVER + i, mSaveCoverPath[i]);
        }

        setupWiz_edit.commit();

        // This runs after commit, so the new values are already stored when the widget update is
        // requested.
        HomescreenWidgetProvider.sendWidgetNoteUpdate(1000L);
    }
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged");

		// The background switch uses this orientation from the new configuration, while the video
		// choice below reads the system configuration.
		final int ori = newConfig.orientation;
		setCoverScale();
		// Video is show only first page.
		if(mCurrentType== swType.swWelcome){
			// Playback is paused and the view hidden before its source is replaced, and the view
			// is shown again once the new source is set.
			mSWVideo.pause();
			mSWVideo.setVisibility(View.GONE);
			boolean isLand = false;
			Configuration config = Resources.getSystem().getConfiguration();
            // ORIENTATION_PORTRAIT is 1 and ORIENTATION_LANDSCAPE is 2, so for portrait 1 & 2
            // gives 0 and isLand stays false, while for landscape 2 & 2 gives 2 and isLand becomes
            // true.
            if((config.orientation & Configuration.ORIENTATION_LANDSCAPE) != 0){
                isLand = true;
            }
			if(isLand){
				mSWVideo.setVideoURI(mLandVideoUriSecond);
			}else{
				mSWVideo.setVideoURI(mPortVideoUriSecond);
			}
			// When mIsPlaying is false the new source is loaded but playback is stopped, so a
			// rotation never restarts a video the user had stopped.
			if (mIsPlaying)
				videoStart(mSWVideo);
			else
				mSWVideo.stopPlayback();
			mSWVideo.setVisibility(View.VISIBLE);
			mIsVideoFirst = false;
		}

		// Reloaded on every change because resources resolve against the new configuration and can
		// give different pixel sizes per orientation.
		mCoverTitleMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_title_margin_top);
		mCoverMarginTop	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_margin_top);
		mCoverMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_margin_left);
		mCoverMarginRight	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_margin_right);
		mCoverMarginBottom= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_margin_bottom);
		// Used as the bottom margin for both the cover grid and the template scroll view, which
		// keeps their shadow spacing the same.
		final int coverGridShadowMarginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_shadow_margin_bottom);
		mCoverPaddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_padding_bottom);
		mCoverPaddingTop	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_padding_top);
		mCoverPaddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_padding_left);
		mCoverPaddingRight = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_padding_right);
		mCoverVSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_v_spacing);
		mCoverHSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_h_spacing);

		mTemplateTitleMarginTop	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_title_margin_top);
		mTemplateScrollPaddingBottom	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_group_scroll_padding_bottom);
		mTemplateMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_grid_margin_top);
		mTemplateMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_grid_margin_left);
		mTemplateMarginRight = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_grid_margin_right);
		mTemplateMarginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_grid_margin_bottom);
		// Common.IsJPNCModel picks a separate portrait template grid height resource; the
		// landscape height below has only one resource.
		if(Common.IsJPNCModel()){
			mTemplateGridViewHeight	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_gridview_height_jpn);
		}
		else{
			mTemplateGridViewHeight	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_gridview_height);
		}
		mTemplateGridViewLandHeight	= mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_gridview_land_height);
		// getDimensionPixelOffset truncates the value, whereas the neighbouring calls use
		// getDimensionPixelSize, which rounds and gives at least one pixel for a nonzero
		// dimension.
		mTemplateHSpacing = mContext.getResources().getDimensionPixelOffset(R.dimen.setupwizard_template_grid_h_spacing);
		mTemplateLandHSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_land_grid_h_spacing);			
		mTemplateSaveMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_layout_save_template_margin_left);
		mTemplateSaveMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_layout_save_template_margin_top);
		mTemplateTVLMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_text_margin_left);
		mTemplateTVLMarginRight = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_text_margin_right);

		mSelectCoverWidth = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_cover_width);
		mSelectCoverHeight = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_cover_height);
		mSaveBottomViewWidth = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_bottom_width);
		mSaveBottomViewHeight = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_bottom_height);
		mSavePageViewWidth = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_page_width);
		mSavePageViewHeight = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_page_height);

		int textMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_snote_text_margin_top);
		int subTxtWidth = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_welcome_sub_txt_width);
		int copyrightTxtTopMargin = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_welcome_copyright_text_margin_top);
		// The welcome texts are resized only when their fields are non-null, so this part can run
		// even while the views below, which are used without checks, must still be assigned before
		// mIsStart turns false.
		if(null != mWelcomSub) {
			final LinearLayout.LayoutParams sublayoutParams = (LinearLayout.LayoutParams) mWelcomSub.getLayoutParams();
			// The main welcome text and the sub text get the same width, so both wrap at the same
			// edge.
			sublayoutParams.width = subTxtWidth;
			mWelcomSub.setLayoutParams(sublayoutParams);
		}
		if(null != mWelcomeTxt) {
			final LinearLayout.LayoutParams mainlayoutParams = (LinearLayout.LayoutParams) mWelcomeTxt.getLayoutParams();
			mainlayoutParams.width = subTxtWidth;
			mWelcomeTxt.setLayoutParams(mainlayoutParams);
		}

		if(null != mSNote) {
			final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSNote.getLayoutParams();
			layoutParams.topMargin = textMarginTop;
			mSNote.setLayoutParams(layoutParams);
		}
		
		if(null != mCopyrightTxt) {
			final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCopyrightTxt.getLayoutParams();
			layoutParams.topMargin = copyrightTxtTopMargin;
			mCopyrightTxt.setLayoutParams(layoutParams);
		}

		// Everything in this block dereferences its views directly, so it depends on all of them
		// being assigned before mIsStart is cleared.
		if(!mIsStart){
			// Only portrait and landscape are handled, so any other orientation value leaves the
			// current background as it is.
			switch(ori) {
			case Configuration.ORIENTATION_PORTRAIT:
				mSetupBGImg.setBackgroundResource(R.drawable.setupwizard_bg_port_img);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				mSetupBGImg.setBackgroundResource(R.drawable.setupwizard_bg_land_img);
				break;
			}
			mSelectCoverTopMargin = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_cover_margin_top);
			mBtnTxtMarginRight = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_btn_margin_right);
			mBtnPreTxtMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_prebtn_margin_left);

			setupAnimation();
			// Positioning.

			mSWCoverTitle.setLayoutParams(setTitleLayout(mSWCoverTitle, mCoverTitleMarginTop));
			mSWTemplateItemTitle.setLayoutParams(setTitleLayout(mSWTemplateItemTitle, mTemplateTitleMarginTop));
			mAccountTitle.setLayoutParams(setTitleLayout(mAccountTitle, mTemplateTitleMarginTop));

			// The margins are passed in left, top, right, bottom order, so the outer cover layout
			// carries the side margins.
			mLayoutSelCoverGrid.setLayoutParams(setGridLayout(mCoverMarginLeft, mCoverMarginTop, mCoverMarginRight, mCoverMarginBottom));
			// The grid itself has no side margins, only the shadow bottom margin; its inner
			// spacing comes from the padding and the cell spacing set next.
			mSWCoverItemView.setLayoutParams(setGridLayout(0, 0, 0, coverGridShadowMarginBottom));
			mSWCoverItemView.setPadding(mCoverPaddingLeft, mCoverPaddingTop, mCoverPaddingRight, mCoverPaddingBottom);
			mSWCoverItemView.setVerticalSpacing(mCoverVSpacing);
			mSWCoverItemView.setHorizontalSpacing(mCoverHSpacing);

			mGroupTemplateScrollViewLayout.setLayoutParams(setGridLayout(mTemplateMarginLeft, mTemplateMarginTop, mTemplateMarginRight, mTemplateMarginBottom));
			mGroupTemplateScrollView.setLayoutParams(setGridLayout(0, 0, 0, coverGridShadowMarginBottom));
			mGroupTemplateScrollView.setPadding(0, 0, 0, mTemplateScrollPaddingBottom);
			// Both the portrait and landscape group labels get the same horizontal margins from
			// the template text dimensions.
			LinearLayout.LayoutParams ftPort = (LinearLayout.LayoutParams) mGroupTextPort.getLayoutParams();
			ftPort.leftMargin = mTemplateTVLMarginLeft;
			ftPort.rightMargin = mTemplateTVLMarginRight;
			mGroupTextPort.setLayoutParams(ftPort);
			LinearLayout.LayoutParams ftLand = (LinearLayout.LayoutParams) mGroupTextLand.getLayoutParams();
			ftLand.leftMargin = mTemplateTVLMarginLeft;
			ftLand.rightMargin = mTemplateTVLMarginRight;
			mGroupTextLand.setLayoutParams(ftLand);

			// The portrait and landscape template grids get fixed heights and their own horizontal
			// spacing, so each keeps its size after the switch.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTemplateGridViewHeight);
			mSWTemplateItemView.setLayoutParams(layoutParams);
			mSWTemplateItemView.setHorizontalSpacing(mTemplateHSpacing);
			layoutParams	= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTemplateGridViewLandHeight);
			mSWTemplateItemViewLand.setLayoutParams(layoutParams);
			mSWTemplateItemViewLand.setHorizontalSpacing(mTemplateLandHSpacing);

			FrameLayout.LayoutParams layoutFParams = (FrameLayout.LayoutParams) mLayoutSaveTemplate.getLayoutParams(); 
			layoutFParams.leftMargin =mTemplateSaveMarginLeft;
			layoutFParams.topMargin = mTemplateSaveMarginTop;
			layoutParams = (LinearLayout.LayoutParams) mAccountSelectLayout.getLayoutParams();
			layoutParams.topMargin = mTemplateMarginTop;
			// The cover image first receives new FrameLayout params, so the cast just below is
			// sure to succeed, and its top margin is then set on that same object.
			mSaveRotateCover.setLayoutParams(new FrameLayout.LayoutParams(mSelectCoverWidth, mSelectCoverHeight, Gravity.CENTER));
	
			layoutFParams = (FrameLayout.LayoutParams)mSaveRotateCover.getLayoutParams();
			layoutFParams.topMargin= mSelectCoverTopMargin;
			layoutFParams.width 	= mSelectCoverWidth;
			layoutFParams.height= mSelectCoverHeight;
			layoutFParams.gravity	= Gravity.CENTER;
			// The page and bottom images use the same top margin and centre gravity as the cover
			// image, each with its own width and height.
			layoutFParams = (FrameLayout.LayoutParams)mSavePage.getLayoutParams();
			layoutFParams.topMargin= mSelectCoverTopMargin;
			layoutFParams.width= mSavePageViewWidth;	
			layoutFParams.height= mSavePageViewHeight;
			layoutFParams.gravity = Gravity.CENTER;
			mSavePage.setLayoutParams(layoutFParams);		
			layoutFParams = (FrameLayout.LayoutParams)mSaveBottom.getLayoutParams();
			layoutFParams.topMargin= mSelectCoverTopMargin;
			layoutFParams.width= mSaveBottomViewWidth;	
			layoutFParams.height= mSaveBottomViewHeight;
			layoutFParams.gravity = Gravity.CENTER;
			mSaveBottom.setLayoutParams(layoutFParams);
	
			// The forward and back buttons are inset from opposite sides, using the right margin
			// for one and the left margin for the other.
			layoutFParams = (FrameLayout.LayoutParams)mSetupWizardBtn.getLayoutParams();
			layoutFParams.rightMargin= mBtnTxtMarginRight;
			mSetupWizardBtn.setLayoutParams(layoutFParams);
	
			layoutFParams = (FrameLayout.LayoutParams)mSetupWizardPreBtn.getLayoutParams();
			layoutFParams.leftMargin= mBtnPreTxtMarginLeft;
			mSetupWizardPreBtn.setLayoutParams(layoutFParams);
			// Keep text align left.
		    mSetupWizardBtn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		    // Account rows are taller when the download option is shown.
		    if(mSyncControl != null && mSyncControl.requestScloudSyncSetting()) {
		    	LinearLayout.LayoutParams layoutParams_ = (LinearLayout.LayoutParams) mAccountSamsungLayout.getLayoutParams();
		    	layoutParams_.height = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_account_samsung_height_download);
		    	mAccountSamsungLayout.setLayoutParams(layoutParams_);
		    	layoutParams_ = (LinearLayout.LayoutParams) mAccountEvernoteLayout.getLayoutParams();
		    	layoutParams_.height = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_account_erernote_height_download);
		    	mAccountEvernoteLayout.setLayoutParams(layoutParams_);
		    	layoutParams_ = (LinearLayout.LayoutParams) mAccountLaterLayout.getLayoutParams();
		    	layoutParams_.height = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_account_later_height_download);
		    	mAccountLaterLayout.setLayoutParams(layoutParams_);
		    	// The download layout is sized only in this branch; in the compact branch its
		    	// height is left at whatever it was before.
		    	LinearLayout.LayoutParams layoutParams_download = (LinearLayout.LayoutParams) mAccountSamsungDownloadLayout.getLayoutParams();
		    	layoutParams_download.height = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_account_samsung_download_height);
		    	mAccountSamsungDownloadLayout.setLayoutParams(layoutParams_download);
		    } else {
		    	LinearLayout.LayoutParams layoutParams_ = (LinearLayout.LayoutParams) mAccountSamsungLayout.getLayoutParams();

		    	layoutParams_.height = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_account_samsung_height);
		    	mAccountSamsungLayout.setLayoutParams(layoutParams_);
		    	layoutParams_ = (LinearLayout.LayoutParams) mAccountEvernoteLayout.getLayoutParams();
		    	layoutParams_.height = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_account_erernote_height);
		    	mAccountEvernoteLayout.setLayoutParams(layoutParams_);
		    	layoutParams_ = (LinearLayout.LayoutParams) mAccountLaterLayout.getLayoutParams();
		    	layoutParams_.height = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_account_later_height);
		    	mAccountLaterLayout.setLayoutParams(layoutParams_);     	
		    }
		}

		// Repeats the stop after all the layout work so the welcome video stays stopped when
		// mIsPlaying is false.
		if(mCurrentType==swType.swWelcome) {
			if (!mIsPlaying) {
				mSWVideo.stopPlayback();
			}
		}

		// The platform requires the super call; here it runs last, after all views have been laid
		// out for the new configuration.
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Dismisses each dialog only if it is showing, cancels any download task, and nulls every
	 * reference, so a second call finds only nulls and does nothing.
	 */
	private void deinitSyncControl() {
		
		if ((mSamsungAccountVerificationDialog != null)
				&& (mSamsungAccountVerificationDialog.isShowing() == true)) {
			mSamsungAccountVerificationDialog.dismiss();
		}
		mSamsungAccountVerificationDialog = null;
		if ((mSamsungAccountProgressDialog != null) 
				&& (mSamsungAccountProgressDialog.isShowing() == true)) {
			mSamsungAccountProgressDialog.dismiss();
		}
		mSamsungAccountProgressDialog = null;
		if (mDownloadFileTask != null) {
			// Passing true also asks the task to interrupt work that is already running, not only
			// to skip work that has not started.
			mDownloadFileTask.cancel(true);
		}
		mDownloadFileTask = null;
		
		// With the sync control cleared, a later configuration change sizes the account rows with
		// the compact heights.
		mSyncControl = null;
	}

	@Override
	protected void onDestroy() {
		// The platform teardown runs first, and the sync resources are released after it.
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		if(mInnerHandler != null)
			mInnerHandler = null;
		deinitSyncControl();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Putting the constant first keeps this from throwing when the startAct extra is missing,
		// because equals(null) just returns false. Refresh is reset only for launches that came
		// with that extra.
		if("HelperActivity".equals(mIntent.getStringExtra("startAct"))) { 
			Refresh.getInstance().setRefreshing(false);
		}
	}
	
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		SharedPreferences mSetupWizardSettings;
		// Mode 0 is a private preferences file; isEnabled defaults to false, so nothing below runs
		// until it has been stored as true.
		mSetupWizardSettings = getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
		
		if(mSetupWizardSettings.getBoolean("isEnabled", false))
		{
			// From the helper entry, the activity finishes with RESULT_OK only after the help note
			// resources are built; if the help file already exists, no task starts and the
			// activity stays open.
			if("HelperActivity".equals(mIntent.getStringExtra("startAct")))
			{
				Refresh.getInstance().setRefreshing(true);
				if(!(new File(Common.HELP_NOTE_SPD_FILE)).exists())
				{
					SnoteHelpResourceSyncTask task = new SnoteHelpResourceSyncTask(this, ResourceInitManager.getInstance(this), new SnoteHelpResourceSyncTask.onInitializedListener()
					{
						@Override
						public void onInitialized()
						{
							setResult(RESULT_OK);
							finish();
							overridePendingTransition(R.anim.note_main_show, R.anim.note_main_hide);
						}
					}, null, true);

					// The thread pool executor lets this task run alongside other AsyncTasks
					// instead of waiting on the default serial queue.
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
			}
			
			// From the main-home or check-execution entry, the flow skips the rest of the wizard
			// and opens MainHomeActivity directly.
			if("MainHomeActivity".equals(mIntent.getStringExtra("startAct")) ||
				"CheckExecutionActivity".equals(mIntent.getStringExtra("startAct")))
			{
				Refresh.getInstance().setRefreshing(false);
				startActivity(new Intent(this, MainHomeActivity.class));
				finish();
				overridePendingTransition(R.anim.note_main_show, R.anim.note_main_hide);
			}
		}
	}
	
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		Log.d(TAG, "onResume");

		// Registered on every resume to pair with the unregister in onPause, so broadcasts only
		// arrive while the screen is visible.
		if(mSyncControl != null)
			registerReceiver(mReceiver, mSyncControl.getIntentFilter());

		// Back from the external account step: REQUEST_DO_NEXT after a sign-in request retries the
		// next action. If the same download or sign-in request is still pending, the user returned
		// without completing it, so the choice falls back to later.
		if(mCurrentType == swType.swAccountSync && mAccountType == accountType.accountEvernote)
		{
			if (mSyncControl != null)
			{
				SyncAccount.EvernoteRequestType type = mSyncControl.getNextEvernoteRequest();
				switch(type)
				{
					case REQUEST_DO_NEXT:
						if(mEvernoteRequestType == SyncAccount.EvernoteRequestType.REQUEST_SIGN_IN)
							retryToDoNextAfterSignIn();
						break;
					case REQUEST_DOWNLOAD_AND_INSTALL:
					case REQUEST_SIGN_IN:
						if(type == mEvernoteRequestType)
							changeAccountTypeToLater();
						break;
					default:
						break;
				}
			}
		}

		if(mIsFirstStart)
		{
			// start message for the setup wizard, shown without delay
			sendInnerHandlerMsg(102, 100, 0L, false);
		}
		else if(mSWVideo != null && !mSWVideo.isPlaying() && mCurrentType == swType.swWelcome)
		{
			Configuration sysConfig = Resources.getSystem().getConfiguration();
			boolean isLandscape;

			// Reads the system-wide configuration, not this activity's, to choose between the
			// landscape and portrait clips.
			if((sysConfig.orientation & Configuration.ORIENTATION_LANDSCAPE) != 0)
				isLandscape = true;
			else
				isLandscape = false;
			
			if(isLandscape)
			{
				if(mIsVideoFirst)
					mSWVideo.setVideoURI(mLandVideoUriFirst);
				else
					mSWVideo.setVideoURI(mLandVideoUriSecond);
			}
			else
			{
				if(mIsVideoFirst)
					mSWVideo.setVideoURI(mPortVideoUriFirst);
				else
					mSWVideo.setVideoURI(mPortVideoUriSecond);
			}
			
			// Marked playing before starting so the state matches the video; onPause clears it
			// when playback stops.
			mIsPlaying = true;
			videoStart(mSWVideo);
		}
		Log.d(TAG, "onResume end");
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		Log.d(TAG, "onPause");
		// Only the welcome step has a playing video to stop; the other steps leave the view alone.
		if(mSWVideo != null && mCurrentType == swType.swWelcome)
		{
			mIsPlaying = false;
			mSWVideo.stopPlayback();
		}

		//unregister receiver
		if(mSyncControl != null)
		{
			// Kept after unregistering so that the next onResume can register it again.
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Log.d(TAG, "onItemClick");
		// Any click restores the next button's white text and arrow drawable before the selection
		// logic runs.
		Drawable swBtnArrowImg = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow);
		swBtnArrowImg.setBounds(0, 0, swBtnArrowImg.getIntrinsicWidth(), swBtnArrowImg.getIntrinsicHeight());
		this.mSetupWizardBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
		this.mSetupWizardBtn.setCompoundDrawables(null, null, swBtnArrowImg, null);
		switch(parent.getId())
		{
			case R.id.sw_select_cover:
				if(!mIsCoverAni)
				{
					this.mSelCoverItem = null;
					// getChildAt indexes only visible children, so the adapter position is offset
					// by the first visible one; position 7 with first visible 4 gives child 3.
					this.mSelCoverItem = parent.getChildAt(position - parent.getFirstVisiblePosition());
					this.mIsCoverAni = true;
					
					final int coverSelPos = position;
					Animation coverReduction = AnimationUtils.loadAnimation(mContext, R.anim.setupwizard_select_item_ani);
					coverReduction.setAnimationListener(new Animation.AnimationListener() 
					{
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation)
						{
							CheckBox checkView = (CheckBox)mSelCoverItem.findViewById(R.id.select_cover_check);
							
							// Toggles the tapped cover once the shrink animation ends, keeping the
							// check box, its background and mSelectedItemNum in step with
							// isSelect.
							if(!mCoverItems[coverSelPos].isSelect)
							{
								mCoverItems[coverSelPos].isSelect = true;
								checkView.setChecked(true);
								checkView.setBackgroundResource(R.drawable.snote_list_check_on);
								mSetupWizardBtn.setEnabled(true);
								mSetupWizardBtn.setAlpha(1f);
								mSelectedItemNum++;
							}
							else if(mCoverItems[coverSelPos].isSelect)
							{
								mCoverItems[coverSelPos].isSelect = false;
								checkView.setChecked(false);
								checkView.setBackgroundResource(R.drawable.snote_list_check_off);
								mSelCoverItem.setAlpha(1f);
								
								mSelectedItemNum--;

								if(mSelectedItemNum == 0)
								{
									mSetupWizardBtn.setEnabled(false);
									mSetupWizardBtn.setAlpha(0.4f);
								}
							}
							
							mIsCoverAni = false;
						}
					});
					mSelCoverItem.startAnimation(coverReduction);
				}
				
				break;
			case R.id.sw_select_template:
				// While mIsPreviewSelBtn is set, portrait template taps are ignored entirely; the
				// landscape grid has no such check.
				if(!mIsPreviewSelBtn)
				{
					this.mSelTemplateItem = null;
					this.mSelTemplateItem = parent.getChildAt(position - parent.getFirstVisiblePosition());
					// Tapping a template that is already selected starts no animation, so a
					// template cannot be deselected by tapping it.
					if(!mTemplateType[0].mTemplateItems[position].isSelect && !mIsItemSelAni)
					{
						mIsItemSelAni = true;
						final int selItemPos = position;
						final AdapterView<?> selItemParent = parent;
						Animation templateReduction = AnimationUtils.loadAnimation(mContext, R.anim.setupwizard_select_item_ani);
						templateReduction.setAnimationListener(new Animation.AnimationListener() 
						{
							@Override
							public void onAnimationStart(Animation animation)	{}
							@Override
							public void onAnimationRepeat(Animation animation)	{}
							@SuppressLint("NewApi")
							@Override
							public void onAnimationEnd(Animation animation)
							{
								mSelTemplatePos = selItemPos;
								mTemplateParent = selItemParent;
								templateSelector(0, mSelTemplatePos);
								
								// Clears every landscape item's flag, but only background views
								// that currently exist as children can be reset.
								for(int i = 0; i < mTemplateType[1].mTemplateItems.length; i++)
								{
									View v = mSWTemplateItemViewLand.getChildAt(i);
									mTemplateType[1].mTemplateItems[i].isSelect = false;
									if(v != null)
									{
										View bgImg = v.findViewById(R.id.template_landscape_selected_bg);
										if(bgImg != null)
										{
											bgImg.setBackground(null);
										}
									}
								}
							}
						});
						mSelTemplateItem.startAnimation(templateReduction);
					}
				}
				break;
			case R.id.sw_select_template_landscape:
				// Mirrors the portrait case with the grids swapped: selects in index 1 and clears
				// index 0 and its views.
				View selItem = parent.getChildAt(position - parent.getFirstVisiblePosition());
				if(!mTemplateType[1].mTemplateItems[position].isSelect && !mIsItemSelAni)
				{
					mIsItemSelAni = true;
					final int selItemPos = position;
					final AdapterView<?> selItemParent = parent;
					Animation templateReduction = AnimationUtils.loadAnimation(mContext, R.anim.setupwizard_select_item_ani);
					templateReduction.setAnimationListener(new Animation.AnimationListener() 
					{
						@Override
						public void onAnimationStart(Animation animation)	{}
						@Override
						public void onAnimationRepeat(Animation animation)	{}
						@SuppressLint("NewApi")
						@Override
						public void onAnimationEnd(Animation animation)
						{
							mSelTemplatePos = selItemPos;
							mTemplateParent = selItemParent;
							templateSelector(1, mSelTemplatePos);
							
							for(int i = 0; i < mTemplateType[0].mTemplateItems.length; i++)
							{
								View v = mSWTemplateItemView.getChildAt(i);
								mTemplateType[0].mTemplateItems[i].isSelect = false;
								if(v != null)
								{
									View bgImg = v.findViewById(R.id.template_selected_bg);
									if(bgImg != null)
									{
										bgImg.setBackground(null);
									}
								}
							}
						}
					});
					selItem.startAnimation(templateReduction);
				}
				
				break;
			// A file entry toggles its check; a folder entry becomes the tree's current node and
			// its children replace the shown list.
			case R.id.samsung_account_list:
				ImportSCloudListUtil.Node node = mAdapter.getItem(position);

				if (node != null) 
				{
					if (!node.getData().getIsFolder()) 
					{
						CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox1);
						node.setChecked(!node.getData().getIsChecked());
						cb.setChecked(node.getData().getIsChecked());

						// Select-all is ticked only when every entry in the current list is
						// checked; an empty list leaves it ticked.
						boolean checkSelectAll = true;
						for(int index = 0; index < mServerFileList.size(); index++)
						{
							if(!mServerFileList.get(index).getData().getIsChecked())
							{

								checkSelectAll = false;
								break;
							}
						}

						if(checkSelectAll)
						{
							mSelectAllCheckBox.setChecked(true);
						}
						else
						{
							mSelectAllCheckBox.setChecked(false);
						}
					} 
					else 
					{
						// A folder with no children clears the shown list, so the adapter must be
						// told the data changed.
						mTree.setCurrentNode(node);
						if (node.getChildNodeList() != null && node.getChildNodeList().size() > 0) 
						{
							node.setChecked(false);
							mSelectAllCheckBox.setChecked(false);
							changeList(node.getChildNodeList());
						}
						else
						{
							mServerFileList.clear();
							mAdapter.notifyDataSetChanged();
						}
					}
					// Re-evaluates select-all and the next button after every list click, for both
					// file and folder entries.
					checkSamsungAccountListUpdate();
				}
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Returns true exactly when the next button ends up enabled; with no tree loaded yet, both
	 * select-all and the button are disabled.
	 */
	private boolean checkSamsungAccountListUpdate()
	{
		boolean ret = false;
		if (mTree == null) 
		{
			mSelectAllCheckBox.setEnabled(false);
			mSetupWizardBtn.setEnabled(false);
			mSetupWizardBtn.setAlpha(0.4f);
		} 
		else 
		{
			// A current node with children enables select-all, and the button waits until at least
			// one file is checked. An empty folder still enables the button with the string_start
			// label, so the wizard can finish without downloading.
			if (mTree.getCurrentNode().getChildNodeList().size() != 0)
			{
				mSelectAllCheckBox.setEnabled(true);
				if (mTree.getCheckFileItem().size() == 0)
				{
					mSetupWizardBtn.setEnabled(false);
					mSetupWizardBtn.setAlpha(0.4f);
				}
				else
				{
					if(mDownloadCompleteStart)
					{
						mSetupWizardBtn.setText(R.string.string_start);
						mSetupWizardBtn.setEnabled(true);
						mSetupWizardBtn.setAlpha(1f);
						ret = true;
					}
					else
					{
						mSetupWizardBtn.setEnabled(true);
						mSetupWizardBtn.setAlpha(1f);
						ret = true;
					}
				}
			}
			else
			{
				mSelectAllCheckBox.setEnabled(false);
				mSetupWizardBtn.setText(R.string.string_start);
				mSetupWizardBtn.setEnabled(true);
				mSetupWizardBtn.setAlpha(1f);
				ret = true;
			}
		}
		return ret;
	}

    @Override
    public void onClick(View v)
    {
        // Logs the step on every click, before any guard, so ignored taps also show up.
        Log.d(TAG, "onClick mCurrentType = " + mCurrentType);
        switch (mCurrentType)
        {
            // Any click on the welcome step advances it.
            case swWelcome:
                {
                    // Make snote folder
                    String snoteFolderPath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + "/SnoteData/";
                    // Creates the SnoteData folder under the external storage root if it is
                    // absent; a failed mkdirs is only logged and the wizard still moves on through
                    // changedView().
                    File snoteFolder = new File(snoteFolderPath);
                    if (!snoteFolder.exists()) {
                        if (!snoteFolder.mkdirs()) {
                            Log.e(TAG, "Could not create directories!");
                        }
                    }
                    
                    changedView();
                }
                break;

            case swCover:
                {
                    // The click is ignored unless at least one cover is selected and mIsCoverAni
                    // is false; the grid's item listener is then removed so the cover choice
                    // cannot change after leaving this step.
                    if (mSelectedItemNum > 0 && !mIsCoverAni) {
                        mSWCoverItemView.setOnItemClickListener(null);

                        Animation selCover_hide = AnimationUtils.loadAnimation(mContext,
                                R.anim.push_left_out);
                        Animation selTemplate_show = AnimationUtils.loadAnimation(mContext,
                                R.anim.push_left_in);

                        // When the template page has slid in, the previous button is shown and
                        // next is re-enabled only if some template in group 0 or group 1 is
                        // already selected; group 1 is scanned only when group 0 has none.
                        selTemplate_show.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                boolean selectItems = false;

                                mSetupWizardPreBtn.setVisibility(View.VISIBLE);

                                for (int i = 0; i < mTemplateType[0].mTemplateItems.length; i++) {
                                    if (mTemplateType[0].mTemplateItems[i].isSelect) {
                                        selectItems = true;
                                        break;
                                    }
                                }

                                if (!selectItems) {
                                    for (int i = 0; i < mTemplateType[1].mTemplateItems.length; i++) {
                                        if (mTemplateType[1].mTemplateItems[i].isSelect) {
                                            selectItems = true;
                                            break;
                                        }
                                    }
                                }

                                if (selectItems) {
                                    mSetupWizardBtn.setEnabled(true);
                                    mSetupWizardBtn.setAlpha(1.0f);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationStart(Animation arg0) {
                                // Scrolls the template list back to its top as the slide begins.
                                mGroupTemplateScrollView.setScrollY(0);
                            }
                        });

                        // Both animations get the same 700 ms so the outgoing and incoming pages
                        // move together.
                        selCover_hide.setDuration(700);
                        selTemplate_show.setDuration(700);

                        // Visibility is switched first; the animations then play over the new
                        // state.
                        mLayoutSelCover.setVisibility(View.GONE);
                        mLayoutSelTemplate.setVisibility(View.VISIBLE);
                        mLayoutSelCover.startAnimation(selCover_hide);
                        mLayoutSelTemplate.startAnimation(selTemplate_show);
                        // The button bar reuses the template page's slide-in animation so both
                        // enter together.
                        mLayoutSetupWizardBtn.startAnimation(selTemplate_show);

                        // The cover step changes mCurrentType immediately, not in an animation
                        // callback as the later steps do.
                        mCurrentType = swType.swTemplate;

                        // With Evernote sync disabled the template step is the last one (its next
                        // click finishes the wizard), so the button reads Start; otherwise it
                        // reads Next.
                        if (Common.isDisableEvernoteSync()) {
                            mSetupWizardBtn.setText(R.string.string_start);
                        } else {
                            mSetupWizardBtn.setText(R.string.string_next);
                        }

                        // Next stays disabled and dimmed to 0.4 alpha until onAnimationEnd finds a
                        // selected template.
                        mSetupWizardBtn.setEnabled(false);
                        mSetupWizardBtn.setAlpha(0.4f);

                        // Trace: covers A (unselected), B (selected, coverIdx 7), C (selected,
                        // coverIdx 3) with mSelectedItemNum 2 give mSaveCoverPath[0]=7 and [1]=3;
                        // the loop breaks right after C, skipping any remaining covers.
                        int selectedItemIndex = 0;

                        for (int i = 0; i < mCoverItems.length; i++) {
                            if (mCoverItems[i].isSelect) {
                                mSaveCoverPath[selectedItemIndex] = mCoverItems[i].coverIdx;
                                selectedItemIndex++;
                            }
                            if (selectedItemIndex == mSelectedItemNum) {
                                break;
                            }
                        }

                    }
                }
                break;

            case swTemplate:
                // Clicks are dropped while a forward slide started here is still running.
                if (!mIsBtn)
                {
                    // The portrait header toggles its grid and swaps the header arrow: arrow_max
                    // when collapsed, arrow_min when expanded.
                    if (v.getId() == R.id.sw_select_template_port_group) {
                        if ((mTemplatePreviewDialog != null && !mTemplatePreviewDialog.isShowing())
                                || mTemplatePreviewDialog == null) {
                            if (mSWTemplateItemView.getVisibility() == View.VISIBLE) {
                                mSWTemplateItemView.setVisibility(View.GONE);
                                Drawable groupImg = mContext.getResources()
                                        .getDrawable(R.drawable.setup_template_sub_title_arrow_max);
                                // setCompoundDrawables draws with the drawable's existing bounds,
                                // so they are set to its intrinsic size first or the arrow could
                                // draw with no size.
                                groupImg.setBounds(0, 0, groupImg.getIntrinsicWidth(),
                                        groupImg.getIntrinsicHeight());
                                mGroupTextPort.setCompoundDrawables(null, null, groupImg, null);
                            } else {
                                mSWTemplateItemView.setVisibility(View.VISIBLE);
                                Drawable groupImg = mContext.getResources()
                                        .getDrawable(R.drawable.setup_template_sub_title_arrow_min);
                                groupImg.setBounds(0, 0, groupImg.getIntrinsicWidth(), groupImg.getIntrinsicHeight());
                                mGroupTextPort.setCompoundDrawables(null, null, groupImg, null);
                            }
                        }
                    } else if (v.getId() == R.id.sw_select_template_land_group) {
                        if ((mTemplatePreviewDialog != null && !mTemplatePreviewDialog.isShowing())
                                || mTemplatePreviewDialog == null) {
                            // The landscape header tests for GONE rather than VISIBLE, and records
                            // in mIsShowGridLand that the grid was opened.
                            if (mSWTemplateItemViewLand.getVisibility() == View.GONE) {
                                mSWTemplateItemViewLand.setVisibility(View.VISIBLE);
                                Drawable groupImg = mContext.getResources()
                                        .getDrawable(R.drawable.setup_template_sub_title_arrow_min);
                                groupImg.setBounds(0, 0, groupImg.getIntrinsicWidth(), groupImg.getIntrinsicHeight());
                                mGroupTextLand.setCompoundDrawables(null, null, groupImg, null);
                                mIsShowGridLand = true;
                            } else {
                                mSWTemplateItemViewLand.setVisibility(View.GONE);
                                Drawable groupImg = mContext.getResources()
                                        .getDrawable(R.drawable.setup_template_sub_title_arrow_max);
                                groupImg.setBounds(0, 0, groupImg.getIntrinsicWidth(), groupImg.getIntrinsicHeight());
                                mGroupTextLand.setCompoundDrawables(null, null, groupImg, null);
                            }
                        }
                    } else if (v.getId() == R.id.btn_sw_previous) {
                        selTemplatePrevious();
                    } else {

                        // With sync disabled and a sync controller present, the account step is
                        // skipped: the account type is set to later, then changed to Samsung,
                        // SCloud sync is chosen and the wizard finishes.
                        if (mSyncControl != null && Common.isDisableEvernoteSync()) {
                            // disabled Sync
                            mAccountType = accountType.accountLater;

                            changeAccountTypeToSamsungAccount();

                            mSyncControl.changeSyncSetting(SNotePreferences.SyncType.SYNC_TYPE_SCLOUD);

                            finishSetupWizardSetting();
                        } else {
                            // Set before the slide starts and cleared in its onAnimationEnd.
                            mIsBtn = true;

                            // check next step is Samsung Account
                            if (mSyncControl != null && mSyncControl.requestScloudSyncSetting())
                                mAccountSamsungDownloadLayout.setVisibility(View.VISIBLE);

                            // The selected-template animation is started before the page
                            // transition.
                            selectedTemplateSaveAni();

                            // mCurrentType switches to swAccountSync only when this slide ends, so
                            // taps during it still land in the template case and are dropped by
                            // mIsBtn.
                            moveNext(mLayoutSelTemplate, mAccountLayout, new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animation arg0) {
                                    mIsBtn = false;
                                    mCurrentType = swType.swAccountSync;
                                }
                            });

                            // otherwise choose "do it later"
                            if (mSyncControl != null
                                    && mSyncControl.getNextSamsungAccountRequest() == SyncAccount.SamsungAccountRequestType.REQUEST_DO_NEXT) {
                                changeAccountTypeToSamsungAccount();
                            } else {
                                changeAccountTypeToLater();
                            }

                            // If the preselect still left no account type, next is disabled and
                            // dimmed.
                            if (mAccountType == accountType.accountNone) {
                                mSetupWizardBtn.setEnabled(false);
                                mSetupWizardBtn.setAlpha(0.4f);
                            }

                            // The account step's unmatched clicks finish the wizard, so the button
                            // reads Start and previous is made usable.
                            mSetupWizardBtn.setText(R.string.string_start);
                            mSetupWizardPreBtn.setEnabled(true);
                            mSetupWizardPreBtn.setAlpha(1.0f);
                        }
                    }
                }
                break;

            case swAccountSync:
                if (!mIsBtn)
                {
                    // The radio buttons are kept exclusive by hand: each case checks its own
                    // button and clears the other two, and any choice enables next.
                    switch (v.getId())
                    {
                        case R.id.radiobtn_account_samsung:
                            mAccountType = accountType.accountSamsung;

                            if (!mSetupWizardBtn.isEnabled()) {
                                mSetupWizardBtn.setEnabled(true);
                                mSetupWizardBtn.setAlpha(1.0f);
                            }

                            mAccountSamsung.setChecked(true);
                            mAccountEvernote.setChecked(false);
                            mAccountLater.setChecked(false);

                            break;
                        case R.id.radiobtn_account_evernote:
                            mAccountType = accountType.accountEvernote;

                            if (!mSetupWizardBtn.isEnabled()) {
                                mSetupWizardBtn.setEnabled(true);
                                mSetupWizardBtn.setAlpha(1.0f);
                            }

                            mAccountSamsung.setChecked(false);
                            mAccountEvernote.setChecked(true);
                            mAccountLater.setChecked(false);

                            break;
                        case R.id.radiobtn_account_later:
                            mAccountType = accountType.accountLater;

                            if (!mSetupWizardBtn.isEnabled()) {
                                mSetupWizardBtn.setEnabled(true);
                                mSetupWizardBtn.setAlpha(1.0f);
                            }

                            mAccountSamsung.setChecked(false);
                            mAccountEvernote.setChecked(false);
                            mAccountLater.setChecked(true);

                            break;
                        case R.id.btn_sw_previous:
                            syncAccountPrevious();
                            break;
                        // No new sync is launched while noteThread is set; tapping this entry also
                        // selects the Samsung account before sliding to the download list.
                        case R.id.textview_account_samsung_download:
                            if (noteThread == null)
                                launchSamsungAccountSync();

                            mAccountType = accountType.accountSamsung;

                            if (!mSetupWizardBtn.isEnabled()) {
                                mSetupWizardBtn.setEnabled(true);
                                mSetupWizardBtn.setAlpha(1.0f);
                            }

                            mAccountSamsung.setChecked(true);
                            mAccountEvernote.setChecked(false);
                            mAccountLater.setChecked(false);

                            // The step becomes swSamsungAccountDownload and the list state is
                            // refreshed only once this slide has ended.
                            moveNext(mAccountLayout, mSamsungAccountLayout, new Animation.AnimationListener() {

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mIsBtn = false;
                                    mCurrentType = swType.swSamsungAccountDownload;

                                    checkSamsungAccountListUpdate();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                            });
                            mSetupWizardPreBtn.setEnabled(true);
                            mSetupWizardPreBtn.setAlpha(1.0f);

                            // On the download page the main button reads Download and starts
                            // disabled.
                            mSetupWizardBtn.setEnabled(false);
                            mSetupWizardBtn.setAlpha(0.4f);
                            mSetupWizardBtn.setText(R.string.string_download);
                            break;
                        // Any other view on the account step, including the start button, finishes
                        // the wizard.
                        default:
                            finishSetupWizardSetting();
                            break;
                    }
                }
                break;
            case swSamsungAccountDownload:
                // Unlike the two steps before it, this step has no mIsBtn guard.
                switch (v.getId())
                {
                    case R.id.btn_sw_previous:
                        syncSamsungAccountDownloadPrevious();
                        break;
                    // Tapping the select-all row flips the checkbox by hand and applies the new
                    // state to the current node, but only when that node has children; e.g.
                    // unchecked box and a node with 3 children leave both checked, while an empty
                    // node changes nothing yet still refreshes.
                    case R.id.select_all_scloud_import_layout:
                        if (mTree != null) {
                            isChecked = mSelectAllCheckBox.isChecked();
                            ImportSCloudListUtil.Node currentNode = mTree.getCurrentNode();

                            if (currentNode.getChildNodeList() != null
                                    && currentNode.getChildNodeList().size() > 0) {
                                mSelectAllCheckBox.setChecked(!isChecked);
                                currentNode.setChecked(!isChecked);
                                mAdapter.notifyDataSetChanged();
                            }
                            checkSamsungAccountListUpdate();
                        }
                        break;
                    // A tap on the checkbox itself has already toggled it, so its new state is
                    // read and applied as is instead of being flipped.
                    case R.id.select_all_scloud_import_check:
                        if (mTree != null) {
                            isChecked = mSelectAllCheckBox.isChecked();
                            ImportSCloudListUtil.Node currentNode = mTree.getCurrentNode();
                            currentNode.setChecked(isChecked);
                            mAdapter.notifyDataSetChanged();
                            checkSamsungAccountListUpdate();
                        }
                        break;
                    // The item's node comes from the checkbox tag; select-all becomes checked only
                    // if every entry in mServerFileList is checked, and an empty list leaves
                    // checkSelectAll true so select-all gets checked.
                    case R.id.checkBox1:
                        if (mTree != null) {
                            boolean checkSelectAll = true;
                            CheckBox cb = (CheckBox) v;
                            ImportSCloudListUtil.Node node = (ImportSCloudListUtil.Node) cb.getTag();
                            node.setChecked(cb.isChecked());

                            for (int index = 0; index < mServerFileList.size(); index++) {
                                if (!mServerFileList.get(index).getData().getIsChecked()) {
                                    checkSelectAll = false;
                                    break;
                                }
                            }

                            if (checkSelectAll) {
                                mSelectAllCheckBox.setChecked(true);
                            } else {
                                mSelectAllCheckBox.setChecked(false);
                            }
                            checkSamsungAccountListUpdate();
                        }
                        break;
                    // Any other view, such as the download button, starts the import unless
                    // mDownloadCompleteStart is already set; with nothing checked it finishes the
                    // wizard, otherwise it then refreshes the list state.
                    default:
                        if (mTree != null) {
                            if (!mDownloadCompleteStart && importDone()) {
                                finishSetupWizardSetting();
                                break;
                            }
                            checkSamsungAccountListUpdate();
                        }
                        break;
                }
                break;
            default:
                break;
        }

    }

	/**
	 * Gives the two wizard buttons a pressed look by swapping their arrow icon and text color on
	 * down, and restoring it on up or cancel. It returns false for them, so their normal click
	 * handling still runs. Any other view is treated as the swipe area and returns true, so
	 * Android keeps delivering the gesture's ACTION_UP to it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean rtn = false;
		
		Log.d(TAG, "Action = " + event.getAction());
		
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if(R.id.btn_sw_welcome == v.getId())
			{
				// setCompoundDrawables draws using the drawable's own bounds, so they must be set
				// to the intrinsic size first or the icon would not show.
				Drawable swNextBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_press);
				swNextBtn.setBounds(0, 0, swNextBtn.getIntrinsicWidth(), swNextBtn.getIntrinsicHeight());
                mSetupWizardBtn.setTextColor(mContext.getResources().getColor(R.color.colorlist_353535));
				mSetupWizardBtn.setCompoundDrawables(null, null, swNextBtn, null);
			}
			else if(R.id.btn_sw_previous == v.getId())
			{
				Drawable swPreBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_previous_press);
				swPreBtn.setBounds(0, 0, swPreBtn.getIntrinsicWidth(), swPreBtn.getIntrinsicHeight());
                mSetupWizardPreBtn.setTextColor(mContext.getResources().getColor(R.color.colorlist_353535));
				mSetupWizardPreBtn.setCompoundDrawables(swPreBtn, null, null, null);
			}
			else 
			{
				// For example, a touch down at x = 800 stores 500.
				coordinatesX = event.getX() - MOVE_X;
				rtn = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if(R.id.btn_sw_welcome == v.getId())
			{
				Drawable swNextBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow);
				swNextBtn.setBounds(0, 0, swNextBtn.getIntrinsicWidth(), swNextBtn.getIntrinsicHeight());
                mSetupWizardBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
				mSetupWizardBtn.setCompoundDrawables(null, null, swNextBtn, null);
			}
			else if(R.id.btn_sw_previous == v.getId())
			{
				Drawable swPreBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_previous);
				swPreBtn.setBounds(0, 0, swPreBtn.getIntrinsicWidth(), swPreBtn.getIntrinsicHeight());
                mSetupWizardPreBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
				mSetupWizardPreBtn.setCompoundDrawables(swPreBtn, null, null, null);
			}
			else
			{
				// Continuing the example, a touch lifted at x = 450 (< 500) moves to the cover
				// step, while one lifted at x = 520 does nothing.
				if(event.getX() < coordinatesX)
				{
					changedView();
				}
				rtn = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if(R.id.btn_sw_welcome == v.getId())
			{
				Drawable swNextBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow);
				swNextBtn.setBounds(0, 0, swNextBtn.getIntrinsicWidth(), swNextBtn.getIntrinsicHeight());
                mSetupWizardBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
				mSetupWizardBtn.setCompoundDrawables(null, null, swNextBtn, null);
			}
			else if(R.id.btn_sw_previous == v.getId())
			{
				Drawable swPreBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_previous);
				swPreBtn.setBounds(0, 0, swPreBtn.getIntrinsicWidth(), swPreBtn.getIntrinsicHeight());
                mSetupWizardPreBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
				mSetupWizardPreBtn.setCompoundDrawables(swPreBtn, null, null, null);
			}
			break;
		}
		return rtn;
	}

	/**
	 * Leaves the welcome page for the cover-selection page: it stops the video, picks the
	 * background for the orientation, and slides the welcome page out while the cover page slides
	 * in.
	 */
	private void changedView()
	{
		if (mSWVideo.isPlaying())
		{
			mSWVideo.stopPlayback();
		}
		Configuration sysConfig = Resources.getSystem().getConfiguration(); 
		// Orientation comes from the system-wide configuration, not this activity's resources.
		boolean isLandscape = (sysConfig.orientation & Configuration.ORIENTATION_LANDSCAPE) != 0;
		if (isLandscape) 
		{
			mSetupBGImg.setBackgroundResource(R.drawable.setupwizard_bg_land_img);
		}
		else 
		{
			mSetupBGImg.setBackgroundResource(R.drawable.setupwizard_bg_port_img);
		}
		// Next is disabled and dimmed to 40% here; nothing in this method enables it again.
		mSetupWizardBtn.setText(R.string.string_next);
		mSetupWizardBtn.setEnabled(false);
		mSetupWizardBtn.setAlpha(0.40f);
		Animation welcomeView_hide = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
		Animation selCoverTitle_show = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
		Animation selCoverTxt_show = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
		Animation selCover_show = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
		Animation selCoverBtn_show = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
		Animation imgBg_show = AnimationUtils.loadAnimation(mContext, R.anim.note_main_show);
		// This animation is shared by the grid container and the grid view; its listener pauses
		// and hides the video once the cover grid has arrived.
		selCover_show.setAnimationListener(new swWelcomeAniListener());
		// Staggered durations (700, 900, 1100 and 1300 ms) make the title, text, grid and button
		// row arrive one after another.
		welcomeView_hide.setDuration(700);
		selCoverTitle_show.setDuration(700);
		selCoverTxt_show.setDuration(900); 
		selCover_show.setDuration(1100);
		selCoverBtn_show.setDuration(1300);
		mLayoutWelcome.setVisibility(View.GONE);
		mLayoutSelCover.setVisibility(View.VISIBLE);
		mLayoutBg.setVisibility(View.VISIBLE);
		// Must be set here so that finishSetupWizardSetting and its listeners see the step that is
		// now showing.
		mCurrentType = swType.swCover;
		mLayoutBg.startAnimation(imgBg_show);
		mLayoutWelcome.startAnimation(welcomeView_hide);
		mSWCoverTitle.startAnimation(selCoverTitle_show);
		mSWCoverTxt.startAnimation(selCoverTxt_show);
		mLayoutSelCoverGrid.setAnimation(selCover_show);
		mSWCoverItemView.setAnimation(selCover_show);
		mLayoutSetupWizardBtn.setAnimation(selCoverBtn_show);
	}
	
	/**
	 * When the first clip ends, the view switches to the second clip for the current system
	 * orientation and starts it again through videoStart.
	 */
	@Override
	public void onCompletion(MediaPlayer mPlayer)
	{
		mIsVideoFirst = false;
		Configuration sysConfig = Resources.getSystem().getConfiguration();
		boolean isLandscape = (sysConfig.orientation & Configuration.ORIENTATION_LANDSCAPE) != 0;
		if (isLandscape)
		{
			mSWVideo.setVideoURI(mLandVideoUriSecond);
		}
		else
		{
			mSWVideo.setVideoURI(mPortVideoUriSecond);
		}
		videoStart(mSWVideo);
	}
	
	/**
	 * Changes the view's own LayoutParams object in place and returns it; the view's parent must
	 * be a LinearLayout, or the cast fails.
	 */
	private LinearLayout.LayoutParams setTitleLayout(TextView view, int topMargin)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.topMargin = topMargin;
		return params;
	}
	
	/**
	 * Builds new MATCH_PARENT params with the given pixel margins; the caller applies them.
	 */
	private LinearLayout.LayoutParams setGridLayout(int left, int top, int right, int bottom)
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(left, top, right, bottom);
		return params;
	}
	
	/**
	 * Resolves the closing-animation dimensions to pixels. getDimensionPixelSize rounds,
	 * getDimensionPixelOffset truncates, and the two scale factors keep their raw float values.
	 */
	private void setupAnimation()
	{
		mCoverStartX = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_translate_x_start);
		mCoverEndX = mContext.getResources().getDimensionPixelOffset(R.dimen.setupwizard_cover_translate_x_end);
		mPageEndX = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_page_translate_x_end);
		mIndicatorStartY = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_indicator_translate_y_start);
		mIndicatorEndY = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_indicator_translate_y_end);
		mTemplateRotationX = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_rotation_x_start);
		mTemplateRotationY = mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_rotation_y_end);
		mTemplateDestinationX = mContext.getResources().getDimensionPixelOffset(R.dimen.setupwizard_template_translate_destination_x);
		mTemplateDestinationY = mContext.getResources().getDimensionPixelOffset(R.dimen.setupwizard_template_translate_destination_y);
		mTemplateScaleWidthAni = mContext.getResources().getDimension(R.dimen.setupwizard_template_scale_width);
		mTemplateScaleHeightAni = mContext.getResources().getDimension(R.dimen.setupwizard_template_scale_height);
	}
	
 	/**
 	 * Runs the closing "save" sequence. The current page and the button row slide out, and the
 	 * bottom, page and cover slide into place. The template shrinks along a curve while the cover
 	 * flips to face front, then shrinks as the indicator drops in. Only after that chain ends are
 	 * preferences saved and the activity finished.
 	 */
 	private void finishSetupWizardSetting()
 	{
		Log.d(TAG, "finishSetupWizardSetting = " + mAccountType);
		// With sync enabled, a false result from processSyncAccount stops here, before any UI
		// changes.
		if (!Common.isDisableEvernoteSync())
		{
			if (!processSyncAccount(mAccountType))
			{
				return;
			}
		}
		// Disabling and dimming Next keeps the sequence from being started twice while it runs.
		mIsBtn = true;
		mSetupWizardBtn.setEnabled(false);
		mSetupWizardBtn.setAlpha(0.40f);
		String startAct = mIntent.getStringExtra("startAct");
		int movingDelay = 0;
		// Pins the activity to the orientation it is in now (1 is portrait, 2 is landscape) for
		// the rest of the sequence, still allowing that orientation's 180-degree flip.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		// A new note file name and path are prepared only when the wizard was launched from
		// MainHomeActivity.
		if (startAct != null)
		{
			if (startAct.equals("MainHomeActivity")) 
			{
				mFilePath = Common.SDCARD_PATH + "SnoteData/";
				mFileName = FileInfo.getInstance().createNoteFileName(mContext.getApplicationContext(), null);
			}
		}
		TypedArray coverImgArr = getResources().obtainTypedArray(R.array.cover_item_image);
		mLayoutSaveItem.setVisibility(View.VISIBLE);
		// Both indexes are 1-based, hence the two -1 adjustments; the TypedArray is recycled right
		// after its resource ids are read.
		mSaveRotateCover.setBackgroundResource(coverImgArr.getResourceId(mSaveCoverPath[mSelectedItemNum - 1] - 1, 0));
		mSaveTemplate.setBackgroundResource(mSaveTemplateImg);
		// Drops the extension for display, so "Meeting.spd" shows "Meeting". The name must contain
		// ".spd", or the substring call throws.
		mSaveTemplateTxt.setText(mSaveTemplateName.substring(0, mSaveTemplateName.lastIndexOf(".spd")));
		coverImgArr.recycle();
		Animation select_hide = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
		select_hide.setDuration(700);
		// On the account step with a sync type chosen, the account page is hidden at once instead
		// of sliding, and the template animations wait 300 ms.
		if (mCurrentType == swType.swAccountSync)
		{
			Log.d(TAG, "mSyncType = " + mSyncType);
			if (mSyncType != SNotePreferences.SyncType.SYNC_TYPE_NONE)
			{
				movingDelay = 300;
				mAccountLayout.setVisibility(View.GONE);
			}
			else 
			{
				mAccountLayout.startAnimation(select_hide);
			}
		}
		else if (mCurrentType == swType.swTemplate)
		{
			mLayoutSelTemplate.startAnimation(select_hide);
		}
		else if (mCurrentType == swType.swSamsungAccountDownload)
		{
			mSamsungAccountLayout.startAnimation(select_hide);
		}
		
		// Same condition as above: the button row vanishes immediately instead of sliding out.
		if (mCurrentType == swType.swAccountSync && mSyncType != SNotePreferences.SyncType.SYNC_TYPE_NONE)
		{
			mLayoutSetupWizardBtn.setVisibility(View.GONE);
		}
		else 
		{
			mLayoutSetupWizardBtn.startAnimation(select_hide);
		}
		
		// Bottom and cover slide from mCoverStartX to mCoverEndX over 500 ms, while the page
		// stops at mPageEndX.
		AnimatorSet translateAni = new AnimatorSet();
		translateAni.playTogether(ObjectAnimator.ofFloat(mSaveBottom, "x", new float[] {mCoverStartX, mCoverEndX}),
								  ObjectAnimator.ofFloat(mSavePage, "x", new float[] {mCoverStartX, mPageEndX}), 
								  ObjectAnimator.ofFloat(mSaveRotateCover, "x", new float[] {mCoverStartX, mCoverEndX}));
		translateAni.setDuration(500).start();
		
		selectedTemplateSaveAni();
		
		AnimatorSet selTemplateAni1 = new AnimatorSet();
		// Scales the saved template toward the resource factors, holds its pivot fixed, and
		// wobbles it 0 → 3 → 0 degrees.
		selTemplateAni1.playTogether(ObjectAnimator.ofFloat(mLayoutSaveTemplate, "scaleX", new float[] {1.0f, mTemplateScaleWidthAni}),
									 ObjectAnimator.ofFloat(mLayoutSaveTemplate, "scaleY", new float[] {1.0f, mTemplateScaleHeightAni}), 
									 ObjectAnimator.ofFloat(mLayoutSaveTemplate, "pivotY", new float[] {mLayoutSaveTemplate.getY(), mLayoutSaveTemplate.getY()}), 
									 ObjectAnimator.ofFloat(mLayoutSaveTemplate, "pivotX", new float[] {mLayoutSaveTemplate.getX(), mLayoutSaveTemplate.getX()}), 
									 ObjectAnimator.ofFloat(mLayoutSaveTemplate, "rotation", new float[] {0.0f, 3.0f, 0.0f}));
		selTemplateAni1.setInterpolator(decelerator);
		selTemplateAni1.setStartDelay(movingDelay);
		selTemplateAni1.setDuration(700);
		
		// Traced example: at v = 0 the offsets are (0, mTemplateRotationY); at v = 0.5 they are
		// (mTemplateRotationX, 0).
		ValueAnimator animator = ValueAnimator.ofFloat(mStartAngle, mEndAngle);
		animator.setStartDelay(movingDelay);
		animator.setDuration(700);
			
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				if (animation.getAnimatedValue() != null)
				{
					float value = (Float) animation.getAnimatedValue();
					// Move the template along a curved path driven by the animated angle
 					mLayoutSaveTemplate.setTranslationX((float) (mTemplateRotationX * Math.sin(value * Math.PI))); 		
 					mLayoutSaveTemplate.setTranslationY((float) (mTemplateRotationY * Math.cos(value * Math.PI))); 
				}
			}
		});
			
		animator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// After the curve ends, the template, the page that was showing and the button row
				// are all gone.
				mLayoutSaveTemplate.setVisibility(View.GONE);
				if (mCurrentType == swType.swAccountSync)
				{
					mAccountLayout.setVisibility(View.GONE);
				}
				else if (mCurrentType == swType.swTemplate)
				{
					mLayoutSelTemplate.setVisibility(View.GONE);
				}
				else if (mCurrentType == swType.swSamsungAccountDownload)
				{
					mSamsungAccountLayout.setVisibility(View.GONE);					
				}
				mLayoutSetupWizardBtn.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation)
		    {
		    }
		});
			
		// Runs the wobble set and the curved path together, so both share the same movingDelay and
		// 700 ms.
		AnimatorSet curveAni = new AnimatorSet();
		curveAni.playTogether(selTemplateAni1, animator);
		curveAni.start();

		// The cover starts edge-on at rotationY 270 and turns to face front at 360, with the page
		// starting at 280. Both widen from 0.3 to 1.0 over 1000 ms.
		AnimatorSet coverSet = new AnimatorSet();
		coverSet.playTogether(ObjectAnimator.ofFloat(mSaveRotateCover, "rotationY", new float[] {270.0f, 360.0f}), 
							  ObjectAnimator.ofFloat(mSaveRotateCover, "pivotY", new float[] {230.0f, 300.0f}), 
							  ObjectAnimator.ofFloat(mSaveRotateCover, "scaleX", new float[] {0.3f, 0.4f, 1.0f}), 
							  ObjectAnimator.ofFloat(mSavePage, "rotationY", new float[] {280.0f, 360.0f}), 
							  ObjectAnimator.ofFloat(mSavePage, "scaleX", new float[] {0.3f, 0.4f, 1.0f}), 
							  ObjectAnimator.ofFloat(mSavePage, "pivotY", new float[] {230.0f, 300.0f}));
		coverSet.setInterpolator(new DecelerateInterpolator());
		coverSet.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// The center is read only after the flip, once the cover has its laid-out size, so
				// the final shrink pivots on its middle.
				int centerY = mSaveRotateCover.getHeight() / 2;
				int centerX = mSaveRotateCover.getWidth() / 2;
				mSavePage.setVisibility(View.GONE);
				AnimatorSet saveAniSet = new AnimatorSet();
				saveAniSet.playTogether(ObjectAnimator.ofFloat(mSaveRotateCover, "pivotY", new float[] {centerY, centerY}), 
										ObjectAnimator.ofFloat(mSaveRotateCover, "pivotX", new float[] {centerX, centerX}), 
										ObjectAnimator.ofFloat(mSaveRotateCover, "scaleY", new float[] {1.0f, mCoverScaleY}),
										ObjectAnimator.ofFloat(mSaveRotateCover, "scaleX", new float[] {1.0f, mCoverScaleX}),
										ObjectAnimator.ofFloat(mLayoutIndicator, "y", new float[] {mIndicatorStartY, mIndicatorEndY}));
				// The cover shrinks to mCoverScaleX/Y as the indicator moves from mIndicatorStartY
				// to mIndicatorEndY over 700 ms.
				saveAniSet.setInterpolator(new SineIn33());
				saveAniSet.addListener(new Animator.AnimatorListener()
				{
					@Override
					public void onAnimationStart(Animator animation)
					{
						// The indicator becomes visible only as its move begins.
						mLayoutIndicator.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onAnimationRepeat(Animator animation)
					{
					}
					
					@Override
					public void onAnimationEnd(Animator animation)
					{
						// Reached about 1700 ms after the flip starts, because the 1000 ms flip is
						// followed by this 700 ms set.
						savePreferences();
						if (Common.IsCTCModel())
						{
							HomescreenWidgetProvider.startWidgetService(SetupWizardActivity.this);
						}
						// RESULT_OK is returned only to CheckExecutionActivity and HelperActivity
						// callers; every path finishes with the same fade transition, set right
						// after finish.
						if (startAct != null && (startAct.equals("CheckExecutionActivity") || startAct.equals("HelperActivity")))
						{
							setResult(RESULT_OK);
							finish();
							overridePendingTransition(R.anim.note_main_show, R.anim.note_main_hide);
						}
						else
						{
							finish();
							overridePendingTransition(R.anim.note_main_show, R.anim.note_main_hide);
						}
					}
		
					@Override
					public void onAnimationCancel(Animator animation)
					{
					}
				});
				saveAniSet.setDuration(700).start();
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});
		coverSet.setDuration(1000).start();
 	}
	
	/**
	 * Runs when the cover-grid slide-in ends, pausing and hiding the welcome video so it no longer
	 * shows behind the cover page.
	 */
	private class swWelcomeAniListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationEnd(Animation animation)
		{
			Log.d(TAG, "swWelcomeAniListener - onAnimationEnd");
			mSWVideo.pause();
			mSWVideo.setVisibility(View.GONE);
		}
		
		@Override
		public void onAnimationRepeat(Animation animation)
		{
		}
		
		@Override
		public void onAnimationStart(Animation animation)
		{
		}
	}

    /**
     * Records which template to preview, then builds the dialog on the first call and reuses it on
     * later calls. The dialog's view references are looked up before the first DrawPreviewImage
     * call, because changePreview writes to their layout params.
     */
    public void CreatePreviewDialog(final int groupPos, final int childPos) {
        mSelTemplateGroupPos = groupPos;
        mSelTemplatePos = childPos;
        mChangeTemplate = true;

        if (mTemplatePreviewDialog == null) {
            mTemplatePreviewDialog = new Dialog(mContext);
            mTemplatePreviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible
            // and no window frame shows.
            mTemplatePreviewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Touches outside the dialog do not close it, so it closes only through its own
            // buttons or Back, and the dismiss listener still runs in each case.
            mTemplatePreviewDialog.setCanceledOnTouchOutside(false);
            mTemplatePreviewDialog.setOnDismissListener(mPreviewDialogDismissListener);
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.setupwizard_template_preview, null);

            Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);
            cancelBtn.setOnClickListener(mPreviewDialogListener);
            Button selectBtn = (Button) dialogView.findViewById(R.id.select_btn);
            selectBtn.setOnClickListener(mPreviewDialogListener);

            mPreviewPrevBtn = (Button) dialogView.findViewById(R.id.prev_btn);
            mPreviewPrevBtn.setOnClickListener(mPreviewDialogListener);
            mPreviewNextBtn = (Button) dialogView.findViewById(R.id.next_btn);
            mPreviewNextBtn.setOnClickListener(mPreviewDialogListener);

            mSelTemplateShadowImage = (ImageView) dialogView
                    .findViewById(R.id.select_template_preview_shadow);
            mSelTemplatePreViewImage = (ImageView) dialogView
                    .findViewById(R.id.select_template_preview_image);
            mSelTemplatePreviewText = (TextView) dialogView
                    .findViewById(R.id.select_template_preview_text);
            DrawPreviewImage(mSelTemplateGroupPos);
            mTemplatePreviewDialog.setContentView(dialogView);
        } else {
            DrawPreviewImage(mSelTemplateGroupPos);
        }
        mTemplatePreviewDialog.show();

    }

    /**
     * Uses groupPos and mJPNC state to pick the preview-image and name arrays, then indexes both
     * with mSelTemplatePos. getResourceId returns 0 when the array has no entry at that index.
     * Callers must have set mSelTemplatePos within the bounds of mTemplateType[groupPos].
     */
    public void DrawPreviewImage(int groupPos) {

        // Runs first so that the image views are resized for the group before a new background is
        // drawn into them.
        changePreview();
        TypedArray tmpArrayTemplatePreview;
        if (groupPos == 0) {
            if (Common.IsJPNCModel() == true) {
                tmpArrayTemplatePreview = mContext.getResources().obtainTypedArray(R.array.template_item_images_prev_jpn);
            } else {
                tmpArrayTemplatePreview = mContext.getResources().obtainTypedArray(R.array.template_item_images_prev);
            }
        } else {
            tmpArrayTemplatePreview = mContext.getResources().obtainTypedArray(R.array.template_item_images_prev_landscape);
        }
        mSelTemplatePreViewImage.setBackground(ScreenCodecDecoderWrapper.getDrawable(getResources(), tmpArrayTemplatePreview
                .getResourceId(mSelTemplatePos, 0)));

        // Stays 0 for user templates. For preloaded ones it is set from the name array, where 0
        // means the array has no name at this index.
        int preloadNameId = 0;

        // type 0 is a preloaded template
        if (mTemplateType[groupPos].mTemplateItems[mSelTemplatePos].type == 0) {
            TypedArray typedArray;
            if (groupPos == 0) {
                if (Common.IsJPNCModel() == true) {
                    typedArray = mContext.getResources().obtainTypedArray(R.array.preload_template_name_jpn);
                } else {
                    typedArray = mContext.getResources().obtainTypedArray(R.array.preload_template_name);
                }
            } else {
                typedArray = mContext.getResources().obtainTypedArray(R.array.preload_template_name_landscape);
            }
            preloadNameId = typedArray.getResourceId(mSelTemplatePos, 0);

            // With no localized name, the file name is shown with the string_spd_extension text
            // removed. For example, if that text were ".x", then "Plan.x" would show as "Plan".
            if (preloadNameId == 0) {
                mSelTemplatePreviewText.setText(mTemplateType[groupPos].mTemplateItems[mSelTemplatePos].name.replace(
                        mContext.getString(R.string.string_spd_extension), ""));
            } else {
                mSelTemplatePreviewText.setText(preloadNameId);
            }
            // The accessibility description always uses the file-based name, even when a localized
            // name is shown as the text.
            mSelTemplatePreViewImage.setContentDescription(mTemplateType[groupPos].mTemplateItems[mSelTemplatePos].name.replace(
                    mContext.getString(R.string.string_spd_extension), ""));
            // TypedArrays are shared pooled objects and must be recycled after use; both arrays
            // here are released before the method returns.
            typedArray.recycle();

        } else {
            mSelTemplatePreviewText.setText(mTemplateType[groupPos].mTemplateItems[mSelTemplatePos].name.replace(
                    mContext.getString(R.string.string_spd_extension), ""));
        }
        tmpArrayTemplatePreview.recycle();
    }

    /**
     * Mutates the existing layout params of the shadow, the image and the prev/next buttons
     * instead of creating new ones. Group 0 uses the portrait dimens and the
     * template_preview_shadow drawable; any other group uses the _l_ and _1_ dimens and the _h
     * drawable. Because of the mChangeTemplate guard, this work happens at most once per dialog
     * opening.
     */
    private void changePreview() {

        if (mChangeTemplate) {
            if (mSelTemplateGroupPos == 0) {
                FrameLayout.LayoutParams shadow = (FrameLayout.LayoutParams) mSelTemplateShadowImage
                        .getLayoutParams();
                shadow.width = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_image_layout_width);
                shadow.height = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_image_layout_height);
                mSelTemplateShadowImage.setLayoutParams(shadow);
                mSelTemplateShadowImage.setBackgroundResource(R.drawable.template_preview_shadow);

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSelTemplatePreViewImage.getLayoutParams();
                lp.width = (int) mContext.getResources().getDimension(R.dimen.setupwizard_template_preview_image_width);
                lp.height = (int) mContext.getResources()
                        .getDimension(R.dimen.setupwizard_template_preview_image_height);
                mSelTemplatePreViewImage.setLayoutParams(lp);

                RelativeLayout.LayoutParams rParamsPrev = (RelativeLayout.LayoutParams) mPreviewPrevBtn.getLayoutParams();
                rParamsPrev.rightMargin = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_prev_btn_margin_right);
                mPreviewPrevBtn.setLayoutParams(rParamsPrev);

                RelativeLayout.LayoutParams rParamsNext = (RelativeLayout.LayoutParams) mPreviewNextBtn.getLayoutParams();
                rParamsNext.leftMargin = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_next_btn_margin_left);
                mPreviewNextBtn.setLayoutParams(rParamsNext);
            } else {
                FrameLayout.LayoutParams shadow = (FrameLayout.LayoutParams) mSelTemplateShadowImage
                        .getLayoutParams();
                shadow.width = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_l_image_layout_width);
                shadow.height = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_l_image_layout_height);
                mSelTemplateShadowImage.setLayoutParams(shadow);
                mSelTemplateShadowImage.setBackgroundResource(R.drawable.template_preview_shadow_h);

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSelTemplatePreViewImage.getLayoutParams();
                lp.width = (int) mContext.getResources().getDimension(R.dimen.setupwizard_template_preview_l_image_width);
                lp.height = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_l_image_height);
                mSelTemplatePreViewImage.setLayoutParams(lp);

                RelativeLayout.LayoutParams rParamsPrev = (RelativeLayout.LayoutParams) mPreviewPrevBtn.getLayoutParams();
                rParamsPrev.rightMargin = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_1_prev_btn_margin_right);
                mPreviewPrevBtn.setLayoutParams(rParamsPrev);

                RelativeLayout.LayoutParams rParamsNext = (RelativeLayout.LayoutParams) mPreviewNextBtn.getLayoutParams();
                rParamsNext.leftMargin = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_1_next_btn_margin_left);
                mPreviewNextBtn.setLayoutParams(rParamsNext);
            }
            mChangeTemplate = false;
        }
    }

    /**
     * Reports whether the portrait grid (IsPort true) or the landscape grid is currently VISIBLE.
     */
    public boolean getTemplateItemViewVisibility(boolean IsPort) {
        if (IsPort) {
            return mSWTemplateItemView.getVisibility() == View.VISIBLE;
        } else {
            return mSWTemplateItemViewLand.getVisibility() == View.VISIBLE;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int postion, long id) {
        Log.d(TAG, "onItemSelected");

        // getY is relative to the view's parent, so scrolling to it brings the selected item's top
        // edge to the top of the scroll view.
        mGroupTemplateScrollView.smoothScrollTo(0, (int) view.getY());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d(TAG, "onNothingSelected");
    }

    /**
     * The three radio buttons are not in a shared group, so each account change sets all three
     * explicitly. The setup button is enabled and made fully opaque the first time an option is
     * chosen.
     */
    private void changeAccountTypeToLater() {
        mAccountType = accountType.accountLater;
        if (mSetupWizardBtn.isEnabled() == false) {
            mSetupWizardBtn.setEnabled(true);
            mSetupWizardBtn.setAlpha(1.0f);
        }

        mAccountSamsung.setChecked(false);
        mAccountEvernote.setChecked(false);
        mAccountLater.setChecked(true);

    }

    private void changeAccountTypeToSamsungAccount() {
        mAccountType = accountType.accountSamsung;
        if (mSetupWizardBtn.isEnabled() == false) {
            mSetupWizardBtn.setEnabled(true);
            mSetupWizardBtn.setAlpha(1.0f);
        }

        mAccountSamsung.setChecked(true);
        mAccountEvernote.setChecked(false);
        mAccountLater.setChecked(false);
    }

    /**
     * Built lazily and cached, so later calls return the same instance. Both buttons go to
     * mClickListener, which must tell them apart by the button argument.
     */
    private AlertDialog getSamsungAccountVerificationDialog() {
        if (mSamsungAccountVerificationDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.string_attention);
            builder.setMessage(R.string.string_not_verified_yet_desc_q);
            builder.setPositiveButton(R.string.string_yes, mClickListener);
            builder.setNegativeButton(R.string.string_cancel, mClickListener);
            mSamsungAccountVerificationDialog = builder.create();
        }
        return mSamsungAccountVerificationDialog;
    }

    /**
     * Called from onActivityResult when the sign-in result asks to continue; it passes the next
     * step on through sendInnerHandlerMsg.
     */
    private void retryToDoNextAfterSignIn() {
        sendInnerHandlerMsg(101, -1, 0L, false);
    }

    /**
     * Computes where mLayoutSaveTemplate starts its move and which angles it uses. The base point
     * comes from resource arrays chosen by screen orientation and the selected group, indexed by
     * mTemplateSelPos. That point is offset by the grid's own position, moved halfway toward the
     * destination, and then written into the layout's margins. templateSelector must have run
     * first, so that mTemplateSelPos and mTemplateSelGroupPos are set.
     */
    private void selectedTemplateSaveAni() {
        TypedArray mAnimationStartX;
        TypedArray mAnimationStartY;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.mTemplateSelGroupPos == 0) {
                mAnimationStartX = getResources()
                        .obtainTypedArray(R.array.setupwizard_prot_start_x_port_template);
                mAnimationStartY = getResources()
                        .obtainTypedArray(R.array.setupwizard_port_start_y_prot_template);
            } else {
                mAnimationStartX = getResources()
                        .obtainTypedArray(R.array.setupwizard_prot_start_x_land_template);
                mAnimationStartY = getResources()
                        .obtainTypedArray(R.array.setupwizard_prot_start_y_land_template);
            }
        } else {
            if (this.mTemplateSelGroupPos == 0) {
                mAnimationStartX = getResources()
                        .obtainTypedArray(R.array.setupwizard_land_start_x_port_template);
                mAnimationStartY = getResources()
                        .obtainTypedArray(R.array.setupwizard_land_start_y_prot_template);
            } else {
                mAnimationStartX = getResources()
                        .obtainTypedArray(R.array.setupwizard_land_start_x_land_template);
                mAnimationStartY = getResources()
                        .obtainTypedArray(R.array.setupwizard_land_start_y_land_template);
            }
        }

        // getFloat returns 0 when the array has no entry at that index, so an out-of-range
        // position starts at the grid's origin.
        mSelItemX = mAnimationStartX.getFloat(mTemplateSelPos, 0.0f);
        mSelItemY = mAnimationStartY.getFloat(mTemplateSelPos, 0.0f);
        mAnimationStartX.recycle();
        mAnimationStartY.recycle();

        int startLeftMargin;
        int startTopMargin;

        // Only tablets use the landscape grid's offset for landscape templates; on other devices
        // the portrait grid's position is always used.
        if (getResources().getBoolean(R.bool.tablet_config)) {
            if (mTemplateSelGroupPos == 0) {
                startLeftMargin = (int) (mSelItemX + mSWTemplateItemView.getX());
                startTopMargin = (int) (mSelItemY + mSWTemplateItemView.getY());
            } else {
                startLeftMargin = (int) (mSelItemX + mSWTemplateItemViewLand.getX());
                startTopMargin = (int) (mSelItemY + mSWTemplateItemViewLand.getY());
            }
        } else {
            startLeftMargin = (int) (mSelItemX + mSWTemplateItemView.getX());
            startTopMargin = (int) (mSelItemY + mSWTemplateItemView.getY());
        }

        // place the saved template halfway between its start and the destination
        if (startLeftMargin < mTemplateDestinationX) {
            mTemplateRotationX = (mTemplateDestinationX - startLeftMargin) / 2;
            startLeftMargin = startLeftMargin + mTemplateRotationX;
        } else {
            mTemplateRotationX = (startLeftMargin - mTemplateDestinationX) / 2;
            startLeftMargin = startLeftMargin - mTemplateRotationX;
        }

        if (startTopMargin < mTemplateDestinationY) {
            mTemplateRotationY = (mTemplateDestinationY - startTopMargin) / 2;
            startTopMargin = startTopMargin + mTemplateRotationY;
        } else {
            mTemplateRotationY = (startTopMargin - mTemplateDestinationY) / 2;
            startTopMargin = startTopMargin - mTemplateRotationY;
        }

        // The start and end angles come from per-position arrays chosen by the same orientation
        // and group split used for the start point, and they default to 0 when there is no entry.
        TypedArray angleTypeStart;
        TypedArray angleTypeEnd;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mTemplateSelGroupPos == 0) {
                angleTypeStart = getResources().obtainTypedArray(R.array.setupwizard_angle_start_port);
                angleTypeEnd = getResources().obtainTypedArray(R.array.setupwizard_angle_end_port);
            } else {
                angleTypeStart = getResources()
                        .obtainTypedArray(R.array.setupwizard_angle_start_land_template_port);
                angleTypeEnd = getResources().obtainTypedArray(R.array.setupwizard_angle_end_land_template_port);
            }

            mStartAngle = angleTypeStart.getFloat(mTemplateSelPos, 0.0f);
            mEndAngle = angleTypeEnd.getFloat(mTemplateSelPos, 0.0f);
        } else {
            if (mTemplateSelGroupPos == 0) {
                angleTypeStart = getResources().obtainTypedArray(R.array.setupwizard_angle_start_land);
                angleTypeEnd = getResources().obtainTypedArray(R.array.setupwizard_angle_end_land);
            } else {
                angleTypeStart = getResources()
                        .obtainTypedArray(R.array.setupwizard_angle_start_land_template_land);
                angleTypeEnd = getResources().obtainTypedArray(R.array.setupwizard_angle_end_land_template_land);
            }

            mStartAngle = angleTypeStart.getFloat(mTemplateSelPos, 0.0f);
            mEndAngle = angleTypeEnd.getFloat(mTemplateSelPos, 0.0f);
        }
        angleTypeStart.recycle();
        angleTypeEnd.recycle();

        Log.d(TAG, "mStartAngle = " + mStartAngle + "  mEndAngle = " + mEndAngle);

        // Only the margins are changed, so the halfway point takes effect as the layout's top-left
        // corner within its FrameLayout parent.
        FrameLayout.LayoutParams lpToPresetsIcon = (FrameLayout.LayoutParams) mLayoutSaveTemplate
                .getLayoutParams();
        lpToPresetsIcon.leftMargin = startLeftMargin;
        lpToPresetsIcon.topMargin = startTopMargin;
        mLayoutSaveTemplate.setLayoutParams(lpToPresetsIcon);
    }

    public int getSelTemplatePos() {
        return mSelTemplatePos;
    }

    /**
     * The caller must pass an AdapterView; any other ViewGroup fails with a ClassCastException
     * here.
     */
    private void setTemplateParent(ViewGroup templateParent) {
        mTemplateParent = (AdapterView<?>) templateParent;
    }

    /**
     * Marks one item of group id as selected in both the data and the grid views. It does nothing
     * until setTemplateParent has been called, or when the adapter has no item at the position. An
     * innerChild past the last item is clamped; for example, 7 with 5 items becomes 4.
     */
    @SuppressLint("NewApi")
    private void templateSelector(int id, int innerChild) {
        Log.d(TAG, "templateSelector");
        if (mTemplateParent != null) {
            Log.d(TAG, "group = " + id + "/ child = " + innerChild + "/ ChildCount= "
                    + mTemplateParent.getChildCount());

            if (innerChild >= mTemplateParent.getCount()) {
                innerChild = mTemplateParent.getCount() - 1;
            }
            // The cast assumes the parent's adapter returns TemplateItems objects.
            TemplateType.TemplateItems templateItem = (TemplateType.TemplateItems) mTemplateParent
                    .getItemAtPosition(innerChild);
            if (templateItem != null) {
                mSelTemplateItem = null;
                // getChildAt takes an index among the visible children, so the adapter position is
                // shifted by the first visible position. For example, position 6 with first
                // visible 4 gives child 2.
                mSelTemplateItem = mTemplateParent.getChildAt(innerChild
                        - mTemplateParent.getFirstVisiblePosition());

                // Clears isSelect on every item of the group and updates every attached child's
                // highlight: the child equal to mSelTemplateItem gets the selected drawable and
                // the rest get none. The highlight view id depends on whether the group is 0 or
                // not.
                for (int mCheckCnt = 0; mCheckCnt < mTemplateType[id].mTemplateItems.length; mCheckCnt++) {
                    View item = mTemplateParent.getChildAt(mCheckCnt);
                    mTemplateType[id].mTemplateItems[mCheckCnt].isSelect = false;
                    if (item != null) {
                        View templateSelectedBg;
                        if (id == 0) {
                            templateSelectedBg = item.findViewById(R.id.template_selected_bg);
                        } else {
                            templateSelectedBg = item.findViewById(R.id.template_landscape_selected_bg);
                        }
                        if (templateSelectedBg != null) {
                            if (item.equals(mSelTemplateItem)) {
                                templateSelectedBg
                                        .setBackgroundResource(R.drawable.snote_edit_template_selected);
                            } else {
                                templateSelectedBg.setBackground(null);
                            }
                        }
                    }
                }

                mTemplateType[id].mTemplateItems[innerChild].isSelect = true;
                mTemplateSelGroupPos = id;
                // Stored relative to the first visible position, so the animation arrays in
                // selectedTemplateSaveAni are indexed by on-screen slot. For example, innerChild 6
                // with first visible 4 gives 2.
                mTemplateSelPos = innerChild - mTemplateParent.getFirstVisiblePosition();
                Log.d(TAG, "mTemplateSelPos = " + mTemplateSelPos);
                mSaveTemplateImg = templateItem.thumbnailDrawableId;
                mSaveTemplateName = templateItem.name;
                mSaveTemplateType = templateItem.type;
                // The path is formed by plain concatenation, with no separator added between
                // fullpath and name.
                mSaveTemplatePath = templateItem.fullpath
                        + templateItem.name;
                // Any valid selection enables the setup button and makes it fully opaque.
                mSetupWizardBtn.setEnabled(true);
                mSetupWizardBtn.setAlpha(1.0f);
                mIsItemSelAni = false;
            }
        }
    }

    /**
     * Reports whether the preview dialog has ever been created, not whether it is currently
     * showing.
     */
    public boolean isTemplatePreviewDialog() {
        return (mTemplatePreviewDialog != null) ? true : false;
    }

    /**
     * Only acts when isKnoxEnabled() returns false; otherwise the whole body, including the super
     * call, is skipped. Sign-in results are routed only while the wizard is on the swAccountSync
     * step and mSyncControl exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult resultCode =" + resultCode + " requestCode = " + requestCode);
        if (SNote.getInstance().isKnoxEnabled() == false) {
            if (mSyncControl != null && mCurrentType == swType.swAccountSync) {
                // REQUEST_DO_NEXT retries the next step; every other outcome switches the choice
                // to accountLater and updates the radio buttons to match.
                switch (mSyncControl.processSamsungAccoutResultCode(requestCode, resultCode)) {
                    case REQUEST_DO_NEXT :
                        retryToDoNextAfterSignIn();
                        break;
                    default :
                        changeAccountTypeToLater();
                        break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

	/**
	 * Returns true only when the chosen account needs no more user action, and only then does it
	 * save mSyncType through changeSyncSetting. For example, Samsung with a REQUEST_SIGN_IN result
	 * starts sign-in and returns false, so the caller must retry later, while Later saves
	 * SYNC_TYPE_NONE and returns true.
	 */
	private boolean processSyncAccount(accountType selectedType) {
		boolean ret = false;

		// Reset first so that a false return, or an accountNone selection, leaves the type as
		// none.
		mSyncType = SNotePreferences.SyncType.SYNC_TYPE_NONE;
		if (selectedType == accountType.accountSamsung) {
			mSamsungAccountRequestType = mSyncControl.getNextSamsungAccountRequest();
			switch (mSamsungAccountRequestType) {
				case REQUEST_VERIFY:
					getSamsungAccountVerificationDialog().show();
					break;
				case REQUEST_SIGN_IN:
					mSyncControl.requestSamsungAccountSignin();
					break;
				default:
					mSyncType = SNotePreferences.SyncType.SYNC_TYPE_SCLOUD;
					ret = true;
					break;
			}
		} else if (selectedType == accountType.accountEvernote) {
			mEvernoteRequestType = mSyncControl.getNextEvernoteRequest();
			switch (mEvernoteRequestType) {
				case REQUEST_DOWNLOAD_AND_INSTALL:
					mSyncControl.requestEvernoteInstallation();
					break;
				case REQUEST_SIGN_IN:
					mSyncControl.requestEvernoteSignIn();
					break;
				default:
					mSyncType = SNotePreferences.SyncType.SYNC_TYPE_EVERNOTE;
					ret = true;
					break;
			}
		} else if (selectedType == accountType.accountLater) {
			mSyncType = SNotePreferences.SyncType.SYNC_TYPE_NONE;
			ret = true;
		}

		if (ret) {
			mSyncControl.changeSyncSetting(mSyncType);
		}

		Log.i(TAG, "processSyncAccount type %s, ret %s", mAccountType, ret);
		return ret;
	}

	private void showSamsungAccountProgressDialog() {
		// The dialog is built once and reused on later calls.
		if (mSamsungAccountProgressDialog == null) {
			mSamsungAccountProgressDialog = new ProgressDialog(this);
			mSamsungAccountProgressDialog.setMessage(getString(R.string.string_in_progress_dot_dot_dot));
			mSamsungAccountProgressDialog.setCancelable(false);
		}
		if (mSamsungAccountProgressDialog != null) {
			mSamsungAccountProgressDialog.show();
		}
	}
	private void hideSamsungAccountProgressDialog() {
		if (mSamsungAccountProgressDialog != null && mSamsungAccountProgressDialog.isShowing()) {
			mSamsungAccountProgressDialog.dismiss();
		}
	}
	/**
	 * A childWhat of -1 sends an empty message, and any other value travels in arg1. An
	 * uptimeMillis of 0 posts at once, a positive value with isDelay is a delay, and a positive
	 * value without it is an absolute uptime. A negative value sends nothing. For example, (102,
	 * 100, 0, false) posts message 102 with arg1 100 at once.
	 */
	private void sendInnerHandlerMsg(int what, int childWhat, long uptimeMillis, boolean isDelay) {
		if (mInnerHandler == null) {
			// Created lazily on the main looper, so messages are handled on the UI thread whatever
			// thread sends them.
			mInnerHandler = new SetupWizardInnerHandler(this, getMainLooper());
		}
		if (-1 == childWhat) {
			if (0 == uptimeMillis) {
				mInnerHandler.sendEmptyMessage(what);
			} else if (0 < uptimeMillis && isDelay) {
				mInnerHandler.sendEmptyMessageDelayed(what, uptimeMillis);
			} else if (0 < uptimeMillis && !isDelay) {
				mInnerHandler.sendEmptyMessageAtTime(what, uptimeMillis);
			}
		} else {
			Message msg = Message.obtain();
			msg.what = what; msg.arg1 = childWhat;
			if (0 == uptimeMillis) {
				mInnerHandler.sendMessage(msg);
			} else if (0 < uptimeMillis && isDelay) {
				mInnerHandler.sendMessageDelayed(msg, uptimeMillis);
			} else if (0 < uptimeMillis && !isDelay) {
				mInnerHandler.sendMessageAtTime(msg, uptimeMillis);
			}
		}
	}	
	public void handlerInit() {
		mInitManager = ResourceInitManager.getInstance(getApplicationContext());
		mResourceCopyThread.start();
	}
	public void handlerRetryToDoNextAfterSignIn() {
		// Replays the next button's click so that the step logic runs again once sign-in has
		// finished.
		mSetupWizardBtn.performClick();
	}	
	public void handlerInitRes(int what) {
		switch (what) {
			case 100:
				ViewStub mainViewStub = (ViewStub)findViewById(R.id.sw_viewstub);
				// findViewById finds nothing once the stub has been inflated and replaced, so this
				// check keeps a repeat call from inflating it twice.
				if (mainViewStub != null) {
					FrameLayout videoLayout = (FrameLayout)mainViewStub.inflate();
						videoLayout.setVisibility(View.VISIBLE);
				}
				// The cover and template items are filled before initSetupWizardView and
				// swStartView show the first step.
				coverItemSetting();
				templateItemSetting();
				initSetupWizardView(true);
				swStartView();
				mIsFirstStart = false;
				break;
			default:
				break;
		}
	}
	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
		// Back moves one step back on the template, account and download steps, and on any other
		// step it falls through to the default back handling.
		if (mCurrentType == swType.swTemplate) {
			if (!mIsBtn) {
				selTemplatePrevious();
			}
		} else if (mCurrentType == swType.swAccountSync) {
			if (!mIsBtn) {
				syncAccountPrevious();
			}
		} else if (mCurrentType == swType.swSamsungAccountDownload) {
			if (!mIsBtn) {
				// On the download step, back climbs one folder in mTree and clears the check
				// states on the way. It leaves the step only when no tree exists or the current
				// node has no parent.
				if ( mTree == null ) {
					syncSamsungAccountDownloadPrevious();
				} else {
					ImportSCloudListUtil.Node parent = mTree.getCurrentNode().getParentNode();
					if (null == parent ) {
						syncSamsungAccountDownloadPrevious();
					} else {
						mSelectAllCheckBox.setChecked(false);
						mTree.getCurrentNode().setChecked(false);
						mTree.setCurrentNode(parent);
						mTree.getCurrentNode().setChecked(false);

						/** Change to parent */						
						changeList(parent.getChildNodeList());
					}
				}
			}
		} else {
			super.onBackPressed();
		}
	}
	private void selTemplatePrevious() {
		Log.d(TAG, "selTemplatePrevious");
		mSetupWizardPreBtn.setVisibility(View.GONE);
		// The cover grid takes clicks again now that the wizard has returned to the cover step.
		mSWCoverItemView.setOnItemClickListener(this);
		movePrevious(mLayoutSelTemplate, mLayoutSelCover, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				mGroupTemplateScrollView.setScrollY(0);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				// The end callback is where a transition finishes: it clears the busy flag,
				// records the step and re-enables the next button.
				mIsBtn = false;
				mCurrentType = swType.swCover;

				mSetupWizardBtn.setText(R.string.string_next);
				mSetupWizardBtn.setEnabled(true);
				mSetupWizardBtn.setAlpha(1.0f);
			}
		});
	}	
	private void syncAccountPrevious() {
		Log.d(TAG, "syncAccountPrevious");
		mGroupTemplateScrollView.setScrollY(0);

		movePrevious(mAccountLayout, mLayoutSelTemplate, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				mGroupTemplateScrollView.setScrollY(0);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				mIsBtn = false;
				mCurrentType = swType.swTemplate;

				mSetupWizardBtn.setText(R.string.string_next);
				mSetupWizardBtn.setEnabled(true);
				mSetupWizardBtn.setAlpha(1.0f);
			}
		});
	}

	private void syncSamsungAccountDownloadPrevious() {
		Log.d(TAG, "syncSamsungAccountDownloadPrevious");
		// Leaving the download step clears this flag and makes the next button visible again for
		// the account step.
		mDownloadCompleteStart = false;
		mSetupWizardBtn.setVisibility(View.VISIBLE);
		movePrevious(mSamsungAccountLayout, mAccountLayout, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				mGroupTemplateScrollView.setScrollY(0);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				mIsBtn = false;
				mCurrentType = swType.swAccountSync;

				// The account step's button reads start instead of next.
				mSetupWizardBtn.setText(R.string.string_start);
				mSetupWizardBtn.setEnabled(true);
				mSetupWizardBtn.setAlpha(1.0f);
			}
		});
	}	
	private void movePrevious(LinearLayout hideLayout, LinearLayout showLayout, Animation.AnimationListener listener) {
		Log.d(TAG, "movePrevious");
		// Set before any animation begins, and cleared by the listener's onAnimationEnd, since the
		// listener is attached to the hide animation.
		mIsBtn = true;

		Animation select_show = AnimationUtils.loadAnimation(mContext, R.anim.push_right_in);
		Animation select_hide = AnimationUtils.loadAnimation(mContext, R.anim.push_right_out);
		select_hide.setAnimationListener(listener);

		// A fixed 700 ms on both halves keeps the incoming and outgoing layouts in step whatever
		// the animation resources hold.
		select_show.setDuration(700);
		select_hide.setDuration(700);
		// Visibility changes at once, so the animation only plays over the final state, and the
		// button bar reuses the same hide animation so it slides along.
		showLayout.setVisibility(View.VISIBLE);
		hideLayout.setVisibility(View.GONE);
		showLayout.startAnimation(select_show);
		hideLayout.startAnimation(select_hide);
		mLayoutSetupWizardBtn.startAnimation(select_hide);
	}
	private void moveNext(LinearLayout hideLayout, LinearLayout showLayout, Animation.AnimationListener listener) {
		Log.d(TAG, "moveNext");
		mIsBtn = true;

		Animation select_hide = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
		Animation select_show = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
		// Unlike movePrevious, the listener is attached to the show animation, so the step is
		// recorded when the incoming layout has finished sliding in.
		select_show.setAnimationListener(listener);

		select_hide.setDuration(700);
		select_show.setDuration(700);
		hideLayout.setVisibility(View.GONE);
		showLayout.setVisibility(View.VISIBLE);
		hideLayout.startAnimation(select_hide);
		showLayout.startAnimation(select_show);		
		mLayoutSetupWizardBtn.startAnimation(select_show);
	}
	private void videoStart(VideoView mp) {
		mp.setOnPreparedListener(this);
		mp.start();
	}	
	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d(TAG, "onPrepared");
		// The screen is not kept on while the welcome video plays.
		mp.setScreenOnWhilePlaying(false);
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter down gives the welcome or previous button its pressed arrow and dark text, and
		// Enter up or any other key restores the normal arrow and white text.
		int action = event.getAction();
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& action == KeyEvent.ACTION_DOWN)
		{		
			if (R.id.btn_sw_welcome ==v.getId()) {
				Drawable swNextBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_press);
				swNextBtn.setBounds(0, 0, swNextBtn.getIntrinsicWidth(), swNextBtn.getIntrinsicHeight());
				mSetupWizardBtn.setTextColor(mContext.getResources().getColor(R.color.colorlist_353535));
				mSetupWizardBtn.setCompoundDrawables(null, null, swNextBtn, null);
			} else if (R.id.btn_sw_previous == v.getId()) {
				Drawable swPreBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_previous_press);
				swPreBtn.setBounds(0, 0, swPreBtn.getIntrinsicWidth(), swPreBtn.getIntrinsicHeight());
				mSetupWizardPreBtn.setTextColor(mContext.getResources().getColor(R.color.colorlist_353535));
				mSetupWizardPreBtn.setCompoundDrawables(swPreBtn, null, null, null);
			}
		} else if (keyCode == KeyEvent.KEYCODE_ENTER
				&& action == KeyEvent.ACTION_UP)
		{
			if (R.id.btn_sw_welcome ==v.getId()) {
				Drawable swNextBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow);
				swNextBtn.setBounds(0, 0, swNextBtn.getIntrinsicWidth(), swNextBtn.getIntrinsicHeight());
				mSetupWizardBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
				mSetupWizardBtn.setCompoundDrawables(null, null, swNextBtn, null);
			} else if (R.id.btn_sw_previous == v.getId()) {
				Drawable swPreBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_previous);
				swPreBtn.setBounds(0, 0, swPreBtn.getIntrinsicWidth(), swPreBtn.getIntrinsicHeight());
				mSetupWizardPreBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
				mSetupWizardPreBtn.setCompoundDrawables(swPreBtn, null, null, null);
			}
		} else {
			if (R.id.btn_sw_welcome ==v.getId()) {
				Drawable swNextBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow);
				swNextBtn.setBounds(0, 0, swNextBtn.getIntrinsicWidth(), swNextBtn.getIntrinsicHeight());
				mSetupWizardBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
				mSetupWizardBtn.setCompoundDrawables(null, null, swNextBtn, null);
			} else if (R.id.btn_sw_previous == v.getId()) {
				Drawable swPreBtn = mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_previous);
				swPreBtn.setBounds(0, 0, swPreBtn.getIntrinsicWidth(), swPreBtn.getIntrinsicHeight());
				mSetupWizardPreBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
				mSetupWizardPreBtn.setCompoundDrawables(swPreBtn, null, null, null);
			}
		}
		// Returns false so that the key event still reaches the button's normal handling,
		// including its click.
		return false;
	}	
	private void launchSamsungAccountSync() {
		// Network connectivity check
		if (!Utils.isNetworkReachable(this)) {
			Toast.makeText(SetupWizardActivity.this, 
					SetupWizardActivity.this.getText(R.string.string_no_network_connection), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		else  {
			showLoadingDialog();
			// A fresh thread is made on each launch, and this activity receives its download
			// responses as its listener.
			noteThread = new SNoteThread(getApplicationContext());
			noteThread.setListener(this);
			noteThread.start();
		}
	}
		
	public void showLoadingDialog() {
		// Any earlier dialog is dismissed before the field is overwritten, so that only one
		// connecting dialog is shown.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		mLoadingDialog = new ProgressDialog(SetupWizardActivity.this);
		mLoadingDialog.setMessage(getText(R.string.string_connecting_dot_dot_dot));
		mLoadingDialog.setIndeterminate(false);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setCancelable(true);
		mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog also cancels the running download, if a thread exists.
				if ( noteThread != null) {
					noteThread.cancelDowload();
				}
				mLoadingDialog.dismiss();
			}
		});
		mLoadingDialog.show();
	}

	public void hideLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			// Set to null so that a later hide does nothing and a later show builds a new dialog.
			mLoadingDialog = null;
		}
	}
	public void showDownLoadingDialog() {
		if (mDownloadDialog != null) {
			mDownloadDialog.dismiss();
		}
		mDownloadDialog = new ProgressDialog(SetupWizardActivity.this);
		mDownloadDialog.setMessage(getText(R.string.string_importing_dot_dot_dot));
		mDownloadDialog.setIndeterminate(false);
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.setCancelable(true);
		mDownloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if ( noteThread != null) {
					noteThread.cancelDowload();
				}
				mDownloadDialog.dismiss();
			}
		});
		mDownloadDialog.show();
	}

	public void hideDownLoadingDialog() {
		if (mDownloadDialog != null) {
			mDownloadDialog.dismiss();
			mDownloadDialog = null;
		}
	}
	private ImportSCloudListUtil.Item makeItem(String key, String snbPath, String snbTimeStamp) {
		ImportSCloudListUtil.Item item = null;
		// Returns null when the key or the path is empty, and makeServerList skips such entries.
		if ( !TextUtils.isEmpty(key) && !TextUtils.isEmpty(snbPath) ) {		
			// Removes the fixed storage prefix, so that the prefix followed by "Work/a.snb"
			// becomes "Work/a.snb", while the full original path is kept as the db path.
			String path = snbPath.replace("/storage/sdcard0/S Note/", "");
			
			{
				item = mImportSCloudListUtil.new Item();

				// Any path that does not end in .snb is treated as a folder.
				if (!path.endsWith(".snb")) {
					item.setFolder(true);
				} else {
					item.setFolder(false);
				}
				
				item.setPath(path);
				item.setDbPath(snbPath);
				if (!TextUtils.isEmpty(snbTimeStamp)) {
					item.setTimeStampRaw(snbTimeStamp);
					SimpleDateFormat sdf_date = (SimpleDateFormat) DateFormat.getDateFormat(this);
					SimpleDateFormat sdf_time = (SimpleDateFormat) DateFormat.getTimeFormat(this);
					// The timestamp must be a numeric millisecond value, or Long.parseLong throws.
					// It is shown in the device's date and time formats joined by a comma.
					String dateText = sdf_date.format(Long.parseLong(snbTimeStamp));
					String timeText = sdf_time.format(Long.parseLong(snbTimeStamp));
					item.setTimeStamp(dateText+", "+timeText);
				}
				// The level is the number of path segments, so "Work/a.snb" has level 2 and the
				// name "a.snb", and make uses this level to place the item in the tree.
				item.setLevel(item.getPath().split("/").length);
				item.setKey(key);
				item.setName(item.getPath().split("/")[item.getPath().split("/").length-1]);
			}
		}
		return item;
	}	
	public void makeServerList() {
		ArrayList<ImportSCloudListUtil.Item> serverList = new ArrayList<ImportSCloudListUtil.Item>();	
		// Both maps are keyed by the same server key, and a key with no timestamp gives null,
		// which makeItem accepts and simply leaves the item without a timestamp.
		Map<String, String> fileSnbList =  mBuilder.getSNBFilePathDownloadList();
		Map<String, String> fileTimeStampList = mBuilder.getSNBFileTimeStampList();
		
		for ( Map.Entry<String, String> itemEntry : fileSnbList.entrySet() ) {
			// Checked for each entry, so a cancelled download returns at once without building the
			// tree or changing the list.
			if (DownloadSNote.getInstance().isCancelDownload()) {
				return;
			}
			
			String key = itemEntry.getKey();
			String snbTimeStamp = fileTimeStampList.get(key);			
			ImportSCloudListUtil.Item item = makeItem(itemEntry.getKey(), itemEntry.getValue(),snbTimeStamp);
			
			if ( item != null) {
				serverList.add(item);
			}
		}
		
		// Builds mTree from the flat list and then shows the children of its current node, which
		// must be set by makeTree.
		makeTree(serverList);
		changeList(mTree.getCurrentNode().getChildNodeList());		
	}	
	public void make(int curLevel, ImportSCloudListUtil.Node parent, ArrayList<ImportSCloudListUtil.Item> serverList) {
		// Children are found by scanning serverList, while matches are removed from the copy. That
		// copy is passed to the recursion, so deeper levels never see items that were already
		// placed.
		@SuppressWarnings("unchecked")
		ArrayList<ImportSCloudListUtil.Item> list = (ArrayList<ImportSCloudListUtil.Item>) serverList.clone();
		int count = list.size();
		String parentPath = parent.getData().getPath();
		String parentPrefix = (parentPath.length() == 0 || parentPath.endsWith("/")) ? parentPath : parentPath + "/";
		// Descending order keeps each index valid in the copy, because each removal only shifts
		// entries that have already been visited.
		for (int i = count-1; i >= 0; i--) {
			ImportSCloudListUtil.Item item = serverList.get(i);
			if (item.getLevel() == curLevel) {
				// A child is any item at curLevel whose path starts with the parent's path and a
				// separator, and each folder child is filled by recursing one level deeper.
				if (item.getPath().startsWith(parentPrefix)) {
					list.remove(i);
					ImportSCloudListUtil.Node childNode = mImportSCloudListUtil.new Node(item);
					parent.addChild(childNode);
					childNode.setParent(parent);
					if (item.getIsFolder()) {
						make(curLevel + 1, childNode, list);
					}
				}
			}
		}
	}
	
	/**
	 * A fresh Tree replaces any earlier one, so items checked in a previous list are lost. make
	 * fills the tree from the root at the tree's current level, and sortAll runs only after every
	 * node has been added.
	 */
	public void makeTree(ArrayList<ImportSCloudListUtil.Item> serverList) {
		mTree = mImportSCloudListUtil.new Tree();
		ImportSCloudListUtil.Node rootNode = mTree.getRootNode();
		int curLevel = mTree.getLevel();
		make(curLevel ,rootNode, serverList);
		mTree.sortAll();
	}

	private void changeList(ArrayList<ImportSCloudListUtil.Node> list) {
		// The list is cleared first so that a null or empty result leaves nothing stale behind. In
		// that case the empty label is shown instead.
		mServerFileList.clear();
		if (list != null && list.size() > 0) {
			mServerFileList.addAll(list);
		} else {
			mSNBDownloadListEmpty.setVisibility(View.VISIBLE);
		}
		// The adapter is told to refresh in both branches, so an emptied list is redrawn as well.
		mAdapter.notifyDataSetChanged();
		return;
	}

	/**
	 * Returns true only when a tree exists and nothing in it is checked. When items are checked,
	 * it shows the download dialog, starts the worker, and returns false. It also returns false
	 * when no tree has been built.
	 */
	private boolean importDone() {
		if (mTree != null) {
			final ArrayList<ImportSCloudListUtil.Item> checkedList = mTree.getCheckFileItem();
			if (checkedList.size() == 0) {
				return true;
			} else {
				showDownLoadingDialog();
				new Thread() {
					@Override
					public void run() {
						// The worker prepares its own looper and then loops. Only the failure path
						// posts a result from here, tagged what 200 and arg1 100, which reaches
						// handlerImport as a failed import.
						Looper.prepare();
						mImportLooper = Looper.myLooper();
						try {
							DownloadSNote.getInstance().updateLocalDb(checkedList);
						} catch (SyncException e) {
							e.printStackTrace();
							Bundle resultdata = new Bundle();
							resultdata.putBoolean("is_ok", false);
							Message msg = new Message();
							msg.what = 200;
							msg.setData(resultdata);
							// Example: updateLocalDb throws, the message gets what 200 and is_ok
							// false, and after routing handlerImport hides the download dialog and
							// shows the import-failed toast.
							sendInnerHandlerMsg(100, msg);
						}
						Looper.loop();
					}
				}.start();
			}
		}
		return false;
	}
	@Override
	public void onResponse(Message msg) {
		// Listener results are tagged 101 and go through the same main-looper handler as the local
		// failure message, so the worker's response is handled on the UI thread.
		sendInnerHandlerMsg(101, msg);
	}

	public void handlerImport(Message msg) {
		Bundle resultdata;
		switch (msg.what) {
		case 201:
			Log.i(TAG, "GETLIST_COMPLETE");
			resultdata = msg.getData();
			// A missing bundle counts as failure, because both conditions must hold before the
			// list is built.
			if(resultdata != null && resultdata.getBoolean("is_ok")) {
				hideLoadingDialog();
				// The builder comes from noteThread, so that thread must have been created before
				// a 201 result arrives. When it returns null, the list is left unchanged and
				// select-all stays as it was.
				mBuilder = noteThread.getBuilder();
				if (mBuilder != null) {
					makeServerList();
					// Select-all is enabled only when the current tree node has at least one
					// child, so an empty folder never offers it.
					if (mTree.getCurrentNode().getChildNodeList().size() > 0) {
						mSelectAllCheckBox.setEnabled(true);
					}
				}
			} else {
				mSelectAllCheckBox.setEnabled(false);
				hideLoadingDialog();
				Toast.makeText(this, getText(R.string.string_sync_failed), Toast.LENGTH_SHORT).show();
			}
			break;
		case 200:
			Log.i(TAG, "DOWNLOAD_COMPLETE");
			if (mImportLooper != null) {
				mImportLooper.quit();
				mImportLooper = null;
			}
			resultdata = msg.getData();
			if(resultdata != null && resultdata.getBoolean("is_ok")) {
				hideDownLoadingDialog();
				Toast.makeText(this, getText(R.string.string_import_completed), Toast.LENGTH_SHORT).show();
			} else {
				hideDownLoadingDialog();
				Toast.makeText(this, getText(R.string.string_import_failed), Toast.LENGTH_SHORT).show();
			}

			// Both success and failure fall through to this point, so the refresh broadcast, the
			// media refresh and the preference reset happen whatever the result.
			Intent refresh = new Intent();
			refresh.putExtra("isSync", true);
			refresh.setAction("com.samsung.android.snote.REFRESH_FINISH");
			// The broadcast is sent through the application-wide LocalBroadcastManager, so it
			// reaches receivers inside this process only.
			LocalBroadcastManager.getInstance(SNote.getInstance()).sendBroadcast(refresh);
			Common.refreshMediaDb(this, null);

			// The flag is raised and the wizard button is hidden after every download attempt,
			// including a failed one.
			mDownloadCompleteStart = true;
			mSetupWizardBtn.setVisibility(View.GONE);
			
			// commit writes synchronously on the UI thread, so the cleared note_snb_download flag
			// is already stored when this case returns.
			mContext.getSharedPreferences("note_activity_preference", Activity.MODE_PRIVATE).edit()
			.putBoolean("note_snb_download", false).commit();

			break;
		default:
			break;
		}
	}

	/**
	 * The code is stored in arg1 rather than what, because what already carries the result kind
	 * (200 or 201) that handlerImport switches on. The handler is created lazily on first use.
	 */
	private void sendInnerHandlerMsg(int what, Message msg) {
		if (mImportHandler == null) {
			mImportHandler = new ImportHandler(this);
		}
		msg.arg1 = what;
		mImportHandler.sendMessage(msg);
	}

	private void cleanUpInstallationResidue() {
		Log.d(TAG, "cleanUpInstallationResidue()");

		// A failed delete is only logged; the preference keys below are still removed.
		File apkFile = new File(mContext.getFilesDir().getAbsolutePath(), "SNote.apk");
		if (apkFile.exists()) {
			if (!apkFile.delete()) {
				Log.d(TAG, "Fail to delete");
			}
		}

		//Init Data
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
		sharedPrefEditor.remove("APK_SIZE");
		sharedPrefEditor.remove("VERSION_CODE");
		sharedPrefEditor.remove("DOWNLOAD_RATIO");

		sharedPrefEditor.remove("IS_USER_INFO_DIALOG_SHOW");
		sharedPrefEditor.remove("IS_DATA_USING_DIALOG_SHOW");
		sharedPrefEditor.remove("IS_ROAMING_USING_DIALOG_SHOW");
		// commit blocks until the write is stored, and CleanUpInstallationResidueThread runs this
		// whole method on its own thread.
		sharedPrefEditor.commit();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.d(TAG, "onFocusChange : " + hasFocus);
		// Exactly one account row is highlighted at a time: the focused row gets the focus
		// background and the other two are cleared. A focused view with any other id changes
		// nothing.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.radiobtn_account_samsung:
				mAccountSamsungLayout.setBackgroundResource(R.drawable.snote_edit_template_focus);
				mAccountEvernoteLayout.setBackground(null);
				mAccountLaterLayout.setBackground(null);
				break;
			case R.id.radiobtn_account_evernote:
				mAccountEvernoteLayout.setBackgroundResource(R.drawable.snote_edit_template_focus);
				mAccountSamsungLayout.setBackground(null);
				mAccountLaterLayout.setBackground(null);
				break;
			case R.id.radiobtn_account_later:
				mAccountLaterLayout.setBackgroundResource(R.drawable.snote_edit_template_focus);
				mAccountSamsungLayout.setBackground(null);
				mAccountEvernoteLayout.setBackground(null);
				break;
			}
		} else {
			// When focus is lost, all three rows are cleared, whichever view lost it.
			mAccountSamsungLayout.setBackground(null);
			mAccountEvernoteLayout.setBackground(null);
			mAccountLaterLayout.setBackground(null);
		}
	}

	private final class CoverAdapter extends BaseAdapter {
		private final Context mContext;
		private final SetupWizardActivity.CoverItem [] mCoverItems;

		public CoverAdapter(Context ctx, SetupWizardActivity.CoverItem [] coverItems) {
			Log.d(TAG, "CoverAdapter");
			mContext = ctx;
			mCoverItems = coverItems;
		}

		public int getCount() {
			Log.d(TAG, "CoverAdapter getCount");
			return mCoverItems.length;
		}

		public Object getItem(int pos) {
			Log.d(TAG, "CoverAdapter getItem");
			return mCoverItems[pos];
		}

		public long getItemId(int pos) {
			Log.d(TAG, "CoverAdapter getItemId");
			return pos;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "CoverAdapter getView");

			View view = convertView;
			// Recycled rows are reused and only new rows are inflated, so every field below must
			// be set on each call to overwrite the previous item's state.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.sw_cover_item, parent, false);
			}

			SetupWizardActivity.CoverItem item = mCoverItems[position];

			ImageView thumbnailView = (ImageView)view.findViewById(R.id.cover_thumbnial);
			CheckBox checkView = (CheckBox)view.findViewById(R.id.select_cover_check);
			TextView thumbnailTitle = (TextView)view.findViewById(R.id.textView_cover_title);

			thumbnailView.setImageResource(item.coverThumbnail);
			thumbnailTitle.setTextColor(mContext.getResources().getColor(item.coverThumbnailTitleColor));

			// Both the checked state and the background are set in each branch, so a recycled row
			// never keeps the other state's look.
			if(!item.isSelect) {
				checkView.setChecked(false);
				checkView.setBackgroundResource(R.drawable.snote_list_check_off);
			} else {
				checkView.setChecked(true);
				checkView.setBackgroundResource(R.drawable.snote_list_check_on);
			}
			return view;
		}
	}

	private final class TemplateAdapter extends BaseAdapter implements View.OnTouchListener {
		private final Context mContext;
		private final SetupWizardActivity.TemplateType.TemplateItems[] mTemplateItems;
		private ImageView mBtnPreview;

		public TemplateAdapter(Context ctx, SetupWizardActivity.TemplateType.TemplateItems[] templateItems) {
			Log.d(TAG, "TemplateAdapter");
			mContext = ctx;
			mTemplateItems = templateItems;
		}

		public int getCount() {
			Log.d(TAG, "TemplateAdapter getCount");
			return mTemplateItems.length;
		}

		public Object getItem(int pos) {
			Log.d(TAG, "TemplateAdapter getItem");
			return mTemplateItems[pos];
		}

		public long getItemId(int pos) {
			Log.d(TAG, "TemplateAdapter getItemId");
			return pos;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "TemplateAdapter getView");

			View view = convertView;
			// setTemplateParent receives the grid's parent view on every bind, before the row is
			// inflated or reused.
			setTemplateParent(parent);
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.sw_template_item, parent, false);
			}

			SetupWizardActivity.TemplateType.TemplateItems item = mTemplateItems[position];

			ImageView thumbnailView = (ImageView)view.findViewById(R.id.template_thumbnail);
			// mBtnPreview ends up pointing at the button of the row bound last. Each button keeps
			// its own position in its tag for onTouch to read.
			mBtnPreview = (ImageView)view.findViewById(R.id.template_preview_btn);
			mBtnPreview.setOnTouchListener(this);
			mBtnPreview.setTag(Integer.valueOf(position));
			if (item.type == 0) {
				thumbnailView.setImageResource(item.thumbnailDrawableId);
			} else {
				// The path is plain concatenation, so thumbnailFullpath must end with a separator.
				// decodeFile yields null for a missing file, which leaves the image empty.
				Bitmap thumbnail = BitmapFactory.decodeFile(item.thumbnailFullpath + item.thumbnailName);
				thumbnailView.setImageBitmap(thumbnail);
			}
			TextView nameView = (TextView)view.findViewById(R.id.template_name);
			if (item.type == 0) {
				TypedArray arrayName;

				if(Common.IsJPNCModel()) {
					arrayName = mContext.getResources().obtainTypedArray(R.array.preload_template_name_jpn);
				} else {
					arrayName = mContext.getResources().obtainTypedArray(R.array.preload_template_name);
				}

				// The name array is indexed by adapter position, so preloaded items must come
				// first and in the array's order. A missing or zero entry falls back to the item
				// name with the extension string removed; for example, "Diary" followed by that
				// extension becomes "Diary".
				int resId = arrayName.getResourceId(position, 0);
				if(resId == 0) {
					nameView.setText(item.name.replace(mContext.getString(R.string.string_spd_extension), ""));
				} else {
					nameView.setText(resId);
				}
				// The typed array must be recycled after each use, so it is released in both
				// branches.
				arrayName.recycle();
			} else {
				nameView.setText(item.name.replace(mContext.getString(R.string.string_spd_extension), ""));
			}

			// The selected background is cleared when an item is not selected, so a reused row
			// does not keep it.
			if(!item.isSelect) {
				View bgImg = view.findViewById(R.id.template_selected_bg);
				if(bgImg != null) {
					bgImg.setBackground(null);
				}
			} else {
				View bgImg = view.findViewById(R.id.template_selected_bg);
				if(bgImg != null) {
					bgImg.setBackgroundResource(R.drawable.snote_edit_template_selected);
				}
			}
			return view;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (R.id.template_preview_btn == view.getId()) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					view.setBackgroundResource(R.drawable.template_btn_search_press);
					view.playSoundEffect(SoundEffectConstants.CLICK);
					break;
				case MotionEvent.ACTION_UP:
					Log.d(TAG, " Position = " + view.getTag());
					int position = (Integer) view.getTag();
					view.setBackgroundResource(R.drawable.template_btn_search_normal);
					// The preview dialog opens only when getTemplateItemViewVisibility(true)
					// allows it; the button is reset to its normal background either way.
					if (getTemplateItemViewVisibility(true)) {
						CreatePreviewDialog(0, position);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					view.setBackgroundResource(R.drawable.template_btn_search_normal);
					break;
				default:
					break;
				}
			}
			// Every event is consumed, including those from views with other ids, so no click
			// listener on the preview button is reached.
			return true;
		}
	}

	private final class TemplateAdapterLand extends BaseAdapter implements View.OnTouchListener {
		private final Context mContext;
		private final SetupWizardActivity.TemplateType.TemplateItems[] mTemplateItems;
		private ImageView mBtnPreview;

		public TemplateAdapterLand(Context ctx, SetupWizardActivity.TemplateType.TemplateItems[] templateItems) {
			Log.d(TAG, "TemplateAdapterLand");
			mContext = ctx;
			mTemplateItems = templateItems;
		}

		public int getCount() {
			Log.d(TAG, "TemplateAdapterLand getCount");
			return mTemplateItems.length;
		}

		public Object getItem(int pos) {
			Log.d(TAG, "TemplateAdapterLand getItem");
			return mTemplateItems[pos];
		}

		public long getItemId(int pos) {
			Log.d(TAG, "TemplateAdapterLand getItemId");
			return pos;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "TemplateAdapterLand getView");

			View view = convertView;
			setTemplateParent(parent);
			if (view == null) {
				// The landscape row layout follows the same binding steps as the portrait adapter,
				// but with the landscape view ids.
				view = LayoutInflater.from(mContext).inflate(R.layout.sw_template_landscape_item, parent, false);
			}

			SetupWizardActivity.TemplateType.TemplateItems item = mTemplateItems[position];

			ImageView thumbnailView = (ImageView)view.findViewById(R.id.template_landscape_thumbnail);
			mBtnPreview = (ImageView)view.findViewById(R.id.template_landscape_preview_btn);
			mBtnPreview.setOnTouchListener(this);
			mBtnPreview.setTag(Integer.valueOf(position));
			if (item.type == 0) {
				thumbnailView.setImageResource(item.thumbnailDrawableId);
			} else {
				Bitmap thumbnail = BitmapFactory.decodeFile(item.thumbnailFullpath + item.thumbnailName);
				thumbnailView.setImageBitmap(thumbnail);
			}

			TextView nameView = (TextView)view.findViewById(R.id.template_landscape_name);
			if (item.type == 0) {
				// Landscape names come from their own array, with no regional variant, and are
				// also indexed by position with the same extension-stripping fallback.
				TypedArray arrayName = mContext.getResources().obtainTypedArray(R.array.preload_template_name_landscape);
				int resId = arrayName.getResourceId(position, 0);
				if(resId == 0) {
					nameView.setText(item.name.replace(mContext.getString(R.string.string_spd_extension), ""));
				} else {
					nameView.setText(resId);
				}
				arrayName.recycle();
			} else {
				nameView.setText(item.name.replace(mContext.getString(R.string.string_spd_extension), ""));
			}

			if(!item.isSelect) {
				View bgImg = view.findViewById(R.id.template_landscape_selected_bg);
				if(bgImg != null) {
					bgImg.setBackground(null);
				}
			} else {
				View bgImg = view.findViewById(R.id.template_landscape_selected_bg);
				if(bgImg != null) {
					bgImg.setBackgroundResource(R.drawable.snote_edit_template_selected);
				}
			}

			return view;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (R.id.template_landscape_preview_btn == view.getId()) {
				switch (event.getAction()) {
				// Unlike the portrait button, a press here changes only the background and plays
				// no click sound.
				case MotionEvent.ACTION_DOWN :
					view.setBackgroundResource(R.drawable.template_btn_search_press);
					break;
				case MotionEvent.ACTION_UP:
					Log.d(TAG, " Position = " + view.getTag());
					int position = (Integer) view.getTag();
					view.setBackgroundResource(R.drawable.template_btn_search_normal);
					// false selects the landscape visibility check, and preview mode 1 tells
					// CreatePreviewDialog that the request came from the landscape grid.
					if (getTemplateItemViewVisibility(false)) {
						CreatePreviewDialog(1, position);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					view.setBackgroundResource(R.drawable.template_btn_search_normal);
					break;
				default:
					break;
				}
			}
			return true;
		}
	}
}
