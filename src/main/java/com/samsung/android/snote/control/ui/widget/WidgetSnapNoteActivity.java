/*
 * Starts the external OCR capture screen for a snap note, then opens the note editor with its
 * result. onCreate finishes at once when the OCR package is missing, when the activity is
 * recreated, or when the action is not ACTION_SNAPNOTE; otherwise it hands the prepared intent to
 * SnapNoteLoadTask. onActivityResult builds a new note location under SnoteData and tags the
 * returned intent as a segmented image list. openSnoteEdit then starts the editor with that intent
 * and finishes. fromExperienceKit carries the caller's flag from onCreate to the editor launch.
 */
package com.samsung.android.snote.control.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;

import com.samsung.android.snote.control.core.common.NoteFileUtils;
import com.samsung.android.snote.control.core.init.ResourceInitManager;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.library.log.Logger;

public class WidgetSnapNoteActivity extends Activity {
	/**
	 * Set in onCreate from the launching intent's extra and read in openSnoteEdit; it stays false
	 * when the extra is absent.
	 */
	private boolean fromExperienceKit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() does not return, so onCreate returns here before the load task is started.
		if (!PackageUtils.isOcrSegInstalled(this)) {
			Logger.warn("Widget", "Optical Reader is not installed");
			finish();
			return;
		}
		this.fromExperienceKit = false;
		Intent intent = getIntent();
		Intent intentsnapnote = new Intent();
		// A non-null savedInstanceState sends a recreated activity to finish instead of starting
		// the capture again.
		if (savedInstanceState == null && "com.sec.android.snote.widget.ACTION_SNAPNOTE".equals(intent.getAction())) {
			intentsnapnote.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentsnapnote.setClassName("com.sec.android.app.ocrseg", "com.sec.android.app.ocrseg.OCR");
			intentsnapnote.putExtra("from_samsung_snote", true);
			intentsnapnote.putExtra("request_type", 0);

			if (intent.getBooleanExtra("from_experience_kit", false)) {
				this.fromExperienceKit = true;
				intentsnapnote.putExtra("from_experience_kit", true);
			}
			// 백그라운드에서 실행
			new SnapNoteLoadTask(this, this, intentsnapnote).execute();
		} else {
			finish();
		}
	}

	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent Intent) {
		super.onActivityResult(requestCode, resultCode, Intent);

		// Only request code 40 is handled here; an OK result leads to the editor and a CANCELED
		// result finishes.
		if (requestCode == 40) {
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(Intent);
				String fileCoverTemplate = "template_portrait/blank.spd";

				SharedPreferences setupWizardPref = this.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);

				if (setupWizardPref.getBoolean("isEnabled", false)) {
					SharedPreferences.Editor setupWizardPrefEditor = setupWizardPref.edit();
					// currentCoverIndex cycles from 1 to isSelNum: with isSelNum 3, the stored
					// values go 1, 2, 3, 1, and with isSelNum 0 it stays at 1. The template passed
					// on is blank.spd in either branch.
					int count = setupWizardPref.getInt("currentCoverIndex", 0);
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
				// Only a result flagged from_samsung_ocr opens the editor; any other result is
				// logged, and the activity finishes without opening a note.
				if (intent.getBooleanExtra("from_samsung_ocr", false)) {
					intent.putExtra("received_send_type", "snapnote_segmented_imagelist");
				} else {
					Logger.info("Widget", "not from samsung ocr");
					intent = null;
				}

				if (intent == null) {
					Logger.warn("Log.TAG_WIDGET", "Invalid intent from SnapNote");
					finish();
				} else {
					openSnoteEdit(this, fileItem, intent);
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				finish();
			}
		}
	}

	/**
	 * Starts the editor with the new note's folder, name and template, plus the OCR result as
	 * shareviaIntent. finish runs whether or not an editor activity was found.
	 */
	private void openSnoteEdit(Context context, FileItemInfo fileItem, Intent shareviaIntent) {
		Intent launchIntent = new Intent("android.intent.action.SNOTE_EDIT");

		launchIntent.putExtra("path", fileItem.folderPath);
		launchIntent.putExtra("name", fileItem.fileName);
		launchIntent.putExtra("isFirst", fileItem.first);
		launchIntent.putExtra("from_widget", true);
		launchIntent.putExtra("from_widget_snapnote", true);
		launchIntent.putExtra("CloseProAudio", "FALSE");
		launchIntent.putExtra("startWithNewPage", fileItem.startWithNewPage);
		launchIntent.putExtra("shareviaIntent", shareviaIntent);
		launchIntent.putExtra("templateName", fileItem.templateName);

		if (this.fromExperienceKit) {
			Logger.info("Widget", "It's from experience kit");
			launchIntent.putExtra("from_experience_kit", true);
		}
		try {
			context.startActivity(launchIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		finish();
	}
}
