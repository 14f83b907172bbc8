/*
 * Draws and feeds a floating note pad view: touches inside the pad area are scaled into the
 * coordinate space of a pen-owned floating bitmap and handed to the current SpenPen, and each raw
 * event is also forwarded to the action listener. updateFrameBuffer copies the matching part of
 * the canvas layers into mPadLayer, and onDraw paints that layer, then the floating stroke layer,
 * eraser or remover cursors, the title bar image, the moving rectangle, the border and the handle.
 * preEvent, prePoint, mStroke and mIsOOV carry one stroke across calls, so a stroke that leaves
 * the pad is cut off with a synthetic up and one that enters it gets a synthetic down. setRect,
 * setBitmap, updateRect and setPenSettingInfo must run before drawing or pen input, and close
 * releases every bitmap and the pen manager.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.pen.SpenPenManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("ViewConstructor")
class SpenNotePadDrawing extends View {

	private Context mContext;
	private int mWidth, mHeight;
	/**
	 * Pad height used with mHeight in the scale factor mBoxHeight / mHeight / mRatio that maps
	 * view points to floating-layer points, and in realRatio for the reverse.
	 */
	private float mBoxHeight;
	/**
	 * mRatio starts at 1 so that createBitmap called before setPanAndZoom sizes the floating layer
	 * exactly like the pad layer.
	 */
	private float mDeltaX, mDeltaY, mRatio = 1.0f;
	private int mScreenStartX, mScreenStartY;

	/**
	 * Bitmap the current pen draws into; its coordinates are view coordinates divided by realRatio
	 * (mHeight / mBoxHeight * mRatio).
	 */
	private Bitmap mFloatingLayer;
	private ArrayList<Bitmap> mCanvasLayer;
	private Paint mPadPaint;
	private Paint mPadLinePaint;
	private Paint mSrcPaint;
	private Paint mAntiAliasPaint;
	/**
	 * Copy of the canvas layers for the pad area, sized mWidth by mHeight and filled by
	 * updateFrameBuffer.
	 */
	private Bitmap mPadLayer;
	private String	mPenName;

	private int PAD_HANDLE_WIDTH = 31;
	private int PAD_HANDLE_HEIGHT = 34;

	/**
	 * Index 0 is drawn as the title bar image and index 1, if not null, as the handle; onDraw
	 * needs the array itself to be non-null.
	 */
	private Bitmap[] mBitmap;
	/**
	 * Bar rectangle; its height is the vertical offset between the drawing area and the top of the
	 * view, used by onDraw and by the eraser and remover cursors.
	 */
	private RectF mPadBarRect;
	private RectF mAutoMovingRect;
	public boolean mIsBeatify = false;
	public boolean mIsMagic = false;
	public boolean mIsMarker = false;

	private SpenPenManager mPenManager = null;
	private SpenPen mCurrentPen = null;
	private boolean mStroke = false;
	private Bitmap mReferenceBitmap;

	private SpenSettingEraserInfo mEraserSettingInfo = null;
	private SpenSettingRemoverInfo mRemoverSettingInfo = null;

	private Paint mCirclePaint = null;
	/**
	 * Starts at -100, -100 so a cursor is outside the visible area until the first eraser or
	 * remover down.
	 */
	private PointF mCirclePoint = new PointF(-100, -100);
	private float mCircleRadius = 0.f;
	private float mRemoverRadius = 0.f;

	private boolean isEraserCursor = false;
	private boolean mIsPenUp = false;
	private boolean mIsMultiTouch = false;

	/**
	 * Set once a stroke has been cut off because the pointer left the pad, so the next
	 * single-pointer move starts a fresh stroke.
	 */
	private boolean mIsOOV = false;
	/**
	 * Cleared when a stroke ends and set again by refresh, which also wipes the floating layer.
	 */
	private boolean isRefreshed = true;
	/**
	 * Copy of the last handled event inside the pad, or null when no stroke is in progress;
	 * createEvent and getLast read its pressure.
	 */
	private MotionEvent preEvent = null;
	/**
	 * Last raw point inside the pad, used as the position of synthetic up events when the pointer
	 * leaves.
	 */
	private PointF prePoint = null;

	/**
	 * Reused by onDraw for every bitmap so drawing allocates only the rounded Rects.
	 */
	Rect srcRect = new Rect();
	RectF dstRect = new RectF();

	private SpenNotePadDrawing$ActionListener	mActionListener;

	private static final int	STROKE_PAD_WIDTH = 4;
	private static final int	TRANSPARENCY_DEGREE = 150;

	private static final int PAD_BAR_COLOR				= 		0x9662646B;
	private static final int PAD_MOVING_RECT_COLOR      =		0x4779CAF2;
	/**
	 * Density unit from the constructor; insets, border and handle sizes are multiples of it, such
	 * as 4 * mOnePT around the pad layer.
	 */
	private final float	mOnePT;
	private boolean isArabic = false;

	public SpenNotePadDrawing(Context context, float ratio) {
		super(context);
		mContext = context;
		mPadPaint = new Paint();
		mPadLinePaint = new Paint();
		mPadLinePaint.setColor(PAD_BAR_COLOR);
		mPadLinePaint.setStyle(Paint.Style.STROKE);
		mPadLinePaint.setStrokeWidth(STROKE_PAD_WIDTH * ratio);
		mSrcPaint = new Paint();
		mSrcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		mSrcPaint.setAntiAlias(true);
		mAntiAliasPaint = new Paint();
		mAntiAliasPaint.setAntiAlias(true);
		mAntiAliasPaint.setFilterBitmap(true);
		mCirclePaint = new Paint();
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setStyle(Style.STROKE);
		mCirclePaint.setColor(Color.BLACK);
		
		mOnePT = ratio;
		// Arabic layout mirrors the moving rectangle inset and puts the handle on its right edge
		// instead of its left edge.
		if (Locale.getDefault().getLanguage().equals("ar")) {
			isArabic = true;
        } else {
        	isArabic = false;
        }
		
	}

	/**
	 * After this call the view must not draw or take touches again; the pen is destroyed before
	 * its manager is closed, and the reference bitmap is recycled since setReferenceBitmap took it
	 * over.
	 */
	public void close() {
		mCanvasLayer = null;
		mBitmap = null;
		mStroke = false;
		if (mReferenceBitmap != null) {
			mReferenceBitmap.recycle();
			mReferenceBitmap = null;
		}
		if (mPenManager != null) {
			if (mCurrentPen != null) {
				mPenManager.destroyPen(mCurrentPen);
				mCurrentPen = null;
			}
			mPenManager.close();
			mPenManager = null;
		}
		if (mFloatingLayer != null && !mFloatingLayer.isRecycled()) {
			mFloatingLayer.recycle();
			mFloatingLayer = null;
		}		
		if ( mPadLayer != null && !mPadLayer.isRecycled() ) {
			mPadLayer.recycle();
			mPadLayer = null;
		}
		mPadBarRect = null;
		mAutoMovingRect = null;
		mPadPaint = null;
		mPadLinePaint = null;
		mSrcPaint = null;
		mAntiAliasPaint = null;
		mCirclePaint = null;
		mCirclePoint = null;
		mEraserSettingInfo = null;
		mRemoverSettingInfo = null;
		preEvent = null;
		mActionListener = null;
		mContext = null;
	}

	/**
	 * Call after setPanAndZoom, since mRatio picks the floating layer size; both layers are
	 * replaced and the current pen is pointed at the new floating bitmap.
	 */
	public void createBitmap(int width, int height) {
		if (mFloatingLayer != null) {
			mFloatingLayer.recycle();
		}
		if (width > 0 && height > 0) {
			// create bitmap
			if(mRatio < 1.0f) {
				mFloatingLayer = Bitmap.createBitmap((int)Math.ceil(width / mRatio), (int)Math.ceil(height / mRatio), Config.ARGB_8888);
			} else {
				mFloatingLayer = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			}
		
			if ( mPadLayer != null ) {
				mPadLayer.recycle();
			}
			mPadLayer = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			if (mCurrentPen != null) {
				mCurrentPen.setBitmap(mFloatingLayer);
			}

			mWidth = width;
			mHeight = height;

			// Radii are reset so no stale eraser or remover cursor is drawn over the new bitmaps.
			mCircleRadius = 0.0f;
			mRemoverRadius = 0.f;

			// init state
			mStroke = false;
		}
	}

	public void setBitmap(Bitmap[] bitmap) {
		mBitmap = bitmap;
	}

	public void setLayer(ArrayList<Bitmap> layer) {
		mCanvasLayer = layer;
	}

	/**
	 * deltaX and deltaY are the canvas offsets and ratio the zoom that absoluteCoordinate and the
	 * touch scaling use.
	 */
	public void setPanAndZoom(float deltaX, float deltaY, float ratio) {
		mDeltaX = deltaX;
		mDeltaY = deltaY;
		mRatio = ratio;
	}
	
	/**
	 * Screen origin subtracted from screen rectangles in absoluteCoordinate before they are scaled
	 * into canvas coordinates.
	 */
	public void setScreenStart(int ssx, int ssy) {
		mScreenStartX = ssx;
		mScreenStartY = ssy;
	}

	void setHandleSize(int w, int h) {
		PAD_HANDLE_WIDTH = w;
		PAD_HANDLE_HEIGHT = h;
	}

	public void setRect(RectF padsrc) {
		mPadBarRect = padsrc;
	}

	/**
	 * The rectangle is kept by reference, so later changes to it show on the next draw.
	 */
	public void updateRect(RectF rectf) {
		mAutoMovingRect = rectf;
		invalidate();
	}

	public void setHeightAndRate(float height, float rate) {
		mBoxHeight = height;
	}

	/**
	 * Creates the pen manager on first use and swaps in a new pen; the old pen is destroyed first
	 * and any half-drawn stroke on the floating layer is wiped.
	 */
	public void setPenSettingInfo(SpenSettingPenInfo info) {
		if (mPenManager == null) {
			mPenManager = new SpenPenManager(mContext);
		}

		try {
			mPenName = info.name;
			if (mCurrentPen != null) {
				mPenManager.destroyPen(mCurrentPen);
				mCurrentPen = null;
				if (mStroke) {
					mStroke = false;

					// clear view
					mFloatingLayer.eraseColor(0);
					invalidate();
				}
			}
			// Any creation failure is caught and printed, which leaves mCurrentPen null.
			mCurrentPen = mPenManager.createPen(info.name);
		} catch (ClassNotFoundException e) {			
			e.printStackTrace();
		} catch (InstantiationException e) {			
			e.printStackTrace();
		} catch (IllegalAccessException e) {			
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Stops here when creation failed, leaving no current pen.
		if (mCurrentPen == null) {
			return;
		}
		mCurrentPen.setBitmap(mFloatingLayer);		
		mCurrentPen.setColor(info.color);
		mCurrentPen.setSize(info.size);
		// The setting is applied only when the pen reports support for it through getPenAttribute.
		if (mCurrentPen.getPenAttribute(3)) {
			mCurrentPen.setCurveEnabled(info.isCurvable);
		}
		if (mCurrentPen.getPenAttribute(4)) {
			mCurrentPen.setAdvancedSetting(info.advancedSetting);
		}

		// The MagicPen pen also gets the reference bitmap again at each ACTION_DOWN inside the
		// pad.
		if ( mPenName != null && mPenName.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen") ) {
			if ( mReferenceBitmap != null ) {
				mCurrentPen.setReferenceBitmap(mReferenceBitmap);
			}
		}
	}

	public void setEraserSettingInfo(SpenSettingEraserInfo d) {
		mEraserSettingInfo = d;
	}

	public void setRemoverSettingInfo(SpenSettingRemoverInfo d) {
		mRemoverSettingInfo = d;
	}

	/**
	 * Takes over the given bitmap and recycles the previous one; null is ignored so the current
	 * reference stays in place.
	 */
	public void setReferenceBitmap(Bitmap bit) {
		if (bit != null) {
			if (mReferenceBitmap != null) {
				mReferenceBitmap.recycle();
			}
			mReferenceBitmap = bit;
		}
	}

	public Bitmap getBitmap() {
		return mPadLayer;
	}

	/**
	 * Only swaps the reference; close will recycle whatever bitmap is held at that time.
	 */
	public void setPadLayer(Bitmap bitmap) {
		mPadLayer = bitmap;
	}

	public void update() {
		postInvalidate();
	}

	/**
	 * Redraws mPadLayer from scratch: the screen rectangle rect is converted to canvas
	 * coordinates, rounded outward, and that region of each canvas layer is stretched over the
	 * whole pad layer; nothing happens when either the pad layer or the layer list is missing.
	 */
	public void updateFrameBuffer(boolean postl, RectF rect) {
		if ( mPadLayer == null || mPadLayer.isRecycled() ) {
			return;
		}
		
		if ( mCanvasLayer == null ) {
			return;
		}

		Canvas canvas = new Canvas(mPadLayer);
		// The layer is cleared first because only the first canvas layer is drawn with SRC; later
		// layers blend over it with the anti-alias paint.
		canvas.drawColor(0, Mode.CLEAR);
		RectF calcuRectF = new RectF();
		absoluteCoordinate(calcuRectF, rect);
		Rect calcuRect = new Rect();
		ExtendRectFromRectF(calcuRect, calcuRectF);
		RectF dstRect1 = new RectF();
		dstRect1.set(0, 0, mWidth, mHeight) ;

		// Null or recycled layers are skipped, so a missing layer leaves its region untouched
		// rather than failing.
		int layerCount = mCanvasLayer.size();
		for ( int i = 0 ; i < layerCount ; i++ ) {
			Bitmap b = mCanvasLayer.get(i);
			if ( b == null || b.isRecycled() ) {
				continue;
			}
			b.setPixel(0, 0, b.getPixel(0, 0));
			if ( i == 0 ) {
				canvas.drawBitmap(b, calcuRect , MakeNewExtendRect(dstRect1), mSrcPaint);
			} else {
				canvas.drawBitmap(b, calcuRect , MakeNewExtendRect(dstRect1), mAntiAliasPaint);
			}
		}

		if (postl) {
			postInvalidate();
		}
	}

	public boolean isRefreshed() {
		return isRefreshed;
	}

	/**
	 * Must not be called before createBitmap, since it wipes the floating layer.
	 */
	public void refresh() {
		isRefreshed = true;
		mFloatingLayer.eraseColor(0);
	}

	public void setActionListener(SpenNotePadDrawing$ActionListener l) {
		mActionListener = l;
	}

	/**
	 * Builds a single-pointer event copying e's timing, state and tool type but placed at p with
	 * the given action; for non-finger tools pressure comes from preEvent, so preEvent must not be
	 * null.
	 */
	private MotionEvent createEvent(MotionEvent e, PointF p, int action) {
		long downTime = e.getDownTime();
		long eventTime = e.getEventTime();
		int metaState = e.getMetaState();
		int buttonState = e.getButtonState();
		float xPrecision = e.getXPrecision();
		float yPrecision = e.getYPrecision();
		int deviceId = e.getDeviceId();
		int edgeFlags = e.getEdgeFlags();
		int source = e.getSource();
		int flags = e.getFlags();
		int toolType = e.getToolType(0);

		PointerProperties[] pp = new PointerProperties[] { new PointerProperties() };

		pp[0].toolType = toolType;

		PointerCoords[] pc = new PointerCoords[] { new PointerCoords() };
		if (e.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
			pc[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
			pc[0].pressure = 0.5f;
		}
		e.getPointerCoords(0, pc[0]);
		pc[0].x = p.x;
		pc[0].y = p.y;

		if (toolType != MotionEvent.TOOL_TYPE_FINGER){
			pc[0].pressure = preEvent.getPressure();
		}
		
		return MotionEvent.obtain(downTime, eventTime, action, 1, pp, pc, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
		
	}

	/**
	 * Converts pointer 0 of ev, with its history, into floating-layer coordinates by x *
	 * mBoxHeight / mHeight / mRatio; e.g. x = 100, mBoxHeight 200, mHeight 400, mRatio 0.5 gives
	 * 100 * 0.5 / 0.5 = 100.
	 */
	private MotionEvent relativeCoordinate(MotionEvent ev) {
		int a = ev.getAction() & MotionEvent.ACTION_MASK;
		long downTime = ev.getDownTime();
		long eventTime = ev.getEventTime();
		int metaState = ev.getMetaState();
		int buttonState = ev.getButtonState();
		float xPrecision = ev.getXPrecision();
		float yPrecision = ev.getYPrecision();
		int deviceId = ev.getDeviceId();
		int edgeFlags = ev.getEdgeFlags();
		int source = ev.getSource();
		int flags = ev.getFlags();

		PointerProperties[] pp = new PointerProperties[] { new PointerProperties() };
		pp[0].toolType = ev.getToolType(0);

		PointerCoords[] pc = new PointerCoords[] { new PointerCoords() };
		if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
			pc[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
			pc[0].pressure = 0.5f;	
		}
		ev.getPointerCoords(0, pc[0]);

		MotionEvent convertEvent;
		// With history, the oldest sample becomes the base event and every later sample, ending
		// with the current point, is appended by addBatch so the pen sees the whole path in order.
		if (ev.getHistorySize() > 0) {
			pc[0].x = (ev.getHistoricalX(0) * mBoxHeight / mHeight) / mRatio;
			pc[0].y = (ev.getHistoricalY(0) * mBoxHeight / mHeight) / mRatio;
			pc[0].pressure = ev.getHistoricalPressure(0);
			
			// Finger input is given a fixed tilt and a pressure of 0.5 after the real coordinates
			// are read, so these values replace the reported ones.
			if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
				pc[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
				pc[0].pressure = 0.5f;	
			}

			convertEvent = MotionEvent
			.obtain(downTime, eventTime, a, 1, pp, pc, metaState,
					buttonState, xPrecision, yPrecision, deviceId,
					edgeFlags, source, flags);
			for (int i = 1; i < ev.getHistorySize(); i++) {
				pc[0].pressure = ev.getHistoricalPressure(i);
				pc[0].x = (ev.getHistoricalX(i) * mBoxHeight / mHeight)
						/ mRatio;
				pc[0].y = (ev.getHistoricalY(i) * mBoxHeight / mHeight)
						/ mRatio;
				if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
					pc[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
					pc[0].pressure = 0.5f;	
				}
				convertEvent.addBatch(ev.getHistoricalEventTime(i), pc,
						metaState);
			}
			pc[0].x = ev.getX() * mBoxHeight / mHeight / mRatio;
			pc[0].y = ev.getY() * mBoxHeight / mHeight / mRatio;
			pc[0].pressure = ev.getPressure();
			if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
				pc[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
				pc[0].pressure = 0.5f;	
			}
			convertEvent.addBatch(ev.getEventTime(), pc, metaState);
		} else {
			pc[0].x = (ev.getX(0) * mBoxHeight / mHeight) / mRatio;
			pc[0].y = (ev.getY(0) * mBoxHeight / mHeight) / mRatio;
			pc[0].pressure = ev.getPressure(0);
			if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
				pc[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
				pc[0].pressure = 0.5f;	
			}
			convertEvent = MotionEvent
					.obtain(downTime, eventTime, a, 1, pp, pc, metaState,
							buttonState, xPrecision, yPrecision, deviceId,
							edgeFlags, source, flags);
		}
		return convertEvent;
	}

	/**
	 * Builds the start of a stroke that enters the pad: returns a raw down, a scaled down, a raw
	 * move and a scaled move, which onTouchInput uses as indices 0 to 3.
	 */
	private List<MotionEvent> getFirst(MotionEvent ev, RectF rct) {
		List<MotionEvent> list = new ArrayList<MotionEvent>();

		long downTime = ev.getDownTime();
		long eventTime = ev.getEventTime();
		int metaState = ev.getMetaState();
		int buttonState = ev.getButtonState();
		float xPrecision = ev.getXPrecision();
		float yPrecision = ev.getYPrecision();
		int deviceId = ev.getDeviceId();
		int edgeFlags = ev.getEdgeFlags();
		int source = ev.getSource();
		int flags = ev.getFlags();
		int toolType = ev.getToolType(0);

		PointerProperties[] pp = new PointerProperties[] { new PointerProperties() };
		pp[0].toolType = ev.getToolType(0);

		PointerCoords[] pc = new PointerCoords[] { new PointerCoords() };
		if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
			pc[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
			pc[0].pressure = 0.5f;	
		}
		ev.getPointerCoords(0, pc[0]);

		int i;
		// first historical index from which the stroke stays inside the pad
		int hitCount = -1;

		// Walks the history backwards, so hitCount ends as the first index of the run of samples
		// that are inside rct up to the newest; e.g. four samples with only sample 0 outside give
		// hitCount 1.
		for (i = ev.getHistorySize() - 1; i >= 0; i--) {
			if(!rct.contains(ev.getHistoricalX(i), ev.getHistoricalY(i))) {
				hitCount = i + 1;
				break;
			} else {
				hitCount = i;
			}
		}	

		MotionEvent cuvt = null;
		MotionEvent nur = null;
		// If the newest historical sample is outside, hitCount equals the history size, and with
		// no history it stays -1; both cases fall to a single move at the current point.
		if (hitCount != -1 && hitCount < ev.getHistorySize()) {
			pc[0].x = ev.getHistoricalX(hitCount);
			pc[0].y = ev.getHistoricalY(hitCount);

			if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
				pc[0].pressure = ev.getHistoricalPressure(hitCount);
			}

			// The raw and scaled moves are built side by side from the same pc, so scaling happens
			// only after the raw event has copied the coordinates.
			cuvt = MotionEvent.obtain(downTime, eventTime, ev.getAction(), 1, pp,
					pc, metaState, buttonState, xPrecision, yPrecision,
					deviceId, edgeFlags, source, flags);

			pc[0].x = pc[0].x * mBoxHeight / mHeight / mRatio;
			pc[0].y = pc[0].y * mBoxHeight / mHeight / mRatio;
			nur = MotionEvent.obtain(downTime, eventTime, ev.getAction(), 1, pp,
					pc, metaState, buttonState, xPrecision, yPrecision,
					deviceId, edgeFlags, source, flags);

			for (i = hitCount + 1; i < ev.getHistorySize(); i++) {
				pc[0].x = ev.getHistoricalX(i);
				pc[0].y = ev.getHistoricalY(i);
				if (ev.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) {
					pc[0].pressure = ev.getHistoricalPressure(i);
				}
				cuvt.addBatch(ev.getHistoricalEventTime(i), pc, metaState);
				pc[0].x = pc[0].x * mBoxHeight / mHeight / mRatio;
				pc[0].y = pc[0].y * mBoxHeight / mHeight / mRatio;
				nur.addBatch(ev.getHistoricalEventTime(i), pc, metaState);				
			}

			pc[0].x = ev.getX();
			pc[0].y = ev.getY();
			if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
				pc[0].pressure = ev.getPressure();
			}

			cuvt.addBatch(ev.getEventTime(), pc, metaState);
			pc[0].x = pc[0].x * mBoxHeight / mHeight / mRatio;
			pc[0].y = pc[0].y * mBoxHeight / mHeight / mRatio;
			nur.addBatch(ev.getEventTime(), pc, metaState);
		} else {
			pc[0].x = ev.getX();
			pc[0].y = ev.getY();

			if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
				pc[0].pressure = ev.getPressure();
			}

			cuvt = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE,
					1, pp, pc, metaState, buttonState, xPrecision, yPrecision, deviceId,
					edgeFlags, source, flags);

			pc[0].x = pc[0].x * mBoxHeight / mHeight / mRatio;
			pc[0].y = pc[0].y * mBoxHeight / mHeight / mRatio;
			nur = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE,
					1, pp, pc, metaState, buttonState, xPrecision, yPrecision, deviceId,
					edgeFlags, source, flags);		
		}

		// pen down
		if (cuvt.getHistorySize() == 0) {
			pc[0].x = cuvt.getX();
			pc[0].y = cuvt.getY();
			pc[0].pressure = cuvt.getPressure();
		} else {
			pc[0].x = cuvt.getHistoricalX(0);
			pc[0].y = cuvt.getHistoricalY(0);
			pc[0].pressure = cuvt.getHistoricalPressure(0);			
		}

		if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
			pc[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
			pc[0].pressure = 0.5f;	
		}
		MotionEvent down = MotionEvent.obtain(downTime, eventTime,
				MotionEvent.ACTION_DOWN, 1, pp, pc, metaState,
				buttonState, xPrecision, yPrecision, deviceId,
				edgeFlags, source, flags);
		
		pc[0].x = pc[0].x * mBoxHeight / mHeight / mRatio;
		pc[0].y = pc[0].y * mBoxHeight / mHeight / mRatio;
		MotionEvent downnur = MotionEvent.obtain(downTime, eventTime,
				MotionEvent.ACTION_DOWN, 1, pp, pc, metaState,
				buttonState, xPrecision, yPrecision, deviceId,
				edgeFlags, source, flags);

		list.add(down);
		list.add(downnur);
		list.add(cuvt);
		list.add(nur);	
		return list;
	}
	
	/**
	 * Builds the end of a stroke that leaves the pad: returns a raw event, its scaled copy, a raw
	 * up and a scaled up, where the last two are null when no in-pad sample exists.
	 */
	private List<MotionEvent> getLast(MotionEvent ev, RectF rct) {
		List<MotionEvent> list = new ArrayList<MotionEvent>();
		MotionEvent act = null;
		MotionEvent nur = null;
		MotionEvent pu = null;
		MotionEvent nup = null;

		long downTime = ev.getDownTime();
		long eventTime = ev.getEventTime();
		int metaState = ev.getMetaState();
		int buttonState = ev.getButtonState();
		float xPrecision = ev.getXPrecision();
		float yPrecision = ev.getYPrecision();
		int deviceId = ev.getDeviceId();
		int edgeFlags = ev.getEdgeFlags();
		int source = ev.getSource();
		int flags = ev.getFlags();
		int toolType = ev.getToolType(0);

		PointerProperties[] pp = new PointerProperties[] { new PointerProperties() };
		pp[0].toolType = toolType;
		
		PointerCoords[] pc = new PointerCoords[] { new PointerCoords() };
		if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
			pc[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
			pc[0].pressure = 0.5f;	
		}
		ev.getPointerCoords(0, pc[0]);

		int i;
		// pen up
		int hitCount = -1;
		// Walks forward so hitCount is the last index of the leading run of samples inside rct;
		// e.g. samples 0 to 2 inside and 3 outside give 2, and sample 0 outside gives -1.
		for (i = 0; i < ev.getHistorySize(); i++) {
			if(!rct.contains(ev.getHistoricalX(i), ev.getHistoricalY(i))) {
				hitCount = i - 1;
				break;
			} else {
				hitCount = i;
			}
		}

		// With no usable in-pad sample, the stroke is ended by an up placed at prePoint, the last
		// point seen inside the pad; preEvent must be non-null for non-finger pressure.
		if (hitCount < 0 || ev.getHistorySize() <= 0) {
			pc[0].x = prePoint.x;
			pc[0].y = prePoint.y;
			if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
				pc[0].pressure = preEvent.getPressure();
			}
			pu = MotionEvent.obtain(downTime, eventTime,
					MotionEvent.ACTION_UP, 1, pp, pc, metaState, buttonState,
					xPrecision, yPrecision, deviceId, edgeFlags, source, flags);

			pc[0].x = pc[0].x * mBoxHeight / mHeight / mRatio;
			pc[0].y = pc[0].y * mBoxHeight / mHeight / mRatio;
			nup = MotionEvent.obtain(downTime, eventTime,
					MotionEvent.ACTION_UP, 1, pp, pc, metaState, buttonState,
					xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
		} else {
			
			// pen down
			ev.setAction(MotionEvent.ACTION_MOVE);
			pc[0].x = ev.getHistoricalX(0);
			pc[0].y = ev.getHistoricalY(0);
			if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
				pc[0].pressure = ev.getHistoricalPressure(0);
			}
					
			pu =MotionEvent.obtain(downTime, eventTime,
					ev.getAction(), 1, pp, pc, metaState, buttonState,	xPrecision, yPrecision, deviceId,
					edgeFlags, source, flags);
			
			pc[0].x = pc[0].x * mBoxHeight / mHeight / mRatio;
			pc[0].y = pc[0].y * mBoxHeight / mHeight / mRatio;
			nup = MotionEvent.obtain(downTime, eventTime,
					ev.getAction(), 1, pp, pc, metaState, buttonState, xPrecision, yPrecision, deviceId,
					edgeFlags, source, flags);
			
			// pen up
			for (i = 1; i <= hitCount; i++) {
				pc[0].x = ev.getHistoricalX(i);
				pc[0].y = ev.getHistoricalY(i);

				if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
					pc[0].pressure = ev.getHistoricalPressure(i);
				}
				
				pu.addBatch(ev.getHistoricalEventTime(i), pc, metaState);
				pc[0].x = pc[0].x * mBoxHeight / mHeight / mRatio;
				pc[0].y = pc[0].y * mBoxHeight / mHeight / mRatio;
				nup.addBatch(ev.getHistoricalEventTime(i), pc, metaState);
			}

			// pen up
			pc[0].x = pu.getX();
			pc[0].y = pu.getY();
			if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
				pc[0].pressure = pu.getPressure();
			}
			// The closing up sits on the last in-pad sample and is stamped one millisecond after
			// the move so it sorts after it.
			act = MotionEvent.obtain(downTime,
					pu.getEventTime() + 1, MotionEvent.ACTION_UP, 1, pp, pc,
					metaState, buttonState, xPrecision, yPrecision, deviceId,
					edgeFlags, source, flags);

			pc[0].x = pc[0].x * mBoxHeight / mHeight / mRatio;
			pc[0].y = pc[0].y * mBoxHeight / mHeight / mRatio;
			nur = MotionEvent.obtain(downTime,
					pu.getEventTime() + 1, MotionEvent.ACTION_UP, 1, pp, pc,
					metaState, buttonState, xPrecision, yPrecision, deviceId,
					edgeFlags, source, flags);			
		}
		list.add(pu);	
		list.add(nup);
		list.add(act);	//can be null
		list.add(nur);	
		return list;
	}

	/**
	 * Feeds one pad event to the pen and the listener; returns false only when no pen exists.
	 * Events inside the pad draw normally, a move whose history leaves the pad ends the stroke at
	 * prePoint, and an event outside after a move finishes the stroke with getLast.
	 */
	boolean onTouchInput(MotionEvent ev) {
		if (mCurrentPen == null) {
			return false;
		}
		mIsPenUp = false;

		int a = ev.getAction() & MotionEvent.ACTION_MASK;
		RectF pendingRect = new RectF();
		RectF padsrc = new RectF(0, 0, mWidth , mHeight);
		// Only the current point decides the branch; historical samples are checked separately in
		// the move case.
		if(padsrc.contains(ev.getX(), ev.getY())) {
			switch (a) {
			case MotionEvent.ACTION_DOWN:
				if ( mPenName != null 
					&& mPenName.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen") 
					&& mReferenceBitmap != null ) {
					mCurrentPen.setReferenceBitmap(mReferenceBitmap);
				}
				mIsOOV = false;
				mStroke = true;
				
				if(mActionListener != null)
					mActionListener.onUpdate(ev);

				prePoint = new PointF(ev.getX(), ev.getY());

				MotionEvent cut = relativeCoordinate(ev);
				mCurrentPen.draw(cut, pendingRect);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsPenUp = true;
				isRefreshed = false;
				// An up with no tracked stroke is swallowed without drawing or updating preEvent.
				if(preEvent == null) {
					return true;
				}
				cut = relativeCoordinate(ev);
				if(mActionListener != null && mStroke)
					mActionListener.onUpdate(ev);

				if (mStroke) {
					mStroke = false;
					mCurrentPen.draw(cut, pendingRect);
					// After the pen finishes the stroke, checkPen may send the up to the listener
					// a second time for certain pens.
					checkPen(ev);
				}
								
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				// After a stroke was cut at the pad edge, only a single-pointer move may restart
				// it, and clearing preEvent routes that move through getFirst.
				if (mIsOOV) {
					if (ev.getPointerCount() > 1) {
						// multi touch
						break;
					}
					mIsOOV = false;
					preEvent = null;
				}

				MotionEvent cut1 = null;
				boolean sp = false;

				if(preEvent != null) {	// previous event
					int i;
					for(i = 0; i < ev.getHistorySize(); i++) {
						if(!padsrc.contains(ev.getHistoricalX(i), ev.getHistoricalY(i))) {
							sp = true;
							break;
						}
					}
					
					// Any historical sample outside the pad turns this move into an up at
					// prePoint, ending the stroke at the edge.
					if (sp == true) {
						ev = createEvent(ev, prePoint, MotionEvent.ACTION_UP);
					}

					cut1 = relativeCoordinate(ev);

				} else {	// first event
					mStroke = true;
					// A move with no previous event starts the stroke with getFirst's synthetic
					// down, which is drawn before the move.
					List<MotionEvent> list = getFirst(ev, padsrc);
					if(mActionListener != null && mStroke)
						mActionListener.onUpdate(list.get(0));
					mCurrentPen.draw(list.get(1), pendingRect);
					// pendingRect is emptied so the move's update area does not include the
					// down's.
					pendingRect.setEmpty();

					ev = list.get(2);
					cut1 = list.get(3);
				}
			
				if(mActionListener != null && mStroke)
					mActionListener.onUpdate(ev);

				if (mStroke) {
					prePoint = new PointF(ev.getX(), ev.getY());
					mCurrentPen.draw(cut1, pendingRect);
										
					// Clearing ev here makes preEvent null below, so the next inside move starts a
					// new stroke through getFirst.
					if (sp) {
						ev = null;
					}		
				}
				
				invalidate();
				break;
			default:
				break;
			}
			// A copy is stored because the event passed in is recycled by the framework after
			// dispatch.
			preEvent = ev == null ? null : MotionEvent.obtain(ev);
		} else if(preEvent != null && preEvent.getAction() == MotionEvent.ACTION_MOVE ){
			mIsOOV = true;
			mIsPenUp = true;
			List<MotionEvent> list = getLast(ev, padsrc);
			ev = list.get(0);
			MotionEvent cut2 = list.get(1);
			isRefreshed = false;
			if(mActionListener != null && mStroke) {
				mActionListener.onUpdate(ev);
				if(list.get(2) != null)
				{
					MotionEvent a2 = list.get(2);
					mActionListener.onUpdate(a2);
				}
			}
			if (mStroke) {
				mCurrentPen.draw(cut2, pendingRect);
				pendingRect.setEmpty();

				if(list.get(3) != null)
				{
					// list.get(3) is null when getLast found no in-pad sample, in which case the
					// scaled up in list.get(1) already ends the stroke.
					mCurrentPen.draw(list.get(3), pendingRect);
				}

				checkPen(ev);
				mStroke = false;
			}
								
			invalidate();
			preEvent = null;
		}

		// Handles a cancel that no branch above treated as a pen up, e.g. a cancel outside the
		// pad, by ending the stroke without drawing.
		if (a == MotionEvent.ACTION_CANCEL
				&& mIsPenUp != true) {
			isRefreshed = false;
			if(mActionListener != null && mStroke)
				mActionListener.onUpdate(ev);
			mStroke = false;
			preEvent = null;
			mIsPenUp = true;
		}
		return true;		
	}

	/**
	 * Flags for the Beautify, MagicPen and Marker pens stay set until the matching setter clears
	 * them; mPenName must be set, which holds once a pen exists.
	 */
	public void checkPen(MotionEvent up) {
		if (mActionListener != null) {
			if (mPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
				mIsBeatify = true;
				mActionListener.onUpdate(up);
			} else if (mPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
				mIsMagic = true;
				mActionListener.onUpdate(up);
			} else if (mPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Marker")) {
				mIsMarker = true;
				mActionListener.onUpdate(up);
			}
		}
	}

	public boolean getBeautifyPen() {
		return mIsBeatify;
	}

	public void setBeautifyPen(boolean pen) {
		mIsBeatify = pen;
	}

	public boolean getMagicPen() {
		return mIsMagic;
	}

	public void setMagicPen(boolean pen) {
		mIsMagic = pen;
	}
	
	public boolean getMarkerPen() {
		return mIsMarker;
	}

	public void setMarkerPen(boolean pen) {
		mIsMarker = pen;
	}

	/**
	 * Only moves the eraser cursor; it does not erase. Coordinates are shifted by the bar height
	 * into view space and shifted back, so the caller's event is left as it was.
	 */
	boolean onTouchEraser(MotionEvent ev) {							
		int a = ev.getAction() & MotionEvent.ACTION_MASK;
		if(a == MotionEvent.ACTION_POINTER_DOWN ||
				a == MotionEvent.ACTION_POINTER_UP) {
			mIsMultiTouch = true;
		}

		// A pointer down or up hides the cursor through the final branch; the next single-pointer
		// move is then treated as a down so the cursor shows again.
		if (a == MotionEvent.ACTION_MOVE &&
				ev.getPointerCount() == 1 && mIsMultiTouch) {
			// End of multi-touch
			mIsMultiTouch = false;
			a = MotionEvent.ACTION_DOWN;
		}

		float x, y;
		ev.offsetLocation(0, mPadBarRect.height());
		x = ev.getX();
		y = ev.getY();
		ev.offsetLocation(0, -mPadBarRect.height());
		
		// Inverse of the touch scaling, turning pen-space sizes into view pixels; e.g. mRatio 1,
		// mHeight 400, mBoxHeight 200 gives 2, so eraser size 40 draws a radius of 40.
		float realRatio = mRatio * mHeight / mBoxHeight;
		if (mEraserSettingInfo == null) {
			mEraserSettingInfo = new SpenSettingEraserInfo();
		}
		if (a == MotionEvent.ACTION_DOWN) {
			isEraserCursor = true;

			mCircleRadius = mEraserSettingInfo.size * realRatio / 2.0f;
			mCirclePoint.x = x;
			mCirclePoint.y = y;
			mCirclePaint.setStrokeWidth(2.0f * realRatio);
		} else if (isEraserCursor) {
			if (a == MotionEvent.ACTION_MOVE) {
				mCircleRadius = mEraserSettingInfo.size * realRatio / 2.0f;
				mCirclePoint.x = x;
				mCirclePoint.y = y;
				mCirclePaint.setStrokeWidth(2.0f * realRatio);
			} else { // ACTION_UP
				// Negative radii and a -100 position stop onDraw from drawing either cursor.
				preEvent = null;
				isEraserCursor = false;
				mCircleRadius = -100;
				mRemoverRadius = -100;
				mCirclePoint.x = -100;
				mCirclePoint.y = -100;
			}
		}

		invalidate();
		return true;		
	}

	/**
	 * Same cursor tracking as onTouchEraser, but the circle size comes from the remover type and
	 * pointer down and up keep the cursor showing.
	 */
	boolean onTouchRemover(MotionEvent ev) {							
		int a = ev.getAction() & MotionEvent.ACTION_MASK;
		float x, y;
		ev.offsetLocation(0, mPadBarRect.height());
		x = ev.getX();
		y = ev.getY();
		ev.offsetLocation(0, -mPadBarRect.height());

		float realRatio = mRatio * mHeight / mBoxHeight;
		if(mRemoverSettingInfo == null) {
			mRemoverSettingInfo = new SpenSettingRemoverInfo();
		}
		if (a == MotionEvent.ACTION_DOWN) {
			isEraserCursor = true;

			// Type 0 gives a 20-unit diameter and type 1 a 40-unit one, both scaled by realRatio;
			// any other type keeps the previous radius.
			if(mRemoverSettingInfo.type == 0) {
				mRemoverRadius = 20.f * realRatio / 2.0f;
			} else if (mRemoverSettingInfo.type == 1) {
				mRemoverRadius = 40.f * realRatio / 2.0f;				
			}			
			mCirclePoint.x = x;
			mCirclePoint.y = y;
			mCirclePaint.setStrokeWidth(2.0f * realRatio);
		} else if (isEraserCursor) {
			if (a == MotionEvent.ACTION_MOVE || 
				a == MotionEvent.ACTION_POINTER_DOWN || 
				a == MotionEvent.ACTION_POINTER_UP) { 
				
				if (mRemoverSettingInfo.type == 0) {
					mRemoverRadius = 20.f * realRatio / 2.0f;
				} else if (mRemoverSettingInfo.type == 1) {
					mRemoverRadius = 40.f * realRatio / 2.0f;					
				}
				mCirclePoint.x = x;
				mCirclePoint.y = y;
				mCirclePaint.setStrokeWidth(2.0f * realRatio);
			} else { // ACTION_UP
				preEvent = null;
				isEraserCursor = false;
				mRemoverRadius = -100;
				mCirclePoint.x = -100;
				mCirclePoint.y = -100;
			}
		}

		invalidate();
		return true;		
	}

	/**
	 * Draws the pad layer below the bar, inset by 4 * mOnePT on the left, right and bottom, then
	 * the floating layer stretched to the same area, then the cursors, bar image, moving
	 * rectangle, border and handle; needs mPadBarRect, mBitmap and mAutoMovingRect set.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if ( mPadLayer != null && !mPadLayer.isRecycled() ) {
			mPadLayer.setPixel(0, 0, mPadLayer.getPixel(0, 0));
			srcRect.set((int) (mOnePT*4),0, (int) (mPadLayer.getWidth() - mOnePT*4), (int) (mPadLayer.getHeight() - mOnePT*4));
			dstRect.set(mOnePT*4, mPadBarRect.height(), mPadLayer.getWidth() - mOnePT*4, mPadBarRect.height() + mPadLayer.getHeight() - mOnePT*4);
			canvas.drawBitmap(mPadLayer, srcRect, MakeNewExtendRect(dstRect), mAntiAliasPaint);
		}
		
		if(mPadLayer != null && mFloatingLayer != null && !mFloatingLayer.isRecycled()) {
			mFloatingLayer.setPixel(0, 0, mFloatingLayer.getPixel(0, 0));
			float realRatio = mHeight / mBoxHeight * mRatio;
			// The source rectangle is divided by realRatio because the floating layer holds
			// pen-space points; e.g. realRatio 2 maps a 400-pixel-wide view area from a
			// 200-pixel-wide source.
			srcRect.set((int) (mOnePT*4 / realRatio), 0, (int) ((mPadLayer.getWidth() - mOnePT*4) / realRatio), (int) ((mPadLayer.getHeight() - mOnePT*4) / realRatio));	
			dstRect.set(mOnePT*4, mPadBarRect.height(), mPadLayer.getWidth() - mOnePT*4, mPadBarRect.height() + mPadLayer.getHeight() - mOnePT*4);
			canvas.drawBitmap(mFloatingLayer, srcRect, MakeNewExtendRect(dstRect), mAntiAliasPaint);

			// draw circle
			if (mCircleRadius > 0) {
				canvas.drawCircle(mCirclePoint.x, mCirclePoint.y, mCircleRadius, mCirclePaint);
			}
			if (mRemoverRadius > 0) {
				canvas.drawCircle(mCirclePoint.x, mCirclePoint.y, mRemoverRadius, mCirclePaint);
			}
			
			mPadPaint.setColor(PAD_BAR_COLOR);
		
			srcRect.set(0, 0, mWidth, (int) mPadBarRect.bottom);		
			// The bar image is drawn at alpha 150, and alpha is set back to 255 at once since
			// mAntiAliasPaint is shared by every bitmap draw.
			mAntiAliasPaint.setAlpha(TRANSPARENCY_DEGREE);
			dstRect.set(mPadBarRect.left + mOnePT*4, mPadBarRect.top + mOnePT*4, mWidth - mOnePT*4, mPadBarRect.bottom);
			canvas.drawBitmap(mBitmap[0], null, dstRect, mAntiAliasPaint);
			mAntiAliasPaint.setAlpha(255);			
			
			mPadPaint.setColor(PAD_MOVING_RECT_COLOR);
			if (isArabic) {
				dstRect.set(mAutoMovingRect.left + mOnePT*4, mAutoMovingRect.top, mAutoMovingRect.right, mAutoMovingRect.bottom - mOnePT*4);
			} else {				
				dstRect.set(mAutoMovingRect.left, mAutoMovingRect.top, mAutoMovingRect.right - mOnePT*4, mAutoMovingRect.bottom - mOnePT*4);
			}
					
			canvas.drawRect(dstRect, mPadPaint);
		
			// The border is inset by 2 * mOnePT and spans the bar and the pad together.
			dstRect.set(mOnePT*2, mOnePT*2, mWidth - mOnePT*2,  mHeight + mPadBarRect.height() - mOnePT*2);
			canvas.drawRect(MakeNewExtendRect(dstRect), mPadLinePaint);
		
			if (mBitmap[1] != null) {
				srcRect.set(0, 0, mBitmap[1].getWidth(), mBitmap[1].getHeight());
				if (isArabic) {
					// The handle is centred horizontally on the moving rectangle's right edge in
					// Arabic layout and on its left edge otherwise, with its bottom 2 * mOnePT
					// above the rectangle's bottom.
					dstRect.set(mAutoMovingRect.right - PAD_HANDLE_WIDTH / 2.f * mOnePT,
								mAutoMovingRect.bottom - PAD_HANDLE_HEIGHT * mOnePT - mOnePT*2,
								mAutoMovingRect.right + PAD_HANDLE_WIDTH / 2.f * mOnePT,
								mAutoMovingRect.bottom - mOnePT*2);
				}else{					
					dstRect.set(mAutoMovingRect.left - PAD_HANDLE_WIDTH / 2.f * mOnePT,
								mAutoMovingRect.bottom - PAD_HANDLE_HEIGHT * mOnePT - mOnePT*2,
								mAutoMovingRect.left + PAD_HANDLE_WIDTH / 2.f * mOnePT,
								mAutoMovingRect.bottom - mOnePT*2);	
				}			
				canvas.drawBitmap(mBitmap[1], srcRect, dstRect, mAntiAliasPaint);
			}
		}

		super.onDraw(canvas);
	}

	/**
	 * Maps a screen rectangle into canvas coordinates; e.g. left 150, screen start 50, mRatio 2
	 * and mDeltaX 10 give (150 - 50) / 2 + 10 = 60.
	 */
	private void absoluteCoordinate(RectF rect, RectF orect) {
		rect.left = (orect.left - mScreenStartX) / mRatio + mDeltaX;
		rect.right = (orect.right - mScreenStartX) / mRatio + mDeltaX;
		rect.top = (orect.top - mScreenStartY) / mRatio + mDeltaY;
		rect.bottom = (orect.bottom - mScreenStartY) / mRatio + mDeltaY;
	}
	/**
	 * Rounds outward so the integer rectangle fully covers the fractional one.
	 */
	private void ExtendRectFromRectF(Rect dst, RectF src) {
		dst.left = (int) Math.floor(src.left);
		dst.top = (int) Math.floor(src.top);
		dst.right = (int) Math.ceil(src.right);
		dst.bottom = (int) Math.ceil(src.bottom);
	} 
	/**
	 * Same outward rounding as ExtendRectFromRectF, but returns a new Rect.
	 */
	private Rect MakeNewExtendRect(RectF src) {
		return new Rect((int) Math.floor(src.left),
		(int) Math.floor(src.top),
		(int) Math.ceil(src.right),
		(int) Math.ceil(src.bottom)); 
	}

	public void setArabic(boolean isArabic){
		this.isArabic = isArabic;
	}
}
