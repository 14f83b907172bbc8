/*
 * Supplies the grid cells for the location dialog; each cell shows one FileItem's page thumbnail
 * and an optional colored index marker. Rows are recycled through ViewHolder tags. Thumbnails load
 * asynchronously through Universal Image Loader from the item's thumbnailPath using
 * ThumbnailLoader's coverOptions. A second branch decodes the thumbnail file synchronously and
 * then rotates or crops it when no ThumbnailLoader is set.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileItem;
import com.samsung.android.snote.control.core.filemanager.ThumbnailLoader;
import com.samsung.android.snote.control.core.init.PageIndexManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

import java.util.ArrayList;

public final class ViewByLocationAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final ThumbnailLoader thumbnailOptions;

	private final ArrayList<FileItem> items;

	public ViewByLocationAdapter(Context context, ArrayList<FileItem> items) {
		this.context = context;
		this.items = items;

		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Sized to the cell image's width and height from dimension resources.
		this.thumbnailOptions = new ThumbnailLoader(
			context.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_location_itemlist_gridview_item_image_width),
			context.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_location_itemlist_gridview_item_image_height));
	}

	@Override
	public final int getCount() {
		// A null list gives an empty grid rather than a NullPointerException.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; a recycled row carries its
		// ViewHolder as the view tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = this.inflater.inflate(R.layout.filemanager_viewby_location_itemlist_row, null);

			holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageview_viewby_location_itemlist_thumbnail);
			holder.thumbnailIndex = (ImageView) convertView.findViewById(R.id.imageview_viewby_location_itemlist_thumbnail_index);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (this.thumbnailOptions != null) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + this.items.get(position).thumbnailPath, holder.thumbnail,
				this.thumbnailOptions.coverOptions);
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(ThumbDbManager.getThumbnailFilePath(this.context,
				this.items.get(position).filePath, this.items.get(position).pageIndex));
			if (bitmap != null) {
				// Landscape thumbnails are rotated, others are cropped to the cell's aspect ratio.
				int thumbW = this.context.getResources().getDimensionPixelSize(
					R.dimen.filemanager_viewby_location_itemlist_gridview_item_image_width);
				int thumbH = this.context.getResources().getDimensionPixelSize(
					R.dimen.filemanager_viewby_location_itemlist_gridview_item_image_height);
				boolean rotate = false;
				// A bitmap wider than it is tall is rotated instead of cropped, so thumbY is used
				// only for the other bitmaps.
				if (bitmap.getWidth() > bitmap.getHeight()) {
					rotate = true;
				}

				int thumbY = bitmap.getHeight();
				if (thumbW != 0 && thumbH != 0) {
					// thumbY is the height that keeps the cell's aspect ratio at the bitmap's
					// width, capped at the bitmap's height: a 400x600 bitmap in a 200x250 cell
					// gives 400*250/200 = 500, and a 300x310 bitmap gives 375, which is capped to
					// 310.
					thumbY = bitmap.getWidth() * thumbH / thumbW;
					if (thumbY > bitmap.getHeight()) {
						thumbY = bitmap.getHeight();
					}
				}

				if (rotate) {
					Matrix matrix = new Matrix();
					// A 270-degree rotation turns a landscape bitmap into a portrait one, and the
					// filter flag smooths the scaled result.
					matrix.postRotate(270f);
					Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
					holder.thumbnail.setImageBitmap(rotatedBitmap);
				} else {
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), thumbY);
					holder.thumbnail.setImageBitmap(bitmap);
				}
			}
		}

		// Visibility is set on every path because rows are recycled; INVISIBLE hides the marker
		// but keeps its space in the row.
		if (this.items.get(position).colorName != null) {
			String iconColor = this.items.get(position).colorName;
			if (iconColor != null) {
				holder.thumbnailIndex.setVisibility(ImageView.VISIBLE);
				holder.thumbnailIndex.setImageResource(PageIndexManager.getColorResource(iconColor));
			} else {
				holder.thumbnailIndex.setVisibility(ImageView.INVISIBLE);
			}
		} else {
			holder.thumbnailIndex.setVisibility(ImageView.INVISIBLE);
		}

		return convertView;
	}

}
