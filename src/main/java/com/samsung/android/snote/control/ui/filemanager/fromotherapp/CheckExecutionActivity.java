/*
 * Receives launches of the note app from other apps, widgets, shortcuts and share or view intents,
 * and turns each into a start mode plus the note path, text or URIs that mode needs. startAction
 * dispatches on the intent action and MIME type, copying content into the notes root, converting
 * .snb files with ConvertToSpd, or asking for a password before a locked note is opened. Most
 * modes then run CheckNoteAsyncTask, which waits for the note screen to be released and checks the
 * target page before startNote forwards everything to the note or picker screen. Modes that return
 * data to the caller come back through onActivityResult, which builds the reply and finishes.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.NoteSt;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.sync.evernote.GetNoteFromEvernoteTask;
import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;
import com.samsung.android.snote.control.ui.fileconverter.ConvertToSpd;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;
import com.samsung.android.snote.control.ui.filemanager.dialog.InsertPasswordDialog;
import com.samsung.android.snote.control.ui.homescreenwidget.HomescreenWidgetProvider;
import com.samsung.android.snote.control.ui.settings.SetupWizardActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CheckExecutionActivity extends Activity
{
	/**
	 * Three groups of int codes. Start modes are kept in mStartFrom, request codes are passed to
	 * startActivityForResult, and check results are returned by CheckNoteAsyncTask and compared in
	 * onPostExecute.
	 */
	private static class CheckExecutionCommon
	{
		/**
		 * Start modes. UNSUPPORTED (0) is also the default value of mStartFrom, so an intent that
		 * no branch of startAction accepts leaves it here.
		 */
		private static final int UNSUPPORTED = 0;
		private static final int START_FROM_IMAGE = 1;
		private static final int START_FROM_TEXT = 2;
		private static final int START_FROM_VIDEO = 3;
		private static final int START_FROM_CALENDAR = 4;
		private static final int START_FROM_EVERNOTE = 5;
		private static final int START_FROM_HOMESCREENWIDGET = 6;
		/**
		 * Doubles as a request code: startNote passes the literal 7 for this mode, and
		 * onActivityResult has a case for this constant.
		 */
		private static final int START_FROM_GET_CONTENTS = 7;
		private static final int START_FROM_SHORTCUT = 8;
		private static final int START_FROM_MY_FILES = 9;
		private static final int START_FROM_VIEW = 10;
		private static final int START_FROM_MULTIPLE = 11;
		private static final int START_FROM_CALL = 12;

		/**
		 * Request codes, kept above 100 so they never match a start-mode value that is also used
		 * as a request code.
		 */
		private static final int REQUEST_PICK_NOTE = 101;
		private static final int REQUEST_CREATE_NOTE = 102;
		private static final int REQUEST_SETUPWIZARD = 103;
		
		/**
		 * Local mirror of FileInfo.CheckResult, built by convertCheckResultToInteger. Only
		 * CHECK_RESULT_SUCCESS leads to startNote; every other value shows the warning dialog.
		 */
		private static final int CHECK_RESULT_FAIL = 0;
		private static final int CHECK_RESULT_SUCCESS = 1;
		private static final int CHECK_RESULT_NO_FILE = 2;
		private static final int CHECK_RESULT_NO_PAGE = 3;
		private static final int CHECK_RESULT_WRONG_PASSWORD = 4;
	}
	
	private Context mContext;
	
	/**
	 * Chosen once in startAction, read by CheckNoteAsyncTask and startNote. The Evernote path can
	 * change it to START_FROM_VIEW after copying a file.
	 */
	private int mStartFrom;
	/**
	 * Page to open; -1 is both the default and the value FileInfo.getPageIndex returns when the
	 * page is not found, and it is also the default passed for "pageindex" extras.
	 */
	private int mPageIdIndex = -1;
	/**
	 * Values set in startAction are "view", "image", "text", "video", "multi_send", "create",
	 * "pick" and "getContents". startNote uses them to choose the calendar sub-branch, and they
	 * are forwarded as "received_send_type".
	 */
	private String mFileType;
	/**
	 * Folder part including the trailing "/", so mNotePath + mNoteName rebuilds the full path used
	 * by the START_FROM_VIEW existence check.
	 */
	private String mNotePath;
	private String mNoteFullPath;
	private String mNoteName;
	private String mPassword;
	private Intent mIntent;
	private Uri mFileUri;
	private String mText;
	private String mSubject;
	private String mAgent;
	private String[] mAttendees;
	/**
	 * Stays null unless a non-negative "date" extra arrived; startNote uses null here, together
	 * with mAgent and mAttendees, to decide whether to tag the launch with app_name "emeeting".
	 */
	private Long mDate;
	private String mFromApp;
	private String mSelectMode;
	private String mReturnType;
	private boolean mIsFirst;
	private boolean mIsNewPage;
	private boolean mReturnImage;
	private boolean mReturnPDF;
	private boolean mReturnSNote;
	private boolean mReturnAudio;
	private String mPageId;
	private int mCoverType;
	private String mTemplateName;
	private boolean mReceiveSetAsContactPhoto;
	/**
	 * Default cover type, replaced by createNote as stored cover index - 1 + 10 before a new note
	 * is started.
	 */
	private int mCreateCoverType = 10;
	private AlertDialog mWarningDialog;
	/**
	 * Filled only by ACTION_SEND_MULTIPLE. ACTION_SEND clears it so a list left from an earlier
	 * launch is never forwarded.
	 */
	private ArrayList <Parcelable> mFileUris;

	/**
	 * Single check task; startAsyncTask reuses it until it reaches FINISHED, and onPause cancels
	 * it while it runs.
	 */
	private CheckNoteAsyncTask mCheckNote;
	private String[] mCheckArgs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);

		mContext = this;
		mIntent = getIntent();	

		// The setup-wizard flag decides whether dispatch can start now. Plain VIEW intents are
		// served even before setup; every other action first runs SetupWizardActivity, and its
		// REQUEST_SETUPWIZARD result calls startAction on OK or finishes.
		SharedPreferences setupWiz_pref = mContext.getSharedPreferences(FileInfo.SETUPWIZARD_PREF, Context.MODE_PRIVATE);
		if (setupWiz_pref.getBoolean(FileInfo.ISENABLED, false))
		{
			startAction();	
		}
		else
		{
			if (mIntent.getAction().equals("android.intent.action.VIEW"))
			{				
				startAction();	
			}
			else
			{
				Intent setupWizard = new Intent(this, SetupWizardActivity.class);
				setupWizard.putExtra("startAct", "CheckExecutionActivity");
				startActivityForResult(setupWizard, CheckExecutionCommon.REQUEST_SETUPWIZARD);
			}
		}
		
		// Set after dispatch and only when the resource enables the small picker window.
		if (getResources().getBoolean(R.bool.support_small_picker_window)) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	@Override
	protected void onPause() {
		// Cancelling here makes AsyncTask call onCancelled instead of onPostExecute, so leaving
		// the screen dismisses the progress dialog and shows a cancelled toast; onResume starts
		// the check again.
		if (mCheckNote != null && mCheckNote.getStatus() == AsyncTask.Status.RUNNING)
				mCheckNote.cancel(true);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mCheckNote != null && mCheckNote.isCancelled()) {
			mCheckNote = new CheckNoteAsyncTask(mContext);
			mCheckNote.execute(mCheckArgs);
		}
	}

	/**
	 * Central dispatcher. Each branch fills the fields its start mode needs and then either starts
	 * CheckNoteAsyncTask, calls startNote directly, shows a dialog whose callback continues later,
	 * or finishes the activity.
	 */
	protected void startAction()
	{
		// Makes sure the data folder exists before any copy below; a failed mkdirs is only logged
		// and dispatch continues.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SnoteData/";
	
		// SCREEN_WIDTH of 0 is used as the sign that Common has not been initialised, and its
		// paths such as PATH_FULL_ROOT_NAME are used below.
		if(Common.SCREEN_WIDTH == 0)
		{			
			Common.init(mContext.getApplicationContext());
		}

		File f = new File(path);
		if(!f.exists())
		{
			if(!f.mkdirs())
			{
				Log.e("CheckExecutionActivity", "Could not create directories!");
			}
		}
		
		if(mIntent.getAction().equals(Intent.ACTION_VIEW) && mIntent.getType() != null
				&& mIntent.getType().equals("application/snb"))
		{
			final File snbfile = new File(mIntent.getData().getPath());
			
			if(snbfile.getName().toLowerCase(Locale.getDefault()).endsWith(".snb") && !snbfile.exists())
			{
				String snbFileName = snbfile.getName();
				int extPosition = snbFileName.lastIndexOf(".");
				
				// Example: a missing "/x/Trip.snb" gives extPosition 4, so the candidate is root +
				// "/Trip.spd". Only a non-empty file is accepted.
				File spdFile = new File(Common.PATH_FULL_ROOT_NAME + File.separator + snbFileName.substring(0, extPosition ) + ".spd");
				
				if(spdFile.exists() && spdFile.length() != 0)
				{					
					mIntent = new Intent(Intent.ACTION_VIEW);
					mIntent.setDataAndType(Uri.parse("file://" + spdFile.getAbsolutePath()), "application/spd");
				}
				else
				{
					Log.showToast(mContext, getString(R.string.string_invalid_file_name));
					
					finish();
					return;
				}
			}
		}
		
		
	
		// The action and then the MIME type pick the branch; any VIEW type not listed below is
		// logged and the activity finishes.
		if (mIntent.getAction().equals(Intent.ACTION_VIEW))
		{
			if (mIntent.getType() != null)
			{
				if (mIntent.getType().equals("application/snb"))
				{
					mFileType = "view";
					mNoteFullPath = mIntent.getData().getPath();
					mPageId = mIntent.getStringExtra("page_id");
					// With "/a/b/Trip.spd", the last slash splits it into name "Trip.spd" and path
					// "/a/b/", keeping the trailing slash on the path.
					int name_start_index = mNoteFullPath.lastIndexOf("/");
					mNoteName = mNoteFullPath.substring(name_start_index + 1);
					mNotePath = mNoteFullPath.substring(0, name_start_index + 1);
					
					// Even under the snb MIME type, an .spd path is opened in calendar mode, so
					// startNote's "view" sub-branch opens it with the page found by the check
					// task.
					if (mNoteFullPath != null && mNoteFullPath.toLowerCase(Locale.getDefault()).endsWith(".spd"))
					{
						mStartFrom = CheckExecutionCommon.START_FROM_CALENDAR;
						checkLockedSnote();
					}
					else if (mNoteFullPath != null && mNoteFullPath.toLowerCase(Locale.getDefault()).endsWith(".snb"))
					{
						// Conversion writes into the notes root; mSnb2SpdListener only finishes
						// this activity when ConvertToSpd responds, so no note is opened from
						// here.
						mStartFrom = CheckExecutionCommon.START_FROM_MY_FILES;
						
						new ConvertToSpd(mContext, 17, mNoteFullPath, Common.PATH_FULL_ROOT_NAME + "/", mSnb2SpdListener)
							.converting();
					}	
					else 
					{
						Toast.makeText(this, R.string.string_invalid_file_format, Toast.LENGTH_SHORT).show();
						finish();
					}						
				}
				else if (mIntent.getType().equals("application/samsung.snote"))
				{
					// The intent carries a note guid. A local record that matches either the
					// current or the old guid, and is not deleted, is opened at once; otherwise
					// GetNoteFromEvernoteTask fetches it and mgetNoteFromEvernoteListener
					// continues.
					mStartFrom = CheckExecutionCommon.START_FROM_EVERNOTE;
					String guid = mIntent.getStringExtra("note_guid");
					// Double any quote so the id cannot leave its string literal in the selection
					String quotedGuid = (guid == null) ? null : guid.replace("\"", "\"\"");
					String strQuery = " ( note_guid = \"" + quotedGuid + "\" OR old_note_guid = \"" + quotedGuid + "\" ) "
							+ " AND deleted = 0 ";
					// DbManager.get returns null when nothing matches, which sends the flow to the
					// download task.
					SpdInfoItem spdInfoItem = DbManager.get(SNote.getInstance().getApplicationContext(), strQuery);
					if(spdInfoItem != null)
					{
						mNoteName = spdInfoItem.m_strName;
	            		mNotePath = spdInfoItem.m_strFolderPath ;
	            		mNoteFullPath = spdInfoItem.m_strFilePath;
	            		startAsyncTask(mNoteFullPath, mPageId, null);
					}
					else
					{
						GetNoteFromEvernoteTask gTask = new GetNoteFromEvernoteTask(this, guid, mgetNoteFromEvernoteListener);
						gTask.execute();
					}
				}
				else if(mIntent.getType().equals("application/file"))
				{
					// application/file comes either as a URI containing "com.google", which is
					// copied by the note's own file name, or as a resource URI whose second path
					// segment is a guid used to look up the stored file name.
					mStartFrom = CheckExecutionCommon.START_FROM_EVERNOTE;
					
					Uri uri = mIntent.getData();
					String uriStr = uri.toString();
					
					if(!TextUtils.isEmpty(uriStr) && uriStr.contains("com.google"))
					{						
						// The URI path is checked as a local file only to get the name and confirm
						// it exists; the bytes are still read through the content resolver.
						File snbfile = new File(mIntent.getData().getPath());
						if(snbfile.exists())
						{
							String snbFileName = snbfile.getName();
							
							InputStream ip = null;
							try {
								ip = getContentResolver().openInputStream(uri);
								String filepath = Common.PATH_FULL_ROOT_NAME + "/" + snbFileName;
								File newfile = new File(filepath);
								// Finds a free name by adding a counter before the extension: if
								// root/Trip.spd exists, Trip(1).spd, Trip(2).spd and so on are
								// tried until one does not exist.
								if (newfile.exists()) {
									int nNum = 0;
									// A name without a dot makes lastIndexOf return -1 and
									// substring throw StringIndexOutOfBoundsException, which is
									// caught below and skips the copy, leaving mNoteFullPath as it
									// was.
									String fileExt = snbFileName.substring(snbFileName.lastIndexOf("."), snbFileName.length());
									
									String strTmpPath, strNewPath, strPostfixFileName;
									strTmpPath = filepath.substring(0, filepath.length() - fileExt.length());
									do {
										strPostfixFileName = "(" + ++nNum + ")" + fileExt;
										strNewPath = strTmpPath + strPostfixFileName;
										newfile = new File(strNewPath);
										
									} while (newfile.exists());
								}
								// mNoteFullPath is set only when the copy produced a file, so the
								// extension checks below fall to the invalid-format toast if
								// nothing was written.
								SyncUtil.copyFile(ip, newfile);
								if (newfile.exists()) {
									mNoteFullPath = newfile.getAbsolutePath();
								} else {
									mNoteFullPath = null;
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (StringIndexOutOfBoundsException e) {
								e.printStackTrace();
							}
							finally
							{
								if(ip != null)
								{
									try 
									{
										 ip.close();
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
							}					
						}
						
						// Copied .spd files are viewed like local ones. Because the copy lands in
						// the notes root, the contains test normally skips the move dialog and
						// goes straight to the lock check.
						if (mNoteFullPath != null && mNoteFullPath.endsWith(".spd")) 
						{
							mStartFrom = CheckExecutionCommon.START_FROM_VIEW;
							
							mPageId = mIntent.getStringExtra("page_id");
							int name_start_index = mNoteFullPath.lastIndexOf("/");
							mNoteName = mNoteFullPath.substring(name_start_index + 1);
							mNotePath = mNoteFullPath.substring(0, name_start_index + 1);
							
							if (!mNoteFullPath.contains(Common.PATH_FULL_ROOT_NAME))
							{
								showMoveNoteDialog();	
							}
							else
							{
								checkLockedSnote();
							}
						}
						else if(mNoteFullPath != null && mNoteFullPath.endsWith(".snb"))
						{
							mStartFrom = CheckExecutionCommon.START_FROM_MY_FILES;
							
							new ConvertToSpd(mContext, 17,
									mNoteFullPath, Common.PATH_FULL_ROOT_NAME + "/", mSnb2SpdListener)
									.converting();
						}
						else 
						{
							Toast.makeText(this, R.string.string_invalid_file_format, Toast.LENGTH_SHORT).show();
							finish();
						}
					}
					else
					{
						// For a URI whose path segments are, say, "resources" and a guid, index 1
						// is the guid. With fewer than two segments the guid stays null and is
						// still passed as the selection argument.
						List<String> pathSegments = uri.getPathSegments();
						String[] projection = {"filename"};
						String filename = null;
						String resource_guid = null;
						if(pathSegments != null && pathSegments.size() > 1) {
							resource_guid = pathSegments.get(1);
						}
						
						// Only the "filename" column of the first matching row is read; query
						// failures are caught and the cursor is always closed.
						Cursor cursor = getContentResolver().query(SyncUtil.Resources.CONTENT_URI,
							projection, "guid=?", new String[] {resource_guid}, null);
						try {
							if( cursor != null && cursor.getCount() > 0){
								cursor.moveToFirst();
								filename = cursor.getString(0);
							}	
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if(cursor != null) cursor.close();
						}
						
						// getFileNameOnly drops any directory part of the stored name; an empty
						// result falls back to "Evernote.snb".
						filename = getFileNameOnly(filename);
						if(TextUtils.isEmpty(filename)) {
							filename = "Evernote.snb";
						}
						
						InputStream ip = null;
						try {
							ip = getContentResolver().openInputStream(uri);
							String filepath = Common.PATH_FULL_ROOT_NAME + "/" + filename;
							File newfile = new File(filepath);
							if (newfile.exists()) {
								int nNum = 0;
								final String SNB = "snb";
								String strTmpPath, strNewPath, strPostfixFileName;

								// Cuts the last four characters, the ".snb" suffix, and appends
								// "(n).snb": "root/Evernote.snb" becomes "root/Evernote(1).snb",
								// then "(2)" and so on while the name is taken.
								strTmpPath = filepath.substring(0, filepath.length() - (SNB.length() + 1));
								do {
									strPostfixFileName = "(" + ++nNum + ").snb";
									strNewPath = strTmpPath + strPostfixFileName;
									newfile = new File(strNewPath);

								}
								while (newfile.exists());
							}
							// Only a successful copy sets the name fields and starts conversion;
							// on FileNotFoundException nothing further happens from this branch.
							SyncUtil.copyFile(ip, newfile);
							if (newfile.exists()) {
								mNoteName = newfile.getName();
								mNotePath = Common.PATH_FULL_ROOT_NAME + "/";
								mNoteFullPath = newfile.getAbsolutePath();
								new ConvertToSpd(mContext, 17,
									mNoteFullPath, Common.PATH_FULL_ROOT_NAME + "/", mSnb2SpdListener)
									.converting();
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						finally
						{
							if(ip != null)
							{
								try 
								{
									 ip.close();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						}
					}
				}
				else if (mIntent.getType().equals("") ||
						 mIntent.getType().equals("application/octet-stream") ||
						 mIntent.getType().equals("application/spd"))
				{
					// Attachments from the gmail-ls content scheme have no file path, so the
					// display name is queried and the stream is copied into the notes root under a
					// free name.
					if(mIntent.getData().toString().startsWith("content://gmail-ls"))
					{
						String fileName = null;
						Uri uriPath = mIntent.getData();
						String[] projection = new String[] { OpenableColumns.DISPLAY_NAME };
						// A missing DISPLAY_NAME column leaves fileName null, and getFileNameOnly
						// plus the isEmpty check then skip the copy.
						Cursor cursor = getContentResolver().query(uriPath, projection, null, null, null);
						 if (cursor != null) {
				            int attIdx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				            if(-1 != attIdx){
				            	cursor.moveToFirst();
				            	fileName = cursor.getString(attIdx);
				            }
				            cursor.close();
				        }
						
						// Reduces the provider's name to a bare file name, so a name like
						// "../x.spd" is written as root/x.spd and "." or ".." is rejected.
						fileName = getFileNameOnly(fileName);
						if(!TextUtils.isEmpty(fileName))
						{
							InputStream ip = null;
							try {
								ip = getContentResolver().openInputStream(uriPath);
								String filepath = Common.PATH_FULL_ROOT_NAME + "/" + fileName;
								File newfile = new File(filepath);
								if (newfile.exists()) {
									int nNum = 0;
									// Same renaming scheme: "Trip.spd" taken means "Trip(1).spd"
									// is tried next, with "(n)" placed before the extension.
									String fileExt = fileName.substring(fileName.lastIndexOf("."), fileName.length());
									
									String strTmpPath, strNewPath, strPostfixFileName;
									strTmpPath = filepath.substring(0, filepath.length() - fileExt.length());
									do {
										strPostfixFileName = "(" + ++nNum + ")" + fileExt;
										strNewPath = strTmpPath + strPostfixFileName;
										newfile = new File(strNewPath);
										
									} while (newfile.exists());
								}
								SyncUtil.copyFile(ip, newfile);
								if (newfile.exists()) {
									mNoteFullPath = newfile.getAbsolutePath();
								} else {
									mNoteFullPath = null;
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (StringIndexOutOfBoundsException e) {
								e.printStackTrace();
							}
							finally
							{
								if(ip != null)
								{
									try 
									{
										 ip.close();
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
							}					
						}
					}
					else
					{
						// Other sources resolve to a real path: a file URI gives its path
						// directly, a content URI is queried for the MediaStore DATA column, and a
						// missing column leaves mNoteFullPath unset.
						Uri oUri = mIntent.getData();
						if( oUri != null && oUri.getScheme() != null) {
			    			if(oUri.getScheme().equals("file"))
			    				mNoteFullPath = oUri.getPath();
							else if(oUri.getScheme().equals("content"))
							{
								Cursor oCursor = getContentResolver().query(oUri, null, null, null, null);
								// No cursor means no path can be resolved, so dispatch stops here
								// without starting anything.
								if(oCursor == null) return;
								
								boolean hasRow = oCursor.moveToFirst();
								int nID = oCursor.getColumnIndex(MediaStore.MediaColumns.DATA);
								if( hasRow && nID >= 0)
									mNoteFullPath = oCursor.getString(nID);
								oCursor.close();
							}
			    		}
					}
					
					
					// The extension decides the flow: .spd opens in view mode, .snb is converted
					// into the notes root, anything else shows a toast and finishes.
					if (mNoteFullPath != null && mNoteFullPath.endsWith(".spd")) 
					{
						mStartFrom = CheckExecutionCommon.START_FROM_VIEW;
						
						mPageId = mIntent.getStringExtra("page_id");
						int name_start_index = mNoteFullPath.lastIndexOf("/");
						mNoteName = mNoteFullPath.substring(name_start_index + 1);
						mNotePath = mNoteFullPath.substring(0, name_start_index + 1);
						
						// A note outside the notes root triggers the move dialog first; either
						// answer there continues with checkLockedSnote.
						if (!mNoteFullPath.contains(Common.PATH_FULL_ROOT_NAME))
						{
							showMoveNoteDialog();	
						}
						else
						{
							checkLockedSnote();
						}
					}
					else if(mNoteFullPath != null && mNoteFullPath.endsWith(".snb"))
					{
						mStartFrom = CheckExecutionCommon.START_FROM_MY_FILES;
						
						new ConvertToSpd(mContext, 17, mNoteFullPath, Common.PATH_FULL_ROOT_NAME + "/", mSnb2SpdListener)
							.converting();
					}	
					else 
					{
						Toast.makeText(this, R.string.string_invalid_file_format, Toast.LENGTH_SHORT).show();
						finish();
					}						
				}
				else
				{
					Log.e("CheckExecutionActivity", " android.intent.action.VIEW - Invalid type...");
					finish();
				}
			}
			else
			{
				Log.e("CheckExecutionActivity", "android.intent.action.VIEW - type is null...");
				finish();
			}
		}
		else if (mIntent.getAction().equals(Intent.ACTION_SEND))
		{
			// set uris to null.
			if(mFileUris != null)
			{
				mFileUris.clear();
				mFileUris = null;
			}
			
			if (mIntent.getType() != null)
			{
				// The lowercased type is matched by substring in the order image, text, video, so
				// "image/jpeg" gives START_FROM_IMAGE and "text/plain" gives START_FROM_TEXT.
				String checkType = mIntent.getType().toLowerCase(Locale.getDefault());
				
				if (checkType.contains("image"))
				{
					mStartFrom = CheckExecutionCommon.START_FROM_IMAGE;
					mFileType = "image";
					mFileUri = mIntent.getData();
					if (mFileUri == null)
					{
						// Many share intents put the content only in EXTRA_STREAM, so the data URI
						// is used first and the stream extra second.
						mFileUri = mIntent.getParcelableExtra(Intent.EXTRA_STREAM);
					}

					String text = mIntent.getStringExtra(Intent.EXTRA_TEXT);						
					// Whitespace-only text is ignored, leaving mText null rather than empty.
					if (text != null && text.trim().length() > 0)
					{
						mText = text.trim();
					}

					startAsyncTask(null, null, null);
				}
				else if (checkType.contains("text"))
				{
					mStartFrom = CheckExecutionCommon.START_FROM_TEXT;
					mFileType = "text"; 
					
					String subjectExtra = mIntent.getStringExtra(Intent.EXTRA_SUBJECT);
					if (subjectExtra != null && subjectExtra.trim().length() > 0)
					{
						mSubject = subjectExtra.trim();
					}
					String textExtra = mIntent.getStringExtra(Intent.EXTRA_TEXT);
					if (textExtra != null && textExtra.trim().length() > 0)
					{
						mText = textExtra.trim();
					}
					String agendaExtra = mIntent.getStringExtra("agenda");
					if (agendaExtra != null && agendaExtra.trim().length() > 0)
					{
						mAgent = agendaExtra.trim();	
					}
					String[] attendeesExtra = mIntent.getStringArrayExtra("attendees");
					if (attendeesExtra != null)
					{
						mAttendees = attendeesExtra;
					}
					// Defaults to -1 so a missing "date" extra is distinguishable; only values of
					// 0 or more are stored in mDate.
					Long date = mIntent.getLongExtra("date", -1);
					if (date > -1)
					{
						mDate = date;
					}
					
					// The text share still forwards an attached stream URI if one is present.
					mFileUri = mIntent.getParcelableExtra(Intent.EXTRA_STREAM);
					
					startAsyncTask(null, null, null);
				}
				else if (checkType.contains("video"))
				{
					mStartFrom = CheckExecutionCommon.START_FROM_VIDEO;
					mFileType = "video";
					
					mFileUri = mIntent.getData();
					if(mFileUri == null)
					{
						mFileUri = mIntent.getParcelableExtra(Intent.EXTRA_STREAM);
					}
					String text = mIntent.getStringExtra(Intent.EXTRA_TEXT);			
					if (text != null && text.trim().length() > 0)
					{
						mText = text.trim();	
					}	
					startAsyncTask(null, null, null);
				}
				else
				{
					Log.e("CheckExecutionActivity", " android.intent.action.SEND - Invalid type...");
					finish();
				}
			}
			else
			{
				Log.e("CheckExecutionActivity", " android.intent.action.SEND - type is null...");
				finish();
			}		
		}
		else if (mIntent.getAction().equals(Intent.ACTION_SEND_MULTIPLE))
		{
			// EXTRA_STREAM may hold a list or a single Uri; a single Uri is wrapped in a one-item
			// list so startNote always forwards a list.
			mFileUris = mIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if(mFileUris == null)//check Uri at SEND_MULTIPLE
			{
				Uri uri = mIntent.getParcelableExtra(Intent.EXTRA_STREAM);
				if(uri != null)
				{					
					mFileUris = new ArrayList<Parcelable>();
					mFileUris.add(uri);
				}
			}			
			
			if(mFileUris != null)
			{
				// mFileUri is cleared so a single-share URI left from an earlier launch is not
				// mixed with this list.
				mFileUri = null;
				mStartFrom = CheckExecutionCommon.START_FROM_MULTIPLE;
				mFileType = "multi_send";									
									
				String text = mIntent.getStringExtra(Intent.EXTRA_TEXT);						
				if (text != null && text.trim().length() > 0)
				{
					mText = text.trim();
				}

				startAsyncTask(null, null, null);
			}
			else
			{
				Log.e("CheckExecutionActivity", " android.intent.action.SEND_MULTIPLE - Uri is null...");
				finish();
			}
		}
		else if (mIntent.getAction().equals("android.intent.action.MEMO_CREATE"))
		{
			// A memo-create request skips the check task; startNote creates a fresh note file and
			// opens it.
			mStartFrom = CheckExecutionCommon.START_FROM_CALL;
			startNote();
		}
		else if (mIntent.getAction().equals("android.intent.action.SNOTE_EDIT"))
		{
			// Only widget launches are served here; an edit request without "from_widget" is
			// logged and the activity finishes.
			boolean fromWidget = mIntent.getBooleanExtra("from_widget", false);
			if (fromWidget)
			{
				mStartFrom = CheckExecutionCommon.START_FROM_HOMESCREENWIDGET;
				mNotePath = mIntent.getStringExtra("path");
				mNoteName = mIntent.getStringExtra("name");
				mNoteFullPath = mNotePath + mNoteName;
				mIsFirst = mIntent.getBooleanExtra("isFirst", false);
				mIsNewPage = mIntent.getBooleanExtra("isNewPage", false);
				mCoverType = mIntent.getIntExtra("coverType", 0);
				mTemplateName = mIntent.getStringExtra("templateName");
				// The extra defaults to the current mPageIdIndex, which is -1 unless set earlier.
				setPageIndex(mIntent.getIntExtra("pageindex", mPageIdIndex));
				
				// A widget note stored as .snb is converted instead of opened, and the mode
				// becomes START_FROM_MY_FILES.
				if (mNoteFullPath.toLowerCase(Locale.getDefault()).endsWith(".snb"))
		    	{
					mStartFrom = CheckExecutionCommon.START_FROM_MY_FILES;
					
		    		new ConvertToSpd(mContext, 17, mNoteFullPath, Common.PATH_FULL_ROOT_NAME + "/", mSnb2SpdListener)
		    			.converting();
		    	}
		    	else
		    	{
		    		if(FileInfo.getInstance().isLocked(mNoteFullPath))
		    		{
		    			String name;
		    			// The dialog shows the name without its extension: "Trip.spd" gives
		    			// "Trip"; a name whose only dot is at index 0, or with no dot, is shown
		    			// whole.
		    			int divider = mNoteName.lastIndexOf(".");
		    			
		    			if (divider > 0) {
		    				name = mNoteName.substring(0, divider);
		    			} else {
		    				name = mNoteName;
		    			}

		    			// Locked notes start the check task only after a correct password, which
		    			// is kept in mPassword for startNote to forward; cancelling finishes.
		    			InsertPasswordDialog pwDialog = new InsertPasswordDialog(mContext, name, mNoteFullPath, 0);
		    			pwDialog.setOnPasswordDialogListener(new InsertPasswordDialog.OnInsertPasswordDialogListener()
		    			{
		    				@Override
		    				public void onPasswordCompletion(String filename, String path, String password, int itemID, boolean result)
		    				{
		    					if (result)
		    					{
		    						mPassword = password;
		    						startAsyncTask(mNoteFullPath, null, null);
		    					}
		    					else
		    					{
		    						finish();
		    					}
		    				}
		    			});
		    			pwDialog.showDialog();
		    		}
		    		else
		    		{
		    			startAsyncTask(mNoteFullPath, null, null);
		    		}
		    	}
				
			}
			else
			{
				Log.e("CheckExecutionActivity", "android.intent.action.SNOTE_EDIT - unknown...");
				finish();
			}
		}
		else if(mIntent.getAction().equals("android.intent.action.SNOTE_CREAT_TEMPLATE"))
		{
			// Template creation reuses calendar mode with type "create"; the check task is given a
			// null path, so it reports success and startNote creates the note.
			mStartFrom = CheckExecutionCommon.START_FROM_CALENDAR;// start as Calendar.
			mFileType = "create";
			mFromApp = mIntent.getStringExtra("app_name");
			
			startAsyncTask(null, null, null);
		}
		else if (mIntent.getAction().equals("android.intent.action.SNOTE_PICK"))
		{
			// A pick request skips the check task and goes straight to startNote, which opens the
			// picker and waits for REQUEST_PICK_NOTE.
			mStartFrom = CheckExecutionCommon.START_FROM_CALENDAR;// start as Calendar.
			mFileType = "pick";
			mFromApp = mIntent.getStringExtra("app_name");
			mSelectMode =  mIntent.getStringExtra("SelectMode");
			mReturnType = mIntent.getStringExtra("ReturnType");
			// The Return* filters default to true when the caller omits them; set-as-contactphoto
			// defaults to false.
			mReturnImage = mIntent.getBooleanExtra("ReturnImage", true);
			mReturnPDF = mIntent.getBooleanExtra("ReturnPDF", true);
			mReturnSNote = mIntent.getBooleanExtra("ReturnSNote",  true);
			mReturnAudio = mIntent.getBooleanExtra("ReturnAudio",  true);
			mReceiveSetAsContactPhoto = mIntent.getBooleanExtra("set-as-contactphoto", false);
			
			startNote();
		}
		else if (mIntent.getAction().equals("android.intent.action.SNOTE_GET_CONTENTS"))
		{
			// startNote opens the picker with the literal request code 7, which onActivityResult
			// matches to this mode's constant.
			mStartFrom = CheckExecutionCommon.START_FROM_GET_CONTENTS;
			mFileType = "getContents";
			mFromApp = mIntent.getStringExtra("app_name");
			mSelectMode =  mIntent.getStringExtra("SelectMode");
			mReturnType = mIntent.getStringExtra("ReturnType");
			
			startNote();
		}	
		else if(mIntent.getAction().equals(Intent.ACTION_MAIN) && mIntent.getType().equals("SHORTCUT"))
		{
			// Shortcut launches name a path and file; an invalid target shows the not-found dialog
			// instead of starting anything.
			mNotePath = mIntent.getStringExtra("path");
			mNoteName = mIntent.getStringExtra("name");
			
			setPageIndex(mIntent.getIntExtra("pageindex", mPageIdIndex));
			
			String nFullPath = mNotePath + mNoteName;
			if(FileInfo.getInstance().isValid(nFullPath))
			{
				mStartFrom = CheckExecutionCommon.START_FROM_SHORTCUT;
				if(FileInfo.getInstance().isLocked(nFullPath))
				{	
					// The shortcut target is cut at its last dot for the dialog title; the
					// password is then kept in mPassword and forwarded by startNote.
					int divider = mNoteName.lastIndexOf(".");	
					
					String cutname = mNoteName.substring(0, divider);
					InsertPasswordDialog checkLockPasswordDialog = 
							new	InsertPasswordDialog(this, cutname,	nFullPath, 0);
	
					checkLockPasswordDialog.setOnPasswordDialogListener(
						new InsertPasswordDialog.OnInsertPasswordDialogListener(){
	
							@Override
							public void onPasswordCompletion(String filename, String path, String password, int itemID,
									boolean result)
							{
								if(result)
								{
									mPassword = password;
									
									// The check task gets null arguments here; shortcut mode only
									// needs it for the wait and the launch preparation in
									// onPreExecute.
									startAsyncTask(null, null, null);
								}
								else
								{
									finish();
								}
							}
						});
						checkLockPasswordDialog.showDialog();
				}
				else
				{
					startAsyncTask(null, null, null);
				}
			}
			else
			{
				showNoteFileNotFoundDlg();
			}
		}
	}
	
	/************************************************************************************/
	/**
	 * Check locked password
	 * @return void
	 */
	/************************************************************************************/
	private void checkLockedSnote()
	{
		// Asks for a password only for locked notes. On success the password is passed to the
		// check task for the page lookup and kept for startNote; a cancelled dialog finishes the
		// activity.
		boolean isLocked = FileInfo.getInstance().isLocked(mNoteFullPath);
		int divider = mNoteName.lastIndexOf(".");	
		
		// The dialog title is the note name without its extension, for example "Trip.spd" gives
		// "Trip".
		String cutname = mNoteName.substring(0, divider);
		
		if (isLocked)
		{
			InsertPasswordDialog dialog = new InsertPasswordDialog(mContext, cutname, mNoteFullPath, 0);
			dialog.setOnPasswordDialogListener(new InsertPasswordDialog.OnInsertPasswordDialogListener()
			{
				@Override
				public void onPasswordCompletion(String filename, String filepath, String password, int itemID,
						boolean result)
				{
					if (result)
					{
						mPassword = password;
						startAsyncTask(mNoteFullPath, mPageId, mPassword);
					}
					else
					{
						finish();
					}
				}
			});
			dialog.showDialog();
		}
		else
		{
			startAsyncTask(mNoteFullPath, mPageId, null);
		}
	}
	
	/************************************************************************************/
	/**
	 * Display a Popup.
	 * @return void
	 */
	/************************************************************************************/
	private void showMoveNoteDialog()
	{
		// Offers to move an external .spd into the notes folder. Cancel opens it where it is, Move
		// relocates it and updates the name fields, and Back closes the activity; both buttons
		// continue with checkLockedSnote.
		AlertDialog.Builder mMoveNoteDialog = new AlertDialog.Builder(mContext)
			.setTitle(R.string.string_file_location)
			.setMessage(R.string.string_if_you_move_this_file_into_the_s_note_folder_it_will_be_shown_in_s_note)
			.setCancelable(true)
			.setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					checkLockedSnote();
				}
			})
			.setPositiveButton(R.string.string_move, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					File file = new File(mNoteFullPath);
					if(file.exists())
					{
						// copyFileCase supplies the destination path; if renameTo then fails, the
						// failure is logged and the original path is kept.
						String oldPath = mNoteFullPath;
						mNoteFullPath = NoteSt.copyFileCase(mNoteName);
						
						if (!file.renameTo(new File(mNoteFullPath)))
						{
							Log.e("showMoveNoteDialog", "renameTo Fail");
							mNoteFullPath = oldPath;
						}
					}
					// The name and folder are recomputed from mNoteFullPath so that
					// checkLockedSnote and the START_FROM_VIEW file check use the new location.
					int name_start_index = mNoteFullPath.lastIndexOf("/");
					mNoteName = mNoteFullPath.substring(name_start_index + 1);
					mNotePath = mNoteFullPath.substring(0, name_start_index + 1);
					
					dialog.dismiss();
					checkLockedSnote();
				}
			})
			.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
						finish();
					}
					// Returning false leaves the key event to the dialog's default handling even
					// after Back has finished the activity.
					return false;
				}
			});
		
		mMoveNoteDialog.show();
	}
	
	/************************************************************************************/
	/**
	 * start Async Task.
	 * @return void
	 */
	/************************************************************************************/
	private void startAsyncTask (String path, String pageId, String password)
	{
		// A new task is made only when none exists or the old one has finished, because an
		// AsyncTask instance runs once and execute on a task that has already started throws
		// IllegalStateException.
		if (mCheckNote == null || mCheckNote.getStatus() == AsyncTask.Status.FINISHED)
		{
			mCheckNote = new CheckNoteAsyncTask(mContext);
		}
		// The three arguments are the full path, page id and password; only calendar mode reads
		// them in doInBackground.
		mCheckArgs = new String[] {path, pageId, password};
		mCheckNote.execute(mCheckArgs);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// When the created note has more than one page the user first picks a page. Otherwise
			// there is no break, and control falls into the REQUEST_PICK_NOTE case, which builds
			// the reply from this same result.
			case CheckExecutionCommon.REQUEST_CREATE_NOTE:
			{
				if (resultCode == RESULT_OK)
				{
					if (data != null && data.getExtras() != null)
					{
						Bundle resultData = data.getExtras();
						int pageCount = resultData.getInt("page_count");
						String noteName = resultData.getString("noteName");
						
						if (pageCount > 1)
						{
							Intent startIntent = new Intent();
							startIntent.setClass(mContext, SelectPageActivity.class);
							startIntent.putExtra("selectedNote", noteName);	
							startIntent.putExtra("app_name", mFromApp);
							startIntent.putExtra("received_send_type", mFileType);
							startIntent.putExtra("ReturnType", mReturnType);
							startActivityForResult(startIntent, CheckExecutionCommon.REQUEST_PICK_NOTE);
							
							break;
						}
					}
				}
			}
			// Builds the caller's reply from the picker result and always finishes, so this
			// activity never stays on screen after a pick.
			case CheckExecutionCommon.REQUEST_PICK_NOTE:
			{
				if (resultCode == RESULT_OK)
				{
					Intent result = new Intent();
					if(data != null && data.getExtras() != null) {						
						Bundle resultData = data.getExtras();
						String selectNote = resultData.getString("noteName");
						String pageID = resultData.getString("page_id");
						boolean isLock = resultData.getBoolean("SnbFileLock");
						
						// This caller gets a single stream URI plus page id, thumbnail URI and
						// lock flag; every other caller gets an EXTRA_STREAM list.
						if (mFromApp != null && mFromApp.equals("SPlanner"))
						{
							String thumbnail = resultData.getString("thumbnail");
							Uri thumbnailUri = Uri.fromFile(new File(thumbnail));
							Uri noteUri = Uri.fromFile(new File(selectNote));
							
							result.putExtra(Intent.EXTRA_STREAM, noteUri);
							result.putExtra("page_id", pageID);
							result.putExtra("thumbnail", thumbnailUri);
							result.putExtra("SnbFileLock", isLock);
						}
						else
						{
							ArrayList<Uri> uris = new ArrayList<Uri>();
														
							// "Imageonly" returns just the thumbnail file. With no return type the
							// thumbnail list wins over the selected note, and any other return
							// type sends an empty list.
							if (mReturnType != null && mReturnType.equals("Imageonly"))
							{
								uris.add(Uri.fromFile(new File(resultData.getString("thumbnail"))));
							}
							else if (mReturnType == null)
							{
								// The list is read from the intent only to test that it is there;
								// the list actually used is read from the extras bundle.
								ArrayList<Uri> multiplePath = data.getParcelableArrayListExtra("thumbnail");
								if (multiplePath != null)
								{
									uris = resultData.getParcelableArrayList("thumbnail");
								}
								else if (selectNote != null)
								{
									uris.add(Uri.fromFile(new File(selectNote)));
								}
							}	
							result.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
						}
						
						setResult(RESULT_OK, result);
					} else {
						setResult(RESULT_CANCELED);
					}
				}
				else
				{
					setResult(RESULT_CANCELED);
				}
				finish();
				
				break;
			}
			// Result of the setup wizard started from onCreate: OK resumes dispatch, any other
			// result closes the activity.
			case CheckExecutionCommon.REQUEST_SETUPWIZARD:
			{				
				if (resultCode == Activity.RESULT_OK) 
				{
					startAction();
				}
				else
				{
					finish();
				}
				
				break;
			}
			// Returns the content picker's text and thumbnail list to the caller, the list as
			// EXTRA_STREAM; missing extras give RESULT_CANCELED.
			case CheckExecutionCommon.START_FROM_GET_CONTENTS:
			{
				if (resultCode == Activity.RESULT_OK) 
				{
					if (data != null && data.getExtras() != null) 
					{							
						Bundle resultData = data.getExtras();

						Intent result = new Intent();
						String extraStr = resultData
								.getString(Intent.EXTRA_TEXT);
						if (extraStr != null)
							result.putExtra(Intent.EXTRA_TEXT, extraStr);
						ArrayList<Parcelable> extraStream = resultData
								.getParcelableArrayList("thumbnail");
						if (extraStream != null)
							result.putParcelableArrayListExtra(
									Intent.EXTRA_STREAM, extraStream);
						setResult(Activity.RESULT_OK, result);
					} else {
						setResult(Activity.RESULT_CANCELED);
					}
					
				}
				else
				{
					// 0 is the value of RESULT_CANCELED.
					setResult(Activity.RESULT_CANCELED);
				}
				finish();
				
				break;
			}
		}
	}
	
	/************************************************************************************/
	/**
	 * get Start Mode.
	 * @return int
	 */
	/************************************************************************************/
	public int getStartMode()
	{
		// Read by CheckNoteAsyncTask in the background to choose its check.
		return mStartFrom;
	}
	
	/************************************************************************************/
	/**
	 * set Page Index
	 * @return void
	 */
	/************************************************************************************/
	public void setPageIndex(int index)
	{
		// Written from the main thread by dispatch and from the background thread by the check
		// task, then read by startNote.
		mPageIdIndex = index;
	}
	
	/************************************************************************************/
	/**
	 * Display a warning message.
	 * @return void
	 */
	/************************************************************************************/
	private void showWarningDialog(int type)
	{
        // Shown for every non-success check result with the same title and message; OK finishes
        // the activity.
        mWarningDialog = new AlertDialog.Builder(mContext)
						.setTitle(R.string.string_item_not_found)
						.setMessage(R.string.string_note_not_found_it_may_have_been_moved_desc)
						.setCancelable(true)
						.setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								mWarningDialog.dismiss();
								((Activity) mContext).finish();
							}})
						.create();
        mWarningDialog.show();
	}
	
	/**
	 * Runs between dispatch and startNote. It shows a progress dialog and broadcasts finish
	 * requests, waits until Note reports it is no longer initialized, then checks the target page
	 * in calendar mode before handing control back on the main thread.
	 */
	private class CheckNoteAsyncTask extends AsyncTask<String, Void, Integer>
	{
		private final Context mContext;
		private ProgressDialog mProgress;
		private Note mNote;
		boolean isActivityAlive;

		/**
		 * The progress dialog cannot be cancelled by the user; only onPostExecute or onCancelled
		 * dismiss it.
		 */
		public CheckNoteAsyncTask(Context context)
		{
			mContext = context;
			mProgress = new ProgressDialog(mContext);
			mProgress.setMessage(getResources().getString(R.string.string_loading_dot_dot_dot));
			mProgress.setIndeterminate(true);
			mProgress.setCancelable(false);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			// isActivityAlive is true when Note reports an initialized state; only then is the
			// progress dialog shown and the finish broadcasts sent.
			if (!isCancelled())
			{		
				mNote = new Note();
				isActivityAlive = mNote.isInitialized();
				
				if (isActivityAlive)
				{
					// Widget and shortcut launches start without animation.
					if (mStartFrom == CheckExecutionCommon.START_FROM_HOMESCREENWIDGET || mStartFrom == CheckExecutionCommon.START_FROM_SHORTCUT)
					{
						// Before showing progress, widget and shortcut launches remove the
						// transition, paint the window white and broadcast a finish request for
						// MainHomeActivity.
						overridePendingTransition(0,0);
						getWindow().setBackgroundDrawableResource(R.color.color_white);
						Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity.finish");
						sendBroadcast(intent);
					}
					mProgress.show();
					// The finish broadcast to the note screen is sent in every mode where Note is
					// initialized, and doInBackground then waits for Note to report otherwise.
					Intent intent = new Intent("com.samsung.android.snote.control.ui.note.NoteActivity.finish");
					sendBroadcast(intent);
				}
			}
		}

		@Override
		protected Integer doInBackground(String... data)
		{
			FileInfo.CheckResult result = FileInfo.CheckResult.CHECK_RESULT_FAIL;
			
			// Polls every 300 ms while Note is still initialized; cancellation ends the loop and
			// returns 0, and AsyncTask then calls onCancelled instead of onPostExecute.
			while (mNote.isInitialized()){
				if (!isCancelled())	{
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					return 0;
				}
			}
			
			// Calendar mode with a path looks up the page: with pageid "p2" present the index is
			// stored for startNote and SUCCESS is returned, while -1 gives NO_PAGE. A null path,
			// as in "create", is a plain success.
			if (getStartMode() == CheckExecutionCommon.START_FROM_CALENDAR)
			{
				String fullpath = data[0];
				String pageid =  data[1];
				String password = data[2];
								
				if (fullpath != null)
				{
					int pageindex = FileInfo.getInstance().getPageIndex(mContext, pageid, fullpath, password);
					setPageIndex(pageindex);
					
					if (pageindex == -1)
					{
						result = FileInfo.CheckResult.CHECK_RESULT_NO_PAGE;
					}
					else
					{
						result = FileInfo.CheckResult.CHECK_RESULT_SUCCESS;
					}
				}
				else
				{
					result = FileInfo.CheckResult.CHECK_RESULT_SUCCESS;
				}
			}
			else if (getStartMode() == CheckExecutionCommon.START_FROM_IMAGE
					|| getStartMode() == CheckExecutionCommon.START_FROM_VIDEO
					|| getStartMode() == CheckExecutionCommon.START_FROM_TEXT
					|| getStartMode() == CheckExecutionCommon.START_FROM_MULTIPLE
					|| getStartMode() == CheckExecutionCommon.START_FROM_HOMESCREENWIDGET
					|| getStartMode() == CheckExecutionCommon.START_FROM_SHORTCUT
					|| getStartMode() == CheckExecutionCommon.START_FROM_VIEW
					|| getStartMode() == CheckExecutionCommon.START_FROM_EVERNOTE)
			{
				// These modes need no file check. Any mode not listed, such as START_FROM_CALL or
				// START_FROM_MY_FILES, keeps CHECK_RESULT_FAIL.
				result = FileInfo.CheckResult.CHECK_RESULT_SUCCESS;
			}
	
			return convertCheckResultToInteger(result);
		}

		@Override
		protected void onPostExecute(Integer result)
		{			
			// Dismissal failures are caught because the window may already be gone; the reference
			// is cleared so the dialog is not dismissed twice.
			if (!isCancelled())
			{
				try {
					if(mProgress != null && mProgress.isShowing()) {
						mProgress.dismiss();
						mProgress = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Success continues to startNote; NO_PAGE, FAIL and the other codes all end in the
				// warning dialog.
				if (result == CheckExecutionCommon.CHECK_RESULT_SUCCESS)
				{
					startNote();
				}
				else
				{
					showWarningDialog(result);
				}
			}
		}
		
		@Override
		protected void onCancelled () {
			super.onCancelled();
			
			try {
				if(mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
					mProgress = null;
				}
				
				// The user sees a cancelled toast, and the activity is left for the system to
				// close.
				Toast.makeText(mContext, R.string.string_cancelled, Toast.LENGTH_SHORT).show();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/************************************************************************************/
	/**
	 * Convert Check result to integer.
	 * @return int
	 */
	/************************************************************************************/
	private int convertCheckResultToInteger(FileInfo.CheckResult src)
	{
		// Maps each enum constant to the int of the same name, for example CHECK_RESULT_NO_PAGE to
		// 3; anything unmatched stays CHECK_RESULT_FAIL (0).
		int ret = CheckExecutionCommon.CHECK_RESULT_FAIL;
		
		switch (src)
		{
		   case CHECK_RESULT_FAIL:  
		         ret = CheckExecutionCommon.CHECK_RESULT_FAIL;
		         break;
		   case CHECK_RESULT_SUCCESS:  
		         ret = CheckExecutionCommon.CHECK_RESULT_SUCCESS;
		         break;
		   case CHECK_RESULT_NO_FILE:   
			  ret = CheckExecutionCommon.CHECK_RESULT_NO_FILE; 	
		         break;
		   case CHECK_RESULT_NO_PAGE:   
			  ret = CheckExecutionCommon.CHECK_RESULT_NO_PAGE; 	
		         break;
		   case CHECK_RESULT_WRONG_PASSWORD:   
			  ret = CheckExecutionCommon.CHECK_RESULT_WRONG_PASSWORD; 	
		         break;
		   default:   
		}		
	
		return ret;
	}
	
	/*
	 * Display a dialog.
	 * 
	 */
	private void showNoteFileNotFoundDlg() 
	{		
		// Used when a shortcut target is invalid. OK opens MainHomeActivity and finishes; Back
		// finishes and returns true so the key is consumed.
		AlertDialog.Builder ab = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		ab.setTitle(R.string.string_attention);
		ab.setMessage(R.string.string_note_not_found_it_may_have_been_moved_desc);
		ab.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				Intent startIntent = new Intent();
				startIntent.setClass(mContext, MainHomeActivity.class);
				startActivity(startIntent);
				finish();
			}
			
		});
		ab.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					finish();
					return true;
				}
				return false;
			}
		});
		ab.show();
	}
	
	/**
	 * Picks the next file name and cover for a new note. Covers rotate through the list saved by
	 * setup: with stored covers {3,5} and current index 1, the type is 5 - 1 + 10 = 14 and the
	 * saved index becomes 2, which the next call resets to 0, giving 12.
	 */
	private String createNote()
	{
		// setup_wizard
		SharedPreferences setupWiz_pref = mContext.getSharedPreferences(FileInfo.SETUPWIZARD_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor setupWiz_edit = setupWiz_pref.edit();
		// mTemplateName is taken from the setup preferences, replacing any value from the intent.
		mTemplateName = setupWiz_pref.getString(FileInfo.ISTEMPLATE, null);
		
		// cover select
		int coverTotalNum = setupWiz_pref.getInt(FileInfo.ISSELNUM, 0);
		int[] coverIndex = new int[coverTotalNum];
		for (int i = 0; i < coverTotalNum; i++) {
			coverIndex[i] = setupWiz_pref.getInt(FileInfo.ISCOVER + i, 0);
		}
		
		// Wraps the saved rotation index to 0 once it reaches the number of stored covers.
		int coverNum = setupWiz_pref.getInt(FileInfo.CURRENTCOVERINDEX, 0);
		if (coverNum >= coverTotalNum) {
			coverNum = 0;
		}

		FileInfo fileInfo = FileInfo.getInstance();
	
		String fileName = fileInfo.createNoteFileName(mContext.getApplicationContext(), null);
	
		mCreateCoverType = coverIndex[coverNum] - 1 + 10;
		coverNum ++;

		// commit writes synchronously, so the next launch sees the advanced index.
		setupWiz_edit.putInt(FileInfo.CURRENTCOVERINDEX, coverNum);
		setupWiz_edit.commit();
	
		return fileName;
	}

	/**
	 * Turns the collected fields into the launch of the next screen. Share modes go to
	 * CheckExecutionMainActivity, note modes start the NoteActivity action with path, name, page
	 * and password extras, and pick, create and get-contents wait for a result instead of
	 * finishing.
	 */
	private void startNote()
	{
		Intent startIntent = new Intent();
		startIntent.setPackage(getPackageName());
		if (mStartFrom == CheckExecutionCommon.START_FROM_IMAGE)
		{ 
			startIntent.setClass(mContext, CheckExecutionMainActivity.class);
			startIntent.putExtra("receive_send_intent", true);
			startIntent.putExtra("received_send_type", mFileType);
			startIntent.putExtra("received_send_text",	mText);
			if (mFileUri != null)
			{
				startIntent.putExtra("received_send_uri",	mFileUri.toString());
			}
			if (mIntent != null)
			{
				startIntent.setType(mIntent.getType());
			}
			startActivity(startIntent);
			finish();
		}
		else if (mStartFrom == CheckExecutionCommon.START_FROM_TEXT)
		{
			startIntent.setClass(mContext, CheckExecutionMainActivity.class);
			startIntent.putExtra("receive_send_intent", true);
			startIntent.putExtra("received_send_type", mFileType);
			startIntent.putExtra("received_send_title", mSubject);
			startIntent.putExtra("received_send_text",	mText);
			startIntent.putExtra("received_send_emeeting_agent", mAgent);
			startIntent.putExtra("received_send_emeeting_attendees", mAttendees);
			startIntent.putExtra("received_send_emeeting_date", mDate);
			// Any meeting extra marks the launch as coming from "emeeting".
			if (mAgent != null|| mAttendees != null|| mDate != null)
			{
				startIntent.putExtra("app_name",	"emeeting");
			}
			if (mFileUri != null)
			{
				startIntent.putExtra("received_send_uri", mFileUri.toString());
			}
			startActivity(startIntent);
			finish();
		}
		else if (mStartFrom == CheckExecutionCommon.START_FROM_VIDEO)
		{
			startIntent.setClass(mContext, CheckExecutionMainActivity.class);
			startIntent.putExtra("receive_send_intent", true);
			startIntent.putExtra("received_send_type", mFileType);
			startIntent.putExtra("received_send_text", mText);
			if (mFileUri != null)
			{
				startIntent.putExtra("received_send_video_uri", mFileUri.toString());
			}
			if (mIntent != null)
			{
				startIntent.setType(mIntent.getType());
			}
			startActivity(startIntent);
			finish();
		}
		else if (mStartFrom == CheckExecutionCommon.START_FROM_MULTIPLE)
		{
			startIntent.setClass(mContext, CheckExecutionMainActivity.class);
			startIntent.putExtra("receive_send_intent", true);
			startIntent.putExtra("received_send_type", mFileType);
			startIntent.putExtra("received_send_text", mText);
			// The list is attached only when present, so an empty share still opens the receiving
			// screen.
			if (mFileUris != null)
				startIntent.putParcelableArrayListExtra("received_send_multi_uris", mFileUris);
			
			startActivity(startIntent);
			finish();
		}
		else if (mStartFrom == CheckExecutionCommon.START_FROM_CALL)
		{
			// A brand-new note is created in the notes root and opened with isFirst set and the
			// rotated cover and template.
			String fileName = createNote();
			String filePath = Common.PATH_FULL_ROOT_NAME + "/";
			
			startIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
			startIntent.putExtra("from_call", true);
			startIntent.putExtra("path", filePath);
			startIntent.putExtra("name", fileName);
			startIntent.putExtra("isFirst", true);
			startIntent.putExtra("coverType", mCreateCoverType);
			startIntent.putExtra("templateName", mTemplateName);
			startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(startIntent);
			finish();
		}
		else if (mStartFrom == CheckExecutionCommon.START_FROM_CALENDAR)// start as Calendar.
		{
			// Calendar mode has three sub-flows chosen by mFileType; a null or unknown type
			// launches nothing here.
			if (mFileType != null && mFileType.equals("view"))
			{
				startIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
				startIntent.putExtra("from_calendar", true);
				startIntent.putExtra("path", mNotePath);
				startIntent.putExtra("name", mNoteName);
				
				
				
				startIntent.putExtra("pageindex", mPageIdIndex);
				if (mPassword != null)
				{
					startIntent.putExtra("amho", mPassword);
				}
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(startIntent);
				finish();
			}
			else if (mFileType != null && mFileType.equals("pick"))
			{
				startIntent.setClass(mContext, CheckExecutionMainActivity.class);
				startIntent.putExtra("receive_send_intent", true);
				startIntent.putExtra("received_send_type", mFileType);
				startIntent.putExtra("app_name", mFromApp);
				startIntent.putExtra("SelectMode", mSelectMode);
				startIntent.putExtra("ReturnType", mReturnType);
				startIntent.putExtra("set-as-contactphoto", mReceiveSetAsContactPhoto);
				startIntent.putExtra("ReturnImage", mReturnImage);
				startIntent.putExtra("ReturnPDF", mReturnPDF);
				startIntent.putExtra("ReturnSNote", mReturnSNote);
				startIntent.putExtra("ReturnAudio", mReturnAudio);
				// The activity stays open; the picker's answer arrives in onActivityResult and
				// becomes the caller's reply.
				startActivityForResult(startIntent, CheckExecutionCommon.REQUEST_PICK_NOTE);
			}
			else if (mFileType != null && mFileType.equals("create"))
			{
				String fileName = createNote();
				String filePath = Common.PATH_FULL_ROOT_NAME + "/";
				
				startIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
				startIntent.putExtra("from_calendar", true);
				startIntent.putExtra("path", filePath);
				startIntent.putExtra("name", fileName);
				startIntent.putExtra("isFirst", true);
				startIntent.putExtra("coverType", mCreateCoverType);
				startIntent.putExtra("templateName", mTemplateName);
				
				// Waits for the note screen; its page_count decides in onActivityResult whether a
				// page picker is shown first.
				startActivityForResult(startIntent, CheckExecutionCommon.REQUEST_CREATE_NOTE);
			}
		}
		else if (mStartFrom == CheckExecutionCommon.START_FROM_EVERNOTE)// start from Evernote.
		{
			startIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
			startIntent.putExtra("path", mNotePath);
			startIntent.putExtra("name", mNoteName);
			if (mPassword != null)
			{
				startIntent.putExtra("amho", mPassword);
			}
			// CLEAR_TOP reuses a note screen already in the task instead of stacking a second one.
			startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(startIntent);
			finish();
		}
		else if (mStartFrom == CheckExecutionCommon.START_FROM_HOMESCREENWIDGET)// start from homescreen widget
		{
			startIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
			startIntent.putExtra("path", mNotePath);
			startIntent.putExtra("name", mNoteName);
			startIntent.putExtra("pageindex", mPageIdIndex);
			startIntent.putExtra("from_widget", true);
			startIntent.putExtra("isFirst", mIsFirst);
			if(mIsNewPage)
			{
				startIntent.putExtra("startWithNewPage", mIsNewPage);
			}
			if (mPassword != null)
			{
				startIntent.putExtra("amho", mPassword);
			}
			if (mIsFirst)
			{
				startIntent.putExtra("coverType", mCoverType);
				startIntent.putExtra("templateName", mTemplateName);
			}
			// Widget launches come from outside an activity task, so the note screen is started in
			// a new task.
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startIntent);
			finish();
		}
		else if (mStartFrom == CheckExecutionCommon.START_FROM_GET_CONTENTS)
		{
			startIntent.setClass(mContext, CheckExecutionMainActivity.class);
			startIntent.putExtra("received_send_type", mFileType);
			startIntent.putExtra("getContents", true);
			startIntent.putExtra("app_name", mFromApp);
			startIntent.putExtra("SelectMode", mSelectMode);
			startIntent.putExtra("ReturnType", mReturnType);
			// 7 matches CheckExecutionCommon.START_FROM_GET_CONTENTS, the case onActivityResult
			// handles for this reply.
			startActivityForResult(startIntent, 7);
		}
		else if (mStartFrom == CheckExecutionCommon.START_FROM_SHORTCUT)
		{
			startIntent.putExtra("path", mNotePath);
			startIntent.putExtra("name", mNoteName);
			startIntent.putExtra("pageindex", mPageIdIndex);
			if (mPassword != null)
			{
				startIntent.putExtra("amho", mPassword);
			}
			startIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");			
			startActivity(startIntent);
			finish();
		}
		else if (mStartFrom == CheckExecutionCommon.START_FROM_VIEW)
		{
			// The file is checked again because the move dialog may have renamed it or it may have
			// been removed since dispatch; a missing file shows a toast and returns early,
			// skipping the widget notification.
			File file = new File(mNotePath + mNoteName);
			
			if (file == null || !file.exists())
			{
				Toast.makeText(mContext, R.string.string_note_not_found_it_may_have_been_moved_desc, Toast.LENGTH_SHORT).show();
				
				finish();
				
				return;
			}
			
			startIntent.putExtra("path", mNotePath);
			startIntent.putExtra("name", mNoteName);
			if (mPassword != null)
			{
				startIntent.putExtra("amho", mPassword);
			}
			startIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");			
			startActivity(startIntent);
			finish();
		}
		
		// Runs after every branch that did not return early, including modes with no launch branch
		// such as START_FROM_MY_FILES.
		HomescreenWidgetProvider.sendWidgetNoteStarted();
	}
	 
	/**
	 * Returns only the last path element, for example "a/b/c.snb" becomes "c.snb". Null gives
	 * null, and "." or ".." gives an empty string, which callers treat as no name.
	 */
	private static String getFileNameOnly(String name)
	{
		if (name == null)
		{
			return null;
		}
		String baseName = new File(name).getName();
		if (baseName.equals(".") || baseName.equals(".."))
		{
			return "";
		}
		return baseName;
	}
	 
	/**
	 * Completion of ConvertToSpd: whatever the response, this activity finishes.
	 */
	private final ITaskResponse mSnb2SpdListener = new ITaskResponse(){

		@Override
		public void onResponse(Object... param) {
			finish();
		}		
	};
	 
	/**
	 * Completion of GetNoteFromEvernoteTask. A result of 1 carries name, folder and full path in
	 * params 1 to 3, which feed the check task; any other result finishes.
	 */
	final private ITaskResponse mgetNoteFromEvernoteListener = new ITaskResponse(){

		@Override
		public void onResponse(Object... param) {
			Integer result = (Integer)param[0];
			
			if (result == 1) // success to get note.
			{
				mNoteName = (String)param[1];
	    		mNotePath = (String)param[2];
	    		mNoteFullPath = (String)param[3];
	    		startAsyncTask(mNoteFullPath, mPageId, null);
			}
			else // fail.
			{
				finish();
			}
		}		
	};
}
