/*
 * Full-screen activity that brings the database entry for one note file up to date and then closes
 * itself. onCreate reads the file name from the intent extra, shows a refreshing popup and starts
 * RefreshingAsyncTask. The task adds or updates the database record off the main thread. Its
 * onPostExecute then calls mResponseListener, which hides the popup and finishes the activity.
 */
package com.samsung.android.snote.control.ui.fileconverter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

/**
 * RefreshAfterConvert Activity.<br>
 * - RefreshingAsyncTask call<br>
 */
public class RefreshAfterConvert extends Activity
{

	/**
	 * Static nested class, so it keeps no implicit reference to the activity; the only link back
	 * is the listener passed in.
	 */
	private static class RefreshingAsyncTask extends AsyncTask<Void, Integer, Integer>
	{
		private final Context		mContext;
		private final String		mNoteFile;
		private final ITaskResponse	mListener;

		public RefreshingAsyncTask(Context context, String noteFile, ITaskResponse listener)
		{
			mContext = context;
			mNoteFile = noteFile;
			mListener = listener;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			mListener.onResponse();
		}

		@Override
		protected Integer doInBackground(Void... arg)
		{
			int nResult = 0;
			// If no record is found, the file is registered as new; otherwise its existing record
			// is updated. The result is always 0, and onPostExecute does not read it.
			SpdInfoItem oDBItem = DbManager.get(mContext, DbHelper.buildQuery(3, mNoteFile));
			if (oDBItem == null)
			{
				FileDbOperation.fileCreated(mContext, mNoteFile, null);
			}
			else
			{
				FileDbOperation.updateDB(mContext, mNoteFile, oDBItem);
			}

			return nResult;
		}
	}

	private IngPopup	mIngPopup	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.privateFlags |= 0x2000;
		getWindow().setAttributes(lp);

		String fileName = getIntent().getStringExtra("fileName");

		mIngPopup = new IngPopup(this, getString(R.string.string_refreshing_dot_dot_dot));
		mIngPopup.show();
		RefreshingAsyncTask refreshAsyncTask = new RefreshingAsyncTask(getApplicationContext(), fileName, mResponseListener);
		refreshAsyncTask.execute();
	}

	private final ITaskResponse	mResponseListener	= new ITaskResponse()
													{
														@Override
														public void onResponse(Object... param)
														{
															// This runs from onPostExecute on the main thread,
															// so the dialog is dismissed and the activity
															// finished on the UI thread.
															mIngPopup.hide();
															finish();
														}
													};

}
