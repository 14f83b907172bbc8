package com.samsung.android.snote.view.async;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the Google Drive sync screen (layout id googledrive_listView).
 */
public class GoogleDriveListView extends ListView {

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
