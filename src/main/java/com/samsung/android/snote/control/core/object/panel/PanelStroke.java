/*
 * Wraps the pen SDK's stroke control for one stroke object, adding listener hooks for menu actions
 * and size changes plus setters that edit the stroke's pen size, color and bounds. setObject must
 * run first; until then the getters return 0 or -1 and the setters do nothing. Every edit ends
 * with onObjectChanged.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlStroke;
import com.samsung.android.snote.control.core.object.ObjectUtil;

public class PanelStroke extends SpenControlStroke {

	private SpenObjectStroke mObjectStroke;
	private final Context mContext; 
    private PanelListener.OnMenuSelected mMenuSelected;
    private PanelListener.OnControlSizeChanged mControlSizeChanged;

	public void setOnMenuSelected(final PanelListener.OnMenuSelected listener) {
		mMenuSelected = listener;
	}

    public void setOnControlSizeChanged(final PanelListener.OnControlSizeChanged listener) {
        mControlSizeChanged = listener;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Listeners get a new RectF built from the control rect, so changing it does not move the
        // control.
        if(mControlSizeChanged != null)
            mControlSizeChanged.onControlSizeChanged(new RectF(getRect()));
    }

    public PanelStroke(final Context context, final SpenPageDoc page) {
		super(context, page);
		mContext = context;
	}

	@Override
	public void setObject(final SpenObjectStroke object) {
		super.setObject(object);
		mObjectStroke = object;
	}

    @Override
    protected void onMenuSelected(int action) {
		if (mMenuSelected != null)
			mMenuSelected.onMenuSelected(action);

	}

	@Override
	public void close() {
		// While touch is disabled the close request is ignored and the control stays open.
		if (isTouchEnabled())
			super.close();
	}

	public float getStrokeSize() {
		return mObjectStroke == null ? 0f : mObjectStroke.getPenSize();
	}

	public void setStrokeSize(final float value, float width) {
		if (mObjectStroke != null) {
			// Clamps to ten times the pen's min and max sizes before converting with width; e.g. a
			// min of 1 lifts a value of 4 to 10.
			final float maxPov = getMaxPenSize() * 10;
			final float minPov = getMinPenSize() * 10;
				
			float pov = value;
			if(value > maxPov)
				pov = maxPov;
			else if(value < minPov)
				pov = minPov;
			pov = ObjectUtil.changeToSdkLineSize(mContext, pov, width);
			mObjectStroke.setPenSize(pov);
			onObjectChanged();
		}
	}

	public int getStrokeColor() {
		return mObjectStroke == null ? 0 : mObjectStroke.getColor();
	}

	public void setStrokeColor(final int color) {
		if(mObjectStroke != null) {
			final int prevColor = mObjectStroke.getColor();
			// Only RGB comes from the new color; the stroke keeps its current alpha.
			final int newColor = Color.argb(Color.alpha(prevColor), Color.red(color), Color.green(color), Color.blue(color));
			mObjectStroke.setColor(newColor);
			onObjectChanged();
		}
	}

	public void setRect(final float width, final float height) {
		if(mObjectStroke != null) {
			final RectF rectf = new RectF(mObjectStroke.getRect());
			// Grows or shrinks the rect evenly around its centre: a rect from 0 to 100 asked for
			// width 140 gets d = 20 and becomes -20 to 120.
			float d = (height - rectf.height()) / 2;
			rectf.top -= d;
			rectf.bottom += d;
			d = (width - rectf.width()) / 2;
			rectf.left -= d;
			rectf.right += d;
			mObjectStroke.setRect(rectf, false);
			fit();
			invalidate();
			onObjectChanged();
		}
	}
	
	public float getMinPenSize() {
		// Returns -1 when there is no context or stroke; otherwise ObjectUtil's limit for the
		// stroke's pen name.
		return mContext != null && mObjectStroke != null
			? ObjectUtil.getPenMinSize(mContext, mObjectStroke.getPenName()) : -1.0f;
	}
	
	public float getMaxPenSize() {
		return mContext != null && mObjectStroke != null
			? ObjectUtil.getPenMaxSize(mContext, mObjectStroke.getPenName()) : -1.0f;
	}
	
	public boolean isTransparentPen() {
		// Matches only the MagicPen pen name exactly.
		return mObjectStroke != null && mObjectStroke.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen");
	}
}
