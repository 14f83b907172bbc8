/*
 * Base activity for the file-manager home screens that opens notes and reacts to library refresh
 * and lock broadcasts. To open a note, a CheckNoteAsyncTask first asks any open note screen to
 * close and waits until the Note core reports it released. It then checks the file, asks for a
 * password if the note is locked, and passes any shared data to ExternalDataManager. Finally
 * recoverNoteActivity builds the note-launch intent, directly or through a recovery dialog. The
 * task and the activity share mStartInfo and the password dialog field, so setNoteInfo must run
 * before the task executes.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ExternalDataManager;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.ui.filemanager.dialog.InsertPasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.NoteRecoverDialog;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;

import java.io.File;
import java.util.ArrayList;

public class AbsMainHomeActivity extends FragmentActivity {

	protected static boolean mIsNoteStarting;
	/**
	 * When true, the activity finishes itself right after the note screen is started, in both
	 * launch paths of recoverNoteActivity.
	 */
	protected boolean mStartForNoteActivity;
	
	protected CheckNoteAsyncTask mCheckNote;

	/**
	 * Expected call order is construct, setMainHomeInterface, setNoteInfo, optionally
	 * setShareviaIntent, then execute. onCancelled and startNote call mInterface and startNote
	 * reads mStartInfo, so both must be set first.
	 */
	public class CheckNoteAsyncTask extends AsyncTask<Void, Void, Void>
	{
		MainHomeInterface mInterface;
		private Note mNote;
		private Intent mShareViaIntent = null;
		private final Context mContext;
		private ProgressDialog mProgress;
		private boolean isActivityAlive;

		/**
		 * The dialog is only prepared here; it is shown in onPreExecute, and only when a note is
		 * still open.
		 */
		public CheckNoteAsyncTask(Context context){

			mContext = context;
			mProgress = new ProgressDialog(mContext);
			mProgress.setMessage(getResources().getString(R.string.string_loading_dot_dot_dot));
			mProgress.setIndeterminate(true); // set length of progress dialog not to show.
			mProgress.setCancelable(false);
		}

		public void setMainHomeInterface(MainHomeInterface mainHomeInterface) {
			mInterface = mainHomeInterface;
		}

		/**
		 * Writes the enclosing activity's mStartInfo rather than a task field, so the most recent
		 * call wins for every task and for recoverNoteActivity.
		 */
		public void setNoteInfo(MainHomeNoteInfo info)
		{
			mStartInfo = info;
		}

		public void setShareviaIntent(Intent intent)
		{
			mShareViaIntent = intent;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			if (!isCancelled()) {
				mNote = new Note();
				// An initialized Note means a note is still open; the finish broadcast asks it to
				// close. If none is open, doInBackground returns at once and no progress dialog
				// appears.
				isActivityAlive = mNote.isInitialized();
				if (isActivityAlive) {
					mProgress.show();

					Intent intent = new Intent("com.samsung.android.snote.control.ui.note.NoteActivity.finish");
					sendBroadcast(intent);

				}
			}
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// wait until the currently open note has been released
			while(!isCancelled() && mNote.isInitialized()){
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{	
			// After the wait, the progress dialog is dismissed and the Note reference dropped
			// before the file checks and launch in startNote.
			if (!isCancelled()) {
				try {
					if (mProgress != null && mProgress.isShowing()){
						mProgress.dismiss();
						mProgress = null;
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				mNote = null;
				startNote();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Clears the starting flag so another note can be opened; dismissing or toasting may
			// throw if the activity is gone, hence the catch.
			mInterface.setNoteStarting(false);
			try 
			{  
				if (mProgress != null && mProgress.isShowing()){
					mProgress.dismiss();
					mProgress = null;
				}
				Toast.makeText(mContext, R.string.string_cancelled, Toast.LENGTH_SHORT).show();
			}
			catch(Exception e) 

			{
				e.printStackTrace();
			}
		}
		/**
		 * An OCR-typed intent is handed over whole. Otherwise data is forwarded only when at least
		 * one known extra is present, and the note is then told to start on a new page. The intent
		 * is cleared afterwards so it is consumed only once.
		 */
		private void sendExternalDataToNote() 
		{
			if ( mShareViaIntent != null ) 
			{
				ObjectManager mgr = new ObjectManager();
				ExternalDataManager extMgr = mgr.getExternalDataManager();

				if("OCR".equals(mShareViaIntent.getType())) {
					extMgr.setExternalDataOcr(mShareViaIntent);
				} else {
					String text = mShareViaIntent.getStringExtra("received_send_text");
					String title = mShareViaIntent.getStringExtra("received_send_title");
					String uri = mShareViaIntent.getStringExtra("received_send_uri");
					String videoUri = mShareViaIntent.getStringExtra("received_send_video_uri");
					ArrayList<Parcelable> multiUris = mShareViaIntent.getParcelableArrayListExtra("received_send_multi_uris");
					String agent = mShareViaIntent.getStringExtra("received_send_emeeting_agent");
					String[] attendees = mShareViaIntent.getStringArrayExtra("received_send_emeeting_attendees");
					// A missing date extra yields -1, so only a date above -1 counts as received
					// data.
					Long date = Long.valueOf(mShareViaIntent.getLongExtra("received_send_emeeting_date",-1));
					if(text!=null || title!=null || uri!=null || videoUri!=null
						|| multiUris!=null || agent!=null || attendees!=null || date> -1) {
						extMgr.setExternalData(mShareViaIntent, mContext);
						if( mStartInfo != null )	mStartInfo.isNewPage = true;
					}
				}

				mShareViaIntent = null;
			}
		}
		/**
		 * Existing notes (isFirst false) must exist on disk and pass SpenNoteFile.isValid. On
		 * failure the user gets a toast, the attached fragments reload their lists, and the
		 * starting flag is cleared so the UI unlocks.
		 */
		private void startNote(){
			boolean ret = true;
			if( !mStartInfo.isFirst )
			{
				File f = new File(mStartInfo.path+mStartInfo.name);
				if(f==null || (f!=null && !f.exists()))
				{
					Toast.makeText(mContext, R.string.string_invalid_file_name, Toast.LENGTH_SHORT).show();
					ret = false;
				}
				if(ret && !SpenNoteFile.isValid(mStartInfo.path+mStartInfo.name))
				{
					Toast.makeText(mContext, R.string.string_invalid_file_format, Toast.LENGTH_SHORT).show();
					ret = false;
				}
				if(!ret)
				{
					if(mLibraryFragment != null && findFragmentControl(FRAGMENT_TAG_LIBRARY))
					{
						mLibraryFragment.updateRefreshData();
						mLibraryFragment.setButtonEnable(true);
					}
					if(mRecentFragment != null && findFragmentControl(FRAGMENT_TAG_RECENT))
					{
						mRecentFragment.updateRecentData();
					}
					mInterface.setNoteStarting(false);
					return ;
				}
			}
			// The name must contain ".spd". For example "Memo.spd" gives index 4 and title "Memo",
			// and recoverNoteActivity appends ".spd" again.
			int index = mStartInfo.name.lastIndexOf(".spd");

			String title = mStartInfo.name.substring(0, index);

			// Locked notes go through InsertPasswordDialog, kept in the activity field so
			// lockReceiver can reach it. Shared data is sent and the note opened only when the
			// password succeeds; the return keeps the unlocked path from also running.
			if( mStartInfo.isLocked ) 
			{
				dialog = new InsertPasswordDialog(mContext, title, mStartInfo.path + mStartInfo.name, 0);
				dialog.setOnPasswordDialogListener(new InsertPasswordDialog.OnInsertPasswordDialogListener()
				{
					public void onPasswordCompletion(String title,
							String path, String password, int action_code, boolean result) 
					{
						if ( result )
						{
							sendExternalDataToNote();

							recoverNoteActivity(mContext, path, title, password, false, mStartInfo);
						} 
						else 
						{
							mInterface.setNoteStarting(false);
							// When action_code is -1, the tapped item view is scaled back to its
							// normal size.
							if(mStartInfo.view!=null && action_code == -1)
								mStartInfo.view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150);
							if(null != mRecentFragment){
								mRecentFragment.setMbClickNoteNew(false);
								invalidateOptionsMenu();
							}					
						}
					}
				});
				dialog.showDialog();
				return;
			}

			sendExternalDataToNote();
			
			// The unlocked path passes the folder path and the title without extension, with a
			// null password.
			recoverNoteActivity(mContext, mStartInfo.path, title, null, false, mStartInfo);
			
		}
	}
	

	public enum ViewMode
	{
		VIEW_MODE_LIBRARY,
		VIEW_MODE_RECENT
	}

	/**
	 * Tags looked up through findFragmentControl to tell whether a fragment is currently attached
	 * before it is notified.
	 */
	protected static String FRAGMENT_TAG_LIBRARY = "library";
	protected static String FRAGMENT_TAG_RECENT = "recent";
	protected static String FRAGMENT_TAG_PREVIEW = "preview";

	protected ViewMode mViewMode;

	protected MainHomeLibraryFragment mLibraryFragment = null;
	protected MainHomeRecentFragment mRecentFragment = null;

	/**
	 * Shared-data fields read by hasSharedData and by the template choice; a date of -1 means no
	 * e-meeting date was received.
	 */
	protected String mReceiveEmeetingAgent = null;
	protected String[] mReceiveEmeetingAttendees = null;
	protected Long mReceiveEmeetingDate = (long) -1;
	protected String mReceiveUri = null;
	protected String mReceiveVideoUri = null;
	protected String mReceiveText = null;
	protected String mReceivedTitle = null;
	protected ArrayList<Parcelable> mReceiveMultiUris = null;
	protected boolean mReceiveSetAsContactPhoto = false;
	/**
	 * Created in onResume only while a background refresh is running; mRefreshReceiver updates it
	 * and dismisses it when the refresh ends.
	 */
	private ProgressDialog mRefreshPdl = null;

	protected MainHomeNoteInfo mStartInfo ;

	protected InsertPasswordDialog dialog  ;

	/**
	 * A processed value of -1 marks the end of a refresh. Any other value is a zero-based count,
	 * so processed 4 shows progress 5 out of getMaxRefreshCount.
	 */
	private final IntentFilter mIntentFilter = new IntentFilter("com.samsung.android.snote.REFRESH_FINISH");
	private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{

			boolean isSync = intent.getBooleanExtra("isSync", false);
			int processed = intent.getIntExtra("processed", -1);
			if ( processed == -1 )
			{
				// refresh end
				if(mRefreshPdl!=null && mRefreshPdl.isShowing())
				{
					mRefreshPdl.dismiss();
					mRefreshPdl = null;
				}
				if(mLibraryFragment != null && findFragmentControl(FRAGMENT_TAG_LIBRARY))
					mLibraryFragment.refreshEnd(isSync);
				if(mRecentFragment != null && findFragmentControl(FRAGMENT_TAG_RECENT)) {
					// When the recent list is attached, another refresh of the root path is
					// started before the recent fragment is told the refresh ended.
					Refresh.getInstance().refresh(Common.PATH_FULL_ROOT_NAME);
					mRecentFragment.refreshEnd(isSync);
				}
			}
			else
			{
				if(mRefreshPdl!=null && mRefreshPdl.isShowing()) {
					mRefreshPdl.setProgress(processed + 1);
				}
				if(mLibraryFragment != null && findFragmentControl(FRAGMENT_TAG_LIBRARY))
					mLibraryFragment.setRefreshProgress(processed + 1);
				if(mRecentFragment != null && findFragmentControl(FRAGMENT_TAG_RECENT))
					mRecentFragment.setRefreshProgress(processed + 1);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The refresh receiver listens on the app-wide LocalBroadcastManager and the lock receiver
		// on system broadcasts; both are unregistered in onDestroy.
		LocalBroadcastManager.getInstance(SNote.getInstance()).registerReceiver(mRefreshReceiver, mIntentFilter);
		if (lockReceiver != null) {
			this.registerReceiver(lockReceiver, new IntentFilter("android.intent.action.SNOTE_UPDATE_LOCK_INFO"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores a blocking progress dialog when the screen returns while a background refresh
		// is still running; later broadcasts advance it from 0.
		if (Refresh.getInstance().isBackGroundRefreshing()) {
			if (mRefreshPdl != null && mRefreshPdl.isShowing()) {
				mRefreshPdl.dismiss();
			}
			mRefreshPdl = new ProgressDialog(this);
			mRefreshPdl.setCancelable(false);
			mRefreshPdl.setMessage(getText(R.string.string_refreshing_dot_dot_dot));

			mRefreshPdl.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mRefreshPdl.setIndeterminate(false);
			mRefreshPdl.setProgress(0);
			mRefreshPdl.setMax(Refresh.getInstance().getMaxRefreshCount());
			mRefreshPdl.show();
		}
	}

	/**
	 * Forwards the SnbFileName extra to the visible password dialog's checkLockFile. Broadcasts
	 * without that extra, or arriving while no dialog is showing, are ignored.
	 */
	BroadcastReceiver lockReceiver = new BroadcastReceiver () {

		@Override
		public void onReceive(Context i_context, Intent i_intent) {
			if (i_intent != null && "android.intent.action.SNOTE_UPDATE_LOCK_INFO".equals(i_intent.getAction())) {
				String tempPath = i_intent.getStringExtra("SnbFileName");
				if (tempPath == null) {
					return;
				}

				if (dialog != null && dialog.isShowing()) {
					dialog.checkLockFile(tempPath);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregistration mirrors the registration in onCreate; the local receiver must use the
		// same LocalBroadcastManager instance it was registered with.
		if (lockReceiver != null) {
			unregisterReceiver(lockReceiver);
		}

		if(mRefreshReceiver != null)
			LocalBroadcastManager.getInstance(SNote.getInstance()).unregisterReceiver(mRefreshReceiver);
		if (mRefreshPdl != null && mRefreshPdl.isShowing()) {
			mRefreshPdl.dismiss();
			mRefreshPdl = null;
		}
		super.onDestroy();
	}
	/**
	 * True only when tag is non-null and the support FragmentManager currently holds a fragment
	 * under it.
	 */
	private boolean findFragmentControl(String tag)
	{
		final FragmentManager fm = getSupportFragmentManager();
		return tag!=null && fm.findFragmentByTag(tag)!=null ? true:false;
	}
	/**
	 * Returns true as soon as any received-share field is set; it decides whether shareVia mode
	 * finishes this activity after a launch.
	 */
	private boolean hasSharedData() {
		boolean ret_val = false;
		if( mReceiveText!=null 
			|| mReceiveUri!=null
			|| mReceiveVideoUri!=null
			|| mReceivedTitle!=null
			|| mReceiveMultiUris!=null
			|| mReceiveEmeetingAgent!=null
			|| mReceiveEmeetingAttendees!=null
			|| mReceiveEmeetingDate > -1 
			|| mReceiveSetAsContactPhoto ) {

			ret_val = true;
		}
		
		return ret_val;
	}
	/**
	 * filename is a title without extension, so ".spd" is appended for the unsaved-data check and
	 * for the name extra. New notes skip that check. checkRecover starts as the unsaved-data
	 * result and is forced false in help modes.
	 */
	private void recoverNoteActivity(final Context context, final String filepath, final String filename, final String password, final Boolean forceRecover, final MainHomeNoteInfo mStartInfo){
		Long lastEditedTime = (long) 0;
		boolean isModified = mStartInfo.isFirst ? false : SpenNoteFile.hasUnsavedData(context, filepath + filename +".spd" , lastEditedTime);
		long cacheLastEditedTime = lastEditedTime.longValue();

		final Intent intent = new Intent("com.samsung.android.snote.control.ui.note.NoteActivity");
		Boolean checkRecover = isModified;

		// help mode: open the note without asking for recovery
		if ( HelpSection.ViewPreview.isHelpMode(getIntent()) ||
			 HelpSection.Library.isHelpMode(getIntent()) ||
			 HelpSection.CreateNewNote.isHelpMode(getIntent()) ) {

				intent.putExtra("snote:section", "view_preview");
				HelpStep.ViewPreview_View.setStep(intent);

				HelpStep.Invalid.setStep(getIntent());

				checkRecover = false;
		}

		// Moves the add-page help tutorial forward: the step on the calling intent decides both
		// the step handed to the note and the step left on this intent.
		if ( HelpSection.AddPageExistNote.isHelpMode(getIntent()) ) {

				intent.putExtra("snote:section", HelpSection.AddPageExistNote.value);

				HelpStep AddPage_ExistNote_HelpStep = SNoteHelper.getStepDefaultInvalid(getIntent());
				if (AddPage_ExistNote_HelpStep == HelpStep.AddPage_ExistNote_Folder_AddPage) {
					HelpStep.AddPage_ExistNote_NewPage.setStep(intent);
					HelpStep.AddPage_ExistNote_Folder.setStep(getIntent());
				} else if (AddPage_ExistNote_HelpStep == HelpStep.AddPage_ExistNote_Preview_AddPage) {
					HelpStep.AddPage_ExistNote_Preview_AddPage_View.setStep(intent);
					HelpStep.Invalid.setStep(getIntent());
				}

				checkRecover = false;
		}

		// With unsaved data, NoteRecoverDialog asks the user first and the listener fills and
		// starts the intent. Otherwise the else branch fills it directly.
		if(checkRecover) {
			final NoteRecoverDialog dialog = new NoteRecoverDialog(context, intent, filepath, filename, password ,mStartInfo, checkRecover, cacheLastEditedTime);
			dialog.setOnOnCheckNoteRecoverListener(new NoteRecoverDialog.OnCheckNoteRecoverListener() {

				@Override
				public void onCheckNoteRecover(Context context, Intent intent, String filepath, String filename,
						String password, MainHomeNoteInfo mStartInfo,boolean checkRecover, long cacheLastEditedTime) {
					// forceRecover carries the checkRecover value handed back by the recovery
					// dialog, and the password goes in the amho extra.
					intent.putExtra("path" , filepath);
					intent.putExtra("name" , filename+".spd");
					intent.putExtra("amho" , password);
					intent.putExtra("isFirst" , mStartInfo.isFirst);
					intent.putExtra("CloseProAudio", "FALSE");
					intent.putExtra("startWithNewPage", mStartInfo.isNewPage);
					intent.putExtra("receive_send_intent", getIntent().getBooleanExtra("receive_send_intent", false));
					intent.putExtra("forceRecover" , checkRecover);
					// Page index is sent only when it is 0 or greater, and the keyword only when
					// non-null, so the note opens at its defaults otherwise.
					if( mStartInfo.pageIndex >= 0 ) intent.putExtra("pageindex" , mStartInfo.pageIndex);
							if( mStartInfo.search_keyword != null ) intent.putExtra("search_keyword" , mStartInfo.search_keyword);
					// New notes get the cover type and a template. Without any e-meeting data the
					// chosen template is used; otherwise a meeting template matching the current
					// orientation.
					if( mStartInfo.isFirst ) {
						intent.putExtra("coverType",mStartInfo.coverType);
						
						if( mReceiveEmeetingAgent == null && mReceiveEmeetingAttendees == null && mReceiveEmeetingDate <= -1 ) {
							intent.putExtra("templateName",mStartInfo.templateName);
						} else {
							int orientation = context.getResources().getConfiguration().orientation;
							if (Configuration.ORIENTATION_PORTRAIT == orientation) {
								String path ="template_portrait/meetingnote.spd";
								intent.putExtra("templateName", path);
							} else {
								String path ="template_landscape/landscape_meetingnote.spd";
								intent.putExtra("templateName", path);
							}
						}
					}
					// In library mode the file manager's operation mode selects extra flags: 16 or
					// 17 sets pick_mode, 14 sets shareVia_mode.
					if(ViewMode.VIEW_MODE_LIBRARY==mViewMode && mLibraryFragment!=null) {
						if(mLibraryFragment.getFileManagerMode().getOperationMode() == 16
								|| mLibraryFragment.getFileManagerMode().getOperationMode() == 17) {
							intent.putExtra("pick_mode", true);
						} else if (mLibraryFragment.getFileManagerMode().getOperationMode() == 14) {
							intent.putExtra("shareVia_mode", true);
						}
					}
					context.startActivity(intent);

					// The home screen closes after launch in shareVia mode with shared data
					// pending, or when started only to open a note.
					if ((ViewMode.VIEW_MODE_LIBRARY==mViewMode && mLibraryFragment!=null &&
						 mLibraryFragment.getFileManagerMode().getOperationMode() == 14
						 && hasSharedData() ) || true == mStartForNoteActivity) {
						finish();
					}
				}

				// Cancelling recovery starts no note; only the tapped view's scale is restored.
				@Override
				public void onCancelRecover(MainHomeNoteInfo mStartInfo) {
					if(mStartInfo.view!=null)
						mStartInfo.view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150);

				}

			});
			dialog.createView();
			dialog.show(true);
		}else {
			intent.putExtra("path" , filepath);
			intent.putExtra("name" , filename+".spd");
			intent.putExtra("amho" , password);
			intent.putExtra("isFirst" , mStartInfo.isFirst);
			intent.putExtra("CloseProAudio", "FALSE");
			intent.putExtra("forceRecover" , checkRecover);
			// Only this branch forwards isOpendedWithConvert, and only when it is set on
			// mStartInfo.
			if (mStartInfo.mIsOpendedWithConvert) {
				intent.putExtra("isOpendedWithConvert", true);
			}
			intent.putExtra("startWithNewPage", mStartInfo.isNewPage);
			intent.putExtra("receive_send_intent", getIntent().getBooleanExtra("receive_send_intent", false));
			if( mStartInfo.pageIndex >= 0 ) intent.putExtra("pageindex" , mStartInfo.pageIndex);
					if( mStartInfo.search_keyword != null ) intent.putExtra("search_keyword" , mStartInfo.search_keyword);
			if( mStartInfo.isFirst ) {
                intent.putExtra("coverType",mStartInfo.coverType);
                // Same template rule as the recovery-dialog path: e-meeting data switches to the
                // orientation-specific meeting template.
                if( mReceiveEmeetingAgent == null && mReceiveEmeetingAttendees == null && mReceiveEmeetingDate <= -1 ) {
                	intent.putExtra("templateName",mStartInfo.templateName);
            	} else {
        			int orientation = context.getResources().getConfiguration().orientation;
                	if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                		String path ="template_portrait/meetingnote.spd";
                		intent.putExtra("templateName", path);
                	} else {
                		String path ="template_landscape/landscape_meetingnote.spd";
                		intent.putExtra("templateName", path);
                	}
                	
	            }
			}
			if(ViewMode.VIEW_MODE_LIBRARY==mViewMode && mLibraryFragment!=null) {
				if(mLibraryFragment.getFileManagerMode().getOperationMode() == 16
						|| mLibraryFragment.getFileManagerMode().getOperationMode() == 17) {
					intent.putExtra("pick_mode", true);
				} else if (mLibraryFragment.getFileManagerMode().getOperationMode() == 14) {
					intent.putExtra("shareVia_mode", true);
				}
			}
			// A request code other than -1 in library mode launches through the library fragment's
			// startActivityForResult, so that fragment receives the result. In all other cases a
			// plain startActivity is used.
			if( -1 != mStartInfo.activity_result ){
				if(ViewMode.VIEW_MODE_LIBRARY==mViewMode && mLibraryFragment!=null)
					mLibraryFragment.startActivityForResult(intent, mStartInfo.activity_result);
				else
					context.startActivity(intent);
			}else {
				context.startActivity(intent);
			}

			if ((ViewMode.VIEW_MODE_LIBRARY==mViewMode && mLibraryFragment!=null && 
				 mLibraryFragment.getFileManagerMode().getOperationMode() == 14
				 && hasSharedData() ) || true == mStartForNoteActivity) {
				finish();
			}
		}
	}
};
