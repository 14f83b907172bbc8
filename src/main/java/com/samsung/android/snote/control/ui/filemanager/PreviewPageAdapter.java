/*
 * Supplies one note's page thumbnails to a list widget, followed by one trailing cell. For an
 * ordinary note the trailing cell is an add-page tile; a favorite item shows only that cell, as a
 * lock tile. Each cell reuses a view holder stored under a keyed tag and inflates the landscape or
 * portrait layout. Page images come from ImageLoader at the orientation's size, with a cropped
 * decoded bitmap or a placeholder as the fallback. For the special action-memo folder, cells show
 * the recent notes instead of pages.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.ThumbnailLoader;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.commom.ColorBarMapper;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;

final class PreviewPageAdapter extends BaseAdapter {
	
	/** The context. */
	private final Context context;
	
	/** The item. */
	NoteMeta item;
	
	/** The items. */
	ArrayList<NoteMeta> items;
	
	/** The landscape. */
	boolean landscape;
	
	/** The land preview size. */
	private ThumbnailLoader landPreviewSize;
	
	/** The port preview size. */
	private ThumbnailLoader portPreviewSize;

	/**
	 * Instantiates a new preview page adapter.
	 *
	 * @param context the context
	 * @param item the item
	 * @param items the items
	 * @param landscape the landscape
	 */
	public PreviewPageAdapter(Context context, NoteMeta item, ArrayList<NoteMeta> items, boolean landscape) {
		this.context = context;
		this.item = item;
		this.items = items;
		this.landscape = landscape;

		// One loader per orientation, sized to the child image view dimensions; loadPreview picks
		// one by the landscape flag and passes its coverOptions to ImageLoader.
		this.landPreviewSize = new ThumbnailLoader(SNoteApp.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_land_child_imgview_width), SNoteApp.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_land_child_imgview_height));
		this.portPreviewSize = new ThumbnailLoader(SNoteApp.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_child_imgview_width), SNoteApp.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_child_imgview_height));
	}

	@Override
	public int getCount() {
		// The count is item.height plus one trailing cell, so height 4 gives 5 cells: positions 0
		// to 3 are pages and position 4 is the add tile. A favorite item collapses to that single
		// trailing cell, and a null item yields zero cells.
		int height = 0;
		if (this.item != null) {
			height = this.item.height + 1;
		}
		if (this.item != null && this.item.favorite) {
			height = 1;
		}
		return height;
	}

	@Override
	public Object getItem(int arg0) {
		// Items are not exposed; callers work from positions, which getView also stores as the
		// view's plain tag.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("UseValueOf")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		PreviewViewHolder holder = null;
				
		// A new view gets the orientation's layout and a holder cached under the image view's id
		// as the tag key. A recycled view keeps the layout it was first inflated with.
		if (convertView == null) {
			holder = new PreviewViewHolder();
			if (landscape) {
				convertView = LayoutInflater.from(context).inflate(R.layout.filemanager_home_recent_preview_land_item, parent, false);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.filemanager_home_recent_preview_item, parent, false);
			}
			holder.title = (TextView) convertView.findViewById(R.id.txtview_list_item_index);
			holder.pageImage = (ImageView) convertView.findViewById(R.id.imgview_list_item_img);
			holder.colorBar = (ImageView) convertView.findViewById(R.id.imgview_colorbar_img);
			holder.addImage = (ImageView) convertView.findViewById(R.id.imgview_add_img);
			holder.lockIcon = (ImageView) convertView.findViewById(R.id.page_preview_list_item_lock_icon);
			holder.focusSelector = (ImageView) convertView.findViewById(R.id.imgview_selector_focus);
			holder.shadow = (ImageView) convertView.findViewById(R.id.imgview_list_item_shadow);
			convertView.setTag(R.id.imgview_list_item_img, holder);
		} else {
			holder = (PreviewViewHolder)convertView.getTag(R.id.imgview_list_item_img);
		}		
		
		// The last position is the trailing tile, with the lock and private badges hidden. A
		// favorite item shows only the lock icon here; otherwise the add image and its shadow
		// show, with an add-page talkback description.
		if (position == getCount() - 1) { // Add Page
			convertView.findViewById(R.id.imgview_list_item_lock_img).setVisibility(View.GONE);
			convertView.findViewById(R.id.imgview_list_item_private_img).setVisibility(View.GONE);

			if (this.item.favorite) {
				holder.pageImage.setVisibility(View.GONE);
				holder.focusSelector.setVisibility(View.GONE);
				holder.addImage.setVisibility(View.GONE);
				holder.lockIcon.setVisibility(View.VISIBLE);
				holder.shadow.setVisibility(View.GONE);
			} else {
				holder.addImage.setVisibility(View.VISIBLE);
				holder.lockIcon.setVisibility(View.GONE);
				holder.shadow.setVisibility(View.VISIBLE);
				convertView.setContentDescription(this.context.getString(R.string.string_talkback_addpage));
			}
		} else {
			// Tags are keyed by the position as a decimal string, so page 2 looks up "2"; a null
			// tags map passes null to the mapper.
			int colorID = ColorBarMapper.getColorResId(this.item.tags != null
					? this.item.tags.get(Integer.toString(position)) : null);
			
			if (CoverUtils.isSpecialFolder(this.item.path)) { // Action memo
				// The recent-notes list is reloaded when it is absent or when its size differs
				// from item.height, the value getCount uses to size the cells.
				if (this.items == null || this.items.size() != this.item.height) {
					this.items = RecentFragment.loadRecentNotes(this.context);
				}
				if (this.items != null) {
					// A locked recent note gets the lock badge over a locked background and no
					// thumbnail or number. Other notes get the thumbnail stored under index -3 and
					// a 1-based number.
					if (this.items.get(position).favorite) {
						convertView.findViewById(R.id.imgview_list_item_lock_img).setVisibility(View.VISIBLE);
						holder.pageImage.setBackgroundResource(R.drawable.action_memo_recent_preview_locked_image_background);
						
					} else {
						convertView.findViewById(R.id.imgview_list_item_lock_img).setVisibility(View.GONE);
						String path = ThumbDbManager.getThumbnailFilePath(this.context, this.items.get(position).path, -3);
						
						holder.title.setText(String.format("%d", position + 1));
						loadPreview(holder.pageImage, path);
					}
					
					if (CommonUtils.isPrivatePath(this.context, this.items.get(position).path)) {
						convertView.findViewById(R.id.imgview_list_item_private_img).setVisibility(View.VISIBLE);
					} else {
						convertView.findViewById(R.id.imgview_list_item_private_img).setVisibility(View.GONE);
					}
				}
			} else {
				// An ordinary note hides both badges and loads the thumbnail for page index
				// position, numbered from 1, so position 0 shows "1".
				convertView.findViewById(R.id.imgview_list_item_lock_img).setVisibility(View.GONE);
				convertView.findViewById(R.id.imgview_list_item_private_img).setVisibility(View.GONE);
				
				String path = ThumbDbManager.getThumbnailFilePath(this.context, this.item.path, position);
				holder.title.setText(String.format("%d", position + 1));
				loadPreview(holder.pageImage, path);
			}
			
			// The color bar and the tap-to-view description apply to every page cell, action-memo
			// ones included.
			holder.colorBar.setImageResource(colorID);
			convertView.setContentDescription(this.context.getString(R.string.string_talkback_page_tap_to_view, position + 1));
		}

		// The holder is kept under a keyed tag, so the plain tag can carry the position.
		convertView.setTag(position);
		return convertView;
	}
	
	/**
	 * Load preview.
	 *
	 * @param imageView the image view
	 * @param path the path
	 */
	private void loadPreview(ImageView imageView, String path) {
		int origContentWidth;
		int origContentHeight;
		ThumbnailLoader previewSize;
		
		// The image view's dimensions for the current orientation give the target aspect ratio for
		// the crop fallback.
		if(this.landscape) {
			origContentWidth = context.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_land_child_imgview_width);
			origContentHeight = context.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_land_child_imgview_height);
			previewSize = this.landPreviewSize;
		} else {
			origContentWidth = context.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_child_imgview_width);
			origContentHeight = context.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_child_imgview_height);
			previewSize = this.portPreviewSize;
		}
		
		// A null or empty path shows the placeholder page drawable.
		if (path == null || path.isEmpty()) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.preview_page));
		} else {
			if (previewSize != null) {
				// The path is turned into a file URI; ImageLoader loads it asynchronously using
				// the loader's options.
				ImageLoader.getInstance().displayImage("file://" + path, imageView, previewSize.coverOptions);
			} else {				
				// Without a loader size, the file is decoded in full and center-cropped to the
				// view's aspect ratio; a failed decode shows the placeholder.
				Bitmap bm = BitmapFactory.decodeFile(path);
				if (bm != null) {
					boolean isLand = (bm.getWidth() > bm.getHeight());
					int contentWidth = bm.getWidth();
					int contentHeight = bm.getHeight();
					int contentX = 0;
					int contentY = 0;
					
					// A portrait or square bitmap keeps its full width, and its height becomes
					// width × viewHeight / viewWidth, centered vertically. For example, 600×1000
					// in a 300×400 view gives height 800 at top offset 100. A height larger than
					// the bitmap is clamped to the full height.
					if (origContentWidth != 0 && origContentHeight != 0) {
						if (!isLand) {
							contentX = 0;
							contentWidth = bm.getWidth();
							contentHeight = bm.getWidth() * origContentHeight / origContentWidth;
							if (contentHeight > bm.getHeight()) {
								contentHeight = bm.getHeight();
								contentY = 0;
							} else {
								contentY = (bm.getHeight() - contentHeight) / 2;
							}
						}
					}
					
					// A landscape bitmap keeps its full height, and its width becomes height ×
					// viewWidth / viewHeight, centered horizontally. For example, 1000×600 in a
					// 400×300 view gives width 800 at left offset 100. A zero view dimension skips
					// both crops and leaves the whole bitmap.
					if (origContentWidth != 0 && origContentHeight != 0) {
						if (isLand) {
							contentY = 0;
							contentHeight = bm.getHeight();
							contentWidth = bm.getHeight() * origContentWidth / origContentHeight;
							if (contentWidth > bm.getWidth()) {
								contentWidth = bm.getWidth();
								contentX = 0;
							} else {
								contentX = (bm.getWidth() - contentWidth) / 2;
							}
						}
					}
					
					// The crop rectangle lies inside the bitmap, since each side was clamped to
					// the bitmap's size and each offset is half the leftover space.
					Bitmap crop = Bitmap.createBitmap(bm, contentX, contentY, contentWidth, contentHeight);
					imageView.setImageBitmap(crop);
				} else {
					imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.preview_page));
				}
			}
		}
	}
}
