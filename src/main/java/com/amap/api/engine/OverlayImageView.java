/*
 * Custom view that keeps overlay items in draw order, draws them, hit-tests touches against their
 * bounds and keeps the engine's info window in step with the selected item. The list is
 * copy-on-write, so the posted runnable and touch handling can iterate while items are added or
 * removed. The last item is drawn on top and hit-tested first.
 */
package com.amap.api.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

final class OverlayImageView extends View
{
	CopyOnWriteArrayList<OverlayItem> items = new CopyOnWriteArrayList<OverlayItem>();
	OverlayItem selectedItem;
	com.map.core.geometry.IntPoint selectedPoint;
	MapCore mapEngine;
	/**
	 * Bound to the looper of the thread that constructs the view.
	 */
	final Handler handler = new Handler();
	private CopyOnWriteArrayList<Integer> removedIds = new CopyOnWriteArrayList<Integer>();

	public OverlayImageView(Context context, AttributeSet atts, MapCore engine) {
		super(context, atts);
		mapEngine = engine;
	}

	public final void clearItems()
	{
		if (items != null) {
			for (OverlayItem item : items)
			{
				item.destroy();
			}
			items.clear();
		}
	}

	public final void addItem(OverlayItem item)
	{
		// Removing then re-adding moves an existing item to the end, so it draws on top.
		updateSelection(item);
		items.remove(item);
		items.add(item);
	}

	public final boolean removeItem(OverlayItem item)
	{
		updateSelection(item);
		return items.remove(item);
	}

	public final void swapWithLast(OverlayItem item)
	{
		// The item must be in the list, or set or get throws IndexOutOfBoundsException.
		int index = items.indexOf(item);
		int count = items.size();
		OverlayItem last = items.get(count - 1);
		items.set(index, last);
		items.set(count - 1, item);
	}

	private void updateSelection(OverlayItem item)
	{
		// The info window is hidden and the selection cleared only when the window is showing for
		// a marker with this item's id.
		boolean flag = (mapEngine.infoWindowView != null) && (mapEngine.infoWindowMarker != null) ? mapEngine.infoWindowMarker.item.getId().equals(item.getId()) : false;
		if (flag)
		{
			mapEngine.hideInfoWindow();
			selectedItem = null;
		}
	}

	public final void drawItems(Canvas canvas)
	{
		// Posted with zero delay, so the info window refresh runs after this draw pass on the
		// handler's thread rather than inside it.
		handler.postDelayed(new Runnable()
		{
			public final void run()
			{
				for (OverlayItem item : items) {
					if ((selectedItem != null) && (selectedItem.getId().equals(item.getId()))) {
						Rect bounds = item.getBounds();
						// The anchor is the top centre of the item's bounds; left 100 and width 40
						// give x 120.
						selectedPoint = new com.map.core.geometry.IntPoint(bounds.left + item.getWidth() / 2, bounds.top);
						MapCore engine = mapEngine;
						if (engine.infoWindowView != null && engine.infoWindowMarker != null) {
							MapLayoutParams params = (MapLayoutParams) engine.infoWindowView.getLayoutParams();
							if (params != null) {
								params.latLng = engine.infoWindowMarker.getPosition();
							}
							engine.overlayLayout.relayout();
						}
					}
				}
			}
		}, 0L);
		for (OverlayItem item : items) {
			item.draw(canvas);
		}
	}

	public final void clearAll()
	{
		try {
			for (OverlayItem item : items) {
				if (item != null) {
					item.destroy();
				}
			}
			clearItems();
		} catch (Exception e) {
			// Errors during teardown are printed and logged, not rethrown.
			e.printStackTrace();
			Log.d("amapApi", "MapOverlayImageView clear erro" + e.getMessage());
		}
	}

	public final boolean findItemAt(MotionEvent event)
	{
		// Scans from the end so the topmost drawn item wins when bounds overlap.
		for (int i = items.size() - 1; i >= 0; i--)
		{
			OverlayItem item = items.get(i);
			Rect bounds = item.getBounds();
			if (bounds.contains((int)event.getX(), (int)event.getY()))
			{
				selectedPoint = new com.map.core.geometry.IntPoint(bounds.left + item.getWidth() / 2, bounds.top);
				selectedItem = item;
				return true;
			}
		}
		return false;
	}
}
