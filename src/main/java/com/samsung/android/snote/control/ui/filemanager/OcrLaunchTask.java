package com.samsung.android.snote.control.ui.filemanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Starts the OCR app for a photo note off the click, once the quick menu's frame is drawn; its
 * result comes back to the activity as request 40.
 */
final class OcrLaunchTask extends AsyncTask<String, Void, Void> {
	final Activity activity;
	final Context context;
	final Intent intent;

	OcrLaunchTask(Activity activity, Context context, Intent intent) {
		this.activity = activity;
		this.context = context;
		this.intent = intent;
	}

	@Override
	protected final Void doInBackground(String... params) {
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		if (this.activity.isFinishing()) {
			return;
		}
		try {
			this.activity.startActivityForResult(this.intent, 40);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
