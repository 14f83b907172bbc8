/*
 * Feeds an expandable list of downloadable background images split into a landscape group and a
 * portrait group, where each child row packs several thumbnails side by side. A group counts as
 * landscape when its title matches, ignoring case, the landscape-backgrounds string followed by
 * the lowercased background and images strings; every other title reads from portraitItems. Each
 * cell's views carry a DownloadItemHolder tag with the item index and group position, so onClick
 * can start a download through BgDownloadService, ask the service to stop one, or open a delete
 * dialog. Those paths set DownloadInfo.state and call notifyDataSetChanged, so the row is rebuilt
 * with the matching buttons and progress bar.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.background.ThumbnailDisplayOptions;
import com.samsung.android.snote.control.core.background.download.BackgroundItem;
import com.samsung.android.snote.control.core.download.DownloadInfo;
import com.samsung.android.snote.control.core.download.DownloadListener;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The adapter is also the click listener for every thumbnail and button it inflates, so one
 * onClick serves them all and tells them apart by view id.
 */
public final class BgDownloadAdapter extends BaseExpandableListAdapter implements OnClickListener {
	private final ThumbnailDisplayOptions displayOptions;
	private final Context context;
	private final LayoutInflater layoutInflater;
	/**
	 * Switches getColumnCount between its two column counts for each case; it is not assigned in
	 * this class, so it stays false unless other code in the package sets it.
	 */
	boolean isCompactMode;
	/**
	 * Parent of the last clicked view, recorded by onClick.
	 */
	private View selectedView = null;
	/**
	 * Height in pixels of the download button drawable, decoded on the first getChildView call; 0
	 * means not yet measured. It sets the vertical offset of the cancel hover popup.
	 */
	private int thumbnailHeight = 0;

	private final DownloadListener itemSourceFactory = null;
	/**
	 * The caller's list itself, not a copy, so getGroupCount's removals change the caller's list
	 * too and shift later group positions.
	 */
	private ArrayList<String> groupTitles = null;
	private TextView groupNameView;

	/**
	 * Package-private so DeleteConfirmListener can read entries and set their state; a child row
	 * reads these lists starting at childPosition times the column count.
	 */
	ArrayList<DownloadInfo> portraitItems = null;
	ArrayList<DownloadInfo> landscapeItems = null;

	/**
	 * The default Handler constructor binds it to the looper of the thread that builds the
	 * adapter; any message it handles ends in notifyDataSetChanged.
	 */
	Handler refreshHandler = new RefreshHandler2(this); //Background Download
	private ImageView groupIndicator;
	/**
	 * The latest confirmation dialog; each confirmDelete call replaces it.
	 */
	private Dialog deleteDialog;
	
	// for screenreader.
	private String expandableListLabel;
	/**
	 * Spoken hints appended to the group header's content description in getGroupView, chosen by
	 * whether the group is expanded.
	 */
	private String expandHint;
	private String collapseHint;

	/**
	 * Keeps references to the three lists rather than copying them, so changes made by the caller,
	 * by getGroupCount or by the listeners show up on the next layout. The screen-reader strings
	 * are looked up once here.
	 */
	public BgDownloadAdapter(final Context context, ArrayList<String> parents,
			ArrayList<DownloadInfo> PortraitgroupMapInfo,
			ArrayList<DownloadInfo> LandscapegroupMapInfo) {
		this.context = context;
		this.landscapeItems = LandscapegroupMapInfo;
		this.portraitItems = PortraitgroupMapInfo;
		this.groupTitles = parents;
		this.displayOptions = new ThumbnailDisplayOptions();
		this.layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// for screenreader.
		expandableListLabel = this.context.getString(R.string.string_expandable_list);
		expandHint = this.context.getString(R.string.string_double_tap_to_expand_list);
		collapseHint = this.context.getString(R.string.string_double_tap_to_collapse_list);
	}

	@Override
	public final Object getChild(final int groupPosition, final int childPosition) {
		// Returns the DownloadInfo at childPosition in the group's list, not the row that
		// getChildView draws there; with 3 columns, row 1 shows items 3 to 5, but this returns
		// item 1.
		return groupTitles
				.get(groupPosition)
				.equalsIgnoreCase(
						this.context.getString(R.string.string_landscape_backgrounds)
								+ " "
								+ (this.context.getString(R.string.string_background)
										+ " " + this.context.getString(R.string.string_images))
										.toLowerCase(Locale.getDefault())) ? landscapeItems
												.get(childPosition) : portraitItems.get(childPosition);
	}

	@Override
	public final long getChildId(final int groupPosition, final int childPosition) {
		// Ids are just row positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public final View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, View convertView, final ViewGroup parent) {
		Logger.i("DownlaodBG", "getChildView position= " + childPosition);
		ChildViewHolder holder = null;

		// Columns to fill in this row, for example 3 for a portrait group on a phone outside
		// compact mode.
		final int NumThumbnailColumn = getColumnCount(groupPosition);
		// Cells built per row. Every column count getColumnCount can return fits within it:
		// tablets need up to 7 and phones up to 5. It also fits the holder's arrays, which have 7
		// slots.
		final int maxImageList = this.context.getResources().getBoolean(R.bool.tablet_config) ? 7
				: 5;

		// Only the bitmap's height is used from this decode, and it happens once because the field
		// then holds a non-zero value.
		if (this.thumbnailHeight == 0) {
			final Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(),
					R.drawable.template_btn_download_normal);
			this.thumbnailHeight = bitmap.getHeight();
		}

		// A new row gets maxImageList cell frames appended to the inflated LinearLayout, each
		// wired to this adapter; a recycled row gets the same views back from its tag.
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = this.layoutInflater.inflate(R.layout.background_download_child, null);

			for (int index = 0; index < maxImageList; index++) {
				holder.itemFrames[index] = (FrameLayout) this.layoutInflater.inflate(
						R.layout.background_download_child_item, null);
				((LinearLayout) convertView).addView(holder.itemFrames[index]);
				holder.shadows[index] = (ImageView) holder.itemFrames[index]
						.findViewById(R.id.download_background_thumbnail_shadow);
				holder.thumbnails[index] = (ImageView) holder.itemFrames[index]
						.findViewById(R.id.download_background_thumbnail);
				holder.downloadButtons[index] = (ImageView) holder.itemFrames[index].findViewById(R.id.down_selector);
				holder.cancelButtons[index] = (ImageView) holder.itemFrames[index].findViewById(R.id.down_cancel_selector);
				holder.deleteButtons[index] = (ImageView) holder.itemFrames[index].findViewById(R.id.delete_selector);
				holder.progressBars[index] = (ProgressBar) holder.itemFrames[index]
						.findViewById(R.id.download_progressbar);
				holder.sizeLabels[index] = (TextView) holder.itemFrames[index].findViewById(R.id.download_size);

				holder.thumbnails[index].setOnClickListener(this);
				holder.downloadButtons[index].setOnClickListener(this);
				holder.cancelButtons[index].setOnClickListener(this);
				holder.deleteButtons[index].setOnClickListener(this);
			}
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// Hide every part of every cell first, so cells past the last item of a short final row,
		// and leftovers from a recycled row, stay hidden.
		for (int index = 0; index < maxImageList; index++) {
			holder.shadows[index].setVisibility(View.GONE);
			holder.thumbnails[index].setVisibility(View.GONE);
			holder.downloadButtons[index].setVisibility(View.GONE);
			holder.cancelButtons[index].setVisibility(View.GONE);
			holder.deleteButtons[index].setVisibility(View.GONE);
			holder.progressBars[index].setVisibility(View.GONE);
			holder.sizeLabels[index].setVisibility(View.GONE);
		}

		// Landscape and portrait groups use different gaps and left padding; top, right and bottom
		// padding are shared.
		final int horizontal_gap;
		final int padding_left;
		if (groupTitles
				.get(groupPosition)
				.equalsIgnoreCase(
						this.context.getString(R.string.string_landscape_backgrounds)
								+ " "
								+ (this.context.getString(R.string.string_background)
										+ " " + this.context.getString(R.string.string_images))
										.toLowerCase(Locale.getDefault()))) {
			horizontal_gap = this.context.getResources().getDimensionPixelSize(
					R.dimen.download_gridview_horizontal_spacing_landscape_image);
			padding_left = this.context.getResources().getDimensionPixelSize(
					R.dimen.download_gridview_padding_left_landscape_image);
		} else {
			horizontal_gap = this.context.getResources().getDimensionPixelSize(
					R.dimen.download_gridview_horizontal_spacing_portrait_image);
			padding_left = this.context.getResources().getDimensionPixelSize(
					R.dimen.download_gridview_padding_left_portrait_image);
		}
		final int padding_right = this.context.getResources().getDimensionPixelSize(
				R.dimen.download_gridview_padding_right);
		final int padding_top = this.context.getResources().getDimensionPixelSize(
				R.dimen.download_gridview_padding_top);
		final int padding_bottom = this.context.getResources().getDimensionPixelSize(
				R.dimen.download_gridview_padding_bottom);

		for (int index = 0; index < NumThumbnailColumn; index++) {
			// each child row holds one thumbnail per column
			final int position = (childPosition * NumThumbnailColumn) + index;

			// Stops at the end of the group's list, so the last row can be partly filled: with 7
			// items and 3 columns, row 2 fills only column 0, with item 6.
			if (groupTitles
					.get(groupPosition)
					.equalsIgnoreCase(
							this.context.getString(R.string.string_landscape_backgrounds)
									+ " "
									+ (this.context.getString(R.string.string_background)
											+ " " + this.context.getString(R.string.string_images))
											.toLowerCase(Locale.getDefault())) ? position >= this.landscapeItems
													.size() : position >= portraitItems.size()) {
				break;
			}

			final DownloadInfo item;
			if (groupTitles
					.get(groupPosition)
					.equalsIgnoreCase(
							this.context.getString(R.string.string_landscape_backgrounds)
									+ " "
									+ (this.context.getString(R.string.string_background)
											+ " " + this.context.getString(R.string.string_images))
											.toLowerCase(Locale.getDefault()))) {
				item = this.landscapeItems.get(position);
			} else {
				item = portraitItems.get(position);
			}

			// The item's extra is cast to BackgroundItem; it supplies the preview image address
			// and the file size shown in the label.
			final BackgroundItem bgItem = (BackgroundItem) item.extra;
			holder.shadows[index].setVisibility(View.VISIBLE);
			holder.thumbnails[index].setVisibility(View.VISIBLE);
			holder.sizeLabels[index].setVisibility(View.VISIBLE);
			// The progress bar alone is tagged with the item's url; the other views in the cell
			// get the DownloadItemHolder below.
			holder.progressBars[index].setTag(item.url);

			// The existing layout params are edited in place and set back afterwards, sizing the
			// thumbnail, shadow and progress bar from the group's orientation dimensions.
			FrameLayout.LayoutParams backImage_params = (FrameLayout.LayoutParams) holder.thumbnails[index]
					.getLayoutParams();
			FrameLayout.LayoutParams backImage_params_shadow = (FrameLayout.LayoutParams) holder.shadows[index]
					.getLayoutParams();
			FrameLayout.LayoutParams backImage_params_progressbar = (FrameLayout.LayoutParams) holder.progressBars[index]
					.getLayoutParams();

			if (groupTitles
					.get(groupPosition)
					.equalsIgnoreCase(
							this.context.getString(R.string.string_landscape_backgrounds)
									+ " "
									+ (this.context.getString(R.string.string_background)
											+ " " + this.context.getString(R.string.string_images))
											.toLowerCase(Locale.getDefault()))) {
				backImage_params.width =

						this.context
						.getResources()
						.getDimensionPixelSize(
								R.dimen.download_gridview_thumbnail_width_landscape_image);
				backImage_params.height = this.context.getResources().getDimensionPixelSize(
						R.dimen.download_gridview_thumbnail_height_landscape_image);
				backImage_params_shadow.width = this.context.getResources()
						.getDimensionPixelSize(
								R.dimen.download_gridview_thumbnail_width_landscape_image);
				backImage_params_shadow.height = this.context
						.getResources()
						.getDimensionPixelSize(R.dimen.download_gridview_shadow_height_landscape_image);
				backImage_params_shadow.leftMargin = this.context
						.getResources()
						.getDimensionPixelSize(
								R.dimen.download_gridview_shadow_landscape_margin_left);
				backImage_params_shadow.topMargin = this.context
						.getResources()
						.getDimensionPixelSize(R.dimen.download_gridview_shadow_landscape_margin_top);

				backImage_params_progressbar.width = this.context
						.getResources()
						.getDimensionPixelSize(
								R.dimen.download_gridview_thumbnail_width_landscape_image);
				backImage_params_progressbar.topMargin = this.context.getResources()
						.getDimensionPixelSize(
								R.dimen.downlaod_gridview_progress_padding_top_landscape_image);
			} else {
				backImage_params.width = this.context
						.getResources()
						.getDimensionPixelSize(
								R.dimen.download_gridview_thumbnail_width_portrait_image);
				backImage_params.height = this.context.getResources().getDimensionPixelSize(
						R.dimen.download_gridview_thumbnail_height_portrait_image);
				backImage_params_shadow.width = this.context
						.getResources()
						.getDimensionPixelSize(
								R.dimen.download_gridview_thumbnail_width_portrait_image);
				backImage_params_shadow.height = this.context
						.getResources()
						.getDimensionPixelSize(
								R.dimen.download_gridview_shadow_height_portait_image);
				backImage_params_shadow.leftMargin = this.context
						.getResources()
						.getDimensionPixelSize(R.dimen.download_gridview_shadow_porttait_margin_left);
				backImage_params_shadow.topMargin = this.context
						.getResources()
						.getDimensionPixelSize(R.dimen.download_gridview_shadow_porttait_margin_top);

				backImage_params_progressbar.width = this.context
						.getResources()
						.getDimensionPixelSize(
								R.dimen.download_gridview_thumbnail_width_portrait_image);
				backImage_params_progressbar.topMargin = this.context.getResources()
						.getDimensionPixelSize(
								R.dimen.downlaod_gridview_progress_padding_top_portrait_image);
			}
			holder.thumbnails[index].setLayoutParams(backImage_params);
			holder.shadows[index].setLayoutParams(backImage_params_shadow);
			holder.progressBars[index].setLayoutParams(backImage_params_progressbar);

			// Every cell but the first gets the horizontal gap as its left margin, so gaps appear
			// only between cells.
			if (index != 0) {
				final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemFrames[index]
						.getLayoutParams();
				params.setMargins(horizontal_gap, 0, 0, 0);
			}

			final String url = bgItem.previewUrl;

			// The shared ImageLoader instance fills the thumbnail from previewUrl using this
			// adapter's display options.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, holder.thumbnails[index], this.displayOptions.imageOptions);
			// The size label is in whole kilobytes, rounded down: a fileSize of 1536000 bytes
			// shows 1500 followed by the kb string.
			holder.sizeLabels[index].setText(String.format("%d", bgItem.fileSize / 1024L) + this.context
					.getString(R.string.string_kb));
			// The holder stores the item index in status, the URL in title and the group position
			// in size. checkIcon, thumbnailIcon and expandIcon hold the download, cancel and
			// delete buttons. onClick reads the fields back the same way.
			final DownloadItemHolder p_holder = new DownloadItemHolder();
			p_holder.status = position;
			p_holder.title = item.url;
			p_holder.size = groupPosition;
			p_holder.checkIcon = holder.downloadButtons[index];
			p_holder.thumbnailIcon = holder.cancelButtons[index];
			p_holder.expandIcon = holder.deleteButtons[index];

			{
				holder.thumbnails[index].setTag(p_holder);
				holder.downloadButtons[index].setTag(p_holder);
				holder.cancelButtons[index].setTag(p_holder);
				holder.deleteButtons[index].setTag(p_holder);
				holder.itemFrames[index].setTag(p_holder);
			}

			// State 1 shows cancel and a determinate bar. State 3, which startDownload sets before
			// starting the service, shows cancel and an indeterminate bar. Any other state shows
			// the download button.
			if (item.state == 1) {
				holder.downloadButtons[index].setVisibility(View.GONE);
				holder.cancelButtons[index].setVisibility(View.VISIBLE);
				holder.progressBars[index].setVisibility(View.VISIBLE);
				// Example: 512 of 2048 bytes gives 25. Progress is set only once fileSize is
				// known.
				if (item.fileSize > 0L) {
					holder.progressBars[index].setIndeterminate(false);
					holder.progressBars[index].setMax(100);
					// The 100L factor makes the multiply happen in long arithmetic before the
					// division, then the percentage is cast back to int.
					holder.progressBars[index].setProgress((int) (item.downloadedSize * 100L / item.fileSize));
				}

			} else if (item.state == 3) {
				holder.downloadButtons[index].setVisibility(View.GONE);
				holder.cancelButtons[index].setVisibility(View.VISIBLE);
				holder.progressBars[index].setVisibility(View.VISIBLE);
				holder.progressBars[index].setIndeterminate(true);
			} else {
				holder.downloadButtons[index].setVisibility(View.VISIBLE);
				holder.cancelButtons[index].setVisibility(View.GONE);
				// INVISIBLE rather than GONE keeps the bar's space in the cell.
				holder.progressBars[index].setVisibility(View.INVISIBLE);
				holder.deleteButtons[index].setVisibility(View.GONE);

			}

			// The cancel button's hover popup object comes from DeviceExtras.call. It gets a
			// cancel-download label only when an object comes back and the item is in state 1 or
			// 3. It sits thumbnailHeight * 3 / 2 below, for example 90 for a 60-pixel drawable.
			final Object hpw_e = DeviceExtras.call(p_holder.thumbnailIcon, "getHoverPopupWindow", new Class<?>[0]);
			if (hpw_e != null
					&& (item.state == 1 || item.state == 3)) {
				final View pView = this.layoutInflater.inflate(
						R.layout.background_download_airview_name, null);
				final TextView tView = (TextView) pView.findViewById(R.id.image_name);
				DeviceExtras.call(hpw_e, "setContent", new Class<?>[]{View.class}, pView);
				DeviceExtras.call(hpw_e, "setPopupGravity", new Class<?>[]{int.class}, 593);
				DeviceExtras.call(hpw_e, "setPopupPosOffset", new Class<?>[]{int.class, int.class}, 0, this.thumbnailHeight * 3 / 2);
				tView.setText(R.string.string_cancel_download);
			}
		}

		{
			// Padding goes on the whole row after the cells are filled, for new and recycled rows
			// alike.
			convertView.setPadding(padding_left, padding_top, padding_right, padding_bottom);
		}

		return convertView;
	}

	@Override
	public final int getChildrenCount(final int groupPosition) {
		// Rows are the item count divided by columns, rounded up: 7 items over 3 columns give 2,
		// plus 1 for the remainder, so 3; an empty list gives 0.
		int count = 0;
		final int NumThumbnailColumn = getColumnCount(groupPosition);

		if (groupTitles
				.get(groupPosition)
				.equalsIgnoreCase(
						this.context.getString(R.string.string_landscape_backgrounds)
								+ " "
								+ (this.context.getString(R.string.string_background)
										+ " " + this.context.getString(R.string.string_images))
										.toLowerCase(Locale.getDefault()))) {
			count = this.landscapeItems.size() / NumThumbnailColumn;
			if ((this.landscapeItems.size() % NumThumbnailColumn) > 0) {
				count++;
			}
		} else {
			count = portraitItems.size() / NumThumbnailColumn;
			if ((portraitItems.size() % NumThumbnailColumn) > 0) {
				count++;
			}
		}
		return count;
	}

	@Override
	public final Object getGroup(final int groupPosition) {
		return getGroupTitle(groupPosition);
	}

	private String getGroupTitle(final int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		// Runs on each count request and drops a group's title from groupTitles when its list is
		// empty, found by exact match with indexOf. Nothing in this class adds the title back. A
		// null title list gives 0 groups.
		if (groupTitles != null) {
			if (landscapeItems.isEmpty()) {
				// landscapeItems does not have any items, remove from list.
				final String key = this.context
						.getString(R.string.string_landscape_background_images);
				final int index = groupTitles.indexOf(key);
				if (index != -1) {
					groupTitles.remove(index);
				}
			}
		}

		if (groupTitles != null) {
			if (portraitItems.isEmpty()) {
				// portraitItems does not have any items, remove from list.
				final String key = this.context
						.getString(R.string.string_portrait_background_images);
				final int index = groupTitles.indexOf(key);
				if (index != -1) {
					groupTitles.remove(index);
				}
			}
		}
		return (groupTitles != null && !groupTitles.isEmpty()) ? groupTitles.size() : 0;
	}

	@Override
	public final long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, final ViewGroup parent) {
		// The header reads the title followed by its list's size in brackets, for example a title
		// plus " (12)" for 12 portrait items; label uses the same text for the content
		// description.
		final String title = getGroupTitle(groupPosition);
		int count = 0;
		String label = "";

		if (groupTitles
				.get(groupPosition)
				.equalsIgnoreCase(
						this.context.getString(R.string.string_landscape_backgrounds)
								+ " "
								+ (this.context.getString(R.string.string_background)
										+ " " + this.context.getString(R.string.string_images))
										.toLowerCase(Locale.getDefault()))) {
			count = this.landscapeItems.size();
		} else {
			count = portraitItems.size();
		}
		label = title + " (" + count + ")";

		if (convertView == null) {
			convertView = this.layoutInflater.inflate(R.layout.background_download_group, parent,
					false);
		}

		// groupNameView and groupIndicator are overwritten on each call, so they point at the last
		// header drawn.
		this.groupNameView = (TextView) convertView
				.findViewById(R.id.download_background_group_name);
		if (this.context.getResources().getBoolean(R.bool.tablet_config)) {
			this.groupNameView.setTypeface(null, Typeface.BOLD);
		} else {
			this.groupNameView.setTypeface(null, Typeface.NORMAL);
		}

		this.groupNameView.setText(title + " (" + String.format("%d", count) + ")");
		this.groupIndicator = (ImageView) convertView
				.findViewById(R.id.download_background_group_indicator);

		// The expander arrow's hover popup is set up through DeviceExtras.call; its vertical
		// offset comes from a dimension resource rather than the thumbnail height.
		final Object group_hpw = DeviceExtras.call(this.groupIndicator, "getHoverPopupWindow", new Class<?>[0]);
		final View pView = this.layoutInflater.inflate(R.layout.background_download_airview_name,
				null);
		final TextView tView = (TextView) pView.findViewById(R.id.image_name);
		DeviceExtras.call(group_hpw, "setContent", new Class<?>[]{View.class}, pView);
		DeviceExtras.call(group_hpw, "setPopupGravity", new Class<?>[]{int.class}, 593);
		DeviceExtras.call(group_hpw, "setPopupPosOffset", new Class<?>[]{int.class, int.class}, 0, (int) (this.context.getResources().getDimension(
				R.dimen.controller_up_down_hover_popup_pos)));

		// Expanded headers show the close arrow, the accent colour and the collapse hint;
		// collapsed ones show the open arrow, the darker colour and the expand hint.
		if (isExpanded) {
			this.groupIndicator.setImageResource(R.drawable.list_expander_close_tint);
			this.groupNameView.setTextColor(this.context.getResources().getColor(
					R.color.colorlist_0094b0));
			convertView.setContentDescription(label + ", " + expandableListLabel + ", "
					+ collapseHint);
			tView.setText(R.string.string_collapse);
		} else {
			this.groupIndicator.setImageResource(R.drawable.list_expander_open_tint);
			this.groupNameView.setTextColor(this.context.getResources().getColor(
					R.color.colorlist_2a2a2a));
			convertView.setContentDescription(label + ", " + expandableListLabel + ", "
					+ expandHint);
			tView.setText(R.string.string_expand);
		}

		// Only non-tablet configurations set the title-bar selector background.
		if (!this.context.getResources().getBoolean(R.bool.tablet_config)) {
			convertView.setBackgroundResource(R.drawable.template_title_bar_selector);
		}
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
		// Whole rows are not selectable; taps go to the per-cell listeners set in getChildView.
		return false;
	}

	/**
	 * Tablets use 7 columns in compact mode and 4 otherwise for both groups; phones use 4 or 2 for
	 * landscape and 5 or 3 for portrait.
	 */
	private int getColumnCount(final int pos) {
		int columnCount;

		if (this.context.getResources().getBoolean(R.bool.tablet_config)) {
			columnCount = this.isCompactMode ? 7 : 4;
		} else {
			if (groupTitles
					.get(pos)
					.equalsIgnoreCase(
							this.context.getString(R.string.string_landscape_backgrounds)
									+ " "
									+ (this.context.getString(R.string.string_background)
											+ " " + this.context.getString(R.string.string_images))
											.toLowerCase(Locale.getDefault()))) {
				// Landscape Image Column Count
				columnCount = !this.isCompactMode ? 2 : 4;
			} else {
				// Portrait Image Column Count
				columnCount = this.isCompactMode ? 5 : 3;
			}
		}
		return columnCount;
	}

	@Override
	public void onClick(final View v) {
		// Every view wired in getChildView carries a DownloadItemHolder, which gives the item
		// index, group position and URL needed below.
		this.selectedView = (View) v.getParent();
		final DownloadItemHolder p_holder = (DownloadItemHolder) v.getTag();
		final int groupPosition = p_holder.size;
		final int position = p_holder.status;
		final String title = p_holder.title;
		boolean isLandscaeImage = false;

		if (groupTitles
				.get(groupPosition)
				.equalsIgnoreCase(
						this.context.getString(R.string.string_landscape_backgrounds)
								+ " "
								+ (this.context.getString(R.string.string_background)
										+ " " + this.context.getString(R.string.string_images))
										.toLowerCase(Locale.getDefault()))) {
			isLandscaeImage = true; //Landscape Background
		} else {
			isLandscaeImage = false; //Portrait Background
		}
		switch (v.getId()) {

		// A tap on the thumbnail acts like whichever button is showing, checked in the order
		// download, cancel, delete; if none is visible, nothing happens.
		case R.id.download_background_thumbnail:
			if (p_holder.checkIcon.getVisibility() == View.VISIBLE) {
				startDownload(position, false, isLandscaeImage);
			} else if (p_holder.thumbnailIcon.getVisibility() == View.VISIBLE) {
				cancelDownload(position, isLandscaeImage);
			} else if (p_holder.expandIcon.getVisibility() == View.VISIBLE) {
				confirmDelete(position, isLandscaeImage, title);
			}
			break;
		case R.id.down_selector:
			startDownload(position, false, isLandscaeImage);
			break;
		case R.id.down_cancel_selector:
			cancelDownload(position, isLandscaeImage);
			break;
		case R.id.delete_selector:
			confirmDelete(position, isLandscaeImage, title);

			break;

		}
	}

	/**
	 * Without a network connection, only a toast is shown and the item is unchanged. Otherwise an
	 * analytics event is sent and the item is marked state 3 and redrawn. The service is then
	 * started with the item, its index, its orientation and stopDwnld set to false.
	 */
	private void startDownload(final int position, final boolean isresume,
			final boolean isLandscapemage) {
		if (DownloadUtil.isNetworkAvailable(this.context)) {
			Analytics.sendEvent(this.context, "DB00");

			DownloadInfo requst = null;

			if (isLandscapemage) {
				requst = this.landscapeItems.get(position);
			} else {
				requst = portraitItems.get(position);
			}

			// Setting the state before notifyDataSetChanged makes the redraw show the cancel
			// button and an indeterminate bar at once.
			requst.state = 3;
			notifyDataSetChanged();

			final Intent intent = new Intent(this.context, BgDownloadService.class);
			if (isLandscapemage) {

				intent.putExtra("isLandImage", true);
			} else {

				intent.putExtra("isLandImage", false);
			}
			intent.putExtra("req", requst);
			intent.putExtra("idx", position);
			intent.putExtra("stopDwnld", false);
			this.context.startService(intent);

		} else {
			Toast.makeText(this.context,
					this.context.getString(R.string.string_bg_no_network_connection),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * An in-range position resets the item to state 0 and redraws it. An out-of-range position
	 * leaves requst null and changes nothing, yet the stop intent is still sent.
	 */
	private void cancelDownload(final int position, final boolean isLandscapeImage) {
		DownloadInfo requst = null;

		if (isLandscapeImage) {
			if (position < this.landscapeItems.size()) {
				requst = this.landscapeItems.get(position);
				requst.state = 0;
				notifyDataSetChanged();
			}
		} else {
			if (position < portraitItems.size()) {
				requst = portraitItems.get(position);
				requst.state = 0;
				notifyDataSetChanged();
			}
		}

		final Intent intent = new Intent(this.context, BgDownloadService.class);
		if (isLandscapeImage) {

			intent.putExtra("isLandImage", true);
		} else {

			intent.putExtra("isLandImage", false);
		}
		// The stop request carries the item and orientation but no index, unlike the start
		// request.
		intent.putExtra("req", requst);
		intent.putExtra("stopDwnld", true);
		this.context.startService(intent);

	}

	/**
	 * Only shows the dialog. DeleteConfirmListener removes the files and resets the state if OK is
	 * pressed, and DeleteCancelListener does nothing. title is the item URL from the click tag,
	 * passed on as the file key.
	 */
	private void confirmDelete(final int position, final boolean isLandscapeImage,
			final String title) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.context)
		.setTitle(R.string.string_delete)
		.setPositiveButton(android.R.string.ok,
				new DeleteConfirmListener(this, isLandscapeImage, position, title))
				.setNegativeButton(android.R.string.cancel, new DeleteCancelListener(this));
		builder.setMessage(this.context.getResources().getString(
				R.string.string_1_item_will_be_deleted));
		this.deleteDialog = builder.create();
		this.deleteDialog.show();

	}
}
