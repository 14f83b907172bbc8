package com.samsung.android.snote.view.async;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the Google Drive sync screen (layout id googledrive_listView).
 */
public class GoogleDriveListView extends ListView {

	/** Cleared while the sync screen rebuilds the list, so a posted GoogleDriveRefreshTask skips it. */
	boolean refreshEnabled = true;

	/** True once the list has been laid out with an adapter. */
	static boolean isLayoutReady(GoogleDriveListView view) {
		return view.isLaidOut() && view.getAdapter() != null;
	}

	/** Rebinds the visible rows to the adapter's current data. */
	static void refreshList(GoogleDriveListView view) {
		view.invalidateViews();
	}

	public GoogleDriveListView(Context context) {
		super(context);
	}

	public GoogleDriveListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoogleDriveListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
