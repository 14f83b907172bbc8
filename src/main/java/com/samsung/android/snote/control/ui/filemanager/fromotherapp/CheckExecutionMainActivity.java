/*
 * Hosts the note library when another app asks to pick content, get content or share something
 * into a note, showing only the library pane in a right-docked side window or a fullscreen window.
 * onCreate and onNewIntent copy the sender's intent extras into inherited fields, choose a library
 * mode from the send type, and pass the share details to MainHomeLibraryFragment. They also hand
 * the intent to mFileManagerInterface. When the fragment opens a note through that interface, a
 * CheckNoteAsyncTask is started with the stored intent. The mIsNoteStarting flag is shared by the
 * interface and the lifecycle methods, and it blocks a second start while one is already in
 * progress.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ResourceInitManager;
import com.samsung.android.snote.control.core.common.ResourceInitTask;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ExternalDataManager;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.ui.filemanager.AbsMainHomeActivity;
import com.samsung.android.snote.control.ui.filemanager.MainHomeInterface;
import com.samsung.android.snote.control.ui.filemanager.MainHomeLibraryFragment;
import com.samsung.android.snote.control.ui.filemanager.MainHomeNoteInfo;

public class CheckExecutionMainActivity extends AbsMainHomeActivity {
	
	/**
	 * Intent extra keys that the calling app uses for its share payload. They are read in both
	 * onCreate and onNewIntent.
	 */
	private static String RECEIVE_SEND_TYPE = "received_send_type";
	private static String RECEIVE_SEND_TEXT = "received_send_text";
	private static String RECEIVE_SEND_TITLE = "received_send_title";
	private static String RECEIVE_SEND_URI = "received_send_uri";
	private static String RECEIVE_SEND_VIDEO_URI = "received_send_video_uri";
	private static String RECEIVE_SEND_MULTI_URIS = "received_send_multi_uris";
	private static String RECEIVE_SEND_EMEETING_AGENT = "received_send_emeeting_agent";
	private static String RECEIVE_SEND_EMEETING_ATTENDEES = "received_send_emeeting_attendees";
	private static String RECEIVE_SEND_EMEETING_DATE = "received_send_emeeting_date";
	private static String RECEIVE_SEA_AS_CONTACTPHOTO = "set-as-contactphoto";
	private Context mContext;
	private Intent mIntent;

	/**
	 * Stays null for "OCR" intents and for intents without a send type, and then no library
	 * fragment is added in onCreate.
	 */
	private String mReceiveSendType = null;
	
	private FrameLayout mLibraryLayout;
	private FrameLayout mRecentLayout;
	
	private SMultiWindowActivity mMultiWindowActivity;
	
	private String mFromApp = null;
	private String mReturnType = null;
	private String mSelectMode = null;
	
	/**
	 * The return-type filters default to true and are replaced only for a "pick" request. A
	 * "getContents" request keeps all four at true.
	 */
	private boolean mReturnImage = true;
	private boolean mReturnPDF = true;
	private boolean mReturnSNote = true;
	private boolean mReturnAudio = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window style goes first so that its theme is applied before the content view is set.
		setWindowStyle();

		// Must run next, because init stores getIntent() in mIntent and sets the content view
		// that the later steps rely on.
		init();
		
		// For an "OCR" intent no extras are read, so mReceiveSendType stays null; only the intent
		// is forwarded to the interface and the block below is skipped.
		if (!"OCR".equals(mIntent.getType())) {
			mReceiveSendType = mIntent.getStringExtra(RECEIVE_SEND_TYPE);
			mReceiveText = mIntent.getStringExtra(RECEIVE_SEND_TEXT);
			mReceivedTitle = mIntent.getStringExtra(RECEIVE_SEND_TITLE);
			mReceiveUri = mIntent.getStringExtra(RECEIVE_SEND_URI);
			mReceiveVideoUri = mIntent.getStringExtra(RECEIVE_SEND_VIDEO_URI);
			mReceiveMultiUris = mIntent.getParcelableArrayListExtra(RECEIVE_SEND_MULTI_URIS);
			mReceiveSetAsContactPhoto = mIntent.getBooleanExtra(RECEIVE_SEA_AS_CONTACTPHOTO, false);
			mReceiveEmeetingAgent = mIntent.getStringExtra(RECEIVE_SEND_EMEETING_AGENT);
			mReceiveEmeetingAttendees = mIntent.getStringArrayExtra(RECEIVE_SEND_EMEETING_ATTENDEES);
			// -1 marks "no date"; onBackPressed treats any value above -1 as received data.
			mReceiveEmeetingDate = mIntent.getLongExtra(RECEIVE_SEND_EMEETING_DATE, -1);
		} else {
			mFileManagerInterface.setShareviaIntent(mIntent);
		}
		
		if (mReceiveSendType != null) {
			mFromApp = mIntent.getStringExtra("app_name");
			mReturnType = mIntent.getStringExtra("ReturnType");
			mSelectMode = mIntent.getStringExtra("SelectMode");
			
			// For example, "pick" with a ReturnType or SelectMode extra gives mode 16, "pick" with
			// neither gives 17, and any other send type such as a plain share gives 14.
			if ("pick".equals(mReceiveSendType) || "getContents".equals(mReceiveSendType)) {
				if (mReturnType != null || mSelectMode != null) {
					setToLibraryFragment(16);
					// The contact-photo flag is passed on only in the mode 16 path; mode 17 never
					// receives it.
					if(mReceiveSetAsContactPhoto){
						mLibraryFragment.setReceiveSetAsContactPhoto(mReceiveSetAsContactPhoto);
					}
				} else {
					setToLibraryFragment(17);
				}
				
				if("pick".equals(mReceiveSendType)){
					mReturnImage = mIntent.getBooleanExtra("ReturnImage", true);
					mReturnPDF = mIntent.getBooleanExtra("ReturnPDF", true);
					mReturnSNote = mIntent.getBooleanExtra("ReturnSNote", true);
					mReturnAudio = mIntent.getBooleanExtra("ReturnAudio", true);
					
					mLibraryFragment.setReceiveReturnType(mReturnImage, mReturnPDF, mReturnSNote, mReturnAudio);
					
				}
			} else {
				setToLibraryFragment(14); 
			}

			// Runs for every mode, after the fragment exists; mLibraryFragment is non-null here
			// only because one of the setToLibraryFragment calls above has just run.
			mLibraryFragment.setShareViaInfo(mReceiveSendType, mReceiveText, mReceivedTitle, true, mFromApp, mReturnType);
			mFileManagerInterface.setShareviaIntent(mIntent);
		}
    }
	
	private void setWindowStyle() {
		// The resource boolean decides the layout: true gives a full-height panel of fixed width
		// docked to the right, false gives the custom theme in fullscreen without a translucent
		// status bar.
		boolean isUsesSmallWindow = getResources().getBoolean(R.bool.support_small_picker_window);
		if (isUsesSmallWindow) {
			WindowManager.LayoutParams wlp = getWindow().getAttributes();
			wlp.gravity = Gravity.RIGHT;
			wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
			wlp.width = getResources().getDimensionPixelSize(R.dimen.other_other_execution_window_width);
			wlp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			getWindow().setAttributes(wlp);
		} else {
			setTheme(R.style.CustomTheme);  
			WindowManager.LayoutParams wlp = getWindow().getAttributes();
			wlp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			wlp.privateFlags |= 0x2000;
			getWindow().setAttributes(wlp);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	private void init(){
		setContentView(R.layout.filemanager_home);
		mLibraryLayout = (FrameLayout) findViewById(R.id.fragement_home_library_layout);
		mRecentLayout = (FrameLayout) findViewById(R.id.fragement_home_recent_layout);
		mRecentLayout.setVisibility(View.GONE);
		mLibraryLayout.setVisibility(View.VISIBLE);
		
		mContext = this;
		mIntent = getIntent();
		Common.init(mContext);
		initResource();
		
		mMultiWindowActivity = new SMultiWindowActivity(this);
		if (mMultiWindowActivity != null){
			mMultiWindowActivity.setStateChangeListener(mActivityStateChangeListener);
		}
	}
	
	private void initResource() {
		ResourceInitManager initManager = ResourceInitManager.getInstance(mContext);
		// Initialization runs only once for each ResourceInitManager. Until the background task
		// reports completion, a progress dialog blocks the screen.
		if (!initManager.isInited()) {
			final Dialog sDialog = ProgressDialog.show(mContext, null,
					(CharSequence) (this.getResources().getString(R.string.string_loading_dot_dot_dot)));
			ResourceInitTask task = new ResourceInitTask(mContext, initManager,
					new ResourceInitTask.onInitializedListener() {
						@Override
						public void onInitialized() {
							// Dismissing can throw if the activity has already gone away, so any
							// exception is ignored and the dialog is left as it is.
							try {
								if (sDialog != null && sDialog.isShowing()) {
									sDialog.dismiss();
								}
							} catch (Exception e) {
							}
						}
					}, null);
			// Runs on the thread pool instead of the default serial executor, so it doesn't wait
			// behind other AsyncTasks.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent() calls see the new request; mIntent
		// still refers to the launch intent.
		setIntent(intent);

		// The e-meeting extras are not re-read here, so their values from the earlier intent stay.
		// For an "OCR" intent all received fields keep their previous values.
		if (!"OCR".equals(intent.getType())) {
			mReceiveSendType = intent.getStringExtra(RECEIVE_SEND_TYPE);
			mReceiveText = intent.getStringExtra(RECEIVE_SEND_TEXT);
			mReceivedTitle = intent.getStringExtra(RECEIVE_SEND_TITLE);
			mReceiveUri = intent.getStringExtra(RECEIVE_SEND_URI);
			mReceiveVideoUri = intent.getStringExtra(RECEIVE_SEND_VIDEO_URI);
			mReceiveMultiUris = intent.getParcelableArrayListExtra(RECEIVE_SEND_MULTI_URIS);
			mReceiveSetAsContactPhoto = intent.getBooleanExtra(RECEIVE_SEA_AS_CONTACTPHOTO, false);
		} else {
			mFileManagerInterface.setShareviaIntent(intent);
		}
		
		if (mReceiveSendType != null) {
			mFromApp = intent.getStringExtra("app_name");
			mReturnType = intent.getStringExtra("ReturnType");
			mSelectMode = intent.getStringExtra("SelectMode");
			
			// The interface keeps its previous share intent unless the new one carries text or
			// URIs.
			if (mReceiveText != null || mReceiveUri != null  || mReceiveVideoUri != null || mReceiveMultiUris != null) {
				mFileManagerInterface.setShareviaIntent(intent);
			}
			
			OperationMode fileManagerMode;
			// An existing library fragment is reused and its mode is reset to 0. Otherwise a new
			// fragment is created in mode 0. Either way, the final mode is set below from the send
			// type.
			if (findFragmentControl(FRAGMENT_TAG_LIBRARY) && null != mLibraryFragment) {
				fileManagerMode = mLibraryFragment.getFileManagerMode();
				fileManagerMode.setOperationMode(0);
			} else {
				setToLibraryFragment(0);
				if(mReceiveSetAsContactPhoto){
					mLibraryFragment.setReceiveSetAsContactPhoto(mReceiveSetAsContactPhoto);
				}
				mLibraryLayout.setVisibility(View.VISIBLE);
				mRecentLayout.setVisibility(View.GONE);
				fileManagerMode = mLibraryFragment.getFileManagerMode();
			}
			
			mLibraryFragment.setShareViaInfo(mReceiveSendType, mReceiveText, mReceivedTitle, true, mFromApp, mReturnType);

			if ("pick".equals(mReceiveSendType) || "getContents".equals(mReceiveSendType)) {
				if (mReturnType != null || mSelectMode != null) {
					fileManagerMode.setOperationMode(16);
				} else {
					fileManagerMode.setOperationMode(17);
				}
				
				if("pick".equals(mReceiveSendType)){
					mReturnImage = intent.getBooleanExtra("ReturnImage", true);
					mReturnPDF = intent.getBooleanExtra("ReturnPDF", true);
					mReturnSNote = intent.getBooleanExtra("ReturnSNote", true);
					mReturnAudio = intent.getBooleanExtra("ReturnAudio", true);
					
					mLibraryFragment.setReceiveReturnType(mReturnImage, mReturnPDF, mReturnSNote, mReturnAudio);
				}
			} else {
				fileManagerMode.setOperationMode(14);
			}
		}
		
		// Cleared on every new intent, whatever its type.
		mStartForNoteActivity = false;
	}
	
	@Override
	protected void onResume() {
		mIsNoteStarting = false;
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// A running note check is cancelled so that it can't open a note after the user has left.
		// The starting flag is cleared so the next start is not blocked.
		if (mCheckNote!= null && mCheckNote.getStatus() == AsyncTask.Status.RUNNING) {
			mCheckNote.cancel(true);
		}
		mFileManagerInterface.setNoteStarting(false);
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so that the fragment manager still accepts the
		// transaction.
		removeFragmentControl(FRAGMENT_TAG_LIBRARY);
		super.onDestroy();
		mIsNoteStarting = false;

		mMultiWindowActivity = null;
		mCheckNote = null;
		mLibraryLayout = null;
		mRecentLayout = null;
		mLibraryFragment = null;
		mRecentFragment = null;
		mContext = null;
	}
	
	@Override
	public void onBackPressed() {
		// The activity's own back handling, and so finishing, happens only when the fragment
		// returns true. Otherwise the fragment has handled the press itself.
		if (null != mLibraryFragment && mLibraryFragment.onBackPressed(false)) {
			super.onBackPressed();
		}
		
		// This check runs whether or not the fragment handled the press. In share mode 14, any
		// received payload makes it clear the ExternalDataManager data and drop the multi-URI
		// list.
		if (null != mLibraryFragment && mLibraryFragment.getFileManagerMode().getOperationMode() == 14) {
			if (mReceiveText != null || mReceiveUri != null  || mReceiveVideoUri != null || mReceiveMultiUris != null 
					|| mReceiveEmeetingAgent != null || mReceiveEmeetingAttendees != null || mReceiveEmeetingDate > -1) {
				ObjectManager objectMgr = new ObjectManager();
				ExternalDataManager extMgr = objectMgr.getExternalDataManager();
				extMgr.clearData();
				if (mReceiveMultiUris != null) {
					mReceiveMultiUris.clear();
					mReceiveMultiUris = null;
				}
			}
		}
	}

	/**
	 * set to LibraryFragment
	 */
	private void setToLibraryFragment(int libraryMode) {
		mViewMode = ViewMode.VIEW_MODE_LIBRARY;
		// A new fragment is created on every call; addFragmentControl removes any earlier one with
		// the same tag in the same transaction.
		mLibraryFragment = new MainHomeLibraryFragment(libraryMode);
		addFragmentControl(mLibraryFragment, FRAGMENT_TAG_LIBRARY);
		mLibraryFragment.setOnFileManagerInterface(mFileManagerInterface);
	}

	/**
	 * add Fragment to Layout
	 */
	private void addFragmentControl(Fragment fragment, String Identifier) {
		// get fragment manager
		FragmentManager fm = getSupportFragmentManager();
		// get Fragment transaction
		FragmentTransaction ft = fm.beginTransaction();
		// Remove and add happen in one transaction, so at most one fragment holds the tag. A tag
		// other than the library tag only removes.
		if (fm.findFragmentByTag(Identifier) != null) {
			ft.remove(fm.findFragmentByTag(Identifier));
		}
		if (Identifier.equals(FRAGMENT_TAG_LIBRARY)) {
			// library root view
			ft.add(R.id.fragement_home_library_layout, fragment, Identifier);
		}
		// commitAllowingStateLoss lets this run after the state has been saved, for example from
		// onNewIntent, at the cost of the change being lost if the activity is restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * remove fragment
	 */
	private void removeFragmentControl(String Identifier) {
		// get fragment manager
		FragmentManager fm = getSupportFragmentManager();
		// get Fragment transaction
		FragmentTransaction ft = fm.beginTransaction();
		if (fm.findFragmentByTag(Identifier) != null) {
			ft.remove(fm.findFragmentByTag(Identifier));
		}
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * find fragment
	 */
	private boolean findFragmentControl(String Identifier) {
		// get fragment manager
		FragmentManager fm = getSupportFragmentManager();
		// A null tag counts as "not found" and does not reach the fragment manager.
		if (Identifier == null) {
			return false;
		} else {
			if (fm.findFragmentByTag(Identifier) != null) {
				return true;
			}
		}
		return false;
	}
	
	/**********************************************************************
	 * Listener / Callback / Handler /
	 **********************************************************************/

	/**
	 * Interface for MainHomeLibraryFragment
	 */
	private final MainHomeInterface mFileManagerInterface = new MainHomeInterface() {
		// The latest share intent, set from onCreate or onNewIntent and given to each
		// CheckNoteAsyncTask. It stays null until one of them sets it.
		private Intent mShareviaIntent = null;
		
		@Override
		public void startNoteActivity(MainHomeNoteInfo note) {
			// A note with neither path nor name is ignored.
			if (null == note.path && null == note.name) {
				return;
			}
			// While a start is in progress, another request goes ahead only if a new Note reports
			// that it is initialized; otherwise it is dropped.
			if (mIsNoteStarting) {
				Note oNote = new Note();
				if (!oNote.isInitialized()) {
					return;
				}
			}
			mIsNoteStarting = true;
			// A new task is made for each request and kept in mCheckNote so that onPause can
			// cancel it.
			mCheckNote = new CheckNoteAsyncTask(mContext); 
			mCheckNote.setMainHomeInterface(mFileManagerInterface);
			mCheckNote.setShareviaIntent(mShareviaIntent);
			mCheckNote.setNoteInfo(note);
			mCheckNote.execute();
		}

		@Override
		public void setNoteStarting( boolean isStarting ) {
			mIsNoteStarting = isStarting;
		}

		@Override
		public boolean getNoteStarting() {
			return mIsNoteStarting;
		}

		@Override
		public void setShareviaIntent(Intent intent) {
			mShareviaIntent = intent;
		}
	};
	
	/**
	 * Listener for multiwindow mode changes
	 */
	private final SMultiWindowActivity.StateChangeListener mActivityStateChangeListener = new SMultiWindowActivity.StateChangeListener() {

		@Override
		public void onModeChanged(boolean isMultiwindowMode) {
			// The fragment's top menu is refreshed only while it is resumed; a mode change at any
			// other time is ignored.
			if (mLibraryFragment != null && mLibraryFragment.isResumed()){
				mLibraryFragment.setTopMenuSearchCreateNote();
			}
		}

		@Override
		public void onZoneChanged(int newZone) {}

		@Override
		public void onSizeChanged(Rect newRect) {}
	};
}
