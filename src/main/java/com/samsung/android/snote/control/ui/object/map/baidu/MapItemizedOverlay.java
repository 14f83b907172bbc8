/*
 * Keeps map markers in an items list: at most one start marker (SRC), one end marker (DEST), and
 * any search-result items. In SRC_MODE or DEST_MODE, a touch released within 10 px of where it
 * went down is converted to a GeoPoint and placed as that marker. Tapping an item titled
 * "SERCHED_SPOT" opens a dialog that makes it the start or the end. Every change replaces the old
 * marker, notifies the listener, and calls populate so the base overlay re-reads items through
 * size and createItem. pointMap keeps "/SRC-lat-lng" style strings that getSrcDestPoint joins.
 */
package com.samsung.android.snote.control.ui.object.map.baidu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 创建overlayItem时可以为其设置图标
public class MapItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	/**
	 * Backing list read by the base class through size() and createItem(); populate must follow
	 * every change to it.
	 */
	private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

	public static final int SRC_MODE = 1000;
	public static final int DEST_MODE = 1001;

	private final Context context;
	private OverlayItem src;
	private OverlayItem dst;
	/**
	 * Starts at 0, a value that matches neither mode, so touches are ignored until setMode sets
	 * one.
	 */
	private int mode;

	private OnPositionSelectListener listener;

	private float downX = 0f;
	private float downY = 0f;

	/**
	 * Keyed "SRC" and "DEST". setSRCPoint and setDESTPoint write it, and clearMarkers empties it.
	 */
	private final Map<String, String> pointMap = new HashMap<String, String>();

	public MapItemizedOverlay(Drawable defaultMaker, Context context) {
		super(defaultMaker);
		this.context = context;
		// Populating the empty list starts the base class with zero items.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public boolean onTouchEvent(MotionEvent m, MapView mapView) {

		if (mode == SRC_MODE || mode == DEST_MODE) {
			if (m.getAction() == MotionEvent.ACTION_DOWN) {
				downX = m.getX();
				downY = m.getY();

			} else if (m.getAction() == MotionEvent.ACTION_UP) {
				Projection proj = mapView.getProjection();
				float upX = m.getX();
				float upY = m.getY();

				// The bounds are strict. Down at (100,100) and up at (109,95) counts as a tap; up
				// at (110,100) does not.
				if (upX < downX + 10 && upX > downX - 10 && upY < downY + 10
						&& upY > downY - 10) {
					GeoPoint point = proj.fromPixels((int) m.getX(),
							(int) m.getY());
					if (mode == SRC_MODE) {
						setSRCPoint(point);

					} else if (mode == DEST_MODE) {
						setDESTPoint(point);
					}

					populate();
				}

				// Reset after every release, whether or not it counted as a tap.
				downX = 0f;
				downY = 0f;
			}

		}

		// Returning false leaves the event to the map, so panning still works while picking
		// points.
		return false;
	}

	public void setSRCPoint(GeoPoint point) {

		OverlayItem _src = new OverlayItem(point, "SRC", "SRC_POS");
		Drawable marker = context.getResources().getDrawable(
				R.drawable.mapview_start_point);
		// ch holds the width and cw the height, so the bounds centre the marker on the point. A
		// 40x60 drawable gets (-20,-30,20,30).
		int ch = marker.getIntrinsicWidth();
		int cw = marker.getIntrinsicHeight();
		marker.setBounds(-ch / 2, -cw / 2, ch / 2, cw / 2);
		_src.setMarker(marker);
		// The previous start marker is removed first, so items never holds two SRC entries.
		if (this.src == null)
			;
		else
			items.remove(this.src);
		this.src = _src;
		items.add(this.src);

		if (listener != null)
			listener.onPositionSelect(point);

		// For example, latitude 39915000 and longitude 116404000 give "/SRC-39915000-116404000".
		String pointStr = "/" + "SRC" + "-" + point.getLatitudeE6() + "-"
				+ point.getLongitudeE6();

		pointMap.put("SRC", pointStr);
		populate();
	}

	public void setDESTPoint(GeoPoint point) {

		OverlayItem _dst = new OverlayItem(point, "DEST", "DEST_POS");
		Drawable marker = context.getResources().getDrawable(
				R.drawable.mapview_end_point);
		int ch = marker.getIntrinsicWidth();
		int cw = marker.getIntrinsicHeight();
		marker.setBounds(-ch / 2, -cw / 2, ch / 2, cw / 2);

		_dst.setMarker(marker);

		if (dst == null)
			;
		else
			items.remove(dst);
		this.dst = _dst;
		items.add(this.dst);
		if (listener != null)
			listener.onPositionSelect(point);

		String pointStr = "/" + "DEST" + "-" + point.getLatitudeE6() + "-"
				+ point.getLongitudeE6();
		pointMap.put("DEST", pointStr);

		populate();
	}

	public String getSrcDestPoint() {
		StringBuilder resultStr = new StringBuilder();

		if (items == null) {
			return null;

		} else {

			if (pointMap != null) {
				// The result reads ",<SRC>,<DEST>". An unset entry shows up as the text "null",
				// for example ",/SRC-1-2,null".
				resultStr.append("," + pointMap.get("SRC"));
				resultStr.append("," + pointMap.get("DEST"));
			}

			return resultStr.toString();
		}
	}

	// 处理点击的item
	@Override
	protected boolean onTap(int i) {
		// An index out of range is logged and the tap is still consumed.
		if (items.size() > i && i >= 0) {
			OverlayItem item = items.get(i);
			final GeoPoint point = item.getPoint();
			// Only search results open the dialog. Taps on SRC or DEST markers do nothing but are
			// still consumed.
			if ("SERCHED_SPOT".equals(item.getTitle())) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle(context.getString(R.string.string_searched_areas));
				dialog.setMessage(item.getSnippet());
				dialog.setPositiveButton(context.getString(R.string.string_select_starting_point),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setSRCPoint(point);
							}
						});

				dialog.setNegativeButton(context.getString(R.string.string_select_end_point),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setDESTPoint(point);
							}
						});
				dialog.show();
			}
		} else {
			Log.e("[CYLAZO]", String.format("MapItemizedOverlay.onTap(%d) (%d)", i, items.size()));
		}
		return true;
	}

	@Override
	protected int getIndexToDraw(int drawingOrder) {

		// A drawing order past the end of items falls back to index 0 after logging.
		if (drawingOrder < items.size())
			return super.getIndexToDraw(drawingOrder);
		else {
			Log.d("[CYLAZO]", "getIndexToDraw => " + Integer.toString(drawingOrder) + " size : "
					+ Integer.toString(items.size()));
			return 0;
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return this.mode;
	}

	public GeoPoint getSrcGP() {
		// Matches by title rather than by the src field, returning the first match, or null when
		// none exists.
		for (OverlayItem item : items) {
			if (item.getTitle().equals("SRC"))
				return item.getPoint();
		}

		return null;
	}

	public GeoPoint getDestGP() {
		for (OverlayItem item : items) {
			if (item.getTitle().equals("DEST"))
				return item.getPoint();

		}
		return null;
	}

	public void clearMarkers() {
		items.clear();
		pointMap.clear();

		if (this.src == null)
			;
		else {
			this.src = null;
		}
		if (this.dst == null)
			;
		else {
			this.dst = null;
		}

		// -1 leaves no item focused before the list is re-read.
		setLastFocusedIndex(-1);
		populate();

	}

	public static interface OnPositionSelectListener {
		public void onPositionSelect(GeoPoint point);
	}

	public void setOnPositionSelectListener(OnPositionSelectListener l) {
		this.listener = l;
	}

	public void insertSearchResult(ArrayList<OverlayItem> list) {
		// Rebuilds the list: the existing SRC and DEST markers go first, then the new results. The
		// focus index is reset only when the list was non-empty.
		if (!items.isEmpty()) {
			items.clear();
			setLastFocusedIndex(-1);
		}
		if (this.src == null) {
		} else {
			items.add(this.src);
		}

		if (this.dst == null) {
		} else {
			items.add(this.dst);
		}

		items.addAll(list);
		populate();
	}

}
