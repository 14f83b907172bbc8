/*
 * Hosts the note manager's home screen, which shows either a library fragment or a recent-notes
 * fragment in two stacked frame layouts and slides between them. On first launch it sends the user
 * to the setup wizard and builds the screen only once the wizard has left a note path in
 * preferences. After that, shortcut intents, content URIs and wizard results all become a
 * MainHomeNoteInfo. That info goes through mFileManagerInterface to a CheckNoteAsyncTask, which
 * opens the note. Help-mode intents force the recent view, block multi-window and can finish the
 * activity early. Import, secret-box and multi-window callbacks refresh or re-lay out whichever
 * fragment is showing.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.ResourceInitManager;
import com.samsung.android.snote.control.core.common.ResourceInitTask;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretBoxReceiver;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.update.CheckForUpdates;
import com.samsung.android.snote.control.ui.filemanager.dialog.InsertPasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.control.ui.homescreenwidget.HomescreenWidgetProvider;
import com.samsung.android.snote.control.ui.settings.SetupWizardActivity;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.helper.SnoteHelpResourceSyncTask;
import com.sec.android.easing.SineIn33;
import com.sec.android.hardware.SecHardwareInterface;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the listener for fragment view creation, navigation between library and recent, import
 * completion, secret-box data changes and help popups. mViewMode records which fragment is
 * current, and most input is routed to that fragment.
 */
public class MainHomeActivity extends AbsMainHomeActivity implements
		Refresh.OnImportEndListener, SecretBoxReceiver.OnUpdateSnoteDataChange,
		MainHomeLibraryFragment.OnLibraryViewCreatedListener,
		MainHomeLibraryFragment.OnMoveRecentListener, MainHomeRecentFragment.OnRecentViewCreatedListener, MainHomeRecentFragment.OnMoveLibraryListener, MainHomeRecentFragment.OnChangedRecentNoItemListener, HelpPopup.IListener
{
	static final int SEARCHABLE_CONTACT_REQUEST = 10;
	/**
	 * Panel mode restored in onPause on tablet models; onResume sets mTcon_SNOTE_MODE2 instead.
	 */
	private static final int mTcon_UI_MODE = 0;
	private static final int mTcon_SNOTE_MODE2 = 12;
	/**
	 * Set by checkSetupWizard when the wizard activity was launched, which stops onCreate from
	 * building the screen itself.
	 */
	private boolean isSetupWizardRun = false;
	/**
	 * Set to true at the end of every onCreate, so every later onResume checks the wizard
	 * preferences.
	 */
	private boolean isSetupWizardEnd = false;
	/**
	 * Set once the wizard's file path has been handed to startNoteActivity, which stops that
	 * preference branch from running again.
	 */
	private boolean isSetMainHomeEnd= false;
	/**
	 * Stays false until a resume finds no wizard file path; from then on, a resume with the wizard
	 * still not enabled finishes the activity.
	 */
	private boolean isResumedBeforSetupWizard = false;
	private static String TAG = "MainHomeActivity";
	private static String VERIFICATION_LOG_TAG = "VerificationLog";
	/**
	 * Launch intent captured during setup. onResume passes it to handleIntent once while it
	 * carries data, then drops it.
	 */
	private Intent mIntent;
	
	// Help
	private boolean isHelpActive = false;
	/**
	 * Copied in onSaveInstanceState while help is active. onNewIntent restores it when a new
	 * intent arrives without extras, so help-mode checks still see the help intent.
	 */
	private Intent lastHelpIntent = null;
	
	/* Preference values */
	private static String SETUPWIZARD_PREF = "setupWizard";
	/**
	 * Preference file that holds the ASSETS_COPIED flag read by initResource.
	 */
	public static String HELP_PREF = "helpPref";
	private static String ASSETS_COPIED = "assets_copied";
	/**
	 * Key in SETUPWIZARD_PREF; while it is false the wizard is launched, and a later resume may
	 * finish the activity.
	 */
	private static String ISENABLED = "isEnabled";
	/**
	 * FILEPATH and FILENAME are written by the wizard and cleared here after they are used once.
	 */
	private static String FILEPATH = "filepath";
	private static String FILENAME = "filename";
	
	/**
	 * Both fields refer to this activity; mContext is set to null in onDestroy.
	 */
	private Context mContext;
	private FragmentActivity mActivity;
	
	// new fragment control
	private FrameLayout mLibraryLayout;
	private FrameLayout mRecentLayout;
	
	// multiwindow
	private SMultiWindowActivity mMultiWindowActivity = null;
	
	/**
	 * Finish receiver created on first registration and dropped when unregistered.
	 */
	private BroadcastReceiver mMainHomeActFinishReceiver = null;
	/**
	 * Guards the widget notification so it is sent once per activity instance.
	 */
	private boolean mbFirstWindowFocusChanged = false;
	/**
	 * True when the recent fragment reports no items; it makes setRecentLayoutValues use the full
	 * height.
	 */
	private boolean mbRecentNoItem = false;
	
	public static final String filemanager_preference = "filemanager_preference";
	public static final String filemanager_password_show_again = "filemanager_password_show_again";
	/** Set once the storage permission popup has been started, read by PermissionActivity. */
	public static boolean permissionPopupShown = false;
	
	/**
	 * One instance is shared by both fragments and every CheckNoteAsyncTask; it guards note
	 * launches with the activity's mIsNoteStarting flag.
	 */
	private final MainHomeInterface mFileManagerInterface = new MainHomeInterface() {
		// Set when the activity is launched with an OCR-typed intent, then handed to every later
		// check task.
		private Intent mShareviaIntent = null;
		
		@Override
		public void startNoteActivity(MainHomeNoteInfo info) {
			// Needs a path or a name; once onDestroy has set mContext to null, every request is
			// ignored.
			if ((info.path != null || info.name != null) && mContext != null)
			{
				// While a note is already starting, only go on if the note engine is initialized
				if (mIsNoteStarting)
				{
					// A second request while one is already starting goes ahead only if the note
					// engine reports it is initialized.
					Note note = new Note();
					if (!note.isInitialized())
					{
						return;
					}
				}
				// The flag is set before the task runs; onResume and onPause clear it.
				mIsNoteStarting = true;
				// A new task is made for each request, and onPause cancels one that is still
				// running.
				mCheckNote = new CheckNoteAsyncTask(mContext);
				mCheckNote.setMainHomeInterface(MainHomeActivity.this.mFileManagerInterface);
				mCheckNote.setShareviaIntent(mShareviaIntent);
				mCheckNote.setNoteInfo(info);
				mCheckNote.execute();
			}
		}
		
		@Override
		public void setNoteStarting(boolean isNoteStarting) {
			mIsNoteStarting = isNoteStarting;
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
	 * Each time focus is gained, an update check may start; checkForUpdates itself allows only one
	 * background check per instance.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		Log.d(TAG, "MainHomeActivity onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (Common.isEnabledAppUpdate()) {
				checkForUpdates();
			}
			Log.i(VERIFICATION_LOG_TAG, "Executed");
		}
		
		// The home-screen widget is told only on the first focus change, whether focus was gained
		// or lost.
		if (!mbFirstWindowFocusChanged) {
			mbFirstWindowFocusChanged = true;
			HomescreenWidgetProvider.sendWidgetNoteStarted();
		}
	}
	
	/**
	 * Order matters: the wizard check runs first, and the screen is built here only when the
	 * wizard was not launched. Otherwise onResume builds it once the wizard preferences hold a
	 * file path.
	 */
	@Override
	public void onCreate(Bundle arg0)
	{
		Log.d(TAG, "MainHomeActivity onCreate");
		Log.i(VERIFICATION_LOG_TAG, "onCreate");
		super.onCreate(arg0);
		mContext = this;
		mActivity = this;
		Log.d("SetupWizardActivity", "MainHomeActivity onCreate" );
		
		if (HelpSection.ViewPreview.isHelpMode(getIntent())
				|| HelpSection.Lock.isHelpMode(getIntent())
				|| HelpSection.AddPageExistNote.isHelpMode(getIntent())
				|| HelpSection.CreateNewNote.isHelpMode(getIntent())
				|| HelpSection.Library.isHelpMode(getIntent()))
		{
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Help-mode launches get an extra private window flag before any content is set.
			lp.privateFlags |= 0x100000;
			getWindow().setAttributes(lp);
		}
		
		checkSetupWizard();
		
		if(!isSetupWizardRun)
		{
			setMainHomeActivityAfterSetupWizard();
		}
		
		isSetupWizardEnd = true;
	}
	/**
	 * Builds the whole screen: theme and window flags, layout, services, multi-window listener and
	 * finish receiver. It then handles a pending shortcut or OCR intent and adds the first
	 * fragment.
	 */
	private void setMainHomeActivityAfterSetupWizard()
	{	
		// The theme has to be set before setContentView, or the layout is inflated without it.
		setTheme(R.style.CustomTheme);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.privateFlags |= 0x2000;
		getWindow().setAttributes(lp);
		
		setContentView(R.layout.filemanager_home);

		mLibraryLayout = (FrameLayout) findViewById(R.id.fragement_home_library_layout);
		mRecentLayout = (FrameLayout) findViewById(R.id.fragement_home_recent_layout);
		
		SecretService.initSecretService(mContext);
		Common.init(mContext);
		initResource();
		
		mMultiWindowActivity = new SMultiWindowActivity(this);
		if(mMultiWindowActivity != null)
		{
			mMultiWindowActivity.setStateChangeListener(mActivityStateChangeListener);
		}
		
		registerFinishReceiver();
		Intent intent = getIntent();
		mIntent = intent;
		// The SHORTCUT type is cleared and written back with setIntent, so the identical branch in
		// onResume does not open the same note a second time.
		if(intent.getType() != null && intent.getType().equals("SHORTCUT"))
		{
			intent.setType(null);
			setIntent(intent);
			Intent shortcutIntent = new Intent();
			
			String path = intent.getStringExtra("path");
			String name = intent.getStringExtra("name");
			// Path and name are joined without a separator, so the path must end with one, e.g.
			// "/notes/" + "a.spd".
			String fullPath = path + name;
			
			// Invalid files show the not-found dialog, locked files ask for a password first, and
			// any other file starts the note activity by its action name.
			if(FileInfo.getInstance().isValid(fullPath))
			{
				boolean result = FileInfo.getInstance().isLocked(path + name);
				if(result)
					checkPassword(path, name);
				else {
					shortcutIntent.putExtra("path", path);
					shortcutIntent.putExtra("name", name);
					shortcutIntent.putExtra("CloseProAudio", "FALSE");
					shortcutIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
					startActivity(shortcutIntent);
				}
			}
			else
				showNoteFileNotFoundDlg();
		}
		else if ("OCR".equals(intent.getType())) {
			mFileManagerInterface.setShareviaIntent(intent);
		}
		// Any help mode forces the recent view, whatever view mode was saved last.
		boolean help_mode = false;
		if(HelpSection.ViewPreview.isHelpMode(intent) 
			|| HelpSection.AddPageExistNote.isHelpMode(getIntent()) 
			|| HelpSection.CreateNewNote.isHelpMode(getIntent()) 
			|| HelpSection.Lock.isHelpMode(intent)
			|| HelpSection.Library.isHelpMode(intent)){
			 help_mode = true;
		}
		
		if(SNote.getCurViewMode().ordinal() == ViewMode.VIEW_MODE_RECENT.ordinal() || help_mode)
		{ 
			setToRecentFragment( );
			mRecentLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			setToLibraryFragment(0);
			mLibraryLayout.setVisibility(View.VISIBLE);
		}
		
		// Cleared on every setup and new intent; handleIntent sets it to true when a content URI
		// opens a note.
		mStartForNoteActivity = false;
		
		if ("android.intent.action.ADD_TO_PERSNOAL_PAGE".equals(intent.getAction())){
			startPickerActivityForPersonalPage();
		}	
	}
	
	/**
	 * Replaces the current intent, so the next onResume acts on its SHORTCUT type and help extras.
	 */
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A plain relaunch during help would otherwise lose the help extras that onResume and
        // onPause test.
        if (isHelpActive && intent.getExtras() == null){
        	setIntent(lastHelpIntent); 
        }
		mStartForNoteActivity = false;
		if ("android.intent.action.ADD_TO_PERSNOAL_PAGE".equals(intent.getAction())){
			startPickerActivityForPersonalPage();
		}
    }
	
	/**
	 * Always makes a new fragment; addFragmentControl removes any existing library fragment in the
	 * same transaction.
	 */
	private void setToLibraryFragment(int search_type)
	{
		Log.d(TAG, "MainHomeActivity setToLibraryFragment");
			
		mViewMode = ViewMode.VIEW_MODE_LIBRARY;

		mLibraryFragment = new MainHomeLibraryFragment(search_type);
		// The transaction commits asynchronously, so the listeners below are set before the
		// fragment is attached.
		addFragmentControl(mLibraryFragment, FRAGMENT_TAG_LIBRARY);
		mLibraryFragment.setOnMoveRecentListener(this);
		mLibraryFragment.setOnFileManagerInterface(mFileManagerInterface);
		
		Log.d(TAG, "MainHomeActivity setToLibraryFragment end");
	}
	
	/**
	 * Mirrors setToLibraryFragment for the recent fragment, and also registers the no-item
	 * listener that drives setRecentLayoutValues.
	 */
	private void setToRecentFragment()
	{
		mViewMode = ViewMode.VIEW_MODE_RECENT;
		
		mRecentFragment = new MainHomeRecentFragment();
		addFragmentControl(mRecentFragment, FRAGMENT_TAG_RECENT);
		mRecentFragment.setOnMoveLibraryListener(this);
		mRecentFragment.setOnFileManagerInterface(mFileManagerInterface);
		mRecentFragment.setOnChangedRecentNoItemListener(this);
		
	}
		
	/**
	 * Handles ACTION_VIEW content URIs. A file row opens that note through the check task, and a
	 * folder row switches to the library at that folder.
	 */
	private void handleIntent(Intent intent)
	{
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			Uri uri = intent.getData();
			String strUri = uri.toString();
			String strUriDataType = strUri.substring(0, strUri.indexOf(":"));
			if (strUriDataType.equals("content")) {
				// Only the first space-separated token is queried as the URI.
				String[] urisplit = strUri.split(" ");
				strUri = urisplit[0];
				uri = Uri.parse(strUri);
				Cursor cursor = mContext.getContentResolver().query(
						uri, null, null, null, null);
				String name;
				String path;
				int nPathColIndex = 0;
				int nPageNoColIndex = 0;
				boolean isFolder = false;
				
				if (cursor != null) {
					try {
						cursor.moveToFirst();

						// An empty result shows a toast and finishes the activity.
						if (cursor.getCount() <= 0) {
							Toast.makeText(
									mContext,
									getString(R.string.string_note_not_found_it_may_have_been_moved_desc),
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							if (uri.toString() != null) {
								// tagInfo and pageInfo URIs read filepath and page_index; fileMgr
								// URIs read path and IsFolder; any other URI leaves both indices
								// at 0.
								if (uri.toString().contains("tagInfo")) {
									nPathColIndex = cursor.getColumnIndexOrThrow("filepath");
									nPageNoColIndex = cursor.getColumnIndexOrThrow("page_index");
								} else if (uri.toString().contains("pageInfo")) {
									nPathColIndex = cursor.getColumnIndexOrThrow("filepath");
									nPageNoColIndex = cursor.getColumnIndexOrThrow("page_index");
								} else if (uri.toString().contains("fileMgr")) {
									nPathColIndex = cursor.getColumnIndexOrThrow("path");
									int nIsFolder = cursor.getInt(cursor.getColumnIndexOrThrow("IsFolder"));
									if (nIsFolder == 1) {
										isFolder = true;
									}
								}
							}

							if (!isFolder) {

								// The text after the last slash is the name and the rest, slash
								// included, is the path: "/d/n.spd" gives "n.spd" and "/d/".
								name = cursor.getString(nPathColIndex).substring(
										cursor.getString(nPathColIndex).lastIndexOf("/") + 1);
								path = cursor.getString(nPathColIndex).substring(
												0, cursor.getString(nPathColIndex).lastIndexOf("/") + 1);

								File file = new File(cursor.getString(nPathColIndex));

								// A file that no longer exists finishes the activity without a
								// message.
								if (file.exists() == false) {
									finish();
								} else {
									MainHomeNoteInfo noteInfo = new MainHomeNoteInfo();
									noteInfo.path = path;
									noteInfo.name = name;

									String spdfilepath = cursor.getString(nPathColIndex);

									if (FileInfo.getInstance().isLocked(spdfilepath) == true) {
										noteInfo.isLocked = true;
									}
									// Notes opened from the file-manager URI always start at the
									// first page.
									if (uri.toString().contains("fileMgr")) {
										noteInfo.pageIndex = 0;
									} else {
										// After moveToFirst, getPosition() is 0, so this reads the
										// page_index column.
										noteInfo.pageIndex = cursor.getInt(cursor.getPosition() + nPageNoColIndex);
									}
									noteInfo.isFirst = false;

									mStartForNoteActivity = true;

									mFileManagerInterface.startNoteActivity(noteInfo);
								}
							} else {
								// A folder row rebuilds the library fragment, drops recent and
								// preview, and points the library at that folder path.
								mLibraryFragment = new MainHomeLibraryFragment();
								addFragmentControl(mLibraryFragment, FRAGMENT_TAG_LIBRARY);
								mLibraryFragment.setOnMoveRecentListener(this);
								mLibraryFragment.setOnFileManagerInterface(mFileManagerInterface);

								removeFragmentControl(FRAGMENT_TAG_RECENT);
								removeFragmentControl(FRAGMENT_TAG_PREVIEW);
								mRecentLayout.setVisibility(View.INVISIBLE);
								mLibraryLayout.setVisibility(View.VISIBLE);

								mViewMode = ViewMode.VIEW_MODE_LIBRARY;
								invalidateOptionsMenu();

								mLibraryFragment.setSettedFolderPath(cursor
										.getString(nPathColIndex));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						cursor.close();
					}
				}
			}
		}
	}
	
	/**
	 * Switches to a new library fragment with the recent and preview fragments removed, then tells
	 * it to start in add-to-personal-page mode.
	 */
	void startPickerActivityForPersonalPage(){
		
		mLibraryFragment = new MainHomeLibraryFragment();
		addFragmentControl(mLibraryFragment, FRAGMENT_TAG_LIBRARY);
		mLibraryFragment.setOnMoveRecentListener(this);
		mLibraryFragment.setOnFileManagerInterface(mFileManagerInterface);

		removeFragmentControl(FRAGMENT_TAG_RECENT);
		removeFragmentControl(FRAGMENT_TAG_PREVIEW);
		mRecentLayout.setVisibility(View.INVISIBLE);
		mLibraryLayout.setVisibility(View.VISIBLE);

		mViewMode = ViewMode.VIEW_MODE_LIBRARY;
		invalidateOptionsMenu();
		mLibraryFragment.setStartOptionForAddToPersonalPage();
	}
	
	/**
	 * Sets the panel mode first, then replays any data intent, finishes deferred wizard setup, and
	 * runs help-mode guards and the shortcut branch.
	 */
	@Override
	protected void onResume()
	{
		Log.d(TAG, "MainHomeActivity onResume");
		
		// set TCON UI Mode
		if(Common.IsTabletModel())
		{
			// The hardware call can fail with NoClassDefFoundError; that is only logged.
			try
			{
				SecHardwareInterface.setTconUIMode(mTcon_SNOTE_MODE2);
				Log.d(TAG, "setTconUIMode("+mTcon_SNOTE_MODE2+") is set!!");
			}
			catch (NoClassDefFoundError e)
			{
				Log.e(TAG, "Exception in setTconUIMode("+mTcon_SNOTE_MODE2+")");
			}
		}
		Log.i(VERIFICATION_LOG_TAG, "onResume");
		super.onResume();
		
		// Runs once while the launch intent carries data; the intent is dropped after handling.
		if (mIntent != null && mIntent.getData() != null) 
		{
			handleIntent(mIntent);
			mIntent = null;
		}

		SharedPreferences setupWiz_pref = getSharedPreferences(SETUPWIZARD_PREF,Context.MODE_PRIVATE);
		// After the wizard, the screen is built only once the wizard has stored a file path;
		// startNoteActivityUseSetupWizPref opens that note first.
		if(isSetupWizardEnd && !isSetMainHomeEnd)
		{
			if(startNoteActivityUseSetupWizPref(setupWiz_pref))
			{
				setMainHomeActivityAfterSetupWizard();
			}
		}

		// Cleared so that coming back from a note allows new note launches.
		mIsNoteStarting = false;

		// Registered for the resumed period only; onPause passes null.
		SecretBoxReceiver.setUpdateSnoteDataListener(this);
		
		if (HelpSection.ViewPreview.isHelpMode(getIntent())
			|| HelpSection.Lock.isHelpMode(getIntent())
			|| HelpSection.AddPageExistNote.isHelpMode(getIntent())
			|| HelpSection.CreateNewNote.isHelpMode(getIntent())
			|| HelpSection.Library.isHelpMode(getIntent())
			|| isHelpActive) {
			// Help modes turn multi-window off; onDestroy turns it back on.
			if (mMultiWindowActivity == null) mMultiWindowActivity = new SMultiWindowActivity(this);
			mMultiWindowActivity.disableMultiWindow(true);
		}
		
		Intent intent = getIntent();
		if(HelpSection.ViewPreview.isHelpMode(intent)
		|| HelpSection.Lock.isHelpMode(intent)
		|| HelpSection.AddPageExistNote.isHelpMode(intent) 
		|| HelpSection.CreateNewNote.isHelpMode(intent)
		|| HelpSection.Library.isHelpMode(intent))
		{
			// Help launches finish early when the step is invalid, when the help sample file is
			// missing, or when the Lock help finds the sample already locked at any step but
			// Lock_Confirmation.
			HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(getIntent());
			
			if(helperStep == HelpStep.Invalid)
			{
				finish();
				return;
			}
			
			File file = new File(Common.HELP_NOTE_SPD_FILE);
			if(!file.exists())
			{
				Toast.makeText(getContext(), getString(R.string.string_note_not_found_it_may_have_been_moved_desc), Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			
		
			if(HelpSection.Lock.isHelpMode(intent) && SpenNoteFile.isLocked(Common.HELP_NOTE_SPD_FILE) && helperStep != HelpStep.Lock_Confirmation)
			{
				Toast.makeText(getContext(), getString(R.string.string_note_locked), Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		}
		
		// Same shortcut handling as in setup; clearing the type means each shortcut intent is
		// handled once.
		if(intent.getType() != null && intent.getType().equals("SHORTCUT"))
		{
			intent.setType(null);
			setIntent(intent);
			Intent shortcutIntent = new Intent();
			
			String path = intent.getStringExtra("path");
			String name = intent.getStringExtra("name");
			String fullPath = path + name;
			
			if(FileInfo.getInstance().isValid(fullPath))
			{
				boolean result = FileInfo.getInstance().isLocked(path + name);
				if(result)
					checkPassword(path, name);
				else {
					shortcutIntent.putExtra("path", path);
					shortcutIntent.putExtra("name", name);
					shortcutIntent.putExtra("CloseProAudio", "FALSE");
					shortcutIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
					startActivity(shortcutIntent);
				}
			}
			else
				showNoteFileNotFoundDlg();
		}
	}
	
	/**
	 * Restores the panel mode and saves the view mode. It rewinds help steps, cancels a running
	 * note check and detaches the secret-box listener.
	 */
	@Override
	protected void onPause()
	{
		Log.d(TAG, "MainHomeActivity onPause");
		if(Common.IsTabletModel())
		{
			try
			{
				SecHardwareInterface.setTconUIMode(mTcon_UI_MODE);
				Log.d(TAG, "setTconUIMode("+mTcon_UI_MODE+") is set!!");
			}
			catch (NoClassDefFoundError e)
			{
				Log.e(TAG, "Exception in setTconUIMode("+mTcon_UI_MODE+")");
			}
		}
		
		// The view mode is saved for recent, or for library only when its operation mode is 0, so
		// other library operation modes are not restored on the next launch.
		if(ViewMode.VIEW_MODE_RECENT == mViewMode ||
                (ViewMode.VIEW_MODE_LIBRARY == mViewMode && mLibraryFragment != null
		        && mLibraryFragment.getFileManagerMode().getOperationMode() == 0))
		{
			SNote.setCurViewMode(mViewMode);
		}
		if (HelpSection.ViewPreview.isHelpMode(getIntent()) || HelpSection.CreateNewNote.isHelpMode(getIntent()))
		{
			HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(getIntent());
			// Uses mRecentFragment without a null check; setup creates it whenever one of these
			// help modes is active.
			if(mRecentFragment.getRecentPagePreviewFragment().mSNoteHelper != null) 
			{
				mRecentFragment.getRecentPagePreviewFragment().mSNoteHelper.hide();
				mRecentFragment.getRecentPagePreviewFragment().mSNoteHelper = null;
			}
			// A help run paused at the preview step is set back to the folder step on the intent.
			if (helperStep != null && helperStep == HelpStep.ViewPreview_Preview) {
				HelpStep.ViewPreview_Folder.setStep(getIntent());
			}
		}
		
		if (HelpSection.AddPageExistNote.isHelpMode(getIntent()))
		{
			HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(getIntent());
			if(mRecentFragment.getRecentPagePreviewFragment().mSNoteHelper != null)
			{
				mRecentFragment.getRecentPagePreviewFragment().mSNoteHelper.hide();
				mRecentFragment.getRecentPagePreviewFragment().mSNoteHelper = null;
			}
			if (helperStep != null) {
				if (helperStep == HelpStep.AddPage_ExistNote_Preview_Move
					|| helperStep == HelpStep.AddPage_ExistNote_Preview_AddPage) {
					HelpStep.AddPage_ExistNote_Folder.setStep(getIntent());
				}
			}
		}
		// Cancelling with interruption stops a note check that would otherwise open a note after
		// the activity has left the foreground.
		if(mCheckNote != null && mCheckNote.getStatus() == android.os.AsyncTask.Status.RUNNING)
		{
			mCheckNote.cancel(true);
		}

		mFileManagerInterface.setNoteStarting(false);
		
		SecretBoxReceiver.setUpdateSnoteDataListener(null);
		
		super.onPause();
	}
	
	/**
	 * Once any help mode is seen, isHelpActive stays set and the intent is kept for onNewIntent.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (HelpSection.ViewPreview.isHelpMode(getIntent())
			|| HelpSection.Lock.isHelpMode(getIntent())
			|| HelpSection.AddPageExistNote.isHelpMode(getIntent())
			|| HelpSection.CreateNewNote.isHelpMode(getIntent())
			|| HelpSection.Library.isHelpMode(getIntent()) || isHelpActive) {
			isHelpActive = true;
			lastHelpIntent = getIntent();
		}
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Unregisters the finish receiver, removes the help sample file and re-enables multi-window
	 * after help, removes all three fragments, then drops references.
	 */
	@Override
	protected void onDestroy()
	{
		Log.d(TAG, "MainHomeActivity onDestory");
		
		unRegisterFinishReceiver();

		// This check lists ViewPreview, Lock, CreateNewNote and Library but not AddPageExistNote.
		if(HelpSection.ViewPreview.isHelpMode(getIntent())
				|| HelpSection.Lock.isHelpMode(getIntent())
				|| HelpSection.CreateNewNote.isHelpMode(getIntent())
				|| HelpSection.Library.isHelpMode(getIntent())
				|| isHelpActive)
		{
			ResourceInitManager initManager = ResourceInitManager
					.getInstance(mContext);
			initManager.deleteHelpSampleSpd();
		}
				
		if (HelpSection.ViewPreview.isHelpMode(getIntent())
				|| HelpSection.Lock.isHelpMode(getIntent())
				|| HelpSection.AddPageExistNote.isHelpMode(getIntent())
				|| HelpSection.CreateNewNote.isHelpMode(getIntent())
				|| HelpSection.Library.isHelpMode(getIntent())
				|| isHelpActive) {
			if (mMultiWindowActivity != null) {
				mMultiWindowActivity.disableMultiWindow(false);
			}
		}		

		// Fragments are removed before super.onDestroy; the fields are set to null after it.
		removeFragmentControl(FRAGMENT_TAG_LIBRARY);
		removeFragmentControl(FRAGMENT_TAG_RECENT);
		removeFragmentControl(FRAGMENT_TAG_PREVIEW);
		
		super.onDestroy();
		
		isHelpActive = false;
		mIsNoteStarting = false;
		lastHelpIntent = null;
		mMultiWindowActivity = null;
		mCheckNote = null;
		mLibraryLayout = null;
		mRecentLayout = null;
		mLibraryFragment = null;
		mRecentFragment = null;
		mContext = null;
	}
	
	/**
	 * The recent fragment is added over the library, and its view-created callback starts the
	 * slide-in animation.
	 */
	@Override
	public void onGotoRecent() {
	 
		setToRecentFragment( );
		mRecentFragment.setOnRecentViewCreatedListener(this);

		// Always true here, since setToRecentFragment has just set mViewMode to recent.
		if( mViewMode == ViewMode.VIEW_MODE_RECENT )
			setRecentLayoutValues();
		
		invalidateOptionsMenu();
	}
	
	/**
	 * Slides the recent layout in from the right edge (screen width to 0) over 300 ms. The
	 * library's button is disabled at the start, and the library fragment is removed at the end.
	 */
	@Override
	public void onRecentViewCreated() {
		Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		TranslateAnimation ani = new TranslateAnimation(point.x, 0, 0, 0);
		ani.setDuration(300);
		ani.setInterpolator(new SineIn33());
		ani.setFillEnabled(true);
		ani.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation arg0) {
				mRecentLayout.clearAnimation();
				mLibraryLayout.setVisibility(View.INVISIBLE);
				removeFragmentControl(FRAGMENT_TAG_LIBRARY);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationStart(Animation arg0) {
				mRecentLayout.setVisibility(View.VISIBLE);
				mRecentLayout.bringToFront();		
				mLibraryFragment.setLibBtnEnable(false);
			}});

		mRecentLayout.startAnimation(ani);
	}
	
	/**
	 * Adds a library fragment under the recent layout; its view-created callback slides the recent
	 * layout away.
	 */
	@Override
	public void onGotoList() {
	 
		setToLibraryFragment(0);
		mLibraryFragment.setOnLibraryViewCreatedListener(this);

		//reset the ShareviaInfo
		String setFolderPath = null;
		String setFileName = null;
		String setOcrText = null;
		boolean setCallFromOtherApp = false;
		String setLastSelectedFolderPath = null;
		String setMimeType = null;
		mLibraryFragment.setShareViaInfo(setFolderPath, setFileName, setOcrText, setCallFromOtherApp, setLastSelectedFolderPath, setMimeType);
		
		invalidateOptionsMenu();
	}
	
	/**
	 * Slides the recent layout out to the right (0 to screen width) over 300 ms while the library
	 * shows beneath it. The recent and preview fragments are removed when the slide ends.
	 */
	@Override
	public void onLibraryViewCreated() {
		Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		TranslateAnimation ani = new TranslateAnimation(0, point.x, 0, 0);
		ani.setDuration(300);
		ani.setInterpolator(new SineIn33());
		ani.setFillEnabled(true);
		ani.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation arg0) {
				mRecentLayout.clearAnimation();
				mRecentLayout.setVisibility(View.INVISIBLE);
				removeFragmentControl(FRAGMENT_TAG_RECENT);
				removeFragmentControl(FRAGMENT_TAG_PREVIEW);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationStart(Animation arg0) {
				mLibraryLayout.setVisibility(View.VISIBLE);
				// The recent layout stays on top so it visibly moves across the library.
				mRecentLayout.bringToFront();	
				if (mRecentFragment != null)
					mRecentFragment.setHomeBtnEnable(false);
			}});
		
		mRecentLayout.startAnimation(ani);
	}
	
	/**
	 * The current view's fragment sees the key first; the activity handles it when there is no
	 * fragment or the fragment returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		if (mViewMode == ViewMode.VIEW_MODE_RECENT)
		{
			if (mRecentFragment != null) 
			{
				result = mRecentFragment.onKeyDown(keyCode, event);
			}
			if( !result )
			{
				result = super.onKeyDown(keyCode, event);	
			}
		}
		else
		{
			if (mLibraryFragment != null) 
			{
				result = mLibraryFragment.onKeyDown(keyCode, event);
			}
			if( !result )
			{
				result = super.onKeyDown(keyCode, event);	
			}
		}
		
		return result;
	}

	/**
	 * Removes any fragment with the same tag and adds the new one in one transaction. The library
	 * tag goes to the library container and every other tag goes to the recent container.
	 * commitAllowingStateLoss lets this run after state is saved, e.g. from onNewIntent or an
	 * animation callback.
	 */
	private void addFragmentControl(Fragment fragment, String tag)
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		if ((fm.findFragmentByTag(tag)) != null) {
			ft.remove(fm.findFragmentByTag(tag));
		}

		if (tag.equals(FRAGMENT_TAG_LIBRARY)) {
			ft.add(R.id.fragement_home_library_layout, fragment, tag);
		} else {
			ft.add(R.id.fragement_home_recent_layout, fragment, tag);
		}
		
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Commits even when nothing matches the tag, which leaves an empty transaction.
	 */
	private void removeFragmentControl(String tag)
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		if ((fm.findFragmentByTag(tag)) != null) {
			ft.remove(fm.findFragmentByTag(tag));
		}
		
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * A null tag returns false.
	 */
	private boolean findFragmentControl(String tag)
	{
		FragmentManager fm = getSupportFragmentManager();
		
		if(tag != null && (fm.findFragmentByTag(tag)) != null)
		{
			return true;			
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Each fragment decides first and returns true to let the activity handle back. In recent view
	 * the activity does this only while it is resumed and not finishing.
	 */
	@Override
	public void onBackPressed() {
		if( mViewMode == ViewMode.VIEW_MODE_LIBRARY )
		{
			if( mLibraryFragment != null && mLibraryFragment.onBackPressed( false ) ) 
			{
				super.onBackPressed();
			}
		}
		else if( mViewMode == ViewMode.VIEW_MODE_RECENT )
		{
			if( mRecentFragment != null && mRecentFragment.onBackPressed() )
			{
				if (!isFinishing() && isResumed())
					super.onBackPressed();
			}
		}
	}
	
	@Override
	public void openContextMenu(View view)
	{
		super.openContextMenu(view);
	}
			
	/**
	 * Consumes the note path the wizard left in preferences. It returns true only when a note was
	 * started, which tells onResume to build the screen.
	 */
	private boolean startNoteActivityUseSetupWizPref(SharedPreferences setupWiz_pref)
	{
		boolean rtn = true;
		
		String filePath = setupWiz_pref.getString(FILEPATH, null);
		String fileName = setupWiz_pref.getString(FILENAME, null);
		// The selected cover slot is 1-based, e.g. isSelNum 3 reads "isCover2"; a stored 4 gives
		// coverType 4 - 1 + 10 = 13. With no isSelNum the key is "isCover-1" and coverType is 9.
		int coverNum = setupWiz_pref.getInt("isSelNum", 0) - 1;
		int coverType = setupWiz_pref.getInt("isCover" + coverNum, 0) - 1 + 10;
		String templateName = setupWiz_pref.getString("isTemplate", null);
		if (filePath != null && fileName != null)
		{
			SharedPreferences.Editor setupWiz_edit = setupWiz_pref.edit();

			MainHomeNoteInfo noteInfo = new MainHomeNoteInfo();
			noteInfo.path = filePath;
			noteInfo.name = fileName;
			noteInfo.isFirst = true;
			noteInfo.coverType = coverType;
			noteInfo.templateName = templateName;
			// Path and name are cleared and committed before the note starts, so a later resume
			// does not open it again.
			setupWiz_edit.putString(FILEPATH, null);
			setupWiz_edit.putString(FILENAME, null);
			setupWiz_edit.commit();

			mFileManagerInterface.startNoteActivity(noteInfo);
			
			isSetMainHomeEnd = true;
		}
		else
		{
			// The first resume without a path only records that fact; a later one finishes the
			// activity if the wizard is still not enabled.
			if(!isResumedBeforSetupWizard)
			{
				isResumedBeforSetupWizard= true;
			}
			else
			{		
				if(!setupWiz_pref.getBoolean(ISENABLED, false))
				{
					finish();
				}
			}
			
			rtn = false;
		}
		
		return rtn;
		
	}	
	
	/**
	 * Launches the wizard while ISENABLED is false and records that in isSetupWizardRun.
	 */
	private void checkSetupWizard()
	{
		SharedPreferences setupWiz_pref = getSharedPreferences(SETUPWIZARD_PREF, Context.MODE_PRIVATE);
		if (!setupWiz_pref.getBoolean(ISENABLED, false))
		{
			isSetupWizardRun = true;
			
			Intent setupWizard = new Intent(this, SetupWizardActivity.class);
			setupWizard.putExtra("startAct", "MainHomeActivity");
			startActivity(setupWizard);
		}
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.d(TAG, "onConfigurationChanged called : " + mViewMode);
		super.onConfigurationChanged( newConfig );
		
		// The recent layout height depends on dimensions, so it is recalculated when the
		// configuration changes.
		if (mViewMode == ViewMode.VIEW_MODE_RECENT)
			setRecentLayoutValues();
	}
	
	/**
	 * The recent layout fills the parent when it has no items; otherwise it uses the screen_height
	 * dimension, with width always matching the parent.
	 */
	private void setRecentLayoutValues()
	{
		FrameLayout.LayoutParams mParams = null;
		
		if( mRecentLayout != null )
		{
			int recentLayoutHeight;
			if( mbRecentNoItem )
				recentLayoutHeight = FrameLayout.LayoutParams.MATCH_PARENT;
			else
				recentLayoutHeight = getResources().getDimensionPixelSize(R.dimen.screen_height);
			
			mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			mParams.height = recentLayoutHeight;
			mRecentLayout.setLayoutParams(mParams);
		}
	}
	
	/**
	 * Asks for the password of a locked shortcut note; on success it starts the note activity with
	 * the password extra.
	 */
	private void checkPassword(String folder, String name)
	{
		String path  = folder + name;
		int divider = name.lastIndexOf(".");
		// Drops the extension for the dialog title, e.g. "Memo.spd" becomes "Memo"; ".spd" is
		// added back on success.
		String cutname = name.substring(0, divider);
		   
		InsertPasswordDialog checkLockPasswordDialog = new InsertPasswordDialog(mContext, cutname, path, 0);      
		checkLockPasswordDialog.setOnPasswordDialogListener(new InsertPasswordDialog.OnInsertPasswordDialogListener()
		{
			@Override
			public void onPasswordCompletion(String filename, String path,
					String password, int itemID, boolean result) {
				if(result)
				{
					Intent shortcutIntent = new Intent();
					shortcutIntent.putExtra("path", path);
					shortcutIntent.putExtra("name", filename+".spd");
					shortcutIntent.putExtra("amho", password);
					shortcutIntent.putExtra("CloseProAudio", "FALSE");
					shortcutIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
					startActivity(shortcutIntent);
				}
			}		      
		});
	  
		checkLockPasswordDialog.showDialog();
	}  
	
	/**
	 * Shown when a shortcut points at a file FileInfo does not accept as valid; OK only dismisses
	 * the dialog.
	 */
	private void showNoteFileNotFoundDlg()
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext, 4);
		ab.setTitle(R.string.string_attention);
		ab.setMessage(R.string.string_note_not_found_it_may_have_been_moved_desc);
		ab.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
		ab.show();
	}
	
	/**
	 * Starts resource initialization on the thread pool with a progress dialog, unless it is
	 * already done. The help resource sync runs only when assets were copied and no help mode is
	 * active.
	 */
	private void initResource()
	{
		SharedPreferences help_pref = getSharedPreferences(HELP_PREF,
				Context.MODE_PRIVATE);

		// RESOURCE INIT
		ResourceInitManager initManager = ResourceInitManager.getInstance(mContext);
		if (!initManager.isInited())
		{
			final Dialog sDialog = ProgressDialog.show(mContext, null, getResources().getString(R.string.string_loading_dot_dot_dot));
			ResourceInitTask task = new ResourceInitTask(mContext, initManager, new ResourceInitTask.onInitializedListener() {

				@Override
				public void onInitialized() {
					// The dialog is dismissed only if still showing; any exception is ignored
					// because the activity may already be gone.
					try {
						if (sDialog != null && sDialog.isShowing()) {
							sDialog.dismiss();
						}
					} catch (Exception e) {}
				}
			}, null);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}

		// HELP INIT
		if (help_pref.getBoolean(ASSETS_COPIED, false) &&
				!HelpSection.ViewPreview.isHelpMode(getIntent()) &&
				!HelpSection.Lock.isHelpMode(getIntent()) &&
				!HelpSection.AddPageExistNote.isHelpMode(getIntent()) &&
				!HelpSection.CreateNewNote.isHelpMode(getIntent()) &&
				!HelpSection.Library.isHelpMode(getIntent()) &&
				!isHelpActive) {
			SnoteHelpResourceSyncTask task = new SnoteHelpResourceSyncTask(mContext, initManager, null, null, false);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}
	
	@Override
	public Context getContext() {
		return mContext;
	}
	
	@Override
	public Activity getActivity() {
		return mActivity;
	}
    
	@Override
	public MainHomeRecentFragment getRecentFragment()
	{
		return mRecentFragment;
	}
    
    /**
     * Requires mRecentFragment to be non-null.
     */
    @Override
    public MainHomeRecentPagePreviewFragment getRecentPagePreviewFragment()
    {
    	return mRecentFragment.getRecentPagePreviewFragment();
    }
    
    public MainHomeLibraryFragment getLibraryFragment()
    {
    	return mLibraryFragment;
    }
    
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// The menu key is consumed in every help mode; otherwise it goes to the activity.
			case KeyEvent.KEYCODE_MENU:
				if (HelpSection.ViewPreview.isHelpMode(getIntent())
					|| HelpSection.Lock.isHelpMode(getIntent())
					|| HelpSection.AddPageExistNote.isHelpMode(getIntent())
					|| HelpSection.CreateNewNote.isHelpMode(getIntent())
					|| HelpSection.Library.isHelpMode(getIntent())) return true;
				break;
			// F1 opens the help menu for the current view and is always consumed.
			case KeyEvent.KEYCODE_F1:
				if(mViewMode == ViewMode.VIEW_MODE_RECENT)
				{
					if (mRecentFragment != null) 
					{
						mRecentFragment.startRecentHelpMenu();
					}
				}
				else
				{
					if (mLibraryFragment != null) 
					{
						mLibraryFragment.startLibraryHelpMenu();
					}
				}
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Refreshes only fragments that are currently added; the recent view also rescans the root
	 * path first.
	 */
	@Override
	public void onImportEnd() {
		Log.i(TAG, "onImportEnd");
		
		if(findFragmentControl(FRAGMENT_TAG_LIBRARY))
		{
			if (mLibraryFragment != null) {
				mLibraryFragment.updateRefreshData();
			}			
		}
		
		if(findFragmentControl(FRAGMENT_TAG_RECENT))
		{
			Refresh.getInstance().refresh(Common.PATH_FULL_ROOT_NAME);
			if (mRecentFragment != null) {
				mRecentFragment.updateRecentData();
			}
		}
	}
	
	@Override
	public void updateSnoteData(String path) {

		// Each view is refreshed only when its fragment field is set, the fragment is added and
		// its tag is found. The recent view also rescans and resets its page preview.
		if(mLibraryFragment != null && mLibraryFragment.isAdded())
		{
			if(findFragmentControl(FRAGMENT_TAG_LIBRARY))
			{
				mLibraryFragment.updateRefreshData();
			}		
		}
		
		if(mRecentFragment != null && mRecentFragment.isAdded())
		{
			if(findFragmentControl(FRAGMENT_TAG_RECENT))
			{
				Refresh.getInstance().refresh(Common.PATH_FULL_ROOT_NAME);
				mRecentFragment.pagePreviewReset();
				mRecentFragment.updateRecentData();			
			}
		}
	}
	
	/**
	 * The receiver is created once, but each call registers it again; receiving the matching
	 * action finishes the activity.
	 */
	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity.finish");
		if(mMainHomeActFinishReceiver == null) {
			mMainHomeActFinishReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity.finish")) {
						finish();
					}
				}
			};
		}
		registerReceiver(mMainHomeActFinishReceiver, filter);
	}

	/**
	 * Setting the field to null makes a second call do nothing.
	 */
	private void unRegisterFinishReceiver(){
		if (mMainHomeActFinishReceiver != null) {
			unregisterReceiver(mMainHomeActFinishReceiver);
			mMainHomeActFinishReceiver = null;
		}
	}
	
	// Check Multiwindows
	private final SMultiWindowActivity.StateChangeListener mActivityStateChangeListener = new SMultiWindowActivity.StateChangeListener() {
		
		// In recent view, the pager layout switches between multi-window and normal. The top
		// buttons of whichever fragment is resumed are then rebuilt.
		@Override 
		public void onModeChanged(boolean mode) {
			if( mViewMode == ViewMode.VIEW_MODE_RECENT && mMultiWindowActivity != null )
			{
				if(mode) {
					mRecentFragment.setViewPagerLayoutForMultiWindow();
				}else {
					mRecentFragment.setViewPagerLayoutForNormalWindow();
				}
			}
            			
			if( mViewMode == ViewMode.VIEW_MODE_RECENT && mMultiWindowActivity != null)
			{
				if( mRecentFragment != null && mRecentFragment.isResumed() )
				{
					mRecentFragment.setTopBtnCreateNote();
					mRecentFragment.setTopBtnSearchview();
					mRecentFragment.setTopBtnMore();
				}
			} 
			else
			{
				if( mLibraryFragment != null && mLibraryFragment.isResumed() )
				{				
					mLibraryFragment.setTopMenuSearchCreateNote();					
				}				
			}
		}

		// Zone and size changes only re-lay out the recent pager for multi-window.
		@Override
		public void onZoneChanged(int area) {
			if( mViewMode == ViewMode.VIEW_MODE_RECENT && mMultiWindowActivity != null)
			{
				mRecentFragment.setViewPagerLayoutForMultiWindow();
			}
		}

		@Override
		public void onSizeChanged(Rect rect) {
			if( mViewMode == ViewMode.VIEW_MODE_RECENT && mMultiWindowActivity != null)
			{
				mRecentFragment.setViewPagerLayoutForMultiWindow();
			}
		}
		
	};
	
	/**
	 * Called by the recent fragment when its empty state changes; the layout height follows at
	 * once.
	 */
	@Override
	public void enableRecentNoItem(boolean enable)
	{
		mbRecentNoItem = enable;
		setRecentLayoutValues();
	}
	
	/**
	 * Stays set after the first check starts and is cleared only when showing the update dialog
	 * throws, so each instance checks at most once unless that fails.
	 */
	private Thread mCheckForUpdatesThread;
	/**
	 * Skips the check if one was already done after launch. The check runs on a
	 * background-priority thread, and the dialog is posted to the main looper only when an update
	 * is found.
	 */
	public void checkForUpdates() {
		if (mCheckForUpdatesThread == null) {
			final CheckForUpdates checkForUpdates = CheckForUpdates.getInstance(mContext);
			if (checkForUpdates.isCheckedAfterLaunching() == false) {
				mCheckForUpdatesThread = new Thread(new Runnable() {

					@Override
					public void run() {
						android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
						if (checkForUpdates.checkAfterLaunching()) {
							Handler handler = 
									new Handler(Looper.getMainLooper());
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									try {
										checkForUpdates.showUpdateConfirmDialogAfterLaunching();
									}
									catch (Throwable e) {
										e.printStackTrace();
										mCheckForUpdatesThread = null;
									}
								}
							});
						}
					}
				});
				mCheckForUpdatesThread.start();
			}
		}
	}
	
	/**
	 * Ctrl is masked out, and any other modifier rejects the shortcut. Ctrl+F opens search and
	 * Ctrl+N creates a note in the current view, but the method always returns false.
	 */
	@Override
	public boolean onKeyShortcut(int keyCode, final KeyEvent event) {
		int filteredMetaState = event.getMetaState() & ~KeyEvent.META_CTRL_MASK;
		if (!KeyEvent.metaStateHasNoModifiers(filteredMetaState)){
			return false; //Ignore keys with modifiers other than Ctrl.
		}
		switch (keyCode) {
			case KeyEvent.KEYCODE_F:
				if (mViewMode == ViewMode.VIEW_MODE_RECENT) { 
					mRecentFragment.startRecentSearchMenu();
				}else {
					mLibraryFragment.startLibrarySearchMenu();
				}
				break;
			case KeyEvent.KEYCODE_N:
				if (mViewMode == ViewMode.VIEW_MODE_RECENT) { 
					mRecentFragment.startRecentCreateNoteMenu();
				} else {
					mLibraryFragment.startLibraryCreateNoteMenu();
				}
				break;
		}
		
		return false;
	}

	// The drawer-and-tabs state that the drawer's handlers (DrawerToggle, MainHomeListener,
	// TabSelectionListener and the tab animation listeners) read and set.
	DrawerLayout drawerLayout;
	View drawerContainer;
	ListView menuList;
	DrawerMenuAdapter drawerAdapter;
	final ArrayList<String> libraryChildren = new ArrayList<String>();
	final ArrayList<String> secondaryChildren = new ArrayList<String>();
	FileListView fragmentListener;
	/** The file list shown for the chosen drawer row. */
	FileManagerFragment fileManagerFragment;
	NoteOpenTask noteOpenTask;
	File folderInfo;
	String[] drawerTitles;
	CharSequence originalTitle;
	CharSequence currentTitle;
	int selectionIndex = -1;
	int menuPosition;
	int tabMode;
	boolean drawerOpened;
	boolean created;
	boolean finishAfterOpen;
	boolean lockedAt3;
	boolean lockedAt4;
	boolean lockedAt5;
	boolean modeThreeShown;
	boolean modeFourShown;
	boolean modeFiveShown;

	DrawerToggle drawerToggle;
	/** The drawer row that keeps the selection's background while the drawer has no focus. */
	View placeholderView;
	boolean skipTitleFocus;

	void setDrawerOpened(boolean opened) {
		drawerOpened = opened;
	}

	/** Opens a row of the drawer's library group (Recent, All, Favourites). */
	static void openLibraryItem(MainHomeActivity activity, int childPosition) {
		activity.selectMenuItem(childPosition);
	}

	/** Opens a row of the drawer's second group, which follows the library rows. */
	static void openSecondaryItem(MainHomeActivity activity, int childPosition) {
		activity.selectMenuItem(activity.libraryChildren.size() + childPosition);
	}

	/** Marks a drawer row as chosen; row 1 is the library of all notes. */
	void selectMenuItem(int position) {
		menuPosition = position;
		if (menuList != null) {
			menuList.setItemChecked(position, true);
		}
		if (position == 1) {
			onGotoList();
		}
	}

	/** The counts shown beside the drawer's Recent, All and Favourites rows. */
	static int getRecentItemCount() {
		ArrayList<?> recent = FileInfo.getInstance().getRecentList();
		return recent == null ? 0 : recent.size();
	}

	static int getTotalItemCount() {
		return DbManager.countRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(5));
	}

	static int getFileCount() {
		return FileInfoHelper.getItemCount();
	}
}
