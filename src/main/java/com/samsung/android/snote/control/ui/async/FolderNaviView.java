/*
 * A breadcrumb bar for folder paths: a horizontal scroll view holding a layout of clickable path
 * items, with a divider. The constructor inflates the bar into an inner frame and keeps the scroll
 * view, path layout and divider. createItemView builds one item whose text-view id encodes its
 * place, which FolderNaviClickListener later decodes to list the names. A FolderNaviListener set
 * through setOnFolderNaviItemListener receives the resulting path.
 */
package com.samsung.android.snote.control.ui.async;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;

public final class FolderNaviView extends FrameLayout {
	HorizontalScrollView scrollView;
	RelativeLayout pathLayout;
	ImageView divider;
	Context context;
	/**
	 * One click listener is shared by every item, since the clicked view's id alone tells which
	 * item was tapped.
	 */
	private OnClickListener clickListener = new FolderNaviClickListener(this);
	FolderNaviListener listener;

	public final void setOnFolderNaviItemListener(FolderNaviListener listener) {
		this.listener = listener;
	}

	public FolderNaviView(Context context) {
		super(context);

		this.context = context;

		FrameLayout layout = new FrameLayout(context);
		layout.setVisibility(View.VISIBLE);

		// Inflating with layout as the root attaches the bar to it, so v is that layout and the
		// lookups below search inside it.
		View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.filemanager_home_library_foldernavilayout, layout);

		divider = (ImageView) v.findViewById(R.id.filemanager_library_divider);
		scrollView = (HorizontalScrollView) v.findViewById(R.id.foldernavigation_scrollview);
		pathLayout = (RelativeLayout) v.findViewById(R.id.currentFolderPathLayout);

		addView(layout);
	}

	/**
	 * The text view gets id current_path_id + 8388608 and the item view gets that plus one. The
	 * returned view is not attached; the click handler finds items by id in pathLayout, so they
	 * must be added there.
	 */
	View createItemView(int current_path_id, String path, int mode) {
		LayoutInflater linflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView2 = linflater.inflate(R.layout.filemanager_home_recent_foldernavigation_item, null);
		TextView tv = (TextView) itemView2.findViewById(R.id.home_recent_foldernavigation_text);
		ImageView clamp = (ImageView) itemView2.findViewById(R.id.home_recent_foldernavigation_clamp);
		int paddingleft = context.getResources().getDimensionPixelSize(
				R.dimen.filemanager_main_foldernavi_imagebutton_text_leftmargin);
		int paddingright = context.getResources().getDimensionPixelSize(
				R.dimen.filemanager_main_foldernavi_imagebutton_text_rightmargin);

		tv.setId(current_path_id + 8388608);

		itemView2.setId(tv.getId() + 1);
		tv.setOnClickListener(clickListener);
		tv.setText(path);

		// On tablets the clamp is hidden and a selector background is used; on phones the clamp
		// shows.
		if (context.getResources().getBoolean(R.bool.tablet_config)) {
			clamp.setVisibility(View.GONE);
			tv.setBackgroundResource(R.drawable.selector_folderpath_item);
		} else {
			clamp.setVisibility(View.VISIBLE);
		}

		// Mode 16 swaps the text for the storage label and a wider left padding. Mode 4096 makes
		// the item focusable but not clickable and hides its clamp. Any other mode keeps the
		// defaults.
		switch (mode) {
		case 16: // home item
			String m = context.getResources().getString(R.string.string_storage);
			tv.setText(m);
			paddingleft = context.getResources().getDimensionPixelSize(
					R.dimen.filemanager_main_foldernavi_homebtn_text_padding_left);
			break;
		case 4096: // last item
			tv.setFocusable(true);
			tv.setClickable(false);
			if (!context.getResources().getBoolean(R.bool.tablet_config)) {
				tv.setSelected(true);
				tv.setTypeface(Typeface.DEFAULT);
			}
			tv.setTypeface(Typeface.SANS_SERIF);
			paddingright = context.getResources().getDimensionPixelSize(
					R.dimen.filemanager_main_foldernavi_last_imagebutton_text_padding_right);
			clamp.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// Padding is applied last so that any margin chosen by the mode above takes effect.
		tv.setPadding(paddingleft, 0, paddingright, 0);

		return itemView2;
	}

	/**
	 * Returns the scroll view's visibility constant, such as View.VISIBLE or View.GONE, not a
	 * boolean.
	 */
	public final int getFolderNaviEnabled() {
		return scrollView.getVisibility();
	}

}
