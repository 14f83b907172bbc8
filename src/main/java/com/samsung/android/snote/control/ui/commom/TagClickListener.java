package com.samsung.android.snote.control.ui.commom;

import android.view.View;

/**
 * Handles a click on a tag. It passes the tag to the same call the list uses for unchecking, then
 * refreshes.
 */
final class TagClickListener implements View.OnClickListener {

	private final AddTagActivity activity;
	private final String tag;


	TagClickListener(final AddTagActivity activity, final String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public final void onClick(final View v) {

		if (activity.inputMethodManager.isActive()) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.createTagEditText.getWindowToken(), 0);
		}

		AddTagActivity.access$4100(activity, tag);

		activity.refreshTagViews();
	}
}
