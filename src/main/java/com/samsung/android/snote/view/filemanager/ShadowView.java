/*
 * Draws a shadow strip for the image it shows, in one of two styles chosen by setMode. Mode 0 cuts
 * a band height pixels tall out of a shadow resource bitmap, scales it to width by height and
 * paints it. Mode 1 paints a rounded rectangle filled with a horizontal gradient that fades to
 * transparent. The direction flag picks the top or bottom band in mode 0, and the right or left
 * edge in mode 1. Only setWidth invalidates, so the other setters take effect at the next redraw.
 */
package com.samsung.android.snote.view.filemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.samsung.android.snote.R;

@SuppressLint("DrawAllocation")
public class ShadowView extends ImageView {
	private int height = 0;
	private int width = 0;
	private int mode;
	private BitmapDrawable mShadowBg = null;
	private Paint mPaint;
	private int mTopOffset = 0;
	private int mBottomOffset = 0;
	private boolean mDirection = true;
	private int mShadowBg_height;
	private final Paint shapeStyle;
	private final RectF rectangle;
	LinearGradient shader;

	public ShadowView(Context context) {
		super(context);
		
		if ( mShadowBg == null )
		{
			// The shadow bitmap height and the two crop margins are read once here and reused by
			// every draw.
			mShadowBg = (BitmapDrawable) context.getResources().getDrawable(R.drawable.thumbnail_shadow);
			mShadowBg_height = mShadowBg.getBitmap().getHeight();
			mTopOffset = context.getResources().getDimensionPixelOffset(R.dimen.filemanager_gridview_shadow_imagecut_top_margin);
			mBottomOffset = context.getResources().getDimensionPixelOffset(R.dimen.filemanager_gridview_shadow_imagecut_bottom_margin);
			mPaint = new Paint();
		}
		shapeStyle = new Paint();
		rectangle = new RectF();
	}

	public ShadowView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		if ( mShadowBg == null )
		{
			mShadowBg = (BitmapDrawable) context.getResources().getDrawable(R.drawable.thumbnail_shadow);
			mShadowBg_height = mShadowBg.getBitmap().getHeight();
			mTopOffset = context.getResources().getDimensionPixelOffset(R.dimen.filemanager_gridview_shadow_imagecut_top_margin);
			mBottomOffset = context.getResources().getDimensionPixelOffset(R.dimen.filemanager_gridview_shadow_imagecut_bottom_margin);
			mPaint = new Paint();
		}
		shapeStyle = new Paint();
		rectangle = new RectF();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mode == 0) {
			if (mDirection) {
				if (null != mShadowBg && height > 0) {
					// The band starts mTopOffset rows into the bitmap. The crop must fit inside
					// the bitmap, or Bitmap.createBitmap throws IllegalArgumentException.
					Bitmap mTopShadowBg_temp_cutbit = Bitmap.createBitmap(mShadowBg.getBitmap(), 0, mTopOffset, mShadowBg.getBitmap().getWidth(), height);
					mTopShadowBg_temp_cutbit = Bitmap.createScaledBitmap(mTopShadowBg_temp_cutbit, width, height, false);
					// The scaled band is placed so its bottom edge meets the view's bottom.
					canvas.drawBitmap(mTopShadowBg_temp_cutbit, 0, getBottom() - height, mPaint);

					if (null != mTopShadowBg_temp_cutbit && !mTopShadowBg_temp_cutbit.isRecycled()) {
						// Temporary bitmaps are created and released on every draw, so none of
						// them outlives onDraw.
						mTopShadowBg_temp_cutbit.recycle();
					}
				}
			} else {
				if (null != mShadowBg && height > 0) {
					// The band ends mBottomOffset rows above the bitmap's bottom. For example, a
					// 100-row bitmap with offset 10 and height 30 is cut from row 60 through row
					// 89.
					Bitmap mBottomShadowBg_temp_cutbit = Bitmap.createBitmap(mShadowBg.getBitmap(), 0, (mShadowBg_height - mBottomOffset) - height, mShadowBg.getBitmap().getWidth(), height);
					mBottomShadowBg_temp_cutbit = Bitmap.createScaledBitmap(mBottomShadowBg_temp_cutbit, width, height, false);
					canvas.drawBitmap(mBottomShadowBg_temp_cutbit, 0, getTop(), mPaint);

					if (null != mBottomShadowBg_temp_cutbit && !mBottomShadowBg_temp_cutbit.isRecycled()) {
						mBottomShadowBg_temp_cutbit.recycle();
					}
				}
			}
		} else if (mode == 1) {
			// Each draw builds a new gradient over width pixels that is transparent at one end of
			// the strip and opaque at the other.
			if (mDirection) {
				// Horizontal gradient shader for the shadow
				shader = new LinearGradient(getRight(), 0, getRight() - width, 0, 0x00000000, 0xffDADAD2, Shader.TileMode.CLAMP);

				// Set the Shader of the paint
				shapeStyle.setShader(shader);

				// The strip is measured back from the view's right coordinate, matching the span
				// of the gradient above.
				rectangle.set(getRight() - width, 0, getRight(), getBottom());
				canvas.drawRoundRect(rectangle, 10, 10, shapeStyle);
			} else {
				// Horizontal gradient shader for the shadow
				shader = new LinearGradient(getLeft(), 0, getLeft() + width, 0, 0x00000000, 0xffDADAD2, Shader.TileMode.CLAMP);

				// Set the Shader of the paint
				shapeStyle.setShader(shader);

				rectangle.set(0, 0, width, getBottom());
				canvas.drawRoundRect(rectangle, 10, 10, shapeStyle);
			}
		}
	}

	public void setHeight(int height) {
		// Setting the height alone does not trigger a redraw; the new value is used the next time
		// the view draws.
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
		invalidate();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setDirection(boolean mDirection) {
		this.mDirection = mDirection;
	}
}
