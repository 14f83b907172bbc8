/*
 * Shows a themed dialog that lays out a location's FileItems as a thumbnail grid, sizing the grid
 * and its top margin by whether there are more than five items. The constructor builds the views
 * and wires a LocationItemClickListener and a LocationRefreshReceiver, and both of them read this
 * dialog's package-private fields. The receiver is registered when the dialog is constructed and
 * unregistered in dismiss. A touch down outside the content panel closes the dialog.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileItem;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;

import java.util.ArrayList;

public final class LocationItemListDialog extends Dialog {

	final Context context;
	private final String title;
	/**
	 * The grid adapter and the click listener both index this list by grid position, and its size
	 * picks the small or the large layout.
	 */
	final ArrayList<FileItem> items;
	/**
	 * Not assigned in this class; the click listener calls setOptions on it for any item that is
	 * not a quick note, so it must be set before such a tap.
	 */
	FileListView listener;

	private LinearLayout contentLayout;
	private FrameLayout gridContainer;
	GridView gridView;
	private TextView titleView;

	/**
	 * Pixel sizes from dimension resources; setTopMargins can later replace the two margins.
	 */
	private int minHeight;
	private int maxHeight;
	private int minTopMargin;
	private int maxTopMargin;

	AdapterView.OnItemClickListener itemClickListener = new LocationItemClickListener(this);
	private BroadcastReceiver refreshReceiver = new LocationRefreshReceiver(this);

	public LocationItemListDialog(Context context, String title, ArrayList<FileItem> items) {
		super(context, R.style.LocationFragmentTheme);

		this.context = context;
		this.title = title;
		this.items = items;

		this.minHeight = this.context.getResources().getDimensionPixelSize(
			R.dimen.filemanager_viewby_location_itemlist_gridview_min_height);
		this.maxHeight = this.context.getResources().getDimensionPixelSize(
			R.dimen.filemanager_viewby_location_itemlist_gridview_max_height);
		this.minTopMargin = this.context.getResources().getDimensionPixelOffset(
			R.dimen.filemanager_viewby_location_itemlist_min_margin_top);
		this.maxTopMargin = this.context.getResources().getDimensionPixelOffset(
			R.dimen.filemanager_viewby_location_itemlist_max_margin_top);

		// The layout must be set first, or the findViewById calls below find no views.
		setContentView(R.layout.filemanager_viewby_location_itemlist);

		this.contentLayout = (LinearLayout) findViewById(R.id.linearlayout_viewby_location_itemlist);
		this.gridContainer = (FrameLayout) findViewById(R.id.frameLayout_viewby_location_itemlist_gridview);
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.filemanager_viewby_location_itemlist_title_layout);

		this.gridView = (GridView) findViewById(R.id.gridview_viewby_location_itemlist_gridview);
		this.titleView = (TextView) findViewById(R.id.textview_viewby_location_itemlist_title);

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
		layoutParams.rightMargin = 0;
		titleLayout.setLayoutParams(layoutParams);

		// Up to five items use the small margin and grid height.
		if (this.items.size() <= 5) {
			applyTopMargin(this.minTopMargin);
			applyGridHeight(false);
		} else {
			applyTopMargin(this.maxTopMargin);
			applyGridHeight(true);
		}

		ViewByLocationAdapter adapter = new ViewByLocationAdapter(this.context, this.items);
		this.gridView.setAdapter(adapter);
		this.gridView.setOnItemClickListener(this.itemClickListener);
		// Thumbnails keep loading during a slow scroll, but loading pauses during a fling
		// (pauseOnScroll false, pauseOnFling true).
		this.gridView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false, true));
		this.titleView.setText(this.title);

		IntentFilter filter = new IntentFilter("com.samsung.android.snote.RefreshActionmemo");
		// The receiver is registered on the application context and stays registered until dismiss
		// unregisters it.
		this.context.getApplicationContext().registerReceiver(this.refreshReceiver, filter);
	}

	private void applyTopMargin(int margin) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.contentLayout.getLayoutParams();
		layoutParams.topMargin = margin;
		this.contentLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Stores both margins and applies the one that matches the item count right away: with 3 items
	 * the top margin becomes min, with 8 it becomes max.
	 */
	public final void setTopMargins(int min, int max) {
		this.minTopMargin = min;
		this.maxTopMargin = max;

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.contentLayout.getLayoutParams();
		if (this.items.size() <= 5) {
			layoutParams.topMargin = min;
		} else {
			layoutParams.topMargin = max;
		}
		this.contentLayout.setLayoutParams(layoutParams);
	}

	/**
	 * The height is maxHeight only when large is true and there are more than five items;
	 * large=true with 4 items still gives minHeight.
	 */
	private void applyGridHeight(boolean large) {
		LinearLayout.LayoutParams layoutParams =
			(LinearLayout.LayoutParams) this.gridContainer.getLayoutParams();
		layoutParams.height = large ? this.items.size() > 5 ? this.maxHeight : this.minHeight
				: this.minHeight;
		this.gridContainer.setLayoutParams(layoutParams);
	}

	/**
	 * On ACTION_DOWN the touch point is tested against the panel's rectangle, built from
	 * getLocationOnScreen plus its width and height with the edges counted as inside; a point
	 * outside dismisses the dialog, and every event still goes to the superclass.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean outside = false;
		if (this.contentLayout != null) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					int[] location = new int[2];
					float x = event.getX();
					float y = event.getY();

					this.contentLayout.getLocationOnScreen(location);

					if (!(x >= location[0] && x <= location[0] + this.contentLayout.getWidth()
							&& y >= location[1] && y <= location[1] + this.contentLayout.getHeight())) {
						outside = true;
					}

					// If user tap outside of dialog, just close
					if (outside) {
						this.dismiss();
					}
					break;

				default:
					break;
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public final void dismiss() {
		// Undoes the constructor's registration so that refresh broadcasts no longer reach a
		// dismissed dialog.
		this.context.getApplicationContext().unregisterReceiver(this.refreshReceiver);

		super.dismiss();
	}
}
