package com.samsung.android.snote.view.note.actionbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;

/**
 * Holds the child views of one page preview row, looked up once when the row is inflated.
 */
public final class PreviewItemHolder {
	/** Set while a thumbnail render for this row is running, so a rebind does not start another. */
	public boolean thumbnailPending = false;

	private final View container;
	private final ImageView thumbnail;
	private final View clickArea;
	private final TextView pageNumberText;

	public PreviewItemHolder(View itemView) {
		container = itemView.findViewById(R.id.note_preview_container);
		thumbnail = (ImageView) itemView.findViewById(R.id.note_preview_thumbnail);
		clickArea = itemView.findViewById(R.id.note_preview_thumbnail_layout);
		pageNumberText = (TextView) itemView.findViewById(R.id.note_preview_page_number);
	}

	public View getContainer() {
		return container;
	}

	public ImageView getThumbnail() {
		return thumbnail;
	}

	public View getClickArea() {
		return clickArea;
	}

	public TextView getPageNumberText() {
		return pageNumberText;
	}
}
