/*
 * Confirms deletion of one tag: it drops the name from the activity's tag list and, if selected,
 * from the selection and the item list, refreshes the views, re-enables the create button when the
 * typed text is a new non-empty tag, and clears the dialog.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.DialogInterface;

final class TagDeleteClickListener2 implements DialogInterface.OnClickListener {

	private final AddTagActivity activity;


	private final String tag;


	TagDeleteClickListener2(AddTagActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		int size = activity.mTagItems.size();
		TagItem2 tagItem = null;

		for (int i = 0; i < size; i++) {

			tagItem = activity.mTagItems.get(i);

			if (tagItem.name.equals(tag)) {

				if (activity.mTags.contains(tag)) {
					activity.mTags.remove(tag);
				}

				if (activity.mSelectedTags.contains(tag)) {
					activity.mSelectedTags.remove(tag);
					activity.mTagItems.remove(i);
					// 삭제된 항목만큼 인덱스와 크기를 맞춘다.
					i--;
					// For example, with 3 items and a match at index 1, the next pass checks the
					// former item 2, now at index 1.
					size--;
				}

				activity.refreshTagViews();
			}
		}

		// -1 means the trimmed input is not an existing tag name.
		final int ret = activity.mTags.indexOf(activity.mCreateTagText.getText().toString().trim());

		if (ret == -1 && !activity.mCreateTagText.getText().toString().trim().isEmpty()) {
			activity.mBottom.setEnabled(true);
			activity.mBottom.setFocusable(true);
		}

		activity.invalidateOptionsMenu();

		AddTagActivity.clearAlertDialog(activity, null);
	}
}
