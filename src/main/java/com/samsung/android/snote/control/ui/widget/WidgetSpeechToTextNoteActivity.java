/*
 * Starts the voicenote package's speech-to-text screen and opens the note editor with the
 * recognised text. onCreate acts only on a fresh start with ACTION_SPEECH_TO_TEXT. If the package
 * is installed, onCreate starts it for a result with request code 40; otherwise it builds a
 * download dialog wired to CancelClickListener, DownloadClickListener and DialogCancelListener.
 * onActivityResult turns an OK result into a note location under SnoteData plus a text share
 * intent, and openSnoteEdit launches the editor with them and finishes.
 */
package com.samsung.android.snote.control.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.NoteFileUtils;
import com.samsung.android.snote.control.core.init.ResourceInitManager;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;
import com.samsung.android.snote.library.log.Logger;

public class WidgetSpeechToTextNoteActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (savedInstanceState == null) {
			if ("com.sec.android.snote.widget.ACTION_SPEECH_TO_TEXT".equals(intent.getAction())) {
				if (isVoiceNoteInstalled(this)) {
					Intent voiceintent = new Intent("voicenote.intent.action.snote");
					try {
						// If no activity handles the voicenote action, the exception is caught and
						// the activity finishes instead of staying open with nothing shown.
						startActivityForResult(voiceintent, 40);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						finish();
					}

				} else {
					String db = getString(R.string.string_download_following_applications, getString(R.string.string_voice_recorder_application));
					AlertDialog dialog = new AlertDialog.Builder(this, 5).setTitle(R.string.string_download_application).setMessage(db)
							.setNegativeButton(R.string.string_cancel, new CancelClickListener(this)).setPositiveButton(R.string.string_download, new DownloadClickListener(this)).setOnCancelListener(new DialogCancelListener(this)).create();
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
					if (dialog != null) {
						dialog.show();
					}
				}
			}
		}
	}

	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent Intent) {
		super.onActivityResult(requestCode, resultCode, Intent);

		if (requestCode == 40) {
			if (resultCode == Activity.RESULT_OK) {
				String fileCoverTemplate = "template_portrait/blank.spd";
				Intent intent = new Intent(Intent);

				SharedPreferences setupWizardPref = this.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);

				// With the setup wizard enabled, the template name comes from isTemplate and is
				// null if that key was never stored; otherwise blank.spd is used.
				// currentCoverIndex cycles from 1 to isSelNum, so isSelNum 2 gives 1, 2, 1.
				if (setupWizardPref.getBoolean("isEnabled", false)) {
					SharedPreferences.Editor setupWizardPrefEditor = setupWizardPref.edit();
					int count = setupWizardPref.getInt("currentCoverIndex", 0);
					fileCoverTemplate = setupWizardPref.getString("isTemplate", null);
					if (count >= setupWizardPref.getInt("isSelNum", 0)) {
						count = 0;
					}
					count++;
					setupWizardPrefEditor.putInt("currentCoverIndex", count);
					setupWizardPrefEditor.commit();
				} else {
					ResourceInitManager.getInstance(this).copyCoverTemplate();
				}

				String strPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SnoteData/";
				String strNewNoteName = NoteFileUtils.newNoteFileName(this);
				FileItemInfo fileItem = new FileItemInfo();
				fileItem.folderPath = strPath;
				fileItem.fileName = strNewNoteName;
				fileItem.templateName = fileCoverTemplate;
				fileItem.first = true;

				intent.putExtra("receive_send_intent", true);
				intent.putExtra("received_send_type", "text");

				// The recognised text is read from stt_text and trimmed; when that extra is
				// absent, received_send_text is put as null.
				CharSequence text = intent.getCharSequenceExtra("stt_text");
				String strReceiveText = null;

				if (text != null) {
					strReceiveText = text.toString().trim();
				}
				intent.putExtra("received_send_text", strReceiveText);
				openSnoteEdit(this, fileItem, intent);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				finish();
			}
		}
	}

	/**
	 * Reports whether the voicenote package is installed by requesting its application info; a
	 * NameNotFoundException is logged and yields false.
	 */
	private static boolean isVoiceNoteInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
		boolean result = false;
		try {
			pm.getApplicationInfo("com.sec.android.app.voicenote", PackageManager.GET_META_DATA);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("WidgetSpeechToTextNoteActivity", "voicenote PACKAGE NOT FOUND");
		}
		return result;
	}

	/**
	 * Starts the editor with the same extras as the snap note activity's launch, minus the snap
	 * note and experience kit flags. finish runs even when no editor activity is found.
	 */
	private void openSnoteEdit(Context context, FileItemInfo fileItem, Intent shareviaIntent) {
		Intent launchIntent = new Intent("android.intent.action.SNOTE_EDIT");

		launchIntent.putExtra("path", fileItem.folderPath);
		launchIntent.putExtra("name", fileItem.fileName);
		launchIntent.putExtra("isFirst", fileItem.first);
		launchIntent.putExtra("from_widget", true);
		launchIntent.putExtra("CloseProAudio", "FALSE");
		launchIntent.putExtra("startWithNewPage", fileItem.startWithNewPage);
		launchIntent.putExtra("shareviaIntent", shareviaIntent);
		launchIntent.putExtra("templateName", fileItem.templateName);

		try {
			context.startActivity(launchIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		finish();
	}
}
