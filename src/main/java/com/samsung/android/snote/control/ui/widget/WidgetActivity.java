/*
 * Serves as a short-lived entry point for home-screen widget actions, routing each launch intent
 * to a new note, a chosen note, a file conversion or a camera capture. onCreate examines the
 * intent action: the snap-note action registers a finish receiver, the convert action opens or
 * converts a file, and any other launch reads an action extra and either hands the whole intent to
 * WidgetIntentTask when NoteRegistry has notes or starts the editor directly. onStart and
 * onRequestPermissionsResult continue the camera and voice-recording paths once the camera or
 * audio permission is held, and onStop finishes the activity while that permission is still
 * missing. A capture result comes back through onActivityResult, which turns the image into a
 * share intent for launchNoteEditor.
 */
package com.samsung.android.snote.control.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.common.NoteFileUtils;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.messenger.ActionDispatcher;
import com.samsung.android.snote.control.core.note.NoteRegistry;
import com.samsung.android.snote.control.ui.commom.PermissionActivity;
import com.samsung.android.snote.control.ui.convert.FileConversionController;
import com.samsung.android.snote.control.ui.filemanager.NoteOpenTask;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;
import com.samsung.android.snote.library.analytics.AnalyticsLogger;
import com.samsung.android.snote.library.analytics.EventLogger;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.utils.PermissionUtils;
import com.samsung.android.snote.library.utils.StoragePathUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WidgetActivity extends PermissionActivity {

	/**
	 * Content URI from FileProvider for the capture file on Android N and later, passed to the
	 * camera as EXTRA_OUTPUT.
	 */
	private Uri photoUri;
	/**
	 * On N and later, the file: form of the capture file's path; read when the result arrives and
	 * cleared once handled.
	 */
	private String photoPath;
	/**
	 * Set in launchCamera when the launch intent carries from_experience_kit; launchNoteEditor
	 * then passes the flag on to the editor.
	 */
	private boolean fromExperienceKit;
	private BroadcastReceiver finishReceiver = null;	
	/**
	 * True from launchCamera until a capture result arrives, so onStart does not start a second
	 * capture when the activity becomes visible again.
	 */
	private boolean cameraPending;
	private Activity activity;
	/**
	 * The intent that started this activity, saved in onCreate and read again by onStart, onStop
	 * and the permission callback.
	 */
	Intent launchIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("WidgetActivity", "onCreate");

		// A fresh LayoutParams replaces the window attributes: fullscreen, with whatever lies
		// behind the window dimmed to 60 percent.
		final WindowManager.LayoutParams LayoutParam = new WindowManager.LayoutParams();
		LayoutParam.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		LayoutParam.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		LayoutParam.dimAmount = 0.6f; //dim of background
		getWindow().setAttributes(LayoutParam);

		// A recreated instance closes at once, so a widget action is never replayed from saved
		// state.
		if (savedInstanceState != null) {

			this.finish();
			return;
		}

		launchIntent = getIntent();
		activity = this;
		
		final String snapnoteRemoteAction = "com.sec.android.snote.widget.ACTION_SNAPNOTE";		

		// The camera is not started here; onStart does that after the permission check. This
		// branch only registers for the finish broadcast.
		if (launchIntent.getAction() != null && snapnoteRemoteAction.equals(launchIntent.getAction())) {
			fromExperienceKit = false;
			
			// The null check keeps the registration to a single receiver; onDestroy unregisters
			// it.
			if (finishReceiver == null ) {
				finishReceiver = new FinishSnapNoteReceiver(this);
				ActionDispatcher.register(finishReceiver,
						new IntentFilter("snote.intent.action.WIDGET_FINISH_SNAPNOTE"));
			}

		} else if (launchIntent.getAction() != null && "com.sec.android.snote.widget.CONVERT_FILE".equals(launchIntent.getAction())) {
			Intent convertToPdfIntent = launchIntent;
			final String path = convertToPdfIntent.getStringExtra("path");
			final String name = convertToPdfIntent.getStringExtra("name");
			FileItemInfo params = new FileItemInfo();
			// A trailing separator lets folderPath + fileName form the full path, for example
			// /notes and a.spd give /notes/a.spd.
			params.folderPath = path + File.separator;
			params.fileName = name;
			NoteOpenTask ac = new NoteOpenTask(getApplicationContext(), activity);
			ac.setFileInfo(params);
			ac.callback = null;
			ac.setRequestMode(false, 0);
			ac.showProgress = false;
			ac.newTask = true;
			
			// Files that isSnbFile accepts are converted into their own folder; other files go
			// through NoteOpenTask, run as a task when notes exist and opened directly otherwise.
			if (CommonUtils.isSnbFile(params.folderPath + params.fileName)) {
				String sourcePath = params.folderPath + params.fileName;
				// The target is everything up to and including the last slash, for example
				// /a/b/c.snb gives /a/b/.
				String targetPath = sourcePath.substring(0, sourcePath.lastIndexOf('/') + 1);
				FileConversionController fcron = new FileConversionController(getApplicationContext(), 17, sourcePath, targetPath, null);
				fcron.start();
			} else if(NoteRegistry.hasNotes()){
				ac.execute();
			} else {
				ac.openNote(null);
			}
		} else {

			// For these launches the widget command is in the action extra, not the intent action.
			String action = launchIntent.getStringExtra("action");

			// With notes present WidgetIntentTask handles the whole intent; otherwise text and pen
			// modes create a new note, SELECT_NOTE opens the named note, and any other value does
			// nothing here.
			if (NoteRegistry.hasNotes()) {
				new WidgetIntentTask(this, this, launchIntent).execute();
			} else {

				if (action != null && (action.equals("com.sec.android.snote.widget.TEXT_MODE")
						|| action.equals("com.sec.android.snote.widget.PEN_MODE"))) {
					launchNoteEditor(this, launchIntent);
				} else if (action != null && action.equals("com.sec.android.snote.widget.SELECT_NOTE")) {
					openSelectedNote(this);
				}
			}

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		final String snapnoteRemoteAction = "com.sec.android.snote.widget.ACTION_SNAPNOTE";

		String action = launchIntent.getStringExtra("action");
		
		if (launchIntent.getAction() != null && snapnoteRemoteAction.equals(launchIntent.getAction())) {
			
			// Capture starts only if none is pending and checkOrRequestPermission reports the
			// camera permission as held; a grant that arrives later is handled in
			// onRequestPermissionsResult.
			if (!cameraPending && PermissionUtils.checkOrRequestPermission(this, "android.permission.CAMERA", -1)) {
				launchCamera();
			} else if(launchIntent.getAction().equals("snote.intent.action.WIDGET_FINISH_SNAPNOTE")){
				finish();
			}								
			
		} else if(action != null && "com.sec.android.snote.widget.VOICE_RECORDING".equals(action)) {
			// Once the audio permission is held, voice recording makes the same notes-exist choice
			// as onCreate.
			if (PermissionUtils.checkOrRequestPermission(this, "android.permission.RECORD_AUDIO", -1)) {
				if (NoteRegistry.hasNotes()) {
					new WidgetIntentTask(this, this, launchIntent).execute();
				} else{
					launchNoteEditor(this, launchIntent);
				}
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		final String snapnoteRemoteAction = "com.sec.android.snote.widget.ACTION_SNAPNOTE";

		String action = launchIntent.getStringExtra("action");
		
		// If the permission needed by the matching path is still missing when the activity leaves
		// the foreground, it finishes instead of waiting.
		if (launchIntent.getAction() != null && checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED
				&& snapnoteRemoteAction.equals(launchIntent.getAction())) {
			finish();
		} else if (action != null && checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED 
				&& "com.sec.android.snote.widget.VOICE_RECORDING".equals(action)) {
			finish();
		} 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (finishReceiver != null) {
			ActionDispatcher.unregister(finishReceiver);
			finishReceiver = null;
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first permission and its result are examined; empty arrays, which the platform
		// passes when a request is interrupted, are ignored.
		if (permissions.length > 0 && grantResults.length > 0) {
			Logger.debug("WidgetActivity", "onRequestPermissionsResult() : %d %s %s", requestCode, permissions[0], grantResults[0]);
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				switch (requestCode){
				// Code 252 resumes with launchCamera, and 254 with the same notes-exist choice
				// that onStart uses for voice recording.
				case 252:
					launchCamera();
					break;
				case 254:
					if (NoteRegistry.hasNotes()) {
						new WidgetIntentTask(this, this, launchIntent).execute();
					} else {
						launchNoteEditor(this, launchIntent);
					}
					break;						
				default:
					break;
				}
			} else {
				// On denial, if the system will not show its own rationale and no app dialog is
				// open, the stale dialog reference is dropped and the app's permission dialog is
				// shown; otherwise the activity finishes.
				if (!shouldShowRequestPermissionRationale(permissions[0]) && !PermissionUtils.isPermissionDialogShowing()) {
					if (PermissionUtils.permissionDialog != null) {
						PermissionUtils.permissionDialog = null;
					}
					
					PermissionUtils.showPermissionDialog(this, permissions[0], true);
				} else {
					finish();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 40: {
			// Cleared before the result is checked, so a later onStart may start a capture again.
			cameraPending = false;
			switch(resultCode) {
			case Activity.RESULT_OK:
				// On N and later the image was written to the file at photoPath, so an empty
				// intent is used and handleSharedImage reads the path; earlier versions take the
				// image from the returned data.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					Intent intent = new Intent();
					handleSharedImage(intent);
					photoPath = null;
				} else {
					handleSharedImage(new Intent(data));
				}
				break;
			case Activity.RESULT_CANCELED:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					if (photoPath != null) {
						// Everything after the last colon drops the file: prefix, for example
						// file:/sdcard/DCIM/Camera/x.jpg gives /sdcard/DCIM/Camera/x.jpg; the
						// empty file created before capture is deleted on cancel.
						File capturedImg = new File(photoPath.substring(photoPath.lastIndexOf(':') + 1, photoPath.length()));

						if (capturedImg.exists()) {
							Log.d("WidgetActivity", "file is deleted");
							capturedImg.delete();
						}
					}
				}

				finish();
				break;
			}
			break;
		}
		}
	}

	private void launchCamera() {
		Log.d("WidgetActivity","handleIntent");
		Intent launchIntent = new Intent();
		
		// When the camera is blocked, a toast is shown and the activity ends without capturing.
		if (ImageUtil.isCameraBlocked()) {
			Toast.makeText(getApplicationContext(), 
					getApplicationContext().getString(R.string.string_unable_to_use_camera), 
					Toast.LENGTH_LONG).show();
			finish();
			
		} else {
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// this.launchIntent is the field holding the original launch; the local launchIntent
			// of the same name is the camera request being built.
			if(this.launchIntent.getBooleanExtra("from_experience_kit", false)) {
				fromExperienceKit = true;
				launchIntent.putExtra("from_experience_kit", true);
			}

			// The capture action is set only when some activity can resolve it.
			if (ImageUtil.isIntentResolvable(this, MediaStore.ACTION_IMAGE_CAPTURE, null, null)) {
				launchIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				File photoFile = null;
				try {
					// From N on, a file: URI cannot be shared with another app, so an empty JPEG
					// named yyyyMMdd_HHmmss.jpg is created under DCIM/Camera and exposed through
					// FileProvider; photoPath keeps the file: form for scanning and cleanup.
					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
					File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera");
					if (!storageDir.exists()) {
						storageDir.mkdir();
					}
					photoFile = new File(storageDir, timeStamp + ".jpg");
					photoFile.createNewFile();
					photoPath = "file:" + photoFile.getAbsolutePath();

					launchIntent.putExtra("PhotoPath", photoPath);
				} catch (IOException ex) {
					Log.e("WidgetActivity", "Unable to create Image File", ex);
					photoFile = null;
				}
				if (photoFile != null) {
					photoUri = FileProvider.getUriForFile(this, "com.samsung.android.snote.fileprovider", photoFile);
					launchIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				}
			}
			// Set before the task runs so onStart will not start another capture while this one is
			// open.
			cameraPending = true;
			new WidgetIntentTask(this, this, launchIntent).execute();
		}
	}
	
	private void openSelectedNote(Context context) {
		String notePath = launchIntent.getStringExtra("path");
		String noteName = launchIntent.getStringExtra("name");
		
		FileInfoHelper.getInstance();

		// isFirst is false here, unlike launchNoteEditor, which sets it for a newly named note;
		// path and name come unchanged from the launch intent.
		final Intent intent = new Intent();
		intent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
		// NEW_TASK with CLEAR_TASK starts the note screen in a fresh task, clearing any activities
		// already in that task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("from_widget", true);
		intent.putExtra("isFirst", false);
		intent.putExtra("path", notePath);
		intent.putExtra("name", noteName);

		AnalyticsLogger.logEvent(context, "WG06");

		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	private void handleSharedImage(Intent data) {
		Intent shareViaIntent = null;

		// Each received image moves the stored cover index on by one, wrapping when it passes
		// isSelNum - 1: with isSelNum 3, stored 0, 1 and 2 become 1, 2 and 3, while 3 resets to 0
		// and is stored as 1.
		SharedPreferences spref1 = getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed=spref1.edit();
		int intvalue1 = spref1.getInt("currentCoverIndex",0);
		int selNum = spref1.getInt("isSelNum",0);
		if (intvalue1 > (selNum - 1)) {
			intvalue1 = 0;
		}
		ed.putInt("currentCoverIndex", intvalue1+1);
		ed.apply();

		String imageUri = null;

		// On N and later the URI comes from photoPath and a media-scan broadcast is sent for the
		// file; with no photoPath, data is dropped and the activity finishes. Earlier versions
		// read the intent data and fall back to EXTRA_STREAM.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if (photoPath != null) {
				Uri originalUri = Uri.parse(photoPath);
				photoPath = null;

				if (originalUri != null) {
					imageUri = originalUri.toString();
				}

				Intent updateIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				updateIntent.setData(originalUri);
				sendBroadcast(updateIntent);
			} else {
				data = null;
			}
		} else {
			if (data.getData() != null) {
				imageUri = data.getData().toString();
			}

			if ((imageUri == null) && (data.getParcelableExtra(Intent.EXTRA_STREAM) != null)) {
				imageUri = data.getParcelableExtra(Intent.EXTRA_STREAM).toString();
			}
		}
		// The image URI and the type image are added to the intent; since it has no action extra,
		// launchNoteEditor treats it as a snap-note share.
		if(data != null){
			data.putExtra("receive_send_intent", true);
			data.putExtra("received_send_uri", imageUri);
			data.putExtra("received_send_type", "image");
			shareViaIntent = data;
		}
		Log.d("WidgetActivity", "shareViaIntent= " + shareViaIntent);

		if (shareViaIntent == null) {
			Log.e("WidgetActivity", "Invalid intent from SnapNote");
			finish();
		} else{
			launchNoteEditor(this, shareViaIntent);
		}
	}
	
	final void launchNoteEditor(Context context, Intent intent) {
		
		// Every call creates a new note in the default note folder, named by NoteFileUtils and
		// based on the blank portrait template.
		String path = StoragePathUtil.notePath + File.separator;
		String title = NoteFileUtils.newNoteFileName(this);
		Intent launchi = new Intent();
		
		launchi.setAction("com.samsung.android.snote.control.ui.note.NoteActivity");
		launchi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		launchi.putExtra("from_widget", true);
		launchi.putExtra("isFirst", true);
		launchi.putExtra("path", path);
		launchi.putExtra("name", title);
		launchi.putExtra("templateName", "template_portrait/blank.spd");
		
		String action = intent.getStringExtra("action");

		if(action != null) {

			// Text mode also sets isTextMode, voice recording asks for a voiceRec creation, and
			// pen mode only logs; page index and cover type are added only when a non-empty title
			// was produced.
			if(action.equals("com.sec.android.snote.widget.PEN_MODE") 
					|| action.equals("com.sec.android.snote.widget.TEXT_MODE") 
					|| action.equals("com.sec.android.snote.widget.VOICE_RECORDING")) {
				if (action.equals("com.sec.android.snote.widget.TEXT_MODE")) {
					launchi.putExtra("isTextMode", true);
					AnalyticsLogger.logEvent(this, "WG04");
				} else if (action.equals("com.sec.android.snote.widget.VOICE_RECORDING")) {
					launchi.putExtra("extended_create", "voiceRec");
				} else {
					AnalyticsLogger.logEvent(this, "WG02");
				}
				if (title != null && title.length() > 0) {
					launchi.putExtra("pageindex", -1);
					launchi.putExtra("coverType", 2);
				}
			}
		} else {
			// Without an action extra the intent is a snap-note share: it is nested as
			// shareviaIntent and the editor is asked to start with a new page.
			launchi.putExtra("from_widget_snapnote", true);
			launchi.putExtra("CloseProAudio", "FALSE");
			launchi.putExtra("startWithNewPage", true);
			launchi.putExtra("shareviaIntent", intent);

			EventLogger.logEvent(this, "SN00");
			
			if(fromExperienceKit) {
				Log.d("WidgetActivity", "It's from experience kit");
				launchi.putExtra("from_experience_kit", true);
			}
		}

		try
		{
			context.startActivity(launchi);
		} catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
		
		// Once the editor is launched this activity finishes, except when the screen is pinned in
		// lock-task mode.
		if(((ActivityManager)getSystemService(Activity.ACTIVITY_SERVICE)).getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_PINNED) {
			this.finish();
		}
	}
}
