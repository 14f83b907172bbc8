/*
 * Toggles a tag when its list row is clicked: it reads the row's TagViewHolder2 from the view tag,
 * flips the tag's checked state in the activity and on the row's checkbox, then redraws the tag
 * views.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.widget.AdapterView;

final class TagItemClickListener implements AdapterView.OnItemClickListener {
	private final AddTagActivity activity;

	TagItemClickListener(final AddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parentAdapterView,
			final View clickedView, final int position, final long id) {

		if (activity.mInputMethodManager.isActive()) {
			activity.mInputMethodManager.hideSoftInputFromWindow(activity.mCreateTagText.getWindowToken(), 0);
		}

		// Every row must carry a TagViewHolder2 as its view tag; the holder is also kept on the
		// activity.
		activity.mTagHelper = (TagViewHolder2) clickedView.getTag();

		// The checkbox takes no clicks itself, so its state here is the row's state before this
		// click.
		if (activity.mTagHelper.getCheckBox().isChecked()) {

			AddTagActivity.uncheckTag(activity, activity.mTagHelper.getTextView().getText().toString());
			activity.mTagHelper.getCheckBox().setChecked(false);
		} else {

			AddTagActivity.checkTag(activity, activity.mTagHelper.getTextView().getText().toString());
			activity.mTagHelper.getCheckBox().setChecked(true);
		}

		activity.refreshTagViews();
	}

}
