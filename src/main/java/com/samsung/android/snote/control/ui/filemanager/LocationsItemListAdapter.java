/*
 * Supplies grid cells that show page thumbnails for a list of note locations. getView looks up
 * each item's thumbnail file from its note path and page index through ThumbDbManager, decodes it,
 * and fits it to the cell. Landscape images are rotated a quarter turn, and portrait ones are
 * cropped from the top to the cell's aspect ratio. Cells are recycled through a view holder that
 * is stored in each row's tag.
 */
package com.samsung.android.snote.control.ui.filemanager;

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
import com.samsung.android.snote.control.core.filemanager.ViewBy;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

import java.util.ArrayList;

class LocationsItemListAdapter extends BaseAdapter {

	private final Context mContext;
	
	private final LayoutInflater mInflater;
	private final ArrayList<ViewBy.ViewByItemInfo> mList;
	
	
	public LocationsItemListAdapter(Context context, ArrayList<ViewBy.ViewByItemInfo> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty; getItem has no such check.
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocationItemHolder holder = null;
		
		// A new row is inflated only when there is no recycled view. Otherwise, the holder saved
		// in its tag gives the ImageView without another findViewById call.
		if (convertView == null) {
			holder = new LocationItemHolder();
			convertView = this.mInflater.inflate(
					R.layout.filemanager_viewby_location_itemlist_row, null);
			
			holder.thumbnail = (ImageView) convertView.findViewById(
					R.id.imageview_viewby_location_itemlist_thumbnail);

			convertView.setTag(holder);
		} else {
			holder = (LocationItemHolder) convertView.getTag();
		}
		
		Bitmap thumbBitmap = BitmapFactory
				.decodeFile((ThumbDbManager.loadThumbnailPath(mContext,
						mList.get(position).path, 
						mList.get(position).pageIndex)));

		if (thumbBitmap != null) {
			boolean IsLandscape = false;
			if (thumbBitmap.getWidth() > thumbBitmap.getHeight())
				IsLandscape = true;

			int heightCrop = thumbBitmap.getHeight();
			
			int sideWidth = mContext.getResources().getDimensionPixelSize(
					R.dimen.filemanager_viewby_location_itemlist_gridview_item_image_width);
			int sideHeight = mContext.getResources().getDimensionPixelSize(
					R.dimen.filemanager_viewby_location_itemlist_gridview_item_image_height);


			// The crop keeps the cell's height-to-width ratio, taken from the image width. For
			// example, a 300x500 image with a 150x200 cell gives 300*200/150 = 400 rows. A 300x350
			// image would also compute 400, which is clamped to 350. A zero dimension keeps the
			// full height and avoids division by zero.
			if (sideWidth != 0 && sideHeight != 0) {
				heightCrop = thumbBitmap.getWidth() * sideHeight / sideWidth ;
				if (heightCrop > thumbBitmap.getHeight()) {
					heightCrop = thumbBitmap.getHeight();
				}
			}
			
			// Landscape images are rotated 270 degrees and never cropped, so heightCrop only
			// affects the portrait branch.
			if (IsLandscape) {
				Matrix matrix = new Matrix();
				matrix.postRotate(270F);
				Bitmap rotatedBitmap = Bitmap.createBitmap(thumbBitmap, 0, 0, thumbBitmap.getWidth(),
						thumbBitmap.getHeight(), matrix, true);
				thumbBitmap = rotatedBitmap;
			} else{
				// The crop starts at row 0, so the top of a portrait page is kept.
				Bitmap croppedBitmap = Bitmap.createBitmap(thumbBitmap, 0, 0, thumbBitmap.getWidth(), heightCrop);
				thumbBitmap = croppedBitmap;
			}
			
			holder.thumbnail.setImageBitmap(thumbBitmap);
		} else {
			holder.thumbnail.setImageDrawable(null);
		}
		return convertView;
	}

	public static class LocationItemHolder {
		public ImageView thumbnail;
	}

}
