/*
 * Shows an adjustable capture rectangle over an image: a stroked frame with eight handle icons at
 * its corners and edge midpoints, which the user drags to resize it. Touch down picks a handle
 * through checkHandleIconTouch, move events reshape handleRect, and every change rebuilds the
 * handle rects with initIconRect before redrawing. Nothing is set up until the first
 * onSizeChanged, which calls init to create the paint, icon and starting rect; later size changes
 * rescale the rect through reInit. Callers read the result from getCaptureArea.
 */
package com.samsung.android.snote.view.object.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.samsung.android.snote.R;

public class CaptureAreaView extends ImageView {

	private Paint paint;
	/**
	 * Capture rectangle in view coordinates; touch moves edit it in place, and getCaptureArea
	 * hands out this same object.
	 */
	private RectF handleRect;
	private Bitmap handleIcon;
	/**
	 * Hit and draw bounds of the eight handles, rebuilt from handleRect by initIconRect; LT, RT,
	 * LB and RB are the corners, and TC, LC, RC and BC are the edge midpoints.
	 */
	private RectF handleIconLT;
	private RectF handleIconRT;
	private RectF handleIconLB;
	private RectF handleIconRB;
	private RectF handleIconTC;
	private RectF handleIconLC;
	private RectF handleIconRC;
	private RectF handleIconBC;
	/**
	 * Only move events inside this area may change the rect.
	 */
	private RectF mViewRect;
	/**
	 * Size of the starting square; init shrinks it on any axis where the view is smaller.
	 */
	private final static int DEFAULT_WIDTH = 604;
	private final static int DEFAULT_HEIGHT = 604;
	
	/**
	 * Handle codes are bit flags, and a corner handle is the sum of its two edges: 5 is LEFT|TOP,
	 * 6 is RIGHT|TOP, 9 is LEFT|BOTTOM and 10 is RIGHT|BOTTOM, as returned by
	 * checkHandleIconTouch.
	 */
	private final static int LEFT = 1;
	private final static int RIGHT = 2;
	private final static int TOP = 4;
	private final static int BOTTOM = 8;
    private final static int MOVE = 16;
    /**
     * Handle picked at touch down, or 0 when none; it is kept until ACTION_UP.
     */
    private int selectIcon = 0;
    /**
     * Half the handle icon's width and height, refreshed by every makeIconRect call.
     */
    private int diffX = 0;
	private int diffY = 0;
	
	public CaptureAreaView(Context context) {
		super(context);
	}

	public CaptureAreaView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public CaptureAreaView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// paint stays null until onSizeChanged has run init, so any draw before the first layout
		// is skipped.
		if(canvas == null || paint == null){
			return ;
		}
		int color = 0xFF0099CC;
		paint.setAntiAlias(true);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(4.0f);
		paint.setColor(color);
		paint.setStrokeJoin(Paint.Join.ROUND);
		
		// The frame is drawn first, then each handle icon scaled into its rect; the ImageView's
		// own content is drawn last, over them.
		canvas.drawRect(handleRect, paint);				
		canvas.drawBitmap(handleIcon, null, handleIconLT, paint);
		canvas.drawBitmap(handleIcon, null, handleIconRT, paint);
		canvas.drawBitmap(handleIcon, null, handleIconLB, paint);
		canvas.drawBitmap(handleIcon, null, handleIconRB, paint);
		canvas.drawBitmap(handleIcon, null, handleIconTC, paint);
		canvas.drawBitmap(handleIcon, null, handleIconLC, paint);
		canvas.drawBitmap(handleIcon, null, handleIconRC, paint);
		canvas.drawBitmap(handleIcon, null, handleIconBC, paint);
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isConsume = true;
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			// A handle is chosen only at touch down, so a drag that starts off a handle never
			// resizes.
			selectIcon = checkHandleIconTouch(event.getX(), event.getY());
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			if (selectIcon != 0) {
				// Moves outside mViewRect are dropped, and the rect keeps its last shape.
				if(mViewRect.contains(event.getX(), event.getY())){
					if((selectIcon & MOVE) == MOVE) {
						float w = handleRect.width();
						float h = handleRect.height();
						handleRect.left = event.getX();
						handleRect.top = event.getY();
						handleRect.right = handleRect.left + w;
						handleRect.bottom = handleRect.top + h;
						if(mViewRect.right-diffX<handleRect.right)    handleRect.right = mViewRect.right-diffX;
						if(mViewRect.bottom-diffY<handleRect.bottom)  handleRect.bottom = mViewRect.bottom-diffY;
						if(handleRect.width()<diffX)                  handleRect.left = handleRect.right-diffX*2;
						if(handleRect.height()<diffY)                 handleRect.top = handleRect.bottom-diffY*2;
					} else {
						// Aspect ratio before this move, which the corner cases use to keep the
						// proportions. Example: a 400x200 rect gives r = 2; dragging the left-top
						// corner so the rect is 300x180 gives 1.67 < 2, so top becomes bottom -
						// 300/2, leaving 300x150.
						float r = handleRect.width()/handleRect.height();

						// An edge handle moves one side, and only while that side stays more than
						// 30 pixels from the opposite side.
						if(selectIcon == LEFT && event.getX() < handleRect.right-30f) {
							handleRect.left = event.getX();
						}
						if(selectIcon == TOP && event.getY() < handleRect.bottom-30f) {
							handleRect.top = event.getY();
						}
						if(selectIcon == RIGHT && event.getX() > handleRect.left+30f) {
							handleRect.right = event.getX();
						}
						if(selectIcon == BOTTOM && event.getY() > handleRect.top+30f) {
							handleRect.bottom = event.getY();
						}
						
						// A corner handle moves two sides, then pulls back whichever side is too
						// long so the ratio stays r; it applies only while both sides keep the 30
						// pixel gap.
						if(selectIcon == 5 && event.getX() < handleRect.right-30f && event.getY() < handleRect.bottom-30f){
							handleRect.left = event.getX();
							handleRect.top = event.getY();
							if(handleRect.width()/handleRect.height()<r)
								handleRect.top = handleRect.bottom-handleRect.width()/r;
							else
								handleRect.left = handleRect.right-handleRect.height()*r;
						}
						if(selectIcon == 6 && event.getX() > handleRect.left+30f && event.getY() < handleRect.bottom-30f){
							handleRect.right = event.getX();
							handleRect.top = event.getY();
							if(handleRect.width()/handleRect.height() < r)
								handleRect.top = handleRect.bottom-handleRect.width()/r;
							else
								handleRect.right = handleRect.left+handleRect.height()*r;
						}
						if(selectIcon == 9 && event.getX() < handleRect.right-30f && event.getY() > handleRect.top+30f){
							handleRect.left = event.getX();
							handleRect.bottom = event.getY();
							if(handleRect.width()/handleRect.height()<r)
								handleRect.bottom = handleRect.top+handleRect.width()/r;
							else
								handleRect.left = handleRect.right-handleRect.height()*r;
						}
						if(selectIcon == 10 && event.getX() > handleRect.left+30f && event.getY() > handleRect.top+30f){
							handleRect.right = event.getX();
							handleRect.bottom = event.getY();
							if(handleRect.width()/handleRect.height()<r)
								handleRect.bottom = handleRect.top+handleRect.width()/r;
							else
								handleRect.right = handleRect.left+handleRect.height()*r;
						}
					}
					// The handles are moved to the new rect before the redraw.
					initIconRect();							
					invalidate();
				}
			}
		}
		
		// While a handle is held, events are consumed and ACTION_UP ends the drag; with no handle
		// held, the ImageView handles the event.
		if(selectIcon != 0) {
			if (event.getAction() == MotionEvent.ACTION_UP) {				
				selectIcon = 0;
			}
		} else {
			isConsume = super.onTouchEvent(event);
		}		
		return isConsume;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Rebuilt on every size change, 10 pixels inside the view's reported edges.
		mViewRect = new RectF(10, 10, w-10, h-10);
		if(paint == null){
			init();
		}else{
			// After the first layout, a size change scales the existing rect by the new/old size
			// ratios instead of resetting it.
			reInit(w/(float)oldw, h/(float)oldh);
		}
	}

	private void reInit(float wRatio, float hRatio) {
		// The copy keeps the values from before scaling. Example: a width change from 800 to 400
		// gives wRatio 0.5, so left 200 becomes 100.
		RectF temp = new RectF(handleRect);
		handleRect.left = temp.left*wRatio;
		handleRect.right = temp.right*wRatio;
		handleRect.top = temp.top*hRatio;
		handleRect.bottom = temp.bottom*hRatio;

		initIconRect();
	}

	private void init() {
		paint = new Paint();		
		handleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.handler_icon);
		// The starting rect is DEFAULT_WIDTH x DEFAULT_HEIGHT, centred in the view. Example: a
		// width of 1000 with left 0 gives left = 0 + 396/2 = 198 and right = 802; a view narrower
		// than 604 keeps its full width.
		Rect rect = new Rect(0, 0, getWidth(), getHeight());
		Rect newrect = new Rect();
		if(rect.width() < DEFAULT_WIDTH) {
			newrect.left = rect.left;
			newrect.right = rect.right;			
		} else {
			newrect.left = rect.left + (rect.width()-DEFAULT_WIDTH)/2;
			newrect.right = newrect.left + DEFAULT_WIDTH;			
		}
						
		if(rect.height() < DEFAULT_HEIGHT) {
			newrect.top = rect.top;
			newrect.bottom = rect.bottom;			
		} else {
			newrect.top = rect.top + (rect.height()-DEFAULT_HEIGHT)/2;
			newrect.bottom = newrect.top + DEFAULT_HEIGHT;			
		}
				
		handleRect = new RectF(newrect);
		initIconRect();
	}
	
	private void initIconRect() {
		// Each handle rect is centred on a corner or an edge midpoint of handleRect.
		handleIconLT = new RectF(makeIconRect(handleRect.left, handleRect.top));
		handleIconRT = new RectF(makeIconRect(handleRect.right, handleRect.top));
		handleIconLB = new RectF(makeIconRect(handleRect.left, handleRect.bottom));
		handleIconRB = new RectF(makeIconRect(handleRect.right, handleRect.bottom));
		handleIconTC = new RectF(makeIconRect(handleRect.left + (handleRect.width()/2), handleRect.top));
		handleIconLC = new RectF(makeIconRect(handleRect.left, handleRect.top + (handleRect.height()/2)));
		handleIconRC = new RectF(makeIconRect(handleRect.right, handleRect.top + (handleRect.height()/2)));
		handleIconBC = new RectF(makeIconRect(handleRect.left + (handleRect.width()/2), handleRect.bottom));
	}
	
	private RectF makeIconRect(float x, float y) {
		diffX = handleIcon.getWidth()/2;
		diffY = handleIcon.getHeight()/2;
		RectF rTemp = new RectF();
		rTemp.left = x - diffX;
		rTemp.right = x + diffX;
		rTemp.top = y - diffY;
		rTemp.bottom = y + diffY;
		return rTemp;
	}
	
	private int checkHandleIconTouch(float X, float Y) {
		// Corners are tested before edge midpoints, so where the rects overlap on a small frame,
		// the corner wins.
		if(handleIconLT.contains(X, Y)) {
			return 5;
		} else if(handleIconRT.contains(X, Y)) {
			return 6;
		} else if(handleIconLB.contains(X, Y)) {
			return 9;
		} else if(handleIconRB.contains(X, Y)) {
			return 10;			
        } else if(handleIconTC.contains(X, Y)) {
            return  TOP;
        } else if(handleIconLC.contains(X, Y)) {
            return  LEFT;
        } else if(handleIconRC.contains(X, Y)) {
            return  RIGHT;
        } else if(handleIconBC.contains(X, Y)) {
            return  BOTTOM;	
        } else {
           return 0;
        }
	}
	
	/**
	 * Returns the live rect, so later drags change what the caller holds.
	 */
	public RectF getCaptureArea() {
		return handleRect;
	}
	
}
