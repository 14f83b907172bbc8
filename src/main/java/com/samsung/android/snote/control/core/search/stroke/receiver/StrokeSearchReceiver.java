/*
 * Keeps the stroke search data in step with note file changes announced by the database-updated
 * broadcast, and does nothing while stroke search is disabled. The MODE extra selects the action.
 * Insert starts a StrokeSearchTask over the new paths. Delete and rename call StrokeSearch
 * directly on the receiving thread. Copy passes paired old and new path lists to a background
 * CopyTask.
 */
package com.samsung.android.snote.control.core.search.stroke.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.search.stroke.StrokeSearch;
import com.samsung.android.snote.control.core.search.stroke.StrokeSearchTask;

import java.util.ArrayList;

public class StrokeSearchReceiver extends BroadcastReceiver {
	private static final String ACTION_SNOTE_DB_UPDATED = "com.samsung.android.snote.action.SNOTE_DB_UPDATED";
	private static final String MODE = "MODE";
	private static final String PATH_NEW = "NEW_PATH";
	private static final String PATH_OLD = "OLD_PATH";

	private static final String MODE_INSERT = "INSERT";
	private static final String MODE_DELETE = "DELETE";
	private static final String MODE_RENAME = "RENAME";
	private static final String MODE_COPY = "COPY";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!SNote.getInstance().isStrokeSearchEnabled()) {
			return;
		}
		if (intent.getAction().equals(ACTION_SNOTE_DB_UPDATED)) {
			Log.d(this, "onReceive() " + intent.getAction());
			String mode = intent.getStringExtra(MODE);
			// A mode that matches none of the four branches leaves the intent ignored.
			if (mode.equals(MODE_INSERT)) {
				ArrayList<String> nPaths = intent.getStringArrayListExtra(PATH_NEW);

				if (nPaths != null) {
					int size = nPaths.size();
					// StrokeSearchTask takes its paths as a String[], so the list is copied in
					// order.
					String[] paths = new String[size];

					for (int i = 0; i < size; i++) {
						paths[i] = nPaths.get(i);
					}
					Log.d(this, "MODE_INSERT: " + size + " files");
					StrokeSearchTask task = new StrokeSearchTask(paths, 1);
					task.execute(new ArrayList[0]);
				}
			} else if (mode.equals(MODE_DELETE)) {
				// Delete reads its paths from the NEW_PATH extra and removes each path's search
				// data one at a time.
				ArrayList<String> nPaths = intent.getStringArrayListExtra(PATH_NEW);

				if (nPaths != null) {
					for (String path : nPaths) {
						Log.d(this, "MODE_DELETE " + path);
						StrokeSearch.delete(context, path);
					}
				}
			} else if (mode.equals(MODE_RENAME)) {
				// Rename carries single strings rather than lists for the new and old paths.
				String nPath = intent.getStringExtra(PATH_NEW);
				String oPath = intent.getStringExtra(PATH_OLD);
				Log.d(this, "MODE_RENAME " + nPath + ", " + oPath);
				StrokeSearch.update(context, nPath, oPath);
			} else if (mode.equals(MODE_COPY)) {
				ArrayList<String> oPaths = intent.getStringArrayListExtra(PATH_OLD);
				ArrayList<String> nPaths = intent.getStringArrayListExtra(PATH_NEW);
				CopyTask task = new CopyTask(context, oPaths, nPaths);
				task.execute();
			}
		}
	}

	/**
	 * Copies the search data from each old path to the new path at the same index, off the main
	 * thread.
	 */
	static class CopyTask extends AsyncTask<Void, Void, Void> {
		Context context;
		ArrayList<String> oPaths;
		ArrayList<String> nPaths;

		public CopyTask(Context context, ArrayList<String> oP, ArrayList<String> nP) {
			this.context = context;
			this.oPaths = oP;
			this.nPaths = nP;
		}

		@Override
		protected Void doInBackground(Void... pages) {
			// The loop runs over oPaths, so nPaths must be at least as long as oPaths.
			int size = oPaths.size();

			for (int i = 0; i < size; i++) {
				StrokeSearch.copy(context, oPaths.get(i), nPaths.get(i));
			}

			return null;
		}
	}
}
