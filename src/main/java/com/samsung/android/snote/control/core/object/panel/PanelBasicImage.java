/*
 * Image control for a panel that swaps in a new bitmap or rebuilds a chart image from a database
 * entry and then resizes it in place. The chart path loads the chart into the current object and
 * converts its position to relative coordinates. It then asks for a fresh rect at that position,
 * sized from the bitmap, converts that rect back and rescales it before applying it.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;

import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.object.ObjectUtil;

public class PanelBasicImage extends PanelImage {
	Context mContext;

	public PanelBasicImage(Context context, SpenPageDoc pageDoc, PanelManager panelManager) {
		super(context, pageDoc);
		mContext = context;
	}

	@Override
	public void onDeselect() {
	}

	@Override
	public void changeImage(Bitmap bm, int device) {
		SpenObjectImage spenImg = getObject();
		spenImg.setImage(bm);
		setObject(spenImg);
		onObjectChanged();
	}

	@Override
	public void editChart(Uri contactsUri, boolean removeTemplate) {
		// A null URI makes the call a no-op: nothing is loaded, resized or notified.
		if (contactsUri != null) {
			ObjectUtil.getChartObjectFromDb(mContext, contactsUri, getObject());
			if (removeTemplate) {
				ObjectUtil.deleteTemplateChartFromDb(mContext, contactsUri);
			}
			SpenObjectImage chartObject = getObject();
			RectF currentAbsoluteRect = chartObject.getRect();
			Point currentPosition = new Point();
			// Only the relative top-left corner is kept as the anchor; the old size is discarded
			// and rebuilt from the bitmap's width and height.
			RectF relativeRect = ObjectUtil.convertRelative(currentAbsoluteRect);
			currentPosition.x = (int) relativeRect.left;
			currentPosition.y = (int) relativeRect.top;
			RectF rectBasedOnPosition = ObjectUtil.getRectBasedOnPosition(mContext, chartObject.getImage()
					.getWidth(), chartObject.getImage().getHeight(), 2, currentPosition, false);
			currentAbsoluteRect = ObjectUtil.convertAbsolute(rectBasedOnPosition, false);
			// set changed rect
			adjustChartRectRatio(currentAbsoluteRect, chartObject);
			chartObject.setRect(currentAbsoluteRect, true);
			fit();
			invalidate();
			onObjectChanged();
		}
	}

	/**
	 * Scales the new rect by the average of its width and height ratios to the object's current
	 * rect, keeping left and top fixed; for example, old 100x100 and new 200x100 give a ratio of
	 * 1.5 and a final 133.3x66.7. Must run before setRect, because getRect still has to return the
	 * old rect.
	 */
	private void adjustChartRectRatio(RectF outCurrentAbsoluteRect, SpenObjectImage chartObject) {
		int chart_target_width = chartObject.getExtraDataInt("ChartWidth");
		int chart_target_height = chartObject.getExtraDataInt("ChartHeight");
		if (chart_target_width == 0 || chart_target_height == 0) {
			chart_target_width = (int) outCurrentAbsoluteRect.width();
			chart_target_height = (int) outCurrentAbsoluteRect.height();

		}
		float ratioWidth = outCurrentAbsoluteRect.width() / chartObject.getRect().width();
		float ratioHeight = outCurrentAbsoluteRect.height() / chartObject.getRect().height();
		float ratio = (ratioWidth + ratioHeight) / 2f;
		outCurrentAbsoluteRect.right = outCurrentAbsoluteRect.left + outCurrentAbsoluteRect.width() / ratio;
		outCurrentAbsoluteRect.bottom = outCurrentAbsoluteRect.top + outCurrentAbsoluteRect.height() / ratio;
	}
}
