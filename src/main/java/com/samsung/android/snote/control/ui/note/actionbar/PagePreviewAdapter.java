/*
 * Supplies one view per note page to a preview strip, taking the page count live from the
 * controller's note. Each bound view gets edge padding, a background from the page's stored color,
 * a thumbnail and a page number. A thumbnail that is already cached is shown through the universal
 * image loader. A missing one is rendered in the background, and ThumbnailCallback, which holds
 * this adapter, then stores the file and calls notifyDataSetChanged so that getView runs again and
 * finds it.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.init.PageIndexManager;
import com.samsung.android.snote.control.core.note.NoteThumbnailHelper;
import com.samsung.android.snote.control.core.note.NoteThumbnailTask;
import com.samsung.android.snote.control.ui.commom.ColorBarMapper;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.note.actionbar.PreviewItemHolder;

import java.io.File;

/**
 * Adapter for the page preview thumbnails
 * 
 */
public final class PagePreviewAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private PageIndexManager pageColors = null;
	/**
	 * Holder of the view most recently bound in getView; each call overwrites it, so it only means
	 * something within one getView pass.
	 */
	private PreviewItemHolder holder = null;
	private int paddingLeft = 0;
	private int paddingSide = 0;
	final PreviewBarController controller;
	private final EventCallback thumbnailCallback = new ThumbnailCallback(this);

	public PagePreviewAdapter(PreviewBarController previewBarController) {
		controller = previewBarController;
		inflater = controller.activity.getLayoutInflater();
		// Page colors are read from the note document once, at construction.
		pageColors = new PageIndexManager(controller.note.noteDoc);
		paddingSide = controller.activity.getResources().getDimensionPixelSize(
				R.dimen.note_editpage_preview_item_layout_padding_side);
		paddingLeft = controller.activity.getResources().getDimensionPixelSize(
				R.dimen.note_editpage_preview_item_layout_padding_left);
	}

	@Override
	public final int getCount() {
		return controller.note.getPageCount();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Orientation is checked only when a view is inflated; a recycled view keeps the
			// layout it was first inflated with.
			convertView = controller.note.isLandscape() ? inflater.inflate(R.layout.note_editpage_land_preview_item,
					null) : inflater.inflate(R.layout.note_editpage_preview_item, null);

			holder = new PreviewItemHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (PreviewItemHolder) convertView.getTag();
		}

		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.note_preview_container);
		// The first item gets side padding on its left, the last gets the normal left gap plus
		// side padding on its right, and the rest get only the left gap. With a single page,
		// position 0 matches the first branch and gets no right padding.
		if (0 == position) {
			layout.setPadding(paddingSide, 0, 0, 0);
		} else if (position == getCount() - 1) {
			layout.setPadding(paddingLeft, 0, paddingSide, 0);
		} else {
			layout.setPadding(paddingLeft, 0, 0, 0);
		}

		// Pages with no stored color get a transparent background, which also clears a color left
		// over on a recycled view.
		String colorStr = pageColors.getPageColor(position);
		if (colorStr != null) {
			int resId = ColorBarMapper.getColorResId(colorStr);
			holder.getContainer().setBackgroundResource(resId);
		} else {
			holder.getContainer().setBackgroundResource(R.color.color_transparent);
		}

		// The placeholder is set before loading so that a recycled view does not show the previous
		// page's thumbnail while the new one loads.
		holder.getThumbnail().setImageResource(R.drawable.bg_thumbnail_00);
		holder.getThumbnail().setScaleType(ImageView.ScaleType.FIT_XY);

		File thumbnailFile = controller.note.getThumbnailHelper().getValidPageThumbnailFile(position,
				controller.note.getPageDoc(position));
		if (thumbnailFile != null) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + thumbnailFile, holder.getThumbnail(), controller.thumbnailConfig.displayOptions);
		} else if (!holder.thumbnailPending) {
			// No cached thumbnail yet: render one asynchronously into a temporary file
			File tmpThumbnailFile = NoteThumbnailHelper.createTmpThumbnailFile(null, position);
			// The pending flag stops a rebind of this view from starting a second render while one
			// is in flight; ThumbnailCallback clears it when the render finishes.
			holder.thumbnailPending = true;

			if (NoteThumbnailTask.createPageThumbnailFileAsync(controller.note.thumbnailRenderer,
					controller.note.getPageDoc(position), tmpThumbnailFile.getPath(), thumbnailCallback,
					position, holder, tmpThumbnailFile) == false) {
				Logger.d("NotePagePreViewAdapter", "failed to generate a new thumbnail - getPageThumbnailAsync");
				// If the render could not be started, the flag is cleared so a later getView can
				// retry, and the temporary file is removed.
				holder.thumbnailPending = false;
				if (tmpThumbnailFile.exists()) {
					tmpThumbnailFile.delete();
				}
			}
		}

		// A new listener is created on every bind to capture this position, because a recycled
		// view may show a different page next time.
		holder.getClickArea().setOnClickListener(new PreviewClickListener(this, position));
		holder.getPageNumberText().setText(String.format("%d", position + 1));
		holder.getThumbnail().setContentDescription(Integer.toString(position + 1));

		if (position == controller.selectedPosition) {
			convertView.setSelected(true);
		} else {
			convertView.setSelected(false);
		}
		// A pending focus request from the scroll view is used only once: focus moves to this
		// item, and the marker is reset to -1 so that later binds do not take focus.
		if (position == controller.scrollView.getFocusedPosition()) {
			holder.getClickArea().requestFocus();
			controller.scrollView.setFocusedPosition(-1);
		}
		return convertView;
	}

}
