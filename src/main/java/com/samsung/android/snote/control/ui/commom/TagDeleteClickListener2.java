package com.samsung.android.snote.control.ui.commom;

import android.content.DialogInterface;

/**
 * After dialog confirmation, removes a tag from the existing and selected lists.
 */
final class TagDeleteClickListener2 implements DialogInterface.OnClickListener {

	private final AddTagActivity activity;


	private final String tag;


	TagDeleteClickListener2(AddTagActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		int size = activity.tagItems.size();
		TagItem2 tagItem = null;

		for (int i = 0; i < size; i++) {

			tagItem = (TagItem2) activity.tagItems.get(i);

			if (tagItem.name.equals(tag)) {

				if (activity.existingTags.contains(tag)) {
					activity.existingTags.remove(tag);
				}

				if (activity.selectedTags.contains(tag)) {
					activity.selectedTags.remove(tag);
					// The tagItems entry is removed only when the tag was also selected.
					activity.tagItems.remove(i);
					// 삭제된 항목만큼 인덱스와 크기를 맞춘다.
					i--;
					size--;
				}

				activity.refreshTagViews();
			}
		}

		// The create underline is re-enabled when the typed text is non-empty and no longer
		// matches an existing tag.
		final int ret = activity.existingTags.indexOf(activity.createTagEditText.getText().toString().trim());

		if (ret == -1 && !activity.createTagEditText.getText().toString().trim().isEmpty()) {
			activity.underLineView.setEnabled(true);
			activity.underLineView.setFocusable(true);
		}

		activity.invalidateOptionsMenu();

		AddTagActivity.access$2900(activity, null);
	}
}
