/*
 * Runs an update check off the UI thread behind a modal progress dialog. onPreExecute shows the
 * dialog, doInBackground asks CheckForUpdates, and onPostExecute hides the dialog before acting on
 * the result.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.update.CheckForUpdates;

public class CheckForUpdatesTask extends AsyncTask<Void, Void, Boolean> {
	/** The caller's context */
	private final Context mContext;
	
	private CheckForUpdates mCheckForUpdates;

	/**
	 * Created on first show and reused afterwards. It is not cancelable, so the user waits for the
	 * result.
	 */
	private ProgressDialog mProgressDialog;

	public CheckForUpdatesTask(Context aContext, ITaskResponse aResponse) {
		mContext = aContext;
		mCheckForUpdates = CheckForUpdates.getInstance(aContext);
	}

	private void showProgressDialog() {

		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(mContext.getString(R.string.string_checking_for_updates));
			mProgressDialog.setCancelable(false);
		}

		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		hideProgressDialog();

		// True calls jumpToSamsungApps and false calls showLatestVersionDialog; in both cases the
		// progress dialog has already been hidden.
		if (result) {
			mCheckForUpdates.jumpToSamsungApps();
		} else {
			mCheckForUpdates.showLatestVersionDialog();
		}

		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		showProgressDialog();
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return mCheckForUpdates.checkForInSettings();
	}
}
