/*
 * Drives a multi-step setup wizard that moves from welcome through cover and template choice to
 * sync account choice, and then to a download list of notes stored on the Samsung account. Work is
 * posted as numbered messages to an inner handler on the main looper: 100 starts the resource copy
 * thread, 101 replays a click on the next button after sign-in, and 102 with arg1 100 builds the
 * views and shows the first step. Steps change through moveNext and movePrevious, which set mIsBtn
 * while the slide animation runs, and the listener's end callback records the new mCurrentType.
 * The download step starts an SNoteThread whose listener is this activity, turns the builder's
 * path and timestamp maps into Items with makeItem, and nests them into mTree with make so that
 * back presses walk up the folders.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.VideoView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.ResourceInitManager;
import com.samsung.android.snote.control.core.filemanager.InnerHandler;
import com.samsung.android.snote.control.core.sync.SyncAccount;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadResponseThreadListener;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadSNote;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.SNoteThread;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.builder.SNoteBuilder;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.Utils;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListUtil;
import com.samsung.android.snote.model.provider.SNotePreferences;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

public class SetupWizardActivity extends Activity
		implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
		, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener
		, DownloadResponseThreadListener
{
	private final String TAG = SetupWizardActivity.class.getSimpleName();
	private Context mContext;
	private Button mSetupWizardBtn, mSetupWizardPreBtn;
	private FrameLayout mLayoutSetupWizardBtn;
	private LinearLayout mLayoutSelCover, mLayoutSelTemplate;

	private ScrollView mGroupTemplateScrollView;
	private GridView mSWCoverItemView;

	/**
	 * Cleared once the first full view setup in handlerInitRes has run.
	 */
	private boolean mIsFirstStart = true;
	
	private enum swType {
		swWelcome,
		swCover,
		swTemplate,
		swAccountSync,
		swSamsungAccountDownload,		
	}	
	private enum accountType {
		accountNone, accountSamsung, accountEvernote, accountLater
	}
	/**
	 * Wizard step on screen, written only when a step animation ends, so during a slide it still
	 * names the old step.
	 */
	private swType mCurrentType;
	private accountType mAccountType;
	private LinearLayout mAccountLayout;
	/**
	 * True from the start of a step animation until its end callback, and onBackPressed ignores
	 * back presses while it is set so that two transitions cannot overlap.
	 */
	private boolean mIsBtn = false;
	private SetupWizardInnerHandler mInnerHandler;
	private ResourceInitManager mInitManager;
	private LinearLayout mSamsungAccountLayout;
	ResourceCopyThread mResourceCopyThread;
	private CheckBox mSelectAllCheckBox;
	private SNotePreferences.SyncType mSyncType;
	private SyncAccount mSyncControl;
	private ProgressDialog mSamsungAccountProgressDialog;

	private ImportSCloudListUtil mImportSCloudListUtil;
	public ProgressDialog mLoadingDialog;
	public ProgressDialog mDownloadDialog;
	private SNoteBuilder  mBuilder;
	private SyncAccount.SamsungAccountRequestType mSamsungAccountRequestType;
	private SyncAccount.EvernoteRequestType mEvernoteRequestType;
	private SNoteThread noteThread;	
	/**
	 * Folder tree for the download step, null until makeServerList has built it, and its current
	 * node is the folder being listed.
	 */
	private ImportSCloudListUtil.Tree mTree;
	private boolean mDownloadComplateStart = false;

	/**
	 * Ignores any message that arrives when getWeakRef returns null, and passes every message on
	 * to the base handleMessage afterwards.
	 */
	private static class SetupWizardInnerHandler extends InnerHandler<SetupWizardActivity> {
		public SetupWizardInnerHandler(SetupWizardActivity activity) {
			super(activity);
		}
		public SetupWizardInnerHandler(SetupWizardActivity activity, Looper looper) {
			super(activity, looper);
		}
		@Override
		public void handleMessage(Message msg) {
			final SetupWizardActivity activity = getWeakRef();
			if (activity != null) {
				switch (msg.what) {
					case 100:
						activity.handlerInit();
						break;
					case 101:
						activity.handlerRetryToDoNextAfterSignIn();						
						break;
					case 102:	//INIT_RES
						activity.handlerInitRes(msg.arg1);
						break;
					default:
						break;
				}
			}
			super.handleMessage(msg);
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
		mDownloadComplateStart = false;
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
				Drawable swNextBtn = (Drawable)mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_press);
				swNextBtn.setBounds(0, 0, swNextBtn.getIntrinsicWidth(), swNextBtn.getIntrinsicHeight());
				mSetupWizardBtn.setTextColor(mContext.getResources().getColor(R.color.colorlist_353535));
				mSetupWizardBtn.setCompoundDrawables(null, null, swNextBtn, null);
			} else if (R.id.btn_sw_previous == v.getId()) {
				Drawable swPreBtn = (Drawable)mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_previous_press);
				swPreBtn.setBounds(0, 0, swPreBtn.getIntrinsicWidth(), swPreBtn.getIntrinsicHeight());
				mSetupWizardPreBtn.setTextColor(mContext.getResources().getColor(R.color.colorlist_353535));
				mSetupWizardPreBtn.setCompoundDrawables(swPreBtn, null, null, null);
			}
		} else if (keyCode == KeyEvent.KEYCODE_ENTER
				&& action == KeyEvent.ACTION_UP)
		{
			if (R.id.btn_sw_welcome ==v.getId()) {
				Drawable swNextBtn = (Drawable)mContext.getResources().getDrawable(R.drawable.setup_btn_arrow);
				swNextBtn.setBounds(0, 0, swNextBtn.getIntrinsicWidth(), swNextBtn.getIntrinsicHeight());
				mSetupWizardBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
				mSetupWizardBtn.setCompoundDrawables(null, null, swNextBtn, null);
			} else if (R.id.btn_sw_previous == v.getId()) {
				Drawable swPreBtn = (Drawable)mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_previous);
				swPreBtn.setBounds(0, 0, swPreBtn.getIntrinsicWidth(), swPreBtn.getIntrinsicHeight());
				mSetupWizardPreBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
				mSetupWizardPreBtn.setCompoundDrawables(swPreBtn, null, null, null);
			}
		} else {
			if (R.id.btn_sw_welcome ==v.getId()) {
				Drawable swNextBtn = (Drawable)mContext.getResources().getDrawable(R.drawable.setup_btn_arrow);
				swNextBtn.setBounds(0, 0, swNextBtn.getIntrinsicWidth(), swNextBtn.getIntrinsicHeight());
				mSetupWizardBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
				mSetupWizardBtn.setCompoundDrawables(null, null, swNextBtn, null);
			} else if (R.id.btn_sw_previous == v.getId()) {
				Drawable swPreBtn = (Drawable)mContext.getResources().getDrawable(R.drawable.setup_btn_arrow_previous);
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
		// Descending order keeps each index valid in the copy, because each removal only shifts
		// entries that have already been visited.
		for (int i = count-1; i >= 0; i--) {
			ImportSCloudListUtil.Item item = serverList.get(i);
			if (item.getLevel() == curLevel) {
				// A child is any item at curLevel whose path contains the parent's path anywhere
				// in it, and each folder child is filled by recursing one level deeper.
				if (item.getPath().contains(parentPath)) {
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
}
