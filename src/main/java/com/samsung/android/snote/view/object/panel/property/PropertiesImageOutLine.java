/*
 * Image view that overlays a crop frame on its image: a stroked rectangle plus a handle icon at
 * each corner and edge midpoint. Every constructor runs init, which builds the paints from
 * resources and loads the handle bitmap. Callers pass the frame in through setCropRect, and onDraw
 * paints it over the image.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.samsung.android.snote.R;

public class PropertiesImageOutLine extends ImageView{	
	/**
	 * Empty until setCropRect is called; after that the field holds the caller's object, so later
	 * changes to it show on the next redraw.
	 */
	private RectF mCropRect;

	private int mFillColor;
	private int mLineColor;
	private int mLineThick;
	/**
	 * Half the handle icon's width, subtracted from both x and y so that each icon is centred on
	 * its anchor point; it is 0 when the icon fails to load.
	 */
	private int mAdjustPosition;
	private Context mContext;

	private Paint mShapeFill;
	private Paint mShapeStroke;
	private Paint mShapeTransparent;
	
	private Bitmap mHandleIcon;
	
	public PropertiesImageOutLine(Context context) {
        super(context);
        mCropRect = new RectF();
        init(context);
    }
	public PropertiesImageOutLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCropRect = new RectF();
        init(context);
    }
	
    public PropertiesImageOutLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCropRect = new RectF();
        init(context);
    }
    
    private void init(Context context) {
    	mContext = context;
    	mFillColor = 0xC0FFFFFF;
		// The stroke width comes from a dimension resource, truncated to whole pixels.
		mLineColor = mContext.getResources().getColor(android.R.color.holo_blue_bright);
		mLineThick = (int)mContext.getResources().getDimension(R.dimen.insert_object_property_arrange_crop_line_width);    	

		mShapeFill = new Paint();
		mShapeFill.setStyle(Paint.Style.FILL);
		mShapeFill.setColor(mFillColor);
		
		mShapeStroke = new Paint();
		mShapeStroke.setStyle(Paint.Style.STROKE);
		mShapeStroke.setColor(mLineColor);
		mShapeStroke.setStrokeWidth(mLineThick);
		
		mShapeTransparent = new Paint();
		mShapeTransparent.setStyle(Paint.Style.FILL);
		mShapeTransparent.setColor(mContext.getResources().getColor(R.color.color_transparent));
		
		mHandleIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.handler_icon);	
		if(mHandleIcon != null) {
			mAdjustPosition = mHandleIcon.getWidth()/2;			
		} else {
			mAdjustPosition = 0;
		}
    }
    @Override
    protected void onDraw(Canvas canvas) {
    	// The image is drawn first, so the frame and handles go on top of it.
    	super.onDraw(canvas);
    	
    	canvas.drawRect(mCropRect, mShapeStroke);
    	
    	// Without a handle bitmap, only the frame is drawn.
    	if(mHandleIcon != null) {
		//left-top
		canvas.drawBitmap(mHandleIcon, mCropRect.left-mAdjustPosition, mCropRect.top-mAdjustPosition, null);
		//right-top
		canvas.drawBitmap(mHandleIcon, mCropRect.right-mAdjustPosition, mCropRect.top-mAdjustPosition, null);
		//left-bottom
		canvas.drawBitmap(mHandleIcon, mCropRect.left-mAdjustPosition, mCropRect.bottom-mAdjustPosition, null);
		//right-bottom
		canvas.drawBitmap(mHandleIcon, mCropRect.right-mAdjustPosition, mCropRect.bottom-mAdjustPosition, null);

		// These half sizes locate the edge midpoints. Example: a frame from x 100 to 300 with a 40
		// pixel icon puts the top-center icon's left edge at 100 + 100 - 20 = 180.
		float widthLength = mCropRect.width()/2;
		float heightLength = mCropRect.height()/2;
		//top-center
		canvas.drawBitmap(mHandleIcon, mCropRect.left+widthLength-mAdjustPosition, mCropRect.top-mAdjustPosition, null);
		//bottom-center
		canvas.drawBitmap(mHandleIcon, mCropRect.left+widthLength-mAdjustPosition, mCropRect.bottom-mAdjustPosition, null);
		//left-center
		canvas.drawBitmap(mHandleIcon, mCropRect.left-mAdjustPosition, mCropRect.top+heightLength-mAdjustPosition, null);
		//right-center
		canvas.drawBitmap(mHandleIcon, mCropRect.right-mAdjustPosition, mCropRect.top+heightLength-mAdjustPosition, null);
    	}
    }
    public void setImageRect(RectF imageRect) {
    	invalidate();
    }
    public void setCropRect(RectF cropRect) {
    	// The rect is stored as given, not copied, and then redrawn.
    	mCropRect = cropRect;
    	invalidate();
    }
}
