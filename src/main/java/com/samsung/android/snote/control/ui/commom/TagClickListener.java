/*
 * Click handler bound to one tag name: it hides the keyboard if shown, unchecks that tag in the
 * activity and redraws the tag views.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;

final class TagClickListener implements View.OnClickListener {

	private final AddTagActivity activity;
	private final String tag;


	TagClickListener(final AddTagActivity activity, final String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public final void onClick(final View v) {

		if (activity.mInputMethodManager.isActive()) {
			activity.mInputMethodManager.hideSoftInputFromWindow(activity.mCreateTagText.getWindowToken(), 0);
		}

		AddTagActivity.uncheckTag(activity, tag);

		activity.refreshTagViews();
	}
}
